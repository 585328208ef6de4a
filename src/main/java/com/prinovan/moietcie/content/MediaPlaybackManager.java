package com.prinovan.moietcie.content;

import javax.inject.Inject;
import javax.inject.Singleton;

// The reader injects it; nothing in the program calls it yet.
@Singleton
public class MediaPlaybackManager {
	@Inject
	public MediaPlaybackManager() {
	}
}

package com.prinovan.moietcie.image;

import javax.inject.Inject;
import javax.inject.Singleton;

// The reader injects it; nothing in the program calls it yet.
@Singleton
public class BitmapPool {
	@Inject
	public BitmapPool() {
	}
}

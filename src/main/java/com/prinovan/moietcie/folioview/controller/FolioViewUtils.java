package com.prinovan.moietcie.folioview.controller;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

// The content factory injects it, and the graph fills its static field; nothing calls it yet.
@Singleton
public class FolioViewUtils {
	@Inject static Context _context;

	@Inject
	public FolioViewUtils() {
	}
}

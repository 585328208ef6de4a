/*
 * Asks the package manager whether any installed activity can open a URI with ACTION_VIEW.
 */
package com.prinovan.moietcie.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ExternalIntentHandler {
	private final Context _context;

	@Inject
	public ExternalIntentHandler(Context context) {
		_context = context;
	}

	/**
	 * Whether an installed app can view the URI.
	 */
	public boolean canHandleUri(Uri uri) {
		// resolveActivity returns null when no activity matches, and that is the only case that
		// yields false.
		return new Intent(Intent.ACTION_VIEW, uri).resolveActivity(_context.getPackageManager()) != null;
	}
}

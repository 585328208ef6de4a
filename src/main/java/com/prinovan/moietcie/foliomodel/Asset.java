package com.prinovan.moietcie.foliomodel;

import android.net.Uri;

/**
 * A file that a tile shows; its type says how.
 */
public abstract class Asset {
	public final Uri uri;

	protected Asset(Uri uri) {
		this.uri = uri;
	}
}

/*
 * The asset kind FolioXmlReader builds for tiles of type html.
 */
package com.prinovan.moietcie.foliomodel;

import android.net.Uri;

public class HtmlAsset extends Asset {
	public HtmlAsset(Uri uri) {
		super(uri);
	}
}

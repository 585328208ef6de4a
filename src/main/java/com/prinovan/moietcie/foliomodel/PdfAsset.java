/*
 * The asset kind FolioXmlReader builds for tiles of type pdf.
 */
package com.prinovan.moietcie.foliomodel;

import android.net.Uri;

public class PdfAsset extends Asset {
	public PdfAsset(Uri uri) {
		super(uri);
	}
}

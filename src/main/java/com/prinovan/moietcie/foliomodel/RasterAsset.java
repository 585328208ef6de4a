/*
 * The asset kind FolioXmlReader builds for raster tiles and every thumbnail.
 */
package com.prinovan.moietcie.foliomodel;

import android.net.Uri;

public class RasterAsset extends Asset {
	public RasterAsset(Uri uri) {
		super(uri);
	}
}

/*
 * Decodes images from content URIs through the context's ContentResolver and caches each result by
 * URI, so later decodes of the same URI return the same Bitmap. Both methods are synchronized on
 * the instance, so a decode and a release never interleave.
 */
package com.prinovan.moietcie.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decodes pictures, and keeps each decoded one until its resources are released.
 */
@Singleton
public class BitmapFactory {
	/**
	 * Static, so the graph must inject it before the first decode.
	 */
	@Inject static Context _context;

	private final Map<Uri, Bitmap> _bitmaps = new HashMap<Uri, Bitmap>();

	@Inject
	public BitmapFactory() {
	}

	public synchronized Bitmap decode(Uri uri) throws IOException {
		Bitmap bitmap = _bitmaps.get(uri);
		if (bitmap == null) {
			try (InputStream stream = _context.getContentResolver().openInputStream(uri)) {
				bitmap = android.graphics.BitmapFactory.decodeStream(stream);
			}
			// decodeStream returns null for data it cannot decode; nothing is cached then, so a
			// later call tries again.
			if (bitmap == null) {
				throw new IOException("Not a picture: " + uri);
			}
			_bitmaps.put(uri, bitmap);
		}
		return bitmap;
	}

	/**
	 * Forgets the decoded pictures, and recycles them when asked to.
	 */
	public synchronized void releaseResources(boolean recycle) {
		if (recycle) {
			for (Bitmap bitmap : _bitmaps.values()) {
				bitmap.recycle();
			}
		}
		_bitmaps.clear();
	}
}

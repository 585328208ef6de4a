/*
 * Renders the first page of a PDF as a bitmap, caching one open PdfRenderer per URI so that
 * repeated renders reuse the open file. Every method is synchronized, which keeps the shared map
 * consistent and keeps to PdfRenderer's rule of one open page at a time. releaseResources closes
 * every cached renderer, and a later render opens the file again.
 */
package com.prinovan.moietcie.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Renders the page of a PDF tile with the platform's renderer, keeping each file open until its
 * resources are released.
 */
@Singleton
public class PdfManager {
	private final Context _context;
	private final Map<Uri, PdfRenderer> _renderers = new HashMap<Uri, PdfRenderer>();

	@Inject
	public PdfManager(Context context) {
		_context = context;
	}

	public synchronized Bitmap renderPage(Uri uri, float scale, boolean transparentBackground) throws IOException {
		PdfRenderer renderer = _renderers.get(uri);
		if (renderer == null) {
			renderer = new PdfRenderer(_context.getContentResolver().openFileDescriptor(uri, "r"));
			_renderers.put(uri, renderer);
		}
		// Only page 0 is opened; no other page of the document is read.
		PdfRenderer.Page page = renderer.openPage(0);
		try {
			// Bitmap size is the page size in points times scale, rounded: a 612×792 page at scale
			// 1.5 becomes 918×1188.
			Bitmap bitmap = Bitmap.createBitmap(Math.round(page.getWidth() * scale), Math.round(page.getHeight() * scale), Bitmap.Config.ARGB_8888);
			if (!transparentBackground) {
				// A new ARGB_8888 bitmap starts fully transparent, so without this the areas the
				// page leaves blank would stay see-through.
				bitmap.eraseColor(Color.WHITE);
			}
			page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
			return bitmap;
		} finally {
			// Closing the page in finally lets the next render open a page even if rendering
			// threw.
			page.close();
		}
	}

	public synchronized void releaseResources() {
		for (PdfRenderer renderer : _renderers.values()) {
			renderer.close();
		}
		_renderers.clear();
	}
}

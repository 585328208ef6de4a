/*
 * Hands out Callables that draw an asset only when called, so the caller decides which thread does
 * the work; AssetView runs them on its background executor. Raster assets are decoded by the
 * bitmap factory and PDF pages are rendered by the PDF manager. releaseResources frees the PDF
 * manager's resources.
 */
package com.prinovan.moietcie.content;

import android.graphics.Bitmap;

import com.prinovan.moietcie.foliomodel.PdfAsset;
import com.prinovan.moietcie.foliomodel.RasterAsset;
import com.prinovan.moietcie.image.BitmapFactory;
import com.prinovan.moietcie.model.Article;
import com.prinovan.moietcie.pdf.PdfManager;

import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the renderers that turn an asset into a picture.
 */
@Singleton
public class RendererFactory {
	// A viewport shows the page at twice the size, for zooming in.
	private static final float VIEWPORT_SCALE = 2f;

	@Inject BitmapFactory _bitmapFactory;
	@Inject PdfManager _pdfManager;

	@Inject
	public RendererFactory() {
	}

	public Callable<Bitmap> rendererForAsset(Article article, final RasterAsset asset) {
		return new Callable<Bitmap>() {
			@Override
			public Bitmap call() throws Exception {
				return _bitmapFactory.decode(asset.uri);
			}
		};
	}

	public Callable<Bitmap> rendererForPdfAsset(Article article, final PdfAsset asset, final boolean transparentBackground, final boolean viewport) {
		return new Callable<Bitmap>() {
			@Override
			public Bitmap call() throws Exception {
				// The scale is 2 for a viewport and 1 otherwise. The background flag is passed
				// through unchanged.
				return _pdfManager.renderPage(asset.uri, viewport ? VIEWPORT_SCALE : 1f, transparentBackground);
			}
		};
	}

	public void releaseResources() {
		_pdfManager.releaseResources();
	}
}

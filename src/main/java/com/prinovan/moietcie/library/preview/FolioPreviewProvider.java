package com.prinovan.moietcie.library.preview;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prinovan.moietcie.R;
import com.prinovan.moietcie.model.Folio;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * A folio's preview is its cover picture, loaded through the image loader's disk cache; the
 * placeholder stands in for a missing one.
 */
@Singleton
public class FolioPreviewProvider {
	private final ImageLoader _imageLoader;
	private final DisplayImageOptions _displayOptions = new DisplayImageOptions.Builder()
			.cacheOnDisc(true)
			.showImageForEmptyUri(R.drawable.cover_placeholder)
			.showImageOnFail(R.drawable.cover_placeholder)
			.build();

	@Inject
	public FolioPreviewProvider(ImageLoader imageLoader) {
		_imageLoader = imageLoader;
	}

	public void displayPreview(Folio folio, ImageView view) {
		_imageLoader.displayImage(folio.getCoverUrl(), view, _displayOptions);
	}

	/**
	 * Loads the previews not on disk yet into the cache.
	 */
	public void cachePreviews(List<Folio> folios) {
		for (Folio folio : folios) {
			String url = folio.getCoverUrl();
			if (url != null && !_imageLoader.getDiscCache().get(url).exists()) {
				_imageLoader.loadImage(url, null);
			}
		}
	}
}

/*
 * Serves as the grid's scroll listener: on each scroll callback it hands the preview provider the
 * folios from one row above the visible range to one row below it.
 */
package com.prinovan.moietcie.library;

import android.widget.AbsListView;

import com.prinovan.moietcie.library.preview.FolioPreviewProvider;
import com.prinovan.moietcie.model.Folio;

import java.util.ArrayList;
import java.util.List;

/**
 * While the grid scrolls, has the previews of the covers in view, and of a row on either side,
 * cached.
 */
public class PreviewCachingStrategy implements AbsListView.OnScrollListener {
	private final CoverGridView _coverGridView;
	private final FolioPreviewProvider _folioPreviewProvider;

	public PreviewCachingStrategy(CoverGridView coverGridView, FolioPreviewProvider folioPreviewProvider) {
		_coverGridView = coverGridView;
		_folioPreviewProvider = folioPreviewProvider;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Counts at least one column, so the margin is never zero. With 3 columns, first visible
		// 10, 6 visible and 30 items, positions 7 through 18 are cached.
		int row = Math.max(1, _coverGridView.getNumColumns());
		List<Folio> folios = new ArrayList<Folio>();
		for (int i = Math.max(0, firstVisibleItem - row); i < Math.min(totalItemCount, firstVisibleItem + visibleItemCount + row); i++) {
			folios.add((Folio) _coverGridView.getItemAtPosition(i));
		}
		_folioPreviewProvider.cachePreviews(folios);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}

/*
 * Shows one folio as a vertical card: the cover image fills a band of fixed height, the title sits
 * under it and the bold state word comes last. setFolio binds the card to a folio, subscribing to
 * its change signal and unsubscribing from the folio it showed before, so a reused card follows
 * only its current folio. Each change dispatch is moved onto the UI thread before showState
 * rereads the folio and rewrites the state word.
 */
package com.prinovan.moietcie.library;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinovan.moietcie.MainApplication;
import com.prinovan.moietcie.R;
import com.prinovan.moietcie.library.preview.FolioPreviewProvider;
import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.model.PropertyChange;
import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.utils.concurrent.ThreadUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * A folio's cover picture and title, with one word for what a tap does: download, downloading or
 * view.
 */
public class CoverView extends LinearLayout {
	/**
	 * Height of the cover band in density-independent pixels; the constructor multiplies it by the
	 * screen density, so at density 2 the band is 400 pixels tall.
	 */
	private static final int COVER_HEIGHT_DP = 200;

	@Inject FolioPreviewProvider _folioPreviewProvider;
	@Inject ThreadUtils _threadUtils;

	private final ImageView _coverView;
	private final TextView _titleView;
	private final TextView _stateView;
	private Folio _folio = null;

	private final Signal.Handler<List<PropertyChange<Folio>>> _folioChangedHandler = new Signal.Handler<List<PropertyChange<Folio>>>() {
		@Override
		public void onDispatch(List<PropertyChange<Folio>> changes) {
			_threadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showState();
				}
			});
		}
	};

	public CoverView(Context context) {
		super(context);
		MainApplication.getApplication().getApplicationGraph().inject(this);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);

		_coverView = new ImageView(context);
		_coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(_coverView, LayoutParams.MATCH_PARENT, (int) (COVER_HEIGHT_DP * context.getResources().getDisplayMetrics().density));
		_titleView = new TextView(context);
		_titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(_titleView);
		_stateView = new TextView(context);
		_stateView.setTypeface(Typeface.DEFAULT_BOLD);
		_stateView.setTextColor(context.getResources().getColor(R.color.cover_state, null));
		addView(_stateView);
	}

	public void setFolio(Folio folio) {
		// Passing the folio already shown only refreshes the state word; the title and preview are
		// reloaded only when the folio differs.
		if (_folio != folio) {
			if (_folio != null) {
				_folio.getChangedSignal().remove(_folioChangedHandler);
			}
			_folio = folio;
			_folio.getChangedSignal().add(_folioChangedHandler);
			_titleView.setText(folio.getTitle());
			_folioPreviewProvider.displayPreview(folio, _coverView);
		}
		showState();
	}

	private void showState() {
		_stateView.setText(_folio.isViewable() ? R.string.folio_view
				: _folio.getCurrentStateChangingOperation() != null ? R.string.folio_downloading : R.string.folio_download);
	}
}

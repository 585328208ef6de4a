package com.prinovan.moietcie.folioview.controller;

import android.app.ActionBar;
import android.app.Activity;

import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.utils.concurrent.ThreadUtils;

/**
 * The HUD is the reader's action bar, titled with the folio, with the folio menu and the way home.
 */
public class HudViewController {
	private static final long HUD_TIMEOUT_MS = 3000;

	private final ActionBar _actionBar;
	private final ThreadUtils _threadUtils;
	private final Runnable _hideHudRunnable = new Runnable() {
		@Override
		public void run() {
			hideHud();
		}
	};

	HudViewController(Activity activity, Folio folio, ThreadUtils threadUtils) {
		_actionBar = activity.getActionBar();
		_threadUtils = threadUtils;
		_actionBar.setTitle(folio.getTitle());
		_actionBar.setDisplayHomeAsUpEnabled(true);
	}

	public void hideHud() {
		_threadUtils.removeFromUiThread(_hideHudRunnable);
		_actionBar.hide();
	}

	public void showHud() {
		_threadUtils.removeFromUiThread(_hideHudRunnable);
		_actionBar.show();
	}

	public boolean hudIsVisible() {
		return _actionBar.isShowing();
	}

	/**
	 * Shows the HUD, and hides it again after a while.
	 */
	public void startHudTimer() {
		showHud();
		_threadUtils.postOnUiThread(_hideHudRunnable, HUD_TIMEOUT_MS, false);
	}
}

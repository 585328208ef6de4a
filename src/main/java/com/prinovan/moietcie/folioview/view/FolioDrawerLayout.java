/*
 * Stacks the content and a left drawer in one FrameLayout, the drawer drawn over the content and
 * sized from the display width. The drawer's open state is just its view's visibility.
 * onInterceptTouchEvent decides per gesture whether this layout takes the touches, working out on
 * each ACTION_DOWN whether the touch landed on an HtmlAssetView.
 */
package com.prinovan.moietcie.folioview.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prinovan.moietcie.content.HtmlAssetView;

/**
 * The reader's screen: the content, and a drawer from the left over it. While the drawer is
 * closed, touches on the content go to the activity's gesture detector, except those that start
 * on an HTML tile, which go to its page.
 */
public class FolioDrawerLayout extends FrameLayout {
	/**
	 * A share of the display width, not of this layout's width.
	 */
	private static final float DRAWER_WIDTH_SHARE = 0.75f;

	private final View _contentView;
	private final View _drawerView;
	private boolean _touchOnHtmlTile = false;

	public FolioDrawerLayout(Context context, View contentView, View drawerView) {
		super(context);
		_contentView = contentView;
		_drawerView = drawerView;
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		drawerView.setBackgroundColor(Color.WHITE);
		// Starts closed; the drawer's visibility is the whole of its open state.
		drawerView.setVisibility(GONE);
		// The cast truncates: a 1366-pixel display gives 1024.5, so 1024.
		addView(drawerView, new LayoutParams((int) (context.getResources().getDisplayMetrics().widthPixels * DRAWER_WIDTH_SHARE),
				LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	public View getContentView() {
		return _contentView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			Rect bounds = new Rect();
			// getX and getY are relative to this layout, so its on-screen origin is added before
			// comparing with the global rects that isOnHtmlTile reads.
			getGlobalVisibleRect(bounds);
			_touchOnHtmlTile = isOnHtmlTile(_contentView, bounds.left + (int) event.getX(), bounds.top + (int) event.getY());
		}
		// The flag is kept from ACTION_DOWN, so a gesture that starts on an HTML tile is never
		// intercepted; with the drawer open nothing is intercepted.
		return !isDrawerOpen(Gravity.LEFT) && !_touchOnHtmlTile;
	}

	/**
	 * Depth-first: only an HtmlAssetView's own visible rect is tested, and any ViewGroup is
	 * searched through its children; a tile scrolled fully off screen has no visible rect and
	 * never matches.
	 */
	private static boolean isOnHtmlTile(View view, int x, int y) {
		if (view instanceof HtmlAssetView) {
			Rect bounds = new Rect();
			return view.getGlobalVisibleRect(bounds) && bounds.contains(x, y);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (isOnHtmlTile(((ViewGroup) view).getChildAt(i), x, y)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * All three drawer methods ignore gravity; there is only the left drawer.
	 */
	public boolean isDrawerOpen(int gravity) {
		return _drawerView.getVisibility() == VISIBLE;
	}

	public void openDrawer(int gravity) {
		_drawerView.setVisibility(VISIBLE);
	}

	public void closeDrawer(int gravity) {
		_drawerView.setVisibility(GONE);
	}
}

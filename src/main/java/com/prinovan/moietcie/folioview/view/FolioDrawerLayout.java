package com.prinovan.moietcie.folioview.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The reader's screen: the content, and a drawer from the left over it. While the drawer is
 * closed, touches on the content go to the activity's gesture detector.
 */
public class FolioDrawerLayout extends FrameLayout {
	private static final float DRAWER_WIDTH_SHARE = 0.75f;

	private final View _contentView;
	private final View _drawerView;

	public FolioDrawerLayout(Context context, View contentView, View drawerView) {
		super(context);
		_contentView = contentView;
		_drawerView = drawerView;
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		drawerView.setBackgroundColor(Color.WHITE);
		drawerView.setVisibility(GONE);
		addView(drawerView, new LayoutParams((int) (context.getResources().getDisplayMetrics().widthPixels * DRAWER_WIDTH_SHARE),
				LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	public View getContentView() {
		return _contentView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return !isDrawerOpen(Gravity.LEFT);
	}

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

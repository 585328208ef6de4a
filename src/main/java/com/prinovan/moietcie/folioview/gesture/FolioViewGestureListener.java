/*
 * Turns the events of a GestureDetector and a ScaleGestureDetector into folio actions. Flings turn
 * articles through NavigationController, vertical drags and pinches act on the root's content
 * view, and single and double taps go to an optional listener. Scrolls and pinches need setRoot
 * first; until then they are declined.
 */
package com.prinovan.moietcie.folioview.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.prinovan.moietcie.folioview.controller.NavigationController;
import com.prinovan.moietcie.folioview.view.FolioDrawerLayout;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * What the folio view's gestures do: a horizontal fling turns the article, a vertical scroll
 * scrolls it, two fingers zoom it, and taps go to the listener that handles them.
 */
@Singleton
public class FolioViewGestureListener extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
	/**
	 * Upper bound of the pinch scale; onScale holds the lower bound at 1.
	 */
	private static final float MAX_ZOOM = 3f;

	private final NavigationController _navigationController;
	private FolioDrawerLayout _root = null;
	private GestureDetector.OnDoubleTapListener _unhandledOnDoubleTapListener = null;

	@Inject
	public FolioViewGestureListener(NavigationController navigationController) {
		_navigationController = navigationController;
	}

	public void setRoot(FolioDrawerLayout root) {
		_root = root;
	}

	public void setUnhandledOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
		_unhandledOnDoubleTapListener = listener;
	}

	public boolean onUp(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		// Without a listener, taps are reported as unhandled.
		return _unhandledOnDoubleTapListener != null && _unhandledOnDoubleTapListener.onSingleTapConfirmed(event);
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		return _unhandledOnDoubleTapListener != null && _unhandledOnDoubleTapListener.onDoubleTap(event);
	}

	@Override
	public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
		// A fling counts only when mainly horizontal; equal speeds count as vertical.
		if (Math.abs(velocityX) <= Math.abs(velocityY)) {
			return false;
		}
		// A leftward swipe, negative velocityX, moves to the next index and a rightward one to the
		// previous.
		_navigationController.turnPage(velocityX < 0 ? 1 : -1);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
		// Only mostly vertical drags scroll; mostly horizontal ones are left for onFling.
		if (_root == null || Math.abs(distanceY) <= Math.abs(distanceX)) {
			return false;
		}
		// distanceY is positive when the finger moves up, scrolling the content further down; 12.6
		// pixels rounds to 13.
		_root.getContentView().scrollBy(0, Math.round(distanceY));
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning false stops the detector from calling onScale for this gesture, and onScale
		// relies on _root being set.
		return _root != null;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		View content = _root.getContentView();
		// Multiplies the current scale by this step's factor and clamps it to 1 through 3: at 2.5
		// a factor of 1.5 gives 3.75, held at 3.
		float scale = Math.max(1f, Math.min(MAX_ZOOM, content.getScaleX() * detector.getScaleFactor()));
		content.setScaleX(scale);
		content.setScaleY(scale);
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}

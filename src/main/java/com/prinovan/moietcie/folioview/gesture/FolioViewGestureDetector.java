package com.prinovan.moietcie.folioview.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Detects the various gestures and triggers callbacks on the {@link FolioViewGestureListener} that
 * was registered when the detector was constructed.
 */
@Singleton
public class FolioViewGestureDetector extends GestureDetector {

	/**
	 * True from a touch-down until the matching up or cancel event.
	 */
	private boolean _dpsHandlingPointer = false;
	/**
	 * Stays true after the up event until the delayed reset runs 100 ms later, or until the next
	 * down clears it, whichever comes first.
	 */
	private boolean _isScaling = false;

	private FolioViewScaleGestureDetector _scaleGestureDetector;
	private FolioViewGestureListener _gestureListener;

	// Shared so that a pending reset posted on touch-up can be cancelled on the next touch-down.
	private final Handler _handler = new Handler(Looper.getMainLooper());

	private Runnable _resetIsScaling = new Runnable() {
		@Override
		public void run() {
			_isScaling = false;
		}
	};

	@Inject
	public FolioViewGestureDetector(Context context, FolioViewGestureListener listener) {
		super(context, listener);
		// This check can only come after super(), so the base detector has already been handed the
		// listener by then.
		if (listener == null) throw new IllegalArgumentException("Listener must not be null.");
		// Long-press detection is not used.
		setIsLongpressEnabled(false);
		_gestureListener = listener;
		_scaleGestureDetector = new FolioViewScaleGestureDetector(context, _gestureListener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Run all gestures through the scale-detector first.
		_scaleGestureDetector.onTouchEvent(event);

		boolean superResult = false;
		// During a two-finger scale the base detector gets no events, so taps and flings cannot
		// fire mid-pinch. A third finger sends events back to it.
		if (_scaleGestureDetector.isInProgress() && event.getPointerCount() == 2) {
			// Only allow scaling gestures if exactly two fingers are involved.
			_isScaling = true;
			superResult = true;
		}
		else {
			// Other touches go to the regular gesture detector.
			superResult = superResult | super.onTouchEvent(event);
		}

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				_dpsHandlingPointer = true;
				_isScaling = false;

				// Cancel any pending reset of the scaling flag.
				_handler.removeCallbacks(_resetIsScaling);
				break;
			case MotionEvent.ACTION_UP:
				// onUp runs on every up, even one that ends a scale. Its result is ORed into the
				// return value.
				superResult = superResult | _gestureListener.onUp(event);
				_dpsHandlingPointer = false;

				// Reset the scaling flag shortly after the gesture has ended.
				_handler.postDelayed(_resetIsScaling, 100);

				break;
			case MotionEvent.ACTION_CANCEL:
				_dpsHandlingPointer = false;
				break;
		}

		return superResult;
	}

	public boolean isDpsHandlingPointer() {
		return _dpsHandlingPointer;
	}

	/**
	 * Any later down, up or cancel event overwrites the value set here.
	 */
	public void setDpsHandlingPointer(boolean handlingEvaluation) {
		_dpsHandlingPointer = handlingEvaluation;
	}

	public boolean isScaling() {
		return _isScaling;
	}
}

package com.prinovan.moietcie.folioview.gesture;

import android.content.Context;
import android.view.ScaleGestureDetector;

/**
 * Detects two-finger scaling for the folio view.
 */
public class FolioViewScaleGestureDetector extends ScaleGestureDetector {
	public FolioViewScaleGestureDetector(Context context, OnScaleGestureListener listener) {
		super(context, listener);
	}
}

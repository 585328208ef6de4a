package com.prinovan.moietcie.content;

import android.content.Context;
import android.widget.FrameLayout;

import com.prinovan.moietcie.content.LoadPriority.ContentType;
import com.prinovan.moietcie.content.delegates.ContentLifecycleDelegate;
import com.prinovan.moietcie.content.delegates.IContentLifecycle;
import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.signal.SignalFactory;

/**
 * Layers a tile's views: the background (a thumbnail) shows until the foreground is ready, then
 * the foreground fades in over it; a viewport, when there is one, lies on top. It is as ready as
 * its foreground.
 */
public class CrossfadeView extends FrameLayout implements IContent {
	// Used when the given duration is negative.
	private static final int DEFAULT_CROSSFADE_DURATION_MS = 300;

	private final ContentLifecycleDelegate _lifecycleDelegate;

	public CrossfadeView(Context context, ContentType contentType, AssetView background, final AssetView foreground, AssetView viewport,
			SignalFactory signalFactory, int crossfadeDurationMs) {
		super(context);
		_lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory);
		final int duration = crossfadeDurationMs < 0 ? DEFAULT_CROSSFADE_DURATION_MS : crossfadeDurationMs;

		if (background != null) {
			addView(background);
		}
		foreground.setAlpha(0f);
		addView(foreground);
		if (viewport != null) {
			addView(viewport);
		}

		foreground.getLifecycleDelegate().addReadyToDisplayHandler(new Signal.Handler<IContent>() {
			@Override
			public void onDispatch(IContent content) {
				IContentLifecycle.ReadyState readyState = content.getLifecycleDelegate().getReadyState();
				if (readyState == IContentLifecycle.ReadyState.READY_TO_DISPLAY) {
					foreground.animate().alpha(1f).setDuration(duration);
				}
				_lifecycleDelegate.setReadyState(readyState);
			}
		});
	}

	@Override
	public IContentLifecycle getLifecycleDelegate() {
		return _lifecycleDelegate;
	}
}

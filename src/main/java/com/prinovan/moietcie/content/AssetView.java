/*
 * Displays one asset as an ImageView. The constructor injects its executor and thread helper,
 * starts the renderer on the background executor and returns at once. When the renderer returns,
 * the bitmap is set on the UI thread and the lifecycle delegate moves to READY_TO_DISPLAY, which
 * notifies handlers such as a surrounding CrossfadeView.
 */
package com.prinovan.moietcie.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.prinovan.moietcie.MainApplication;
import com.prinovan.moietcie.content.LoadPriority.ContentType;
import com.prinovan.moietcie.content.delegates.ContentLifecycleDelegate;
import com.prinovan.moietcie.content.delegates.IContentLifecycle;
import com.prinovan.moietcie.debug.log.DpsLog;
import com.prinovan.moietcie.debug.log.DpsLogCategory;
import com.prinovan.moietcie.foliomodel.Asset;
import com.prinovan.moietcie.signal.SignalFactory;
import com.prinovan.moietcie.utils.concurrent.BackgroundExecutor;
import com.prinovan.moietcie.utils.concurrent.ThreadUtils;

import java.util.concurrent.Callable;

import javax.inject.Inject;

/**
 * Shows an asset as its renderer draws it. Rendering runs in the background; the view is ready
 * once the picture is shown.
 */
public class AssetView extends ImageView implements IContent {
	@Inject BackgroundExecutor _executor;
	@Inject ThreadUtils _threadUtils;

	private final ContentLifecycleDelegate _lifecycleDelegate;

	public AssetView(Context context, final Asset asset, final Callable<Bitmap> renderer, ContentType contentType, SignalFactory signalFactory) {
		super(context);
		// Injection must come before the executor call below, which would otherwise find a null
		// field.
		MainApplication.getApplication().getApplicationGraph().inject(this);
		_lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory);
		setAdjustViewBounds(true);
		setScaleType(ScaleType.FIT_CENTER);

		_executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final Bitmap bitmap = renderer.call();
					_threadUtils.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The bitmap and the ready state are set together on the UI thread, so
							// handlers see the picture already in place.
							setImageBitmap(bitmap);
							_lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY);
						}
					});
				} catch (Exception e) {
					// A failed render is only logged. The view stays empty and NOT_READY, and its
					// delegate never signals.
					DpsLog.e(DpsLogCategory.FOLIO_VIEW, e, "Could not render %s", asset.uri);
				}
			}
		});
	}

	@Override
	public IContentLifecycle getLifecycleDelegate() {
		return _lifecycleDelegate;
	}
}

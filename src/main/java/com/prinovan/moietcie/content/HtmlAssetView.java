/*
 * Shows an HTML asset in a WebView and ties its readiness to page loading: each page start sets
 * NOT_READY and each finish sets READY_TO_DISPLAY. It listens to the shared activity lifecycle
 * signals and passes pause and resume on only for its own activity. When that activity is
 * destroyed, it drops all three handlers. Loading starts at the end of the constructor, after the
 * client and handlers are in place.
 */
package com.prinovan.moietcie.content;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinovan.moietcie.content.LoadPriority.ContentType;
import com.prinovan.moietcie.content.delegates.ContentLifecycleDelegate;
import com.prinovan.moietcie.content.delegates.IContentLifecycle;
import com.prinovan.moietcie.foliomodel.HtmlAsset;
import com.prinovan.moietcie.jsapi.JsApiMediator;
import com.prinovan.moietcie.jsapi.ReadingApiMediator;
import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.signal.SignalFactory;
import com.prinovan.moietcie.utils.ActivityLifecycleService;

/**
 * Shows an HTML tile, at its named anchor when there is one. Trusted content runs JavaScript and
 * talks to the reading service. It is ready while a loaded page shows, and pauses and resumes with
 * its activity.
 */
public class HtmlAssetView extends WebView implements IContent {
	private final ContentLifecycleDelegate _lifecycleDelegate;

	public HtmlAssetView(Context context, HtmlAsset asset, ContentType contentType, String namedAnchor, boolean isTrustedContent,
			SignalFactory signalFactory, final ActivityLifecycleService activityLifecycleService) {
		super(context);
		_lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory);

		// JavaScript and the bridge are set up only for trusted content. Other pages keep the
		// WebView's default settings.
		if (isTrustedContent) {
			getSettings().setJavaScriptEnabled(true);
			addJavascriptInterface(new ReadingApiMediator(this), JsApiMediator.JAVASCRIPT_INTERFACE_NAME);
		}
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// A later navigation, such as following a link, drops the view back to NOT_READY
				// until that page finishes.
				_lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.NOT_READY);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				_lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY);
			}
		});

		final Signal.Handler<Activity> pausedHandler = new Signal.Handler<Activity>() {
			@Override
			public void onDispatch(Activity activity) {
				// Every activity shares these signals, so each handler compares the activity with
				// this view's context. The match works only when the view was created with the
				// activity itself as its context.
				if (activity == getContext()) {
					onPause();
				}
			}
		};
		final Signal.Handler<Activity> resumedHandler = new Signal.Handler<Activity>() {
			@Override
			public void onDispatch(Activity activity) {
				if (activity == getContext()) {
					onResume();
				}
			}
		};
		activityLifecycleService.getActivityPausedSignal().add(pausedHandler);
		activityLifecycleService.getActivityResumedSignal().add(resumedHandler);
		activityLifecycleService.getActivityDestroyedSignal().add(new Signal.Handler<Activity>() {
			@Override
			public void onDispatch(Activity activity) {
				if (activity == getContext()) {
					activityLifecycleService.getActivityPausedSignal().remove(pausedHandler);
					activityLifecycleService.getActivityResumedSignal().remove(resumedHandler);
					// The handler removes itself through this. The other two handlers are held in
					// final locals so they can be removed by identity.
					activityLifecycleService.getActivityDestroyedSignal().remove(this);
				}
			}
		});

		// With an anchor, a URI such as page.html and the anchor intro become page.html#intro, so
		// the page opens at that anchor.
		loadUrl(namedAnchor == null ? asset.uri.toString() : asset.uri + "#" + namedAnchor);
	}

	@Override
	public IContentLifecycle getLifecycleDelegate() {
		return _lifecycleDelegate;
	}
}

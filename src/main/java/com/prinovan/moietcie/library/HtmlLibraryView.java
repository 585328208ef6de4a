package com.prinovan.moietcie.library;

import android.content.Context;
import android.webkit.WebView;

import com.prinovan.moietcie.jsapi.JsApiMediator;
import com.prinovan.moietcie.jsapi.LibraryApiMediator;

/**
 * The bundled HTML library, talking to the app through the library services.
 */
public class HtmlLibraryView extends WebView {
	public HtmlLibraryView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new LibraryApiMediator(this), JsApiMediator.JAVASCRIPT_INTERFACE_NAME);
		loadUrl("file:///android_asset/library/index.html");
	}
}

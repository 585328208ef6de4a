/*
 * The JS API service named dialogService; it adds nothing beyond its name.
 */
package com.prinovan.moietcie.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DialogApi extends JsApiService {
	@Inject
	DialogApi() {
	}

	@Override
	public String getName() {
		return "dialogService";
	}
}

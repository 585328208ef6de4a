/*
 * The JS API service named settingsService; it adds no behaviour beyond its name.
 */
package com.prinovan.moietcie.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SettingsApi extends JsApiService {
	@Inject
	SettingsApi() {
	}

	@Override
	public String getName() {
		return "settingsService";
	}
}

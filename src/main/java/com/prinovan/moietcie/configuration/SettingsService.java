package com.prinovan.moietcie.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.prinovan.moietcie.R;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The settings of res/values/settings.xml; a stored preference under a setting's resource name
 * overrides it.
 */
@Singleton
public class SettingsService {
	private final Resources _resources;
	private final SharedPreferences _preferences;

	@Inject
	public SettingsService(Context context) {
		_resources = context.getResources();
		_preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * The library server's base URL, ending in a slash.
	 */
	public String getServerUrl() {
		return _preferences.getString(_resources.getResourceEntryName(R.string.server_url), _resources.getString(R.string.server_url));
	}

	public boolean isAdobeContentViewer() {
		return _preferences.getBoolean(_resources.getResourceEntryName(R.bool.is_adobe_content_viewer), _resources.getBoolean(R.bool.is_adobe_content_viewer));
	}
}

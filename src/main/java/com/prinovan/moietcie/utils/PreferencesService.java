/*
 * Reads and writes boolean user preferences in the app's default shared preferences, looking up
 * each key from a string resource id.
 */
package com.prinovan.moietcie.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The user's stored choices, each under the key that a string resource holds.
 */
@Singleton
public class PreferencesService {
	private final Context _context;
	private final SharedPreferences _preferences;

	@Inject
	public PreferencesService(Context context) {
		_context = context;
		_preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean getBoolean(int keyResId, boolean defaultValue) {
		return _preferences.getBoolean(_context.getString(keyResId), defaultValue);
	}

	public void setBoolean(int keyResId, boolean value) {
		// apply writes to disk in the background, but getBoolean sees the new value at once.
		_preferences.edit().putBoolean(_context.getString(keyResId), value).apply();
	}
}

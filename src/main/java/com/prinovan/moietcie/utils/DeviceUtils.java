/*
 * Reads device and app facts from the injected Context: package name, version name, the secure
 * Android ID, manufacturer and model, and the current screen orientation. setRequestedOrientation
 * maps a folio's SupportedOrientations to an ActivityInfo constant and applies it to the given
 * activity.
 */
package com.prinovan.moietcie.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import com.prinovan.moietcie.foliomodel.SupportedOrientations;
import com.prinovan.moietcie.model.Orientation;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeviceUtils {
	private final Context _context;

	@Inject
	public DeviceUtils(Context context) {
		_context = context;
	}

	public String getApplicationId() {
		return _context.getPackageName();
	}

	public String getMarketingVersion() {
		try {
			return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns null when the package cannot be found, so callers must handle a missing
			// version.
			return null;
		}
	}

	public String getDeviceId() {
		return Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public Orientation getCurrentOrientation() {
		// Any configuration other than landscape, including undefined or square, reports PORTRAIT.
		return _context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? Orientation.LANDSCAPE : Orientation.PORTRAIT;
	}

	/**
	 * Locks the activity to the supported orientations; with the sensor, either way up.
	 */
	public void setRequestedOrientation(Activity activity, SupportedOrientations supportedOrientations, boolean useSensor) {
		int requested;
		// Example: LANDSCAPE_ONLY with the sensor picks SENSOR_LANDSCAPE, which allows either
		// landscape side; without the sensor the activity is held to a single landscape side.
		switch (supportedOrientations) {
			case PORTRAIT_ONLY:
				requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case LANDSCAPE_ONLY:
				requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			// NONE and any other value leave rotation open: all four directions with the sensor,
			// or the system's choice without it.
			default:
				requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		}
		activity.setRequestedOrientation(requested);
	}
}

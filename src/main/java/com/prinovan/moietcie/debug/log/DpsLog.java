/*
 * Thin static wrappers over android.util.Log. The tag is the fixed prefix followed by the
 * category's string form, and messages are formatted in the US locale. toast also logs at info
 * level, then shows the text through the application context. It posts to the main looper, so it
 * can be called from any thread.
 */
package com.prinovan.moietcie.debug.log;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.prinovan.moietcie.MainApplication;

import java.util.Locale;

/**
 * Logs to the Android log under one tag per category. The message is a format string with its
 * arguments.
 */
public class DpsLog {
	private static final String TAG_PREFIX = "Dps.";

	public static void v(DpsLogCategory category, String format, Object... args) {
		Log.v(TAG_PREFIX + category, format(format, args));
	}

	public static void d(DpsLogCategory category, String format, Object... args) {
		Log.d(TAG_PREFIX + category, format(format, args));
	}

	public static void w(DpsLogCategory category, String format, Object... args) {
		Log.w(TAG_PREFIX + category, format(format, args));
	}

	public static void w(DpsLogCategory category, Throwable throwable, String format, Object... args) {
		Log.w(TAG_PREFIX + category, format(format, args), throwable);
	}

	public static void e(DpsLogCategory category, String format, Object... args) {
		Log.e(TAG_PREFIX + category, format(format, args));
	}

	public static void e(DpsLogCategory category, Throwable throwable) {
		// The message can be null, so valueOf turns it into the text "null" instead of passing
		// null as the message.
		Log.e(TAG_PREFIX + category, String.valueOf(throwable.getMessage()), throwable);
	}

	public static void e(DpsLogCategory category, Throwable throwable, String format, Object... args) {
		Log.e(TAG_PREFIX + category, format(format, args), throwable);
	}

	/**
	 * Logs the text and shows it to the user, on the UI thread.
	 */
	public static void toast(DpsLogCategory category, final String text) {
		Log.i(TAG_PREFIX + category, text);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The toast uses the application context, so it needs no activity.
				Toast.makeText(MainApplication.getAppContext(), text, Toast.LENGTH_LONG).show();
			}
		});
	}

	private static String format(String format, Object... args) {
		// With no arguments the text is used as it is, so a message containing % is not parsed as
		// a format. With arguments, the US locale keeps a number such as 1.5 from becoming 1,5.
		return args.length == 0 ? format : String.format(Locale.US, format, args);
	}
}

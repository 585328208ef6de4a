package com.prinovan.moietcie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinovan.moietcie.folioview.FolioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would: the launcher, or the reader on the folio
 * folder given as -Dfolio, with the server setting at -Dserver when given. It lets the app settle,
 * prints the texts on screen and saves target/screenshot.png. Not a test: the test command skips
 * it, the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		String server = System.getProperty("server");
		if (server != null && !server.isEmpty()) {
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString("server_url", server.endsWith("/") ? server : server + "/").commit();
		}
		String folio = System.getProperty("folio");
		ActivityController<? extends Activity> controller = folio == null || folio.isEmpty()
				? Robolectric.buildActivity(LibraryActivity.class)
				: Robolectric.buildActivity(FolioActivity.class, new Intent().putExtra("folio_dir", new File(folio).getAbsolutePath()));
		// As Android does, an activity that finishes in onCreate is not started.
		Activity activity = controller.create().get();
		if (!activity.isFinishing()) {
			controller.start().postCreate(null).resume().visible();
		}

		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}

		View screen = activity.getWindow().getDecorView();
		System.out.println("Screen of " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : "") + ":");
		printTexts(screen);
		if (screen.getWidth() == 0) {
			return; // it was never shown
		}
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png");
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

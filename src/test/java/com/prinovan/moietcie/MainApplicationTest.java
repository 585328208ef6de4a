/*
 * Starts the app under Robolectric and checks two things: the application graph exists, and the
 * launcher activity, once set up, is what MainApplication reports as the current activity.
 */
package com.prinovan.moietcie;

import com.prinovan.moietcie.signal.collection.SignalingArrayList;
import com.prinovan.moietcie.signal.collection.SignalingHashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
	@Rule public AppTestRule _appTestRule = new AppTestRule();

	@Test
	public void startsTheLauncherAsTheCurrentActivity() {
		assertNotNull(MainApplication.getApplication().getApplicationGraph());
		// These are only constructed and never asserted on, so the test fails here only if either
		// constructor throws.
		new SignalingHashMap<String, String>();
		new SignalingArrayList<String>();

		ActivityController<LibraryActivity> controller = Robolectric.buildActivity(LibraryActivity.class).setup();
		assertSame(controller.get(), MainApplication.getCurrentActivity());
	}
}

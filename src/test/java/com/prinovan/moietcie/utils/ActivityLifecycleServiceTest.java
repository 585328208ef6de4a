/*
 * Checks that the lifecycle service re-sends an activity's resume, post-resume, pause and destroy
 * as its own signals, in the order Robolectric drives them.
 */
package com.prinovan.moietcie.utils;

import android.app.Activity;

import com.prinovan.moietcie.AppTestRule;
import com.prinovan.moietcie.TestApp;
import com.prinovan.moietcie.signal.Signal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleServiceTest {
	@Rule public AppTestRule _appTestRule = new AppTestRule();

	@Test
	public void redispatchesTheLifecycleOfEveryActivity() {
		ActivityLifecycleService service = TestApp.get(ActivityLifecycleService.class);
		final List<String> events = new ArrayList<String>();
		// The name both picks the signal and tags each recorded event, so the expected list checks
		// which signal fired as well as the order.
		for (final String name : Arrays.asList("resumed", "postResumed", "paused", "destroyed")) {
			Signal<Activity> signal = name.equals("resumed") ? service.getActivityResumedSignal()
					: name.equals("postResumed") ? service.getActivityPostResumedSignal()
					: name.equals("paused") ? service.getActivityPausedSignal() : service.getActivityDestroyedSignal();
			signal.add(new Signal.Handler<Activity>() {
				@Override
				public void onDispatch(Activity activity) {
					events.add(name + " " + activity.getClass().getSimpleName());
				}
			});
		}

		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		// setup() creates, starts and resumes the activity; stop has no signal subscribed here, so
		// it adds no event.
		controller.pause().stop().destroy();

		assertEquals(Arrays.asList("resumed Activity", "postResumed Activity", "paused Activity", "destroyed Activity"), events);
	}
}

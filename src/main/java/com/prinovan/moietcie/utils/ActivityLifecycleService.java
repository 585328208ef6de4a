/*
 * Turns the application's activity lifecycle callbacks into signals. The constructor registers one
 * listener with the application and creates a signal for each lifecycle event. Each callback then
 * dispatches on its signal, pairing the bundle with the activity for the created and
 * save-instance-state events. Only the resumed, post-resumed, paused and destroyed signals have
 * public getters.
 */
package com.prinovan.moietcie.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.prinovan.moietcie.MainApplication;
import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ActivityLifecycleService  {
	/**
	 * The created and save-instance-state signals carry ActivityBundle because those callbacks
	 * supply a Bundle as well as the activity.
	 */
	private final SignalFactory.SignalImpl<ActivityBundle> _activityCreatedSignal;
	private final SignalFactory.SignalImpl<Activity> _activityStartedSignal;
	private final SignalFactory.SignalImpl<Activity> _activityResumedSignal;
	private final SignalFactory.SignalImpl<Activity> _activityPostResumedSignal;
	private final SignalFactory.SignalImpl<Activity> _activityPausedSignal;
	private final SignalFactory.SignalImpl<Activity> _activityStoppedSignal;
	private final SignalFactory.SignalImpl<ActivityBundle> _activitySaveInstanceStateSignal;
	private final SignalFactory.SignalImpl<Activity> _activityDestroyedSignal;

	@Inject
	public ActivityLifecycleService(MainApplication app, SignalFactory signalFactory) {
		// The listener is an inner class that reads these final fields when a callback fires, so
		// the application keeps this service reachable for as long as the registration lasts.
		app.registerActivityLifecycleCallbacks( new ActivityLifecycleCallbackListener() );

		_activityCreatedSignal = signalFactory.createSignal();
		_activityStartedSignal = signalFactory.createSignal();
		_activityResumedSignal = signalFactory.createSignal();
		_activityPostResumedSignal = signalFactory.createSignal();
		_activityPausedSignal = signalFactory.createSignal();
		_activityStoppedSignal = signalFactory.createSignal();
		_activitySaveInstanceStateSignal = signalFactory.createSignal();
		_activityDestroyedSignal = signalFactory.createSignal();
	}

	public Signal<Activity> getActivityResumedSignal() { return _activityResumedSignal; }
	public Signal<Activity> getActivityPostResumedSignal() { return _activityPostResumedSignal; }
	public Signal<Activity> getActivityPausedSignal(){ return _activityPausedSignal; }
	public Signal<Activity> getActivityDestroyedSignal(){ return _activityDestroyedSignal; }

	private class ActivityLifecycleCallbackListener implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityCreated(Activity activity, Bundle bundle) {
			// The bundle is null when the activity starts fresh rather than being re-created from
			// saved state.
			_activityCreatedSignal.dispatch(new ActivityBundle(activity, bundle));
		}

		@Override public void onActivityStarted(Activity activity) { _activityStartedSignal.dispatch(activity); }

		@Override
		public void onActivityResumed(Activity activity) {
			// Post-resumed is dispatched only after the resumed dispatch call returns, giving
			// subscribers a second phase that runs once the resumed dispatch has completed.
			_activityResumedSignal.dispatch(activity);
			_activityPostResumedSignal.dispatch(activity);
		}

		@Override public void onActivityPaused(Activity activity) { _activityPausedSignal.dispatch(activity); }
		@Override public void onActivityStopped(Activity activity) { _activityStoppedSignal.dispatch(activity); }

		@Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { _activitySaveInstanceStateSignal.dispatch(new ActivityBundle(activity, bundle)); }
		@Override public void onActivityDestroyed(Activity activity) { _activityDestroyedSignal.dispatch(activity); }
	}

	/**
	 * An immutable pair that lets one signal payload carry both values; bundle may be null.
	 */
	public static class ActivityBundle {
		public final Activity activity;
		public final Bundle bundle;
		public ActivityBundle(Activity activity, Bundle bundle)
		{
			this.activity = activity;
			this.bundle = bundle;
		}
	}
}

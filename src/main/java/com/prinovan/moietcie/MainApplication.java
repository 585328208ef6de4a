/*
 * Sets up process-wide state when the application starts. It builds the dependency graph from
 * ApplicationModule and fills static injections. It then follows the activity lifecycle signals,
 * so getCurrentActivity returns the last resumed activity, or null once that activity is
 * destroyed.
 */
package com.prinovan.moietcie;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.utils.ActivityLifecycleService;
import com.prinovan.moietcie.utils.Version;

import dagger.ObjectGraph;

/**
 * Builds the application graph at start and keeps track of the activity in front.
 */
public class MainApplication extends Application {
	public static final Version VIEWER_VERSION = new Version(1, 0);

	private static MainApplication _application;
	private static Activity _currentActivity;

	private ObjectGraph _applicationGraph;

	@Override
	public void onCreate() {
		super.onCreate();
		// This is set before the graph is built, so code that runs while the graph is being built
		// can already reach getApplication.
		_application = this;
		_applicationGraph = ObjectGraph.create(new ApplicationModule(this));
		_applicationGraph.injectStatics();

		ActivityLifecycleService lifecycleService = _applicationGraph.get(ActivityLifecycleService.class);
		lifecycleService.getActivityResumedSignal().add(new Signal.Handler<Activity>() {
			@Override
			public void onDispatch(Activity activity) {
				_currentActivity = activity;
			}
		});
		lifecycleService.getActivityDestroyedSignal().add(new Signal.Handler<Activity>() {
			@Override
			public void onDispatch(Activity activity) {
				// A destroyed activity clears the field only if it is still the current one.
				// Destroying an older activity after a newer one has resumed leaves the newer one
				// in place.
				if (_currentActivity == activity) {
					_currentActivity = null;
				}
			}
		});
	}

	public ObjectGraph getApplicationGraph() {
		return _applicationGraph;
	}

	public static MainApplication getApplication() {
		return _application;
	}

	public static Context getAppContext() {
		return _application;
	}

	public static Activity getCurrentActivity() {
		return _currentActivity;
	}
}

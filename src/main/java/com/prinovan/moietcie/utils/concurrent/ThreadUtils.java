package com.prinovan.moietcie.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadUtils {
	private final Handler _uiHandler = new Handler(Looper.getMainLooper());

	@Inject
	public ThreadUtils() {
	}

	public boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Runs at once when called on the UI thread, otherwise posts to it.
	 */
	public void runOnUiThread(Runnable runnable) {
		if (isMainThread()) {
			runnable.run();
		} else {
			_uiHandler.post(runnable);
		}
	}

	/**
	 * Always posts, after the delay; at the front of the queue when asked and the delay is 0.
	 */
	public void postOnUiThread(Runnable runnable, long delayMs, boolean atFrontOfQueue) {
		if (atFrontOfQueue && delayMs == 0) {
			_uiHandler.postAtFrontOfQueue(runnable);
		} else {
			_uiHandler.postDelayed(runnable, delayMs);
		}
	}

	public void removeFromUiThread(Runnable runnable) {
		_uiHandler.removeCallbacks(runnable);
	}

	public static ThreadFactory getNamedThreadFactory(final String name) {
		return new ThreadFactory() {
			private final AtomicInteger _count = new AtomicInteger();

			@Override
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, name + "-" + _count.incrementAndGet());
				thread.setDaemon(true);
				return thread;
			}
		};
	}
}

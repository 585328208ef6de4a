package com.prinovan.moietcie.utils.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs work off the UI thread, on the application's scheduled executor.
 */
@Singleton
public class BackgroundExecutor implements Executor {
	private final ScheduledExecutorService _executor;

	@Inject
	public BackgroundExecutor(ScheduledExecutorService executor) {
		_executor = executor;
	}

	@Override
	public void execute(Runnable runnable) {
		_executor.execute(runnable);
	}
}

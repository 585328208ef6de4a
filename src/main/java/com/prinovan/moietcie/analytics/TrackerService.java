package com.prinovan.moietcie.analytics;

import com.prinovan.moietcie.debug.log.DpsLog;
import com.prinovan.moietcie.debug.log.DpsLogCategory;

import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Stand-in for the analytics service, which is not rebuilt: each tracked event, with its type and
 * variables, goes to the log.
 */
@Singleton
public class TrackerService {
	@Inject
	public TrackerService() {
	}

	public void trackFolioPurchaseExtra(TrackEventType type, PurchaseType purchaseType, String... variables) {
		DpsLog.d(DpsLogCategory.ANALYTICS, "%s %s %s", type, purchaseType, Arrays.toString(variables));
	}

	public void trackCustom(TrackEventType type, String... variables) {
		DpsLog.d(DpsLogCategory.ANALYTICS, "%s %s", type, Arrays.toString(variables));
	}
}

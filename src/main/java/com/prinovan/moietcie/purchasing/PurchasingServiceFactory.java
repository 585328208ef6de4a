package com.prinovan.moietcie.purchasing;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Stand-in for the app store's billing: the device has no store, so there is no purchasing
 * service.
 */
@Singleton
public class PurchasingServiceFactory {
	@Inject
	public PurchasingServiceFactory() {
	}

	public PurchasingService getPurchasingService() {
		return null;
	}
}

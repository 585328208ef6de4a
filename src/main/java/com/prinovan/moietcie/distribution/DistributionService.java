package com.prinovan.moietcie.distribution;

import android.content.Context;

import com.prinovan.moietcie.auth.AuthenticationProvider;
import com.prinovan.moietcie.configuration.SettingsService;
import com.prinovan.moietcie.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The accounts of the content viewer distribution; it keeps its own state.
 */
@Singleton
public class DistributionService extends AuthenticationProvider {
	@Inject
	public DistributionService(Context context, SettingsService settingsService, SignalFactory signalFactory) {
		super(context, settingsService, signalFactory, "distribution");
	}
}

/*
 * Stores the publisher's account in the "entitlement" preferences file, separate from the
 * distribution one. It makes getToken and getUserName public so other code can read them. Each
 * sign-in or sign-out reaches onTokenChanged, which dispatches the new token, or null on sign-out,
 * before the base class signals the authenticated state.
 */
package com.prinovan.moietcie.entitlement;

import android.content.Context;

import com.prinovan.moietcie.auth.AuthenticationProvider;
import com.prinovan.moietcie.configuration.SettingsService;
import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The publisher's own accounts; it shows its token and user name, and signals a new token.
 */
@Singleton
public class EntitlementService extends AuthenticationProvider {
	private final SignalFactory.SignalImpl<String> _tokenChangedSignal;

	@Inject
	public EntitlementService(Context context, SettingsService settingsService, SignalFactory signalFactory) {
		super(context, settingsService, signalFactory, "entitlement");
		_tokenChangedSignal = signalFactory.createSignal();
	}

	@Override
	public String getToken() {
		return super.getToken();
	}

	@Override
	public String getUserName() {
		return super.getUserName();
	}

	public Signal<String> getTokenChangedSignal() {
		return _tokenChangedSignal;
	}

	@Override
	protected void onTokenChanged(String token) {
		// This runs on every sign-in and sign-out, even when the token is the same as before.
		_tokenChangedSignal.dispatch(token);
	}
}

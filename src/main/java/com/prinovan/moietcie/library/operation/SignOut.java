/*
 * Signs out through the given provider as a state-changing operation; an unchecked exception from
 * the provider still ends the operation with it.
 */
package com.prinovan.moietcie.library.operation;

import com.prinovan.moietcie.auth.AuthenticationProvider;
import com.prinovan.moietcie.signal.SignalFactory;

public class SignOut extends Operation<Void> {
	private final AuthenticationProvider _authenticationProvider;

	SignOut(OperationOwner owner, AuthenticationProvider authenticationProvider, SignalFactory signalFactory) {
		super(owner, true, signalFactory);
		_authenticationProvider = authenticationProvider;
	}

	@Override
	protected void work() {
		_authenticationProvider.signOut();
	}
}

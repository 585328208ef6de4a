/*
 * Signs in with the email address and password given at construction, through the chosen provider,
 * as a state-changing operation; whatever the provider throws ends the operation with that
 * throwable.
 */
package com.prinovan.moietcie.library.operation;

import com.prinovan.moietcie.auth.AuthenticationProvider;
import com.prinovan.moietcie.signal.SignalFactory;

public class SignIn extends Operation<Void> {
	private final AuthenticationProvider _authenticationProvider;
	private final String _emailAddress;
	private final String _password;

	SignIn(OperationOwner owner, AuthenticationProvider authenticationProvider, String emailAddress, String password, SignalFactory signalFactory) {
		super(owner, true, signalFactory);
		_authenticationProvider = authenticationProvider;
		_emailAddress = emailAddress;
		_password = password;
	}

	@Override
	protected void work() throws Exception {
		_authenticationProvider.signIn(_emailAddress, _password);
	}
}

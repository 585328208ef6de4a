/*
 * Keeps one account's sign-in state in a private SharedPreferences file named by the subclass, so
 * each subclass has separate storage. signIn posts the email and password as a URL-encoded form to
 * the server URL plus "signin". It reads a JSON body with token and userName and passes them to
 * setAccount, while signOut passes nulls instead. setAccount stores both values, lets the subclass
 * react through onTokenChanged, then dispatches whether a token is now present.
 */
package com.prinovan.moietcie.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.io.CharStreams;
import com.prinovan.moietcie.configuration.SettingsService;
import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.signal.SignalFactory;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Signs the user in with the server's sign-in route and keeps the account's token and user name,
 * under its own name, across restarts. The authentication-changed signal carries the new state.
 */
public abstract class AuthenticationProvider {
	private static final String TOKEN = "token";
	private static final String USER_NAME = "userName";

	private final SettingsService _settingsService;
	private final SharedPreferences _preferences;
	private final SignalFactory.SignalImpl<Boolean> _authenticationChangedSignal;

	protected AuthenticationProvider(Context context, SettingsService settingsService, SignalFactory signalFactory, String name) {
		_settingsService = settingsService;
		_preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		_authenticationChangedSignal = signalFactory.createSignal();
	}

	public Signal<Boolean> getAuthenticationChangedSignal() {
		return _authenticationChangedSignal;
	}

	/**
	 * Only the token counts here. A stored user name without a token still reads as signed out.
	 */
	public boolean isAuthenticated() {
		return getToken() != null;
	}

	protected String getToken() {
		return _preferences.getString(TOKEN, null);
	}

	protected String getUserName() {
		return _preferences.getString(USER_NAME, null);
	}

	/**
	 * Throws when the server refuses the pair or cannot be reached; the state then stays as it was.
	 */
	public void signIn(String emailAddress, String password) throws Exception {
		// The base URL ends in a slash, so the route name is simply appended to it.
		HttpURLConnection connection = (HttpURLConnection) new URL(_settingsService.getServerUrl() + "signin").openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = connection.getOutputStream()) {
				// Both fields are URL-encoded, so characters such as & or = in a password cannot
				// split the form body.
				out.write(("email=" + URLEncoder.encode(emailAddress, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"))
						.getBytes(StandardCharsets.UTF_8));
			}
			// Any status other than 200 throws before anything is stored, and that includes
			// redirects and 201.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("Sign in refused: " + connection.getResponseCode());
			}
			JSONObject account = new JSONObject(CharStreams.toString(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)));
			// getString throws if either key is missing, so a partial reply also leaves the old
			// account in place.
			setAccount(account.getString(TOKEN), account.getString(USER_NAME));
		} finally {
			// This runs whether the request succeeds or throws.
			connection.disconnect();
		}
	}

	public void signOut() {
		setAccount(null, null);
	}

	private void setAccount(String token, String userName) {
		// Putting null removes the key, so after sign-out getToken returns null. commit writes
		// synchronously, before any handler runs.
		_preferences.edit().putString(TOKEN, token).putString(USER_NAME, userName).commit();
		onTokenChanged(token);
		// This is dispatched after onTokenChanged, so the subclass's signal fires first. The value
		// is true only when a token was set.
		_authenticationChangedSignal.dispatch(token != null);
	}

	protected void onTokenChanged(String token) {
	}
}

/*
 * Exposes the active network and whether it is connected or metered, and rebroadcasts connectivity
 * changes as a signal that carries the current NetworkInfo.
 */
package com.prinovan.moietcie.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The active network, and a signal with its info whenever connectivity changes.
 */
@Singleton
public class NetworkUtils {
	private final ConnectivityManager _connectivityManager;
	private final SignalFactory.SignalImpl<NetworkInfo> _networkChangedSignal;

	@Inject
	public NetworkUtils(Context context, ConnectivityManager connectivityManager, SignalFactory signalFactory) {
		_connectivityManager = connectivityManager;
		_networkChangedSignal = signalFactory.createSignal();
		// Registering here means the signal fires from the moment the singleton is built; the
		// receiver ignores the intent's extras and queries the active network again, which may be
		// null.
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				_networkChangedSignal.dispatch(getNetworkInfo());
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public NetworkInfo getNetworkInfo() {
		return _connectivityManager.getActiveNetworkInfo();
	}

	public boolean isOnline() {
		NetworkInfo networkInfo = getNetworkInfo();
		// Null info means there is no active network, which reports as offline; a network that
		// exists but is still connecting also counts as offline.
		return networkInfo != null && networkInfo.isConnected();
	}

	public boolean isNetworkMetered() {
		return _connectivityManager.isActiveNetworkMetered();
	}

	public Signal<NetworkInfo> getNetworkChangedSignal() {
		return _networkChangedSignal;
	}
}

package com.prinovan.moietcie.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.prinovan.moietcie.MainApplication;
import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.signal.SignalFactory;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The storage volumes content may live on: "internal", the application's files folder, and
 * "external" while it is mounted. The storage-changed signal follows external storage.
 */
@Singleton
public class StorageUtils {
	private final MainApplication _application;
	private final SignalFactory.SignalImpl<Void> _storageChangedSignal;

	@Inject
	public StorageUtils(MainApplication application, SignalFactory signalFactory) {
		_application = application;
		_storageChangedSignal = signalFactory.createSignal();

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addDataScheme("file");
		application.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				_storageChangedSignal.dispatch(null);
			}
		}, filter);
	}

	/**
	 * Null for an unknown volume, or external storage that is not mounted.
	 */
	public StorageLocation getLocation(String volumeId) {
		File root = null;
		if ("internal".equals(volumeId)) {
			root = _application.getFilesDir();
		} else if ("external".equals(volumeId) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			root = _application.getExternalFilesDir(null);
		}
		return root == null ? null : new StorageLocation(root);
	}

	public Signal<Void> getStorageChangedSignal() {
		return _storageChangedSignal;
	}
}

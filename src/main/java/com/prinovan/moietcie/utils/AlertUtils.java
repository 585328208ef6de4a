/*
 * Builds alert dialogs on the current activity and gates downloads behind a metered-connection
 * prompt. The prompt is shown only when the network is metered and the stored preference is false;
 * otherwise the positive action runs at once on the calling thread. In the prompt, yes and no run
 * the matching action, and always also stores true so that later calls skip the dialog.
 */
package com.prinovan.moietcie.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.prinovan.moietcie.MainApplication;
import com.prinovan.moietcie.R;
import com.prinovan.moietcie.debug.log.DpsLog;
import com.prinovan.moietcie.debug.log.DpsLogCategory;
import com.prinovan.moietcie.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AlertUtils {
	@Inject PreferencesService _preferencesService;
	@Inject NetworkUtils _networkUtils;
	@Inject ThreadUtils _threadUtils;
	
	@Inject	public AlertUtils() {}
	
	public AlertDialog.Builder createAlertBuilder() {
		// Returns null when no activity is current, so every caller must check before use, as the
		// download prompt does.
		AlertDialog.Builder builder = null;
		
		if(MainApplication.getCurrentActivity() != null)
		{
			builder = new AlertDialog.Builder(MainApplication.getCurrentActivity());
		}
		else
		{
			DpsLog.e(DpsLogCategory.ACTIVITY,"Cannot create dialog because the currentActivity is null");
		}
		
		return builder;
	}
	
	public void warnUserIfMeteredConnectionBeforeDownload(final Runnable positiveRunnable,final Runnable negativeRunnable) {
		// positiveRunnable must be non-null on every path, while negativeRunnable may be null.
		if ( ! _preferencesService.getBoolean(R.string.preference_key_prompt_before_download_on_metered_connection, false) && _networkUtils.isNetworkMetered()) {
			// The dialog is built and shown on the UI thread, so in this branch the chosen action
			// also runs there rather than on the caller's thread.
			_threadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder builder = createAlertBuilder();
					// With no screen to ask on, the download is declined.
					if (builder == null) {
						if (negativeRunnable != null)
							negativeRunnable.run();
						return;
					}

					builder.setTitle(R.string.alert_meteredConnection_title);
					builder.setMessage(R.string.alert_meteredConnection_message);
					// The dialog is not cancelable, so back or an outside touch can't dismiss it
					// without one of the three buttons being chosen.
					builder.setCancelable(false);
					builder.setPositiveButton(R.string.generic_yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							positiveRunnable.run();
							dialog.dismiss();
						}
					});
					builder.setNeutralButton(R.string.generic_always, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							_preferencesService.setBoolean(R.string.preference_key_prompt_before_download_on_metered_connection, true);
							positiveRunnable.run();
							dialog.dismiss();
						}
					});
					builder.setNegativeButton(R.string.generic_no, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (negativeRunnable != null)
								negativeRunnable.run();
							dialog.dismiss();
						}
					});
					builder.show();
				}
			});
		} else {
			positiveRunnable.run();
		}
	}
}

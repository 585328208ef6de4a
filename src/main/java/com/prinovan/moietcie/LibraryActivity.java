/*
 * Runs the library screen. onCreate injects the fields from the application graph and picks the
 * view, onStart asks the model to update, and onPause saves the model on the background executor
 * so the UI thread does not wait. showAuthentication builds a two-field dialog whose sign-in
 * button hands the typed text to signIn. signIn starts the model's sign-in and reports a refusal
 * with a toast.
 */
package com.prinovan.moietcie;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prinovan.moietcie.debug.log.DpsLog;
import com.prinovan.moietcie.debug.log.DpsLogCategory;
import com.prinovan.moietcie.library.CoverGridView;
import com.prinovan.moietcie.library.HtmlLibraryView;
import com.prinovan.moietcie.library.model.LibraryModel;
import com.prinovan.moietcie.library.operation.Operation;
import com.prinovan.moietcie.library.operation.SignIn;
import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.utils.AlertUtils;
import com.prinovan.moietcie.utils.AssetUtils;
import com.prinovan.moietcie.utils.DpsActivity;
import com.prinovan.moietcie.utils.concurrent.BackgroundExecutor;

import javax.inject.Inject;

/**
 * The launcher: the library, as the bundled HTML library when there is one, else as a grid of
 * covers. It brings the library up to date whenever it starts.
 */
public class LibraryActivity extends DpsActivity {
	@Inject LibraryModel _libraryModel;
	@Inject AssetUtils _assetUtils;
	@Inject AlertUtils _alertUtils;
	@Inject BackgroundExecutor _executor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection comes before setContentView because the choice of view reads _assetUtils, and
		// the field stays null until it is injected.
		MainApplication.getApplication().getApplicationGraph().inject(this);

		setContentView(_assetUtils.isHtmlLibraryAvailable() ? new HtmlLibraryView(this) : new CoverGridView(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every start, including a return from another activity, not only after
		// creation.
		_libraryModel.update();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Persisting is handed to the executor, so it may still be running after the activity has
		// paused or stopped.
		_executor.execute(new Runnable() {
			@Override
			public void run() {
				_libraryModel.persist();
			}
		});
	}

	/**
	 * Asks for an email address and a password, and signs in with them.
	 */
	public void showAuthentication() {
		final EditText emailAddress = new EditText(this);
		emailAddress.setHint(R.string.email_address);
		emailAddress.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		final EditText password = new EditText(this);
		password.setHint(R.string.password);
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		LinearLayout fields = new LinearLayout(this);
		fields.setOrientation(LinearLayout.VERTICAL);
		fields.addView(emailAddress);
		fields.addView(password);

		AlertDialog.Builder builder = _alertUtils.createAlertBuilder();
		builder.setTitle(R.string.sign_in);
		builder.setView(fields);
		builder.setPositiveButton(R.string.sign_in, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The text is read when the button is pressed, not when the dialog is built. Empty
				// fields are passed on as empty strings.
				signIn(emailAddress.getText().toString(), password.getText().toString());
			}
		});
		// A null listener lets the cancel button just close the dialog.
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	private void signIn(String emailAddress, String password) {
		// The sign-in cannot end before its handler is added: ending takes the model's lock.
		synchronized (_libraryModel) {
			SignIn operation = _libraryModel.signIn(emailAddress, password);
			// A null operation means the model would not start a sign-in. The user sees the same
			// toast as for a sign-in that failed.
			if (operation == null) {
				DpsLog.toast(DpsLogCategory.AUTHENTICATION, getString(R.string.sign_in_refused));
			} else {
				operation.getWorkDoneSignal().add(new Signal.Handler<Operation<Void>>() {
					@Override
					public void onDispatch(Operation<Void> signIn) {
						// Only failure is reported here. A sign-in that ends with no throwable
						// shows nothing.
						if (signIn.getThrowable() != null) {
							DpsLog.toast(DpsLogCategory.AUTHENTICATION, getString(R.string.sign_in_refused));
						}
					}
				});
			}
		}
	}
}

/*
 * Turns a tap on a folio into one of three outcomes. A viewable folio opens in FolioActivity,
 * found by its id. A folio with no state-changing operation running gets a download started on the
 * background executor once the metered-connection check lets it through. A folio already being
 * changed is left alone.
 */
package com.prinovan.moietcie.library;

import android.content.Intent;

import com.prinovan.moietcie.MainApplication;
import com.prinovan.moietcie.debug.log.DpsLog;
import com.prinovan.moietcie.debug.log.DpsLogCategory;
import com.prinovan.moietcie.folioview.FolioActivity;
import com.prinovan.moietcie.library.operation.Operation;
import com.prinovan.moietcie.library.operation.OperationFactory;
import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.utils.AlertUtils;
import com.prinovan.moietcie.utils.concurrent.BackgroundExecutor;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Opens a viewable folio in the reader, and downloads any other, after the metered-connection
 * warning, unless it is downloading already.
 */
@Singleton
public class FolioOpenController {
	@Inject MainApplication _application;
	@Inject AlertUtils _alertUtils;
	@Inject OperationFactory _operationFactory;
	@Inject BackgroundExecutor _executor;

	@Inject
	public FolioOpenController() {
	}

	public void open(final Folio folio) {
		if (folio.isViewable()) {
			// The intent starts from the application context rather than an activity, so it needs
			// FLAG_ACTIVITY_NEW_TASK.
			_application.startActivity(new Intent(_application, FolioActivity.class)
					.putExtra("folioId", folio.getId())
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else if (folio.getCurrentStateChangingOperation() == null) {
			_alertUtils.warnUserIfMeteredConnectionBeforeDownload(new Runnable() {
				@Override
				public void run() {
					try {
						_operationFactory.createFolioDownload(folio).start(_executor);
					} catch (Operation.DoubleStartException e) {
						DpsLog.w(DpsLogCategory.LIBRARY, e, "Unexpected double start");
					}
				}
			}, null);
		}
	}
}

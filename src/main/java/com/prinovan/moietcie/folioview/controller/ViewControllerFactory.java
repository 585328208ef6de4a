/*
 * Builds the per-activity view controllers, passing each the shared singletons held in its fields.
 * Those fields are filled by injection after construction, so the create methods rely on injection
 * having finished.
 */
package com.prinovan.moietcie.folioview.controller;

import android.app.Activity;

import com.prinovan.moietcie.content.ContentFactory;
import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ViewControllerFactory {
	@Inject ContentFactory _contentFactory;
	@Inject ThreadUtils _threadUtils;
	@Inject NavigationController _navigationController;

	@Inject
	public ViewControllerFactory() {
	}

	public HudViewController createHudViewController(Activity activity, Folio folio) {
		return new HudViewController(activity, folio, _threadUtils);
	}

	public FolioViewController createFolioController(Folio folio, Activity activity) {
		// The parameter order differs from the controller's constructor, which takes the activity
		// first.
		return new FolioViewController(activity, folio, _contentFactory, _threadUtils, _navigationController);
	}
}

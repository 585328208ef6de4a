/*
 * Holds the graph's shared services as injected fields and builds each operation with the ones it
 * needs, so callers pass only per-call values such as the folio, start index, credentials or
 * purchase response. The update and subscribe operations take the library model they should be
 * owned by, while sign-in and sign-out fetch it from the provider each time one is created.
 * Operations come back constructed but not started; the caller starts one on an executor.
 */
package com.prinovan.moietcie.library.operation;

import com.prinovan.moietcie.MainApplication;
import com.prinovan.moietcie.auth.AuthenticationProvider;
import com.prinovan.moietcie.configuration.SettingsService;
import com.prinovan.moietcie.foliomodel.parser.FolioXmlReader;
import com.prinovan.moietcie.library.model.LibraryModel;
import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.model.FolioFactory;
import com.prinovan.moietcie.purchasing.PurchasingService;
import com.prinovan.moietcie.signal.SignalFactory;
import com.prinovan.moietcie.utils.StorageUtils;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Makes the operations, each with what it needs from the graph.
 */
@Singleton
public class OperationFactory {
	@Inject MainApplication _application;
	@Inject SignalFactory _signalFactory;
	@Inject SettingsService _settingsService;
	@Inject FolioFactory _folioFactory;
	@Inject FolioXmlReader _folioXmlReader;
	@Inject DownloadManager _downloadManager;
	@Inject StorageUtils _storageUtils;
	@Inject AuthenticationProvider _authenticationProvider;
	/**
	 * A provider, so the library model is looked up when a sign-in or sign-out is created rather
	 * than when this factory is injected.
	 */
	@Inject Provider<LibraryModel> _libraryModel;

	@Inject
	public OperationFactory() {
	}

	public LibraryUpdate createUpdate(LibraryModel libraryModel) {
		return new LibraryUpdate(libraryModel, _settingsService, _folioFactory, _signalFactory);
	}

	/**
	 * Signs in through the given provider, or the graph's when it is null.
	 */
	public SignIn createSignIn(String emailAddress, String password, AuthenticationProvider authenticationProvider) {
		return new SignIn(_libraryModel.get(), authenticationProvider != null ? authenticationProvider : _authenticationProvider,
				emailAddress, password, _signalFactory);
	}

	public SignOut createSignOut() {
		return new SignOut(_libraryModel.get(), _authenticationProvider, _signalFactory);
	}

	public Subscribe createSubscribe(LibraryModel libraryModel, String externalProductId, PurchasingService.PurchaseResponse purchaseResponse) {
		return new Subscribe(libraryModel, externalProductId, purchaseResponse, _signalFactory);
	}

	public FolioDownload createFolioDownload(Folio folio) {
		return new FolioDownload(folio, _downloadManager, _storageUtils, _folioXmlReader, _signalFactory);
	}

	public FolioParse createFolioParse(Folio folio, int startIndex) {
		// The application is the Context the parse uses to open article streams through its
		// content resolver.
		return new FolioParse(folio, startIndex, _application, _folioXmlReader, _signalFactory);
	}
}

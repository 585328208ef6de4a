/*
 * Builds Folio instances for code outside the model package, where Folio's constructors are
 * package-private. One method yields a folio with only the server listing; the other also applies
 * descriptor data through describe, which needs no modification key.
 */
package com.prinovan.moietcie.model;

import com.prinovan.moietcie.foliomodel.SupportedOrientations;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioFactory {
	@Inject
	public FolioFactory() {
	}

	/**
	 * A folio as the library server lists it.
	 */
	public Folio createFolio(String id, String title, int version, String coverUrl, String archiveUrl) {
		return new Folio(id, title, version, coverUrl, archiveUrl);
	}

	/**
	 * A folio as its Folio.xml describes it.
	 */
	public Folio createFolio(String id, String title, int version, SupportedOrientations supportedOrientations, boolean rightBinding, String rootUri, List<Article> articles) {
		// Cover and archive URLs stay null on this path; only id, title and version come with the
		// descriptor data.
		Folio folio = new Folio(id, title, version, null, null);
		folio.describe(supportedOrientations, rightBinding, rootUri, articles);
		return folio;
	}
}

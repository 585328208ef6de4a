/*
 * Singleton factory that builds a PreviewCachingStrategy for a given CoverGridView, passing along
 * the FolioPreviewProvider that injection sets on its package-private field.
 */
package com.prinovan.moietcie.library;

import com.prinovan.moietcie.library.preview.FolioPreviewProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PreviewCachingStrategyFactory
{

	public @Inject PreviewCachingStrategyFactory()
	{

	}

	public PreviewCachingStrategy create(CoverGridView pCoverGridView)
	{
		return new PreviewCachingStrategy(pCoverGridView, _folioPreviewProvider);
	}

	/*package*/@Inject FolioPreviewProvider _folioPreviewProvider;
}

package com.prinovan.moietcie.library;

import com.prinovan.moietcie.library.preview.FolioPreviewProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that creates instances of PreviewCachingStrategyFactory with
 * injected fields and method on the returned instance.
 */
public final class PreviewCachingStrategyFactory$$InjectAdapter
		extends Binding<PreviewCachingStrategyFactory> implements MembersInjector<PreviewCachingStrategyFactory>,
		Provider<PreviewCachingStrategyFactory>
{
	private Binding<FolioPreviewProvider> _folioPreviewProvider;

	public PreviewCachingStrategyFactory$$InjectAdapter()
	{
		// Registered under both the plain and the "members/" key; true marks it a singleton,
		// matching the class annotation.
		super("com.prinovan.moietcie.library.PreviewCachingStrategyFactory",
				"members/com.prinovan.moietcie.library.PreviewCachingStrategyFactory", true,
				PreviewCachingStrategyFactory.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time according
	 * to their dependency graph.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker pLinker)
	{
		// The string must equal the key FolioPreviewProvider is bound under, or linking fails.
		_folioPreviewProvider = (Binding<FolioPreviewProvider>) pLinker.requestBinding(
				"com.prinovan.moietcie.library.preview.FolioPreviewProvider",
				PreviewCachingStrategyFactory.class);
	}

	/**
	 * Used internally to collect dependencies for entry point classes. Keys
	 * must be a set of injected members. Injectable values may be deeply
	 * injected (such as with the @Inject annotation), may be directly injected
	 * (such as when using the @Provides annotation), or may provide static
	 * injection (such as with the @Inject annotation on the static member
	 * field).
	 */
	@Override
	public void getDependencies(Set<Binding<?>> pGetBindings, Set<Binding<?>> pInjectMembersBindings)
	{
		// Only a field dependency; the constructor takes no arguments, so the get set stays empty.
		pInjectMembersBindings.add(_folioPreviewProvider);
	}

	@Override
	public PreviewCachingStrategyFactory get()
	{
		// The field is still null here; injectMembers sets it just after construction.
		final PreviewCachingStrategyFactory result = new PreviewCachingStrategyFactory();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(PreviewCachingStrategyFactory pObject)
	{
		pObject._folioPreviewProvider = _folioPreviewProvider.get();
	}
}

/*
 * Supplies ContentFactory instances for Dagger: it calls the no-argument constructor, then assigns
 * the seven injected fields from bindings held here. The linker must call attach before get or
 * injectMembers. Until attach runs, each binding field is null and injection would throw a
 * NullPointerException. getDependencies reports those same bindings as field-injection
 * dependencies so the graph can link them.
 */
package com.prinovan.moietcie.content;

import com.prinovan.moietcie.folioview.controller.FolioViewUtils;
import com.prinovan.moietcie.folioview.model.FolioViewModel;
import com.prinovan.moietcie.image.BitmapFactory;
import com.prinovan.moietcie.pdf.PdfManager;
import com.prinovan.moietcie.signal.SignalFactory;
import com.prinovan.moietcie.utils.ActivityLifecycleService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code ContentFactory}'s constructor and injected fields.
 */
public final class ContentFactory$$InjectAdapter extends Binding<ContentFactory> implements MembersInjector<ContentFactory>, Provider<ContentFactory>
{
    /**
     * Each binding's get is called once per injection; whether it hands back a shared instance is
     * up to that binding.
     */
    private Binding<ActivityLifecycleService> _activityLifecycleService;
    private Binding<BitmapFactory> _bitmapFactory;
    private Binding<FolioViewModel> _folioViewModel;
    private Binding<FolioViewUtils> _folioViewUtils;
    private Binding<PdfManager> _pdfManager;
    private Binding<RendererFactory> _rendererFactory;
    private Binding<SignalFactory> _signalFactory;

    @SuppressWarnings("unchecked")
    public ContentFactory$$InjectAdapter()
    {
        // The first key provides the type and the second injects its members. The true flag marks
        // the binding singleton, matching the class's @Singleton. ContentFactory.class is recorded
        // as what requires it.
        super("com.prinovan.moietcie.content.ContentFactory", "members/com.prinovan.moietcie.content.ContentFactory", true, ContentFactory.class);
    }

    /**
     * Requests the bindings of the injected fields from the linker.
     */
    @SuppressWarnings("unchecked")
    @Override public void attach(final Linker linker)
    {
        // requestBinding is keyed by the fully qualified type name and returns a raw Binding,
        // hence the unchecked casts suppressed above.
        _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("com.prinovan.moietcie.content.RendererFactory", ContentFactory.class);
        _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding("com.prinovan.moietcie.folioview.controller.FolioViewUtils", ContentFactory.class);
        _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("com.prinovan.moietcie.image.BitmapFactory", ContentFactory.class);
        _pdfManager = (Binding<PdfManager>) linker.requestBinding("com.prinovan.moietcie.pdf.PdfManager", ContentFactory.class);
        _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("com.prinovan.moietcie.folioview.model.FolioViewModel", ContentFactory.class);
        _signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.prinovan.moietcie.signal.SignalFactory", ContentFactory.class);
        _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding("com.prinovan.moietcie.utils.ActivityLifecycleService", ContentFactory.class);
    }

    /**
     * Reports the bindings needed to inject the fields.
     */
    @Override public void getDependencies(final Set<Binding<?>> getBindings, final Set<Binding<?>> injectMembersBindings)
    {
        // Only the members set is filled: the constructor takes no arguments, so getBindings stays
        // empty.
        injectMembersBindings.add(_rendererFactory);
        injectMembersBindings.add(_folioViewUtils);
        injectMembersBindings.add(_bitmapFactory);
        injectMembersBindings.add(_pdfManager);
        injectMembersBindings.add(_folioViewModel);
        injectMembersBindings.add(_signalFactory);
        injectMembersBindings.add(_activityLifecycleService);
    }

    @Override public ContentFactory get()
    {
        // The no-argument constructor leaves every injected field null, so injectMembers must run
        // before the instance is handed out.
        final ContentFactory result = new ContentFactory();
        injectMembers(result);
        return result;
    }

    @Override public void injectMembers(final ContentFactory object)
    {
        // Fields are assigned directly, which works because they are package-private and this
        // adapter sits in the same package as ContentFactory.
        object._rendererFactory = _rendererFactory.get();
        object._folioViewUtils = _folioViewUtils.get();
        object._bitmapFactory = _bitmapFactory.get();
        object._pdfManager = _pdfManager.get();
        object._folioViewModel = _folioViewModel.get();
        object._signalFactory = _signalFactory.get();
        object._activityLifecycleService = _activityLifecycleService.get();
    }
}

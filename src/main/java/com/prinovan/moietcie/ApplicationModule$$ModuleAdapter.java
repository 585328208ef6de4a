/*
 * Lets Dagger read ApplicationModule without reflection. It lists the module's member-injection
 * targets as string keys and its static-injection classes. It also puts one Binding per @Provides
 * method into the graph's map, keyed by the provided type's fully qualified name. Each nested
 * adapter keeps the module instance, and its get() calls the matching provider method. Adapters
 * whose provider takes arguments follow a set order: attach() receives a Linker to look up a
 * Binding for each argument, getDependencies() reports those bindings for graph checks, and get()
 * reads them. Keys must match type names exactly, or requests for that type find no binding.
 */
package com.prinovan.moietcie;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.adobe.reader.ARApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prinovan.moietcie.auth.AuthenticationProvider;
import com.prinovan.moietcie.configuration.SettingsService;
import com.prinovan.moietcie.content.overlays.AnimatorSetFactory;
import com.prinovan.moietcie.folioview.controller.FolioViewUtils;
import com.prinovan.moietcie.image.BitmapFactory;
import com.prinovan.moietcie.library.operation.BaseFolioDownload;
import com.prinovan.moietcie.library.operation.BaseSectionDownload;
import com.prinovan.moietcie.library.operation.DownloadManager;
import com.prinovan.moietcie.library.operation.FolioArchive;
import com.prinovan.moietcie.model.Article;
import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.model.OtherFolioPart;
import com.prinovan.moietcie.model.Section;
import com.prinovan.moietcie.model.Subscription;
import com.prinovan.moietcie.pdf.MuPdfLibrary;
import com.prinovan.moietcie.persistence.ApplicationOpenHelper;
import com.prinovan.moietcie.signal.collection.SignalingArrayList;
import com.prinovan.moietcie.signal.collection.SignalingHashMap;

import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link ApplicationModule}.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Empty, so no other module is pulled into the graph along with this one.
   */
  private static final Class<?>[] INCLUDES = new Class<?>[] {

  };

  /**
   * Each entry is "members/" plus a fully qualified class name, the key under which the graph
   * injects that class's fields. Nested classes use '$', as in
   * OverlayActionTasks$OpenLinkActionTask. ObjectGraph.inject accepts only the types listed here
   * as entry points.
   */
  private static final String[] INJECTS = new String[] {
    "members/com.prinovan.moietcie.utils.ActivityLifecycleService",
    "members/com.prinovan.moietcie.utils.AlertUtils",
    "members/com.prinovan.moietcie.analytics.AnalyticsAppStartCloseMonitor",
    "members/com.prinovan.moietcie.jsapi.AnalyticsApi",
    "members/com.prinovan.moietcie.analytics.AnalyticsFolioController",
    "members/com.prinovan.moietcie.analytics.AnalyticsOverlayTrackingMonitor",
    "members/com.prinovan.moietcie.persistence.ApplicationOpenHelper",
    "members/com.prinovan.moietcie.model.Article",
    "members/com.prinovan.moietcie.folioview.controller.ArticleContentViewController",
    "members/com.prinovan.moietcie.folioview.view.ArticleInfoView",
    "members/com.prinovan.moietcie.library.operation.ArticleParse",
    "members/com.prinovan.moietcie.folioview.controller.ArticleViewController",
    "members/com.prinovan.moietcie.content.AssetView",
    "members/com.prinovan.moietcie.auth.AuthenticationFragment",
    "members/com.prinovan.moietcie.auth.AuthenticationHandler",
    "members/com.prinovan.moietcie.auth.AuthenticationHandlerFactory",
    "members/com.prinovan.moietcie.auth.AuthProgressDialogFactory",
    "members/com.prinovan.moietcie.content.overlays.BackgroundAudioService",
    "members/com.prinovan.moietcie.utils.concurrent.BackgroundExecutor",
    "members/com.prinovan.moietcie.image.BitmapFactory",
    "members/com.prinovan.moietcie.image.BitmapPool",
    "members/com.prinovan.moietcie.utils.BitmapUtils",
    "members/com.prinovan.moietcie.content.overlays.ButtonOverlayView",
    "members/com.prinovan.moietcie.configuration.SettingsService",
    "members/com.prinovan.moietcie.content.ContentFactory",
    "members/com.prinovan.moietcie.content.delegates.ContentLifecycleDelegateFactory",
    "members/com.prinovan.moietcie.folioview.model.ContentViewModel",
    "members/com.prinovan.moietcie.library.CoverGridView",
    "members/com.prinovan.moietcie.library.CoverView",
    "members/com.prinovan.moietcie.content.overlays.CrossfadeOverlayView",
    "members/com.prinovan.moietcie.content.CrossfadeView",
    "members/com.prinovan.moietcie.content.overlays.CustomVideoControls",
    "members/com.prinovan.moietcie.content.overlays.CustomVideoView",
    "members/com.prinovan.moietcie.jsapi.DeviceApi",
    "members/com.prinovan.moietcie.jsapi.ConfigurationApi",
    "members/com.prinovan.moietcie.utils.DeviceUtils",
    "members/com.prinovan.moietcie.jsapi.DialogApi",
    "members/com.prinovan.moietcie.entitlement.DirectEntitlementParser",
    "members/com.prinovan.moietcie.entitlement.DirectEntitlementService",
    "members/com.prinovan.moietcie.distribution.DistributionService",
    "members/com.prinovan.moietcie.webview.DpsAbstractWebView",
    "members/com.prinovan.moietcie.webview.DpsWebViewClient",
    "members/com.prinovan.moietcie.webview.DpsWebViewGestureListener",
    "members/com.prinovan.moietcie.webview.DpsWebViewJavascriptInterface",
    "members/com.prinovan.moietcie.library.EntitlementBannerView",
    "members/com.prinovan.moietcie.entitlement.EntitlementService",
    "members/com.prinovan.moietcie.entitlement.EntitlementXmlParser",
    "members/com.prinovan.moietcie.utils.ExternalIntentHandler",
    "members/com.prinovan.moietcie.utils.FileUtils",
    "members/com.prinovan.moietcie.model.Folio",
    "members/com.prinovan.moietcie.folioview.FolioActivity",
    "members/com.prinovan.moietcie.library.operation.FolioArchive",
    "members/com.prinovan.moietcie.utils.FolioDescriptorUtils",
    "members/com.prinovan.moietcie.model.FolioFactory",
    "members/com.prinovan.moietcie.jsapi.FolioDataApi",
    "members/com.prinovan.moietcie.library.operation.FolioDownload",
    "members/com.prinovan.moietcie.library.FolioOpenController",
    "members/com.prinovan.moietcie.library.operation.FolioParse",
    "members/com.prinovan.moietcie.library.preview.FolioPreviewProvider",
    "members/com.prinovan.moietcie.library.preview.FolioPreviewProviderDependencyFactory",
    "members/com.prinovan.moietcie.library.operation.FolioPurchase",
    "members/com.prinovan.moietcie.library.operation.FolioUpdate",
    "members/com.prinovan.moietcie.folioview.controller.FolioViewController",
    "members/com.prinovan.moietcie.folioview.model.FolioViewModel",
    "members/com.prinovan.moietcie.folioview.controller.FolioViewUtils",
    "members/com.prinovan.moietcie.foliomodel.parser.FolioXmlReader",
    "members/com.prinovan.moietcie.library.operation.GetFolioInfo",
    "members/com.prinovan.moietcie.content.overlays.FullscreenCustomVideoControls",
    "members/com.prinovan.moietcie.content.overlays.FullscreenVideoActivity",
    "members/com.prinovan.moietcie.HtmlLibraryFragment",
    "members/com.prinovan.moietcie.library.HtmlLibraryView",
    "members/com.prinovan.moietcie.content.HtmlAssetView",
    "members/com.prinovan.moietcie.net.HttpUrlConnectionFactory",
    "members/com.prinovan.moietcie.utils.HttpUtils",
    "members/com.prinovan.moietcie.content.overlays.ImageOverlayView",
    "members/com.prinovan.moietcie.content.overlays.ImagePanOverlayView",
    "members/com.prinovan.moietcie.content.overlays.ImageSequenceOverlayView",
    "members/com.prinovan.moietcie.webview.JavascriptEventToViewerGesture",
    "members/com.prinovan.moietcie.jsapi.JsApiMediator",
    "members/com.prinovan.moietcie.utils.JsonUtils",
    "members/com.prinovan.moietcie.LibraryActivity",
    "members/com.prinovan.moietcie.jsapi.LibraryApi",
    "members/com.prinovan.moietcie.jsapi.LibraryApiMediator",
    "members/com.prinovan.moietcie.library.model.LibraryModel",
    "members/com.prinovan.moietcie.library.operation.LibraryUpdate",
    "members/com.prinovan.moietcie.library.model.LibraryViewModel",
    "members/com.prinovan.moietcie.library.operation.LoadPreview",
    "members/com.prinovan.moietcie.logging.LoggingService",
    "members/com.prinovan.moietcie.content.MediaPlaybackManager",
    "members/com.prinovan.moietcie.utils.MediaUtils",
    "members/com.prinovan.moietcie.content.MemoryManager",
    "members/com.prinovan.moietcie.persistence.ModelObjectCache",
    "members/com.prinovan.moietcie.content.overlays.MultiStateOverlayView",
    "members/com.prinovan.moietcie.NativeLibraryFragment",
    "members/com.prinovan.moietcie.folioview.controller.NavigationController",
    "members/com.prinovan.moietcie.utils.NetworkUtils",
    "members/com.prinovan.moietcie.utils.NotificationHelper",
    "members/com.prinovan.moietcie.analytics.OmnitureTracker",
    "members/com.prinovan.moietcie.library.operation.OperationFactory",
    "members/com.prinovan.moietcie.library.operation.OperationManager",
    "members/com.prinovan.moietcie.model.OtherFolioPart",
    "members/com.prinovan.moietcie.content.overlays.binding.OverlayActionTasks$OpenLinkActionTask",
    "members/com.prinovan.moietcie.content.overlays.binding.OverlayActionTasks$ParallelActionTask",
    "members/com.prinovan.moietcie.content.overlays.binding.OverlayBindingActionService",
    "members/com.prinovan.moietcie.analytics.overlays.OverlayStartTracker",
    "members/com.prinovan.moietcie.analytics.overlays.OverlayTracker",
    "members/com.prinovan.moietcie.library.operation.PartDownload",
    "members/com.prinovan.moietcie.pdf.PdfManager",
    "members/com.prinovan.moietcie.persistence.PersistenceManager",
    "members/com.prinovan.moietcie.library.operation.PersistenceUtils",
    "members/com.prinovan.moietcie.library.PreviewCachingStrategyFactory",
    "members/com.prinovan.moietcie.utils.PreferencesService",
    "members/com.prinovan.moietcie.purchasing.PurchasingServiceFactory",
    "members/com.prinovan.moietcie.jsapi.ReadingApi",
    "members/com.prinovan.moietcie.jsapi.ReadingApiMediator",
    "members/com.prinovan.moietcie.library.operation.RegisterReceipt",
    "members/com.prinovan.moietcie.content.RendererFactory",
    "members/com.prinovan.moietcie.utils.RenditionUtils",
    "members/com.prinovan.moietcie.content.overlays.ScrollableFrameOverlayView",
    "members/com.prinovan.moietcie.utils.factories.ScrollerFactory",
    "members/com.prinovan.moietcie.folioview.view.ScrollView2D",
    "members/com.prinovan.moietcie.placeholder.SdcardBrowserActivity",
    "members/com.adobe.dps.sdk.ViewerSdkService$SdkBinder",
    "members/com.prinovan.moietcie.model.Section",
    "members/com.prinovan.moietcie.library.operation.SectionDownload",
    "members/com.prinovan.moietcie.library.operation.SectionUpdate",
    "members/com.prinovan.moietcie.library.settings.SettingsActivity",
    "members/com.prinovan.moietcie.jsapi.SettingsApi",
    "members/com.prinovan.moietcie.library.settings.SettingsFragment",
    "members/com.prinovan.moietcie.utils.SharedPreferencesFactory",
    "members/com.prinovan.moietcie.signal.SignalFactory",
    "members/com.prinovan.moietcie.library.operation.SignIn",
    "members/com.prinovan.moietcie.library.operation.SignOut",
    "members/com.prinovan.moietcie.utils.StorageLocation",
    "members/com.prinovan.moietcie.utils.StorageLocationFactory",
    "members/com.prinovan.moietcie.library.settings.StorageSelectorFragment",
    "members/com.nostra13.universalimageloader.utils.StorageUtils",
    "members/com.prinovan.moietcie.webview.InAppBrowserFragment",
    "members/com.prinovan.moietcie.content.overlays.SlideshowAnimator",
    "members/com.prinovan.moietcie.library.operation.StackDownloadManager",
    "members/com.prinovan.moietcie.utils.factories.StreamFactory",
    "members/com.prinovan.moietcie.model.Subscription",
    "members/com.prinovan.moietcie.library.operation.Subscribe",
    "members/com.prinovan.moietcie.jsapi.TransactionApi",
    "members/com.prinovan.moietcie.utils.concurrent.ThreadUtils",
    "members/com.prinovan.moietcie.folioview.toc.TocListAdapter",
    "members/com.prinovan.moietcie.folioview.toc.TocListView",
    "members/com.prinovan.moietcie.folioview.toc.TocListItemView",
    "members/com.prinovan.moietcie.analytics.TrackerService",
    "members/com.prinovan.moietcie.analytics.TrackerServiceUtils",
    "members/android.support.v4.util.TimeUtils",
    "members/com.prinovan.moietcie.persistence.UpgradeHelper",
    "members/com.prinovan.moietcie.analytics.overlays.VideoOverlayTracker",
    "members/com.prinovan.moietcie.content.overlays.VideoOverlayView",
    "members/com.prinovan.moietcie.folioview.model.VideoOverlayViewModel",
    "members/com.prinovan.moietcie.folioview.controller.ViewControllerFactory",
    "members/com.adobe.dps.sdk.ViewerSdkService",
    "members/com.prinovan.moietcie.utils.factories.ViewFactory",
    "members/com.prinovan.moietcie.library.operation.ViewFolio",
    "members/com.prinovan.moietcie.content.overlays.web.WebOverlayView",
    "members/com.prinovan.moietcie.WebViewActivity",
    "members/com.prinovan.moietcie.web.WebViewUtils",
  };

  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
    BitmapFactory.class,
    FolioViewUtils.class,
    BaseFolioDownload.class,
    BaseSectionDownload.class,
    FolioArchive.class,
    Article.class,
    Folio.class,
    MuPdfLibrary.class,
    OtherFolioPart.class,
    Section.class,
    SignalingHashMap.class,
    SignalingArrayList.class,
    Subscription.class,
    ARApp.class,
  };

  public ApplicationModule$$ModuleAdapter() {
    // Arguments in order: the entry-point keys, the static-injection classes, overrides false, no
    // included modules, complete true and library true. Overrides false means these bindings may
    // not replace others. Complete true means every dependency must be bound within the graph.
    // Library true means bindings that no entry point uses are not reported.
    super(INJECTS, STATIC_INJECTIONS,
        false, INCLUDES, true, true);
  }

  /**
   * Builds a module with the no-argument constructor, which leaves _app null. The providers that
   * read _app give a result only when the graph is instead handed an instance made with the
   * application.
   */
  @Override protected ApplicationModule newModule() {
    return new ApplicationModule();
  }

  @Override public void getBindings(Map<String, Binding<?>> map) {
    // Application, MainApplication and Context are three separate keys that all resolve to the
    // same stored application object.
    map.put("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    map.put("com.prinovan.moietcie.MainApplication", new ProvideMainApplicationProvidesAdapter(module));
    map.put("android.content.Context", new ProvideContextProvidesAdapter(module));
    // Classes injected with an ObjectGraph receive the graph the application stores, through
    // provideGraph.
    map.put("dagger.ObjectGraph", new ProvideGraphProvidesAdapter(module));
    map.put("android.content.res.Resources", new ProvideResourcesProvidesAdapter(module));
    // Keyed by the concrete helper class, so only requests for ApplicationOpenHelper itself
    // resolve here.
    map.put("com.prinovan.moietcie.persistence.ApplicationOpenHelper", new ProvidesApplicationOpenHelperProvidesAdapter(module));
    // Keyed by the DownloadManager interface, so a request for StackDownloadManager by its own
    // class name does not use this binding.
    map.put("com.prinovan.moietcie.library.operation.DownloadManager", new ProvideDownloadManagerProvidesAdapter(module));
    map.put("com.prinovan.moietcie.content.overlays.AnimatorSetFactory", new ProvideAnimatorSetFactoryProvidesAdapter(module));
    map.put("android.net.ConnectivityManager", new ProvideConnectivityManagerProvidesAdapter(module));
    // Keyed by the AuthenticationProvider type. Callers get whichever of the two backends
    // provideAuthenticationProvider picked, without naming either one.
    map.put("com.prinovan.moietcie.auth.AuthenticationProvider", new ProvideAuthenticationProviderProvidesAdapter(module));
    map.put("com.nostra13.universalimageloader.core.ImageLoader", new ProvideImageLoaderProvidesAdapter(module));
    map.put("java.util.concurrent.ScheduledExecutorService", new ProvideScheduledExecutorProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideApplicationProvidesAdapter extends Binding<Application>
      implements Provider<Application> {
    /**
     * The module whose provideApplication() answers every request. It is final, so this binding
     * always reads the same module.
     */
    private final ApplicationModule module;

    public ProvideApplicationProvidesAdapter(ApplicationModule module) {
      // Key "android.app.Application", no members key (null), not singleton (false), and the
      // provider method's name, which the graph uses in messages tracing where a binding came
      // from.
      super("android.app.Application", null, false, "com.prinovan.moietcie.ApplicationModule.provideApplication()");
      this.module = module;
      // Marks the binding as library, so the graph does not flag it as unused when no entry point
      // needs an Application.
      setLibrary(true);
    }

    /**
     * Nothing is cached here because the binding is not singleton. provideApplication still
     * returns the same object on every call.
     */
    @Override public Application get() {
      return module.provideApplication();
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideMainApplicationProvidesAdapter extends Binding<MainApplication>
      implements Provider<MainApplication> {
    private final ApplicationModule module;

    public ProvideMainApplicationProvidesAdapter(ApplicationModule module) {
      // Keyed by the concrete MainApplication name, separate from the Application key, so each
      // type must be requested under its own name.
      super("com.prinovan.moietcie.MainApplication", null, false, "com.prinovan.moietcie.ApplicationModule.provideMainApplication()");
      this.module = module;
      setLibrary(true);
    }

    @Override public MainApplication get() {
      // Returns _app, the same object the Application and Context bindings hand out.
      return module.provideMainApplication();
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideContextProvidesAdapter extends Binding<Context>
      implements Provider<Context> {
    private final ApplicationModule module;

    public ProvideContextProvidesAdapter(ApplicationModule module) {
      // Not singleton; each get() returns _app again, which is always the same object.
      super("android.content.Context", null, false, "com.prinovan.moietcie.ApplicationModule.provideContext()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      // This is the binding the open-helper adapter links to for its appContext argument.
      return module.provideContext();
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideGraphProvidesAdapter extends Binding<ObjectGraph>
      implements Provider<ObjectGraph> {
    private final ApplicationModule module;

    public ProvideGraphProvidesAdapter(ApplicationModule module) {
      // Not singleton, so each request re-reads the application's current graph rather than
      // keeping the first one returned.
      super("dagger.ObjectGraph", null, false, "com.prinovan.moietcie.ApplicationModule.provideGraph()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ObjectGraph get() {
      // Delegates to provideGraph, which calls _app.getApplicationGraph() at request time.
      return module.provideGraph();
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideResourcesProvidesAdapter extends Binding<Resources>
      implements Provider<Resources> {
    private final ApplicationModule module;

    public ProvideResourcesProvidesAdapter(ApplicationModule module) {
      // Not singleton; each request asks the application for its Resources again.
      super("android.content.res.Resources", null, false, "com.prinovan.moietcie.ApplicationModule.provideResources()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Resources get() {
      // Returns the application's Resources, never an activity's.
      return module.provideResources();
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvidesApplicationOpenHelperProvidesAdapter extends Binding<ApplicationOpenHelper>
      implements Provider<ApplicationOpenHelper> {
    private final ApplicationModule module;
    /**
     * Binding for the Context argument. It is null until attach() runs, so get() must not be
     * called before the graph links this binding.
     */
    private Binding<Context> appContext;

    public ProvidesApplicationOpenHelperProvidesAdapter(ApplicationModule module) {
      // The singleton flag is true here. The graph caches the first helper returned and reuses it,
      // instead of calling providesApplicationOpenHelper again.
      super("com.prinovan.moietcie.persistence.ApplicationOpenHelper", null, true, "com.prinovan.moietcie.ApplicationModule.providesApplicationOpenHelper()");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Looks up the Context binding by its key, naming ApplicationModule as the requester for error
     * messages. Within this module, that key is served by ProvideContextProvidesAdapter.
     */
    @Override public void attach(Linker linker) {
      appContext = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class);
    }

    /**
     * Reports Context as a get-dependency, so the graph can check that it is bound and link it
     * first. The members-injection set stays empty because the helper's fields are injected inside
     * the provider method, not through this binding.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(appContext);
    }

    @Override public ApplicationOpenHelper get() {
      // Fetches the Context from its binding, which is the application, and passes it on as
      // appContext.
      return module.providesApplicationOpenHelper(appContext.get());
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideDownloadManagerProvidesAdapter extends Binding<DownloadManager>
      implements Provider<DownloadManager> {
    private final ApplicationModule module;

    public ProvideDownloadManagerProvidesAdapter(ApplicationModule module) {
      // Singleton flag true, so the graph keeps one StackDownloadManager and hands it to every
      // request.
      super("com.prinovan.moietcie.library.operation.DownloadManager", null, true, "com.prinovan.moietcie.ApplicationModule.provideDownloadManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override public DownloadManager get() {
      // provideDownloadManager builds a new StackDownloadManager on every call. The graph's
      // singleton caching is what keeps only one in use.
      return module.provideDownloadManager();
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideAnimatorSetFactoryProvidesAdapter extends Binding<AnimatorSetFactory>
      implements Provider<AnimatorSetFactory> {
    private final ApplicationModule module;

    public ProvideAnimatorSetFactoryProvidesAdapter(ApplicationModule module) {
      // Singleton flag true: one AnimatorSetFactory per graph.
      super("com.prinovan.moietcie.content.overlays.AnimatorSetFactory", null, true, "com.prinovan.moietcie.ApplicationModule.provideAnimatorSetFactory()");
      this.module = module;
      setLibrary(true);
    }

    @Override public AnimatorSetFactory get() {
      // Needs no other binding, so this adapter has no attach() or getDependencies().
      return module.provideAnimatorSetFactory();
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideConnectivityManagerProvidesAdapter extends Binding<ConnectivityManager>
      implements Provider<ConnectivityManager> {
    private final ApplicationModule module;

    public ProvideConnectivityManagerProvidesAdapter(ApplicationModule module) {
      // Singleton flag true, so the system service is looked up once and the same
      // ConnectivityManager is reused.
      super("android.net.ConnectivityManager", null, true, "com.prinovan.moietcie.ApplicationModule.provideConnectivityManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ConnectivityManager get() {
      // Takes no argument from the graph; the provider reads the static application context
      // itself.
      return module.provideConnectivityManager();
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideAuthenticationProviderProvidesAdapter extends Binding<AuthenticationProvider>
      implements Provider<AuthenticationProvider> {
    private final ApplicationModule module;
    /**
     * Binding for the SettingsService argument. It is set in attach() and read on each get().
     */
    private Binding<SettingsService> settingsService;

    public ProvideAuthenticationProviderProvidesAdapter(ApplicationModule module) {
      // Singleton flag true, so the backend picked at the first request is reused afterward.
      super("com.prinovan.moietcie.auth.AuthenticationProvider", null, true, "com.prinovan.moietcie.ApplicationModule.provideAuthenticationProvider()");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Asks the linker for SettingsService by its fully qualified name. The graph must hold a
      // binding for that key, or linking fails because the module is marked complete.
      settingsService = (Binding<SettingsService>) linker.requestBinding("com.prinovan.moietcie.configuration.SettingsService", ApplicationModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports SettingsService as the only dependency, so the graph links it before this binding
      // is used.
      getBindings.add(settingsService);
    }

    @Override public AuthenticationProvider get() {
      // Reads the SettingsService at call time and passes it to the provider. Because of the
      // singleton flag, the provider normally runs once per graph.
      return module.provideAuthenticationProvider(settingsService.get());
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideImageLoaderProvidesAdapter extends Binding<ImageLoader>
      implements Provider<ImageLoader> {
    private final ApplicationModule module;

    public ProvideImageLoaderProvidesAdapter(ApplicationModule module) {
      // Singleton flag true, so ImageLoader.init runs with this configuration only once per graph.
      super("com.nostra13.universalimageloader.core.ImageLoader", null, true, "com.prinovan.moietcie.ApplicationModule.provideImageLoader()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ImageLoader get() {
      // Each direct call would reconfigure the shared ImageLoader. Going through the graph's
      // singleton caching avoids that.
      return module.provideImageLoader();
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideScheduledExecutorProvidesAdapter extends Binding<ScheduledExecutorService>
      implements Provider<ScheduledExecutorService> {
    private final ApplicationModule module;

    public ProvideScheduledExecutorProvidesAdapter(ApplicationModule module) {
      // Singleton flag true, so the graph creates one six-thread pool and shares it.
      super("java.util.concurrent.ScheduledExecutorService", null, true, "com.prinovan.moietcie.ApplicationModule.provideScheduledExecutor()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ScheduledExecutorService get() {
      // provideScheduledExecutor makes a new pool on every call. Only the graph's singleton
      // caching keeps this to a single pool.
      return module.provideScheduledExecutor();
    }
  }
}

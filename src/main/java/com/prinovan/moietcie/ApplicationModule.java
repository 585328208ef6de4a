/*
 * Builds the app-wide Dagger object graph from the application object and makes the shared
 * services that need custom setup. The injects list names every class the graph may fill through
 * members injection. The staticInjections list names classes whose static fields the graph fills.
 * Most providers read the MainApplication held in _app, so the module must be built with that
 * application. provideGraph, providesApplicationOpenHelper and provideAuthenticationProvider also
 * call back into the graph the application stores, so they only work once the application has
 * created and kept that graph. Singleton providers run once per graph, and every injection shares
 * their result.
 */
package com.prinovan.moietcie;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.adobe.dps.sdk.ViewerSdkService;
import com.adobe.reader.ARApp;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.prinovan.moietcie.analytics.AnalyticsAppStartCloseMonitor;
import com.prinovan.moietcie.analytics.AnalyticsFolioController;
import com.prinovan.moietcie.analytics.AnalyticsOverlayTrackingMonitor;
import com.prinovan.moietcie.analytics.OmnitureTracker;
import com.prinovan.moietcie.analytics.TrackerService;
import com.prinovan.moietcie.analytics.TrackerServiceUtils;
import com.prinovan.moietcie.analytics.overlays.OverlayStartTracker;
import com.prinovan.moietcie.analytics.overlays.OverlayTracker;
import com.prinovan.moietcie.analytics.overlays.VideoOverlayTracker;
import com.prinovan.moietcie.auth.AuthProgressDialogFactory;
import com.prinovan.moietcie.auth.AuthenticationFragment;
import com.prinovan.moietcie.auth.AuthenticationHandler;
import com.prinovan.moietcie.auth.AuthenticationHandlerFactory;
import com.prinovan.moietcie.auth.AuthenticationProvider;
import com.prinovan.moietcie.configuration.SettingsService;
import com.prinovan.moietcie.content.AssetView;
import com.prinovan.moietcie.content.ContentFactory;
import com.prinovan.moietcie.content.CrossfadeView;
import com.prinovan.moietcie.content.HtmlAssetView;
import com.prinovan.moietcie.content.MediaPlaybackManager;
import com.prinovan.moietcie.content.MemoryManager;
import com.prinovan.moietcie.content.RendererFactory;
import com.prinovan.moietcie.content.delegates.ContentLifecycleDelegateFactory;
import com.prinovan.moietcie.content.overlays.AnimatorSetFactory;
import com.prinovan.moietcie.content.overlays.BackgroundAudioService;
import com.prinovan.moietcie.content.overlays.ButtonOverlayView;
import com.prinovan.moietcie.content.overlays.CrossfadeOverlayView;
import com.prinovan.moietcie.content.overlays.CustomVideoControls;
import com.prinovan.moietcie.content.overlays.CustomVideoView;
import com.prinovan.moietcie.content.overlays.FullscreenCustomVideoControls;
import com.prinovan.moietcie.content.overlays.FullscreenVideoActivity;
import com.prinovan.moietcie.content.overlays.ImageOverlayView;
import com.prinovan.moietcie.content.overlays.ImagePanOverlayView;
import com.prinovan.moietcie.content.overlays.ImageSequenceOverlayView;
import com.prinovan.moietcie.content.overlays.MultiStateOverlayView;
import com.prinovan.moietcie.content.overlays.ScrollableFrameOverlayView;
import com.prinovan.moietcie.content.overlays.SlideshowAnimator;
import com.prinovan.moietcie.content.overlays.VideoOverlayView;
import com.prinovan.moietcie.content.overlays.binding.OverlayActionTasks;
import com.prinovan.moietcie.content.overlays.binding.OverlayBindingActionService;
import com.prinovan.moietcie.content.overlays.web.WebOverlayView;
import com.prinovan.moietcie.distribution.DistributionService;
import com.prinovan.moietcie.entitlement.DirectEntitlementParser;
import com.prinovan.moietcie.entitlement.DirectEntitlementService;
import com.prinovan.moietcie.entitlement.EntitlementService;
import com.prinovan.moietcie.entitlement.EntitlementXmlParser;
import com.prinovan.moietcie.foliomodel.parser.FolioXmlReader;
import com.prinovan.moietcie.folioview.FolioActivity;
import com.prinovan.moietcie.folioview.controller.ArticleContentViewController;
import com.prinovan.moietcie.folioview.controller.ArticleViewController;
import com.prinovan.moietcie.folioview.controller.FolioViewController;
import com.prinovan.moietcie.folioview.controller.FolioViewUtils;
import com.prinovan.moietcie.folioview.controller.NavigationController;
import com.prinovan.moietcie.folioview.controller.ViewControllerFactory;
import com.prinovan.moietcie.folioview.model.ContentViewModel;
import com.prinovan.moietcie.folioview.model.FolioViewModel;
import com.prinovan.moietcie.folioview.model.VideoOverlayViewModel;
import com.prinovan.moietcie.folioview.toc.TocListAdapter;
import com.prinovan.moietcie.folioview.toc.TocListItemView;
import com.prinovan.moietcie.folioview.toc.TocListView;
import com.prinovan.moietcie.folioview.view.ArticleInfoView;
import com.prinovan.moietcie.folioview.view.ScrollView2D;
import com.prinovan.moietcie.image.BitmapFactory;
import com.prinovan.moietcie.image.BitmapPool;
import com.prinovan.moietcie.jsapi.AnalyticsApi;
import com.prinovan.moietcie.jsapi.ConfigurationApi;
import com.prinovan.moietcie.jsapi.DeviceApi;
import com.prinovan.moietcie.jsapi.DialogApi;
import com.prinovan.moietcie.jsapi.FolioDataApi;
import com.prinovan.moietcie.jsapi.JsApiMediator;
import com.prinovan.moietcie.jsapi.LibraryApi;
import com.prinovan.moietcie.jsapi.LibraryApiMediator;
import com.prinovan.moietcie.jsapi.ReadingApi;
import com.prinovan.moietcie.jsapi.ReadingApiMediator;
import com.prinovan.moietcie.jsapi.SettingsApi;
import com.prinovan.moietcie.jsapi.TransactionApi;
import com.prinovan.moietcie.library.CoverGridView;
import com.prinovan.moietcie.library.CoverView;
import com.prinovan.moietcie.library.EntitlementBannerView;
import com.prinovan.moietcie.library.FolioOpenController;
import com.prinovan.moietcie.library.HtmlLibraryView;
import com.prinovan.moietcie.library.PreviewCachingStrategyFactory;
import com.prinovan.moietcie.library.model.LibraryModel;
import com.prinovan.moietcie.library.model.LibraryViewModel;
import com.prinovan.moietcie.library.operation.ArticleParse;
import com.prinovan.moietcie.library.operation.BaseFolioDownload;
import com.prinovan.moietcie.library.operation.BaseSectionDownload;
import com.prinovan.moietcie.library.operation.DownloadManager;
import com.prinovan.moietcie.library.operation.FolioArchive;
import com.prinovan.moietcie.library.operation.FolioDownload;
import com.prinovan.moietcie.library.operation.FolioParse;
import com.prinovan.moietcie.library.operation.FolioPurchase;
import com.prinovan.moietcie.library.operation.FolioUpdate;
import com.prinovan.moietcie.library.operation.GetFolioInfo;
import com.prinovan.moietcie.library.operation.LibraryUpdate;
import com.prinovan.moietcie.library.operation.LoadPreview;
import com.prinovan.moietcie.library.operation.OperationFactory;
import com.prinovan.moietcie.library.operation.OperationManager;
import com.prinovan.moietcie.library.operation.PartDownload;
import com.prinovan.moietcie.library.operation.PersistenceUtils;
import com.prinovan.moietcie.library.operation.RegisterReceipt;
import com.prinovan.moietcie.library.operation.SectionDownload;
import com.prinovan.moietcie.library.operation.SectionUpdate;
import com.prinovan.moietcie.library.operation.SignIn;
import com.prinovan.moietcie.library.operation.SignOut;
import com.prinovan.moietcie.library.operation.StackDownloadManager;
import com.prinovan.moietcie.library.operation.Subscribe;
import com.prinovan.moietcie.library.operation.ViewFolio;
import com.prinovan.moietcie.library.preview.FolioPreviewProvider;
import com.prinovan.moietcie.library.preview.FolioPreviewProviderDependencyFactory;
import com.prinovan.moietcie.library.settings.SettingsActivity;
import com.prinovan.moietcie.library.settings.SettingsFragment;
import com.prinovan.moietcie.library.settings.StorageSelectorFragment;
import com.prinovan.moietcie.logging.LoggingService;
import com.prinovan.moietcie.model.Article;
import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.model.FolioFactory;
import com.prinovan.moietcie.model.OtherFolioPart;
import com.prinovan.moietcie.model.Section;
import com.prinovan.moietcie.model.Subscription;
import com.prinovan.moietcie.net.HttpUrlConnectionFactory;
import com.prinovan.moietcie.pdf.MuPdfLibrary;
import com.prinovan.moietcie.pdf.PdfManager;
import com.prinovan.moietcie.persistence.ApplicationOpenHelper;
import com.prinovan.moietcie.persistence.ModelObjectCache;
import com.prinovan.moietcie.persistence.PersistenceManager;
import com.prinovan.moietcie.persistence.UpgradeHelper;
import com.prinovan.moietcie.placeholder.SdcardBrowserActivity;
import com.prinovan.moietcie.purchasing.PurchasingServiceFactory;
import com.prinovan.moietcie.signal.SignalFactory;
import com.prinovan.moietcie.signal.collection.SignalingArrayList;
import com.prinovan.moietcie.signal.collection.SignalingHashMap;
import com.prinovan.moietcie.utils.ActivityLifecycleService;
import com.prinovan.moietcie.utils.AlertUtils;
import com.prinovan.moietcie.utils.BitmapUtils;
import com.prinovan.moietcie.utils.DeviceUtils;
import com.prinovan.moietcie.utils.ExternalIntentHandler;
import com.prinovan.moietcie.utils.FileUtils;
import com.prinovan.moietcie.utils.FolioDescriptorUtils;
import com.prinovan.moietcie.utils.HttpUtils;
import com.prinovan.moietcie.utils.JsonUtils;
import com.prinovan.moietcie.utils.MediaUtils;
import com.prinovan.moietcie.utils.NetworkUtils;
import com.prinovan.moietcie.utils.NotificationHelper;
import com.prinovan.moietcie.utils.PreferencesService;
import com.prinovan.moietcie.utils.RenditionUtils;
import com.prinovan.moietcie.utils.SharedPreferencesFactory;
import com.prinovan.moietcie.utils.StorageLocation;
import com.prinovan.moietcie.utils.StorageLocationFactory;
import com.prinovan.moietcie.utils.concurrent.BackgroundExecutor;
import com.prinovan.moietcie.utils.concurrent.ThreadUtils;
import com.prinovan.moietcie.utils.factories.ScrollerFactory;
import com.prinovan.moietcie.utils.factories.StreamFactory;
import com.prinovan.moietcie.utils.factories.ViewFactory;
import com.prinovan.moietcie.web.WebViewUtils;
import com.prinovan.moietcie.webview.DpsAbstractWebView;
import com.prinovan.moietcie.webview.DpsWebViewClient;
import com.prinovan.moietcie.webview.DpsWebViewGestureListener;
import com.prinovan.moietcie.webview.DpsWebViewJavascriptInterface;
import com.prinovan.moietcie.webview.InAppBrowserFragment;
import com.prinovan.moietcie.webview.JavascriptEventToViewerGesture;

import dagger.ObjectGraph;
import dagger.Provides;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Singleton;

/**
 * The global application module for Dagger.
 */
@dagger.Module(
		injects = {
				ActivityLifecycleService.class,
				AlertUtils.class,
				AnalyticsAppStartCloseMonitor.class,
				AnalyticsApi.class,
				AnalyticsFolioController.class,
				AnalyticsOverlayTrackingMonitor.class,
				ApplicationOpenHelper.class,
				Article.class,
				ArticleContentViewController.class,
				ArticleInfoView.class,
				ArticleParse.class,
				ArticleViewController.class,
				AssetView.class,
				AuthenticationFragment.class,
				AuthenticationHandler.class,
				AuthenticationHandlerFactory.class,
				AuthProgressDialogFactory.class,
				BackgroundAudioService.class,
				BackgroundExecutor.class,
				BitmapFactory.class,
				BitmapPool.class,
				BitmapUtils.class,
				ButtonOverlayView.class,
				SettingsService.class,
				ContentFactory.class,
                ContentLifecycleDelegateFactory.class,
                ContentViewModel.class,
                CoverGridView.class,
                CoverView.class,
                CrossfadeOverlayView.class,
                CrossfadeView.class,
				CustomVideoControls.class,
				CustomVideoView.class,
				DeviceApi.class,
				ConfigurationApi.class,
				DeviceUtils.class,
				DialogApi.class,
				DirectEntitlementParser.class,
				DirectEntitlementService.class,
				DistributionService.class,
				DpsAbstractWebView.class,
				DpsWebViewClient.class,
				DpsWebViewGestureListener.class,
				DpsWebViewJavascriptInterface.class,
				EntitlementBannerView.class,
				EntitlementService.class,
				EntitlementXmlParser.class,
				ExternalIntentHandler.class,
				FileUtils.class,
				Folio.class,
				FolioActivity.class,
				FolioArchive.class,
				FolioDescriptorUtils.class,
				FolioFactory.class,
				FolioDataApi.class,
				FolioDownload.class,
				FolioOpenController.class,
				FolioParse.class,
				FolioPreviewProvider.class,
				FolioPreviewProviderDependencyFactory.class,
				FolioPurchase.class,
				FolioUpdate.class,
				FolioViewController.class,
				FolioViewModel.class,
				FolioViewUtils.class,
                FolioXmlReader.class,
				GetFolioInfo.class,
				FullscreenCustomVideoControls.class,
				FullscreenVideoActivity.class,
				HtmlLibraryFragment.class,
				HtmlLibraryView.class,
				HtmlAssetView.class,
				HttpUrlConnectionFactory.class,
				HttpUtils.class,
				ImageOverlayView.class,
				ImagePanOverlayView.class,
				ImageSequenceOverlayView.class,
				JavascriptEventToViewerGesture.class,
				JsApiMediator.class,
				JsonUtils.class,
				LibraryActivity.class,
				LibraryApi.class,
				LibraryApiMediator.class,
				LibraryModel.class,
				LibraryUpdate.class,
				LibraryViewModel.class,
				LoadPreview.class,
				LoggingService.class,
				MediaPlaybackManager.class,
				MediaUtils.class,
				MemoryManager.class,
				ModelObjectCache.class,
                MultiStateOverlayView.class,
                NativeLibraryFragment.class,
				NavigationController.class,
				NetworkUtils.class,
				NotificationHelper.class,
				OmnitureTracker.class,
				OperationFactory.class,
				OperationManager.class,
				OtherFolioPart.class,
				OverlayActionTasks.OpenLinkActionTask.class,
				OverlayActionTasks.ParallelActionTask.class,
                OverlayBindingActionService.class,
				OverlayStartTracker.class,
				OverlayTracker.class,
				PartDownload.class,
				PdfManager.class,
				PersistenceManager.class,
				PersistenceUtils.class,
				PreviewCachingStrategyFactory.class,
				PreferencesService.class,
				PurchasingServiceFactory.class,
				ReadingApi.class,
				ReadingApiMediator.class,
				RegisterReceipt.class,
				RendererFactory.class,
				RenditionUtils.class,
                ScrollableFrameOverlayView.class,
				ScrollerFactory.class,
				ScrollView2D.class,
				SdcardBrowserActivity.class,
				ViewerSdkService.SdkBinder.class,
				Section.class,
				SectionDownload.class,
				SectionUpdate.class,
				SettingsActivity.class,
				SettingsApi.class,
				SettingsFragment.class,
				SharedPreferencesFactory.class,
				SignalFactory.class,
				SignIn.class,
				SignOut.class,
				StorageLocation.class,
				StorageLocationFactory.class,
				StorageSelectorFragment.class,
				StorageUtils.class,
				InAppBrowserFragment.class,
                SlideshowAnimator.class,
				StackDownloadManager.class,
				StreamFactory.class,
				Subscription.class,
				Subscribe.class,
				TransactionApi.class,
				ThreadUtils.class,
				TocListAdapter.class,
				TocListView.class,
				TocListItemView.class,
				TrackerService.class,
				TrackerServiceUtils.class,
				UpgradeHelper.class,
				VideoOverlayTracker.class,
				VideoOverlayView.class,
                VideoOverlayViewModel.class,
                ViewControllerFactory.class,
				ViewerSdkService.class,
				ViewFactory.class,
				ViewFolio.class,
                WebOverlayView.class,
				WebViewActivity.class,
				WebViewUtils.class
		},
		staticInjections = {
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
				ARApp.class
		},
		library = true
		)
public class ApplicationModule {

	// The application given at construction. It is returned as Application, MainApplication and
	// Context, and it supplies the graph and the resources. It stays null when the no-argument
	// constructor is used.
	private MainApplication _app;

	// The providers call _app.getApplicationGraph(), so the application passed here decides which
	// graph they read bindings from and inject into.
	public ApplicationModule(MainApplication app) {
		_app = app;
	}

	// Leaves _app null. Only the providers that never read _app can then give a result: the
	// animator factory, connectivity manager, image loader and scheduled executor.
	public ApplicationModule() {
	}

	// Not scoped, but it always returns the one stored object, so Application, MainApplication and
	// Context injections all see the same instance.
	@Provides Application provideApplication() {
		return _app;
	}

	// Lets classes that need the concrete MainApplication type receive it directly instead of
	// casting from Application.
	@Provides MainApplication provideMainApplication() {
		return _app;
	}

	// Binds Context to the application object, so anything injected with a Context gets the
	// application-wide context, not an activity. providesApplicationOpenHelper receives its
	// appContext through this binding.
	@Provides Context provideContext() {
		return _app;
	}

	// The graph is read when this binding is resolved, not when the module is built, so it returns
	// whatever graph the application stores at that moment.
	@Provides ObjectGraph provideGraph() {
		return _app.getApplicationGraph();
	}

	// Not scoped: each resolution asks the application for its Resources again.
	@Provides Resources provideResources() {
		return _app.getResources();
	}

	// Singleton, so the database helper is opened once and the same instance is shared by
	// everything that injects it.
	@Singleton @Provides
	ApplicationOpenHelper providesApplicationOpenHelper(Context appContext) {
		// Registers the helper class with OrmLite before asking for a helper, so OpenHelperManager
		// knows which class to construct.
		OpenHelperManager.setOpenHelperClass(ApplicationOpenHelper.class);
		// OrmLite builds the helper itself rather than the graph, so none of the helper's @Inject
		// fields are set yet at this point.
		ApplicationOpenHelper helper = OpenHelperManager.getHelper(appContext, ApplicationOpenHelper.class);
		// Fills the helper's @Inject members from the application graph. Without this step, any
		// field the helper expects from the graph would stay unset.
		_app.getApplicationGraph().inject(helper);
		return helper;
	}

	// Binds the DownloadManager interface to a StackDownloadManager built with the application.
	// The binding is singleton, so all callers share one manager.
	@Singleton @Provides
	DownloadManager provideDownloadManager() {
		return new StackDownloadManager(_app);
	}

	// Singleton, so one AnimatorSetFactory is shared across the graph.
	@Singleton @Provides
	AnimatorSetFactory provideAnimatorSetFactory() {
		return new AnimatorSetFactory();
	}

	// Reads the system service through the static MainApplication.getAppContext() rather than
	// _app, so this provider does not depend on the module's stored field.
	@Singleton @Provides
	ConnectivityManager provideConnectivityManager() {
		return (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Singleton @Provides
	AuthenticationProvider provideAuthenticationProvider(SettingsService settingsService) {
        // Chooses the authentication backend. When SettingsService reports an Adobe Content Viewer
        // setup, the graph's DistributionService is returned; otherwise its EntitlementService is.
        // Both come from the graph, so they arrive fully injected. Because the binding is
        // singleton, the choice made at first use holds for the life of the graph, even if the
        // setting later changes.
        return settingsService.isAdobeContentViewer()
                ? _app.getApplicationGraph().get(DistributionService.class)
                : _app.getApplicationGraph().get(EntitlementService.class);
	}

    @Singleton @Provides
	ImageLoader provideImageLoader() {
		// Uses the static application context rather than _app, so this provider needs no stored
		// application.
		Context appContext = MainApplication.getAppContext();
		// Images are cached on disk only and never held in memory by the loader. A repeat display
		// is therefore served from the disk cache when the file is there.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisc(true)
				.cacheInMemory(false)
				.build();

		// Worker threads run at NORM_PRIORITY - 2, that is 5 - 2 = 3, below normal priority. The
		// disk cache has no size limit and sits in the app's own cache directory. Tasks run
		// last-in first-out, so the most recently requested image is loaded first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.defaultDisplayImageOptions(options)
				.discCache(new UnlimitedDiscCache(
						StorageUtils.getIndividualCacheDirectory(appContext),
						new Md5FileNameGenerator() {
                            // Cache file names ignore the query string of the image URI
                            @Override
                            public String generate(String imageUri) {
                                // Example: "a/cover.jpg?v=2" and "a/cover.jpg?v=3" are both cut at
                                // the index of '?' to "a/cover.jpg", so they hash to the same MD5
                                // file name. A URI with no '?' gets indexOf -1 and is hashed
                                // whole.
                                int queryStart = imageUri.indexOf("?");
    			                return super.generate(queryStart < 0 ? imageUri : imageUri.substring(0, queryStart));
							}
			   			}))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// ImageLoader is a single process-wide instance of the library. It is configured here and
		// that same instance is returned, so code that calls ImageLoader.getInstance() directly
		// sees this setup only after this binding has been resolved.
		ImageLoader.getInstance().init(config);
		return ImageLoader.getInstance();
	}

	@Singleton @Provides
	ScheduledExecutorService provideScheduledExecutor() {
		// Six core threads, with names made by ThreadUtils.getNamedThreadFactory from
		// "ScheduledExecutor". The binding is singleton, so every class injected with a
		// ScheduledExecutorService shares this one pool.
		return Executors.newScheduledThreadPool(6, ThreadUtils.getNamedThreadFactory("ScheduledExecutor"));
	}

}

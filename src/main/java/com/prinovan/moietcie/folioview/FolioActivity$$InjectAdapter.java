/*
 * Wires dependencies into a FolioActivity for the Dagger runtime. attach asks the Linker for one
 * binding per injected field, plus a members binding for the DpsActivity superclass.
 * getDependencies reports all of them as members-injection needs. injectMembers copies each
 * binding's value into the matching field, then hands the object to the superclass binding. get
 * builds a new activity with the no-argument constructor and then injects it. attach must run
 * before get or injectMembers, because the binding fields stay null until then.
 */
package com.prinovan.moietcie.folioview;

import com.prinovan.moietcie.content.ContentFactory;
import com.prinovan.moietcie.content.MediaPlaybackManager;
import com.prinovan.moietcie.content.RendererFactory;
import com.prinovan.moietcie.foliomodel.parser.FolioXmlReader;
import com.prinovan.moietcie.folioview.controller.NavigationController;
import com.prinovan.moietcie.folioview.controller.ViewControllerFactory;
import com.prinovan.moietcie.folioview.gesture.FolioViewGestureDetector;
import com.prinovan.moietcie.folioview.gesture.FolioViewGestureListener;
import com.prinovan.moietcie.folioview.model.FolioViewModel;
import com.prinovan.moietcie.image.BitmapFactory;
import com.prinovan.moietcie.image.BitmapPool;
import com.prinovan.moietcie.library.model.LibraryModel;
import com.prinovan.moietcie.library.operation.OperationFactory;
import com.prinovan.moietcie.pdf.PdfManager;
import com.prinovan.moietcie.persistence.PersistenceManager;
import com.prinovan.moietcie.utils.DeviceUtils;
import com.prinovan.moietcie.utils.DpsActivity;
import com.prinovan.moietcie.utils.StorageUtils;
import com.prinovan.moietcie.utils.concurrent.BackgroundExecutor;
import com.prinovan.moietcie.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Serves as binding, members injector and provider at once, so one object handles both a request
 * for a new FolioActivity and injection into an instance created elsewhere.
 */
public final class FolioActivity$$InjectAdapter extends Binding<FolioActivity> implements MembersInjector<FolioActivity>, Provider<FolioActivity> {
  /**
   * Each of these fields holds the resolved binding for the FolioActivity field of the same type,
   * and all of them are set only in attach.
   */
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<NavigationController> _navigationController;
  private Binding<ContentFactory> _contentFactory;
  private Binding<FolioXmlReader> _folioXmlReader;
  private Binding<ViewControllerFactory> _controllerFactory;
  private Binding<LibraryModel> _libraryModel;
  private Binding<OperationFactory> _operationFactory;
  private Binding<BackgroundExecutor> _executor;
  private Binding<FolioViewModel> _viewModel;
  private Binding<RendererFactory> _rendererFactory;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<BitmapPool> _bitmapPool;
  private Binding<PdfManager> _pdfManager;
  private Binding<MediaPlaybackManager> _mediaPlaybackManager;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<StorageUtils> _storageUtils;
  private Binding<FolioViewGestureDetector> _gestureDetector;
  private Binding<FolioViewGestureListener> _gestureListener;
  /**
   * Members binding for DpsActivity, used to inject the fields the superclass declares.
   */
  private Binding<DpsActivity> supertype;

  /**
   * The first key requests FolioActivity instances and the members/ key requests injection into
   * them. false marks the binding as not a singleton, so each get builds a new activity.
   */
  public FolioActivity$$InjectAdapter() {
    super("com.prinovan.moietcie.folioview.FolioActivity", "members/com.prinovan.moietcie.folioview.FolioActivity", false, FolioActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Each key is the fully qualified type name. Passing FolioActivity.class as the requirer lets
    // the linker report this class when a binding cannot be found.
    _deviceUtils = (Binding<DeviceUtils>)linker.requestBinding("com.prinovan.moietcie.utils.DeviceUtils", FolioActivity.class);
    _navigationController = (Binding<NavigationController>)linker.requestBinding("com.prinovan.moietcie.folioview.controller.NavigationController", FolioActivity.class);
    _contentFactory = (Binding<ContentFactory>)linker.requestBinding("com.prinovan.moietcie.content.ContentFactory", FolioActivity.class);
    _folioXmlReader = (Binding<FolioXmlReader>)linker.requestBinding("com.prinovan.moietcie.foliomodel.parser.FolioXmlReader", FolioActivity.class);
    _controllerFactory = (Binding<ViewControllerFactory>)linker.requestBinding("com.prinovan.moietcie.folioview.controller.ViewControllerFactory", FolioActivity.class);
    _libraryModel = (Binding<LibraryModel>)linker.requestBinding("com.prinovan.moietcie.library.model.LibraryModel", FolioActivity.class);
    _operationFactory = (Binding<OperationFactory>)linker.requestBinding("com.prinovan.moietcie.library.operation.OperationFactory", FolioActivity.class);
    _executor = (Binding<BackgroundExecutor>)linker.requestBinding("com.prinovan.moietcie.utils.concurrent.BackgroundExecutor", FolioActivity.class);
    _viewModel = (Binding<FolioViewModel>)linker.requestBinding("com.prinovan.moietcie.folioview.model.FolioViewModel", FolioActivity.class);
    _rendererFactory = (Binding<RendererFactory>)linker.requestBinding("com.prinovan.moietcie.content.RendererFactory", FolioActivity.class);
    _bitmapFactory = (Binding<BitmapFactory>)linker.requestBinding("com.prinovan.moietcie.image.BitmapFactory", FolioActivity.class);
    _bitmapPool = (Binding<BitmapPool>)linker.requestBinding("com.prinovan.moietcie.image.BitmapPool", FolioActivity.class);
    _pdfManager = (Binding<PdfManager>)linker.requestBinding("com.prinovan.moietcie.pdf.PdfManager", FolioActivity.class);
    _mediaPlaybackManager = (Binding<MediaPlaybackManager>)linker.requestBinding("com.prinovan.moietcie.content.MediaPlaybackManager", FolioActivity.class);
    _persistenceManager = (Binding<PersistenceManager>)linker.requestBinding("com.prinovan.moietcie.persistence.PersistenceManager", FolioActivity.class);
    _threadUtils = (Binding<ThreadUtils>)linker.requestBinding("com.prinovan.moietcie.utils.concurrent.ThreadUtils", FolioActivity.class);
    _storageUtils = (Binding<StorageUtils>)linker.requestBinding("com.prinovan.moietcie.utils.StorageUtils", FolioActivity.class);
    _gestureDetector = (Binding<FolioViewGestureDetector>)linker.requestBinding("com.prinovan.moietcie.folioview.gesture.FolioViewGestureDetector", FolioActivity.class);
    _gestureListener = (Binding<FolioViewGestureListener>)linker.requestBinding("com.prinovan.moietcie.folioview.gesture.FolioViewGestureListener", FolioActivity.class);
    // The members/ key requests the superclass injector rather than a provider. The false flag
    // lets the linker accept a DpsActivity with no injectable members.
    supertype = (Binding<DpsActivity>)linker.requestBinding("members/com.prinovan.moietcie.utils.DpsActivity", FolioActivity.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members-injection set and none into getBindings, because get
    // creates the activity with its no-argument constructor and needs no dependency to do so.
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_navigationController);
    injectMembersBindings.add(_contentFactory);
    injectMembersBindings.add(_folioXmlReader);
    injectMembersBindings.add(_controllerFactory);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_operationFactory);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_viewModel);
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_bitmapPool);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_mediaPlaybackManager);
    injectMembersBindings.add(_persistenceManager);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_storageUtils);
    injectMembersBindings.add(_gestureDetector);
    injectMembersBindings.add(_gestureListener);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FolioActivity get() {
    // Construction takes no dependencies; all wiring happens in the injectMembers call that
    // follows.
    FolioActivity result = new FolioActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FolioActivity object) {
    // These assignments reach FolioActivity's package-private fields directly, which only compiles
    // while this adapter stays in the same package. Renaming such a field or making it private
    // there breaks these lines.
    object._deviceUtils = _deviceUtils.get();
    object._navigationController = _navigationController.get();
    object._contentFactory = _contentFactory.get();
    object._folioXmlReader = _folioXmlReader.get();
    object._controllerFactory = _controllerFactory.get();
    object._libraryModel = _libraryModel.get();
    object._operationFactory = _operationFactory.get();
    object._executor = _executor.get();
    object._viewModel = _viewModel.get();
    object._rendererFactory = _rendererFactory.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._bitmapPool = _bitmapPool.get();
    object._pdfManager = _pdfManager.get();
    object._mediaPlaybackManager = _mediaPlaybackManager.get();
    object._persistenceManager = _persistenceManager.get();
    object._threadUtils = _threadUtils.get();
    object._storageUtils = _storageUtils.get();
    object._gestureDetector = _gestureDetector.get();
    object._gestureListener = _gestureListener.get();
    // Superclass fields are filled last, after every field FolioActivity declares has been set.
    supertype.injectMembers(object);
  }

}

package com.prinovan.moietcie.folioview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.prinovan.moietcie.MainApplication;
import com.prinovan.moietcie.R;
import com.prinovan.moietcie.content.ContentFactory;
import com.prinovan.moietcie.content.MediaPlaybackManager;
import com.prinovan.moietcie.content.RendererFactory;
import com.prinovan.moietcie.debug.log.DpsLog;
import com.prinovan.moietcie.debug.log.DpsLogCategory;
import com.prinovan.moietcie.foliomodel.SupportedOrientations;
import com.prinovan.moietcie.foliomodel.parser.FolioReaderException;
import com.prinovan.moietcie.foliomodel.parser.FolioXmlReader;
import com.prinovan.moietcie.folioview.controller.FolioViewController;
import com.prinovan.moietcie.folioview.controller.HudViewController;
import com.prinovan.moietcie.folioview.controller.NavigationController;
import com.prinovan.moietcie.folioview.controller.ViewControllerFactory;
import com.prinovan.moietcie.folioview.gesture.FolioViewGestureDetector;
import com.prinovan.moietcie.folioview.gesture.FolioViewGestureListener;
import com.prinovan.moietcie.folioview.model.FolioViewModel;
import com.prinovan.moietcie.folioview.view.FolioDrawerLayout;
import com.prinovan.moietcie.image.BitmapFactory;
import com.prinovan.moietcie.image.BitmapPool;
import com.prinovan.moietcie.library.model.LibraryModel;
import com.prinovan.moietcie.library.operation.FolioParse;
import com.prinovan.moietcie.library.operation.Operation;
import com.prinovan.moietcie.library.operation.OperationFactory;
import com.prinovan.moietcie.model.ContentImpl;
import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.model.FolioPart;
import com.prinovan.moietcie.model.Orientation;
import com.prinovan.moietcie.model.ScrollPosition;
import com.prinovan.moietcie.pdf.PdfManager;
import com.prinovan.moietcie.persistence.PersistenceManager;
import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.utils.DeviceUtils;
import com.prinovan.moietcie.utils.DpsActivity;
import com.prinovan.moietcie.utils.ModificationKey;
import com.prinovan.moietcie.utils.StorageLocation;
import com.prinovan.moietcie.utils.StorageUtils;
import com.prinovan.moietcie.utils.concurrent.BackgroundExecutor;
import com.prinovan.moietcie.utils.concurrent.ThreadUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.SQLException;

import javax.inject.Inject;

/**
 * The bridge between the UI and the folio model at the top level of the activity
 */
public class FolioActivity extends DpsActivity {
	@Inject	ViewControllerFactory _controllerFactory;
	@Inject	DeviceUtils _deviceUtils;
	@Inject	BackgroundExecutor _executor;
	@Inject	FolioXmlReader _folioXmlReader;
	@Inject	LibraryModel _libraryModel;
	@Inject	OperationFactory _operationFactory;
	@Inject	FolioViewModel _viewModel;
	@Inject	RendererFactory _rendererFactory;
	@Inject	BitmapFactory _bitmapFactory;
	@Inject	BitmapPool _bitmapPool;
	@Inject ContentFactory _contentFactory;
	@Inject PdfManager _pdfManager;
	@Inject MediaPlaybackManager _mediaPlaybackManager;
	@Inject PersistenceManager _persistenceManager;
	@Inject ThreadUtils _threadUtils;
	@Inject StorageUtils _storageUtils;
	@Inject FolioViewGestureDetector _gestureDetector;
	@Inject FolioViewGestureListener _gestureListener;
	@Inject NavigationController _navigationController;

	/**
	 * A variable that holds a reference to this activity's FolioViewController, which holds all of the model & gets rendered here
	 */
	private FolioViewController _folioViewController;
	/**
	 * Controls showing and hiding of the HUD
	 */
	private HudViewController _hudController;

	/**
	 * Lock guarding the lazy folio parse operation
	 */
	private final Object _folioParseOperationLock = new Object();
	/**
	 * The active lazy folio parse operation
	 */
	private FolioParse _folioParseOperation;

	/**
	 * Signal handlers
	 */
	private final Signal.Handler<Operation<FolioParse.Progress>> _folioParseHandler = new Signal.Handler<Operation<FolioParse.Progress>>() {
		public void onDispatch(Operation<FolioParse.Progress> op) {
			String folioId = null;

			synchronized (_folioParseOperationLock) {
				if (_folioParseOperation != null) {
					folioId = _folioParseOperation.getFolioId();
				}
				_folioParseOperation = null;
			}

			DpsLog.d(DpsLogCategory.FOLIO_VIEW, "Lazy parse of %s completed!", (folioId == null ? "<unknown>" : folioId));

			Throwable error = op.getThrowable();
			if (error != null) {
				postParseError(error);
			}
		}

	};

	private MenuItem _backButton = null;

	private boolean _activityNeedsRotation = false;

	private FolioDrawerLayout _contentView = null;

	private final Signal.Handler<Void> _backStackSavedHandler = new Signal.Handler<Void>() {
		@Override
		public void onDispatch(Void signal) {
			_threadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (_backButton != null && !_backButton.isVisible()) {
						_backButton.setVisible(true);
					}
				}
			});
		}
	};

	private final Signal.Handler<Void> _navigatedBackHandler = new Signal.Handler<Void>() {
		@Override
		public void onDispatch(Void signal) {
			_threadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!_navigationController.canGoToPreviousReadingPosition()) {
						_backButton.setVisible(false);
					}

					// reflect the view scrolling to a new page by showing the navigation toolbar
					_hudController.startHudTimer();
				}
			});
		}
	};

	private Signal.Handler<Void> _storageChangedHandler = null;

	/**
	 * Default constructor
	 */
    public FolioActivity(){
        super();

        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    /**
     * When the activity is created:
     * 1) Load the folio from the intent extras
     * 2) Check orientation and require a restart if necessary
     * 3) Create the folio view controller and hook up the gesture listener
     * 4) Start a lazy parse of the rest of the folio
     */
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		Folio folio = getFolioFromExtras(extras);

    	if (folio != null && folio.isViewable()) {
			_viewModel.setCurrentFolio(folio);

    		// If the storage location becomes unavailable so should be the folio
			_storageChangedHandler = new Signal.Handler<Void>() {
				@Override
				public void onDispatch(Void signal) {
					Folio currentFolio = _viewModel.getCurrentFolio();

					if (currentFolio != null) {
						// If there's no location for the folio volume at all, something is wrong
						StorageLocation location = _storageUtils.getLocation(currentFolio.getVolumeId());

						if (location == null || !location.canWrite()) {
							// If the storage is not available for writing content to, bad things
							// will probably happen. We should close the folio.
							DpsLog.e(DpsLogCategory.FOLIO_VIEW, "Storage location removed");
							finish();
						}
					}
				}
			};
			_storageUtils.getStorageChangedSignal().add(_storageChangedHandler);

			_hudController = _controllerFactory.createHudViewController(this, folio);
			_hudController.hideHud();

			SupportedOrientations supportedOrientations = _viewModel.getOrientationToRequest();

	    	if (supportedOrientations == SupportedOrientations.NONE) {
				DpsLog.toast(DpsLogCategory.FOLIO_VIEW, getString(R.string.could_not_open_folio));
	    		finish();
			} else {
	    		Orientation deviceOrientation = _deviceUtils.getCurrentOrientation();
				if (supportedOrientations == SupportedOrientations.PORTRAIT_ONLY) {
					_activityNeedsRotation = (deviceOrientation == Orientation.LANDSCAPE);
				} else if (supportedOrientations == SupportedOrientations.LANDSCAPE_ONLY) {
					_activityNeedsRotation = (deviceOrientation == Orientation.PORTRAIT);
				}

				_deviceUtils.setRequestedOrientation(this, supportedOrientations, true);

				if (!_activityNeedsRotation) {
					this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

					_navigationController.setCurrentFolio(folio);
					_navigationController.getNewPositionSavedSignal().add(_backStackSavedHandler);
					_navigationController.getNavigatedBackSignal().add(_navigatedBackHandler);


					_folioViewController = _controllerFactory.createFolioController(folio, this);
					_contentView = (FolioDrawerLayout) _folioViewController.getView();
					this.setContentView(_contentView);

					_viewModel.setCurrentOrientation(deviceOrientation);

					// Hook up the Gesture Listener with the folio view
					_gestureListener.setRoot(_contentView);
					_gestureListener.setUnhandledOnDoubleTapListener(
						new GestureDetector.OnDoubleTapListener() {
							/**
							 * Hides the soft keyboard and toggles the HUD on single taps not handled elsewhere
							 */
							@Override
							public boolean onSingleTapConfirmed(MotionEvent e) {
								InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
								if (getCurrentFocus() != null) {
									imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
									getCurrentFocus().clearFocus();
								}
								boolean ret = false;
								if (_hudController != null) {
									if (_hudController.hudIsVisible()) {
										_hudController.hideHud();
									} else {
										_hudController.showHud();
									}
									ret = true;
								}
								return ret;
							}

							@Override
							public boolean onDoubleTapEvent(MotionEvent e) {
								return false;
							}

							@Override
							public boolean onDoubleTap(MotionEvent e) {
								return false;
							}
						}
					);

					String id = folio.getId();
					int startIndex;
					ScrollPosition scrollPos = folio.getScrollPosition();
					if (scrollPos.equals(ScrollPosition.BEGINNING)) {
						startIndex = folio.isRightBinding() ? folio.getArticles().size() - 1 : 0;
					} else {
						startIndex = scrollPos.getFocusIndex();
					}

					// Kick off a lazy parse
					synchronized (_folioParseOperationLock) {
						if (_folioParseOperation != null) {
							_folioParseOperation.cancel();
							_folioParseOperation = null;
						}

						_folioParseOperation = _operationFactory.createFolioParse(folio, startIndex);
						_folioParseOperation.getWorkDoneSignal().addOnce(_folioParseHandler);

						DpsLog.d(DpsLogCategory.FOLIO_VIEW, "Kicking off lazy parse of %s...", id);
						try {
							_folioParseOperation.start(_executor);
						} catch (Operation.DoubleStartException e) {
							DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
						}
					}
				}
			}
		} else {
        	DpsLog.e(DpsLogCategory.FOLIO_VIEW, "Failed to load a folio from the Activity extras");
    		finish();
    	}
    }

    @Override
	protected void onResume() {
		super.onResume();

		_hudController.hideHud();

		if (shouldRecreate()) {
			recreateActivity();
		}
	}

	/** Called when the system has determined that it is a good time for a process to trim its memory overhead */
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
    public boolean onTouchEvent(MotionEvent ev) {
        return _gestureDetector.onTouchEvent(ev);
    }

    /**
     * Loads the folio described by the intent extras
     * @param extras : the intent extras, either with a library folio id or with the location of a folio on disk
     * @return      : the object model that holds all of the main constituent parts of the document, or null
     */
    private Folio getFolioFromExtras(Bundle extras){
		Folio folio = null;

 		if (extras == null) {
 			DpsLog.e(DpsLogCategory.FOLIO_CONTROLLER, "Bundle extras are null. Arguments are required to start the folio activity");
		} else {
			String folioId = extras.getString("folioId");

			if (folioId != null) {
				// We're loading a folio from the library
				folio = _libraryModel.getFolios().get(folioId);
			} else {
				// We're probably loading a folio from another app
				Object folioRootDirObj = extras.get("folio_dir");

				if (folioRootDirObj == null) {
					DpsLog.e(DpsLogCategory.FOLIO_CONTROLLER, "Folio root directory was null");
				} else {
					Object schemeObj = extras.get("folio_scheme");
					String scheme = (schemeObj instanceof String ?
											(String)schemeObj :
											"file");

					Object manifestObj = extras.get("folio_manifest");
					String manifestName = (manifestObj instanceof String ?
													(String)manifestObj :
													"Folio.xml");

					Uri rootDir = (folioRootDirObj instanceof Uri ?
										(Uri)folioRootDirObj :
										Uri.parse(scheme + "://" + folioRootDirObj.toString()));
					Uri manifest = Uri.withAppendedPath(rootDir, manifestName);

					Context context = this.getApplicationContext();

					try {
						InputStream stream = context.getContentResolver().openInputStream(manifest);
						folio = _folioXmlReader.readTopLevelFolioXml(stream,  rootDir);

						// Some hacky shit to make sure the folio is marked as installed/viewable and on internal storage.
						try {
							Field field = ContentImpl.class.getDeclaredField("modificationKey");
							field.setAccessible(true);

							ModificationKey key = (ModificationKey) field.get(folio);

							folio.setInstalled(key, true);
							folio.setViewable(key, true);
							folio.setVolumeId(key, "internal");
							folio.setShouldPersist(false);

							for (String partId : folio.getPartsMap().keySet()) {
								FolioPart part = folio.getPartsMap().get(partId);

								part.setInstalled(key, true);
							}
						} catch (Exception e) {
							DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
							folio = null;
						}
					} catch (FolioReaderException e) {
						DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
					} catch (FileNotFoundException e) {
						DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
					}
				}
			}
		}

		return folio;
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);

        if (focus) {
			boolean hudIsVisible = _hudController.hudIsVisible();

			if (!hudIsVisible) {
				// keep the status bar hidden while the hud is hidden
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
    }

    @Override
	protected void onPause() {
		super.onPause();

        // Ensure that important folio view properties are persisted before we go into the background.
        final Folio folio = _viewModel.getCurrentFolio();
        
        if (folio != null) {
        	_executor.execute(new Runnable() {
				@Override
				public void run() {
					DpsLog.d(DpsLogCategory.FOLIO_VIEWMODEL, "Persisting folio model for folio view: id = %s", folio.getId());

					try {
						folio.persist();
					} catch (SQLException e) {
						DpsLog.e(DpsLogCategory.DATABASE, e);
					}
				}
			});
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Only release resources if we're finishing up
		if (isFinishing() || isChangingConfigurations()) {
			synchronized (_folioParseOperationLock) {
				if (_folioParseOperation != null) {
					_folioParseOperation.cancel();
					_folioParseOperation = null;
				}
			}

			if (_folioViewController != null) {
				_folioViewController.onDestroy();
				_folioViewController = null;
			}

			_rendererFactory.releaseResources();
			_bitmapFactory.releaseResources(false);

			_viewModel.setCurrentFolio(null);
			_viewModel.setCurrentOrientation(null);

			if (!_activityNeedsRotation) {
				_navigationController.getNewPositionSavedSignal().remove(_backStackSavedHandler);
				_navigationController.getNavigatedBackSignal().remove(_navigatedBackHandler);
			}

			_storageUtils.getStorageChangedSignal().remove(_storageChangedHandler);
		}
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		if (_folioViewController != null) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.folio_view, menu);

			menu.removeItem(R.id.folioAboutMenuItem);

			_backButton = menu.findItem(R.id.folioBackMenuItem);
			_backButton.setVisible(_navigationController.canGoToPreviousReadingPosition());
		}

		return true;
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
    		case android.R.id.home:
    			_navigationController.gotoLibrary();
    			break;
			case R.id.folioAboutMenuItem:
				showAboutDialog();
				break;
			case R.id.folioBackMenuItem:
				_navigationController.goToLastSavedPosition();
				break;
			case R.id.tocMenuItem:
				toggleToc();
				break;
			default:
				return super.onOptionsItemSelected(item);
    	}

    	return true;
    }

    @Override
	protected void onNewIntent(Intent intent) {
		DpsLog.d(DpsLogCategory.ACTIVITY, "%s@%s - onNewIntent()", this.getClass().getSimpleName(), Integer.toHexString(this.hashCode()));

		Bundle extras = intent.getExtras();
		Folio folio = getFolioFromExtras(extras);
		boolean resetMode = extras != null && extras.getBoolean("isResetActivity");

		// If a new folio was sent to restart the activity, then recreate the activity
		if ((folio != null && folio != _viewModel.getCurrentFolio()) || resetMode) {
			setIntent(intent);
			this.recreate();
		}
	}

    /**
     * Shows an error toast and closes the activity if an exception occurred while trying to parse the folio XML
     */
    private void postParseError(Throwable error) {
    	runOnUiThread(
			new Runnable() {
				@Override
				public void run() {
					DpsLog.toast(DpsLogCategory.FOLIO_VIEW, getString(R.string.could_not_open_folio));
		    		finish();
				}
    		}
    	);
    }

    @Override
	/**
	 * Recreate the activity if the displayed orientation no longer matches the device orientation.
	 */
    public void onConfigurationChanged(Configuration config) {
		DpsLog.d(DpsLogCategory.ACTIVITY, "%s@%s - onConfigurationChanged()", this.getClass().getSimpleName(), Integer.toHexString(this.hashCode()));
    	super.onConfigurationChanged(config);

		if (shouldRecreate()) {
			recreateActivity();
		}
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_MENU) {
    		toggleToc();
    		return true;
    	} else {
    		return super.onKeyDown(keyCode, event);
    	}
    }

	private void toggleToc() {
		if (_contentView != null) {
			if (_contentView.isDrawerOpen(Gravity.LEFT)) {
				_contentView.closeDrawer(Gravity.LEFT);
			} else {
				_contentView.openDrawer(Gravity.LEFT);
			}
		}

		_hudController.hideHud();
	}

	/** Displays the about dialog which shows some IDs and other non-translated information */
	private void showAboutDialog() {
		Folio folio = _viewModel.getCurrentFolio();

		if (folio != null) {
			String text = "Folio ID: " + folio.getLocalStorageId() + "\n";
			text += "Article ID: " + folio.getArticles().get(folio.getScrollPosition().getFocusIndex()).getLocalStorageId();

			Activity currentActivity = MainApplication.getCurrentActivity();

			if (currentActivity != null) {
				new AlertDialog.Builder(currentActivity)
					.setMessage(text)
					.setPositiveButton(R.string.ok, null)
					.show();
			} else {
				DpsLog.e(DpsLogCategory.ACTIVITY, "Cannot show about dialog because the currentActivity is null");
			}
		}
	}

	/**
	 * Compare the desired orientation with the currently displayed orientation
	 *
	 * @return boolean indicating whether the folio's desired orientation matches the device's current orientation
	 */
	private boolean isDisplayedFolioOrientationMatchDeviceOrientation() {
		Orientation currentViewOrientation = _viewModel.getCurrentOrientation();

		return _deviceUtils.getCurrentOrientation() == currentViewOrientation;
	}

	private boolean shouldRecreate() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

		return !isActivityPaused() && pm.isScreenOn() && !isDisplayedFolioOrientationMatchDeviceOrientation();
	}

	/**
	 * Recreate the activity in a runable from the event queue, so the screen has a chance to update
	 * prior to calling recreate.
	 */
	private void recreateActivity() {
		_threadUtils.postOnUiThread(new Runnable() {

			@Override
			public void run() {
				FolioActivity.this.recreate();
			}
		},
		1L, false);
	}

	/**
	 * Whether the keyguard is currently restricting input
	 */
	private boolean isActivityPaused() {
		final KeyguardManager km = (KeyguardManager) MainApplication.getAppContext()
				.getSystemService(Context.KEYGUARD_SERVICE);

		return km.inKeyguardRestrictedInputMode();
	}
}

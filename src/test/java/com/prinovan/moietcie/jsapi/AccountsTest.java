/*
 * Exercises sign-in, sign-out and subscription through LibraryModel, the sign-in dialog and the
 * bridge's authentication API, under Robolectric. Most tests open a StandInServer on a temporary
 * folder inside try-with-resources, so the model's requests are answered only while that block
 * runs. State-changing calls on the model return an Operation, and finish waits until the model
 * reports no current state-changing operation before the test reads results, so assertions do not
 * race the background work. The last test builds its own Dagger object graph with the
 * content-viewer preference set, to check which authentication service receives the sign-in.
 */
package com.prinovan.moietcie.jsapi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.prinovan.moietcie.AppTestRule;
import com.prinovan.moietcie.LibraryActivity;
import com.prinovan.moietcie.MainApplication;
import com.prinovan.moietcie.StandInServer;
import com.prinovan.moietcie.TestApp;
import com.prinovan.moietcie.distribution.DistributionService;
import com.prinovan.moietcie.entitlement.EntitlementService;
import com.prinovan.moietcie.library.model.LibraryModel;
import com.prinovan.moietcie.library.operation.LibraryUpdate;
import com.prinovan.moietcie.library.operation.Operation;
import com.prinovan.moietcie.model.PropertyChange;
import com.prinovan.moietcie.purchasing.PurchasingService;
import com.prinovan.moietcie.signal.Signal;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import dagger.ObjectGraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	@Rule public AppTestRule _appTestRule = new AppTestRule();
	/**
	 * Root folder handed to each StandInServer; JUnit deletes it after each test.
	 */
	@Rule public TemporaryFolder _folder = new TemporaryFolder();

	/**
	 * Shared model from TestApp; the content-viewer test instead builds a separate model from its
	 * own graph.
	 */
	private final LibraryModel _model = TestApp.get(LibraryModel.class);

	/**
	 * Waits on the model, not on the operation itself, then returns the argument unchanged so
	 * calls chain, as in finish(_model.signIn(...)).getThrowable(). Null is accepted, which
	 * signInWithTheDialog uses purely to wait.
	 */
	private <T extends Operation<?>> T finish(T operation) throws Exception {
		TestApp.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return _model.getCurrentStateChangingOperation() == null;
			}
		});
		return operation;
	}

	/**
	 * Submits the dialog but does not wait for its outcome, so callers poll the toast or the
	 * model. The dialog view is expected to hold the email field at child 0 and the password field
	 * at child 1.
	 */
	private void signInWithTheDialog(String emailAddress, String password) throws Exception {
		LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
		// Only waits, so the dialog is shown after any operation started by the activity's setup
		// has ended.
		finish(null);
		activity.showAuthentication();
		// Robolectric records the most recently shown AlertDialog, which is the one
		// showAuthentication just opened.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
		((EditText) fields.getChildAt(0)).setText(emailAddress);
		((EditText) fields.getChildAt(1)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void theSignInDialogSignsInAndARefusalSaysSo() throws Exception {
		try (StandInServer server = new StandInServer(_folder.getRoot())) {
			// An empty password is refused and leaves the model signed out; the second attempt,
			// with a password, signs in.
			signInWithTheDialog("reader@example.com", "");
			// The refusal is reported only as a toast, so the test polls the latest toast text.
			TestApp.waitFor(() -> "Sign in refused.".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(_model.isSignedIn());

			signInWithTheDialog("reader@example.com", "secret");
			TestApp.waitFor(() -> _model.isSignedIn());
		}
	}

	@Test
	public void signingInChangesTheModelAndWhatTheBridgeShows() throws Exception {
		final List<Object> changes = new ArrayList<Object>();
		_model.getChangedSignal().add(new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
			@Override
			public void onDispatch(List<PropertyChange<LibraryModel>> data) {
				// Only the first change in each dispatched list is inspected, and only isSignedIn
				// values are kept.
				if (data.get(0).getPropertyName().equals("isSignedIn")) {
					changes.add(data.get(0).getNewValue());
				}
			}
		});
		try (StandInServer server = new StandInServer(_folder.getRoot())) {
			// A null throwable means the sign-in operation succeeded.
			assertNull(finish(_model.signIn("reader@example.com", "secret")).getThrowable());
		}
		assertTrue(_model.isSignedIn());
		// Exactly one isSignedIn change, to true, shows sign-in fires the signal once.
		assertEquals(1, changes.size());
		assertEquals(true, changes.get(0));

		// A newly built mediator's authentication API reports the signed-in user and a non-empty
		// token in the update of its init JSON.
		AuthenticationApi authenticationApi = new LibraryApiMediator(new WebView(MainApplication.getAppContext()))._authenticationApi;
		JSONObject update = authenticationApi.getInitJson().getJSONObject("update");
		assertTrue(update.getBoolean("isUserAuthenticated"));
		assertEquals("reader@example.com", update.getString("userName"));
		assertFalse(update.getString("token").isEmpty());

		// Sign-out runs after the server has closed; the test checks only that the model ends
		// signed out.
		finish(_model.signOut());
		assertFalse(_model.isSignedIn());
	}

	@Test
	public void aSignOutDuringAnUpdateCancelsItAndSignsOutAfterIt() throws Exception {
		try (StandInServer server = new StandInServer(_folder.getRoot())) {
			finish(_model.signIn("reader@example.com", "secret"));
			LibraryUpdate update = _model.update();
			// While an update runs, signOut returns null instead of an operation and cancels the
			// update at once; the sign-out itself completes later, which the test polls for.
			assertNull(_model.signOut());
			assertTrue(update.isCancelled());
			TestApp.waitFor(() -> !_model.isSignedIn());
		}
	}

	@Test
	public void onlyAPaidSubscriptionIsRecorded() throws Exception {
		// A purchase response built with false, and a null response, each end with a throwable and
		// record no subscription; only a response built with true succeeds. No server is opened
		// for these.
		assertNotNull(finish(_model.subscribe("product", new PurchasingService.PurchaseResponse(false))).getThrowable());
		assertNotNull(finish(_model.subscribe("product", null)).getThrowable());
		assertFalse(_model.isCurrentlySubscribed());

		assertNull(finish(_model.subscribe("product", new PurchasingService.PurchaseResponse(true))).getThrowable());
		assertTrue(_model.isCurrentlySubscribed());
	}

	@Test
	public void theContentViewerSignsInThroughTheDistributionService() throws Exception {
		// commit writes synchronously, so the preference is in place before the graph below
		// creates its model.
		PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext()).edit().putBoolean("is_adobe_content_viewer", true).commit();
		// A new graph from ApplicationModule yields a model separate from _model, created after
		// the preference was set.
		ObjectGraph graph = ObjectGraph.create(new com.prinovan.moietcie.ApplicationModule(MainApplication.getApplication()));
		final LibraryModel model = graph.get(LibraryModel.class);
		try (StandInServer server = new StandInServer(_folder.getRoot())) {
			model.signIn("reader@example.com", "secret");
			// Same wait as finish, but on this graph's model.
			TestApp.waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return model.getCurrentStateChangingOperation() == null;
				}
			});
		}
		assertTrue(model.isSignedIn());
		// With the preference set, sign-in authenticates the distribution service and leaves the
		// entitlement service unauthenticated.
		assertTrue(graph.get(DistributionService.class).isAuthenticated());
		assertFalse(graph.get(EntitlementService.class).isAuthenticated());
	}
}

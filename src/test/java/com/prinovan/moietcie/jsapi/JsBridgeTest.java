/*
 * Drives the JavaScript bridge from the Java side: tests call the mediator registered on a WebView
 * as if the page had sent JSON, then read what the bridge sent back by parsing the last
 * javascript: URL loaded into the view. ready performs the two-message handshake after which the
 * page receives state, and act wraps one service call in a LibraryAPIActions event. messages and
 * message decode only the last loaded URL, so each assertion sees only the most recent batch.
 * Tests cover the initial state, actions routed to services, model and network changes pushed to
 * the page, and malformed input.
 */
package com.prinovan.moietcie.jsapi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.prinovan.moietcie.AppTestRule;
import com.prinovan.moietcie.LibraryActivity;
import com.prinovan.moietcie.MainApplication;
import com.prinovan.moietcie.TestApp;
import com.prinovan.moietcie.folioview.model.FolioViewModel;
import com.prinovan.moietcie.library.HtmlLibraryView;
import com.prinovan.moietcie.library.model.LibraryModel;
import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.model.FolioFactory;
import com.prinovan.moietcie.model.ScrollPosition;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
	@Rule public AppTestRule _appTestRule = new AppTestRule();

	private final LibraryModel _model = TestApp.get(LibraryModel.class);

	/**
	 * Title and cover and archive URLs are all derived from the id. run ends the KeyHolder's
	 * operation; the model rejects a second state-changing operation while one is current, so it
	 * must run before another folio is added.
	 */
	private Folio addFolio(String id) throws Exception {
		Folio folio = TestApp.get(FolioFactory.class).createFolio(id, "Title " + id, 1, "http://cover/" + id, "http://archive/" + id);
		TestApp.KeyHolder operation = new TestApp.KeyHolder(_model);
		_model.addFolios(operation.key(), Collections.singletonList(folio));
		operation.run();
		return folio;
	}

	/**
	 * The library view's bridge, with the page's API ready.
	 */
	private WebView readyLibraryPage() {
		// HtmlLibraryView is itself the WebView; its registered JavaScript interface is read back
		// through Robolectric's shadow.
		HtmlLibraryView view = new HtmlLibraryView(MainApplication.getAppContext());
		ready(view, "LibraryAPIReady");
		return view;
	}

	private static void ready(WebView view, String readyEvent) {
		// out is the entry point the page uses to send one JSON message to Java.
		JsApiMediator mediator = (JsApiMediator) shadowOf(view).getJavascriptInterface(JsApiMediator.JAVASCRIPT_INTERFACE_NAME);
		// First the page reports where the bridge object lives, then that the named API is ready,
		// with a version and id; the initial state batch arrives after this pair.
		mediator.out("{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"window.bridge\"}}");
		mediator.out("{\"event\":{\"type\":\"" + readyEvent + "\",\"version\":\"1.1\",\"id\":\"page\"}}");
	}

	/**
	 * data is spliced in raw, so it must already be JSON text. Unlike ready, this message is
	 * wrapped in a JSON array.
	 */
	private static void act(WebView view, String path, String data) {
		((JsApiMediator) shadowOf(view).getJavascriptInterface(JsApiMediator.JAVASCRIPT_INTERFACE_NAME))
				.out("[{\"event\":{\"type\":\"LibraryAPIActions\",\"actions\":[{\"path\":\"" + path + "\",\"action\":\"call\",\"data\":" + data + "}]}}]");
	}

	/**
	 * The messages loaded into the page as javascript:window.bridge.input(messages,'function'),
	 * each with the function's name as "function".
	 */
	private static List<JSONObject> messages(WebView view) throws Exception {
		List<JSONObject> messages = new ArrayList<JSONObject>();
		String url = shadowOf(view).getLastLoadedUrl();
		assertTrue(url, url.startsWith("javascript:window.bridge.input("));
		// For javascript:window.bridge.input([{...},{...}],'_initialize') the array text lies
		// between the prefix and the last ",'", and the function name runs from two characters
		// past that point to just before the closing "')". lastIndexOf keeps commas inside the
		// JSON from splitting it.
		int comma = url.lastIndexOf(",'");
		JSONArray array = new JSONArray(url.substring("javascript:window.bridge.input(".length(), comma));
		for (int i = 0; i < array.length(); i++) {
			// put adds the function name to each message and returns the same object, so it can be
			// added directly.
			messages.add(array.getJSONObject(i).put("function", url.substring(comma + 2, url.length() - 2)));
		}
		return messages;
	}

	/**
	 * Returns the first message in the latest batch whose path equals the argument, or null if
	 * none does; messages with no path never match.
	 */
	private static JSONObject message(WebView view, String path) throws Exception {
		for (JSONObject message : messages(view)) {
			if (path.equals(message.optString("path"))) {
				return message;
			}
		}
		return null;
	}

	@Test
	public void theInitializeMessageHoldsEveryServicesState() throws Exception {
		// Added before the page is ready, so the folio must appear in the initial libraryService
		// state.
		addFolio("issue-1");
		WebView page = readyLibraryPage();

		// The initialize batch holds eight messages, each sent with the _initialize function.
		assertEquals(8, messages(page).size());
		JSONObject device = message(page, "deviceService").getJSONObject("update");
		assertEquals("_initialize", message(page, "deviceService").getString("function"));
		assertFalse(device.getBoolean("isPurchasingEnabled"));
		assertTrue(device.has("isOnline") && device.has("networkType"));
		JSONObject configuration = message(page, "configurationService").getJSONObject("update");
		assertEquals("com.prinovan.moietcie", configuration.getString("applicationID"));
		assertEquals("1.0", configuration.getString("applicationVersion"));
		assertEquals(MainApplication.VIEWER_VERSION.toString(), configuration.getString("adobeApplicationVersion"));
		assertFalse(message(page, "authenticationService").getJSONObject("update").getBoolean("isUserAuthenticated"));
		JSONArray folioMap = message(page, "libraryService").getJSONObject("update").getJSONArray("folioMap");
		assertEquals("issue-1", folioMap.getJSONObject(0).getString("id"));
		// transactionService initializes with no update at all: its message holds only the path
		// and the function name added by messages.
		assertEquals("{\"path\":\"transactionService\",\"function\":\"_initialize\"}", message(page, "transactionService").toString());
	}

	@Test
	public void actionsReachTheirService() throws Exception {
		WebView page = readyLibraryPage();
		// canOpenURL answers with the callbackId the page sent, here "7"; in this environment the
		// URL is reported as not openable.
		act(page, "configurationService", "{\"method\":\"canOpenURL\",\"url\":\"http://example.com\",\"callbackId\":\"7\"}");
		JSONObject answer = messages(page).get(0).getJSONObject("update");
		assertEquals("7", answer.getString("callbackId"));
		assertFalse(answer.getBoolean("urlCanBeOpened"));

		// Clearing the log first means only the analytics actions below are counted.
		ShadowLog.clear();
		String variables = "\"variables\":{\"productId\":\"p\",\"entitlementCategory\":\"single\"}";
		act(page, "analyticsService", "{\"method\":\"trackPurchaseStart\",\"event\":{" + variables + "}}");
		act(page, "analyticsService", "{\"method\":\"trackPurchaseComplete\",\"event\":{" + variables + "}}");
		act(page, "analyticsService", "{\"method\":\"trackCustomEvent\",\"event\":{\"analyticsEvent\":\"customEvent3\"," + variables + "}}");
		act(page, "analyticsService", "{\"method\":\"trackCustomEvent\",\"event\":{\"analyticsEvent\":\"customEvent11\"," + variables + "}}");
		List<String> tracked = new ArrayList<String>();
		// Each tracked event is logged with its event name as the first word. customEvent11 yields
		// no log entry, so three names appear, in the order sent.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Dps.ANALYTICS")) {
			tracked.add(item.msg.split(" ")[0]);
		}
		assertEquals("[FOLIO_PURCHASE_START, FOLIO_PURCHASE_COMPLETE, CUSTOM_EVENT3]", tracked.toString());
	}

	@Test
	public void displaySignInOpensTheSignInDialogOnlyWhenSignedOutInTheLibrary() throws Exception {
		// displaySignIn opens its dialog asynchronously, so the test polls until one appears.
		Robolectric.buildActivity(LibraryActivity.class).setup();
		WebView page = readyLibraryPage();
		act(page, "authenticationService", "{\"method\":\"displaySignIn\"}");
		TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		ShadowAlertDialog.reset();
		// With a token stored in the entitlement preferences, the same action opens no dialog.
		MainApplication.getAppContext().getSharedPreferences("entitlement", Context.MODE_PRIVATE).edit().putString("token", "t").commit();
		act(page, "authenticationService", "{\"method\":\"displaySignIn\"}");
		TestApp.waitFor(() -> true);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void folioAndNetworkChangesReachThePage() throws Exception {
		WebView page = readyLibraryPage();
		Folio folio = addFolio("issue-1");
		// Added after ready, the folio arrives as an add on libraryService.folioMap rather than in
		// an initial state.
		assertEquals("issue-1", message(page, "libraryService.folioMap").getJSONArray("add").getJSONObject(0).getString("id"));

		folio.setScrollPosition(new ScrollPosition(3));
		// A scroll position change pushes an update addressed to that folio's own entry, with
		// focusIndex taken from the ScrollPosition.
		assertEquals(3, message(page, "libraryService.folioMap['issue-1']").getJSONObject("update").getInt("focusIndex"));

		TestApp.KeyHolder operation = new TestApp.KeyHolder(_model);
		_model.removeFolios(operation.key(), Collections.singletonList(folio));
		// Removal sends the folio's id in the remove array.
		assertEquals("issue-1", message(page, "libraryService.folioMap").getJSONArray("remove").getString(0));

		// A connectivity broadcast makes the device service push online state and network type;
		// delivery is polled for.
		MainApplication.getAppContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestApp.waitFor(() -> message(page, "deviceService") != null);
		JSONObject network = message(page, "deviceService").getJSONObject("update");
		assertTrue(network.has("isOnline") && network.has("networkType"));
	}

	@Test
	public void theReadingServiceFollowsTheCurrentFolio() throws Exception {
		// Unlike the library view, this plain WebView gets a ReadingApiMediator registered by hand
		// and answers to ReadingAPIReady.
		WebView page = new WebView(MainApplication.getAppContext());
		page.addJavascriptInterface(new ReadingApiMediator(page), JsApiMediator.JAVASCRIPT_INTERFACE_NAME);
		ready(page, "ReadingAPIReady");
		// With no current folio, the reading service's initial update has no currentFolio key.
		assertFalse(message(page, "readingService").getJSONObject("update").has("currentFolio"));

		// Setting the current folio sends a readingService update describing it.
		TestApp.get(FolioViewModel.class).setCurrentFolio(addFolio("issue-1"));
		assertEquals("issue-1", message(page, "readingService").getJSONObject("update").getJSONObject("currentFolio").getString("id"));
	}

	@Test
	public void malformedJsonFromThePageIsLoggedAndIgnored() throws Exception {
		WebView page = readyLibraryPage();
		// Kept to show that neither bad line causes anything to be loaded into the page.
		String before = shadowOf(page).getLastLoadedUrl();
		String withoutData = "{\"event\":{\"type\":\"LibraryAPIActions\",\"actions\":[{\"path\":\"configurationService\",\"action\":\"call\"}]}}";
		// One line is truncated JSON, the other is valid JSON whose action lacks data; both
		// produce the same parse-failure log line and nothing else.
		for (String line : new String[] { "{\"event\":", withoutData }) {
			((JsApiMediator) shadowOf(page).getJavascriptInterface(JsApiMediator.JAVASCRIPT_INTERFACE_NAME)).out(line);
			assertEquals(before, shadowOf(page).getLastLoadedUrl());
			List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Dps.JS_BRIDGE");
			assertEquals("Can't parse JSON data from bridge: " + line, logs.get(logs.size() - 1).msg);
		}
	}
}

/*
 * Bridges a WebView's JavaScript and a set of named native services by exchanging JSON messages.
 * JavaScript calls out() with one JSON object or an array of them, and each object's event type
 * picks one of three paths: record the bridge location, activate all services once the API reports
 * ready, or route actions to the service registered under their destination. Outgoing data goes
 * through sendToBridge, which posts a javascript: URL to the UI thread that calls input on the
 * object at the recorded bridge location. sendToBridge reads the location and version stored by
 * the first two events, so those events must arrive before any message goes out.
 */
package com.prinovan.moietcie.jsapi;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.prinovan.moietcie.MainApplication;
import com.prinovan.moietcie.debug.log.DpsLog;
import com.prinovan.moietcie.debug.log.DpsLogCategory;
import com.prinovan.moietcie.utils.Version;
import com.prinovan.moietcie.utils.concurrent.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsApiMediator {
	/**
	 * The name under which every view attaches its mediator as a JavaScript interface.
	 */
	public static final String JAVASCRIPT_INTERFACE_NAME = "dpsBridge";

	/**
	 * Keyed by service name. Insertion order is kept, so services are activated, and their init
	 * entries appear in the _initialize array, in the order subclasses put them.
	 */
	protected Map<String, JsApiService> _services = new LinkedHashMap<String, JsApiService>();
	private String _bridgeLocation = null;
	private Version _apiVersion = null;
	private String _apiId = null;
	/**
	 * Filled lazily by canSendPartialInput and never reset, so a later ready event with another
	 * version keeps the first answer.
	 */
	private Boolean _canSendPartialInput = null;
	private WebView _webView = null;
	
	@Inject ThreadUtils _threadUtils;
	
	public JsApiMediator(WebView webView) {
		_webView = webView;
		
		// Injection runs here, so a subclass's @Inject fields are already filled when its
		// constructor body runs after super().
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}

	/**
	 * Android calls JavascriptInterface methods on a background thread, not the UI thread, which
	 * is why sendToBridge posts its WebView call through runOnUiThread.
	 */
	@JavascriptInterface
	public void out(String line) {
		try {
			JSONTokener jsonTokener = new JSONTokener(line);
			Object jsonObject = jsonTokener.nextValue();
			
			// Any top-level value other than an array or object is silently ignored. In an array,
			// elements are handled in order, so for [{a},{b},5] the first two are processed before
			// the third throws and the catch below logs the line.
			if(jsonObject instanceof JSONArray) {
				JSONArray jsonArray = (JSONArray) jsonObject;
				
				for (int i = 0, length = jsonArray.length(); i < length; ++i) {
					JSONObject json = jsonArray.getJSONObject(i);

					processJson(json);
				}
			} else if(jsonObject instanceof JSONObject) {
				processJson((JSONObject) jsonObject);
			}
		}
		catch(JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, "Can't parse JSON data from bridge: %s", line);
		}
	}
	
	/**
	 * Puts the path into the caller's own object, then sends it as a one-element array to
	 * "_update". For example, path "libraryService.folioMap" sends [{...,
	 * "path":"libraryService.folioMap"}].
	 */
	public void sendJsonUpdate(JSONObject json, String path) {
		try {
			json.put("path", path);
			
			JSONArray updateArray = new JSONArray(); 
			updateArray.put(json);
			
			sendToBridge(updateArray, "_update");
		}
		catch(JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
	}
	
	protected String getJsApiReadyEventType() { return ""; }
	protected String getJsApiActionsEventType() { return ""; }


	/**
	 * Each activate call also registers this mediator with the service, so later service updates
	 * reach it. Null init results are dropped, and all entries go out in one "_initialize" call.
	 */
	private void initializeServices() {
		JSONArray jsonArray = new JSONArray();
		
		for(JsApiService jsApiService : _services.values()) {
			JSONObject jsonInit = jsApiService.activate(this);
			
			if(jsonInit != null) {
				jsonArray.put(jsonInit);
			}
		}
		
		sendToBridge(jsonArray, "_initialize");
	}

	private void processJson(JSONObject json) throws JSONException {
		// A missing "event" or "type" throws JSONException, which out() catches, skipping this and
		// any later array elements.
		JSONObject event = json.getJSONObject("event");
		String type = event.getString("type");
		
		if(type.equals("BridgeInitialized")) {
			_bridgeLocation = event.getString("bridgeLocation");
		} else if(type.equals(getJsApiReadyEventType())) {
			_apiVersion = Version.fromString(event.getString("version"));
			_apiId = event.getString("id");
			
			DpsLog.v(DpsLogCategory.JS_BRIDGE, "%s: version: %s id: %s", 
					getJsApiReadyEventType(), 
					_apiVersion, 
					_apiId);

			initializeServices();
		} else if(type.equals(getJsApiActionsEventType())) {
			JSONArray actionArray = event.getJSONArray("actions");
			
			for(int i = 0, length = actionArray.length(); i < length; ++i) {
				// An action whose destination names no registered service is dropped without a
				// log.
				JsApiAction jsApiAction = new JsApiAction(actionArray.getJSONObject(i));
				
				if(_services.containsKey(jsApiAction.getDestination())) {
					JsApiService jsApiService = _services.get(jsApiAction.getDestination());
					
					jsApiService.processAction(jsApiAction);
				}
			}
		}
	}
	
	private boolean canSendPartialInput() {
		if(_canSendPartialInput == null) {
			// Only a version that compares greater than 1.0 yields true.
			_canSendPartialInput = _apiVersion.compareTo(new Version(1, 0)) > 0;
		}
		
		return _canSendPartialInput;
	}
	
	/**
	 * 0x100000 is 1,048,576, compared against the message's length in characters.
	 */
	public static int MESSAGE_CHUNK_SIZE = 0x100000;	
	
	private void sendToBridge(JSONArray jsonArray, final String functionName) {
		// Serialized on the calling thread, so the posted Runnable sends this exact text even if
		// jsonArray changes later.
		final String messageString = jsonArray.toString();
		
		if(canSendPartialInput() && messageString.length() > MESSAGE_CHUNK_SIZE) {
		}
		
		_threadUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The message is inserted as a raw JavaScript literal and the function name in
				// single quotes, e.g. "javascript:<location>.input([...],'_update')". Locale.US
				// keeps formatting independent of the device locale.
				_webView.loadUrl(String.format(Locale.US, "javascript:%s.input(%s,'%s')", 
						_bridgeLocation,
						messageString,
						functionName));
			}
		});
	}

	/**
	 * Null until the ready event has been processed.
	 */
	public String getId() {
		return _apiId;
	}
}

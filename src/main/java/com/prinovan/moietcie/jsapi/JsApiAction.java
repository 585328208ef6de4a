package com.prinovan.moietcie.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action that a page sends: {"path": service name, "action": "add" or "call", "data": {...}}.
 */
public class JsApiAction {
	public final String action;
	public final JSONObject data;
	private final String _destination;

	public JsApiAction(JSONObject json) throws JSONException {
		action = json.getString("action");
		data = json.getJSONObject("data");
		_destination = json.getString("path");
	}

	public String getDestination() {
		return _destination;
	}
}

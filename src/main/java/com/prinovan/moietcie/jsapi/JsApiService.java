/*
 * Base for a named native service that JavaScript reaches through one or more mediators. activate
 * registers the calling mediator and returns init JSON, running the onActivate hook only on the
 * first activation. processAction sends "add" and "call" actions to overridable hooks. sendUpdate
 * pushes a JSON update to every registered mediator under the service name, optionally extended by
 * a subpath.
 */
package com.prinovan.moietcie.jsapi;

import com.google.common.base.Strings;
import com.prinovan.moietcie.debug.log.DpsLog;
import com.prinovan.moietcie.debug.log.DpsLogCategory;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsApiService {
	protected boolean _active = false;
	/**
	 * A set, so a mediator that activates twice is stored once. Copy-on-write lets sendUpdate
	 * iterate while another thread adds a mediator.
	 */
	protected Set<JsApiMediator> _mediators = new CopyOnWriteArraySet<JsApiMediator>();
	
	public abstract String getName();

	public JSONObject onActivate() {
		return getInitJson();
	}
	
	public JSONObject activate(JsApiMediator source) {
		_mediators.add(source);
		
		JSONObject json;
		
		// _active is never reset, so onActivate, and any signal hookups a subclass does there, run
		// once per instance however many mediators activate it.
		if(!_active) {
			_active = true;
			
			json = onActivate();
		} else {
			json = getInitJson();
		}
		
		return json;
	}

	public void processAction(JsApiAction action) {
		if(action.action.equals("add")) {
			add(action);
		} else if(action.action.equals("call")) {
			call(action);
		} else {
			DpsLog.w(DpsLogCategory.JS_BRIDGE, "Unknown JS action: %s", action.action);
		}
	}
	
	protected void add(JsApiAction action) {
		// do nothing by default
	}
	
	protected void call(JsApiAction action) {
		// do nothing by default
	}
	
	/**
	 * A service with no state of its own sends only its path.
	 */
	protected JSONObject getInitJson() {
		try {
			return new JSONObject().put("path", getName());
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			return null;
		}
	}
	
	protected void sendUpdate(JSONObject update) {
		sendUpdate(update, null);
	}
	
	protected void sendUpdate(JSONObject update, String subpath) {
		// Updates before the first activation are dropped. Subpath "folioMap" gives path
		// "libraryService.folioMap", while null or empty gives just the name.
		if(_active) {
			String path = getName();
			
			if(!Strings.isNullOrEmpty(subpath)) {
				path += "." + subpath;
			}
			
			for(JsApiMediator mediator : _mediators) {
				mediator.sendJsonUpdate(update, path);
			}
		}
	}
}

/*
 * Base for JS services that push folio state to a page. A subclass calls init to create the change
 * handler, then attaches it to folios with addFolioSignals; each folio change is turned into a
 * JSON snapshot by getFolioJson and passed to the subclass's sendFolioUpdate. One handler instance
 * serves all folios, so removeFolioSignals can detach it from any of them.
 */
package com.prinovan.moietcie.jsapi;

import com.prinovan.moietcie.debug.log.DpsLog;
import com.prinovan.moietcie.debug.log.DpsLogCategory;
import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.model.PropertyChange;
import com.prinovan.moietcie.signal.Signal;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service that shows folios to the page and sends a folio's new state whenever it changes.
 */
public abstract class FolioApiService extends JsApiService {
	/**
	 * Stays null until init runs, so init must precede addFolioSignals.
	 */
	private Signal.Handler<List<PropertyChange<Folio>>> _folioChangedHandler = null;

	protected void init() {
		_folioChangedHandler = new Signal.Handler<List<PropertyChange<Folio>>>() {
			@Override
			public void onDispatch(List<PropertyChange<Folio>> changes) {
				// The folio comes from the first change's source; a whole batch yields one update.
				Folio folio = changes.get(0).getSource();
				try {
					sendFolioUpdate(getFolioJson(folio), folio);
				} catch (JSONException e) {
					// A JSON failure is logged and that update dropped, so the handler never
					// throws.
					DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
				}
			}
		};
	}

	protected void addFolioSignals(Folio folio) {
		if (folio != null) {
			folio.getChangedSignal().add(_folioChangedHandler);
		}
	}

	protected void removeFolioSignals(Folio folio) {
		if (folio != null) {
			folio.getChangedSignal().remove(_folioChangedHandler);
		}
	}

	/**
	 * Null for a null folio.
	 */
	protected JSONObject getFolioJson(Folio folio) throws JSONException {
		if (folio == null) {
			return null;
		}
		JSONObject json = new JSONObject();
		json.put("id", folio.getId());
		json.put("title", folio.getTitle());
		json.put("version", folio.getVersion());
		json.put("coverUrl", folio.getCoverUrl());
		json.put("isInstalled", folio.isInstalled());
		json.put("isViewable", folio.isViewable());
		// Reported as downloading whenever any state-changing operation is present, whatever its
		// kind.
		json.put("isDownloading", folio.getCurrentStateChangingOperation() != null);
		json.put("focusIndex", folio.getScrollPosition().getFocusIndex());
		return json;
	}

	protected abstract void sendFolioUpdate(JSONObject folioUpdate, Folio folio) throws JSONException;
}

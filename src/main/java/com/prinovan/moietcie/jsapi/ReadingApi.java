/*
 * Exposes the folio currently open in the reader to JavaScript under "readingService". On first
 * activation it attaches per-folio signals to the current folio and a handler to the view model's
 * current-folio change signal, then returns that folio's JSON as init. On a change, the per-folio
 * signals move from the old folio to the new one and the new folio's full JSON is sent. Per-folio
 * changes go out under "readingService.currentFolio".
 */
package com.prinovan.moietcie.jsapi;

import com.prinovan.moietcie.debug.log.DpsLog;
import com.prinovan.moietcie.debug.log.DpsLogCategory;
import com.prinovan.moietcie.folioview.model.FolioViewModel;
import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.signal.ChangeSignalMessage;
import com.prinovan.moietcie.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class ReadingApi extends FolioApiService {
	private FolioViewModel _folioViewModel;
	private Signal.Handler<ChangeSignalMessage<Folio>> _currentFolioChanged = null;

	@Inject
	public ReadingApi(FolioViewModel model) {
		_folioViewModel = model;
	}

	@Override
	public String getName() {
		return "readingService";
	}

	@Override
	protected JSONObject getInitJson() {
		JSONObject result = null;
		
		try {
			result = getFolioUpdateJson(getCurrentFolio());
		}
		catch(JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			result = null;
		}
		
		return result;
	}

	@Override
	public JSONObject onActivate() {
		init();
		
		// init must run first because it creates the change handler added on the next line.
		addFolioSignals(getCurrentFolio());
		_folioViewModel.getCurrentFolioChangedSignal().add(_currentFolioChanged);
		 
		return super.onActivate();
	}

	@Override
	protected void sendFolioUpdate(JSONObject folioUpdate, Folio folio) throws JSONException {
		JSONObject update = new JSONObject();
		update.put("update", folioUpdate);
		
		String path = "currentFolio";
		
		sendUpdate(update, path);
	}

	@Override
	protected void init() {
		super.init();
		
		_currentFolioChanged = new Signal.Handler<ChangeSignalMessage<Folio>>() {
			@Override
			public void onDispatch(ChangeSignalMessage<Folio> message) {
				onCurrentFolioChanged(message.getOldValue(), message.getNewValue());				
			}
		};
	}
	
	private Folio getCurrentFolio() {
		return _folioViewModel.getCurrentFolio();
	}

	private void onCurrentFolioChanged(Folio oldFolio, Folio newFolio) {
		removeFolioSignals(oldFolio);
		
		// When the new folio is null, nothing is sent, so JavaScript keeps the previous folio's
		// data.
		if(newFolio != null) {
			addFolioSignals(newFolio);
			
			try {
				JSONObject update = getFolioUpdateJson(newFolio);
				// No subpath, so the path is just "readingService". The update already holds that
				// same "path" value, which sendJsonUpdate overwrites with an identical one.
				sendUpdate(update);
			}
			catch(JSONException e) {
				DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			}
		}
	}

	private JSONObject getFolioUpdateJson(Folio folio) throws JSONException {
		JSONObject result = new JSONObject();
		result.put("path", getName());
		
		JSONObject update = new JSONObject();
		update.put("currentFolio", getFolioJson(folio));
		
		result.put("update", update);
		return result;
	}
}

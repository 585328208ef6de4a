/*
 * Exposes the library's folio collection to JavaScript under "libraryService". On first activation
 * it attaches add and remove handlers to the model's folio map and per-folio signals to every
 * folio already there, then returns the whole map as init JSON. After that, additions, removals
 * and per-folio changes are pushed as incremental updates under folioMap subpaths. Being a
 * singleton, every mediator in the graph shares this one instance, its activation state and its
 * handlers.
 */
package com.prinovan.moietcie.jsapi;

import com.prinovan.moietcie.debug.log.DpsLog;
import com.prinovan.moietcie.debug.log.DpsLogCategory;
import com.prinovan.moietcie.library.model.LibraryModel;
import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.signal.collection.SignalingMap;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class LibraryApi extends FolioApiService {
	private LibraryModel _libraryModel = null;
	private Signal.Handler<List<Folio>> _folioRemovedHandler = null;
	private Signal.Handler<List<Folio>> _folioAddedHandler = null;
	
	@Inject
	LibraryApi(LibraryModel libraryModel) {
		_libraryModel = libraryModel;
	}

	@Override
	public String getName() {
		return "libraryService";
	}

	@Override
	public JSONObject onActivate() {
		// Must come first because it creates the handlers that are added to the signals below.
		init();
		
		SignalingMap<String, Folio> folioMap = _libraryModel.getFolios();
		
		// Since onActivate runs only once, a map that is null at that moment never gets the add
		// and remove handlers.
		if(folioMap != null) {
			folioMap.getAddSignal().add(_folioAddedHandler);
			folioMap.getRemoveSignal().add(_folioRemovedHandler);
			
			for(Folio folio : folioMap.values()) {
				addFolioSignals(folio);
			}
		}
		
		// The parent's onActivate returns getInitJson, which resolves to the override below, so
		// the init carries the full folio map.
		return super.onActivate();
	}

	@Override
	protected JSONObject getInitJson() {
		JSONObject result = null;
		
		try {
			result = new JSONObject();
			result.put("path", getName());
			
			JSONObject update = new JSONObject();
			JSONArray folios = new JSONArray();
			
			SignalingMap<String, Folio> libraryFolios = _libraryModel.getFolios();
			Map<String, Folio> folioMap = libraryFolios != null ? libraryFolios.clone() : null;
			
			if(folioMap != null) {
				for(Folio folio : folioMap.values()) {
					folios.put(getFolioJson(folio));
				}
			}
			
			// An empty or null map still sends an empty array, giving
			// {"path":"libraryService","update":{"folioMap":[]}}.
			update.put("folioMap", folios);
			result.put("update", update);
		}
		catch(JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			result = null;
		}
		
		return result;
	}

	@Override
	protected void init() {
		super.init();
		
		_folioAddedHandler = new Signal.Handler<List<Folio>>() {
			@Override
			public void onDispatch(List<Folio> folios) {
				onFolioAdded(folios);
			}
		};
		
		_folioRemovedHandler = new Signal.Handler<List<Folio>>() {
			@Override
			public void onDispatch(List<Folio> folios) {
				onFolioRemoved(folios);
			}
		};
	}

	@Override
	protected void sendFolioUpdate(JSONObject folioUpdate, Folio folio) throws JSONException {
		JSONObject update = new JSONObject();
		update.put("update", folioUpdate);
		
		// For folio id "abc" this is "folioMap['abc']", and sendUpdate prefixes the name to give
		// "libraryService.folioMap['abc']".
		String path = "folioMap['" + folio.getId() + "']";
		
		sendUpdate(update, path);
	}

	private void sendFolioMapUpdate(JSONObject folioMapUpdate) throws JSONException {
		sendUpdate(folioMapUpdate, "folioMap");
	}
	
	private void onFolioAdded(List<Folio> folios) {
		try {
			JSONObject folioMapUpdate = new JSONObject();
			JSONArray folioArray = new JSONArray();

			for(Folio folio : folios) {
				// New folios get their per-folio signals before being serialized, so their later
				// changes are also reported. If serializing one fails, the whole batch goes
				// unsent, but earlier folios stay hooked.
				addFolioSignals(folio);
				
				folioArray.put(getFolioJson(folio));
			}
			
			folioMapUpdate.put("add", folioArray);
			sendFolioMapUpdate(folioMapUpdate);
		}
		catch(JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
	}
	
	private void onFolioRemoved(List<Folio> folios) {
		try {
			JSONObject folioMapUpdate = new JSONObject();
			JSONArray folioArray = new JSONArray();

			for(Folio folio : folios) {
				removeFolioSignals(folio);
				
				// Removals send only ids, e.g. {"remove":["a","b"]} at "libraryService.folioMap".
				folioArray.put(folio.getId());
			}
			
			folioMapUpdate.put("remove", folioArray);
			sendFolioMapUpdate(folioMapUpdate);
		}
		catch(JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
	}
}

/*
 * Runs as a state-changing operation owned by the library model, so every change to the model goes
 * through its modification key. It requests the catalog at the server URL plus "library",
 * conditional on the stored Last-Modified date, and parses the JSON folios array. It then compares
 * the catalog's ids with the model's folios and applies the additions, the removals and the new
 * date together at the end.
 */
package com.prinovan.moietcie.library.operation;

import com.google.common.io.CharStreams;
import com.prinovan.moietcie.configuration.SettingsService;
import com.prinovan.moietcie.library.model.LibraryModel;
import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.model.FolioFactory;
import com.prinovan.moietcie.signal.SignalFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Brings the library in line with the server's catalog: adds the folios it lists that the model
 * lacks, drops the ones it lists no more (an installed one stays, no longer to persist), and keeps
 * the catalog's date so that an unchanged catalog is not sent again.
 */
public class LibraryUpdate extends Operation<Void> {
	private final LibraryModel _libraryModel;
	private final SettingsService _settingsService;
	private final FolioFactory _folioFactory;

	LibraryUpdate(LibraryModel libraryModel, SettingsService settingsService, FolioFactory folioFactory, SignalFactory signalFactory) {
		super(libraryModel, true, signalFactory);
		_libraryModel = libraryModel;
		_settingsService = settingsService;
		_folioFactory = folioFactory;
	}

	@Override
	protected void work() throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(_settingsService.getServerUrl() + "library").openConnection();
		try {
			String lastModified = _libraryModel.getServerLastModifiedDate();
			if (lastModified != null) {
				connection.setRequestProperty("If-Modified-Since", lastModified);
			}
			int status = connection.getResponseCode();
			// A 304 answer or a cancellation ends the work with the model untouched, so the stored
			// date stays as it was.
			if (status == HttpURLConnection.HTTP_NOT_MODIFIED || isCancelled()) {
				return;
			}
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("The library server answered " + status);
			}
			JSONArray listed = new JSONObject(CharStreams.toString(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)))
					.getJSONArray("folios");

			Set<String> listedIds = new HashSet<String>();
			List<Folio> added = new ArrayList<Folio>();
			for (int i = 0; i < listed.length(); i++) {
				JSONObject entry = listed.getJSONObject(i);
				String id = entry.getString("id");
				listedIds.add(id);
				// Only new ids become folios; a folio already in the model keeps its fields even
				// if the catalog's title or version changed.
				if (!_libraryModel.getFolios().containsKey(id)) {
					added.add(_folioFactory.createFolio(id, entry.getString("title"), entry.getInt("version"),
							entry.getString("cover"), entry.getString("archive")));
				}
			}
			List<Folio> removed = new ArrayList<Folio>();
			// Example: the model holds a, b and c and the catalog lists a and d. Then d is added,
			// and b and c are each removed unless installed, in which case they stay but stop
			// persisting.
			for (Folio folio : _libraryModel.getFolios().clone().values()) {
				if (!listedIds.contains(folio.getId())) {
					if (folio.isInstalled()) {
						folio.setShouldPersist(false);
					} else {
						removed.add(folio);
						folio.unpersist();
					}
				}
			}
			// The model changes only after every entry has been read, so a malformed entry throws
			// before any folio is added or removed.
			_libraryModel.addFolios(_modificationKey, added);
			_libraryModel.removeFolios(_modificationKey, removed);
			_libraryModel.setServerLastModifiedDate(_modificationKey, connection.getHeaderField("Last-Modified"));
		} finally {
			connection.disconnect();
		}
	}
}

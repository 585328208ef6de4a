/*
 * Runs as a state-changing operation owned by the folio. It fetches the archive through the
 * download manager, unpacks every entry under folios/<local storage id> on the internal volume,
 * and deletes the downloaded archive whether or not unpacking succeeded. Unless cancelled by then,
 * it reads Folio.xml from the unpacked folder and uses the owner's modification key to write the
 * description, installed flags, volume, version and viewable flag to the folio, then persists it.
 */
package com.prinovan.moietcie.library.operation;

import android.net.Uri;

import com.google.common.io.ByteStreams;
import com.prinovan.moietcie.foliomodel.parser.FolioXmlReader;
import com.prinovan.moietcie.model.Article;
import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.signal.SignalFactory;
import com.prinovan.moietcie.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a library folio's archive, unpacks it into the internal volume and makes the folio
 * viewable there.
 */
public class FolioDownload extends Operation<Void> {
	private static final String VOLUME_ID = "internal";

	private final Folio _folio;
	private final DownloadManager _downloadManager;
	private final StorageUtils _storageUtils;
	private final FolioXmlReader _folioXmlReader;

	FolioDownload(Folio folio, DownloadManager downloadManager, StorageUtils storageUtils, FolioXmlReader folioXmlReader, SignalFactory signalFactory) {
		super(folio, true, signalFactory);
		_folio = folio;
		_downloadManager = downloadManager;
		_storageUtils = storageUtils;
		_folioXmlReader = folioXmlReader;
	}

	@Override
	protected void work() throws Exception {
		File archive = _downloadManager.download(_folio.getArchiveUrl());
		File folder = new File(_storageUtils.getLocation(VOLUME_ID).getRoot(), "folios/" + _folio.getLocalStorageId());
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(archive))) {
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				File file = new File(folder, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					// A file entry can come before any entry for its folder, so its parent folders
					// are made here.
					file.getParentFile().mkdirs();
					try (OutputStream out = new FileOutputStream(file)) {
						ByteStreams.copy(zip, out);
					}
				}
			}
		} finally {
			archive.delete();
		}
		// Cancellation is checked only after unpacking, so a cancelled download leaves the
		// unpacked files but does not mark the folio installed or viewable.
		if (isCancelled()) {
			return;
		}

		Uri root = Uri.fromFile(folder);
		Folio described = _folioXmlReader.readTopLevelFolioXml(new FileInputStream(new File(folder, "Folio.xml")), root);
		_folio.setDescription(_modificationKey, described.getSupportedOrientations(), described.isRightBinding(), root.toString(), described.getArticles());
		for (Article article : _folio.getArticles()) {
			article.setInstalled(_modificationKey, true);
		}
		_folio.setVolumeId(_modificationKey, VOLUME_ID);
		_folio.setInstalledVersion(_modificationKey, described.getVersion());
		_folio.setInstalled(_modificationKey, true);
		_folio.setViewable(_modificationKey, true);
		_folio.persist();
	}
}

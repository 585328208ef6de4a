/*
 * Persistent model for one folio, mapped by ORMLite to the folios table, with its articles in a
 * separate table keyed by folioId. Data listed by the server comes from the constructor.
 * Installation state goes through setters that require the modification key, while shouldPersist
 * and the scroll position can be changed without it. Articles arrive either through describe,
 * which attaches them to this folio, or from the database on the first getArticles call. persist
 * writes the folio row and then each article, and unpersist deletes the articles before the folio
 * row.
 */
package com.prinovan.moietcie.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;
import com.prinovan.moietcie.foliomodel.SupportedOrientations;
import com.prinovan.moietcie.persistence.PersistenceManager;
import com.prinovan.moietcie.utils.ModificationKey;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * One issue of the publication: what the library server lists of it, where it is installed, and
 * its articles once its Folio.xml has been read.
 */
@DatabaseTable(tableName = "folios")
public class Folio extends ContentImpl<Folio> {
	/**
	 * Static because ORMLite builds instances with the no-argument constructor; it must be
	 * injected before getDao is called, or that call dereferences null.
	 */
	@Inject static PersistenceManager _persistenceManager;

	@DatabaseField(id = true, columnName = "id")
	private String _id;
	@DatabaseField(columnName = "title")
	private String _title;
	@DatabaseField(columnName = "version")
	private int _version;
	@DatabaseField(columnName = "coverUrl")
	private String _coverUrl;
	@DatabaseField(columnName = "archiveUrl")
	private String _archiveUrl;
	@DatabaseField(columnName = "installed")
	private boolean _installed;
	@DatabaseField(columnName = "viewable")
	private boolean _viewable;
	@DatabaseField(columnName = "volumeId")
	private String _volumeId;
	/**
	 * Starts at -1 until setInstalledVersion records a value.
	 */
	@DatabaseField(columnName = "installedVersion")
	private int _installedVersion = -1;
	@DatabaseField(columnName = "shouldPersist")
	private boolean _shouldPersist = true;
	/**
	 * Stored as the plain index rather than a ScrollPosition; getScrollPosition rebuilds the
	 * object, and a new folio starts at BEGINNING's index of -1.
	 */
	@DatabaseField(columnName = "focusIndex")
	private int _focusIndex = ScrollPosition.BEGINNING.getFocusIndex();
	@DatabaseField(columnName = "orientation")
	private SupportedOrientations _supportedOrientations = SupportedOrientations.NONE;
	@DatabaseField(columnName = "rightBinding")
	private boolean _rightBinding;
	@DatabaseField(columnName = "rootUri")
	private String _rootUri;

	/**
	 * Not a database column; null means the articles have been neither loaded nor described, which
	 * getArticles uses to decide to query.
	 */
	private List<Article> _articles = null;

	/**
	 * Used by ORMLite when it reads rows back.
	 */
	Folio() {
	}

	Folio(String id, String title, int version, String coverUrl, String archiveUrl) {
		_id = id;
		_title = title;
		_version = version;
		_coverUrl = coverUrl;
		_archiveUrl = archiveUrl;
	}

	public static Dao<Folio, String> getDao() throws SQLException {
		return _persistenceManager.getDao(Folio.class);
	}

	public String getId() {
		return _id;
	}

	@Override
	public String getLocalStorageId() {
		return _id;
	}

	public String getTitle() {
		return _title;
	}

	public int getVersion() {
		return _version;
	}

	public String getCoverUrl() {
		return _coverUrl;
	}

	public String getArchiveUrl() {
		return _archiveUrl;
	}

	public boolean isInstalled() {
		return _installed;
	}

	public void setInstalled(ModificationKey key, boolean installed) {
		// checkKey throws IllegalArgumentException before any field changes, so a wrong key leaves
		// the folio untouched and dispatches nothing.
		checkKey(key);
		boolean old = _installed;
		_installed = installed;
		changed("installed", old, installed);
	}

	public boolean isViewable() {
		return _viewable;
	}

	public void setViewable(ModificationKey key, boolean viewable) {
		checkKey(key);
		boolean old = _viewable;
		_viewable = viewable;
		changed("viewable", old, viewable);
	}

	public String getVolumeId() {
		return _volumeId;
	}

	public void setVolumeId(ModificationKey key, String volumeId) {
		checkKey(key);
		String old = _volumeId;
		_volumeId = volumeId;
		changed("volumeId", old, volumeId);
	}

	public int getInstalledVersion() {
		return _installedVersion;
	}

	public void setInstalledVersion(ModificationKey key, int installedVersion) {
		checkKey(key);
		int old = _installedVersion;
		_installedVersion = installedVersion;
		changed("installedVersion", old, installedVersion);
	}

	public boolean shouldPersist() {
		return _shouldPersist;
	}

	/**
	 * Unlike the installation setters, this takes no key, so any caller may change it.
	 */
	public void setShouldPersist(boolean shouldPersist) {
		boolean old = _shouldPersist;
		_shouldPersist = shouldPersist;
		changed("shouldPersist", old, shouldPersist);
	}

	public ScrollPosition getScrollPosition() {
		return new ScrollPosition(_focusIndex);
	}

	public void setScrollPosition(ScrollPosition scrollPosition) {
		// old is captured before the field is overwritten; because ScrollPosition compares by
		// focus index, setting the same index (3 to 3) dispatches nothing.
		ScrollPosition old = getScrollPosition();
		_focusIndex = scrollPosition.getFocusIndex();
		changed("scrollPosition", old, scrollPosition);
	}

	public SupportedOrientations getSupportedOrientations() {
		return _supportedOrientations;
	}

	public boolean isRightBinding() {
		return _rightBinding;
	}

	/**
	 * The folder that holds Folio.xml.
	 */
	public String getRootUri() {
		return _rootUri;
	}

	/**
	 * Takes what a folio's Folio.xml describes: orientation, binding, root and articles.
	 */
	public void setDescription(ModificationKey key, SupportedOrientations supportedOrientations, boolean rightBinding, String rootUri, List<Article> articles) {
		checkKey(key);
		describe(supportedOrientations, rightBinding, rootUri, articles);
	}

	/**
	 * Package-private and key-free, so FolioFactory can describe a folio it has just built, before
	 * any operation holds its key.
	 */
	void describe(SupportedOrientations supportedOrientations, boolean rightBinding, String rootUri, List<Article> articles) {
		_supportedOrientations = supportedOrientations;
		_rightBinding = rightBinding;
		_rootUri = rootUri;
		// Each article gets its back-reference before the list is published, so
		// FolioPart.validateKey then defers to this folio's key.
		for (Article article : articles) {
			article.setFolio(this);
		}
		// The list is swapped under the same lock that getArticles holds while it loads, so a load
		// and a describe never interleave on the field.
		synchronized (this) {
			_articles = articles;
		}
		// The old value is passed as null, so this dispatches whenever articles is non-null, even
		// if the same list is given again.
		changed("articles", null, articles);
	}

	/**
	 * Stored articles are read on the first call.
	 */
	public synchronized List<Article> getArticles() {
		// Loaded once, ordered by position ascending; later calls return this same list object.
		if (_articles == null) {
			_articles = new ArrayList<Article>();
			try {
				// SelectArg binds the id as a query parameter instead of writing it into the SQL
				// text.
				for (Article article : Article.getDao().queryBuilder().orderBy("position", true)
						.where().eq("folioId", new SelectArg(_id)).query()) {
					article.setFolio(this);
					_articles.add(article);
				}
			} catch (SQLException e) {
				// SQL failures surface unchecked; _articles is already non-null at this point, so
				// a later call returns the list as it stands without querying again.
				throw new IllegalStateException(e);
			}
		}
		return _articles;
	}

	public Map<String, FolioPart<Article>> getPartsMap() {
		// LinkedHashMap keeps article order; if two articles share an id, the later one replaces
		// the earlier value but keeps the earlier position.
		Map<String, FolioPart<Article>> parts = new LinkedHashMap<String, FolioPart<Article>>();
		for (Article article : getArticles()) {
			parts.put(article.getId(), article);
		}
		return parts;
	}

	@Override
	public void persist() throws SQLException {
		// createOrUpdate inserts or overwrites by id; getArticles may first load the articles from
		// storage if none were described.
		getDao().createOrUpdate(this);
		for (Article article : getArticles()) {
			article.persist();
		}
	}

	@Override
	public void unpersist() throws SQLException {
		// Articles are deleted first, matching on folioId, and then the folio row; if the second
		// step throws, the folio row remains with no articles.
		DeleteBuilder<Article, String> delete = Article.getDao().deleteBuilder();
		delete.where().eq("folioId", new SelectArg(_id));
		delete.delete();
		getDao().deleteById(_id);
	}
}

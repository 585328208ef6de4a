/*
 * Maps an article row through ORMLite, keyed by folio id and article id, and keeps beside it state
 * that is not stored: the parsed tiles, the trusted-content flag and a one-shot named anchor.
 * setFolio must run before persisting, since it fills the key and the folio id column.
 */
package com.prinovan.moietcie.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.prinovan.moietcie.foliomodel.Tile;
import com.prinovan.moietcie.persistence.PersistenceManager;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

/**
 * An article of a folio. Its tiles are read from its Article.xml when the folio is opened.
 */
@DatabaseTable(tableName = "articles")
public class Article extends FolioPart<Article> {
	@Inject static PersistenceManager _persistenceManager;

	@DatabaseField(id = true, columnName = "key")
	private String _key;
	@DatabaseField(columnName = "folioId")
	private String _folioId;
	@DatabaseField(columnName = "id")
	private String _id;
	@DatabaseField(columnName = "title")
	private String _title;
	@DatabaseField(columnName = "source")
	private String _source;
	@DatabaseField(columnName = "position")
	private int _index;

	/**
	 * This field is volatile and is written after the trusted flag in setParsedContent, so a
	 * thread that reads non-null tiles also sees the flag set with them.
	 */
	private volatile List<Tile> _tiles = null;
	private boolean _trustedContent = false;
	private String _namedAnchor = null;

	/**
	 * ORMLite builds rows read from the database through this no-argument constructor.
	 */
	Article() {
	}

	public Article(String id, String title, String source, int index) {
		_id = id;
		_title = title;
		_source = source;
		_index = index;
	}

	public static Dao<Article, String> getDao() throws SQLException {
		return _persistenceManager.getDao(Article.class);
	}

	void setFolio(Folio folio) {
		_folio = folio;
		_folioId = folio.getId();
		// The key joins the two ids, so article a3 of folio f1 gets f1/a3, and article ids need
		// only be unique within a folio.
		_key = _folioId + "/" + _id;
	}

	public String getId() {
		return _id;
	}

	public String getTitle() {
		return _title;
	}

	/**
	 * The path of its Article.xml, relative to the folio's root.
	 */
	public String getSource() {
		return _source;
	}

	@Override
	public String getLocalStorageId() {
		return _key;
	}

	/**
	 * Null until the article has been parsed.
	 */
	public List<Tile> getTiles() {
		return _tiles;
	}

	public boolean isTrustedContent() {
		return _trustedContent;
	}

	/**
	 * Set by the folio parse; the change is dispatched as "tiles".
	 */
	public void setParsedContent(List<Tile> tiles, boolean trustedContent) {
		_trustedContent = trustedContent;
		_tiles = tiles;
		changed("tiles", null, tiles);
	}

	public synchronized void setNamedAnchor(String namedAnchor) {
		_namedAnchor = namedAnchor;
	}

	/**
	 * Returns the anchor once and clears it under the lock, so only one reader gets a given
	 * anchor.
	 */
	public synchronized String getAndResetNamedAnchor() {
		String namedAnchor = _namedAnchor;
		_namedAnchor = null;
		return namedAnchor;
	}

	@Override
	public void persist() throws SQLException {
		getDao().createOrUpdate(this);
	}

	@Override
	public void unpersist() throws SQLException {
		getDao().deleteById(_key);
	}
}

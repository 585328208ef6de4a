/*
 * ORMLite open helper for the SQLite database library.db, creating one table for each class in
 * TABLES. An upgrade drops every table and recreates it, so stored folios, articles and
 * subscriptions are lost whenever DATABASE_VERSION rises. SQL failures are rethrown as
 * IllegalStateException.
 */
package com.prinovan.moietcie.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.prinovan.moietcie.model.Article;
import com.prinovan.moietcie.model.Folio;
import com.prinovan.moietcie.model.Subscription;

import java.sql.SQLException;

/**
 * The library database: folios, their articles and subscriptions.
 */
public class ApplicationOpenHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "library.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * A model class must appear here for its table to be created or rebuilt.
	 */
	private static final Class<?>[] TABLES = { Folio.class, Article.class, Subscription.class };

	public ApplicationOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> table : TABLES) {
				TableUtils.createTable(connectionSource, table);
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			for (Class<?> table : TABLES) {
				// true makes ORMLite ignore errors, such as a table that does not exist.
				TableUtils.dropTable(connectionSource, table, true);
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		// Recreates the now-empty schema with the same table list.
		onCreate(database, connectionSource);
	}
}

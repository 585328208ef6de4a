/*
 * Injectable singleton that passes DAO requests to the ORMLite open helper, so static model
 * accessors such as Folio.getDao and Subscription.getDao reach the shared database.
 */
package com.prinovan.moietcie.persistence;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands out the data access objects of the application's database.
 */
@Singleton
public class PersistenceManager {
	private final ApplicationOpenHelper _openHelper;

	@Inject
	public PersistenceManager(ApplicationOpenHelper openHelper) {
		_openHelper = openHelper;
	}

	public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
		return _openHelper.getDao(clazz);
	}
}

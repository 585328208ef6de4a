/*
 * Persistent model of one subscription in the subscriptions table, identified by a string key
 * built from the product id and the start time. The start date is stored as epoch milliseconds,
 * and the end date through ORMLite's DATE_LONG type. The end date changes without a modification
 * key and notifies handlers through the inherited changed signal. getHashKey wraps the key so that
 * separately loaded subscriptions can be compared and hashed.
 */
package com.prinovan.moietcie.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.prinovan.moietcie.persistence.PersistenceManager;

import java.sql.SQLException;
import java.util.Date;

import javax.inject.Inject;

/**
 * A paid subscription to a product from its start date; it is active while it has no end date.
 */
@DatabaseTable(tableName = "subscriptions")
public class Subscription extends ContentImpl<Subscription> {
	@Inject static PersistenceManager _persistenceManager;

	@DatabaseField(id = true, columnName = "key")
	private String _key;
	@DatabaseField(columnName = "productId")
	private String _productId;
	/**
	 * Epoch milliseconds taken from the Date passed to the constructor.
	 */
	@DatabaseField(columnName = "startDate")
	private long _startDate;
	@DatabaseField(columnName = "endDate", dataType = DataType.DATE_LONG)
	private Date _endDate;

	Subscription() {
	}

	public Subscription(String productId, Date startDate) {
		_productId = productId;
		_startDate = startDate.getTime();
		// Example: product "news" starting at 1000 ms gets the key "news@1000"; the same product
		// and start always give the same key, so createOrUpdate overwrites the row rather than
		// adding another.
		_key = productId + "@" + _startDate;
	}

	public static Dao<Subscription, String> getDao() throws SQLException {
		return _persistenceManager.getDao(Subscription.class);
	}

	public SubscriptionHashKey getHashKey() {
		return new SubscriptionHashKey(_key);
	}

	public Date getEndDate() {
		return _endDate;
	}

	public void setEndDate(Date endDate) {
		Date old = _endDate;
		_endDate = endDate;
		changed("endDate", old, endDate);
	}

	@Override
	public String getLocalStorageId() {
		return _key;
	}

	@Override
	public void persist() throws SQLException {
		getDao().createOrUpdate(this);
	}

	@Override
	public void unpersist() throws SQLException {
		getDao().deleteById(_key);
	}

	/**
	 * Product and start date: two subscriptions with the same key are the same subscription.
	 */
	public static class SubscriptionHashKey {
		private final String _key;

		SubscriptionHashKey(String key) {
			_key = key;
		}

		@Override
		public boolean equals(Object other) {
			// Equality is by key string, so two Subscription objects read separately compare equal
			// when their product and start match.
			return other instanceof SubscriptionHashKey && ((SubscriptionHashKey) other)._key.equals(_key);
		}

		@Override
		public int hashCode() {
			return _key.hashCode();
		}
	}
}

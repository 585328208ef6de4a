/*
 * Immutable record of one property change: the source object, the property name, and its old and
 * new values as untyped Objects. ContentImpl.changed wraps each change in a single-element list
 * through createList and dispatches that list on the changed signal.
 */
package com.prinovan.moietcie.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One changed property of a source object, with its old and new values.
 */
public class PropertyChange<T> {
	private final T _source;
	private final String _propertyName;
	private final Object _oldValue;
	private final Object _newValue;

	public PropertyChange(T source, String propertyName, Object oldValue, Object newValue) {
		_source = source;
		_propertyName = propertyName;
		_oldValue = oldValue;
		_newValue = newValue;
	}

	/**
	 * Returns a new mutable ArrayList with exactly one entry, matching the list type that the
	 * changed signal carries.
	 */
	public static <T> List<PropertyChange<T>> createList(T source, String propertyName, Object oldValue, Object newValue) {
		List<PropertyChange<T>> list = new ArrayList<PropertyChange<T>>();
		list.add(new PropertyChange<T>(source, propertyName, oldValue, newValue));
		return list;
	}

	public T getSource() {
		return _source;
	}

	public String getPropertyName() {
		return _propertyName;
	}

	public Object getOldValue() {
		return _oldValue;
	}

	public Object getNewValue() {
		return _newValue;
	}
}

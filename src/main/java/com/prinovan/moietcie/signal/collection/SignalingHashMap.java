/*
 * A HashMap that reports value changes through an add signal and a remove signal, with payloads
 * that carry only values, never keys. put and putAll report the values written, and remove,
 * removeAll and clear report the values taken out, each as a new list.
 */
package com.prinovan.moietcie.signal.collection;

import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.signal.SignalFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SignalingHashMap<K, V> extends HashMap<K, V> implements SignalingMap<K, V> {
	private static final long serialVersionUID = 6199928296346095212L;

	protected final SignalFactory.SignalImpl<List<V>> _addSignal = _signalFactory.<List<V>> createSignal();
	protected final SignalFactory.SignalImpl<List<V>> _removeSignal = _signalFactory.<List<V>> createSignal();

	@Inject
	static SignalFactory _signalFactory;

	@Override
	public void clear() {
		// Values are copied before clearing so listeners get what was removed; an empty map
		// dispatches nothing.
		List<V> list = new ArrayList<V>(this.values());

		super.clear();

		if ( !list.isEmpty() ) {
			_removeSignal.dispatch(list);
		}
	}

	@Override
	public V put(K key, V value) {
		// This dispatches even when the key already existed; the replaced value is returned but is
		// not reported on the remove signal.
		V oldValue = super.put(key, value);
		List<V> list = new ArrayList<V>();
		list.add(value);
		_addSignal.dispatch(list);
		return oldValue;
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> map) {
		// super.put is used so that entries are not reported one by one; a single dispatch with
		// all of the argument's values follows.
		for ( Map.Entry<? extends K, ? extends V> entry : map.entrySet() )
			super.put(entry.getKey(), entry.getValue());

		if ( !map.isEmpty() ) {
			List<V> list = new ArrayList<V>(map.values());

			_addSignal.dispatch(list);
		}

	}

	@Override
	public V remove(Object key) {
		// A key mapped to null is removed without any dispatch, just as a missing key is.
		V object = super.remove(key);
		if ( object != null ) {
			List<V> list = new ArrayList<V>();
			list.add( object );
			_removeSignal.dispatch(list);
		}
		return object;
	}

	/**
	 * @param keys are not checked. Only valid key objects should be supplied.
	 */

	public void removeAll(List<? extends K> keys) {
		// Values are collected across all keys so listeners get one batch; for example, keys [k1,
		// missing, k2] dispatch [v1, v2].
		List<V> removedObjects = new ArrayList<V>();

		for ( K key : keys ) {
			V object = super.remove( key );

			if ( object != null ) {
				removedObjects.add( object );
			}
		}

		if ( !removedObjects.isEmpty() ) {
			_removeSignal.dispatch(removedObjects);
		}
	}

	@Override
	public Signal<List<V>> getAddSignal() {
		return _addSignal;
	}

	@Override
	public Signal<List<V>> getRemoveSignal() {
		return _removeSignal;
	}

	@Override
	public Map<K, V> clone() {
		return new HashMap<K,V>(this);
	}
}

/*
 * A view of a signaling map: lookups, key and value views and a clone, plus add and remove signals
 * whose payloads are lists of values only. No put or remove method is declared here.
 */
package com.prinovan.moietcie.signal.collection;

import com.prinovan.moietcie.signal.Signal;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SignalingMap<K, V>  {
	public Map<K,V> clone();

	public Signal<List<V>> getAddSignal();

	public Signal<List<V>> getRemoveSignal();

	public boolean containsKey(Object key);

	public boolean containsValue(Object value);

	public V get(Object key);

	public boolean isEmpty();

	public Set<K> keySet();

	public int size();

	public Collection<V> values();
}

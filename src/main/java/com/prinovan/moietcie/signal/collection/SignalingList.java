/*
 * A read-only view of a signaling list: indexed access, iteration and array copy, plus add, remove
 * and reorder signals that carry the affected elements as lists.
 */
package com.prinovan.moietcie.signal.collection;

import com.prinovan.moietcie.signal.Signal;

import java.util.List;

public interface SignalingList<E> extends Iterable<E> {
    public E get(int index);

    public <T> T[] toArray(T[] array);

    public int size();

    public Signal<List<E>> getAddSignal();

    public Signal<List<E>> getRemoveSignal();

    public Signal<List<E>> getReorderSignal();
}

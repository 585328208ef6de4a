/*
 * An ArrayList that announces changes through signals. Each successful add or insert dispatches
 * the added elements on the add signal, and clear and the remove methods dispatch the removed
 * elements on the remove signal. Every payload is a newly built list, so listeners can keep it
 * without seeing later changes to this list. Methods not overridden here, such as set or
 * retainAll, change the list without any dispatch.
 */
package com.prinovan.moietcie.signal.collection;

import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class SignalingArrayList<E> extends ArrayList<E> implements SignalingList<E> {
    private static final long serialVersionUID = 4281171889657403472L;

    /**
     * These instance initializers read the static factory, so constructing a list before static
     * injection has set it throws NullPointerException.
     */
    protected final SignalFactory.SignalImpl<List<E>> _addSignal = _signalFactory.<List<E>> createSignal();
    protected final SignalFactory.SignalImpl<List<E>> _removeSignal = _signalFactory.<List<E>> createSignal();
    protected final SignalFactory.SignalImpl<List<E>> _reorderSignal = _signalFactory.<List<E>> createSignal();

    @Inject
    static SignalFactory _signalFactory;

    @Override
    public boolean add(E object) {
        boolean result = false;
        // ArrayList.add always returns true, so in practice every call dispatches a one-element
        // list.
        if (super.add(object)) {
            List<E> list = new ArrayList<E>();
            list.add(object);
            _addSignal.dispatch(list);
            result = true;
        }
        return result;
    }

    @Override
    public void add(int index, E object) {
        // Inserting shifts later elements, but only the inserted element is reported, and the
        // index is not part of the payload.
        super.add(index, object);
        List<E> list = new ArrayList<E>();
        list.add(object);
        _addSignal.dispatch(list);
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        boolean result = false;
        // An empty collection makes super.addAll return false, so nothing is dispatched; otherwise
        // the whole argument is copied as the payload.
        if (super.addAll(collection)) {
            List<E> list = new ArrayList<E>(collection);
            _addSignal.dispatch(list);
            result = true;
        }
        return result;
    }

    @Override
    public boolean addAll(int location, Collection<? extends E> collection) {
        boolean result = false;
        // As with addAll above, the insertion location is not reported, only the added elements.
        if (super.addAll(location, collection)) {
            List<E> list = new ArrayList<E>(collection);
            _addSignal.dispatch(list);
            result = true;
        }
        return result;
    }

    @Override
    public void clear() {

        // The snapshot is taken before clearing so that listeners receive the removed elements; an
        // already empty list dispatches nothing.
        if ( !this.isEmpty() ) {
            List<E> list = new ArrayList<E>(this);

            super.clear();

            _removeSignal.dispatch(list);
        }
    }

    @Override
    public E remove(int index) {
        List<E> list = new ArrayList<E>();
        E object = super.remove(index);
        // An out-of-range index throws from super.remove before any dispatch, and a null element
        // that is removed produces no dispatch.
        if (object != null) {
            list.add(object);
            _removeSignal.dispatch(list);
        }
        return object;
    }

    @Override
    public boolean remove(Object object) {
        boolean result = false;
        // Only the first equal element is removed, so the payload holds one element; the cast is
        // unchecked because any Object is accepted.
        if (super.remove(object)) {
            @SuppressWarnings("unchecked")
            List<E> list = new ArrayList<E>();
            list.add((E) object);
            _removeSignal.dispatch(list);
            result = true;
        }
        return result;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        boolean result = false;
        // The copy is filtered down to the elements about to go before super.removeAll changes the
        // list; for example, [a, b, a, c] with {a} dispatches [a, a].
        List<E> list = new ArrayList<E>(this);
        list.retainAll(collection);
        if (super.removeAll(collection)) {
            _removeSignal.dispatch(list);
            result = true;
        }
        return result;
    }

    @Override
    public Signal<List<E>> getAddSignal() {
        return _addSignal;
    }

    @Override
    public Signal<List<E>> getRemoveSignal() {
        return _removeSignal;
    }

    @Override
    public Signal<List<E>> getReorderSignal() {
        return _reorderSignal;
    }
}

/*
 * Base for stored model objects that gates changes behind an identity token and reports each
 * property change through a signal. A state-changing operation registers with its owner, receives
 * the current key, and may then call the key-checked setters. Subclasses call checkKey before
 * changing a field and changed afterwards, which dispatches a one-element change list to handlers.
 * When the registered operation completes, the key is replaced with a new instance, so the copy
 * the operation kept no longer validates. Only one state-changing operation can be registered at a
 * time.
 */
package com.prinovan.moietcie.model;

import com.prinovan.moietcie.library.operation.Operation;
import com.prinovan.moietcie.library.operation.OperationOwner;
import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.signal.SignalFactory;
import com.prinovan.moietcie.utils.ModificationKey;

import java.sql.SQLException;
import java.util.List;

/**
 * A stored model object. Its server and storage state changes only with its modification key,
 * which it hands to the one state-changing operation it runs at a time; the key is replaced when
 * that operation completes.
 */
public abstract class ContentImpl<T> implements OperationOwner {
	private ModificationKey modificationKey = new ModificationKey();
	private Operation<?> _currentStateChangingOperation = null;
	protected final SignalFactory.SignalImpl<List<PropertyChange<T>>> _changedSignal = new SignalFactory.SignalImpl<List<PropertyChange<T>>>();

	public abstract String getLocalStorageId();

	public abstract void persist() throws SQLException;

	public abstract void unpersist() throws SQLException;

	public Signal<List<PropertyChange<T>>> getChangedSignal() {
		return _changedSignal;
	}

	public synchronized boolean validateKey(ModificationKey key) {
		// Identity comparison, not equals: only the exact instance handed out in registerOperation
		// passes, and once operationComplete replaces it, that old instance fails.
		return key == modificationKey;
	}

	protected void checkKey(ModificationKey key) {
		if (!validateKey(key)) {
			throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
		}
	}

	/**
	 * Dispatches the change of a property when its value changed.
	 */
	@SuppressWarnings("unchecked")
	protected void changed(String propertyName, Object oldValue, Object newValue) {
		// Null-safe equality: null to null dispatches nothing, null to a value dispatches, and
		// equal values (false to false) are skipped, so setters can call this unconditionally.
		if (oldValue == null ? newValue != null : !oldValue.equals(newValue)) {
			// The cast assumes T is the concrete subclass itself, as in Folio extends
			// ContentImpl<Folio>.
			_changedSignal.dispatch(PropertyChange.createList((T) this, propertyName, oldValue, newValue));
		}
	}

	@Override
	public synchronized void registerOperation(Operation<?> operation) {
		if (operation.isStateChanging()) {
			// A second state-changing operation is rejected rather than queued; operations that
			// are not state-changing pass through without receiving a key.
			if (_currentStateChangingOperation != null) {
				throw new IllegalArgumentException("Cannot add a StateChanging Operation when one already exists");
			}
			_currentStateChangingOperation = operation;
			// The key is handed over only after the slot is taken, so from then on this
			// operation's setters pass checkKey.
			operation.provideKey(modificationKey);
			changed("currentStateChangingOperation", null, operation);
		}
	}

	@Override
	public synchronized void operationComplete(Operation<?> operation) {
		// Completion of any other operation, including one that is not state-changing, leaves the
		// key and the slot unchanged.
		if (_currentStateChangingOperation == operation) {
			_currentStateChangingOperation = null;
			// A fresh instance makes the key held by the finished operation fail validateKey.
			modificationKey = new ModificationKey();
			changed("currentStateChangingOperation", operation, null);
		}
	}

	public synchronized Operation<?> getCurrentStateChangingOperation() {
		return _currentStateChangingOperation;
	}
}

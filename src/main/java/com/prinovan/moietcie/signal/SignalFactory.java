/*
 * Creates SignalImpl, the implementation of Signal that can dispatch. Handlers live in a
 * copy-on-write list, so dispatch iterates a snapshot, and handlers may add or remove handlers
 * while it runs. One-shot handlers are also tracked in a set and are dropped from both collections
 * on their first dispatch.
 */
package com.prinovan.moietcie.signal;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SignalFactory {
	@Inject
	public SignalFactory() {
	}

	public <T> SignalImpl<T> createSignal() {
		return new SignalImpl<T>();
	}

	/**
	 * Handlers are called in the order they were added, each once per dispatch, on the
	 * dispatching thread. Removing an absent or null handler does nothing.
	 */
	public static class SignalImpl<T> implements Signal<T> {
		private final CopyOnWriteArrayList<Handler<T>> _handlers = new CopyOnWriteArrayList<Handler<T>>();
		private final Set<Handler<T>> _onceHandlers = new CopyOnWriteArraySet<Handler<T>>();

		@Override
		public void add(Handler<T> handler) {
			if (handler != null) {
				// addIfAbsent makes adding the same handler twice a no-op, so the handler still
				// runs once per dispatch.
				_handlers.addIfAbsent(handler);
			}
		}

		@Override
		public void addOnce(Handler<T> handler) {
			if (handler != null) {
				// A handler already added with add becomes one-shot as well.
				_onceHandlers.add(handler);
				_handlers.addIfAbsent(handler);
			}
		}

		@Override
		public void remove(Handler<T> handler) {
			_handlers.remove(handler);
			_onceHandlers.remove(handler);
		}

		public void dispatch(T data) {
			for (Handler<T> handler : _handlers) {
				// The set's remove returns true only for a one-shot handler, which is then taken
				// out before its call; the snapshot being iterated still delivers this dispatch to
				// it.
				if (_onceHandlers.remove(handler)) {
					_handlers.remove(handler);
				}
				handler.onDispatch(data);
			}
		}
	}
}

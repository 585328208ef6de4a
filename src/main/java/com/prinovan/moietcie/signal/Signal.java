package com.prinovan.moietcie.signal;

/**
 * A typed notification that handlers can listen to.
 */
public interface Signal<T> {
	void add(Handler<T> handler);

	/**
	 * The handler is removed before its first call.
	 */
	void addOnce(Handler<T> handler);

	void remove(Handler<T> handler);

	interface Handler<T> {
		void onDispatch(T data);
	}
}

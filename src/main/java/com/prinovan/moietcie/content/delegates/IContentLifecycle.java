package com.prinovan.moietcie.content.delegates;

import com.prinovan.moietcie.content.IContent;
import com.prinovan.moietcie.signal.Signal;

public interface IContentLifecycle {
	ReadyState getReadyState();

	/**
	 * The handler receives the content whenever its ready state changes.
	 */
	void addReadyToDisplayHandler(Signal.Handler<IContent> handler);

	void removeReadyToDisplayHandler(Signal.Handler<IContent> handler);

	/**
	 * In increasing readiness.
	 */
	enum ReadyState {
		NOT_READY, READY_TO_DISPLAY
	}
}

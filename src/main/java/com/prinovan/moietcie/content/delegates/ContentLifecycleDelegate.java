/*
 * Holds one content's ready state and dispatches that content on its signal each time
 * setReadyState changes the state. Each view creates its own delegate and returns it from
 * getLifecycleDelegate.
 */
package com.prinovan.moietcie.content.delegates;

import com.prinovan.moietcie.content.IContent;
import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.signal.SignalFactory;

/**
 * Keeps a content's ready state and signals its changes.
 */
public class ContentLifecycleDelegate implements IContentLifecycle {
	private final IContent _content;
	private final SignalFactory.SignalImpl<IContent> _readyToDisplaySignal;
	/**
	 * This is volatile so a read on another thread sees the latest state. Every delegate starts at
	 * NOT_READY.
	 */
	private volatile ReadyState _readyState = ReadyState.NOT_READY;

	public ContentLifecycleDelegate(IContent content, SignalFactory signalFactory) {
		_content = content;
		_readyToDisplaySignal = signalFactory.createSignal();
	}

	@Override
	public ReadyState getReadyState() {
		return _readyState;
	}

	public void setReadyState(ReadyState readyState) {
		// Setting the same state again dispatches nothing, so handlers hear only real changes. For
		// example, two page finishes in a row signal once.
		if (_readyState != readyState) {
			_readyState = readyState;
			_readyToDisplaySignal.dispatch(_content);
		}
	}

	@Override
	public void addReadyToDisplayHandler(Signal.Handler<IContent> handler) {
		_readyToDisplaySignal.add(handler);
	}

	@Override
	public void removeReadyToDisplayHandler(Signal.Handler<IContent> handler) {
		_readyToDisplaySignal.remove(handler);
	}
}

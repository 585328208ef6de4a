package com.prinovan.moietcie.library.operation;

import com.prinovan.moietcie.debug.log.DpsLog;
import com.prinovan.moietcie.debug.log.DpsLogCategory;
import com.prinovan.moietcie.signal.Signal;
import com.prinovan.moietcie.signal.SignalFactory;
import com.prinovan.moietcie.utils.ModificationKey;

import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * A piece of work that runs once on an executor. It registers with its owner when started (a
 * state-changing one then receives the owner's modification key), reports its progress, and when
 * it ends, however it ends, it tells its owner and dispatches its work-done and removed signals.
 */
public abstract class Operation<T> {
	private final String _id = UUID.randomUUID().toString();
	private final OperationOwner _owner;
	private final boolean _stateChanging;
	private final SignalFactory.SignalImpl<T> _progressSignal;
	private final SignalFactory.SignalImpl<Operation<T>> _workDoneSignal;
	private final SignalFactory.SignalImpl<Operation<T>> _removedSignal;
	private boolean _started = false;
	private volatile boolean _cancelled = false;
	private volatile Throwable _throwable = null;
	protected volatile ModificationKey _modificationKey = null;

	protected Operation(OperationOwner owner, boolean stateChanging, SignalFactory signalFactory) {
		_owner = owner;
		_stateChanging = stateChanging;
		_progressSignal = signalFactory.createSignal();
		_workDoneSignal = signalFactory.createSignal();
		_removedSignal = signalFactory.createSignal();
	}

	/**
	 * The work itself, on the executor's thread. What it throws ends the operation with that
	 * throwable.
	 */
	protected abstract void work() throws Exception;

	public void start(Executor executor) throws DoubleStartException {
		synchronized (this) {
			if (_started) {
				throw new DoubleStartException();
			}
			_started = true;
		}
		_owner.registerOperation(this);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (!_cancelled) {
						work();
					}
				} catch (Throwable t) {
					DpsLog.w(DpsLogCategory.MODEL, t, "%s failed", Operation.this.getClass().getSimpleName());
					_throwable = t;
				} finally {
					_owner.operationComplete(Operation.this);
					_workDoneSignal.dispatch(Operation.this);
					_removedSignal.dispatch(Operation.this);
				}
			}
		});
	}

	public void cancel() {
		_cancelled = true;
	}

	public boolean isCancelled() {
		return _cancelled;
	}

	public Throwable getThrowable() {
		return _throwable;
	}

	public boolean isStateChanging() {
		return _stateChanging;
	}

	public void provideKey(ModificationKey key) {
		_modificationKey = key;
	}

	public String getId() {
		return _id;
	}

	protected void reportProgress(T progress) {
		_progressSignal.dispatch(progress);
	}

	public Signal<T> getProgressSignal() {
		return _progressSignal;
	}

	public Signal<Operation<T>> getWorkDoneSignal() {
		return _workDoneSignal;
	}

	public Signal<Operation<T>> getRemovedSignal() {
		return _removedSignal;
	}

	public static class DoubleStartException extends Exception {
		private static final long serialVersionUID = 1L;
	}
}

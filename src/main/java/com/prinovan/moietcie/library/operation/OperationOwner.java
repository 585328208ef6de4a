package com.prinovan.moietcie.library.operation;

/**
 * What an operation works on: it registers there when it starts and reports when it completes.
 */
public interface OperationOwner {
	void registerOperation(Operation<?> operation);

	void operationComplete(Operation<?> operation);
}

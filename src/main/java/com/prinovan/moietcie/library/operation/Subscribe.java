/*
 * Owned by the library model as a state-changing operation. It fails when the purchase response is
 * missing or not paid. Otherwise it adds one subscription for the product, starting at the current
 * time, to the model under the modification key, and then persists that subscription.
 */
package com.prinovan.moietcie.library.operation;

import com.prinovan.moietcie.library.model.LibraryModel;
import com.prinovan.moietcie.model.Subscription;
import com.prinovan.moietcie.purchasing.PurchasingService;
import com.prinovan.moietcie.signal.SignalFactory;

import java.util.Collections;
import java.util.Date;

/**
 * Records the subscription that a paid purchase bought, from now on and with no end date.
 */
public class Subscribe extends Operation<Void> {
	private final LibraryModel _libraryModel;
	private final String _externalProductId;
	private final PurchasingService.PurchaseResponse _purchaseResponse;

	Subscribe(LibraryModel libraryModel, String externalProductId, PurchasingService.PurchaseResponse purchaseResponse, SignalFactory signalFactory) {
		super(libraryModel, true, signalFactory);
		_libraryModel = libraryModel;
		_externalProductId = externalProductId;
		_purchaseResponse = purchaseResponse;
	}

	@Override
	protected void work() throws Exception {
		// Throwing here leaves the model without the subscription; the operation records the
		// exception as its throwable.
		if (_purchaseResponse == null || !_purchaseResponse.isPaid()) {
			throw new IllegalStateException("No paid purchase of " + _externalProductId);
		}
		Subscription subscription = new Subscription(_externalProductId, new Date());
		_libraryModel.addSubscriptions(_modificationKey, Collections.singletonList(subscription));
		subscription.persist();
	}
}

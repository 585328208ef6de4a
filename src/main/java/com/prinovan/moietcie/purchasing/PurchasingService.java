package com.prinovan.moietcie.purchasing;

/**
 * An app store's billing service. Billing is not rebuilt here: no store service exists.
 */
public interface PurchasingService {

	/**
	 * What the store answered to a purchase.
	 */
	class PurchaseResponse {
		private final boolean _paid;

		public PurchaseResponse(boolean paid) {
			_paid = paid;
		}

		public boolean isPaid() {
			return _paid;
		}
	}
}

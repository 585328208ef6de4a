/*
 * The JS API service named transactionService; it adds no behaviour beyond its name.
 */
package com.prinovan.moietcie.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TransactionApi extends JsApiService {
	@Inject
	TransactionApi() {
	}

	@Override
	public String getName() {
		return "transactionService";
	}
}

package com.prinovan.moietcie.analytics;

public enum PurchaseType {
	SINGLE, SUBSCRIPTION, FREE, UNKNOWN;

	/**
	 * By name, ignoring case; anything else is UNKNOWN.
	 */
	public static PurchaseType fromString(String name) {
		for (PurchaseType type : values()) {
			if (type.name().equalsIgnoreCase(name)) {
				return type;
			}
		}
		return UNKNOWN;
	}
}

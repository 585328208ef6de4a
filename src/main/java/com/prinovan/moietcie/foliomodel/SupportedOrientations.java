/*
 * Orientations a folio allows; NONE when Folio.xml names none it recognises.
 */
package com.prinovan.moietcie.foliomodel;

public enum SupportedOrientations {
	NONE, PORTRAIT_ONLY, LANDSCAPE_ONLY, BOTH
}

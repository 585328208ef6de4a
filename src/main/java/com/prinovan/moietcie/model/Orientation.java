/*
 * The two screen orientations that DeviceUtils reports for the current configuration.
 */
package com.prinovan.moietcie.model;

public enum Orientation {
	PORTRAIT, LANDSCAPE
}

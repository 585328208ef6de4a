package com.prinovan.moietcie.content.overlays;

// The application module provides it; nothing in the program calls it yet.
public class AnimatorSetFactory {
	public AnimatorSetFactory() {
	}
}

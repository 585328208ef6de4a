package com.prinovan.moietcie.content.overlays.binding;

// A shell: the application graph lists it, and nothing in the program calls it.
public class OverlayBindingActionService {}

package com.prinovan.moietcie.content.overlays.web;

// A shell: the application graph lists it, and nothing in the program calls it.
public class WebOverlayView {}

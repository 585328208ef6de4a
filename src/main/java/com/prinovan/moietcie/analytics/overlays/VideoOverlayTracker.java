package com.prinovan.moietcie.analytics.overlays;

// A shell: the application graph lists it, and nothing in the program calls it.
public class VideoOverlayTracker {}

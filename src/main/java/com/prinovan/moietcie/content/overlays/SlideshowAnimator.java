package com.prinovan.moietcie.content.overlays;

// A shell: the application graph lists it, and nothing in the program calls it.
public class SlideshowAnimator {}

package com.prinovan.moietcie.folioview.model;

// A shell: the application graph lists it, and nothing in the program calls it.
public class VideoOverlayViewModel {}

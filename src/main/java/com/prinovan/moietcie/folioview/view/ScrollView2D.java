package com.prinovan.moietcie.folioview.view;

// A shell: the application graph lists it, and nothing in the program calls it.
public class ScrollView2D {}

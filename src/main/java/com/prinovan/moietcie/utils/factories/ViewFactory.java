package com.prinovan.moietcie.utils.factories;

// A shell: the application graph lists it, and nothing in the program calls it.
public class ViewFactory {}

package com.prinovan.moietcie.library;

// A shell: the application graph lists it, and nothing in the program calls it.
public class EntitlementBannerView {}

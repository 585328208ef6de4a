package com.prinovan.moietcie.placeholder;

// A shell: the application graph lists it, and nothing in the program calls it.
public class SdcardBrowserActivity {}

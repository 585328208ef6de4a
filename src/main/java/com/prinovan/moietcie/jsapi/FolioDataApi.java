package com.prinovan.moietcie.jsapi;

// A shell: the application graph lists it, and nothing in the program calls it.
public class FolioDataApi {}

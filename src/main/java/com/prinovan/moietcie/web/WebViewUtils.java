package com.prinovan.moietcie.web;

// A shell: the application graph lists it, and nothing in the program calls it.
public class WebViewUtils {}

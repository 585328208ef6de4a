package com.prinovan.moietcie.webview;

// A shell: the application graph lists it, and nothing in the program calls it.
public class JavascriptEventToViewerGesture {}

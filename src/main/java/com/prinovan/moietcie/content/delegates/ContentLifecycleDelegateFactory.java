package com.prinovan.moietcie.content.delegates;

// A shell: the application graph lists it, and nothing in the program calls it.
public class ContentLifecycleDelegateFactory {}

package com.prinovan.moietcie.net;

// A shell: the application graph lists it, and nothing in the program calls it.
public class HttpUrlConnectionFactory {}

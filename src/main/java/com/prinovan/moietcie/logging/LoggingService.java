package com.prinovan.moietcie.logging;

// A shell: the application graph lists it, and nothing in the program calls it.
public class LoggingService {}

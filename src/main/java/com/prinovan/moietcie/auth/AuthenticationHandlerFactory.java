package com.prinovan.moietcie.auth;

// A shell: the application graph lists it, and nothing in the program calls it.
public class AuthenticationHandlerFactory {}

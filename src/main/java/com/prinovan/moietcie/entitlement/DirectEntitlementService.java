package com.prinovan.moietcie.entitlement;

// A shell: the application graph lists it, and nothing in the program calls it.
public class DirectEntitlementService {}

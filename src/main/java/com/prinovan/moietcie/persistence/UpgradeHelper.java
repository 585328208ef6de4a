package com.prinovan.moietcie.persistence;

// A shell: the application graph lists it, and nothing in the program calls it.
public class UpgradeHelper {}

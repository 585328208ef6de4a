package com.prinovan.moietcie.library.model;

// A shell: the application graph lists it, and nothing in the program calls it.
public class LibraryViewModel {}

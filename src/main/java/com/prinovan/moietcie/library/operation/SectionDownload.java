package com.prinovan.moietcie.library.operation;

// A shell: the application graph lists it, and nothing in the program calls it.
public class SectionDownload {}

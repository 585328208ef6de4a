package com.prinovan.moietcie.folioview.toc;

// A shell: the application graph lists it, and nothing in the program calls it.
public class TocListItemView {}

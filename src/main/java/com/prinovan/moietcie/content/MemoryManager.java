package com.prinovan.moietcie.content;

// A shell: the application graph lists it, and nothing in the program calls it.
public class MemoryManager {}

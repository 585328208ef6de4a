package com.prinovan.moietcie.utils;

// A shell: the application graph lists it, and nothing in the program calls it.
public class StorageLocationFactory {}

package com.prinovan.moietcie.library.settings;

// A shell: the application graph lists it, and nothing in the program calls it.
public class SettingsFragment {}

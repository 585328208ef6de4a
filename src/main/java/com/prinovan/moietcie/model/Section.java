package com.prinovan.moietcie.model;

import android.content.Context;

import javax.inject.Inject;

// A shell: the application graph lists it, and nothing in the program calls it.
public class Section {
	@Inject static Context _context;
}

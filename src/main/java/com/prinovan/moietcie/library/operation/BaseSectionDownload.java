package com.prinovan.moietcie.library.operation;

import android.content.Context;

import javax.inject.Inject;

// A shell: the application graph lists it, and nothing in the program calls it.
public class BaseSectionDownload {
	@Inject static Context _context;
}

/*
 * Stand-in for the outside reader application class: the application module lists it for static
 * injection, which needs one static injected field. It does no work.
 */
package com.adobe.reader;

import android.content.Context;

import javax.inject.Inject;

public class ARApp {
	@Inject static Context _context;
}

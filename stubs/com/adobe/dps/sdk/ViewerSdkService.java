/*
 * Stand-in for the outside viewer SDK service: the application module names it and its binder
 * among the classes the graph may inject. It does no work.
 */
package com.adobe.dps.sdk;

public class ViewerSdkService {

	public static class SdkBinder {
	}
}

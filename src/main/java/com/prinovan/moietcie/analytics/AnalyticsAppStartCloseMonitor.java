package com.prinovan.moietcie.analytics;

// A shell: the application graph lists it, and nothing in the program calls it.
public class AnalyticsAppStartCloseMonitor {}

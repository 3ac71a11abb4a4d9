/* Stand-in for the Crashlytics SDK (crash-report service): it records nothing and sends nothing. */
package com.crashlytics.android.internal;

/** A crash event; c holds its data. */
public class aX {
	public static class Data {
	}

	public Data c;
}

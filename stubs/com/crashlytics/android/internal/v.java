/* Stand-in for the Crashlytics SDK (crash-report service): it records nothing and sends nothing. */
package com.crashlytics.android.internal;

import android.app.Activity;

/** Tracks the current activity; none is tracked here. */
public class v {
	private static final v instance = new v();

	public static v a() {
		return instance;
	}

	public Activity e() {
		return null;
	}
}

/* Stand-in for the Crashlytics SDK (crash-report service): it records nothing and sends nothing. */
package com.crashlytics.android.internal;

public interface aU {
	Object a(aX crashEvent);
}

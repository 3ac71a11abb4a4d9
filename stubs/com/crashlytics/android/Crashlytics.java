/* Stand-in for the Crashlytics SDK (crash-report service): it records nothing and sends nothing. */
package com.crashlytics.android;

import android.app.Activity;
import android.content.Context;

import com.crashlytics.android.internal.aX;

public class Crashlytics {
	private static Crashlytics instance;

	public static synchronized void start(Context context) {
		if (instance == null) {
			instance = new Crashlytics();
		}
	}

	/** Whether a crash dialog may be shown: never, as no crash is reported. */
	boolean j() {
		return false;
	}

	static boolean access$5500(Crashlytics crashlytics, Activity activity, aX.Data data) {
		return true;
	}
}

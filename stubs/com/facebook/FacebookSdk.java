/* Stand-in for the Facebook SDK (sign-in service): there is no account on this device, so no log-in succeeds. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private static Context applicationContext;

	public static synchronized void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static Context getApplicationContext() {
		return applicationContext;
	}
}

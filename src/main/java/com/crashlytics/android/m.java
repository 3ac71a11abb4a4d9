/*
 * Handles an aU callback: if there is a current activity that is not finishing and a.j() holds, it
 * returns the Crashlytics helper's result for that activity and the event's c value, otherwise it
 * returns true.
 */
package com.crashlytics.android;

import android.app.Activity;

import com.crashlytics.android.internal.aU;
import com.crashlytics.android.internal.aX;

final class m implements aU {
	private Crashlytics a;

	m(Crashlytics crashlytics) {
		this.a = crashlytics;
	}

	@Override
	public final Object a(aX crashEvent) {
		Activity activity = com.crashlytics.android.internal.v.a().e();
		return activity != null && !activity.isFinishing() && this.a.j() ? Crashlytics.access$5500(this.a, activity, crashEvent.c) : true;
	}
}

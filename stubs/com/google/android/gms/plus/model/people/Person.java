/* Stand-in for Google Play services (sign-in and availability): Play services are not available on this device. */
package com.google.android.gms.plus.model.people;

public interface Person {
	String getId();

	int getGender();
}

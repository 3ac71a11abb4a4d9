/* Stand-in for Google Cloud Messaging (push host): the host hands a delivered message intent to the service. */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
	public static final String INSTANCE_ID_SCOPE = "GCM";
}

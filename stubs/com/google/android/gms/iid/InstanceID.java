/* Stand-in for Google Cloud Messaging (push host): the host hands a delivered message intent to the service. */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

/** Gives this device one token per sender and scope, kept from then on. */
public class InstanceID {
	private final SharedPreferences store;

	private InstanceID(Context context) {
		store = context.getSharedPreferences("gms_instance_id", Context.MODE_PRIVATE);
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context);
	}

	/**
	 * Makes a random local token; the SDK gets one from its server and may throw IOException.
	 */
	public String getToken(String authorizedEntity, String scope, Bundle extras) {
		String key = authorizedEntity + "|" + scope;
		String token = store.getString(key, null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			store.edit().putString(key, token).apply();
		}
		return token;
	}
}

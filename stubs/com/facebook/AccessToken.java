/* Stand-in for the Facebook SDK (sign-in service): there is no account on this device, so no log-in succeeds. */
package com.facebook;

public final class AccessToken {
	private final String token;
	private final String userId;

	AccessToken(String token, String userId) {
		this.token = token;
		this.userId = userId;
	}

	/** Nobody is logged in on this device. */
	public static AccessToken getCurrentAccessToken() {
		return null;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}
}

/* Stand-in for the Facebook SDK (sign-in service): there is no account on this device, so no log-in succeeds. */
package com.facebook.login;

import java.util.Set;

public class LoginResult {
	private final Set<String> recentlyDeniedPermissions;

	LoginResult(Set<String> recentlyDeniedPermissions) {
		this.recentlyDeniedPermissions = recentlyDeniedPermissions;
	}

	public Set<String> getRecentlyDeniedPermissions() {
		return recentlyDeniedPermissions;
	}
}

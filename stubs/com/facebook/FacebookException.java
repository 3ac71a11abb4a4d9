/* Stand-in for the Facebook SDK (sign-in service): there is no account on this device, so no log-in succeeds. */
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}

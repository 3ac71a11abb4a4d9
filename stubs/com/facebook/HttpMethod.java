/* Stand-in for the Facebook SDK (sign-in service): there is no account on this device, so no log-in succeeds. */
package com.facebook;

public enum HttpMethod {
	GET, POST, DELETE
}

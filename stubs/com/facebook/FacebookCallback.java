/* Stand-in for the Facebook SDK (sign-in service): there is no account on this device, so no log-in succeeds. */
package com.facebook;

public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}

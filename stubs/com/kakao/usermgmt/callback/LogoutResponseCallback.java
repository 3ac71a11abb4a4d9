/* Stand-in for the Kakao SDK (sign-in service): there is no Kakao account on this device, so no session opens. */
package com.kakao.usermgmt.callback;

import com.kakao.network.ErrorResult;

/** A local log-out always completes, whether the server was reached or not. */
public abstract class LogoutResponseCallback {
	public abstract void onCompleteLogout();

	public void onSuccess(Long userId) {
		onCompleteLogout();
	}

	public void onFailure(ErrorResult errorResult) {
		onCompleteLogout();
	}
}

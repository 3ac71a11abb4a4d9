/* Stand-in for the Kakao SDK (sign-in service): there is no Kakao account on this device, so no session opens. */
package com.kakao.auth;

import com.kakao.network.ErrorResult;

public abstract class ApiResponseCallback<T> {
	public abstract void onNotSignedUp();

	public abstract void onSessionClosed(ErrorResult errorResult);

	public abstract void onSuccess(T result);

	public void onFailure(ErrorResult errorResult) {
	}
}

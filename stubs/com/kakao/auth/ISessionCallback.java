/* Stand-in for the Kakao SDK (sign-in service): there is no Kakao account on this device, so no session opens. */
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public interface ISessionCallback {
	void onSessionOpened();

	void onSessionOpenFailed(KakaoException exception);
}

/* Stand-in for the Kakao SDK (sign-in service): there is no Kakao account on this device, so no session opens. */
package com.kakao.auth;

public enum AuthType {
	KAKAO_TALK, KAKAO_STORY, KAKAO_ACCOUNT, KAKAO_TALK_EXCLUDE_NATIVE_LOGIN, KAKAO_LOGIN_ALL
}

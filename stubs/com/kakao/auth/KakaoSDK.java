/* Stand-in for the Kakao SDK (sign-in service): there is no Kakao account on this device, so no session opens. */
package com.kakao.auth;

public final class KakaoSDK {
	private static KakaoAdapter adapter;

	public static synchronized void init(KakaoAdapter kakaoAdapter) {
		adapter = kakaoAdapter;
	}

	static KakaoAdapter getAdapter() {
		return adapter;
	}
}

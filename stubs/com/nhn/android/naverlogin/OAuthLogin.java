/* Stand-in for the Naver login SDK (sign-in service): there is no Naver account on this device. */
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;

/** A log-in reports failure to its handler. */
public class OAuthLogin {
	private static final OAuthLogin instance = new OAuthLogin();

	public static OAuthLogin getInstance() {
		return instance;
	}

	public static String getVersion() {
		return "stand-in";
	}

	public void init(Context context, String clientId, String clientSecret, String clientName, String callbackIntent) {
	}

	public void startOauthLoginActivity(Activity activity, final OAuthLoginHandler handler) {
		handler.post(() -> handler.run(false));
	}

	public void logout(Context context) {
	}
}

/* Stand-in for the Kakao SDK (sign-in service): there is no Kakao account on this device, so no session opens. */
package com.kakao.auth;

import android.app.Activity;
import android.content.Context;

public interface IApplicationConfig {
	Activity getTopActivity();

	Context getApplicationContext();
}

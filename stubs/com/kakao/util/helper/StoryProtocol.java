/* Stand-in for the Kakao SDK (sign-in service): there is no Kakao account on this device, so no session opens. */
package com.kakao.util.helper;

import android.content.Context;
import android.content.pm.PackageManager;

public class StoryProtocol {
	/** True when the KakaoStory app is installed. */
	public static boolean existCapriLoginActivityInStory(Context context, boolean projectLogin) {
		try {
			context.getPackageManager().getPackageInfo("com.kakao.story", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}

/* Stand-in for the Kakao SDK (sign-in service): there is no Kakao account on this device, so no session opens. */
package com.kakao.usermgmt;

import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;

import java.util.Map;

/** Every user request needs an open session; none is open here, so each ends in onSessionClosed. */
public class UserManagement {
	private static final int SESSION_CLOSED = -401;

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private static void closed(final ApiResponseCallback<?> callback) {
		post(() -> callback.onSessionClosed(new ErrorResult(SESSION_CLOSED, "session is closed")));
	}

	public static void requestUpdateProfile(ApiResponseCallback<Long> callback, Map<String, String> properties) {
		closed(callback);
	}

	public static void requestMe(MeResponseCallback callback) {
		closed(callback);
	}

	public static void requestUnlink(UnLinkResponseCallback callback) {
		closed(callback);
	}

	public static void requestLogout(final LogoutResponseCallback callback) {
		post(() -> {
			callback.onFailure(new ErrorResult(SESSION_CLOSED, "session is closed"));
			Session.getCurrentSession().close();
		});
	}
}

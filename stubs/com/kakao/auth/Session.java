/* Stand-in for the Kakao SDK (sign-in service): there is no Kakao account on this device, so no session opens. */
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

/** The one session of the app. It never opens: open() reports onSessionOpenFailed to the callbacks. */
public class Session {
	private static final Session currentSession = new Session();
	private final List<ISessionCallback> callbacks = new ArrayList<ISessionCallback>();

	public static Session getCurrentSession() {
		return currentSession;
	}

	public synchronized void addCallback(ISessionCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public synchronized void removeCallback(ISessionCallback callback) {
		callbacks.remove(callback);
	}

	public boolean isOpened() {
		return false;
	}

	public boolean isClosed() {
		return true;
	}

	public boolean isOpenable() {
		return false;
	}

	public boolean isProjectLogin() {
		return false;
	}

	public AuthType[] getAuthTypes() {
		KakaoAdapter adapter = KakaoSDK.getAdapter();
		return adapter != null ? adapter.getSessionConfig().getAuthTypes() : new AuthType[]{AuthType.KAKAO_ACCOUNT};
	}

	public void open(AuthType authType, Activity activity) {
		notifyClosed(new KakaoException("No Kakao account on this device"));
	}

	/** Closing the session reaches every callback's onSessionOpenFailed, as a log-out does. */
	public void close() {
		notifyClosed(new KakaoException("Session closed"));
	}

	private void notifyClosed(final KakaoException exception) {
		final List<ISessionCallback> targets;
		synchronized (this) {
			targets = new ArrayList<ISessionCallback>(callbacks);
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			for (ISessionCallback callback : targets) {
				callback.onSessionOpenFailed(exception);
			}
		});
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}

/* Stand-in for the Facebook SDK (sign-in service): there is no account on this device, so no log-in succeeds. */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/** A log-in is answered with onCancel on the callback registered last: no account is on this device. */
public class LoginManager {
	private static final LoginManager instance = new LoginManager();
	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		return instance;
	}

	/**
	 * The callback manager is ignored; the Facebook SDK delivers login results through it.
	 */
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		cancel();
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		cancel();
	}

	private void cancel() {
		final FacebookCallback<LoginResult> target = callback;
		if (target != null) {
			new Handler(Looper.getMainLooper()).post(target::onCancel);
		}
	}

	public void logOut() {
	}
}

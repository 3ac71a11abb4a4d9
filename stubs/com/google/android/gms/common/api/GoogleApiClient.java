/* Stand-in for Google Play services (sign-in and availability): Play services are not available on this device. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/** A client that never connects: connect() reports SERVICE_MISSING to the failure listeners. */
public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		public Builder(Context context) {
		}

		/**
		 * The API is ignored in this stub, unlike Play services, where addApi adds it to the APIs
		 * the built client connects to.
		 */
		public Builder addApi(Api api) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		/**
		 * Builder settings are dropped here, so every built client is the same never-connecting
		 * client.
		 */
		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}

	private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
	private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

	public void connect() {
		final List<OnConnectionFailedListener> targets = new ArrayList<OnConnectionFailedListener>(failedListeners);
		new Handler(Looper.getMainLooper()).post(() -> {
			for (OnConnectionFailedListener listener : targets) {
				listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
			}
		});
	}

	public void disconnect() {
	}

	public boolean isConnected() {
		return false;
	}

	public boolean isConnecting() {
		return false;
	}

	public void clearDefaultAccountAndReconnect() {
		connect();
	}

	public boolean isConnectionCallbacksRegistered(ConnectionCallbacks listener) {
		return connectionCallbacks.contains(listener);
	}

	public void registerConnectionCallbacks(ConnectionCallbacks listener) {
		connectionCallbacks.add(listener);
	}

	public void unregisterConnectionCallbacks(ConnectionCallbacks listener) {
		connectionCallbacks.remove(listener);
	}

	public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) {
		return failedListeners.contains(listener);
	}

	public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
		failedListeners.add(listener);
	}

	public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
		failedListeners.remove(listener);
	}
}

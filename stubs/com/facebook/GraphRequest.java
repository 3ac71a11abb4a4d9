/* Stand-in for the Facebook SDK (sign-in service): there is no account on this device, so no log-in succeeds. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Collection;

import org.json.JSONObject;

/** Graph calls need a signed-in user; without one each request completes with no data. */
public class GraphRequest {
	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final Callback callback;
	private Bundle parameters;

	/**
	 * The token, path and method are ignored here; the Facebook SDK keeps them for the call.
	 */
	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.parameters = parameters;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, "me", null, HttpMethod.GET,
				response -> callback.onCompleted(response.getJSONObject(), response));
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	private GraphResponse execute() {
		GraphResponse response = new GraphResponse(null);
		if (callback != null) {
			callback.onCompleted(response);
		}
		return response;
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(this::execute);
	}

	public static void executeBatchAndWait(Collection<GraphRequest> requests) {
		for (GraphRequest request : requests) {
			request.execute();
		}
	}
}

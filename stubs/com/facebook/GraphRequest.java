// Stand-in for the Facebook SDK's GraphRequest (Facebook's Graph API can't be reached from here): every request answers with no data and an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken m_accessToken;
	private final GraphJSONObjectCallback m_callback;
	private Bundle m_parameters = new Bundle();

	private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		m_accessToken = accessToken;
		m_callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback);
	}

	public void setParameters(Bundle parameters) {
		m_parameters = parameters;
	}

	public Bundle getParameters() {
		return m_parameters;
	}

	public AccessToken getAccessToken() {
		return m_accessToken;
	}

	/** Each callback is called on the main thread with a null object. */
	public static void executeBatchAsync(GraphRequest... requests) {
		for (final GraphRequest request : requests) {
			if (request.m_callback == null) {
				continue;
			}
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					request.m_callback.onCompleted(null, new GraphResponse(request, "The Facebook Graph API can't be reached"));
				}
			});
		}
	}
}

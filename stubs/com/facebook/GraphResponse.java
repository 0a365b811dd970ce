// Stand-in for the Facebook SDK's GraphResponse (Facebook's Graph API can't be reached from here): an answer with no data.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

	private final GraphRequest m_request;
	private final String m_error;

	GraphResponse(GraphRequest request, String error) {
		m_request = request;
		m_error = error;
	}

	public GraphRequest getRequest() {
		return m_request;
	}

	public JSONObject getJSONObject() {
		return null;
	}

	public String getError() {
		return m_error;
	}
}

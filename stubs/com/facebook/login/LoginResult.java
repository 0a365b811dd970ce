// Stand-in for the Facebook SDK's LoginResult (Facebook sign-in can't be had on this host).
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

	private final AccessToken m_accessToken;

	public LoginResult(AccessToken accessToken) {
		m_accessToken = accessToken;
	}

	public AccessToken getAccessToken() {
		return m_accessToken;
	}
}

// Stand-in for the Facebook SDK's LoginManager (Facebook sign-in can't be had on this host): only sign-out.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {

	private static final LoginManager INSTANCE = new LoginManager();

	private LoginManager() {
	}

	public static LoginManager getInstance() {
		return INSTANCE;
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}

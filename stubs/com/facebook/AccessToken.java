// Stand-in for the Facebook SDK's AccessToken (Facebook sign-in can't be had on this host): nobody is signed in unless a token is set.
package com.facebook;

import java.util.Date;

public final class AccessToken {

	private static AccessToken s_current;

	private final String m_token;
	private final Date m_expires;

	public AccessToken(String token, Date expires) {
		m_token = token;
		m_expires = expires;
	}

	public static synchronized AccessToken getCurrentAccessToken() {
		return s_current;
	}

	/** Trackers that are tracking hear of the change. */
	public static void setCurrentAccessToken(AccessToken accessToken) {
		AccessToken old;
		synchronized (AccessToken.class) {
			old = s_current;
			s_current = accessToken;
		}
		if (old != accessToken) {
			AccessTokenTracker.notifyChanged(old, accessToken);
		}
	}

	public String getToken() {
		return m_token;
	}

	public boolean isExpired() {
		return m_expires != null && !new Date().before(m_expires);
	}
}

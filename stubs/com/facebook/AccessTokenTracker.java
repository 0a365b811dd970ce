// Stand-in for the Facebook SDK's AccessTokenTracker (Facebook sign-in can't be had on this host): hears of changes to the current token.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {

	private static final List<AccessTokenTracker> s_tracking = new ArrayList<AccessTokenTracker>();

	/** Starts tracking at once. */
	public AccessTokenTracker() {
		synchronized (s_tracking) {
			s_tracking.add(this);
		}
	}

	protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

	public void stopTracking() {
		synchronized (s_tracking) {
			s_tracking.remove(this);
		}
	}

	public boolean isTracking() {
		synchronized (s_tracking) {
			return s_tracking.contains(this);
		}
	}

	static void notifyChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
		List<AccessTokenTracker> trackers;
		synchronized (s_tracking) {
			trackers = new ArrayList<AccessTokenTracker>(s_tracking);
		}
		for (AccessTokenTracker tracker : trackers) {
			tracker.onCurrentAccessTokenChanged(oldAccessToken, currentAccessToken);
		}
	}
}

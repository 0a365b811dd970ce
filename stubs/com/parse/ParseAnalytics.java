// Stand-in for the Parse Android SDK's ParseAnalytics (its server can't be reached from here): counts app opens locally.
package com.parse;

import android.content.Intent;

public final class ParseAnalytics {

	private static int s_appOpens;

	private ParseAnalytics() {
	}

	public static synchronized void trackAppOpenedInBackground(Intent intent) {
		s_appOpens++;
	}

	public static synchronized int getAppOpenCount() {
		return s_appOpens;
	}
}

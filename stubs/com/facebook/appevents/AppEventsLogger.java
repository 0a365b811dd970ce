// Stand-in for the Facebook SDK's AppEventsLogger (Facebook's servers can't be reached from here): counts app activations locally.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

	private static int s_activations;

	private AppEventsLogger() {
	}

	public static synchronized void activateApp(Application application) {
		s_activations++;
	}

	public static synchronized int getActivationCount() {
		return s_activations;
	}
}

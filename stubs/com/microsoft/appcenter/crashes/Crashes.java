// Stand-in for App Center Crashes (a remote crash-report service this host can't reach): only its on/off switch.
package com.microsoft.appcenter.crashes;

public final class Crashes {

	private static boolean s_enabled;

	private Crashes() {
	}

	public static synchronized void setEnabled(boolean enabled) {
		s_enabled = enabled;
	}

	public static synchronized boolean isEnabled() {
		return s_enabled;
	}
}

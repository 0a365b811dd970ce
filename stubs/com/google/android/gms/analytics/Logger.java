// Stand-in for Google Analytics v4's Logger (play-services-analytics; a Google service this host can't reach).
package com.google.android.gms.analytics;

public final class Logger {

	private int m_logLevel = 1;

	Logger() {
	}

	/** 0 verbose, 1 info, 2 warning, 3 error. */
	public void setLogLevel(int level) {
		m_logLevel = level;
	}

	public int getLogLevel() {
		return m_logLevel;
	}
}

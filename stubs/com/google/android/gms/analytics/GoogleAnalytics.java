// Stand-in for Google Analytics v4 (play-services-analytics; a Google service this host can't reach): hits stay in memory.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

	private static GoogleAnalytics s_instance;

	private final Logger m_logger = new Logger();
	private boolean m_dryRun;
	private int m_localDispatchPeriod = 1800;

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (s_instance == null) {
			s_instance = new GoogleAnalytics();
		}
		return s_instance;
	}

	public void setDryRun(boolean dryRun) {
		m_dryRun = dryRun;
	}

	public boolean isDryRunEnabled() {
		return m_dryRun;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	/** Seconds between dispatches of queued hits. */
	public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
		m_localDispatchPeriod = dispatchPeriodInSeconds;
	}

	public int getLocalDispatchPeriod() {
		return m_localDispatchPeriod;
	}

	/** There is no collection server to send to here, so queued hits stay where they are. */
	public void dispatchLocalHits() {
	}

	public Logger getLogger() {
		return m_logger;
	}
}

// Stand-in for Firebase Analytics (a Google service this host can't reach): events are kept in memory, never sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

	public static final class Param {
		public static final String ITEM_CATEGORY = "item_category";
		public static final String ITEM_NAME = "item_name";
		public static final String VALUE = "value";

		private Param() {
		}
	}

	public static final class LoggedEvent {
		public final String name;
		public final Bundle params;

		LoggedEvent(String name, Bundle params) {
			this.name = name;
			this.params = params;
		}
	}

	private static FirebaseAnalytics s_instance;

	private final List<LoggedEvent> m_events = new ArrayList<LoggedEvent>();

	private FirebaseAnalytics() {
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (s_instance == null) {
			s_instance = new FirebaseAnalytics();
		}
		return s_instance;
	}

	/**
	 * Any name is kept here; the SDK checks event names and drops the ones it rejects.
	 */
	public void logEvent(String name, Bundle params) {
		synchronized (m_events) {
			m_events.add(new LoggedEvent(name, params != null ? new Bundle(params) : null));
		}
	}

	/** The events logged so far, oldest first. */
	public List<LoggedEvent> getLoggedEvents() {
		synchronized (m_events) {
			return new ArrayList<LoggedEvent>(m_events);
		}
	}
}

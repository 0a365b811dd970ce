// Stand-in for Google Analytics v4's Tracker (play-services-analytics; a Google service this host can't reach): sent hits are kept, not sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	private final Map<String, String> m_params = new HashMap<String, String>();
	private final List<Map<String, String>> m_sentHits = new ArrayList<Map<String, String>>();
	private boolean m_advertisingIdCollection;

	Tracker(String trackingId) {
		m_params.put("&tid", trackingId);
	}

	/** A null value removes the parameter. */
	public void set(String key, String value) {
		if (value == null) {
			m_params.remove(key);
		} else {
			m_params.put(key, value);
		}
	}

	public String get(String key) {
		return m_params.get(key);
	}

	public void setScreenName(String screenName) {
		set("&cd", screenName);
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		m_advertisingIdCollection = enabled;
	}

	public boolean isAdvertisingIdCollectionEnabled() {
		return m_advertisingIdCollection;
	}

	/** The hit goes out with the tracker's own parameters; the hit's values win. */
	public void send(Map<String, String> hit) {
		Map<String, String> merged = new HashMap<String, String>(m_params);
		merged.putAll(hit);
		synchronized (m_sentHits) {
			m_sentHits.add(merged);
		}
	}

	/** Every hit sent so far, oldest first, each with the tracker's parameters merged in. */
	public List<Map<String, String>> getSentHits() {
		synchronized (m_sentHits) {
			return new ArrayList<Map<String, String>>(m_sentHits);
		}
	}
}

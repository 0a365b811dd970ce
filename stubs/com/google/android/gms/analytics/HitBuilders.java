// Stand-in for Google Analytics v4's HitBuilders (play-services-analytics; a Google service this host can't reach): hits as parameter maps.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds hits as maps of Measurement Protocol keys; each builder sets its hit type, and build
 * returns a copy.
 */
public class HitBuilders {

	protected static class HitBuilder<T extends HitBuilder> {

		private final Map<String, String> m_map = new HashMap<String, String>();

		@SuppressWarnings("unchecked")
		public final T set(String paramName, String paramValue) {
			if (paramName != null) {
				m_map.put(paramName, paramValue);
			}
			return (T) this;
		}

		public T setCustomDimension(int index, String dimension) {
			return set("&cd" + index, dimension);
		}

		public T setCustomMetric(int index, float metric) {
			return set("&cm" + index, Float.toString(metric));
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(m_map);
		}
	}

	public static class EventBuilder extends HitBuilder<EventBuilder> {

		public EventBuilder() {
			set("&t", "event");
		}

		public EventBuilder setCategory(String category) {
			return set("&ec", category);
		}

		public EventBuilder setAction(String action) {
			return set("&ea", action);
		}

		public EventBuilder setLabel(String label) {
			return set("&el", label);
		}

		public EventBuilder setValue(long value) {
			return set("&ev", Long.toString(value));
		}
	}

	public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {

		public AppViewBuilder() {
			set("&t", "screenview");
		}
	}
}

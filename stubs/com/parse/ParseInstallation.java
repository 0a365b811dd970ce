// Stand-in for the Parse Android SDK's ParseInstallation (its server can't be reached from here): this device's installation, kept locally; saves fail as offline saves do.
package com.parse;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ParseInstallation {

	private static ParseInstallation s_current;

	private final String m_installationId = UUID.randomUUID().toString();
	private final Map<String, Object> m_values = new HashMap<String, Object>();

	private ParseInstallation() {
	}

	public static synchronized ParseInstallation getCurrentInstallation() {
		if (s_current == null) {
			s_current = new ParseInstallation();
		}
		return s_current;
	}

	public synchronized void put(String key, Object value) {
		m_values.put(key, value);
	}

	public synchronized Object get(String key) {
		return m_values.get(key);
	}

	public String getInstallationId() {
		return m_installationId;
	}

	/** Given by the server on the first save; none here. */
	public String getObjectId() {
		return null;
	}

	public String getDeviceToken() {
		return (String) get("deviceToken");
	}

	public void setDeviceToken(String deviceToken) {
		put("deviceToken", deviceToken);
	}

	public void saveInBackground() {
		saveInBackground(null);
	}

	/** The values stay here; the server can't be reached, so the callback gets CONNECTION_FAILED on the main thread. */
	public void saveInBackground(final SaveCallback callback) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.done(new ParseException(ParseException.CONNECTION_FAILED, "The Parse server can't be reached"));
			}
		});
	}
}

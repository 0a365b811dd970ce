// Stand-in for Microsoft App Center (a remote crash-report service this host can't reach): remembers what was started.
package com.microsoft.appcenter;

import android.app.Application;

import java.util.LinkedHashSet;
import java.util.Set;

public final class AppCenter {

	private static String s_appSecret;
	private static final Set<Class<?>> s_services = new LinkedHashSet<Class<?>>();

	private AppCenter() {
	}

	public static synchronized void start(Application application, String appSecret, Class<?>... services) {
		s_appSecret = appSecret;
		for (Class<?> service : services) {
			s_services.add(service);
		}
	}

	public static synchronized boolean isConfigured() {
		return s_appSecret != null;
	}

	public static synchronized Set<Class<?>> getStartedServices() {
		return new LinkedHashSet<Class<?>>(s_services);
	}
}

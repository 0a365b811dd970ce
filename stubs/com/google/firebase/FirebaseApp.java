// Stand-in for Firebase's FirebaseApp (a Google service this host can't reach): the default app, with no remote options.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

	private static FirebaseApp s_defaultApp;

	private final Context m_context;

	private FirebaseApp(Context context) {
		m_context = context;
	}

	public static synchronized FirebaseApp initializeApp(Context context) {
		if (s_defaultApp == null) {
			s_defaultApp = new FirebaseApp(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return s_defaultApp;
	}

	public Context getApplicationContext() {
		return m_context;
	}
}

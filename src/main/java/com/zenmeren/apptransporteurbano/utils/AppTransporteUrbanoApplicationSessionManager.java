package com.zenmeren.apptransporteurbano.utils;

import android.app.Activity;

import com.zenmeren.commons.utils.LogUtils;

/**
 * Tells when the app as a whole comes to the front and when it leaves it. Every activity owns one
 * manager and passes it its lifecycle; the count of started activities is shared by the whole
 * process. The first activity started while none is started opens the session
 * (onSessionStarted), and the last one stopped closes it (onSessionStopped). An activity stopped
 * only to be recreated (a rotation) neither closes nor reopens the session.
 */
public class AppTransporteUrbanoApplicationSessionManager {

	public interface SessionStartedListener {
		void onSessionStarted();
	}

	public interface SessionStoppedListener {
		void onSessionStopped();
	}

	private static final Object LOCK = new Object();
	/**
	 * Activities between onStart and onStop, whatever their manager.
	 */
	private static int s_startedActivities = 0;
	/**
	 * An activity stopped for a configuration change keeps the session open until its new
	 * instance starts.
	 */
	private static boolean s_changingConfiguration = false;
	/**
	 * The application the count belongs to; a new application object (a new process) starts the
	 * count again.
	 */
	private static Object s_application;

	private final Activity mActivity;
	private Class mMainActivityClass;
	private SessionStartedListener mSessionStartedListener;
	private SessionStoppedListener mSessionStoppedListener;
	/**
	 * Guards against a stop without its start, so the shared count never goes wrong.
	 */
	private boolean mStarted = false;

	public AppTransporteUrbanoApplicationSessionManager(Activity activity) {
		mActivity = activity;
	}

	/**
	 * The screen the app opens on; its destruction, when it is finishing, is logged as the end of
	 * the app's navigation.
	 */
	public void setMainActivityClass(Class mainActivityClass) {
		mMainActivityClass = mainActivityClass;
	}

	public void setOnSessionStartedListener(SessionStartedListener listener) {
		mSessionStartedListener = listener;
	}

	public void setOnSessionStoppedListener(SessionStoppedListener listener) {
		mSessionStoppedListener = listener;
	}

	public void manageOnCreate() {
		LogUtils.d("SessionManager - onCreate " + activityName());
	}

	public void manageOnStart() {
		boolean sessionStarts;
		synchronized (LOCK) {
			if (mStarted) {
				return;
			}
			Object application = mActivity != null ? mActivity.getApplication() : null;
			if (application != s_application) {
				s_application = application;
				s_startedActivities = 0;
				s_changingConfiguration = false;
			}
			mStarted = true;
			s_startedActivities++;
			sessionStarts = s_startedActivities == 1 && !s_changingConfiguration;
			s_changingConfiguration = false;
		}
		if (sessionStarts) {
			LogUtils.d("SessionManager - Sesión iniciada en " + activityName());
			if (mSessionStartedListener != null) {
				mSessionStartedListener.onSessionStarted();
			}
		}
	}

	public void manageOnStop() {
		boolean sessionStops;
		synchronized (LOCK) {
			if (!mStarted) {
				return;
			}
			mStarted = false;
			if (mActivity != null && mActivity.getApplication() != s_application) {
				// Started under an earlier application: not in this count
				return;
			}
			s_startedActivities--;
			boolean changing = mActivity != null && mActivity.isChangingConfigurations();
			sessionStops = s_startedActivities == 0 && !changing;
			if (s_startedActivities == 0 && changing) {
				s_changingConfiguration = true;
			}
		}
		if (sessionStops) {
			LogUtils.d("SessionManager - Sesión detenida en " + activityName());
			if (mSessionStoppedListener != null) {
				mSessionStoppedListener.onSessionStopped();
			}
		}
	}

	public void manageOnDestroy() {
		// A stop that never came (the activity destroyed while started) is counted here.
		manageOnStop();
		if (mActivity != null && mMainActivityClass != null && mMainActivityClass.equals(mActivity.getClass())
				&& mActivity.isFinishing()) {
			LogUtils.d("SessionManager - Cerrada la actividad principal " + activityName());
		}
	}

	private String activityName() {
		return mActivity != null ? mActivity.getClass().getSimpleName() : "";
	}
}

package com.zenmeren.commons.utils;

import android.util.Log;

/**
 * Escritura centralizada de logs. Los mensajes de depuración y avisos solo se escriben con
 * LOG_ENABLED activo; los errores se escriben siempre.
 */
public class LogUtils {

	public static boolean LOG_ENABLED = false;

	public static String LOG_TAG = "ZenmerenCommons";

	public static void d(String message) {
		d(LOG_TAG, message);
	}

	public static void d(String tag, String message) {
		if (LOG_ENABLED) {
			Log.d(tag, String.valueOf(message));
		}
	}

	public static void w(String message) {
		if (LOG_ENABLED) {
			Log.w(LOG_TAG, String.valueOf(message));
		}
	}

	public static void e(String message) {
		Log.e(LOG_TAG, String.valueOf(message));
	}

	public static void e(Throwable throwable) {
		Log.e(LOG_TAG, String.valueOf(throwable != null ? throwable.getMessage() : null), throwable);
	}
}

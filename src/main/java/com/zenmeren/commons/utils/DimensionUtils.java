package com.zenmeren.commons.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.zenmeren.commons.BaseApplication;

/**
 * Conversión de unidades de pantalla.
 */
public class DimensionUtils {

	/**
	 * Convierte dp a píxeles con la densidad de la pantalla, redondeando: 10 dp a densidad 2.0
	 * dan 20 px.
	 */
	public static int getPixelsFromDPI(int dp) {
		return Math.round(dp * getDisplayMetrics().density);
	}

	private static DisplayMetrics getDisplayMetrics() {
		BaseApplication application = BaseApplication.getCurrent();
		if (application != null) {
			return application.getResources().getDisplayMetrics();
		}
		return Resources.getSystem().getDisplayMetrics();
	}
}

package com.zenmeren.commons.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formato de valores para parámetros de servicios web: siempre con punto decimal y sin
 * separador de miles, sea cual sea el idioma del dispositivo.
 */
public class WebserviceUtils {

	/**
	 * 38.9921992 da "38.9921992"; 2.0 da "2". Hasta 10 decimales.
	 */
	public static String formatDouble(double value) {
		DecimalFormat format = new DecimalFormat("0.##########", DecimalFormatSymbols.getInstance(Locale.US));
		format.setGroupingUsed(false);
		return format.format(value);
	}
}

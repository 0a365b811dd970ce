package com.zenmeren.commons.utils;

import android.util.Base64;

/**
 * Codificación Base64 (RFC 2045).
 */
public class MiGBase64 {

	/**
	 * @param lineSep true para partir la salida en líneas de 76 caracteres
	 */
	public static String encodeToString(byte[] bytes, boolean lineSep) {
		return Base64.encodeToString(bytes, lineSep ? Base64.DEFAULT : Base64.NO_WRAP);
	}

	/**
	 * Decodifica ignorando saltos de línea. Lanza IllegalArgumentException si el texto no es
	 * Base64.
	 */
	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}

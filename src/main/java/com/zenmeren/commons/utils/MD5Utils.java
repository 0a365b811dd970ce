package com.zenmeren.commons.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Cálculo de resúmenes MD5.
 */
public class MD5Utils {

	/**
	 * @return el MD5 de los bytes UTF-8 del texto, en 32 caracteres hexadecimales en minúscula, o
	 *         null si el texto es null
	 */
	public static String calculateMD5(String text) {
		if (text == null) {
			return null;
		}
		return calculateMD5(text.getBytes(Charset.forName("UTF-8")));
	}

	public static String calculateMD5(byte[] content) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			return toHex(digest.digest(content));
		} catch (NoSuchAlgorithmException e) {
			// Todas las plataformas Java incluyen MD5
			throw new IllegalStateException(e);
		}
	}

	static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xF, 16));
			sb.append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}

package com.zenmeren.commons.utils;

import java.util.regex.Pattern;

/**
 * Utilidades de cadenas que toleran valores nulos.
 */
public class StringUtils {

	private static final Pattern EMAIL_PATTERN = Pattern.compile(
			"^[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*"
			+ "@[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*\\.[A-Za-z]{2,}$");

	/**
	 * @return true para null o para la cadena vacía (una cadena solo con espacios no está vacía)
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * @return la cadena, o "" si es null
	 */
	public static String getStringNullSafe(String value) {
		return value == null ? "" : value;
	}

	/**
	 * @return true si la cadena tiene forma de dirección de correo (usuario@dominio.tld)
	 */
	public static boolean isEmailValid(String email) {
		return email != null && EMAIL_PATTERN.matcher(email.trim()).matches();
	}

	/**
	 * @return true si la cadena no está vacía y solo tiene dígitos
	 */
	public static boolean isNumeric(String value) {
		if (isEmpty(value)) {
			return false;
		}
		for (int i = 0; i < value.length(); i++) {
			if (!Character.isDigit(value.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}

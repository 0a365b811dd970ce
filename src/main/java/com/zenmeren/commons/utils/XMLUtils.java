package com.zenmeren.commons.utils;

public class XMLUtils {

	/**
	 * Método que para un String, sustituya los caracteres con significado en XML
	 * por el valor numérico necesario
	 */
	public static String protectSpecialCharacters(String sString) {

		if (sString == null)
			return null;

		boolean bChanged = false;
		StringBuffer vRet = new StringBuffer();

		for (int i = 0; i < sString.length(); i++) {
			char c = sString.charAt(i);
			int cp = sString.codePointAt(i);
			//Datos con significado en XML
			if (c == '<' || c == '&' || c == '>' || c > 126 || c < 32) {
				vRet.append("&#" + cp + ";");
				i += Character.charCount(cp) - 1;
				bChanged = true;
			} else
				vRet.append(c);
		}

		// Returns the same instance when nothing needed escaping.
		if (!bChanged)
			return sString;
		else
			return vRet.toString();
	}

}

package com.zenmeren.commons.i18n;

import android.content.res.Resources;

import com.zenmeren.commons.BaseApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Textos traducidos. Un recurso string se identifica por su nombre (R.string.TR_ACEPTAR tiene la
 * clave "TR_ACEPTAR"), que se busca en las traducciones del idioma actual cargadas por
 * BaseApplication.initTranslations(); si no está, se usa el texto del recurso string.
 */
public class I18nUtils {

	/**
	 * Un '%' seguido de: otro '%', 'n', una conversión de String.format (con índice, flags,
	 * anchura y precisión opcionales), o '@' (marcador de texto con índice opcional).
	 */
	private static final Pattern PERCENT_PATTERN = Pattern.compile(
			"%(%|n|(\\d+\\$)?[-#+0,(<]*\\d*(\\.\\d+)?[bBhHsScCdoxXeEfgGaA]|(\\d+\\$)?@)?");

	/**
	 * @return el texto del recurso en el idioma actual
	 */
	public static String getTranslatedResource(int stringResId) {
		BaseApplication application = BaseApplication.getCurrent();
		Resources resources = application.getResources();
		String translation = application.getTranslation(resources.getResourceEntryName(stringResId));
		return translation != null ? translation : resources.getString(stringResId);
	}

	/**
	 * Traduce una clave (nombre de recurso string). Un texto que no es una clave conocida se
	 * devuelve tal cual, así que volver a traducir un texto ya traducido no lo cambia.
	 */
	public static String getTranslatedResource(String key) {
		BaseApplication application = BaseApplication.getCurrent();
		String translation = application != null ? application.getTranslation(key) : null;
		return translation != null ? translation : key;
	}

	/**
	 * Como getTranslatedResource(int), pero preparado como patrón de String.format: los
	 * marcadores "%@" y "%1$@" pasan a "%s" y "%1$s", y un '%' que no empieza una conversión
	 * queda como "%%" (un signo de porcentaje literal).
	 */
	public static String getTranslatedResourceForFormat(int stringResId) {
		return toFormatPattern(getTranslatedResource(stringResId));
	}

	static String toFormatPattern(String text) {
		if (text == null) {
			return null;
		}
		Matcher matcher = PERCENT_PATTERN.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String conversion = matcher.group(1);
			String replacement;
			if (conversion == null) {
				replacement = "%%";
			} else if (conversion.endsWith("@")) {
				replacement = "%" + conversion.substring(0, conversion.length() - 1) + "s";
			} else {
				replacement = matcher.group();
			}
			matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
}

package com.zenmeren.commons.tracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Configuración leída de analytics.xml: periodo de envío y nombre de pantalla de cada actividad.
 */
public class TrackerConfiguration {

	/**
	 * Periodo de envío por defecto, en segundos
	 */
	public static final int DEFAULT_FREQUENCY = 30;

	private final int frequency;

	private final Map<String, String> screenNamesByActivity;

	public TrackerConfiguration(int frequency, Map<String, String> screenNamesByActivity) {
		this.frequency = frequency;
		this.screenNamesByActivity = Collections.unmodifiableMap(new HashMap<String, String>(screenNamesByActivity));
	}

	/**
	 * @return segundos entre envíos de los datos acumulados (0: envío inmediato)
	 */
	public int getFrequency() {
		return frequency;
	}

	/**
	 * @param activityClassName nombre completo de la clase de la actividad
	 * @return su nombre de pantalla, o null si no se sigue
	 */
	public String getScreenNameForActivity(String activityClassName) {
		return screenNamesByActivity.get(activityClassName);
	}
}

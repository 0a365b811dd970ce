package com.zenmeren.commons.tracker;

/**
 * Un servicio de analítica que recibe las pantallas y eventos de TrackerManager.
 */
public interface ITrackerProvider {

	void setTrackerName(String trackerName);

	String getTrackerName();

	void setDimension(Integer index, String value);

	void setMetric(Integer index, String value);

	void setUserId(String userId);

	/**
	 * @param screenName nombre de la pantalla (de analytics.xml)
	 * @param item       nombre simple de la clase de la actividad
	 */
	void trackScreen(String screenName, String item);

	/**
	 * @param value valor numérico del evento, o null
	 */
	void trackEvent(String category, String action, String label, Long value);
}

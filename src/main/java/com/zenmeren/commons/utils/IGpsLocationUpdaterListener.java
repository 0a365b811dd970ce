package com.zenmeren.commons.utils;

import android.location.Location;

/**
 * Receptor de los avisos de GpsLocationUpdater.
 */
public interface IGpsLocationUpdaterListener {

	/**
	 * Se ha obtenido una nueva posición
	 */
	void onNewLocationObtained(Location location);

	/**
	 * Tras varios intentos seguidos no se ha conseguido posición
	 */
	void onLocationNotFound();

	/**
	 * No hay ningún proveedor de posición activo
	 */
	void onGpsProvidersDisabled();
}

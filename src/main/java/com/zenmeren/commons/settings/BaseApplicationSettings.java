package com.zenmeren.commons.settings;

import android.content.Context;

import com.zenmeren.commons.BaseApplicationCache;

/**
 * Propiedades de configuración de la aplicación, guardadas en la caché de la aplicación con el
 * prefijo "BAS_KEY_" (la propiedad "X" se guarda en la clave "BAS_KEY_X"). Las subclases declaran
 * un getter y un setter tipados por propiedad; SettingsManager los rellena desde settings.xml.
 *
 * El entorno actual se guarda en "BAS_KEY_CURRENT_ENVIRONMENT" y decide qué bloque
 * &lt;environment&gt; de settings.xml se aplica.
 */
public abstract class BaseApplicationSettings {

	public static final String KEY_PREFIX = "BAS_KEY_";

	public static final String PROPERTY_CURRENT_ENVIRONMENT = "CURRENT_ENVIRONMENT";

	protected Context context;

	protected BaseApplicationCache applicationCache;

	protected BaseApplicationSettings(Context context, BaseApplicationCache applicationCache) {
		this.context = context;
		this.applicationCache = applicationCache;
	}

	protected String getStringProperty(String name) {
		return applicationCache.getString(KEY_PREFIX + name);
	}

	protected void setStringProperty(String name, String value) {
		applicationCache.saveString(KEY_PREFIX + name, value);
	}

	/**
	 * @return el valor, o null si la propiedad no está guardada
	 */
	protected Boolean getBooleanProperty(String name) {
		String key = KEY_PREFIX + name;
		if (applicationCache.containsKey(key)) {
			return applicationCache.getBoolean(key, false);
		}
		return null;
	}

	protected void setBooleanProperty(String name, boolean value) {
		applicationCache.saveBoolean(KEY_PREFIX + name, value);
	}

	/**
	 * @return true si la propiedad tiene un valor guardado
	 */
	public boolean hasProperty(String name) {
		return applicationCache.containsKey(KEY_PREFIX + name);
	}

	/**
	 * @return el entorno actual (por ejemplo "albacetePROD"), o null si no se ha fijado
	 */
	public String getCurrentEnvironment() {
		return getStringProperty(PROPERTY_CURRENT_ENVIRONMENT);
	}
}

package com.zenmeren.commons;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.utils.LogUtils;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base de las aplicaciones: guarda la aplicación actual (una por proceso), el idioma actual con
 * sus traducciones y si la aplicación está en primer plano.
 *
 * Traducciones: el recurso raw que indica getRawTranslationsId() es un objeto JSON cuyas claves
 * son códigos de idioma ("es", "en", ...) y cuyos valores son objetos que asocian el nombre del
 * recurso string (por ejemplo "TR_ACEPTAR") con su texto:
 *
 * <pre>
 * { "es": { "TR_ACEPTAR": "Aceptar" }, "en": { "TR_ACEPTAR": "OK" } }
 * </pre>
 *
 * initTranslations() carga las del idioma actual; un idioma o una clave que falten se resuelven
 * con el recurso string (ver I18nUtils).
 */
public abstract class BaseApplication extends Application {

	protected static BaseApplication INSTANCE;

	private String currentLanguage;

	private volatile Map<String, String> translations = Collections.emptyMap();

	private volatile boolean applicationInForeground;

	@Override
	public void onCreate() {
		super.onCreate();
		// La aplicación actual se fija antes de init(), que ya puede necesitarla
		setCurrentApplication(this);
		init();
	}

	/**
	 * Aplicación actual del proceso, o null antes de su onCreate.
	 */
	public static BaseApplication getCurrent() {
		return INSTANCE;
	}

	protected void setCurrentApplication(BaseApplication application) {
		INSTANCE = application;
	}

	/**
	 * Se llama desde onCreate, con la aplicación actual ya fijada. Las subclases configuran aquí
	 * su caché e idioma (setCurrentLanguage + initTranslations).
	 */
	public void init() {
		LogUtils.d("BaseApplication init: " + getClass().getName());
	}

	/**
	 * Recurso raw con las traducciones (formato en la descripción de la clase).
	 */
	protected abstract int getRawTranslationsId();

	/**
	 * @return la versión (versionName) de la aplicación, o null si no se puede leer
	 */
	public String getApplicationVersion() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/*
	 * ############################################################
	 * ############### IDIOMA Y TRADUCCIONES
	 * ############################################################
	 */

	/**
	 * Cambia el idioma actual (código como "es" o "en") y lo guarda en la caché de la
	 * aplicación, si existe. Las traducciones se recargan con initTranslations().
	 */
	protected void setCurrentLanguage(String languageCode) {
		this.currentLanguage = languageCode;
		BaseApplicationCache cache = BaseApplicationCache.getCurrent();
		if (cache != null) {
			cache.setLanguage(languageCode);
		}
	}

	/**
	 * @return el idioma actual, o el guardado en la caché si aún no se ha fijado en este proceso
	 */
	public String getLanguage() {
		if (currentLanguage == null) {
			BaseApplicationCache cache = BaseApplicationCache.getCurrent();
			if (cache != null) {
				return cache.getLanguage();
			}
		}
		return currentLanguage;
	}

	/**
	 * Carga las traducciones del idioma actual desde el recurso getRawTranslationsId(). Si el
	 * recurso no se puede leer o no tiene el idioma, no queda ninguna traducción y todos los
	 * textos salen de los recursos string.
	 */
	protected void initTranslations() {
		Map<String, String> loaded = new HashMap<String, String>();
		String language = getLanguage();
		try {
			InputStream is = getResources().openRawResource(getRawTranslationsId());
			byte[] content = IOUtils.getByteArray(is);
			if (content != null) {
				JSONObject allLanguages = new JSONObject(new String(content, Charset.forName("UTF-8")));
				JSONObject languageTranslations = language != null ? allLanguages.optJSONObject(language) : null;
				if (languageTranslations != null) {
					Iterator<String> keys = languageTranslations.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						if (!languageTranslations.isNull(key)) {
							loaded.put(key, languageTranslations.getString(key));
						}
					}
				} else {
					LogUtils.d("No hay traducciones para el idioma " + language);
				}
			}
		} catch (JSONException e) {
			LogUtils.e(e);
		} catch (RuntimeException e) {
			// Resources.NotFoundException si el recurso no existe
			LogUtils.e(e);
		}
		translations = Collections.unmodifiableMap(loaded);
	}

	/**
	 * @return la traducción de la clave en el idioma actual, o null si no la hay
	 */
	public String getTranslation(String key) {
		return key == null ? null : translations.get(key);
	}

	/*
	 * ############################################################
	 * ############### PRIMER PLANO
	 * ############################################################
	 */

	/**
	 * La aplicación pasa a primer plano (se ha abierto su primera pantalla).
	 */
	public void applicationStarted() {
		applicationInForeground = true;
	}

	/**
	 * La aplicación pasa a segundo plano (se ha cerrado su última pantalla visible).
	 */
	public void applicationStopped() {
		applicationInForeground = false;
	}

	public boolean isApplicationInForeground() {
		return applicationInForeground;
	}

	/*
	 * ############################################################
	 * ############### CARGA DE DATOS
	 * ############################################################
	 */

	/**
	 * Carga los datos iniciales de la aplicación y avisa al listener cuando están. Por defecto no
	 * hay nada que cargar: llama a initAppData(context) y avisa enseguida.
	 */
	public void initAppData(Context context, IApplicationUpdaterListener listener) {
		initAppData(context);
		if (listener != null) {
			listener.infoUpdated();
		}
	}

	/**
	 * Carga los datos iniciales sin avisar a nadie. Por defecto no hace nada.
	 */
	public void initAppData(Context context) {
	}
}

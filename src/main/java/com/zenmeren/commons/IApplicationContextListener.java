package com.zenmeren.commons;

/**
 * Avisos de carga y guardado del contexto (caché) de la aplicación.
 */
public interface IApplicationContextListener {

	void onApplicationContextLoadFinished();

	void onApplicationContextLoadError();

	void onApplicationContextSaveFinished();

	void onApplicationContextSaveError();
}

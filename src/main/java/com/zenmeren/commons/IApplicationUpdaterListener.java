package com.zenmeren.commons;

/**
 * Receptor del resultado de la carga o actualización de los datos de la aplicación.
 */
public interface IApplicationUpdaterListener {

	/**
	 * Los datos están cargados y al día
	 */
	void infoUpdated();

	/**
	 * Los datos se han cargado, pero con errores
	 */
	void infoUpdatedWithErrors(String message);

	/**
	 * No se han podido cargar los datos
	 */
	void errorUpdatingInfo();

	/**
	 * El servidor ha rechazado las credenciales del usuario
	 */
	void authErrorUpdatingInfo();
}

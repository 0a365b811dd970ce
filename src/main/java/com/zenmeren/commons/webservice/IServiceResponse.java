package com.zenmeren.commons.webservice;

/**
 * Receptor de las respuestas asíncronas de un servicio; cada servicio añade su método de
 * respuesta correcta.
 */
public interface IServiceResponse {

	/**
	 * La petición no ha obtenido respuesta válida
	 */
	void onError(ServiceResponseError error);
}

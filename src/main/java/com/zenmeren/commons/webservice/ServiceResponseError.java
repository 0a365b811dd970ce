package com.zenmeren.commons.webservice;

/**
 * Error de una petición: el identificador de la petición y un mensaje para el usuario.
 */
public class ServiceResponseError {

	private final Integer idRequest;

	private final String message;

	public ServiceResponseError(Integer idRequest, String message) {
		this.idRequest = idRequest;
		this.message = message;
	}

	public Integer getIdRequest() {
		return idRequest;
	}

	public String getMessage() {
		return message;
	}
}

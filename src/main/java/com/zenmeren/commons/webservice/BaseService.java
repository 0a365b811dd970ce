package com.zenmeren.commons.webservice;

/**
 * Base de los servicios web: cada servicio tiene un identificador y la URL a la que llama.
 * Cada subclase declara su propio processRequest con sus tipos de petición y respuesta.
 */
public abstract class BaseService {

	private final String serviceId;

	private String serviceUrl;

	public BaseService(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}
}

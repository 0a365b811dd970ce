package com.zenmeren.commons.webservice;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base de las peticiones a los servicios web. Cada petición recibe al crearse un identificador
 * distinto, que la respuesta o el error copian para que el receptor sepa a qué petición
 * corresponden.
 */
public abstract class BaseServiceRequest {

	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

	private final Integer idRequest = NEXT_ID.getAndIncrement();

	public Integer getIdRequest() {
		return idRequest;
	}
}

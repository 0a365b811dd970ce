package com.zenmeren.commons.webservice;

/**
 * Respuesta de un servicio que indica si la operación ha ido bien. Hasta que el parser la marca,
 * una respuesta no es correcta.
 */
public abstract class BaseUpdaterResponse extends BaseServiceResponse {

	private Boolean success = Boolean.FALSE;

	public Boolean getSuccess() {
		return success;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}
}

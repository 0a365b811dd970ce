package com.zenmeren.apptransporteurbano.webservices.sugerencias;

import com.zenmeren.commons.webservice.BaseUpdaterResponse;

/**
 * Respuesta del servicio de sugerencias.
 */
public class SugerenciasResponse extends BaseUpdaterResponse {

	/**
	 * String con el mensaje en caso de que la respuesta de peticiones sea KO
	 */
	private String m_stMessageKO;

	/**
	 * @return the m_stMessageKO
	 */
	public String getMessageKO() {
		// Null unless setMessageKO was called, typically only for a KO response.
		return m_stMessageKO;
	}

	/**
	 * @param stMessageKO the m_stMessageKO to set
	 */
	public void setMessageKO(String stMessageKO) {
		this.m_stMessageKO = stMessageKO;
	}

}

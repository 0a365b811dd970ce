/*
 * Holds the parsed result of the CO2 call: an error text for the KO case and the CO2 value, which
 * is kept as a string rather than a number.
 */
package com.zenmeren.apptransporteurbano.webservices.co2;

import com.zenmeren.commons.webservice.BaseUpdaterResponse;

/**
 * Abstración del concepto de respuesta al servicio CO2
 */

public class CO2Response extends BaseUpdaterResponse {

	private String m_stMessageKO;
	private String m_co2Value;
	
	
	public String getMessageKO() {
		return m_stMessageKO;
	}

	public void setMessageKO(String p_stMessageKO) {
		m_stMessageKO = p_stMessageKO;
	}	
	
	public String getCO2Value() {
		return m_co2Value;
	}

	public void setCO2Value(String p_co2Value) {
		this.m_co2Value = p_co2Value;
	}
	
}

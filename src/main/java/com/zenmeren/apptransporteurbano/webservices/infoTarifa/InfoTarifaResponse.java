/*
 * Result of the tariff info call: holds the parsed InfoTarifaWrapper and an error message, plus
 * the request id that the service thread sets through the inherited setter.
 */
package com.zenmeren.apptransporteurbano.webservices.infoTarifa;

import com.zenmeren.apptransporteurbano.custom.InfoTarifaWrapper;
import com.zenmeren.commons.webservice.BaseUpdaterResponse;

public class InfoTarifaResponse extends BaseUpdaterResponse{

	private InfoTarifaWrapper m_infoTarifaWrapper;
	private String m_stMessageKO;

	public String getMessageKO() {
		return m_stMessageKO;
	}

	public void setMessageKO(String m_stMessageKO) {
		this.m_stMessageKO = m_stMessageKO;
	}
	
	public void setInfoTarifa(InfoTarifaWrapper infoTarifa) {
		this.m_infoTarifaWrapper = infoTarifa;
	}

	public InfoTarifaWrapper getInfoTarifa() {
		return m_infoTarifaWrapper;
	}
}

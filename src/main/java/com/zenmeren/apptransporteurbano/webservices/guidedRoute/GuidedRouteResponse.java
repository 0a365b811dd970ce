/*
 * Result of the guided route call: carries the parsed route and an error message, plus the request
 * id that the service thread sets through the inherited setter.
 */
package com.zenmeren.apptransporteurbano.webservices.guidedRoute;

import com.zenmeren.apptransporteurbano.custom.GuidedRoute;
import com.zenmeren.commons.webservice.BaseUpdaterResponse;

public class GuidedRouteResponse extends BaseUpdaterResponse{

	private GuidedRoute m_guidedRoute;
	private String m_stMessageKO;

	public String getMessageKO() {
		return m_stMessageKO;
	}

	public void setMessageKO(String m_stMessageKO) {
		this.m_stMessageKO = m_stMessageKO;
	}
	
	public void setGuidedRoute(GuidedRoute guidedRoute) {
		this.m_guidedRoute = guidedRoute;
	}

	public GuidedRoute getGuidedRoute() {
		return m_guidedRoute;
	}
}

package com.zenmeren.apptransporteurbano.webservices.searchplaces;

import com.zenmeren.commons.webservice.BaseServiceRequest;

/**
 * Datos de la petición de búsqueda de lugares: la coordenada alrededor de la que se busca, el
 * radio en metros, el texto buscado y el idioma de la respuesta. SearchPlacesService envía solo
 * los que van informados.
 */
public class SearchPlacesRequest extends BaseServiceRequest {

	private Double m_dLatitude;
	private Double m_dLongitude;
	private String m_sQuery;
	private Integer m_iRadius;
	private String m_sLanguage;

	public SearchPlacesRequest(Double latitude, Double longitude, String query, Integer radius, String language) {
		m_dLatitude = latitude;
		m_dLongitude = longitude;
		m_sQuery = query;
		m_iRadius = radius;
		m_sLanguage = language;
	}

	public Double getLatitude() {
		return m_dLatitude;
	}

	public Double getLongitude() {
		return m_dLongitude;
	}

	public String getQuery() {
		return m_sQuery;
	}

	public Integer getRadius() {
		return m_iRadius;
	}

	public String getLanguage() {
		return m_sLanguage;
	}
}

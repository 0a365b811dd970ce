package com.zenmeren.apptransporteurbano.webservices.estimacion;

import com.zenmeren.apptransporteurbano.custom.PublicEstimation;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.commons.webservice.BaseUpdaterResponse;

import java.util.ArrayList;

/**
 * Abstración del concepto de respuesta al servicio EstimationTime
 */

public class EstimationTimeResponse extends BaseUpdaterResponse{

	private String m_stMessageKO;

	/**
	 * Stop the estimations belong to; stays null unless a caller sets it.
	 */
	private LineStop m_parada;
	
	/**
	 * Starts as an empty list, so a response never filled by the parser still returns a non-null
	 * list.
	 */
	private ArrayList<PublicEstimation> m_estimaciones = new ArrayList<PublicEstimation>();
	
	/**
	 * @return Texto de error en caso de KO
	 */
	public String getMessageKO() {
		return m_stMessageKO;
	}

	/**
	 * @param p_stMessageKO Texto de error en caso de KO
	 */
	public void setMessageKO(String p_stMessageKO) {
		m_stMessageKO = p_stMessageKO;
	}

	/**
	 * Establece las estimaciones de la respuesta por WS
	 * @param m_alEstimacionesLlegadas El arraylist con las estimaciones
	 */
	public void setEstimaciones(ArrayList<PublicEstimation> m_alEstimacionesLlegadas) {
		// Stores the given list without copying; later changes by the caller show up here, and a
		// null argument replaces the empty default.
		this.m_estimaciones = m_alEstimacionesLlegadas;
	}
	
	/**
	 * Devuelve las estimaciones de la respuesta por WS
	 * @return El arraylist con las estimaciones
	 */
	public ArrayList<PublicEstimation> getEstimaciones() {
		return m_estimaciones;
	}
	
	/**
	 * Establece la parada cuyas estimaciones se han devuelto
	 */
	public void setParada(LineStop p_parada) {
		this.m_parada = p_parada;
	}
	
	/**
	 * Devuelve la parada cuyas estimaciones se han devuelto
	 */
	public LineStop  getParada() {
		return m_parada;
	}
}

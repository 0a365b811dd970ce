/*
 * Plain holder that pairs a LineStop with its PublicEstimation and a head flag; it has no logic,
 * and its fields stay null or false until their setters run.
 */
package com.zenmeren.apptransporteurbano.custom;

import com.zenmeren.apptransporteurbano.model.LineStop;

public class WidgetEstimation {
	private LineStop parada;
	private PublicEstimation estimacion;
	private boolean head;


	
	public LineStop getParada() {
		return parada;
	}
	public void setParada(LineStop parada) {
		this.parada = parada;
	}
	public PublicEstimation getEstimacion() {
		return estimacion;
	}
	public void setEstimacion(PublicEstimation estimacion) {
		this.estimacion = estimacion;
	}
	public boolean isHead() {
		return head;
	}
	public void setHead(boolean head) {
		this.head = head;
	}
	
	
	
	
	
	
}

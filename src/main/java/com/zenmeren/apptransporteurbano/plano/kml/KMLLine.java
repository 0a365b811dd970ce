/*
 * Holds a KML polyline: its points plus either an inline Style or a style URL, depending on which
 * constructor was used, with the other left null.
 */
package com.zenmeren.apptransporteurbano.plano.kml;

import com.ekito.simpleKML.model.Style;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class KMLLine {

	private ArrayList<LatLng>	m_puntos;
	private String				m_sStyleUrl;
	private Style				m_style;

	public KMLLine(ArrayList<LatLng> puntos, Style style) {
		// The points are copied, so later changes to the caller's list do not affect this line.
		m_puntos = new ArrayList<LatLng>();
		m_puntos.addAll(puntos);
		m_style = style;
	}

	public KMLLine(ArrayList<LatLng> puntos, String sStyleUrl) {
		m_puntos = new ArrayList<LatLng>();
		m_puntos.addAll(puntos);
		m_sStyleUrl = sStyleUrl;
	}

	public ArrayList<LatLng> getPuntos() {
		return m_puntos;
	}

	public void setPuntos(ArrayList<LatLng> m_puntos) {
		// Replaces the contents in place, so a list previously returned by getPuntos sees the new
		// points.
		this.m_puntos.clear();
		this.m_puntos.addAll(m_puntos);
	}

	public String getStyleURL() {
		return m_sStyleUrl;
	}

	public void setStyleURL(String style) {
		this.m_sStyleUrl = style;
	}

	public Style getStyle() {
		return m_style;
	}

	public void setStyle(Style m_style) {
		this.m_style = m_style;
	}

}

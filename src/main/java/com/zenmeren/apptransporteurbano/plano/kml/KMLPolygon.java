/*
 * Holds a KML polygon's outer ring and style, and builds matching Google Maps PolygonOptions from
 * that ring. Both constructors copy the points and then build the options.
 */
package com.zenmeren.apptransporteurbano.plano.kml;

import android.graphics.Color;

import com.ekito.simpleKML.model.Style;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;

public class KMLPolygon {

	private ArrayList<LatLng>	m_puntosOuter;
	private String				m_sStyleUrl;
	private Style				m_style;
	private PolygonOptions			m_polygonOptions;

	public KMLPolygon(ArrayList<LatLng> puntosOuter, Style style) {
		m_puntosOuter = new ArrayList<LatLng>();
		m_puntosOuter.addAll(puntosOuter);
		m_style = style;
		createPolygon();
	}

	public KMLPolygon(ArrayList<LatLng> puntosOuter, String sStyleUrl) {
		m_puntosOuter = new ArrayList<LatLng>();
		m_puntosOuter.addAll(puntosOuter);
		m_sStyleUrl = sStyleUrl;
		createPolygon();
	}

	/**
	 * Rebuilds the options from the current outer ring with a red outline and green fill; the
	 * stored Style and style URL are not applied.
	 */
	public void createPolygon(){
		m_polygonOptions = new PolygonOptions();
		for (LatLng latLng : m_puntosOuter) {
			m_polygonOptions.add(latLng);
		}
		
		m_polygonOptions.strokeColor(Color.RED);
		m_polygonOptions.fillColor(Color.GREEN);
	}
	
	public ArrayList<LatLng> getPuntosOuter() {
		return m_puntosOuter;
	}

	/**
	 * Does not rebuild the options; createPolygon must be called afterwards for getPolygonOptions
	 * to show the new points.
	 */
	public void setPuntosOuter(ArrayList<LatLng> m_puntosOuter) {
		this.m_puntosOuter.clear();	
		this.m_puntosOuter.addAll(m_puntosOuter);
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

	/**
	 * Returns the options built by the last createPolygon call.
	 */
	public PolygonOptions getPolygonOptions(){
		return m_polygonOptions;
	}
}

/*
 * Holds one KML placemark point: its location, optional id and name, a style given inline or by
 * URL, the placemark's ExtendedData, and any object the caller attaches. getExtendedDataProperty
 * reads named values out of that ExtendedData.
 */
package com.zenmeren.apptransporteurbano.plano.kml;

import com.zenmeren.commons.utils.StringUtils;
import com.ekito.simpleKML.model.Data;
import com.ekito.simpleKML.model.ExtendedData;
import com.ekito.simpleKML.model.Style;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class KMLPoint {

	private String		m_sId;
	private String		m_sName;
	private LatLng		m_location;
	private String		m_sStyleUrl;
	private Style		m_style;
	private ExtendedData	m_extendedData;
	private Object		m_attachedObject;


	/**
	 * Leaves the id, name and inline style null.
	 */
	public KMLPoint(LatLng location, String styleUrl) {
		m_location = location;
		m_sStyleUrl = styleUrl;
	}

	/**
	 * Leaves the style URL null.
	 */
	public KMLPoint(String sId, String sName, LatLng location, Style style) {
		m_sId = sId;
		m_sName = sName;
		m_location = location;
		m_style = style;
	}

	public LatLng getLocation() {
		return m_location;
	}

	public void setLocation(LatLng location) {
		m_location = location;
	}

	public String getStyleURL() {
		return m_sStyleUrl;
	}

	public void setStyleURL(String styleUrl) {
		m_sStyleUrl = styleUrl;
	}

	public Style getStyle() {
		return m_style;
	}

	public void setStyle(Style style) {
		this.m_style = style;	
	}

	public String getId() {
		return m_sId;
	}

	public void setId(String id) {
		this.m_sId = id;
	}

	public String getName() {
		return m_sName;
	}

	public void setName(String m_sName) {
		this.m_sName = m_sName;
	}

	public void setExtendedData(ExtendedData ed) {
		m_extendedData = ed;
	}

	public ExtendedData getExtendedData() {
		return m_extendedData;
	}

	/**
	 * Returns the value of the first Data entry whose name equals key ignoring case, passed
	 * through getStringNullSafe. With no ExtendedData, no list or no match it returns "". Looking
	 * up "Code" matches an entry named "code".
	 */
	public String getExtendedDataProperty(String key) {
		if (m_extendedData != null && m_extendedData.getDataList() != null) {
			List<Data> dataList = m_extendedData.getDataList();
			for (Data d : dataList) {
				if (d.getName().equalsIgnoreCase(key)) {
					return StringUtils.getStringNullSafe(d.getValue());
				}
			}
		}
		return "";
	}

	/**
	 * Not read by this class; lets callers link the point to one of their own objects.
	 */
	public void setAttachedObject(Object obj) {
		m_attachedObject = obj;
	}

	public Object getAttachedObject() {
		return m_attachedObject;
	}

}

/*
 * Holds an image overlay read from KML: the image URL, geographic bounds built from a LatLonBox,
 * and a rotation ready for a Google Maps ground overlay.
 */
package com.zenmeren.apptransporteurbano.plano.kml;

import com.zenmeren.commons.utils.LogUtils;
import com.ekito.simpleKML.model.LatLonBox;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class KMLGroundOverlay {

	private String				m_sImageURL;
	private LatLngBounds		m_llbBounds;
	private Float				m_fRotation;

	public KMLGroundOverlay(LatLonBox llBox, String sImageURL) {
		m_sImageURL = sImageURL;
		// With a null box, or when any value fails to convert or the bounds constructor throws,
		// bounds and rotation stay null, so callers must check them before use.
		if (llBox != null) {
			try {
				Double llBoxSouth = Double.valueOf(llBox.getSouth());
				Double llBoxWest = Double.valueOf(llBox.getWest());
				Double llBoxNorth = Double.valueOf(llBox.getNorth());
				Double llBoxEast = Double.valueOf(llBox.getEast());
				// LatLngBounds takes the south-west corner first and the north-east corner second.
				m_llbBounds = new LatLngBounds(new LatLng(llBoxSouth, llBoxWest), new LatLng(llBoxNorth, llBoxEast));
				// Negated because KML rotation runs counterclockwise while a Maps bearing runs
				// clockwise; 30 becomes -30.
				m_fRotation = llBox.getRotation() * -1;
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.d("Alphabet - Error al parsear GroundOverlay");
			}
		}
	}

	public String getImageURL() {
		return m_sImageURL;
	}

	public void setImageURL(String m_sImageURL) {
		this.m_sImageURL = m_sImageURL;
	}

	public LatLngBounds getBounds() {
		return m_llbBounds;
	}

	public void setBounds(LatLngBounds m_llbBounds) {
		this.m_llbBounds = m_llbBounds;
	}

	public Float getRotation() {
		return m_fRotation;
	}

	public void setRotation(Float m_fRotation) {
		this.m_fRotation = m_fRotation;
	}

}

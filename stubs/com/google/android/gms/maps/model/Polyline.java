// Stand-in for the Google Maps SDK's Polyline (the real SDK needs Google Play services): a line kept by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

	private final MapOwner owner;
	private final List<LatLng> points;
	private final int color;
	private final float width;

	/** Made by GoogleMap.addPolyline from a copy of the options' values. */
	public Polyline(MapOwner owner, PolylineOptions options) {
		this.owner = owner;
		this.points = new ArrayList<LatLng>(options.getPoints());
		this.color = options.getColor();
		this.width = options.getWidth();
	}

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}

	public int getColor() {
		return color;
	}

	public float getWidth() {
		return width;
	}

	public void remove() {
		owner.onRemoved(this);
	}
}

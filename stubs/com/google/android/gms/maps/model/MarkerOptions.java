// Stand-in for the Google Maps SDK's MarkerOptions (the real SDK needs Google Play services).
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	private LatLng position;
	private BitmapDescriptor icon;
	private String title;
	private String snippet;
	private boolean draggable;

	/**
	 * Null is stored here, unlike the Maps SDK, which throws IllegalArgumentException: a marker
	 * needs a position.
	 */
	public MarkerOptions position(LatLng latLng) {
		this.position = latLng;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor iconDescriptor) {
		this.icon = iconDescriptor;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public boolean isDraggable() {
		return draggable;
	}
}

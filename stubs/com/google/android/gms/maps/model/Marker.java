// Stand-in for the Google Maps SDK's Marker (the real SDK needs Google Play services): a marker kept by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker {

	private final MapOwner owner;
	private final String id;
	private LatLng position;
	private BitmapDescriptor icon;
	private final String title;
	private final String snippet;
	private final boolean draggable;
	private boolean infoWindowShown;
	private boolean removed;

	/** Made by GoogleMap.addMarker from a copy of the options' values. */
	public Marker(MapOwner owner, String id, MarkerOptions options) {
		this.owner = owner;
		this.id = id;
		this.position = options.getPosition();
		this.icon = options.getIcon();
		this.title = options.getTitle();
		this.snippet = options.getSnippet();
		this.draggable = options.isDraggable();
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng latLng) {
		this.position = latLng;
		owner.onChanged(this);
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor iconDescriptor) {
		this.icon = iconDescriptor;
		owner.onChanged(this);
	}

	public boolean isDraggable() {
		return draggable;
	}

	public void showInfoWindow() {
		if (!removed) {
			owner.onShowInfoWindow(this, true);
		}
	}

	public void hideInfoWindow() {
		owner.onShowInfoWindow(this, false);
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	/** Called by the map when it opens or closes this marker's info window. */
	public void setInfoWindowShown(boolean shown) {
		this.infoWindowShown = shown;
	}

	public void remove() {
		if (!removed) {
			removed = true;
			owner.onRemoved(this);
		}
	}

	public boolean isRemoved() {
		return removed;
	}

	@Override
	public String toString() {
		return "Marker{" + id + ", title=" + title + ", snippet=" + snippet + ", position=" + position + "}";
	}
}

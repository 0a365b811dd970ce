// Stand-in for the Google Maps SDK's Circle (the real SDK needs Google Play services): a circle kept by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

public final class Circle {

	private final MapOwner owner;
	private final CircleOptions options;

	/** Made by GoogleMap.addCircle; keeps the options it was added with. */
	public Circle(MapOwner owner, CircleOptions options) {
		this.owner = owner;
		this.options = new CircleOptions().center(options.getCenter()).radius(options.getRadius()).strokeWidth(options.getStrokeWidth())
				.strokeColor(options.getStrokeColor()).fillColor(options.getFillColor());
	}

	public LatLng getCenter() {
		return options.getCenter();
	}

	public double getRadius() {
		return options.getRadius();
	}

	public float getStrokeWidth() {
		return options.getStrokeWidth();
	}

	public int getStrokeColor() {
		return options.getStrokeColor();
	}

	public int getFillColor() {
		return options.getFillColor();
	}

	public void remove() {
		owner.onRemoved(this);
	}
}

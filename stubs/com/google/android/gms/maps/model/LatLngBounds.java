// Stand-in for the Google Maps SDK's LatLngBounds (the real SDK needs Google Play services): a south-west/north-east box.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		if (southwest.latitude > northeast.latitude) {
			throw new IllegalArgumentException("southern latitude exceeds northern latitude (" + southwest.latitude + " > " + northeast.latitude + ")");
		}
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public boolean contains(LatLng point) {
		if (point.latitude < southwest.latitude || point.latitude > northeast.latitude) {
			return false;
		}
		if (southwest.longitude <= northeast.longitude) {
			return southwest.longitude <= point.longitude && point.longitude <= northeast.longitude;
		}
		// The box crosses the antimeridian
		return point.longitude >= southwest.longitude || point.longitude <= northeast.longitude;
	}

	public LatLngBounds including(LatLng point) {
		return new Builder().include(southwest).include(northeast).include(point).build();
	}

	/**
	 * Averages longitudes directly; the SDK adds 360 to the east edge when the box crosses the
	 * antimeridian.
	 */
	public LatLng getCenter() {
		return new LatLng((southwest.latitude + northeast.latitude) / 2.0, (southwest.longitude + northeast.longitude) / 2.0);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LatLngBounds && southwest.equals(((LatLngBounds) o).southwest) && northeast.equals(((LatLngBounds) o).northeast);
	}

	@Override
	public int hashCode() {
		return 31 * southwest.hashCode() + northeast.hashCode();
	}

	@Override
	public String toString() {
		return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
	}

	public static final class Builder {

		private double south = Double.POSITIVE_INFINITY;
		private double north = Double.NEGATIVE_INFINITY;
		private double west = Double.POSITIVE_INFINITY;
		private double east = Double.NEGATIVE_INFINITY;

		/**
		 * Plain min/max, so a built box never crosses the antimeridian, unlike the SDK's builder,
		 * which extends toward the nearer side.
		 */
		public Builder include(LatLng point) {
			south = Math.min(south, point.latitude);
			north = Math.max(north, point.latitude);
			west = Math.min(west, point.longitude);
			east = Math.max(east, point.longitude);
			return this;
		}

		/** Throws IllegalStateException ("no included points") when nothing was included. */
		public LatLngBounds build() {
			if (Double.isInfinite(south)) {
				throw new IllegalStateException("no included points");
			}
			return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
		}
	}
}

// Stand-in for simpleKML's Coordinate (the library isn't served by Maven Central): one "longitude,latitude[,altitude]" tuple.
package com.ekito.simpleKML.model;

public class Coordinate {

	private final Double longitude;
	private final Double latitude;
	private final Double altitude;

	/** Parses "longitude,latitude[,altitude]"; blanks around the commas are allowed. */
	public Coordinate(String tuple) {
		String[] parts = tuple.trim().split("\\s*,\\s*");
		if (parts.length < 2) {
			throw new IllegalArgumentException("Not a KML coordinate: " + tuple);
		}
		longitude = Double.valueOf(parts[0]);
		latitude = Double.valueOf(parts[1]);
		altitude = parts.length > 2 && parts[2].length() > 0 ? Double.valueOf(parts[2]) : null;
	}

	public Double getLongitude() {
		return longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getAltitude() {
		return altitude;
	}

	@Override
	public String toString() {
		return longitude + "," + latitude + (altitude != null ? "," + altitude : "");
	}
}

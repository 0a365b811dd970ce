// Stand-in for simpleKML's LatLonBox (the library isn't served by Maven Central): a ground overlay's edges and rotation.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "LatLonBox", strict = false)
public class LatLonBox {

	@Element(required = false)
	private String north;

	@Element(required = false)
	private String south;

	@Element(required = false)
	private String east;

	@Element(required = false)
	private String west;

	@Element(required = false)
	private Float rotation;

	public String getNorth() {
		return north;
	}

	public String getSouth() {
		return south;
	}

	public String getEast() {
		return east;
	}

	public String getWest() {
		return west;
	}

	public Float getRotation() {
		return rotation;
	}
}

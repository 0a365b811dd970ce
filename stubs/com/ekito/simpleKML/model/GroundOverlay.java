// Stand-in for simpleKML's GroundOverlay (the library isn't served by Maven Central): an image laid over a box.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GroundOverlay", strict = false)
public class GroundOverlay extends Feature {

	@Element(name = "LatLonBox", required = false)
	private LatLonBox latLonBox;

	public LatLonBox getLatLonBox() {
		return latLonBox;
	}
}

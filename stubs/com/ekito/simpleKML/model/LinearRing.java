// Stand-in for simpleKML's LinearRing (the library isn't served by Maven Central).
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "LinearRing", strict = false)
public class LinearRing extends Geometry {

	@Element(required = false)
	private Coordinates coordinates;

	public Coordinates getCoordinates() {
		return coordinates;
	}
}

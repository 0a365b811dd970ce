// Stand-in for simpleKML's Point (the library isn't served by Maven Central).
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Point", strict = false)
public class Point extends Geometry {

	@Element(required = false)
	private Coordinate coordinates;

	public Coordinate getCoordinates() {
		return coordinates;
	}
}

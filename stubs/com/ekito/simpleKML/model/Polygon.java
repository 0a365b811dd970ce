// Stand-in for simpleKML's Polygon (the library isn't served by Maven Central): only its outer boundary is read.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Polygon", strict = false)
public class Polygon extends Geometry {

	@Element(required = false)
	private Boundary outerBoundaryIs;

	public Boundary getOuterBoundaryIs() {
		return outerBoundaryIs;
	}
}

// Stand-in for simpleKML's Boundary (the library isn't served by Maven Central): a polygon boundary's ring.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Boundary {

	@Element(name = "LinearRing", required = false)
	private LinearRing linearRing;

	public LinearRing getLinearRing() {
		return linearRing;
	}
}

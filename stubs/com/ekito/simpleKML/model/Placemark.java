// Stand-in for simpleKML's Placemark (the library isn't served by Maven Central): a feature with its geometries.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

@Root(name = "Placemark", strict = false)
public class Placemark extends Feature {

	@ElementListUnion({
			@ElementList(entry = "Point", type = Point.class, inline = true, required = false),
			@ElementList(entry = "LineString", type = LineString.class, inline = true, required = false),
			@ElementList(entry = "Polygon", type = Polygon.class, inline = true, required = false) })
	private List<Geometry> geometryList;

	/** The geometries in document order; empty when there are none. */
	public List<Geometry> getGeometryList() {
		return geometryList != null ? geometryList : new ArrayList<Geometry>();
	}
}

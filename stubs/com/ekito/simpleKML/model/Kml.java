// Stand-in for simpleKML's Kml (the library isn't served by Maven Central): the root element and its one feature.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;

@Root(name = "kml", strict = false)
public class Kml {

	@ElementUnion({
			@Element(name = "Document", type = Document.class, required = false),
			@Element(name = "Folder", type = Folder.class, required = false),
			@Element(name = "Placemark", type = Placemark.class, required = false),
			@Element(name = "GroundOverlay", type = GroundOverlay.class, required = false) })
	private Feature feature;

	public Feature getFeature() {
		return feature;
	}
}

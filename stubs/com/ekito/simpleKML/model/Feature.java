// Stand-in for simpleKML's Feature (the library isn't served by Maven Central): what Documents, Folders, Placemarks and GroundOverlays share.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public abstract class Feature {

	@Attribute(required = false)
	private String id;

	@Element(required = false)
	private String name;

	@Element(required = false)
	private String styleUrl;

	@Element(name = "ExtendedData", required = false)
	private ExtendedData extendedData;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getStyleUrl() {
		return styleUrl;
	}

	public ExtendedData getExtendedData() {
		return extendedData;
	}
}

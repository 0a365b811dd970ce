// Stand-in for simpleKML's ColorStyle (the library isn't served by Maven Central): a sub-style's colour, as KML writes it (aabbggrr).
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;

public abstract class ColorStyle {

	@Element(required = false)
	private String color;

	@Element(required = false)
	private String colorMode;

	public String getColor() {
		return color;
	}

	public String getColorMode() {
		return colorMode;
	}
}

// Stand-in for simpleKML's LineStyle (the library isn't served by Maven Central).
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "LineStyle", strict = false)
public class LineStyle extends ColorStyle {

	@Element(required = false)
	private Float width;

	public Float getWidth() {
		return width;
	}
}

// Stand-in for simpleKML's IconStyle (the library isn't served by Maven Central).
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "IconStyle", strict = false)
public class IconStyle extends ColorStyle {

	@Element(name = "Icon", required = false)
	private Icon icon;

	public Icon getIcon() {
		return icon;
	}
}

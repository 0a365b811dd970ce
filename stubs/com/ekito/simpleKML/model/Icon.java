// Stand-in for simpleKML's Icon (the library isn't served by Maven Central): where an icon image is.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Icon", strict = false)
public class Icon {

	@Element(required = false)
	private String href;

	public String getHref() {
		return href;
	}
}

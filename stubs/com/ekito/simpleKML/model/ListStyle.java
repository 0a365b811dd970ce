// Stand-in for simpleKML's ListStyle (the library isn't served by Maven Central): the app only checks that it is there.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ListStyle", strict = false)
public class ListStyle {

	@Element(required = false)
	private String listItemType;

	public String getListItemType() {
		return listItemType;
	}
}

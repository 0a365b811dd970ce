// Stand-in for simpleKML's Data (the library isn't served by Maven Central): one named value of ExtendedData.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Data", strict = false)
public class Data {

	@Attribute(required = false)
	private String name;

	@Element(required = false, data = true)
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}

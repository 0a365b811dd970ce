// Stand-in for simpleKML's StyleSelector (the library isn't served by Maven Central): a style with an id.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Attribute;

public abstract class StyleSelector {

	@Attribute(required = false)
	private String id;

	public String getId() {
		return id;
	}
}

// Stand-in for simpleKML's BalloonStyle (the library isn't served by Maven Central): the app only checks that it is there.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "BalloonStyle", strict = false)
public class BalloonStyle {

	@Element(required = false, data = true)
	private String text;

	public String getText() {
		return text;
	}
}

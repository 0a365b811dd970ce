// Stand-in for simpleKML's PolyStyle (the library isn't served by Maven Central): the app only checks that it is there.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Root;

@Root(name = "PolyStyle", strict = false)
public class PolyStyle extends ColorStyle {
}

// Stand-in for simpleKML's LabelStyle (the library isn't served by Maven Central): the app only checks that it is there.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Root;

@Root(name = "LabelStyle", strict = false)
public class LabelStyle extends ColorStyle {
}

// Stand-in for simpleKML's Geometry (the library isn't served by Maven Central): what points, lines and polygons share.
package com.ekito.simpleKML.model;

public abstract class Geometry {
}

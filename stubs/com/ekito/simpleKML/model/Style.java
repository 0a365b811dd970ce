// Stand-in for simpleKML's Style (the library isn't served by Maven Central): a shared style's sub-styles.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reads a KML Style's optional sub-styles into fields; strict false makes Simple XML skip other
 * children.
 */
@Root(name = "Style", strict = false)
public class Style extends StyleSelector {

	@Element(name = "IconStyle", required = false)
	private IconStyle iconStyle;

	@Element(name = "LabelStyle", required = false)
	private LabelStyle labelStyle;

	@Element(name = "LineStyle", required = false)
	private LineStyle lineStyle;

	@Element(name = "PolyStyle", required = false)
	private PolyStyle polyStyle;

	@Element(name = "BalloonStyle", required = false)
	private BalloonStyle balloonStyle;

	@Element(name = "ListStyle", required = false)
	private ListStyle listStyle;

	public IconStyle getIconStyle() {
		return iconStyle;
	}

	public LabelStyle getLabelStyle() {
		return labelStyle;
	}

	public LineStyle getLineStyle() {
		return lineStyle;
	}

	public PolyStyle getPolyStyle() {
		return polyStyle;
	}

	public BalloonStyle getBalloonStyle() {
		return balloonStyle;
	}

	public ListStyle getListStyle() {
		return listStyle;
	}
}

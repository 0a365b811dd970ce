// Stand-in for simpleKML's Document (the library isn't served by Maven Central): a document: its styles and features.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

@Root(name = "Document", strict = false)
public class Document extends Feature {

	@ElementList(entry = "Style", type = Style.class, inline = true, required = false)
	private List<StyleSelector> styleSelector;

	@ElementListUnion({
			@ElementList(entry = "Placemark", type = Placemark.class, inline = true, required = false),
			@ElementList(entry = "Folder", type = Folder.class, inline = true, required = false),
			@ElementList(entry = "Document", type = Document.class, inline = true, required = false),
			@ElementList(entry = "GroundOverlay", type = GroundOverlay.class, inline = true, required = false) })
	private List<Feature> featureList;

	/** The features in document order; empty when there are none. */
	public List<Feature> getFeatureList() {
		return featureList != null ? featureList : new ArrayList<Feature>();
	}

	public List<StyleSelector> getStyleSelector() {
		return styleSelector;
	}
}

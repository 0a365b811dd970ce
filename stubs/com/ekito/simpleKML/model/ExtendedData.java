// Stand-in for simpleKML's ExtendedData (the library isn't served by Maven Central): a feature's name/value pairs.
package com.ekito.simpleKML.model;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

@Root(name = "ExtendedData", strict = false)
public class ExtendedData {

	@ElementList(entry = "Data", type = Data.class, inline = true, required = false)
	private List<Data> dataList;

	/** The pairs in document order; empty when there are none. */
	public List<Data> getDataList() {
		return dataList != null ? dataList : new ArrayList<Data>();
	}
}

// Stand-in for simpleKML's Coordinates (the library isn't served by Maven Central): the blank-separated tuples of a line or ring.
package com.ekito.simpleKML.model;

import java.util.ArrayList;
import java.util.List;

public class Coordinates {

	private final List<Coordinate> list = new ArrayList<Coordinate>();

	public Coordinates(String text) {
		String joined = text.trim().replaceAll("\\s*,\\s*", ",");
		if (joined.length() > 0) {
			for (String tuple : joined.split("\\s+")) {
				list.add(new Coordinate(tuple));
			}
		}
	}

	public List<Coordinate> getList() {
		return list;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (Coordinate coordinate : list) {
			if (text.length() > 0) {
				text.append(' ');
			}
			text.append(coordinate);
		}
		return text.toString();
	}
}

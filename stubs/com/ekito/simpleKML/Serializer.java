// Stand-in for simpleKML's Serializer (the library isn't served by Maven Central): reads KML into the model with simple-xml, ignoring what the model doesn't hold.
package com.ekito.simpleKML;

import com.ekito.simpleKML.model.Coordinate;
import com.ekito.simpleKML.model.Coordinates;
import com.ekito.simpleKML.model.Kml;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;
import org.simpleframework.xml.transform.Transform;

import java.io.File;

public class Serializer {

	private final Persister m_persister;

	public Serializer() {
		RegistryMatcher matcher = new RegistryMatcher();
		matcher.bind(Coordinate.class, new Transform<Coordinate>() {
			@Override
			public Coordinate read(String value) {
				return new Coordinate(value);
			}

			@Override
			public String write(Coordinate value) {
				return value.toString();
			}
		});
		matcher.bind(Coordinates.class, new Transform<Coordinates>() {
			@Override
			public Coordinates read(String value) {
				return new Coordinates(value);
			}

			@Override
			public String write(Coordinates value) {
				return value.toString();
			}
		});
		m_persister = new Persister(matcher);
	}

	public Kml read(String xml) throws Exception {
		return m_persister.read(Kml.class, xml, false);
	}

	public Kml read(File file) throws Exception {
		return m_persister.read(Kml.class, file, false);
	}
}

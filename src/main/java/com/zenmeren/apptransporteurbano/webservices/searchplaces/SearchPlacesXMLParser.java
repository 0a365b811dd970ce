package com.zenmeren.apptransporteurbano.webservices.searchplaces;

import com.zenmeren.apptransporteurbano.custom.MyCustomAddressSuggestion;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parseador de la respuesta XML.
 * <p/>
 * XML esperado:<br />
 * <pre>
 * <?xml version="1.0" encoding="UTF-8"?>
 * <result version="1.0">
 * <code>SUCCESS</code>
 * <places>
 * <place title="Calle Ejemplo 1, 00000, Ciudad, Provincia, País" subtitle="" latitude="0.0" longitude="0.0"/>
 * </places>
 * </result>
 * </pre>
 */
public class SearchPlacesXMLParser {

	private MyCustomAddressSuggestion mCurrentPlace;

	private ArrayList<MyCustomAddressSuggestion> m_places;

	private boolean m_bResponseOK;
	private String m_sErrorMessage;

	/**
	 * Never read or written by the DOM parsing below.
	 */
	private StringBuilder mCurrentText;

	private final String LABEL_CODE = "code";
	private final String LABEL_RESULT = "result";
	private final String LABEL_PLACES = "places";
	private final String LABEL_PLACE = "place";
	private final String LABEL_LATITUDE = "latitude"; 
	private final String LABEL_LONGITUDE = "longitude";
	private final String LABEL_TITLE = "title";
	private final String LABEL_SUBTITLE = "subtitle";


	/**
	 * Constructor vacío
	 */
	public SearchPlacesXMLParser() {
		m_places = new ArrayList<MyCustomAddressSuggestion>();
		// Stays false unless a code element reading SUCCESS is found, so a missing or unparseable
		// document counts as a failed response.
		m_bResponseOK = false;

	}

	/**
	 * Indica si fue correcta o no la respuesta
	 *
	 * @return true si fue correcta, o false si no lo fue
	 */
	public boolean getWasResponseOk() {
		return m_bResponseOK;
	}

	/**
	 * Getter con la respuesta KO.
	 *
	 * @return mensaje de error
	 */
	public String getErrorMessage() {
		return m_sErrorMessage;
	}

	/**
	 * Getter de los lugares
	 *
	 * @return lista con los lugares parseados
	 */

	public ArrayList<MyCustomAddressSuggestion> getPlaces() {
		return m_places;
	}


	/**
	 * Parsear el XML
	 *
	 * @param xmlData XML de respuesta del servicio
	 */
	public void parseXMLData(String xmlData) {
		try {

			// Null or empty input leaves the previous state untouched, including places from an
			// earlier call on the same instance.
			if (!StringUtils.isEmpty(xmlData)) {
				m_places.clear();
				LogUtils.d("RESPONSE: " + xmlData);

				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				try {
					// Rejects documents that declare a DOCTYPE; parsers that do not know this
					// feature carry on with their defaults.
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException e) {
					// El parser no admite la característica; se sigue con la configuración por defecto
				}
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();

				InputStream is = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
				Document doc = db.parse(is);

				// Takes the first result element found anywhere in the document; any further
				// result elements are ignored.
				NodeList rootNode = doc.getElementsByTagName(LABEL_RESULT);

				if (rootNode != null && rootNode.getLength() > 0) {
					Node bodyNode = rootNode.item(0);
					if (bodyNode != null) {
						NodeList childsNodes = bodyNode.getChildNodes();
						if (childsNodes != null) {
							for (int x = 0; x < childsNodes.getLength(); x++) {

								// Only element children are cast to Element; whitespace text nodes
								// between tags are skipped.
								if (childsNodes.item(x).getNodeType() != Node.ELEMENT_NODE) {
									continue;
								}
								Element codeNode = (Element) childsNodes.item(x);
								if (codeNode.getNodeName().equalsIgnoreCase(LABEL_PLACES)) {
									NodeList placesNode = codeNode.getChildNodes();
									for (int i = 0; i < placesNode.getLength(); i++) {
										if (placesNode.item(i).getNodeType() != Node.ELEMENT_NODE) {
											continue;
										}
										// Each place element must carry title, subtitle, latitude
										// and longitude; a missing attribute gives a
										// NullPointerException and stops the parse at that place.
										mCurrentPlace = new MyCustomAddressSuggestion();
										Node p = placesNode.item(i);
										NamedNodeMap attributes = p.getAttributes();
										Node title = attributes.getNamedItem(LABEL_TITLE);

										String addressText = title.getNodeValue();

										mCurrentPlace.setName(addressText);
										
										Node subtitle = attributes.getNamedItem(LABEL_SUBTITLE);
										addressText = subtitle.getNodeValue();
										
										mCurrentPlace.setDescription(addressText);
										
										Node latitudeNode = attributes.getNamedItem(LABEL_LATITUDE);

										// Latitude and longitude are parsed with Double.valueOf,
										// so "39.47" becomes 39.47 and a non-numeric value throws
										// NumberFormatException.
										Double latitude = Double.valueOf(latitudeNode.getNodeValue());

										mCurrentPlace.setLatitude(latitude);

										Node longitudeNode = attributes.getNamedItem(LABEL_LONGITUDE);

										Double longitude = Double.valueOf(longitudeNode.getNodeValue());

										mCurrentPlace.setLongitude(longitude);	

										m_places.add(mCurrentPlace);
									}
								} else if (codeNode.getNodeName().equalsIgnoreCase(LABEL_CODE)) {
									// The first child of code must be its text; code matching
									// SUCCESS in any letter case marks the response OK, any other
									// text marks it KO.
									if (codeNode.getChildNodes() != null && codeNode.getChildNodes().getLength() > 0) {
										if (codeNode.getChildNodes().item(0).getNodeValue().equalsIgnoreCase("SUCCESS")) {
											m_bResponseOK = true;
										} else {
											m_bResponseOK = false;
										}
									}
								}
							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

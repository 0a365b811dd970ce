/*
 * Turns KML into map data grouped by route: lines, points, polygons, ground overlays, styles,
 * key/value metadata and guided-route info. One constructor wraps a single parsed Kml. The other
 * takes an XML response, finds every kml element under the kmls elements, writes each one back to
 * text and reads it with simpleKML, keeping any guidedroute element from its document as raw XML.
 * processKML must then be called: for each Kml whose feature is a Document it creates and saves a
 * new Route, records that document's styles, then walks features, extended data and guided info.
 * Every result is keyed by that Route, and the getters return the live maps.
 */
package com.zenmeren.apptransporteurbano.plano;

import android.content.Context;
import android.util.Log;

import com.zenmeren.apptransporteurbano.custom.GuidedRoute;
import com.zenmeren.apptransporteurbano.model.Route;
import com.zenmeren.apptransporteurbano.plano.kml.KMLGroundOverlay;
import com.zenmeren.apptransporteurbano.plano.kml.KMLLine;
import com.zenmeren.apptransporteurbano.plano.kml.KMLPoint;
import com.zenmeren.apptransporteurbano.plano.kml.KMLPolygon;
import com.zenmeren.apptransporteurbano.webservices.guidedRoute.GuidedRouteXMLParser;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.ekito.simpleKML.Serializer;
import com.ekito.simpleKML.model.Boundary;
import com.ekito.simpleKML.model.Coordinate;
import com.ekito.simpleKML.model.Coordinates;
import com.ekito.simpleKML.model.Data;
import com.ekito.simpleKML.model.ExtendedData;
import com.ekito.simpleKML.model.Feature;
import com.ekito.simpleKML.model.Folder;
import com.ekito.simpleKML.model.Geometry;
import com.ekito.simpleKML.model.GroundOverlay;
import com.ekito.simpleKML.model.Kml;
import com.ekito.simpleKML.model.LatLonBox;
import com.ekito.simpleKML.model.LineString;
import com.ekito.simpleKML.model.LinearRing;
import com.ekito.simpleKML.model.Placemark;
import com.ekito.simpleKML.model.Style;
import com.ekito.simpleKML.model.StyleSelector;
import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * All state belongs to the instance and is never reset by processKML, so each call adds to what
 * earlier calls produced.
 */
public class KMLParser {

	private Context m_Context;
	
	/**
	 * These two fields hold the most recent LineString handled by managePlaceMark and are
	 * overwritten for every line geometry; nothing reads them between calls.
	 */
	private Coordinates coordinates;
	private LineString lineString;
	/**
	 * The Kml documents processKML walks, in order: the single constructor argument, or every kml
	 * element that simpleKML could read from the XML response.
	 */
	private ArrayList<Kml> kmlsArray = new ArrayList<Kml>();
	/**
	 * Off by default. Only when this is true does manageExtendedData copy the known keys onto the
	 * Route, so it must be set before processKML.
	 */
	private boolean isRouteMode = false;
	//Saber si la respuesta es correcta o no
	private boolean isSuccess = true;

	/**
	 * Colour channel order a caller can choose; this class only stores it and returns it,
	 * defaulting to COLOR_RGB.
	 */
	public enum ColorCodification {
		COLOR_RGB, COLOR_BGR
	}

	private ColorCodification m_colorCodification = ColorCodification.COLOR_RGB;

	/**
	 * The route being filled during processKML. Every manage* method files its output under this
	 * key, so they give meaningful results only after processKML has set it.
	 */
	private Route m_currentRoute;

	//STYLES
	private HashMap<Route, HashMap<String, Style>> m_documentStyles = new HashMap<Route, HashMap<String, Style>>();
	/**
	 * Like the map above, each of these maps a route to styles keyed by "#" plus the style id, but
	 * holds only the styles that define the balloon, icon, label, line, list or poly sub-style
	 * respectively. A style that defines several sub-styles appears in several maps.
	 */
	private HashMap<Route, HashMap<String, Style>> m_stylesBallon = new HashMap<Route, HashMap<String, Style>>();
	private HashMap<Route, HashMap<String, Style>> m_stylesIcon = new HashMap<Route, HashMap<String, Style>>();
	private HashMap<Route, HashMap<String, Style>> m_stylesLabel = new HashMap<Route, HashMap<String, Style>>();
	private HashMap<Route, HashMap<String, Style>> m_stylesLine = new HashMap<Route, HashMap<String, Style>>();
	private HashMap<Route, HashMap<String, Style>> m_stylesList = new HashMap<Route, HashMap<String, Style>>();
	private HashMap<Route, HashMap<String, Style>> m_stylesPoly = new HashMap<Route, HashMap<String, Style>>();

	//KML DATA

	private HashMap<Route, ArrayList<KMLLine>> m_alKmlLines;
	/**
	 * A route gets a list here only once it has at least one item of that kind. For a route with
	 * no points, getKmlPoints().get(route) returns null rather than an empty list.
	 */
	private HashMap<Route, ArrayList<KMLPoint>> m_alKmlPoints;
	private HashMap<Route, ArrayList<KMLGroundOverlay>> m_alKmlGroundsOverlay;
	private HashMap<Route, ArrayList<KMLPolygon>> m_alKmlPolygons;
	private HashMap<Route, HashMap<String, String>> m_alMetadata;
	/**
	 * One entry per Document-type Kml, in the order processKML handled them.
	 */
	private ArrayList<Route> m_alKmlRoutes;	

	/**
	 * Maps each Kml read from the XML response to its serialized guidedroute element, or to an
	 * empty string when it had none. The Kml constructor leaves this map empty, so no guided info
	 * is parsed on that path.
	 */
	private HashMap<Kml, String> m_hashGuideInfo;
	private HashMap<Route, GuidedRoute> mGuidedRoutes = new HashMap<Route, GuidedRoute>();

	/**
	 * Wraps an already parsed Kml. No XML is read, so isSuccess stays true and only processKML
	 * produces results.
	 */
	public KMLParser(Context context, Kml kml) {
		m_Context = context;


		kmlsArray.clear();
		kmlsArray.add(kml);

		m_alKmlLines = new HashMap<Route, ArrayList<KMLLine>>();
		m_alKmlPoints = new HashMap<Route, ArrayList<KMLPoint>>();
		m_alKmlGroundsOverlay = new HashMap<Route, ArrayList<KMLGroundOverlay>>();
		m_alKmlPolygons = new HashMap<Route, ArrayList<KMLPolygon>>();
		m_alMetadata = new HashMap<Route, HashMap<String,String>>();
		m_alKmlRoutes = new ArrayList<Route>();
		m_hashGuideInfo = new HashMap<Kml, String>();
		mGuidedRoutes = new HashMap<Route, GuidedRoute>();

		m_documentStyles.clear();
		m_stylesBallon.clear();
		m_stylesIcon.clear();
		m_stylesLabel.clear();
		m_stylesLine.clear();
		m_stylesList.clear();
		m_stylesPoly.clear();
	}

	/**
	 * Parsing happens here, immediately. After construction getSuccess shows whether the response
	 * held kml data or an error code.
	 */
	public KMLParser(Context context, String xml) {
		m_Context = context;


		kmlsArray.clear();

		m_alKmlLines = new HashMap<Route, ArrayList<KMLLine>>();
		m_alKmlPoints = new HashMap<Route, ArrayList<KMLPoint>>();
		m_alKmlGroundsOverlay = new HashMap<Route, ArrayList<KMLGroundOverlay>>();
		m_alKmlPolygons = new HashMap<Route, ArrayList<KMLPolygon>>();
		m_alMetadata = new HashMap<Route, HashMap<String,String>>();
		m_alKmlRoutes = new ArrayList<Route>();
		m_hashGuideInfo = new HashMap<Kml, String>();
		mGuidedRoutes = new HashMap<Route, GuidedRoute>();

		m_documentStyles.clear();
		m_stylesBallon.clear();
		m_stylesIcon.clear();
		m_stylesLabel.clear();
		m_stylesLine.clear();
		m_stylesList.clear();
		m_stylesPoly.clear();

		// parsear a kmls array
		parseXMLData(xml);
	}

	/**
	 * An empty response leaves kmlsArray empty and isSuccess true. With kmls elements present it
	 * collects Kml objects and their guided XML; without them it only scans result elements for an
	 * error code.
	 */
	private void parseXMLData(String response) {
		try {
			if (!StringUtils.isEmpty(response)) {

				m_hashGuideInfo.clear();

				LogUtils.d("RESPONSE: " + response);

				// kmls, un array con los String de cada kml
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(new ByteArrayInputStream(response.getBytes("UTF-8")));

				// Los kmls
				NodeList kmlsNodeList = doc.getElementsByTagName("kmls");
				// The presence of any kmls element decides the path. A response with both kmls and
				// an error result is treated as data, and its error code is never checked.
				if (kmlsNodeList != null && kmlsNodeList.getLength() > 0) {
					Element element;
					for (int v = 0; v < kmlsNodeList.getLength(); v++) {

						element = (Element) kmlsNodeList.item(v);
						// getElementsByTagName matches kml elements at any depth below this kmls
						// element, not only its direct children.
						NodeList kmlNodeList = element.getElementsByTagName("kml");

						for (int i = 0; i < kmlNodeList.getLength(); i++) {
							
							// Reset for each kml so guided XML from one kml cannot be attached to
							// the next.
							String strGuidedInfo = "";

							Node node = kmlNodeList.item(i);

							// psr de kml
							NodeList childs = node.getChildNodes();
							// Only direct children named document (case-insensitive), and their
							// direct children named guidedroute, are searched. If a document holds
							// two guidedroute elements, the second overwrites the first in
							// strGuidedInfo.
							for (int k = 0; k < childs.getLength(); k++) {

								// Acceder al Document
								if (childs.item(k).getNodeName().equalsIgnoreCase("document")) {

									NodeList guided = childs.item(k).getChildNodes();
									for (int h = 0; h < guided.getLength(); h++) {

										if (guided.item(h).getNodeName().equalsIgnoreCase("guidedroute")) {

											// The element is serialized without an XML declaration
											// so the text can later be fed straight to the SAX
											// parser in parseGuidedInfoXml.
											Transformer transformer = TransformerFactory.newInstance().newTransformer();
											StringWriter writer = new StringWriter();
											transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
											transformer.transform(new DOMSource(guided.item(h)), new StreamResult(writer));
											strGuidedInfo = writer.toString();
											
											System.out.println("Gestionando ruta guiada\n" + strGuidedInfo);

										}

									}

								}

							}

							// The whole kml element is written back to text because simpleKML's
							// Serializer reads from a string, not from a DOM node.
							Transformer transformer = TransformerFactory.newInstance().newTransformer();
							StringWriter writer = new StringWriter();
							transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
							transformer.transform(new DOMSource(node), new StreamResult(writer));
							String xmlString = writer.toString();

							Kml kml = new Serializer().read(xmlString);

							// Adding to both collections only for a non-null Kml keeps kmlsArray
							// and m_hashGuideInfo in step.
							if (kml != null) {
								kmlsArray.add(kml);
								m_hashGuideInfo.put(kml, strGuidedInfo);
							}
						}
					}
				}

				// No hay elemento kmls: se recorren los elementos result
				// buscando un campo code cuyo valor contenga "error"

				else {
					// Every result element is scanned. Any child whose name contains "code", in
					// any case, has its first child's text checked for "error". For example,
					// <result><errorCode>ERROR_AUTH</errorCode></result> gives "errorcode" and
					// "error_auth", so isSuccess becomes false.
					NodeList resultNodeList = doc.getElementsByTagName("result");
					for (int i = 0; i < resultNodeList.getLength(); i++) {
						Element result = (Element) resultNodeList.item(i);
						if (result != null) {
							// Recorrer los hijos para encontrar el campo code
							NodeList hijos = result.getChildNodes();
							for (int j = 0; j < hijos.getLength(); j++) {
								Node nodoHijo = hijos.item(j);
								if (nodoHijo != null) {
									if (StringUtils.getStringNullSafe(nodoHijo.getNodeName()).toLowerCase()
											.contains("code")) {
										NodeList nodosAux = nodoHijo.getChildNodes();
										if (nodosAux != null && nodosAux.getLength() >= 0) {
											// item(0) is null when the code element has no
											// children, which the null check below covers.
											Node code = nodosAux.item(0);
											// Ya tenemos el elemento code,
											// compruebo su valor
											if (code != null) {
												if (StringUtils.getStringNullSafe(code.getNodeValue()).toLowerCase()
														.contains("error")) {
													isSuccess = false;
													// break leaves only the loop over this result's
													// children. The outer loop still visits later
													// results, but isSuccess is never set back to true.
													break;
												}
											}

										}
									}
								}
							}
						}
					}
				}

			}

		} catch (Exception e) {
			// Any failure in DOM parsing, serialization or simpleKML lands here. Kml objects added
			// before the failure stay in kmlsArray and are still processed.
			isSuccess = false;
			e.printStackTrace();
		}
	}

	public void setColorCodificationMode(ColorCodification colorCodificationMode) {
		this.m_colorCodification = colorCodificationMode;
	}

	public ColorCodification getColorCodificationMode() {
		return m_colorCodification;
	}

	/**
	 * Kml objects whose top feature is not a Document are skipped and get no Route. Each call
	 * creates and saves fresh Route objects, so a second call adds a second set of routes and data
	 * instead of replacing the first.
	 */
	public void processKML() {

		for (Kml kml : kmlsArray) {
			if (kml.getFeature() instanceof com.ekito.simpleKML.model.Document) {
				com.ekito.simpleKML.model.Document kmlDocument = ((com.ekito.simpleKML.model.Document) kml.getFeature());
				m_currentRoute = new Route();
				// save() is called right after construction, before extended data sets distance,
				// times and the other fields on the route.
				m_currentRoute.save();
				// Styles are recorded before features so that placemark style lookups by styleUrl
				// can find them.
				manageDocumentStyles(kmlDocument);

				List<Feature> listFeatures = kmlDocument.getFeatureList();
				for (Feature kmlFeature : listFeatures) {
					manageFeature(kmlFeature);
				}

				ExtendedData kmlExtendedData = kmlDocument.getExtendedData();
				if (kmlExtendedData != null) {
					manageExtendedData(kmlExtendedData);
				}

				// Guided info is parsed last and filed under the route created above.
				if (m_hashGuideInfo.get(kml) != null) {
					parseGuidedInfoXml(m_hashGuideInfo.get(kml));
				}

				if (m_currentRoute != null) {
					m_alKmlRoutes.add(m_currentRoute);	
				}
			}
		}
	}

	/**
	 * Walks folders recursively and depth-first, so nested placemarks are handled in document
	 * order. Features other than placemarks, folders and ground overlays are ignored.
	 */
	private void manageFeature(Feature kmlFeature) {

		if (kmlFeature instanceof Placemark) {
			Placemark kmlPlaceMark = (Placemark) kmlFeature;
			managePlaceMark(kmlPlaceMark);
		} else if (kmlFeature instanceof Folder) {
			Folder kmlFolder = (Folder) kmlFeature;
			List<Feature> listFeatures = kmlFolder.getFeatureList();
			for (Feature auxFeature : listFeatures) {
				manageFeature(auxFeature);
			}
		} else if (kmlFeature instanceof GroundOverlay) {
			GroundOverlay kmlGroundOverlay = (GroundOverlay) kmlFeature;
			manageGroundOverlay(kmlGroundOverlay);
		}

	}

	/**
	 * Handles every geometry of the placemark. Each geometry becomes a line, point or polygon for
	 * the current route, styled with the document style whose key equals the placemark's styleUrl,
	 * or null when none matches. Coordinates are turned into LatLng as latitude first, then
	 * longitude.
	 */
	private void managePlaceMark(Placemark kmlPlaceMark) {
		List<Geometry> listGeometry = kmlPlaceMark.getGeometryList();
		for (Geometry auxGeometry : listGeometry) {
			if (auxGeometry instanceof LineString) {
				lineString = (LineString) auxGeometry;
				coordinates = lineString.getCoordinates();
				ArrayList<LatLng> latLngList = new ArrayList<LatLng>();
				List<Coordinate> coordinateList = coordinates.getList();

				for (Coordinate coordinate : coordinateList) {
					LatLng auxLatLng = new LatLng(coordinate.getLatitude(), coordinate.getLongitude());
					latLngList.add(auxLatLng);
				}
				// A styleUrl of "#red" matches the key stored for a style with id "red". Any
				// styleUrl that is not "#" followed by a local id finds nothing and yields a null
				// style.
				HashMap<String, Style> currentStyles = m_documentStyles.get(m_currentRoute);
				//Añadir la línea
				
				if(m_alKmlLines.get(m_currentRoute) == null) {
					m_alKmlLines.put(m_currentRoute, new ArrayList<KMLLine>());
				}
				
				m_alKmlLines.get(m_currentRoute).add(new KMLLine(latLngList, currentStyles == null ? null : currentStyles.get(kmlPlaceMark.getStyleUrl())));
				
			} else if (auxGeometry instanceof com.ekito.simpleKML.model.Point) {
				com.ekito.simpleKML.model.Point kmlPoint = (com.ekito.simpleKML.model.Point) auxGeometry;

				if (kmlPoint != null) {
					
					// Points keep the placemark's id and name, which lines and polygons do not.
					KMLPoint auxPoint = new KMLPoint(kmlPlaceMark.getId(), kmlPlaceMark.getName(), new LatLng(
							kmlPoint.getCoordinates().getLatitude(), kmlPoint.getCoordinates().getLongitude()),
							m_documentStyles.get(m_currentRoute) == null ? null : m_documentStyles.get(m_currentRoute).get(kmlPlaceMark.getStyleUrl()));
					
					//Añadir el punto
					if(m_alKmlPoints.get(m_currentRoute) == null) {
						m_alKmlPoints.put(m_currentRoute, new ArrayList<KMLPoint>());
					}
					m_alKmlPoints.get(m_currentRoute).add(auxPoint);
				}

			} else if (auxGeometry instanceof com.ekito.simpleKML.model.Polygon) {
				com.ekito.simpleKML.model.Polygon kmlPolygon = (com.ekito.simpleKML.model.Polygon) auxGeometry;
				if (kmlPolygon != null) {
					// Only the outer ring is read; inner boundaries are not passed to KMLPolygon.
					Boundary outerBoundaryIs = kmlPolygon.getOuterBoundaryIs();
					if (outerBoundaryIs != null) {
						LinearRing outerLinearRing = outerBoundaryIs.getLinearRing();
						if (outerLinearRing != null) {
							Coordinates polygonCoordinates = outerLinearRing.getCoordinates();
							ArrayList<LatLng> latLngList = new ArrayList<LatLng>();
							List<Coordinate> coordinateList = polygonCoordinates.getList();

							for (Coordinate coordinate : coordinateList) {
								LatLng auxLatLng = new LatLng(coordinate.getLatitude(), coordinate.getLongitude());
								latLngList.add(auxLatLng);
							}

							//Añadir el polígono
							if(m_alKmlPolygons.get(m_currentRoute) == null) {
								m_alKmlPolygons.put(m_currentRoute, new ArrayList<KMLPolygon>());
							}
							
							m_alKmlPolygons.get(m_currentRoute).add(
									new KMLPolygon(latLngList, m_documentStyles.get(m_currentRoute) == null ? null : m_documentStyles.get(m_currentRoute).get(
											kmlPlaceMark.getStyleUrl())));
						}

					}

				}

			}
		}
	}

	/**
	 * Each StyleSelector is cast to Style. One that is not a Style throws ClassCastException,
	 * which the catch logs, and that selector is skipped without stopping the loop. A later style
	 * with the same id replaces the earlier one in every map it appears in.
	 */
	private void manageDocumentStyles(com.ekito.simpleKML.model.Document kmlDocument) {
		List<StyleSelector> styleSelectors = kmlDocument.getStyleSelector();
		if (styleSelectors != null && styleSelectors.size() > 0) {
			for (StyleSelector styleSelector : styleSelectors) {
				try {
					Style kmlStyle = (Style) styleSelector;
					if (kmlStyle != null) {
						// Get-or-create, then put back. The put is what registers a newly created
						// map for this route; the same pattern repeats for each sub-style map.
						HashMap<String, Style> currentStyles = m_documentStyles.get(m_currentRoute);
						if(currentStyles == null) {
							currentStyles = new HashMap<String, Style>();
						}
						currentStyles.put("#" + kmlStyle.getId(), kmlStyle);
						m_documentStyles.put(m_currentRoute, currentStyles);
						

						if (kmlStyle.getBalloonStyle() != null) {
							HashMap<String, Style> currentBallonStyles = m_stylesBallon.get(m_currentRoute);
							if(currentBallonStyles == null) {
								currentBallonStyles = new HashMap<String, Style>();
							}
							currentBallonStyles.put("#" + kmlStyle.getId(), kmlStyle);
							m_stylesBallon.put(m_currentRoute, currentBallonStyles);

						}
						if (kmlStyle.getIconStyle() != null) {
							HashMap<String, Style> currentStyleIcon = m_stylesIcon.get(m_currentRoute);
							if(currentStyleIcon == null) {
								currentStyleIcon = new HashMap<String, Style>();
							}
							currentStyleIcon.put("#" + kmlStyle.getId(), kmlStyle);
							m_stylesIcon.put(m_currentRoute, currentStyleIcon);
						}
						if (kmlStyle.getLabelStyle() != null) {
							HashMap<String, Style> currentStyleLabel = m_stylesLabel.get(m_currentRoute);
							if(currentStyleLabel == null) {
								currentStyleLabel = new HashMap<String, Style>();
							}
							currentStyleLabel.put("#" + kmlStyle.getId(), kmlStyle);
							m_stylesLabel.put(m_currentRoute, currentStyleLabel);
						}
						if (kmlStyle.getLineStyle() != null) {
							HashMap<String, Style> currentLineStyle = m_stylesLine.get(m_currentRoute);
							if(currentLineStyle == null) {
								currentLineStyle = new HashMap<String, Style>();
							}
							currentLineStyle.put("#" + kmlStyle.getId(), kmlStyle);
							m_stylesLine.put(m_currentRoute, currentLineStyle);
						}
						if (kmlStyle.getListStyle() != null) {
							HashMap<String, Style> currentListStyle = m_stylesList.get(m_currentRoute);
							if(currentListStyle == null) {
								currentListStyle = new HashMap<String, Style>();
							}
							currentListStyle.put("#" + kmlStyle.getId(), kmlStyle);
							m_stylesList.put(m_currentRoute, currentListStyle);
						}
						if (kmlStyle.getPolyStyle() != null) {
							HashMap<String, Style> currentStylePoly = m_stylesPoly.get(m_currentRoute);
							if(currentStylePoly == null) {
								currentStylePoly = new HashMap<String, Style>();
							}
							currentStylePoly.put("#" + kmlStyle.getId(), kmlStyle);
							m_stylesPoly.put(m_currentRoute, currentStylePoly);

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Only the LatLonBox bounds are taken from the overlay, and an empty string is passed as the
	 * second argument.
	 */
	private void manageGroundOverlay(GroundOverlay kmlGroundOverlay) {
		LatLonBox kmlLatLonBox = kmlGroundOverlay.getLatLonBox();
		if(m_alKmlGroundsOverlay.get(m_currentRoute) == null) {
			m_alKmlGroundsOverlay.put(m_currentRoute, new ArrayList<KMLGroundOverlay>());
		}
		m_alKmlGroundsOverlay.get(m_currentRoute).add(
				new KMLGroundOverlay(kmlLatLonBox, ""));
	}

	/**
	 * Every Data item is stored in the route's metadata, with null names or values turned into
	 * strings by getStringNullSafe, whatever the route mode. Known names, compared
	 * case-insensitively, are also copied onto the Route when isRouteMode is set. A value that
	 * fails to parse is logged and leaves that field unset.
	 */
	private void manageExtendedData(ExtendedData kmlExtendedData) {
		List<Data> kmlData = kmlExtendedData.getDataList();

		for (Data kmlDataItem : kmlData) {
			HashMap<String, String> currentRutaMetadata = m_alMetadata.get(m_currentRoute);
			if(currentRutaMetadata == null) {
				currentRutaMetadata = new HashMap<String, String>();
			}
			currentRutaMetadata
					.put(StringUtils.getStringNullSafe(kmlDataItem.getName()), StringUtils.getStringNullSafe(kmlDataItem.getValue()));
			m_alMetadata.put(m_currentRoute, currentRutaMetadata);

			if (kmlDataItem.getName().equalsIgnoreCase("distanceMeters")) {
				
				if(isRouteMode && m_currentRoute != null) {
					try {
						// Divides meters by 1000, so "2500" becomes a distance of 2.5.
						m_currentRoute.setDistance(Float.valueOf(kmlDataItem.getValue()) / 1000.0f);
					} catch(Exception e) {
						e.printStackTrace();
					}
					
				}

			} else if (kmlDataItem.getName().equalsIgnoreCase("co2Savings")) {

				if(isRouteMode && m_currentRoute != null) {
					try {
						// Stored as parsed, with no unit conversion.
						m_currentRoute.setCo2Saving(Float.valueOf(kmlDataItem.getValue()));
					} catch(Exception e) {
						e.printStackTrace();
					}
					
				}

			} else if (kmlDataItem.getName().equalsIgnoreCase("timeInSeconds")) {

				if(isRouteMode && m_currentRoute != null) {
					try {
						// Seconds are stored as parsed; "90" becomes 90.0.
						m_currentRoute.setTime(Float.valueOf(kmlDataItem.getValue()));
					} catch(Exception e) {
						e.printStackTrace();
					}
				}

			} else if (kmlDataItem.getName().equalsIgnoreCase("stepsSummary")) {

				if(isRouteMode && m_currentRoute != null) {
					try {
						m_currentRoute.setStepsSummary(kmlDataItem.getValue());
					} catch(Exception e) {
						e.printStackTrace();
					}
				}

			} else if (kmlDataItem.getName().equalsIgnoreCase("html")) {

				if(isRouteMode && m_currentRoute != null) {
					try {
						m_currentRoute.setDirectionsHtml(kmlDataItem.getValue());
					} catch(Exception e) {
						e.printStackTrace();
					}
				}

			} else if (kmlDataItem.getName().equalsIgnoreCase("departureTime")) {

				if(isRouteMode && m_currentRoute != null) {
					try {
						// The value is epoch seconds, so "60" becomes a Date at 60000 ms.
						m_currentRoute.setStartDate(new Date(Long.valueOf(kmlDataItem.getValue()) * 1000L)); //Seconds to milliseconds
					} catch(Exception e) {
						e.printStackTrace();
					}
				}

			} else if (kmlDataItem.getName().equalsIgnoreCase("arrivalTime")) {

				if(isRouteMode && m_currentRoute != null) {
					try {
						m_currentRoute.setEndDate(new Date(Long.valueOf(kmlDataItem.getValue()) * 1000L)); //Seconds to milliseconds
					} catch(Exception e) {
						e.printStackTrace();
					}
				}

			}
		}
	}

	/**
	 * Runs GuidedRouteXMLParser over the saved guidedroute XML and stores its result under the
	 * current route only when it is non-null. Parse, configuration and IO failures are logged, and
	 * the route then gets no guided entry.
	 */
	private void parseGuidedInfoXml(String xml) {

		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// GuidedRouteXMLParser compara nombres locales, que solo llegan con espacios de nombres
			spf.setNamespaceAware(true);

			// Obtenemos un SAXParser
			SAXParser sp = spf.newSAXParser();

			// Obtenemos nuestro XML READER
			XMLReader xr = sp.getXMLReader();

			// Instanciamos el Handler para el XML
			GuidedRouteXMLParser gXMLParser = new GuidedRouteXMLParser();

			// Seteamos nuestro Handler en el XMLReader
			xr.setContentHandler(gXMLParser);
			// Parseamos el XMl
			xr.parse(new InputSource(new ByteArrayInputStream(xml.getBytes("UTF-8"))));

			if (gXMLParser.getGuidedRoute() != null) {
				LogUtils.d("GuidedRoute added");
				mGuidedRoutes.put(m_currentRoute, gXMLParser.getGuidedRoute());
			}

		} catch (ParserConfigurationException ex) {
			Log.e("SAX XML", "sax parse error", ex);
		} catch (SAXException ex) {
			Log.e("SAX XML", "sax error", ex);
		} catch (IOException ex) {
			Log.e("SAX XML", "sax parse io error", ex);
		}

	}

	/**
	 * Each getter from here on returns the parser's own map or list, not a copy. Results reflect
	 * every processKML call made so far, and changes made by a caller alter this parser's state.
	 */
	public HashMap<Route, HashMap<String, Style>> getStylesBallon() {
		return m_stylesBallon;
	}

	public HashMap<Route, HashMap<String, Style>> getStylesIcon() {
		return m_stylesIcon;
	}

	public HashMap<Route, HashMap<String, Style>> getStylesLabel() {
		return m_stylesLabel;
	}

	public HashMap<Route, HashMap<String, Style>> getStylesLine() {
		return m_stylesLine;
	}

	public HashMap<Route, HashMap<String, Style>> getStylesList() {
		return m_stylesList;
	}

	public HashMap<Route, HashMap<String, Style>> getStylesPoly() {
		return m_stylesPoly;
	}

	public HashMap<Route, ArrayList<KMLLine>> getKmlLines() {
		return m_alKmlLines;
	}

	public HashMap<Route, ArrayList<KMLPoint>> getKmlPoints() {
		return m_alKmlPoints;
	}

	public HashMap<Route, ArrayList<KMLGroundOverlay>> getKmlGroundOverlays() {
		return m_alKmlGroundsOverlay;
	}

	public HashMap<Route, ArrayList<KMLPolygon>> getKmlPolygons() {
		return m_alKmlPolygons;
	}

	public HashMap<Route, HashMap<String, String>> getRutaMetadata() {
		return m_alMetadata;
	}
	
	/**
	 * Routes appear in the order their Kml documents were processed.
	 */
	public ArrayList<Route> getRoutes() {
		return m_alKmlRoutes;
	}

	/**
	 * @return isRouteMode
	 */
	public boolean isRouteMode() {
		return isRouteMode;
	}

	/**
	 * @param isRouteMode
	 *            the isRouteMode to set
	 */
	public void setRouteMode(boolean isRouteMode) {
		// Affects only processKML calls made after this; routes already built keep the fields they
		// got.
		this.isRouteMode = isRouteMode;
	}

	/**
	 * @return the m_documentStyles
	 */
	public HashMap<Route, HashMap<String, Style>> getDocumentStyles() {
		return m_documentStyles;
	}

	public HashMap<Route, GuidedRoute> getGuidedRoutes() {
		return mGuidedRoutes;
	}

	/**
	 * False only when parsing the XML response threw or found an error code; processKML never
	 * changes it.
	 */
	public boolean getSuccess() {
		return isSuccess;
	}
}

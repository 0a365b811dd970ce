package com.zenmeren.commons.tracker;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reparte las pantallas y eventos de la aplicación entre los proveedores de analítica.
 *
 * analytics.xml:
 * <pre>
 * &lt;analytics&gt;
 *     &lt;dispatchFrequency&gt;30&lt;/dispatchFrequency&gt;
 *     &lt;screen activity="com.example.MainActivity" name="MENU"/&gt;
 * &lt;/analytics&gt;
 * </pre>
 * dispatchFrequency (segundos, 30 si falta) es el periodo de envío; cada &lt;screen&gt; da el
 * nombre de pantalla de una actividad (nombre completo de su clase). Las actividades sin
 * &lt;screen&gt; no se siguen.
 */
public class TrackerManager {

	private static final String NODE_DISPATCH_FREQUENCY = "dispatchFrequency";
	private static final String NODE_SCREEN = "screen";
	private static final String ATTR_ACTIVITY = "activity";
	private static final String ATTR_NAME = "name";

	private static TrackerManager instance;

	private TrackerConfiguration configuration;

	private final List<ITrackerProvider> providers = new CopyOnWriteArrayList<ITrackerProvider>();

	public static synchronized TrackerManager getInstance() {
		if (instance == null) {
			instance = new TrackerManager();
		}
		return instance;
	}

	/**
	 * Lee la configuración de analytics.xml y cierra el flujo.
	 *
	 * @throws IOException si no se puede leer o no es un analytics.xml válido
	 */
	public void configureWithFile(InputStream analyticsXml) throws IOException {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(analyticsXml);
			Element root = document.getDocumentElement();

			int frequency = TrackerConfiguration.DEFAULT_FREQUENCY;
			NodeList frequencyNodes = root.getElementsByTagName(NODE_DISPATCH_FREQUENCY);
			if (frequencyNodes.getLength() > 0) {
				frequency = Integer.parseInt(frequencyNodes.item(0).getTextContent().trim());
			}

			HashMap<String, String> screenNames = new HashMap<String, String>();
			NodeList screenNodes = root.getElementsByTagName(NODE_SCREEN);
			for (int i = 0; i < screenNodes.getLength(); i++) {
				Element screen = (Element) screenNodes.item(i);
				screenNames.put(screen.getAttribute(ATTR_ACTIVITY), screen.getAttribute(ATTR_NAME));
			}
			configuration = new TrackerConfiguration(frequency, screenNames);
		} catch (SAXException e) {
			throw new IOException("analytics.xml no válido", e);
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		} catch (NumberFormatException e) {
			throw new IOException("dispatchFrequency no válido", e);
		} finally {
			analyticsXml.close();
		}
	}

	/**
	 * @return la configuración leída, o null si aún no se ha leído
	 */
	public TrackerConfiguration getConfiguration() {
		return configuration;
	}

	public void addTrackerProvider(ITrackerProvider provider) {
		providers.add(provider);
	}

	/**
	 * Envía la pantalla de la actividad a todos los proveedores, si la actividad tiene nombre de
	 * pantalla en la configuración.
	 */
	public void trackScreenWithActivity(Activity activity) {
		if (configuration == null) {
			return;
		}
		String screenName = configuration.getScreenNameForActivity(activity.getClass().getName());
		if (screenName == null) {
			return;
		}
		for (ITrackerProvider provider : providers) {
			provider.trackScreen(screenName, activity.getClass().getSimpleName());
		}
	}

	/**
	 * Envía un evento sin valor numérico a todos los proveedores.
	 */
	public void trackEvent(String category, String action, String label) {
		for (ITrackerProvider provider : providers) {
			provider.trackEvent(category, action, label, null);
		}
	}
}

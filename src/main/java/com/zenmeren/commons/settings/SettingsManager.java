package com.zenmeren.commons.settings;

import com.zenmeren.commons.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Carga settings.xml en las propiedades de un BaseApplicationSettings.
 *
 * Formato:
 * <pre>
 * &lt;settings&gt;
 *     &lt;property name="COATUIsAlicanteApp"&gt;false&lt;/property&gt;
 *     &lt;environment name="albacetePROD"&gt;
 *         &lt;property name="COATUWebserviceBaseURL"&gt;http://...&lt;/property&gt;
 *     &lt;/environment&gt;
 * &lt;/settings&gt;
 * </pre>
 * Las propiedades directas de &lt;settings&gt; valen para todos los entornos; las de un bloque
 * &lt;environment&gt; solo cuando su nombre es el entorno actual
 * (BaseApplicationSettings.getCurrentEnvironment()), y mandan sobre las directas.
 *
 * Cada propiedad "X" se guarda con el setter tipado setX(...) de la clase de settings, que
 * convierte el texto a su tipo (String o boolean). Una propiedad sin setter se guarda como texto.
 */
public class SettingsManager {

	private static final String NODE_PROPERTY = "property";
	private static final String NODE_ENVIRONMENT = "environment";
	private static final String ATTR_NAME = "name";

	private static SettingsManager instance;

	public static synchronized SettingsManager getInstance() {
		if (instance == null) {
			instance = new SettingsManager();
		}
		return instance;
	}

	/**
	 * Lee el fichero y guarda sus propiedades. Cierra el flujo.
	 *
	 * @param overwrite false para conservar el valor de las propiedades que ya estén guardadas
	 */
	public void configureCacheWithFile(BaseApplicationSettings settings, InputStream settingsXml, boolean overwrite)
			throws IOException, SAXException, ParserConfigurationException {
		Map<String, String> values = readProperties(settingsXml, settings.getCurrentEnvironment());
		for (Map.Entry<String, String> entry : values.entrySet()) {
			if (overwrite || !settings.hasProperty(entry.getKey())) {
				setProperty(settings, entry.getKey(), entry.getValue());
			}
		}
	}

	private Map<String, String> readProperties(InputStream settingsXml, String environment)
			throws IOException, SAXException, ParserConfigurationException {
		Document document;
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			document = builder.parse(settingsXml);
		} finally {
			settingsXml.close();
		}

		Map<String, String> common = new LinkedHashMap<String, String>();
		Map<String, String> forEnvironment = new LinkedHashMap<String, String>();
		NodeList children = document.getDocumentElement().getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element element = (Element) child;
			if (NODE_PROPERTY.equals(element.getNodeName())) {
				addProperty(common, element);
			} else if (NODE_ENVIRONMENT.equals(element.getNodeName())
					&& environment != null && environment.equals(element.getAttribute(ATTR_NAME))) {
				NodeList properties = element.getElementsByTagName(NODE_PROPERTY);
				for (int j = 0; j < properties.getLength(); j++) {
					addProperty(forEnvironment, (Element) properties.item(j));
				}
			}
		}
		common.putAll(forEnvironment);
		return common;
	}

	private void addProperty(Map<String, String> values, Element property) {
		String name = property.getAttribute(ATTR_NAME);
		if (name.length() > 0) {
			values.put(name, property.getTextContent().trim());
		}
	}

	private void setProperty(BaseApplicationSettings settings, String name, String value) {
		Method setter = findSetter(settings.getClass(), "set" + name);
		if (setter == null) {
			LogUtils.d("SettingsManager: propiedad sin setter, se guarda como texto: " + name);
			settings.setStringProperty(name, value);
			return;
		}
		try {
			setter.invoke(settings, convert(value, setter.getParameterTypes()[0]));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e.getCause());
		}
	}

	private Method findSetter(Class<?> settingsClass, String setterName) {
		for (Method method : settingsClass.getMethods()) {
			if (method.getName().equals(setterName) && method.getParameterTypes().length == 1) {
				return method;
			}
		}
		return null;
	}

	/**
	 * Un booleano es "true" (sin distinguir mayúsculas); cualquier otro texto es false.
	 */
	private Object convert(String value, Class<?> type) {
		if (type == String.class) {
			return value;
		} else if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(value);
		}
		throw new IllegalArgumentException("Tipo de propiedad no soportado: " + type.getName());
	}
}

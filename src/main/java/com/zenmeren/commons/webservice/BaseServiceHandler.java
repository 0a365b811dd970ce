package com.zenmeren.commons.webservice;

import com.zenmeren.commons.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base de los parsers SAX de las respuestas de los servicios web.
 */
public abstract class BaseServiceHandler extends DefaultHandler {

	/**
	 * Lee la respuesta entera con el handler dado (con espacios de nombres, pues los handlers
	 * comparan nombres locales de elemento). Devuelve false si la respuesta no se puede leer o no
	 * es XML válido.
	 */
	public static boolean parse(InputStream is, ContentHandler handler) {
		try {
			byte[] responseBytes = IOUtils.getByteArray(is);
			if (responseBytes == null) {
				return false;
			}
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader xr = factory.newSAXParser().getXMLReader();
			xr.setContentHandler(handler);
			xr.parse(new InputSource(new ByteArrayInputStream(responseBytes)));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}

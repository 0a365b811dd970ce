package com.zenmeren.apptransporteurbano.webservices.guidedRoute;

import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Lee la respuesta del servicio GuidedRoute con GuidedRouteXMLParser:
 * <pre>
 * &lt;guidedRoute&gt;
 *   &lt;step radius="30" latitude="38.99" longitude="-1.85" voiceMessage="http://…/paso1.mp3" stepImageUrl="http://…/paso1.png"&gt;
 *     &lt;title&gt;…&lt;/title&gt;&lt;description&gt;…&lt;/description&gt;
 *   &lt;/step&gt;
 * &lt;/guidedRoute&gt;
 * </pre>
 * (puede ir dentro de otro elemento, p. ej. &lt;result&gt;). El handler no trata ningún código de
 * resultado, así que la respuesta es correcta cuando trae una ruta guiada. Devuelve null si la
 * respuesta no se puede leer o no es XML válido.
 */
public class GuidedRouteResponseParser {

	public GuidedRouteResponse parseResponse(InputStream is) {
		GuidedRouteXMLParser handler = new GuidedRouteXMLParser();
		try {
			byte[] responseBytes = IOUtils.getByteArray(is);
			if (responseBytes == null) {
				return null;
			}
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// El handler compara nombres locales de elemento
			factory.setNamespaceAware(true);
			SAXParser sp = factory.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(handler);
			xr.parse(new InputSource(new ByteArrayInputStream(responseBytes)));
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.d("GuidedRouteResponseParser - Error parseando la respuesta");
			return null;
		}

		GuidedRouteResponse response = new GuidedRouteResponse();
		boolean success = handler.getWasResponseOk() || handler.getGuidedRoute() != null;
		response.setSuccess(success);
		response.setGuidedRoute(handler.getGuidedRoute());
		if (!success) {
			response.setMessageKO(handler.getErrorMessage());
		}
		return response;
	}
}

package com.zenmeren.codroidaccount.webservices;

import com.zenmeren.codroidaccount.CODAccountXMLParser;
import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Convierte el XML devuelto por un servicio de CODAccount en un CODAccountResponse
 */
public class CODAccountResponseParser {

	public CODAccountResponseParser() {
		super();
	}

	/**
	 * @param response contenido (ya descomprimido) de la respuesta
	 * @param debug si es true se escribe en el log el XML recibido
	 * @return la respuesta, o null si no se ha podido leer el XML
	 */
	public CODAccountResponse parseResponse(InputStream response, boolean debug) {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// CODAccountXMLParser compara los localName de los nodos
		spf.setNamespaceAware(true);
		try {
			SAXParser parser = spf.newSAXParser();
			XMLReader xr = parser.getXMLReader();
			CODAccountXMLParser handler = new CODAccountXMLParser();
			xr.setContentHandler(handler);
			// No resolvemos entidades externas
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			byte[] data = IOUtils.getByteArray(response);
			if (debug) {
				LogUtils.d("Respuesta de CODAccount: " + new String(data, "UTF-8"));
			}
			xr.parse(new InputSource(new ByteArrayInputStream(data)));

			CODAccountResponse codaResponse = new CODAccountResponse();
			codaResponse.setSuccess(!handler.getWasError());
			codaResponse.setSerializedFields(handler.getData());
			if (handler.getWasError()) {
				codaResponse.setErrorObject(handler.getErrorFromServer());
			}
			return codaResponse;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

package com.zenmeren.apptransporteurbano.webservices.sugerencias;

import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.webservice.BaseServiceHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Parser SAX de la respuesta del servicio de sugerencias:
 * &lt;result code="SUCCESS"/&gt; si se ha recibido la sugerencia, o
 * &lt;result code="ERROR" message="texto"/&gt;. Devuelve null si la respuesta no se puede leer o
 * no es XML válido.
 */
public class SugerenciasResponseParser extends BaseServiceHandler {

	private static final String LABEL_RESULT = "result";
	private static final String ATTR_CODE = "code";
	private static final String ATTR_MESSAGE = "message";
	private static final String CODE_SUCCESS = "SUCCESS";

	private SugerenciasResponse m_response;

	public SugerenciasResponse parseResponse(InputStream is) {
		try {
			byte[] responseBytes = IOUtils.getByteArray(is);
			if (responseBytes == null) {
				return null;
			}
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SAXParser sp = factory.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(this);
			xr.parse(new InputSource(new ByteArrayInputStream(responseBytes)));
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.d("SugerenciasResponseParser - Error parseando la respuesta");
			return null;
		}
		return m_response;
	}

	@Override
	public void startDocument() throws SAXException {
		// Sin elemento result la respuesta no es correcta
		m_response = new SugerenciasResponse();
		m_response.setSuccess(false);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (LABEL_RESULT.equals(localName)) {
			if (CODE_SUCCESS.equalsIgnoreCase(attributes.getValue(ATTR_CODE))) {
				m_response.setSuccess(true);
			} else {
				m_response.setSuccess(false);
				m_response.setMessageKO(attributes.getValue(ATTR_MESSAGE));
			}
		}
	}
}

package com.zenmeren.apptransporteurbano.webservices.sugerencias;

import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.webservice.BaseServiceHandler;

import java.io.InputStream;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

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
		if (!BaseServiceHandler.parse(is, this)) {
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

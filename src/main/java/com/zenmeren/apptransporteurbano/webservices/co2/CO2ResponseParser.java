package com.zenmeren.apptransporteurbano.webservices.co2;

import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.webservice.BaseServiceHandler;

import java.io.InputStream;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser SAX de la respuesta del servicio CO2, el ahorro total de CO2 como texto:
 * <pre>
 * &lt;result code="SUCCESS"&gt;&lt;co2&gt;12345.67&lt;/co2&gt;&lt;/result&gt;
 * </pre>
 * o &lt;result code="ERROR" message="texto"/&gt;. Devuelve null si la respuesta no se puede leer o
 * no es XML válido.
 */
public class CO2ResponseParser extends BaseServiceHandler {

	private static final String LABEL_RESULT = "result";
	private static final String LABEL_CO2 = "co2";
	private static final String ATTR_CODE = "code";
	private static final String ATTR_MESSAGE = "message";
	private static final String CODE_SUCCESS = "SUCCESS";

	private CO2Response m_response;
	private StringBuilder m_currentText = new StringBuilder();

	public CO2Response parseResponse(InputStream is) {
		if (!BaseServiceHandler.parse(is, this)) {
			LogUtils.d("CO2ResponseParser - Error parseando la respuesta");
			return null;
		}
		return m_response;
	}

	@Override
	public void startDocument() throws SAXException {
		// Sin elemento result la respuesta no es correcta
		m_response = new CO2Response();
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
		m_currentText.setLength(0);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (LABEL_CO2.equals(localName)) {
			m_response.setCO2Value(m_currentText.toString().trim());
		}
		m_currentText.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		m_currentText.append(ch, start, length);
	}
}

package com.zenmeren.apptransporteurbano.webservices.estimacion;

import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Lee la respuesta del servicio EstimationTime con EstimationTimeXMLParser:
 * <pre>
 * &lt;result code="SUCCESS"&gt;
 *   &lt;estimation&gt;&lt;line&gt;4&lt;/line&gt;&lt;destino&gt;Hospital&lt;/destino&gt;&lt;seconds&gt;120&lt;/seconds&gt;&lt;seconds&gt;840&lt;/seconds&gt;&lt;/estimation&gt;
 * &lt;/result&gt;
 * </pre>
 * o, en caso de error, &lt;result code="ERROR" message="texto"/&gt;. Devuelve null si la respuesta
 * no se puede leer o no es XML válido.
 */
public class EstimationTimeResponseParser {

	public EstimationTimeResponse parseResponse(InputStream is) {
		EstimationTimeXMLParser handler = new EstimationTimeXMLParser();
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
			LogUtils.d("EstimationTimeResponseParser - Error parseando la respuesta");
			return null;
		}

		EstimationTimeResponse response = new EstimationTimeResponse();
		response.setSuccess(handler.getWasResponseOk());
		response.setEstimaciones(handler.getEstimacionesLlegadas());
		if (!handler.getWasResponseOk()) {
			response.setMessageKO(handler.getErrorMessage());
		}
		return response;
	}
}

package com.zenmeren.apptransporteurbano.webservices.estimacion;

import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.webservice.BaseServiceHandler;

import java.io.InputStream;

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
		if (!BaseServiceHandler.parse(is, handler)) {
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

package com.zenmeren.apptransporteurbano.webservices.infoTarifa;

import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.webservice.BaseServiceHandler;

import java.io.InputStream;

/**
 * Lee la respuesta del servicio InfoTarifa con InfoTarifaXMLParser:
 * <pre>
 * &lt;result code="SUCCESS"&gt;
 *   &lt;operador_descripcion&gt;…&lt;/operador_descripcion&gt;&lt;red_descripcion&gt;…&lt;/red_descripcion&gt;
 *   &lt;titulo_descripcion&gt;…&lt;/titulo_descripcion&gt;&lt;autorenovable&gt;1&lt;/autorenovable&gt;
 *   &lt;unidad_periodo_renovacion&gt;…&lt;/unidad_periodo_renovacion&gt;&lt;unidad_renovacion_cantidad&gt;1&lt;/unidad_renovacion_cantidad&gt;
 *   &lt;viajes_renovables&gt;50&lt;/viajes_renovables&gt;&lt;tarifa_vigente&gt;100&lt;/tarifa_vigente&gt;
 *   &lt;fecha_inicio_tarifa&gt;2024-01-01 00:00:00&lt;/fecha_inicio_tarifa&gt;&lt;tarifa_anterior&gt;90&lt;/tarifa_anterior&gt;
 *   &lt;fecha_caducidad_tarifa_anterior&gt;2023-12-31 23:59:59&lt;/fecha_caducidad_tarifa_anterior&gt;
 * &lt;/result&gt;
 * </pre>
 * o &lt;result code="ERROR" message="texto"/&gt;. Devuelve null si la respuesta no se puede leer o
 * no es XML válido.
 */
public class InfoTarifaResponseParser {

	public InfoTarifaResponse parseResponse(InputStream is) {
		InfoTarifaXMLParser handler = new InfoTarifaXMLParser();
		if (!BaseServiceHandler.parse(is, handler)) {
			LogUtils.d("InfoTarifaResponseParser - Error parseando la respuesta");
			return null;
		}

		InfoTarifaResponse response = new InfoTarifaResponse();
		response.setSuccess(handler.getWasResponseOk());
		response.setInfoTarifa(handler.getInfoTarifa());
		if (!handler.getWasResponseOk()) {
			response.setMessageKO(handler.getErrorMessage());
		}
		return response;
	}
}

package com.zenmeren.apptransporteurbano.webservices.guidedRoute;

import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.webservice.BaseServiceHandler;

import java.io.InputStream;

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
		if (!BaseServiceHandler.parse(is, handler)) {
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

package com.zenmeren.apptransporteurbano.webservices.searchplaces;

import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.utils.LogUtils;

import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Lee la respuesta del servicio de búsqueda de lugares con SearchPlacesXMLParser (ver allí el XML
 * esperado): éxito según el código SUCCESS, la lista de lugares encontrados y, si no hubo éxito,
 * el mensaje de error. Devuelve null si no se puede leer la respuesta.
 */
public class SearchPlacesResponseParser {

	public SearchPlacesResponse parseResponse(InputStream is) {
		byte[] responseBytes = IOUtils.getByteArray(is);
		if (responseBytes == null) {
			LogUtils.d("SearchPlacesResponseParser - Respuesta no legible");
			return null;
		}

		SearchPlacesXMLParser xmlParser = new SearchPlacesXMLParser();
		xmlParser.parseXMLData(new String(responseBytes, Charset.forName("UTF-8")));

		SearchPlacesResponse response = new SearchPlacesResponse();
		response.setSuccess(xmlParser.getWasResponseOk());
		response.setPlaces(xmlParser.getPlaces());
		if (!xmlParser.getWasResponseOk()) {
			response.setMessageKO(xmlParser.getErrorMessage());
		}
		return response;
	}
}

package com.zenmeren.apptransporteurbano.webservices.searchplaces;

import android.net.http.AndroidHttpClient;

import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.HttpClientBuilderManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.webservice.BaseService;
import com.zenmeren.commons.webservice.ServiceResponseError;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * Servicio que obtiene los lugares más cercanos a la coordenada pasados que encajan en el texto
 * introducido por parámetro si va relleno.
 * <p/>
 * Ejecuta la petición a la url del servicio y le pasa los parámetros
 * con los datos de localización y el texto si lo hay.
 * La respuesta la parsea en SearchPlacesResponseParser.
 * <p/>
 * Utiliza la interfaz ISearchPlacesResponseListener que cualquier activity que ejecute el servicio
 * de forma asíncrona deberá implementar.
 * <p/>
 * Los parámetros los pasa el objeto extendido por BaseServiceRequest: SearchPlacesRequest
 */
public class SearchPlacesService extends BaseService {

	/**
	 * Id de servicio
	 */
	public static final String SERVICE_ID = "SearchPlaces";


	/**
	 * Constructor vacío
	 */
	public SearchPlacesService() {
		super(SERVICE_ID);
	}


	/**
	 * Método para ejecutar la petición de busqueda de lugares próximos de forma síncrona.
	 *
	 * @param request datos de entrada para ejecutar la petición
	 * @return SearchPlacesResponse con la información de respuesta y los lugares localizados por la
	 * búsqueda del los datos facilitados.
	 * @throws IOException excepción de posibles errores de IOException
	 */
	public SearchPlacesResponse getSearchPlacesSync(SearchPlacesRequest request) throws IOException {
		return processRequest(request);
	}

	/**
	 * Método para ejecutar el servicio de forma asíncrona.
	 *
	 * @param request  datos de entrada para ejecutar la petición
	 * @param listener listener invocado al recibir la respuesta del servicio
	 */
	public void getSearchPlacesAsync(SearchPlacesRequest request, ISearchPlacesResponseListener listener) {
		SearchPlacesRequestThread searchPlacesRequestThread = new SearchPlacesRequestThread(request, listener);
		searchPlacesRequestThread.start();
	}

	/**
	 * Método donde se realiza la petición al servicio
	 *
	 * @param request petición a ejecutar.
	 * @return respuesta : SearchPlacesResponse con la información de respuesta.
	 * @throws IOException excepción de posibles errores de IOException
	 */
	public SearchPlacesResponse processRequest(SearchPlacesRequest request) throws IOException {
		// A new client is built for every request, so no connection state is shared between calls
		// or threads.
		HttpClient client = HttpClientBuilderManager.buildHttpClientThreadSafe();

		HttpPost postRequest = new HttpPost(getServiceUrl());
		// Asks the server for a gzip body; getUngzippedContent below handles the response whether
		// or not the server honours it.
		AndroidHttpClient.modifyRequestToAcceptGzipResponse(postRequest);

		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		try {
			// Re-creates the list so any exception while reading the request still leaves an
			// empty, non-null list for the form entity below.
			nameValuePairs = new ArrayList<NameValuePair>();
			// Each parameter is sent only when present: null numbers and empty strings are left
			// out rather than sent as "null" or "".
			if (request.getLatitude() != null) {
				nameValuePairs.add(new BasicNameValuePair("latitude", request.getLatitude().toString()));
			}
			if (request.getLongitude() != null) {
				nameValuePairs.add(new BasicNameValuePair("longitude", request.getLongitude().toString()));
			}
			if (!StringUtils.isEmpty(request.getQuery())) {
				nameValuePairs.add(new BasicNameValuePair("text", request.getQuery()));
			}

			if (request.getRadius() != null) {
				nameValuePairs.add(new BasicNameValuePair("radius", request.getRadius().toString()));
			}

			if (!StringUtils.isEmpty(request.getLanguage())) {
				nameValuePairs.add(new BasicNameValuePair("language", request.getLanguage()));
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The form body is encoded as UTF-8, so accented query text arrives as percent-encoded
		// UTF-8 bytes.
		postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

		LogUtils.d("Realizando petición a SearchPlaces " + this.getServiceUrl());
		HttpResponse httpResponse = client.execute(postRequest);

		// ¿Debemos decodificar el gzip?
		Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
		// Only logs the encoding; decompression itself happens in getUngzippedContent, which
		// checks the same header.
		if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
			LogUtils.d("Recibido gzip de SearchPlaces");
		}

		InputStream ungzippedResponse = AndroidHttpClient.getUngzippedContent(httpResponse.getEntity());
		// The parser may return null; the async thread turns a null response into an onError call.
		return new SearchPlacesResponseParser().parseResponse(ungzippedResponse);

	}


	/**
	 * Thread para usar si se quiere ejecutar el servicio de forma Asincrona.
	 */
	class SearchPlacesRequestThread extends Thread {

		SearchPlacesRequest request;
		ISearchPlacesResponseListener listener;

		public SearchPlacesRequestThread(SearchPlacesRequest request, ISearchPlacesResponseListener listener) {
			this.request = request;
			this.listener = listener;
		}

		/**
		 * Runs on a background thread, so the listener is called off the UI thread and must post
		 * to it itself before touching views.
		 */
		public void run() {
			try {
				SearchPlacesResponse response = getSearchPlacesSync(request);

				if (response != null) {
					// Copies the request id onto the response so the listener can match it to the
					// request it issued.
					response.setIdRequest(request.getIdRequest());
					listener.onSearchPlacesResponse(response);
				} else {
					listener
							.onError(new ServiceResponseError(request.getIdRequest(), I18nUtils.getTranslatedResource(R.string.TR_ERROR_INESPERADO)));
				}
			} catch (IOException e) {
				// Only IOException is caught; a runtime exception from the parser or the listener
				// ends the thread without calling onError.
				e.printStackTrace();
				listener.onError(new ServiceResponseError(request.getIdRequest(), I18nUtils.getTranslatedResource(R.string.TR_ERROR_INESPERADO)));
			}
		}
	}

}

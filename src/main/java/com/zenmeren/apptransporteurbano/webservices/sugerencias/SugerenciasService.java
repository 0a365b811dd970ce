package com.zenmeren.apptransporteurbano.webservices.sugerencias;

import android.net.http.AndroidHttpClient;

import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.HttpClientBuilderManager;
import com.zenmeren.commons.utils.LogUtils;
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
 * Servicio que envía una sugerencia del usuario junto con sus datos.
 * <p/>
 * Los parámetros de la petición se establecen con setRequestParameters.
 */
public class SugerenciasService extends BaseService {

	/**
	 * Id de servicio
	 */
	public static final String SERVICE_ID = "Sugerencias";
    /**
     * Built by setRequestParameters; processRequest reads it as is, so that method must be called
     * before each request.
     */
    private ArrayList<NameValuePair> m_nameValuePairs;


	/**
	 * Constructor vacío
	 */
	public SugerenciasService() {
		super(SERVICE_ID);
	}


	/**
	 * Método para ejecutar la petición de envío de sugerencias de forma síncrona.
	 *
	 * @param request datos de entrada para ejecutar la petición
	 * @return SugerenciasResponse con la información de respuesta
	 * @throws IOException excepción de posibles errores de IOException
	 */
	public SugerenciasResponse getSugerenciasSync(SugerenciasRequest request) throws IOException {
		return processRequest(request);
	}

	/**
	 * Método para ejecutar el envío de sugerencias de manera asíncrona.
	 *
	 * @param request   datos de entrada para ejecutar la petición.
	 * @param listener Referencia a la respuesta devuelta en el método implementado por la interfaz, de la clase
	 *                 SugerenciasResponse del servicio para recibir
	 */
	public void getSugerenciasAsync(SugerenciasRequest request, ISugerenciasResponseListener listener) {
        SugerenciasRequestThread sugerenciasRequestThread = new SugerenciasRequestThread(request, listener);
        sugerenciasRequestThread.start();
    }

	/**
	 * Método donde se realiza la petición al servicio de sugerencias.
	 *
	 * @param request datos de entrada para ejecutar la petición
	 * @return SugerenciasResponse con la información de respuesta
     * @throws IOException excepción de posibles errores de IOException
	 */
	public SugerenciasResponse processRequest(SugerenciasRequest request) throws IOException {
		// A new client is built for every request, so no connection state is shared between sends.
		final HttpClient httpClient = HttpClientBuilderManager.buildHttpClientThreadSafe();
		final HttpPost post = new HttpPost(getServiceUrl());
		AndroidHttpClient.modifyRequestToAcceptGzipResponse(post);

		// The body comes from the fields set by setRequestParameters, not from the request
		// argument, which here only supplies the id to the async thread.
		post.setEntity(new UrlEncodedFormEntity(m_nameValuePairs, "UTF-8"));

		LogUtils.d("Realizando petición a Sugerencias");
		// The password travels in the form body; the log lines above and below hold only fixed
		// text, never the parameters.
		try {
		HttpResponse response = httpClient.execute(post);

		// ¿Debemos decodificar el gzip?
		Header contentEncoding = response.getFirstHeader("Content-Encoding");
		// Only logs the encoding; getUngzippedContent below decompresses when the header says
		// gzip.
		if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
			LogUtils.d("Recibido gzip de Sugerencias");
		}

		InputStream ucontent = AndroidHttpClient.getUngzippedContent(response.getEntity());
		try {
			// A null result from the parser is reported through onError by the async thread.
			return new SugerenciasResponseParser().parseResponse(ucontent);
		} finally {
			if (ucontent != null) {
				ucontent.close();
			}
		}
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

    /**
     * Always sends all five fields in this fixed order; a null argument is still added as a pair.
     */
    public void setRequestParameters(String text, String user_id,String user_password, String user_name, String user_email) {
        // Replaces any earlier list, so a service instance holds one set of parameters at a time
        // and concurrent sends on it share whichever set was last stored.
        this.m_nameValuePairs = new ArrayList<NameValuePair>(5);
        m_nameValuePairs.add(new BasicNameValuePair("text", text));
        m_nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
        m_nameValuePairs.add(new BasicNameValuePair("user_password", user_password));
        m_nameValuePairs.add(new BasicNameValuePair("user_name", user_name));
        m_nameValuePairs.add(new BasicNameValuePair("user_email", user_email));
    }

    class SugerenciasRequestThread extends Thread {

        SugerenciasRequest request;
        ISugerenciasResponseListener listener;

        public SugerenciasRequestThread(SugerenciasRequest request, ISugerenciasResponseListener listener) {
            this.request = request;
            this.listener = listener;
        }

        /**
         * Runs off the UI thread; the listener must switch threads itself before touching views.
         */
        public void run() {
            try {
                SugerenciasResponse response = getSugerenciasSync(request);
                if (response != null) {
                    response.setIdRequest(request.getIdRequest());
                    listener.onSugerenciasResponse(response);
                } else {
                    listener.onError(new ServiceResponseError(request.getIdRequest(), I18nUtils
                            .getTranslatedResource(R.string.TR_ERROR_INESPERADO)));
                }

            } catch (IOException e) {
                e.printStackTrace();
                listener.onError(new ServiceResponseError(request.getIdRequest(), I18nUtils
                        .getTranslatedResource(R.string.TR_ERROR_INESPERADO)));

            }
        }
    }
}

/*
 * Sends a POST to the CO2 service URL and parses the answer with CO2ResponseParser, either on the
 * caller's thread or on a new thread that reports through an ICO2ResponseListener. The async path
 * wraps the sync path and turns a null result or an IOException into a ServiceResponseError
 * carrying the request id.
 */
package com.zenmeren.apptransporteurbano.webservices.co2;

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
import org.apache.http.client.methods.HttpPost;

/**
 * Llamada al servicio CO2
 */

public class CO2Service extends BaseService {
	public static final String SERVICE_ID = "CO2_Service";
	
	
	
	
	
	private ArrayList<NameValuePair> m_nameValuePairs;

	/**
	 * The service id is handed to the base class, which supplies the URL read later by
	 * getServiceUrl.
	 */
	public CO2Service() {
        super(SERVICE_ID);
	}


	/**
	 * Blocks the calling thread for the whole network round trip, so it must not be called on the
	 * main thread.
	 */
	public CO2Response getCO2Sync(CO2Request p_request) throws IOException {
		return processRequest(p_request);
	}

	/**
	 * Each call starts its own thread, and the listener is invoked on that background thread, not
	 * on the main thread.
	 */
	public void getCO2Async(CO2Request p_request, ICO2ResponseListener p_listener){
		Thread t = new CO2RequestThread(p_request, p_listener);
		t.start();
	}
	
	class CO2RequestThread extends Thread {
		CO2Request request;
		ICO2ResponseListener listener;
		
		public CO2RequestThread(CO2Request request, ICO2ResponseListener listener){
			this.request = request;
			this.listener = listener;
		}
		
		/**
		 * A null parse result and an IOException both produce the same translated generic error,
		 * so the listener cannot tell them apart.
		 */
		public void run(){
			try {
                CO2Response response = getCO2Sync(request);
                if(response != null){
                    // The response gets the request's id so a listener serving several requests
                    // can match them.
                    response.setIdRequest(request.getIdRequest());
                    listener.onCO2Response(response);
                }else{
                    String errorMsg = I18nUtils.getTranslatedResource(R.string.TR_ERROR_INESPERADO);
                    ServiceResponseError error = new ServiceResponseError(request.getIdRequest(),errorMsg);
                    listener.onError(error);
                }
			} catch (IOException e) {
				e.printStackTrace();
				String errorMsg = I18nUtils.getTranslatedResource(R.string.TR_ERROR_INESPERADO);
				ServiceResponseError error = new ServiceResponseError(request.getIdRequest(),errorMsg);
				listener.onError(error);
			}
		}
	}

    /**
     * The POST carries no body; only the gzip accept header is added to it.
     */
    public CO2Response processRequest(CO2Request p_request) throws IOException {
        HttpClient httpClient = HttpClientBuilderManager.buildHttpClientThreadSafe();

        HttpPost httpPost = new HttpPost(getServiceUrl());
        // Envolvemos el objeto para poder recibir la respuesta gzip
        AndroidHttpClient.modifyRequestToAcceptGzipResponse(httpPost);

        LogUtils.d("Realizando petición a CO2");
        HttpResponse response = httpClient.execute(httpPost);
        Header contentEncoding = response.getFirstHeader("Content-Encoding");
        // This check only logs; getUngzippedContent decodes the entity itself when it is gzip and
        // returns the plain stream otherwise.
        if(contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip"))
            LogUtils.d("Recibido gzip de CO2");
        InputStream result = AndroidHttpClient.getUngzippedContent(response.getEntity());

        CO2ResponseParser parser = new CO2ResponseParser();
        return parser.parseResponse(result);
    }
}

/*
 * Fetches a guided route over HTTP and turns the reply into a GuidedRouteResponse. The synchronous
 * path posts to the service URL, asks for gzip, and hands the reply body to
 * GuidedRouteResponseParser. The asynchronous path runs that same call on a new thread and reports
 * the outcome through the listener. The POST carries no body, so only the URL identifies what is
 * fetched.
 */
package com.zenmeren.apptransporteurbano.webservices.guidedRoute;

import android.net.http.AndroidHttpClient;

import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.HttpClientBuilderManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.webservice.BaseService;
import com.zenmeren.commons.webservice.ServiceResponseError;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

public class GuidedRouteService extends BaseService{

	public static final String SERVICE_ID = "GuidedRouteService";
	
	public GuidedRouteService() {
		super(SERVICE_ID);
	}

	public GuidedRouteResponse getGuidedRouteSync(GuidedRouteRequest request) throws IOException{
		return processRequest(request);
	}

	/**
	 * Returns at once; the listener is called later on the worker thread, not on the caller's
	 * thread.
	 */
	public void getGuidedRouteAsync(GuidedRouteRequest request, IGuidedRouteResponseListener listener){
		GuidedRouteRequestThread thread = new GuidedRouteRequestThread(request, listener);
		thread.start();
	}

	class GuidedRouteRequestThread extends Thread{

		GuidedRouteRequest request;
		IGuidedRouteResponseListener listener;

		public GuidedRouteRequestThread(GuidedRouteRequest request, IGuidedRouteResponseListener listener){
			this.request = request;
			this.listener = listener;
		}

		@Override
		public void run() {
			try{
				GuidedRouteResponse response = getGuidedRouteSync(request);
				// A null parse result reports the same translated generic error as an IOException
				// below.
				if (response !=null){
					// The request id is copied onto the response so the listener can match it to
					// its request.
					response.setIdRequest(request.getIdRequest());
					listener.onGuidedRouteResponse(response);
				}
				else{
					listener.onError(new ServiceResponseError(request.getIdRequest(), I18nUtils.getTranslatedResource(R.string.TR_ERROR_INESPERADO)));
				}
			}catch (IOException e) {
				e.printStackTrace();
				listener.onError(new ServiceResponseError(request.getIdRequest(), I18nUtils.getTranslatedResource(R.string.TR_ERROR_INESPERADO)));
			}
		}
	}

	public GuidedRouteResponse processRequest(GuidedRouteRequest request) throws IOException{

		// Cliente HTTP
		HttpClient client = HttpClientBuilderManager.buildHttpClientThreadSafe();

		// Invocación
		HttpPost httpPost = new HttpPost(getServiceUrl());

		// Asks the server for gzip; getUngzippedContent below handles both compressed and plain
		// replies.
		AndroidHttpClient.modifyRequestToAcceptGzipResponse(httpPost);		

		// Respuesta
		LogUtils.d("Realizando petición a GuidedRoute "+getServiceUrl()); 
		HttpResponse response = client.execute(httpPost);

		// This check only logs; decompression is decided by getUngzippedContent.
		Header encoding = response.getFirstHeader("Content-Encoding");
		if (encoding != null && encoding.getValue().equalsIgnoreCase("gzip")) {
			LogUtils.d("Recibido gzip de GuidedRoute");
		}

		InputStream is = AndroidHttpClient.getUngzippedContent(response.getEntity());

		GuidedRouteResponseParser erp = new GuidedRouteResponseParser();
		return erp.parseResponse(is);
	}

}

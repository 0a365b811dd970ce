/*
 * Fetches tariff information for an operator, a network and a ticket title over HTTP and turns it
 * into an InfoTarifaResponse. Callers must first call setRequestParameters, which stores the three
 * codes on this service instance. processRequest then posts them as a UTF-8 form body and passes
 * the reply, gzipped or not, to InfoTarifaResponseParser. The asynchronous path runs that same
 * call on a new thread and reports the outcome through the listener.
 */
package com.zenmeren.apptransporteurbano.webservices.infoTarifa;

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

public class InfoTarifaService extends BaseService{

	public static final String SERVICE_ID = "InfoTarifaService";
	
	// Parameters
	private ArrayList<NameValuePair> m_nameValuePairs;
	
	public InfoTarifaService() {
		super(SERVICE_ID);
	}

	public InfoTarifaResponse getInfoTarifaSync(InfoTarifaRequest request) throws IOException{
		return processRequest(request);
	}

	/**
	 * Returns at once; the listener is invoked on the worker thread.
	 */
	public void getInfoTarifaAsync(InfoTarifaRequest request, IInfoTarifaResponseListener listener){
		InfoTarifaRequestThread thread = new InfoTarifaRequestThread(request, listener);
		thread.start();
	}

	class InfoTarifaRequestThread extends Thread{

		InfoTarifaRequest request;
		IInfoTarifaResponseListener listener;

		public InfoTarifaRequestThread(InfoTarifaRequest request, IInfoTarifaResponseListener listener){
			this.request = request;
			this.listener = listener;
		}

		@Override
		public void run() {
			try{
				InfoTarifaResponse response = getInfoTarifaSync(request);
				// A null parse result and an IOException both report the same translated generic
				// error, tagged with the request id.
				if (response !=null){
					response.setIdRequest(request.getIdRequest());
					listener.onInfoTarifaResponse(response);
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

	public InfoTarifaResponse processRequest(InfoTarifaRequest request) throws IOException{

		// Cliente HTTP
		HttpClient client = HttpClientBuilderManager.buildHttpClientThreadSafe();

		// Invocación
		HttpPost httpPost = new HttpPost(getServiceUrl());

		AndroidHttpClient.modifyRequestToAcceptGzipResponse(httpPost);		

		// Encodes the stored pairs, for example operador_code=A&red_code=B&titulo_code=C.
		// setRequestParameters must have returned true first, since only that call fills the list.
		httpPost.setEntity(new UrlEncodedFormEntity(m_nameValuePairs, "UTF-8"));

		// Respuesta
		LogUtils.d("Realizando petición a InfoTarifa "+getServiceUrl()); 
		HttpResponse response = client.execute(httpPost);

		// This check is only logged; getUngzippedContent decides on decompression by itself.
		Header encoding = response.getFirstHeader("Content-Encoding");
		if (encoding != null && encoding.getValue().equalsIgnoreCase("gzip")) {
			LogUtils.d("Recibido gzip de InfoTarifa");
		}

		InputStream is = AndroidHttpClient.getUngzippedContent(response.getEntity());

		InfoTarifaResponseParser erp = new InfoTarifaResponseParser();
		return erp.parseResponse(is);
	}
	

	/**
	 * Método encargado de rellenar todos los parámetros del WS
	 */
	public boolean setRequestParameters(String operadorId, String redId, String titleId){
		// All three codes are required; if any is empty, the previous parameters are kept and
		// false is returned.
		if (StringUtils.isEmpty(operadorId) || StringUtils.isEmpty(redId) || StringUtils.isEmpty(titleId)){
			return false;
		}
		else{
			try{
				m_nameValuePairs = new ArrayList<NameValuePair>(); 
				
				m_nameValuePairs.add(new BasicNameValuePair("operador_code", operadorId));
				m_nameValuePairs.add(new BasicNameValuePair("red_code", redId));
				m_nameValuePairs.add(new BasicNameValuePair("titulo_code", titleId));
				return true;
			}catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	}

}

package com.zenmeren.apptransporteurbano.webservices.estimacion;

import android.net.http.AndroidHttpClient;

import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.model.LineStop;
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
 * Llamada al servicio EstimationTime
 */

public class EstimationTimeService extends BaseService {

    //Nombre del servicio en la configuración
    public static final String SERVICE_ID = "EstimationTime";

	/**
	 * Shared by every call on this instance; setRequestParameters replaces it, so concurrent
	 * requests on one instance can send the wrong stopId.
	 */
	private ArrayList<NameValuePair> m_nameValuePairs;

	public EstimationTimeService() {
        super(SERVICE_ID);
	}

	public EstimationTimeResponse getEstimationTimeSync(EstimationTimeRequest p_request) throws IOException{
        return processRequest(p_request);
	}

    /**
     * Sends whatever parameters were last set; calling it before setRequestParameters leaves the
     * list null for the form entity.
     */
    public void getEstimationTimeAsync(EstimationTimeRequest p_request, IEstimationTimeResponseListener p_listener){
		Thread t = new EstimationTimeRequestThread(p_request, p_listener);
		t.start();
	}

	public EstimationTimeResponse processRequest(EstimationTimeRequest p_request) throws IOException {
		return processRequest(p_request, m_nameValuePairs);
	}

	private EstimationTimeResponse processRequest(EstimationTimeRequest p_request, ArrayList<NameValuePair> p_params) throws IOException {
		HttpClient httpClient = HttpClientBuilderManager.buildHttpClientThreadSafe();

        HttpPost httpPost = new HttpPost(getServiceUrl());
		// Envolvemos el objeto para poder recibir la respuesta gzip
		AndroidHttpClient.modifyRequestToAcceptGzipResponse(httpPost);
        // Form-encoded as UTF-8, for example stopId=123.
        httpPost.setEntity(new UrlEncodedFormEntity(p_params, "UTF-8"));

		HttpResponse response = httpClient.execute(httpPost);
		Header contentEncoding = response.getFirstHeader("Content-Encoding");
		if(contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip"))
			LogUtils.d("Recibido gzip de EstimationTime");
		InputStream result = AndroidHttpClient.getUngzippedContent(response.getEntity());

        EstimationTimeResponseParser parser = new EstimationTimeResponseParser();
        return parser.parseResponse(result);
	}

    /**
     * Configura los parámetros de la llamada al webservice
     * <p>
     * @param stopId      Código de parada
     */
    public void setRequestParameters(int stopId) {
        try {
            // Capacity 1 because the request carries only stopId.
            m_nameValuePairs = new ArrayList<NameValuePair>(1);
            m_nameValuePairs.add(new BasicNameValuePair("stopId", String.valueOf(stopId)));
        }catch (Exception e){
			e.printStackTrace();
            m_nameValuePairs = new ArrayList<NameValuePair>(1);
		}
    }

	/**
     * Ejecuta el servicio de estimaciones de lllegadas para una parada dada.
	 * @param p_request	La petición
	 * @param p_listener El listener de la petición
     * @param nodeId Id del node del operador (no se usa)
     * @param idStop    Id de la parada
	 */
    public synchronized void getEstimacionesByNodeAsync(EstimationTimeRequest p_request, IEstimationTimeResponseListener p_listener, int nodeId, int idStop){
		setRequestParameters(idStop);
		Thread t = new EstimationTimeRequestThread(p_request, p_listener);
		t.start();
	}

    /**
     * Ejecuta el servicio de estimaciones de lllegadas para una parada dada.
     * @param p_request	La petición
     * @param p_listener El listener de la petición
     * @param p_stop    La parada
     */
    public synchronized void getEstimacionesByNodeAsync(EstimationTimeRequest p_request, IEstimationTimeResponseListener p_listener, LineStop p_stop){
        // An empty importation id starts nothing and never calls the listener.
        int idStop;
        if(!StringUtils.isEmpty(p_stop.getImportationId())){
            // Throws NumberFormatException on a non-numeric id, before any thread starts.
            idStop = Integer.valueOf(p_stop.getImportationId());
            setRequestParameters(idStop);
            Thread t = new EstimationTimeRequestThread(p_request, p_listener);
            t.start();
        }
    }

    /**
     * Ejecuta el servicio de estimaciones de lllegadas para una parada sin retornar a través de un listener.
     * @param p_request	La petición
     * @param nodeId Id del node del operador (no se usa)
     * @param idStop    Código de parada
     * @return La respuesta parseada
     * @throws IOException Si ocurre algún error
     */
    public EstimationTimeResponse getEstimacionesByNodeSync(EstimationTimeRequest p_request, int nodeId, int idStop) throws IOException{
        // Runs on the caller's thread; do not call from the UI thread.
        ArrayList<NameValuePair> params;
        synchronized (this) {
            setRequestParameters(idStop);
            params = m_nameValuePairs;
        }
        return processRequest(p_request, params);
    }

    class EstimationTimeRequestThread extends Thread {
        EstimationTimeRequest request;
        IEstimationTimeResponseListener listener;
        ArrayList<NameValuePair> params;

        public EstimationTimeRequestThread(EstimationTimeRequest request, IEstimationTimeResponseListener listener){
            this.request = request;
            this.params = m_nameValuePairs;
			this.listener = listener;
        }

        public void run(){
            try {
                // Uses the parameters captured when the thread was created, so a later
                // setRequestParameters does not change what is sent.
                EstimationTimeResponse response = processRequest(request, params);
                if(response != null){
					response.setIdRequest(request.getIdRequest());
                    listener.onEstimationTimeResponse(response);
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
}

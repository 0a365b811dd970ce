/*
 * Sends one account operation (login, register, Google register, password recovery, update, delete
 * or Facebook login) to a server as an HTTP POST and turns the reply into a CODAccountResponse.
 * Callers must set the service type and serializer, and may set an absolute URL, before
 * processRequest runs. The type chooses both the URL suffix and the boolean passed to the
 * serializer. The shared account object is serialized into the body, and after a successful reply
 * it is refilled from the returned fields. getCODAccountAsync runs the same path on a new thread
 * and reports to a listener.
 */
package com.zenmeren.codroidaccount.webservices;

import android.net.http.AndroidHttpClient;

import com.zenmeren.codroidaccount.CODAccountSerializer;
import com.zenmeren.codroidaccount.ICODAccountObject;
import com.zenmeren.codroidaccount.R;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.HttpClientBuilderManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.webservice.BaseService;
import com.zenmeren.commons.webservice.ServiceResponseError;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class CODAccountService extends BaseService{
	private static final String SERVICE_LOGIN_SUFFIX = "/coaf-login";
	private static final String SERVICE_FACEBOOK_SUFFIX = "/coaf-user-register"; // To Facebook Login
    private static final String SERVICE_USER_REGISTER_SUFFIX = "/coaf-user-register";
    private static final String SERVICE_USER_REGISTER_GOOGLE_SUFFIX = "/coaf-user-register-google";
	private static final String SERVICE_RECOVER_PASSWORD_SUFFIX = "/coaf-recover-password";
	private static final String SERVICE_DELETE_USER_SUFFIX = "/coaf-delete-user";
	private static final String SERVICE_UPDATE_USER_SUFFIX = "/coaf-update-user";

	public static final String SERVICE_ID = "CODACCOUNT";

	public enum CODAccountServiceType{
		SERVICE_USER_REGISTER, SERVICE_USER_REGISTER_GOOGLE, SERVICE_LOGIN, SERVICE_DELETE_USER, 
		SERVICE_RECOVER_PASSWORD, SERVICE_UPDATE_USER, SERVICE_FACEBOOK_LOGIN
	}
	
	/**
	 * Must be set through setServiceType before any request, because both the request body and the
	 * URL suffix are chosen from it.
	 */
	private CODAccountServiceType m_serviceType;

	private CODAccountSerializer m_codaSerializer;

	/**
	 * Serves two roles: it is serialized as the request body, and on a successful reply it is
	 * updated in place from the server fields.
	 */
	private ICODAccountObject m_codaObject;

	/**
	 * When non-null, it replaces the base URL plus suffix entirely, so the service type no longer
	 * affects the endpoint.
	 */
	private String absoluteUrl;
	
	/**
	 * Service para deserializar respuestas al hacer operaciones sobre los usuarios de CODAccount
	 * @param m_codaObject an instance of ICODAccountObject
	 */
	public CODAccountService(ICODAccountObject m_codaObject) {
		super(SERVICE_ID);
		this.m_codaObject = m_codaObject;
	}	

	/**
	 * Devuelve la información de la REQUEST después de haberla enviado al servidor
	 * @param request Objeto con la información de la petición al servidor
	 * @return CODAccountResponse Objeto con la respuesta recibida del servidor
	 * @throws IOException
	 */
	public CODAccountResponse getCODAccountSync(CODAccountRequest request) throws IOException {
		return processRequest(request);
	}
	
	/**
	 * Devuelve la información de la REQUEST de forma asíncrona después de haberla enviado al servidor
	 * @param request Objeto con la información de la petición al servidor
	 * @param listener el receptor de lo que se quiere recibir desde el servidor. Implementar la clase <CODAccountResponseListener>
	 */
	public void getCODAccountAsync(CODAccountRequest request, CODAccountResponseListener listener) {
		CODAccountRequestThread cor = new CODAccountRequestThread(request, listener);
		cor.start();
	}
	
	public CODAccountResponse processRequest(CODAccountRequest request) throws IOException{
		
		HttpClient httpclient = HttpClientBuilderManager.buildHttpClient();

		String newUrl = this.getAbsoluteServiceUrl();
		HttpPost httppost = new HttpPost(newUrl);
		HttpResponse response = null;
		// Asks the server for a gzip body; getUngzippedContent below reads the reply whether or
		// not it came back compressed.
		AndroidHttpClient.modifyRequestToAcceptGzipResponse(httppost);
		try {
			String stringToBeSent = null;
			// Login, password recovery and delete serialize with false; update, Facebook login,
			// register and Google register serialize with true.
			if (this.m_serviceType.equals(CODAccountServiceType.SERVICE_LOGIN)){
				stringToBeSent = this.m_codaSerializer.serializeObject(m_codaObject, false);
			} else if (this.m_serviceType.equals(CODAccountServiceType.SERVICE_RECOVER_PASSWORD)){
				stringToBeSent = this.m_codaSerializer.serializeObject(m_codaObject, false);
			} else if (this.m_serviceType.equals(CODAccountServiceType.SERVICE_UPDATE_USER)){
				stringToBeSent = this.m_codaSerializer.serializeObject(m_codaObject, true);
			} else if (this.m_serviceType.equals(CODAccountServiceType.SERVICE_FACEBOOK_LOGIN)) {
				stringToBeSent = this.m_codaSerializer.serializeObject(m_codaObject, true);
			} else if (this.m_serviceType.equals(CODAccountServiceType.SERVICE_USER_REGISTER)) {
				stringToBeSent = this.m_codaSerializer.serializeObject(m_codaObject, true);
			} else if (this.m_serviceType.equals(CODAccountServiceType.SERVICE_USER_REGISTER_GOOGLE)) {
				stringToBeSent = this.m_codaSerializer.serializeObject(m_codaObject, true);
			} else if (this.m_serviceType.equals(CODAccountServiceType.SERVICE_DELETE_USER)) {
				stringToBeSent = this.m_codaSerializer.serializeObject(m_codaObject, false);
			}

			LogUtils.d("Realizando petición a CODAccount "+((m_serviceType!=null?m_serviceType.toString():"UNKNOWN - Did you forget set service type?")));
			// The body is sent as UTF-8 text.
			StringEntity se = new StringEntity(stringToBeSent, "UTF-8");
			httppost.setEntity(se);
			response = httpclient.execute(httppost);

			InputStream stream = AndroidHttpClient.getUngzippedContent(response.getEntity());
			CODAccountResponse taskResponse = new CODAccountResponseParser().parseResponse(stream, false);
			// The parser may return null, and in that case the caller receives null with no type
			// or object attached.
			if (taskResponse != null){
				taskResponse.setType(m_serviceType);
				taskResponse.setCodaObject(m_codaObject);
				// Only a successful reply writes the server fields into m_codaObject, so a failed
				// operation leaves the local object unchanged.
				if (taskResponse.getSuccess()){
					m_codaObject.doDeserializeFields((taskResponse.getSerializedFields()));
				}
			}
			
			return taskResponse;
	    } catch (Exception e){
	    	e.printStackTrace();
	    } finally {
	    	// The response entity goes to NetworkUtils.consumeEntity whether or not parsing
	    	// succeeded; this step is skipped when execute never produced a response.
	    	if (response != null){
                NetworkUtils.consumeEntity(response.getEntity());
	    	}
	    }
		
		return null;
	}

	/**
	 * Example: with no absolute URL and type SERVICE_LOGIN, the result is getServiceUrl() followed
	 * by "/coaf-login".
	 */
	private String getAbsoluteServiceUrl() {
		if (this.absoluteUrl != null){
			return  this.absoluteUrl;
		} else {
			return this.getServiceUrl()+this.getServiceSuffix();
		}
	}

	private String getServiceSuffix() {
		if (this.m_serviceType.equals(CODAccountServiceType.SERVICE_LOGIN)){
			return SERVICE_LOGIN_SUFFIX;
		} else if (this.m_serviceType.equals(CODAccountServiceType.SERVICE_RECOVER_PASSWORD)){
			return SERVICE_RECOVER_PASSWORD_SUFFIX;
		} else if (this.m_serviceType.equals(CODAccountServiceType.SERVICE_UPDATE_USER)){
			return SERVICE_UPDATE_USER_SUFFIX;
		} else if (this.m_serviceType.equals(CODAccountServiceType.SERVICE_FACEBOOK_LOGIN)){
			return SERVICE_FACEBOOK_SUFFIX;
		} else if (this.m_serviceType.equals(CODAccountServiceType.SERVICE_USER_REGISTER)){
			return SERVICE_USER_REGISTER_SUFFIX;
		} else if (this.m_serviceType.equals(CODAccountServiceType.SERVICE_USER_REGISTER_GOOGLE)){
			return SERVICE_USER_REGISTER_GOOGLE_SUFFIX;
		} else if (this.m_serviceType.equals(CODAccountServiceType.SERVICE_DELETE_USER)){
			return SERVICE_DELETE_USER_SUFFIX;
		}
		// All seven enum values are matched above, so this empty suffix is reached only by a
		// constant that has no branch.
		return "";
	}

	public void setServiceType(CODAccountServiceType serviceType) {
		this.m_serviceType = serviceType;
	}

	public void setServiceCODASerializer(CODAccountSerializer serializer){
		this.m_codaSerializer = serializer;
	}
	
	public void setAbsoluteServiceUrl(String serviceUrl) {
		this.absoluteUrl= serviceUrl;
	}
	
	/**
	 * Runs the synchronous request off the caller's thread and hands the outcome to the listener
	 * on this worker thread.
	 */
	class CODAccountRequestThread extends Thread {
		
		/**
		 * Handles throwables that run does not catch, since run catches only IOException. It sends
		 * the same generic translated error as the other failure paths, but only when a listener
		 * is present.
		 */
		private java.lang.Thread.UncaughtExceptionHandler _unCaughtExceptionHandler = 
				new java.lang.Thread.UncaughtExceptionHandler() {

					@Override
					public void uncaughtException(java.lang.Thread thread, Throwable ex) {
						if (listener != null){
							listener.onError(new ServiceResponseError(request.getIdRequest(), I18nUtils.getTranslatedResource(R.string.error)));
						}
					}
		};
		
		CODAccountRequest	request;
		CODAccountResponseListener	listener;
		
		public CODAccountRequestThread(CODAccountRequest request, CODAccountResponseListener listener){
			super();
			this.request = request;
			this.listener = listener;
			// The handler is attached in the constructor so that it is already in place when
			// start() is called.
			this.setUncaughtExceptionHandler(_unCaughtExceptionHandler);
		}
		
		public void run(){
			try {
				
				CODAccountResponse response = CODAccountService.this.getCODAccountSync(this.request);
				
				// A null response, which comes from a null parse or a caught exception, becomes a
				// generic error. A non-null response is stamped with the request id first so the
				// listener can match it to its request.
				if (response != null){
					response.setIdRequest(request.getIdRequest());
					listener.onCODAccountResponse(response);
				} else {
					listener.onError(new ServiceResponseError(request.getIdRequest(), I18nUtils.getTranslatedResource(R.string.error)));
				}
				
			} catch (IOException e) {
				e.printStackTrace();
				// This uses the same error and request id as the null-response branch, so the
				// listener sees one kind of failure.
				listener.onError(new ServiceResponseError(request.getIdRequest(), I18nUtils.getTranslatedResource(R.string.error)));
			}
		}		
	}
	
	
	
}

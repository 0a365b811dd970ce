/*
 * Authenticates a user against a web service on a new background thread and reports the outcome
 * through an IAuthWebServiceListener. The two public methods differ only in the password they pass
 * on. authenticateWithPlainPassword hashes the password with MD5 first, while
 * authenticateWithProtectedPassword forwards it unchanged. Each call starts an
 * AuthWebServiceThread, which posts an auth XML body accepting gzip and gives a 200 reply to
 * AuthResponseParser. Listener callbacks therefore run on that worker thread, not on the caller's
 * thread.
 */
package com.zenmeren.mdf.sync.auth;

import android.net.http.AndroidHttpClient;

import com.zenmeren.commons.utils.HttpClientBuilderManager;
import com.zenmeren.commons.utils.MD5Utils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.xml.SimpleXMLSerializer;

import java.io.InputStream;
import java.io.StringWriter;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class AuthWebService {
	
	private static final String NODE_AUTH           = "auth";
	private static final String ATTR_USERNAME       = "username";
	private static final String ATTR_PASSWORD       = "password";

	private HttpClient httpClient;
	private String     authWebServiceUrl;
	private boolean            debug;

	/**
	 * Uses the shared client setup from HttpClientBuilderManager when no client is supplied.
	 */
	public AuthWebService(String url) {
		this(HttpClientBuilderManager.buildHttpClient(), url);
	}

	public AuthWebService(HttpClient httpClient, String url) {
		this.httpClient        = httpClient;
		this.authWebServiceUrl = url;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * The hash is computed on the caller's thread before the worker starts.
	 */
	public void authenticateWithPlainPassword(String username, String password, IAuthWebServiceListener listener)  {
		new AuthWebServiceThread(username, MD5Utils.calculateMD5(password), listener).start();
	}

	public void authenticateWithProtectedPassword(String username, String protectedPassword, IAuthWebServiceListener listener)  {
		new AuthWebServiceThread(username, protectedPassword, listener).start();
	}

	/**
	 * Thread para realizar la autenticación
	 */
	class AuthWebServiceThread extends Thread {
		
		private String username;
		private String protectedPassword;
		// Receptor del resultado de la autenticación
		private IAuthWebServiceListener listener;

		/**
		 * Private, so threads are only created and started by the two authenticate methods.
		 */
		private AuthWebServiceThread(String username, String protectedPassword, IAuthWebServiceListener listener) {
			super();
			this.username          = username;
			this.protectedPassword = protectedPassword;
			this.listener          = listener;
		}

		@Override
		public void run() {
			HttpPost post = new HttpPost(authWebServiceUrl);

			HttpResponse response = null;
			try {
				// Creación del Xml con el mensaje de autenticación
				StringWriter sw = new StringWriter();
				createAuthXMLMessage(sw);
				String test = sw.toString();
				// Creación de la entidad con el cuerpo del mensaje
				post.setEntity(new StringEntity(test, "UTF-8"));

				// Modificamos la petición para que acepte contenido gzip
				AndroidHttpClient.modifyRequestToAcceptGzipResponse(post);
				
				// Invocación al servicio web de autenticación
				response = httpClient.execute(post);
				// Any non-200 status gives a fixed error message without reading the body.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					// La respuesta puede venir comprimida con gzip
					Header contentEncodingHeader = response.getFirstHeader("Content-Encoding");

					// Descomprimimos la entidad si es necesario
					InputStream is = null;
					if (contentEncodingHeader != null && contentEncodingHeader.getValue().equalsIgnoreCase("gzip")) {
						is = AndroidHttpClient.getUngzippedContent(response.getEntity());
					}
					else {
						is = response.getEntity().getContent();
					}
					
					// Lectura del XML resultante de la autenticación
					AuthResponseParser parser = new AuthResponseParser();
					// The parser reports malformed XML or a failed login as an error result rather
					// than throwing. A success carries an AuthInfo whose user and device ids are
					// null when the reply leaves them empty.
					AuthResult authResult = parser.parseAuthResponse(is);
					if (authResult.isSuccess()) {
						listener.syncSuccess(authResult.getAuthInfo());
					} 
					else {					
						listener.syncError(authResult.getErrorMessage());
					}
				}
				else {
					listener.syncError("Error al acceder al servidor");
				}
			} 
			catch (Exception ex) {
				ex.printStackTrace();
				listener.syncError("Error inesperado " + ex.getMessage());
			} 
			finally {
				// Only runs when execute returned, releasing the response content on every
				// outcome.
				if (response != null) {
					NetworkUtils.consumeEntity(response.getEntity());
				}
			}
		}

		/**
		 * Construcción del mensaje con los datos necesarios para autenticarse
		 * @param sw Flujo de salida donde escribirá el mensaje Xml
		 */
		private void createAuthXMLMessage(StringWriter sw) {
			// The password attribute holds the hashed or already protected value, never the raw
			// string given to authenticateWithPlainPassword.
			SimpleXMLSerializer xmlSerializer = new SimpleXMLSerializer(sw);
			xmlSerializer.startDocument("UTF-8");
			xmlSerializer.startNode(NODE_AUTH);
			xmlSerializer.addAttribute(ATTR_USERNAME, username);
			xmlSerializer.addAttribute(ATTR_PASSWORD, protectedPassword);
			xmlSerializer.closeNode();
			xmlSerializer.endDocument();
		}
	}
}

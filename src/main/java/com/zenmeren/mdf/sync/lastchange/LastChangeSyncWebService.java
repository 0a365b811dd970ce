/*
 * Queries the server for its last change time and current timestamp. getLastChange builds an XML
 * request from the database's device and user data, POSTs it with the injected client, decodes a
 * gzip body when the header says so, and hands it to LastChangeResponseParser. Failures come back
 * as error results rather than exceptions. getLastChangeAsync runs the same query on a new thread
 * and routes the outcome to one of the listener's callbacks.
 */
package com.zenmeren.mdf.sync.lastchange;

import android.net.http.AndroidHttpClient;

import com.zenmeren.commons.BaseApplication;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.xml.SimpleXMLSerializer;
import com.zenmeren.mdf.BaseDatabase;

import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

/// Classe que consulta el darrer canvi al servidor
public class LastChangeSyncWebService
{
	public static final String NODE_LAST_CHANGE = "lastChange";
	private static final String LAST_CHANGE_ATTR_DEVICE_ID = "deviceId";
	private static final String LAST_CHANGE_ATTR_PASSWORD = "password";
	private static final String LAST_CHANGE_ATTR_USER = "user";
	private static final String LAST_CHANGE_ATTR_USERNAME = "userName";
	private static final String LAST_CHANGE_ATTR_APP_VERSION = "appVersion";
	private static final String LAST_CHANGE_ATTR_CULTURE = "culture";
	private HttpClient client;
	private String lastChangeServiceUrl;
	private BaseDatabase database;
	private boolean debug;
	
	public LastChangeSyncWebService(HttpClient client, String lastChangeServiceUrl, BaseDatabase database)
	{
		this.client = client;
		this.lastChangeServiceUrl = lastChangeServiceUrl;
		this.database = database;
	}
	
	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}
	
	public void getLastChangeAsync(final ILastChangeListener listener, final String culture)
	{
		// Each call starts its own thread, and every listener callback runs on that thread, not
		// the caller's.
		new Thread() {
			@Override
			public void run() {
				LastChangeSyncResult result = getLastChange(culture);
				// A null result happens when the reply had no response element; it is reported as
				// an error with an empty message.
				if (result == null)
	    			listener.errorObtainingLastChange("");
				else if (result.getType() == LastChangeSyncResultType.SUCCESS)  
	    		{
					// If the success callback throws, the same listener receives an error callback
					// carrying that exception's message.
					try
					{
						listener.lastChangeObtainedWithCurrentTimestamp(result.getLastChange(), result.getCurrentTimestamp());
					}
					catch(Exception ex)
					{
						listener.errorObtainingLastChange(ex.getMessage());					
					}
	    		}
	    		else if (result.getType() == LastChangeSyncResultType.AUTH_ERROR)  
	    		{
	    			listener.authErrorObtainingLastChange();
	    		}
	    		else 
	    		{
	    			listener.errorObtainingLastChange(result.getErrorMessage());
	    		}
			}
		}.start();
	}
		
	/**
	 * Synchronous and blocking on the network. It returns an error result with the exception
	 * message on failure.
	 */
	public LastChangeSyncResult getLastChange(String culture)
	{
		HttpResponse response = null;
		try
		{
			HttpPost post = new HttpPost(lastChangeServiceUrl);
    		StringWriter writer = new StringWriter();
    		createLastSyncXMLMessage(writer, culture);
    		String message = writer.toString();
    		post.setEntity(new StringEntity(message, "UTF-8"));
			response = client.execute(post);
    		// Returns early on a non-200 status, and the finally block still drains the body.
    		if (response.getStatusLine().getStatusCode() != HttpURLConnection.HTTP_OK)
    			return LastChangeSyncResult.errorResultWithMessage("Error al acceder al servidor");	
    		
    		InputStream stream = null;
    		Header contentEncoding = response.getFirstHeader("Content-Encoding");
    		// Only a gzip Content-Encoding is decompressed; any other encoding is read as raw
    		// content.
    		if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {				
				stream = AndroidHttpClient.getUngzippedContent(response.getEntity());
			} else {
				stream = response.getEntity().getContent();
			}
    		
			// Parsing reads the full stream here, before the finally block drains whatever
			// remains.
			return new LastChangeResponseParser().parseResponse(stream);  		  		    		
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return LastChangeSyncResult.errorResultWithMessage(e.getMessage());			
		}
		finally
		{
    		// Només es crea el response si no he tingut excepció en el execute
    		if (response != null)
    			NetworkUtils.consumeEntity(response.getEntity());
		}
	}
	
	// Creem un xml a partir d'un stringwriter
	private void createLastSyncXMLMessage(StringWriter writer, String culture)
	{
		// Writes a single lastChange element. appVersion is always present, while deviceId,
		// password, user, userName and culture are added only when non-null, so null values are
		// left out rather than sent empty.
		SimpleXMLSerializer serializer  =new SimpleXMLSerializer(writer);
		serializer.startDocument("UTF-8");
		serializer.startNode(NODE_LAST_CHANGE);
		serializer.addAttribute(LAST_CHANGE_ATTR_APP_VERSION, BaseApplication.getCurrent().getApplicationVersion());
		if (database.getDeviceId() != null)
			serializer.addAttribute(LAST_CHANGE_ATTR_DEVICE_ID, database.getDeviceId());
		if (database.getUserPasswordProtected() != null)
			serializer.addAttribute(LAST_CHANGE_ATTR_PASSWORD, database.getUserPasswordProtected());
		// A null user id only prints a notice to standard output, and the request is still built
		// and sent without the user attribute.
		if (database.getUserId() != null)			
			serializer.addAttribute(LAST_CHANGE_ATTR_USER, database.getUserId());
		else
			System.out.println("Usuario nulo en LastChangeSyncWebService");

		if (database.getUserName() != null)
			serializer.addAttribute(LAST_CHANGE_ATTR_USERNAME, database.getUserName());
		if (culture != null)
			serializer.addAttribute(LAST_CHANGE_ATTR_CULTURE, culture);

		serializer.closeNode();
		serializer.endDocument();
	}
}

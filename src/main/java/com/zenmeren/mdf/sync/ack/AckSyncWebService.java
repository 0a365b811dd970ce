/*
 * Sends an XML acknowledgement for a finished sync to a web service and turns the HTTP reply into
 * an AckSyncResult. sendAck has createAckXML build the request body from the token and from
 * device, user and sync values read from the BaseDatabase. It then posts that body through the
 * supplied HttpClient, asking for a gzip reply. Only a 200 reply whose body is exactly "OK" counts
 * as success; any other status, body or exception becomes an error result. The call blocks the
 * caller's thread until the reply is read.
 */
package com.zenmeren.mdf.sync.ack;

import android.net.http.AndroidHttpClient;

import com.zenmeren.commons.BaseApplication;
import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.xml.SimpleXMLSerializer;
import com.zenmeren.mdf.BaseDatabase;

import java.io.InputStream;
import java.io.StringWriter;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class AckSyncWebService {

    private static final String NODE_ACK       = "ack";

	private static final String ACK_ATTR_APP_VERSION     = "appVersion";
	private static final String ACK_ATTR_LASTSYNC        = "lastSync";
	private static final String ACK_ATTR_DEVICE_ID       = "deviceId";
	private static final String ACK_ATTR_USER            = "user";
	private static final String ACK_ATTR_USERNAME        = "userName";
	private static final String ACK_ATTR_CULTURE         = "culture";	
    private static final String ACK_ATTR_PASSWORD        = "password";
    private static final String ACK_ATTR_PLATFORM          = "platform";
    private static final String ACK_ATTR_SYNC_TOKEN = "syncToken";

    private static final String ACK_ATTR_PLATFORM_ANDROID  = "android";

	/**
	 * The decoded body is compared with this exactly, with no trimming, so a reply of "OK\n"
	 * counts as an error.
	 */
	private static final String ACK_RESULT_SUCCESS = "OK";
	
	private BaseDatabase database;
	private HttpClient client;
	private String      ackServiceUrl;
	private boolean     debug;

    /**
     * The database is read each time sendAck runs, so the ack carries the values current at send
     * time, not those at construction.
     */
    public AckSyncWebService(HttpClient client, String url, BaseDatabase database) {
		this.client        = client;
		this.ackServiceUrl = url;
		this.database      = database;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public AckSyncResult sendAck(String syncToken) {
		HttpPost post = new HttpPost(ackServiceUrl);
		
		// Enviamos ack al servidor web para que nos conteste
		
		HttpResponse response = null;
		// Every branch and the catch below assign a result before it is returned.
		AckSyncResult ackSyncResult = null;
		try {
			StringWriter sw = new StringWriter();
			
			// The token is written as the syncToken attribute of the single ack element.
			createAckXML(sw, syncToken);

			post.setEntity(new StringEntity(sw.toString(), "UTF-8"));
			
			// Modificamos la petición para que acepte contenido gzip
			AndroidHttpClient.modifyRequestToAcceptGzipResponse(post);		
			// Blocking call; network failures thrown here fall into the catch and become an error
			// result.
			response = client.execute(post);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// La respuesta puede venir comprimida con gzip
				Header contentEncodingHeader = response.getFirstHeader("Content-Encoding");

				// Descomprimimos la entidad si es necesario
				InputStream is = null;
				// The header value is matched case-insensitively; a missing header or any other
				// encoding reads the entity as it is.
				if (contentEncodingHeader != null && contentEncodingHeader.getValue().equalsIgnoreCase("gzip")) {
					is = AndroidHttpClient.getUngzippedContent(response.getEntity());
				}
				else {
					is = response.getEntity().getContent();
				}

				byte[] content = IOUtils.getByteArray(is);
				if (content != null) {
					// Decodes with the platform default charset before the exact comparison.
					String result = new String(content);
					if (result.equals(ACK_RESULT_SUCCESS)) {
						ackSyncResult = AckSyncResult.successResult();		
					}
					else {
						ackSyncResult = AckSyncResult.errorResultWithMessage("Error inesperado");
					}
				}
				else {
					ackSyncResult = AckSyncResult.errorResultWithMessage("Error inesperado al recibir el ack");
				}
			}
			else {
				ackSyncResult = AckSyncResult.errorResultWithMessage("Error al acceder al invocar el ack en el servidor");
			}		
		} 
		catch (Exception ex) {
			ex.printStackTrace();
			// The exception message can be null, so the error result may carry no text.
			ackSyncResult = AckSyncResult.errorResultWithMessage(ex.getMessage());
		}  
		finally {
			// Runs only when execute returned, releasing the entity's content even on error paths.
			if (response != null) {
				NetworkUtils.consumeEntity(response.getEntity());
			}
		}
		return ackSyncResult;
	}
	
	
	/**
	 * Writes one ack element whose attributes follow a fixed order; values that are null in the
	 * database are left out rather than written empty.
	 */
	private void createAckXML(StringWriter sw, String verificationKey) {
		SimpleXMLSerializer xmlSerializer = new SimpleXMLSerializer(sw);
		xmlSerializer.startDocument("UTF-8");
	
		xmlSerializer.startNode(NODE_ACK);
		
		// AppVersion
		xmlSerializer.addAttribute(ACK_ATTR_APP_VERSION, BaseApplication.getCurrent().getApplicationVersion());

		xmlSerializer.addAttribute(ACK_ATTR_SYNC_TOKEN, verificationKey);
		
		if (database.getDeviceId() != null) {
			xmlSerializer.addAttribute(ACK_ATTR_DEVICE_ID, database.getDeviceId());
		}
		if (database.getLastSync() != null) {
			xmlSerializer.addAttribute(ACK_ATTR_LASTSYNC, database.getLastSync());
		}
		if (database.getUserPasswordProtected() != null) {	
			xmlSerializer.addAttribute(ACK_ATTR_PASSWORD, database.getUserPasswordProtected());
		}						
		// A missing user id is only printed; the ack is still built and sent without a user
		// attribute.
		if (database.getUserId() != null) {	
			xmlSerializer.addAttribute(ACK_ATTR_USER, database.getUserId());
		} else {
			System.out.println("Usuario nulo en AckSyncWebService");
		}
		if (database.getUserName() != null) {	
			xmlSerializer.addAttribute(ACK_ATTR_USERNAME, database.getUserName());
		}						
		if (database.getCulture() != null) {	
			xmlSerializer.addAttribute(ACK_ATTR_CULTURE, database.getCulture());
		}
		// The platform attribute is written on every ack regardless of database contents.
		xmlSerializer.addAttribute(ACK_ATTR_PLATFORM, ACK_ATTR_PLATFORM_ANDROID);
		
		xmlSerializer.closeNode();

		xmlSerializer.endDocument();
	}
}

/*
 * Fetches the server time with a single GET to the configured URL and turns every outcome into a
 * TimestampSyncResult instead of throwing. getTimestamp checks the status, unwraps a gzip body,
 * logs it when debug is on, parses it as XML and reads the root element's text as a long. Any
 * exception becomes an error result carrying its message. Whenever a response was received, its
 * entity is consumed, so the HttpClient connection is released.
 */
package com.zenmeren.mdf.sync.timestamp;

import android.net.http.AndroidHttpClient;

import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.NetworkUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.w3c.dom.Element;

/**
 * Asks the server for its current time, the value every local created, modified and deleted
 * stamp is kept below before changes are exchanged. Answer: {@code <timestamp>1700000000000</timestamp>}.
 */
public class TimestampSyncWebService {

	private static final String NODE_TIMESTAMP = "timestamp";

	private HttpClient client;
	private String timestampServiceUrl;
	/**
	 * When true, the raw response body is logged as UTF-8 text before parsing.
	 */
	private boolean debug;

	public TimestampSyncWebService(HttpClient client, String url) {
		this.client = client;
		this.timestampServiceUrl = url;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public TimestampSyncResult getTimestamp() {
		HttpResponse response = null;
		try {
			HttpGet get = new HttpGet(timestampServiceUrl);
			// Adds the gzip Accept-Encoding header; the server may still answer uncompressed,
			// which the Content-Encoding check below handles.
			AndroidHttpClient.modifyRequestToAcceptGzipResponse(get);
			response = client.execute(get);

			// Any status other than 200 is reported with its code and the body is not parsed; the
			// finally block still consumes it.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return TimestampSyncResult.errorResultWithMessage("Error al acceder al servidor: " + response.getStatusLine().getStatusCode());
			}

			InputStream is;
			Header contentEncodingHeader = response.getFirstHeader("Content-Encoding");
			// Only a gzip Content-Encoding is unwrapped; a missing header or any other value is
			// read as it arrives.
			if (contentEncodingHeader != null && contentEncodingHeader.getValue().equalsIgnoreCase("gzip")) {
				is = AndroidHttpClient.getUngzippedContent(response.getEntity());
			} else {
				is = response.getEntity().getContent();
			}
			// The body is read fully into memory so the same bytes can be both logged and parsed.
			byte[] content = IOUtils.getByteArray(is);
			if (debug) {
				LogUtils.d("TimestampSyncWebService --> " + new String(content, "UTF-8"));
			}

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(content)).getDocumentElement();
			// A well-formed document with another root, such as <error>, gives an error result
			// that names that root.
			if (!NODE_TIMESTAMP.equals(root.getNodeName())) {
				return TimestampSyncResult.errorResultWithMessage("Respuesta inesperada: " + root.getNodeName());
			}
			// Whitespace is trimmed first, so root text " 1700000000000\n" parses to
			// 1700000000000. Text that is not a long throws NumberFormatException, which the catch
			// below turns into an error result.
			return TimestampSyncResult.successResultWithTimestamp(Long.parseLong(root.getTextContent().trim()));
		} catch (Exception ex) {
			LogUtils.e(ex);
			return TimestampSyncResult.errorResultWithMessage(ex.getMessage());
		} finally {
			// response stays null when execute itself throws, and then there is nothing to
			// consume.
			if (response != null) {
				NetworkUtils.consumeEntity(response.getEntity());
			}
		}
	}
}

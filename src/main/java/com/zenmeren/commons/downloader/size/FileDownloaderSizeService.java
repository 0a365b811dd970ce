/*
 * Asks a remote service for the byte sizes of a list of download items and reports the outcome to
 * a listener. calculateSize writes the items' remote paths into an XML request and POSTs it. It
 * then hands the reply to FileDownloaderSizeResponseParser, sums the returned sizes and maps each
 * URL back to its item. Results arrive only through the listener's success or error callback, so
 * the listener must be set before calculateSize is called.
 */
package com.zenmeren.commons.downloader.size;

import android.net.http.AndroidHttpClient;

import com.zenmeren.commons.downloader.FileDownloadItem;
import com.zenmeren.commons.utils.HttpClientBuilderManager;
import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.xml.SimpleXMLSerializer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class FileDownloaderSizeService {

	private static final String NODE_ITEM = "item";
	private static final String NODE_REQUEST = "request";
	private static final String ATTR_ITEM_URL = "url";

	private String serviceUrl;

	/**
	 * Holds the list from the latest calculateSize call; it supplies both the request body and the
	 * URL-to-item lookup.
	 */
	private ArrayList<FileDownloadItem> downloadItems;

	private IFileDownloaderSizeServiceListener listener;

	private boolean debug;

	public FileDownloaderSizeService(String serviceUrl) {
		downloadItems = new ArrayList<FileDownloadItem>();
		this.serviceUrl = serviceUrl;
	}

	public FileDownloaderSizeService(String serviceUrl, IFileDownloaderSizeServiceListener listener) {
		downloadItems = new ArrayList<FileDownloadItem>();
		this.serviceUrl = serviceUrl;
		this.listener = listener;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	public IFileDownloaderSizeServiceListener getListener() {
		return listener;
	}

	public void setListener(IFileDownloaderSizeServiceListener listener) {
		this.listener = listener;
	}

	public void calculateSize(ArrayList<FileDownloadItem> downloadItems) {
		this.downloadItems = downloadItems;
		HttpClient client = HttpClientBuilderManager.buildHttpClient();
		HttpPost request = new HttpPost(serviceUrl);

		HttpResponse response = null;
		try {
			StringWriter writer = new StringWriter();
			createRequestXML(writer);
			StringEntity entity = new StringEntity(writer.toString(), "UTF-8");
			request.setEntity(entity);
			// Advertises gzip support; the reply is unzipped below only when the server actually
			// sends a gzip Content-Encoding.
			AndroidHttpClient.modifyRequestToAcceptGzipResponse(request);
			response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				Header contentEncoding = response.getFirstHeader("Content-Encoding");
				InputStream inputStream;
				if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					inputStream = AndroidHttpClient.getUngzippedContent(response.getEntity());
				} else {
					inputStream = response.getEntity().getContent();
				}
				if (debug) {
					// Buffer the response so it can be logged and still parsed.
					byte[] inputStreamBytes = IOUtils.getByteArray(inputStream);
					LogUtils.d(new String(inputStreamBytes));
					inputStream = new ByteArrayInputStream(inputStreamBytes);
				}
				FileDownloaderSizeResponseParserResult result = new FileDownloaderSizeResponseParser().parseResponse(inputStream);
				// For example, reply sizes of 100 and 250 give a totalSize of 350, with each size
				// keyed by the item whose URL it matched.
				long totalSize = 0;
				Map<FileDownloadItem, Object> downloadItemSizesMap = new HashMap<FileDownloadItem, Object>();
				if (result.isSuccess()) {
					Set<Entry<String, Long>> entrySet = result.getSizesMap().entrySet();
					Iterator<Entry<String, Long>> entryIterator = entrySet.iterator();
					while (entryIterator.hasNext()) {
						Entry<String, Long> entry = entryIterator.next();
						totalSize += entry.getValue();
						// A URL that matches no item's remote path is stored under a null key, so
						// several unmatched URLs collapse into one entry.
						downloadItemSizesMap.put(getFileDownloadItemForUrl(entry.getKey()), entry.getValue());
					}
					listener.successCalculatingSizes(this, totalSize, downloadItemSizesMap);
				} else {
					listener.errorCalculatingSizes(this, result.getErrorMessage(), downloadItems);
				}
			} else {
				// Any status other than 200 is reported with a null message, and the body is never
				// parsed.
				listener.errorCalculatingSizes(this, null, downloadItems);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Network and serialisation exceptions end up here and are reported with the
			// exception's message and the full requested list.
			listener.errorCalculatingSizes(this, e.getMessage(), downloadItems);
		} finally {
			if (response != null) {
				// Consuming the entity frees the connection whether the call succeeded, failed or
				// threw.
				NetworkUtils.consumeEntity(response.getEntity());
			}
		}
	}

	/**
	 * A linear scan that returns the first item whose remote path equals the URL exactly, or null
	 * when none does.
	 */
	private FileDownloadItem getFileDownloadItemForUrl(String url) {
		for (FileDownloadItem item : downloadItems) {
			if (item.getRemotePath().equals(url)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Writes a request element with one item child per download item, each carrying its url
	 * attribute, in list order; an empty list gives a request with no items.
	 */
	private void createRequestXML(StringWriter writer) {
		SimpleXMLSerializer serializer = new SimpleXMLSerializer(writer);
		serializer.startDocument("UTF-8");

		serializer.startNode(NODE_REQUEST);
		for (FileDownloadItem item : downloadItems) {
			serializer.startNode(NODE_ITEM);
			serializer.addAttribute(ATTR_ITEM_URL, item.getRemotePath());
			serializer.closeNode();
		}
		serializer.closeNode();

		serializer.endDocument();
	}
}

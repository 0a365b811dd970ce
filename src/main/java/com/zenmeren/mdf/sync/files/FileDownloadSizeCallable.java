/*
 * Sums the expected sizes of a list of download items. Each size comes from the Content-Length of
 * a HEAD request, or from a plain URL connection when that gives nothing. An item whose size
 * cannot be found adds 0, and an exception on one item is logged without stopping the sum.
 */
package com.zenmeren.mdf.sync.files;

import com.zenmeren.commons.utils.HttpClientBuilderManager;
import com.zenmeren.commons.utils.LogUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;

public class FileDownloadSizeCallable implements Callable<Long> {

	private ArrayList<FileDownloadItem> fileDownloadItems;
	
	public FileDownloadSizeCallable(ArrayList<FileDownloadItem> fileDownloadItems) {
		this.fileDownloadItems = fileDownloadItems;
	}

	@Override
	public Long call() throws Exception {
		long totalSize = 0;
        // One client serves every HEAD request of the batch.
        HttpClient httpClient = HttpClientBuilderManager.buildHttpClient();

		for (FileDownloadItem item : fileDownloadItems) {
			try {
				long contentSize = 0;
				Long sizeCalculated = getContentLengthWithHeader(httpClient, item);
				if (sizeCalculated != null) {
					contentSize = sizeCalculated;
				} else {
					Long calculatedSizeWithConnection = getContentLengthWithConnection(item);
					if (calculatedSizeWithConnection != null) {
						contentSize = calculatedSizeWithConnection;
					}
				}
				totalSize += contentSize;
			} catch (Exception e) {
				LogUtils.e(e);
			}
		}

        return totalSize;
    }

	private Long getContentLengthWithHeader(HttpClient client, FileDownloadItem item) throws Exception {
		HttpHead httpHead = new HttpHead(item.getRemotePath());
		HttpResponse httpResponse = client.execute(httpHead);
		// Integer division accepts any 2xx status, e.g. 204 / 100 = 2 passes, while 304 / 100 = 3
		// returns null and moves on to the connection fallback.
		if (httpResponse.getStatusLine().getStatusCode() / 100 != 2) {
			return null;
		}
		Header contentLength = httpResponse.getFirstHeader("Content-Length");
		if (contentLength == null) {
			return null;
		} else {
			// A non-numeric value makes parseLong throw; the loop in call catches it, so that item
			// adds 0 and the fallback is not tried.
			return Long.parseLong(contentLength.getValue());
		}
	}

	private Long getContentLengthWithConnection(FileDownloadItem item) throws Exception {
		URL url = new URL(item.getRemotePath());
        URLConnection ucon = null;
        try {
            ucon = url.openConnection();
            ucon.connect();
            // Non-HTTP connections skip the status check; HTTP ones use the same 2xx rule as the
            // HEAD path.
            if (ucon instanceof HttpURLConnection && ((HttpURLConnection) ucon).getResponseCode() / 100 != 2) {
                return null;
            }
            // getContentLength returns -1 when the length is unknown; the item then adds nothing.
            long length = ucon.getContentLength();
            return length < 0 ? null : Long.valueOf(length);
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        } finally {
            // Disconnects the HTTP connection whether or not a length was found.
            if (ucon instanceof HttpURLConnection) {
                ((HttpURLConnection) ucon).disconnect();
            }
        }
	}

}

/*
 * Downloads one FileDownloadItem over HTTP GET to its local path and, on success, stores that path
 * in the record's local-file column. Progress and the outcome go to the optional
 * IFileDownloadItemListener while bytes are copied. The returned value is the number of bytes
 * written, or null when the status is not 200, the old file cannot be deleted, the record save
 * fails, or an exception is caught. Those failure paths report downloadItemFinishedWithError
 * before returning.
 */
package com.zenmeren.mdf.sync.files;

import android.net.http.AndroidHttpClient;

import com.zenmeren.commons.utils.HttpClientBuilderManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class DownloadFileCallable implements Callable<Long> {

    private IFileDownloadItemListener downloadListener;
    private FileDownloadItem downloadItem;

    public DownloadFileCallable(FileDownloadItem downloadItem, IFileDownloadItemListener downloadListener) {
        this.downloadListener = downloadListener;
        this.downloadItem = downloadItem;
    }

    @Override
    public Long call() throws Exception {
        try {
            // Set below from the entity's Content-Length, which is negative when the server sends
            // no length; that value is passed as is to the progress callbacks.
            long totalSize = 0;
            if (downloadListener != null) {
                downloadListener.downloadItemStarted(downloadItem);
            }
            HttpClient httpClient = HttpClientBuilderManager.buildHttpClient();
            HttpGet request = new HttpGet(downloadItem.getRemotePath());
            // Requests a gzip body; the Content-Encoding check below decides whether the stream
            // must be unzipped.
            AndroidHttpClient.modifyRequestToAcceptGzipResponse(request);
            HttpResponse response = httpClient.execute(request);

            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                Header contentEncoding = response.getFirstHeader("Content-Encoding");
                InputStream instream = null;
                if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                    instream = AndroidHttpClient.getUngzippedContent(response.getEntity());
                } else {
                    instream = response.getEntity().getContent();
                }
                totalSize = response.getEntity().getContentLength();

                FileOutputStream output = null;
                try {
                    File file = new File(downloadItem.getLocalPath());
                    // A stale file is removed before writing. If the delete fails, an error is
                    // reported and the download stops.
                    if (file.exists()) {
                        boolean fileDeletedSuccess = file.delete();
                        if (!fileDeletedSuccess) {
                            if (downloadListener != null) {
                                downloadListener.downloadItemFinishedWithError(downloadItem, "Error inesperado al eliminar el fichero anterior");
                            }
                            return null;
                        }
                    }
                    // FileOutputStream creates the file and throws if it cannot, e.g. when the
                    // parent directory is missing; the outer catch then reports the error.
                    output = new FileOutputStream(downloadItem.getLocalPath());
                    byte[] buffer = new byte[1024];
                    long totalBytesDone = 0;
                    int count;
                    // read returns -1 at the end of the stream. Each chunk of at most 1024 bytes
                    // triggers a progress callback with the running total, e.g. a 2500-byte body
                    // gives callbacks at 1024, 2048 and 2500.
                    while ((count = instream.read(buffer)) > 0) {
                        output.write(buffer, 0, count);
                        totalBytesDone += count;
                        if (downloadListener != null) {
                            downloadListener.downloadItemProcessChanged(downloadItem, totalBytesDone, totalSize);
                        }
                    }
                    // The item counts as done only when the record save succeeds; when it fails,
                    // the written file is kept but the item is reported as failed.
                    if (downloadItem.setRecordLocalFileValueAndSave(downloadItem.getLocalPath()).isSuccess()) {
                        if (downloadListener != null) {
                            downloadListener.downloadItemFinished(downloadItem);
                        }
                        return totalBytesDone;
                    }
                    if (downloadListener != null) {
                        downloadListener.downloadItemFinishedWithError(downloadItem, "Error inesperado al guardar el registro");
                    }
                    return null;
                } catch (Exception e) {
                    // The partial file is deleted only when the output stream was opened; the
                    // exception is rethrown to the outer catch, which logs it and reports the item
                    // as failed.
                    if (output != null) {
                        new File(downloadItem.getLocalPath()).delete();
                    }
                    throw e;
                } finally {
                    // The nested finally closes the input stream even when closing the output
                    // throws.
                    try {
                        if (output != null) {
                            output.close();
                        }
                    } finally {
                        instream.close();
                    }
                }
            } else {
                // Any status other than exactly 200 ends here: the body is drained, the client's
                // connections are shut down, and the status line text becomes the error message.
                NetworkUtils.consumeEntity(response.getEntity());
                httpClient.getConnectionManager().shutdown();
                if (downloadListener != null) {
                    downloadListener.downloadItemFinishedWithError(downloadItem, response.getStatusLine().toString());
                }
            }
            return null;
        } catch (Exception e) {
            LogUtils.e(e);
            if (downloadListener != null) {
                downloadListener.downloadItemFinishedWithError(downloadItem, "Error inesperado en la descarga");
            }
        }
        return null;
    }
}

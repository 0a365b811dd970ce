/*
 * Runs one download: an HTTP GET streams the remote path into the item's temp file in 8192-byte
 * chunks, reporting cumulative bytes after each chunk. The item's checksum then decides whether
 * the temp file is discarded or moved onto the local file. Any exception, including interruption
 * between chunks, deletes the temp file and reports the exception message as the error. Once a
 * response exists, its entity is consumed on every exit.
 */
package com.zenmeren.commons.downloader;

import com.zenmeren.commons.utils.FileUtils;
import com.zenmeren.commons.utils.HttpClientBuilderManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * Descarga un FileDownloadItem: baja la URL al fichero temporal informando del progreso, comprueba
 * el checksum si se conoce y mueve el temporal al fichero local final. Cada ejecución termina con
 * un único aviso al listener: downloadItemFinished, downloadItemFinishedWithChecksumError o
 * downloadItemFinishedWithError (también si se interrumpe el hilo).
 *
 * @return true si el fichero ha quedado descargado
 */
public class DownloadFileCallable implements Callable<Boolean> {

	private static final int BUFFER_SIZE = 8192;

	private final FileDownloadItem downloadItem;
	private final AbstractFileDownloadItemListener listener;

	public DownloadFileCallable(FileDownloadItem downloadItem, AbstractFileDownloadItemListener listener) {
		this.downloadItem = downloadItem;
		this.listener = listener;
	}

	@Override
	public Boolean call() {
		HttpResponse response = null;
		File tempFile = downloadItem.getTempFile();
		try {
			HttpClient httpClient = HttpClientBuilderManager.buildHttpClient();
			response = httpClient.execute(new HttpGet(downloadItem.getRemotePath()));
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				listener.downloadItemFinishedWithError(downloadItem, response.getStatusLine().toString());
				return false;
			}

			HttpEntity entity = response.getEntity();
			long contentLength = entity.getContentLength();
			// Content-Length is -1 when the server omits it, and then the item's known size is
			// used, which may itself be null; for example, a response without Content-Length for
			// an item with no set size reports totalSize as null.
			Long totalSize = contentLength >= 0 ? Long.valueOf(contentLength) : downloadItem.getSize();

			if (tempFile.getParentFile() != null) {
				tempFile.getParentFile().mkdirs();
			}
			InputStream in = entity.getContent();
			OutputStream out = new FileOutputStream(tempFile);
			try {
				byte[] buffer = new byte[BUFFER_SIZE];
				long bytesDownloaded = 0;
				int read;
				while ((read = in.read(buffer)) != -1) {
					// Interruption is checked once per chunk read; throwing here leads to the
					// catch below, which deletes the partial temp file.
					if (Thread.currentThread().isInterrupted()) {
						throw new InterruptedException("Descarga cancelada");
					}
					out.write(buffer, 0, read);
					bytesDownloaded += read;
					listener.downloadItemProcessChanged(downloadItem, bytesDownloaded, totalSize);
				}
			} finally {
				out.close();
				in.close();
			}

			// hasChecksum returns true when no checksum is known, so only a mismatch or an
			// unreadable file takes this branch.
			if (!downloadItem.hasChecksum(tempFile)) {
				tempFile.delete();
				listener.downloadItemFinishedWithChecksumError(downloadItem);
				return false;
			}

			moveToLocalFile(tempFile, downloadItem.getLocalFile());
			listener.downloadItemFinished(downloadItem);
			return true;
		} catch (Exception e) {
			LogUtils.e(e);
			tempFile.delete();
			listener.downloadItemFinishedWithError(downloadItem, e.getMessage());
			return false;
		} finally {
			// This also covers the non-200 return, where the body is never read.
			if (response != null) {
				NetworkUtils.consumeEntity(response.getEntity());
			}
		}
	}

	/**
	 * A copy failure throws IOException back into call(), whose catch deletes the temp file and
	 * reports an error.
	 */
	private void moveToLocalFile(File tempFile, File localFile) throws java.io.IOException {
		if (localFile.getParentFile() != null) {
			localFile.getParentFile().mkdirs();
		}
		// The existing local file is removed first, so the rename or the copy below replaces it.
		if (localFile.exists()) {
			localFile.delete();
		}
		if (!tempFile.renameTo(localFile)) {
			// Otro sistema de ficheros: se copia y se borra el temporal
			FileUtils.copyFile(tempFile, localFile);
			tempFile.delete();
		}
	}
}

package com.zenmeren.commons.downloader;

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

/**
 * Clase que permite calcular el tamaño total de un conjunto de ficheros para saber el tamaño total en bytes que hay que descargar
 *
 */
public class FileDownloadSizeCallable implements Callable<Long> {
	private ArrayList<FileDownloadItem> fileDownloadItems;
	
	/**
	 * Calculo del tamaño de los ficheros en otro o varios hilos de ejecucion
	 * @param fileDownloadItems Lista de ficheros para calcular su tamaño total
	 */
	public FileDownloadSizeCallable(ArrayList<FileDownloadItem> fileDownloadItems){
		this.fileDownloadItems = fileDownloadItems;
	}
	
	/**
	 * Items whose size cannot be determined, or whose lookup throws, add nothing. The total is
	 * then a lower bound.
	 */
	public Long call() throws Exception {
		HttpClient httpClient = HttpClientBuilderManager.buildHttpClient();
		
		long size = 0;
		
		for (FileDownloadItem item: this.fileDownloadItems){
			try {
				Long itemSize = null;
				
				// A size that is already known on the item takes precedence, and no request is
				// made for it.
				if (item.getSize() != null){
					itemSize = item.getSize();
				}else {
					// Obtiene el tamaño del recurso a través de la cabecera Content-Length
					itemSize = getContentLengthWithHeader(httpClient, item);
					
					// Si no se obtuvo el tamaño, es porque no se contaba con cabecera Content-Length, se obtiene el tamaño de otra forma
					if (itemSize == null)
						itemSize = getContentLengthWithConnection(item);
				}
				
				if (itemSize != null) 
					size += itemSize;
			} catch(Exception e ) {
				LogUtils.e(e);
			}
		}
		
		return size;
	}

	private Long getContentLengthWithHeader(HttpClient httpClient, FileDownloadItem item) throws Exception {
		HttpHead headMethod = new HttpHead(item.getRemotePath());
		
		HttpResponse response = httpClient.execute(headMethod);
		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode < 200 || statusCode >= 300)
			return null;
		// A Content-Length value that is not numeric throws here; call() catches it and skips the
		// item.
		Header contentLength = response.getFirstHeader("Content-Length");
		if (contentLength == null)
			return null;
		else
			return Long.parseLong(contentLength.getValue());
	}
	
	private Long getContentLengthWithConnection(FileDownloadItem item) throws Exception {
		URL url = new URL(item.getRemotePath());

		URLConnection urlConnection = null;
		try {
			urlConnection = url.openConnection();
			urlConnection.connect();
			if (urlConnection instanceof HttpURLConnection && ((HttpURLConnection) urlConnection).getResponseCode() / 100 != 2)
				return null;
			
			// URLConnection.getContentLength returns -1 when the length is unknown; in that case
			// null is returned so the item adds nothing.
			long length = urlConnection.getContentLength();
			return length < 0 ? null : Long.valueOf(length);
		} catch(Exception e){
			LogUtils.e(e);
			return null;
		}catch (Throwable t) {
			throw t;
		} finally {
			if (urlConnection instanceof HttpURLConnection)
				((HttpURLConnection) urlConnection).disconnect();
		}
	}	
}

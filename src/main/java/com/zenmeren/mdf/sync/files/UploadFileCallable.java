/*
 * Uploads one local file as a multipart POST that also names the record and column the server
 * should update, then stores the returned remote path on the item. call() sends the request, reads
 * the plain or gzip reply body, and returns that body only after the item saves it. Every failure
 * path reports to the optional listener and returns null instead of throwing. The inner entity
 * class wraps the output stream so each write reports cumulative bytes against totalSize, which
 * call() sets from the file length before sending.
 */
package com.zenmeren.mdf.sync.files;

import android.net.http.AndroidHttpClient;

import com.zenmeren.commons.utils.HttpClientBuilderManager;
import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.mdf.DatabaseColumn;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class UploadFileCallable implements Callable<String>{

	private String uploadServiceUrl;
	private FileUploadItem uploadItem;
	private IFileUploadItemListener uploadListener;

	/**
	 * Progress total, taken from the file length alone. The counted bytes also include multipart
	 * boundaries, headers and the text parts, so for a 1000-byte file the reported transferred
	 * count ends above 1000.
	 */
	private Long totalSize = (long) 0;

	/**
	 * Sent to the server as the "checkrecordexistence" part, with the value "true" or "false".
	 */
	private boolean checkRecordExistence;

	public UploadFileCallable(String uploadServiceUrl, FileUploadItem uploadItem, 
			IFileUploadItemListener uploadListener, boolean checkRecordExistence)
	{
		this.uploadServiceUrl = uploadServiceUrl;
		this.uploadListener = uploadListener;
		this.uploadItem = uploadItem;
		this.checkRecordExistence = checkRecordExistence;
	}

	@Override
	public String call() throws Exception {
		try{
			if (uploadListener != null){
				uploadListener.uploadItemStarted(uploadItem);
			}
			
			HttpPost httpPost = new HttpPost(uploadServiceUrl);

			// Asks the server for a gzip reply, so the Content-Encoding check below must handle
			// both compressed and plain bodies.
			AndroidHttpClient.modifyRequestToAcceptGzipResponse(httpPost);
			File file = new File(uploadItem.getLocalFilePath());
			// This must be set before execute, because the counting stream reads it while the
			// entity is written.
			totalSize = file.length();
			CustomMultipartEntity mpEntity = new CustomMultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			mpEntity.addPart("file", new FileBody(file));
			// Id del registre i la taula on es guardar el path del fitxer
			for (DatabaseColumn pkColumn : uploadItem.getRecord().getTable().getPrimaryKeysColumns()) {
				// Each primary key column adds one idfields part and one idvalues part in the same
				// loop order, so the server can pair them by position; a two-column key gives
				// idfields A, idvalues 1, idfields B, idvalues 2.
				mpEntity.addPart("idfields", new StringBody(pkColumn.getPropertyName()));			
				mpEntity.addPart("idvalues", new StringBody(uploadItem.getRecord().getStringValue(pkColumn)));
			}
			mpEntity.addPart("tablename", new StringBody(uploadItem.getRecord().getTable().getName()));
			// Camp que guarda el path del fitxer
			mpEntity.addPart("pathfield", new StringBody(uploadItem.getColumn().getPropertyName()));
			// Indiquem si hem de comprovar o no si el registre existeix
			mpEntity.addPart("checkrecordexistence", new StringBody(checkRecordExistence? "true" : "false"));

			for (DatabaseColumn pkColumn : uploadItem.getRecord().getTable().getPrimaryKeysColumns()) {
				LogUtils.d("idfields " + pkColumn.getPropertyName());
				LogUtils.d("idvalues " + uploadItem.getRecord().getStringValue(pkColumn));
			}
			LogUtils.d("tablename " + uploadItem.getRecord().getTable().getName());
			LogUtils.d("pathfield " + uploadItem.getColumn().getPropertyName());
			LogUtils.d("checkrecordexistence " + (checkRecordExistence? "true" : "false"));

			httpPost.setEntity(mpEntity);

			HttpClient httpClient = HttpClientBuilderManager.buildHttpClient();
			// Blocks while the whole entity is written, and progress callbacks fire from inside
			// this call on the current thread; network errors land in the catch below.
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK)
			{
				byte[] byteArray = null;
				Header contentEncoding = response.getFirstHeader("Content-Encoding");
				if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {				
					byteArray = IOUtils.getByteArray(AndroidHttpClient.getUngzippedContent(response.getEntity()));
				} else {
					byteArray = IOUtils.getByteArray(response.getEntity().getContent());
				}

				// A null body is treated as a failure with a fixed message rather than passed on
				// as text.
				if (byteArray == null)
				{
					if (uploadListener != null){
						uploadListener.uploadItemFinishedWithError(uploadItem, "Error inesperado al obtener la ruta remota");
					}
					return null;
				}

				// Decodes with the platform default charset, since no charset is given.
				String responseText = new String(byteArray);

				// An empty body or the literal text ERROR counts as failure, and that text itself
				// becomes the listener's error message.
				if (responseText.length() == 0 || responseText.equals("ERROR")){
					if (uploadListener != null){
						uploadListener.uploadItemFinishedWithError(uploadItem, responseText);
					}
					return null;
				}

				// The remote path is saved on the item first; only a successful save is reported
				// as finished and returned to the caller.
				if (uploadItem.setRemoteUrlValueAndSave(responseText).isSuccess()){
					if (uploadListener != null){
						uploadListener.uploadItemFinished(uploadItem);
					}
					return responseText;
				}
				else{
					if (uploadListener != null){
						uploadListener.uploadItemFinishedWithError(uploadItem, "Error al modificar el registro");
					}
					return null;
				}		
			}
			else{
				// On a non-200 status the body is drained and the client's connection manager is
				// shut down; the status line becomes the error message.
				NetworkUtils.consumeEntity(response.getEntity());
				httpClient.getConnectionManager().shutdown();
				if (uploadListener != null){
					uploadListener.uploadItemFinishedWithError(uploadItem, response.getStatusLine().toString());
				}
				return null;
			}			

		}catch(Exception e){ 
			// Any exception, including one thrown by a listener callback inside the try, ends here
			// as a generic upload error with a null result.
			LogUtils.e(e);
			if (uploadListener != null){
				uploadListener.uploadItemFinishedWithError(uploadItem, "Error inesperado en la subida");
			}
			return null;
		}		
	}

	/**
	 * Changes only how the entity is written, so that progress can be counted; parts are added
	 * exactly as in MultipartEntity.
	 */
	class CustomMultipartEntity extends MultipartEntity {

		public CustomMultipartEntity() {
			super();
		}

		public CustomMultipartEntity(HttpMultipartMode mode, String boundary,
				Charset charset) {
			super(mode, boundary, charset);
		}

		public CustomMultipartEntity(HttpMultipartMode mode) {
			super(mode);
		}

		@Override
		public void writeTo(OutputStream outstream) throws IOException {
			// Every byte the parent writes passes through the counting wrapper before reaching the
			// real stream.
			super.writeTo(new CountingOutputStream(outstream));
		}

		public class CountingOutputStream extends FilterOutputStream {

			/**
			 * The count lives in this wrapper, and a new wrapper is made on each writeTo, so
			 * writing the entity again restarts the count from zero.
			 */
			private long transferred = 0;

			public CountingOutputStream(final OutputStream out) {
				super(out);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				// The count is added after the delegate write succeeds, so a failed write is not
				// counted.
				this.transferred += len;
				if (uploadListener != null) {
					uploadListener.uploadItemProcessChanged(uploadItem, transferred, totalSize);
				}
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				this.transferred++;
				if (uploadListener != null) {
					uploadListener.uploadItemProcessChanged(uploadItem, transferred, totalSize);
				}
			}
		}
	}

}

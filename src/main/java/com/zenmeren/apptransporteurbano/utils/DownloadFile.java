package com.zenmeren.apptransporteurbano.utils;

import android.os.AsyncTask;

import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.MDFFileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the voice message of a guided-route step into StaticResources.AUDIO_FILES_PATH, named
 * by MDFFileManager after its url, which is where the guided route looks for it before streaming
 * it. A file already there is not downloaded again. The file is written under a temporary name and
 * renamed when complete, so a half-downloaded file is never played. The result is the local path,
 * or null when the download failed.
 */
public class DownloadFile extends AsyncTask<String, Void, String> {

	private static final String TEMP_SUFFIX = ".part";
	private static final int TIMEOUT_MS = 30000;

	@Override
	protected String doInBackground(String... urls) {
		if (urls == null || urls.length == 0 || StringUtils.isEmpty(urls[0])) {
			return null;
		}
		String url = urls[0];
		File directory = new File(StaticResources.AUDIO_FILES_PATH);
		File destination = new File(directory, MDFFileManager.getInstance().getFileNameForMDFUrl(url));
		if (destination.exists() && destination.length() > 0) {
			return destination.getAbsolutePath();
		}
		if (!directory.exists() && !directory.mkdirs()) {
			LogUtils.d("DownloadFile - No se puede crear " + directory.getAbsolutePath());
			return null;
		}

		File temp = new File(directory, destination.getName() + TEMP_SUFFIX);
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				LogUtils.d("DownloadFile - HTTP " + status + " descargando " + url);
				return null;
			}
			in = connection.getInputStream();
			out = new FileOutputStream(temp);
			IOUtils.copyStream(in, out);
			out.close();
			out = null;
			if (!temp.renameTo(destination)) {
				LogUtils.d("DownloadFile - No se puede guardar " + destination.getAbsolutePath());
				return null;
			}
			LogUtils.d("DownloadFile - Descargado " + url);
			return destination.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.d("DownloadFile - Error descargando " + url);
			return null;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
			if (connection != null) {
				connection.disconnect();
			}
			if (temp.exists()) {
				temp.delete();
			}
		}
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				// Nada que hacer
			}
		}
	}
}

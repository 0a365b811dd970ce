package com.zenmeren.commons.downloader.size;

import com.zenmeren.commons.downloader.FileDownloadItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Receptor del resultado de FileDownloaderSizeService.
 */
public interface IFileDownloaderSizeServiceListener {

	/**
	 * @param totalSize suma de los tamaños, en bytes
	 * @param sizes     tamaño de cada fichero
	 */
	void successCalculatingSizes(FileDownloaderSizeService service, long totalSize, HashMap<FileDownloadItem, Long> sizes);

	void errorCalculatingSizes(FileDownloaderSizeService service, String errorMessage, ArrayList<FileDownloadItem> items);

	/**
	 * Forma en la que avisa FileDownloaderSizeService (los valores del mapa son los tamaños, como
	 * Long): los pasa a successCalculatingSizes con el mapa tipado.
	 */
	default void successCalculatingSizes(FileDownloaderSizeService service, long totalSize, Map<FileDownloadItem, ?> sizes) {
		HashMap<FileDownloadItem, Long> typedSizes = new HashMap<FileDownloadItem, Long>();
		for (Map.Entry<FileDownloadItem, ?> entry : sizes.entrySet()) {
			typedSizes.put(entry.getKey(), (Long) entry.getValue());
		}
		successCalculatingSizes(service, totalSize, typedSizes);
	}
}

package com.zenmeren.commons.downloader;

/**
 * Receptor del progreso de un FileDownloadManager. Los avisos pueden llegar desde hilos de
 * descarga, no desde el hilo de la interfaz.
 */
public interface IFileDownloadManagerListener {

	void downloadStarted(int numDownloads);

	void downloadFinished();

	/**
	 * Bytes descargados entre todos los ficheros, frente al tamaño total calculado al empezar
	 */
	void downloadProgressChanged(long bytesDownloaded, long totalSize);

	/**
	 * Número de ficheros descargados hasta ahora
	 */
	void downloadProcessChanged(int numItemsDownloaded);

	void downloadFinishedWithNumErrors(int numErrors);

	void downloadStopped();

	void downloadError(String errorMessage);

	void downloadItemSuccess(FileDownloadItem downloadedItem);

	void downloadItemError(FileDownloadItem failedItem);
}

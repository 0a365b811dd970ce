package com.zenmeren.commons.downloader;

/**
 * Receptor del resultado de la descarga de cada FileDownloadItem (ver DownloadFileCallable).
 */
public abstract class AbstractFileDownloadItemListener {

	public abstract void downloadItemFinished(FileDownloadItem fileDownloadItem);

	public abstract void downloadItemFinishedWithError(FileDownloadItem fileDownloadItem, String errorMessage);

	public abstract void downloadItemFinishedWithChecksumError(FileDownloadItem fileDownloadItem);

	/**
	 * @param totalSize tamaño total del fichero, o null si el servidor no lo indica
	 */
	public abstract void downloadItemProcessChanged(FileDownloadItem fileDownloadItem, Long bytesDownloaded, Long totalSize);
}

/*
 * Callbacks for a single file download: its start, byte progress as processed and total counts,
 * and the finish as success, as an error with a message, or as a checksum error.
 */
package com.zenmeren.mdf.sync.files;

/**
 * Receives the progress of one DownloadFileCallable.
 */
public interface IFileDownloadItemListener {

	void downloadItemStarted(FileDownloadItem downloadItem);

	void downloadItemFinished(FileDownloadItem downloadItem);

	void downloadItemFinishedWithError(FileDownloadItem downloadItem, String error);

	void downloadItemFinishedWithChecksumError(FileDownloadItem downloadItem);

	void downloadItemProcessChanged(FileDownloadItem downloadItem, Long processedBytes, Long totalBytes);
}

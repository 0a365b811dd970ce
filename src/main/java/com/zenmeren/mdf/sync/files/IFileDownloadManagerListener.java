/*
 * Callbacks for a whole download run: the start with the number of downloads, progress as an
 * element index or as bytes, per-item success or error, a run-level error message, and the end,
 * with or without an error count.
 */
package com.zenmeren.mdf.sync.files;

/**
 * Receives the progress of a FileDownloadManager run.
 */
public interface IFileDownloadManagerListener {

	void downloadStarted(int numDownloads);

	void downloadStopped();

	void downloadProcessChanged(int currentElement);

	void downloadProcessChanged(long processInBytes, long totalInBytes);

	void downloadItemSuccess(FileDownloadItem downloadItem);

	void downloadItemError(FileDownloadItem downloadItem);

	void downloadError(String error);

	void downloadFinished();

	void downloadFinishedWithNumErrors(int numErrors);
}

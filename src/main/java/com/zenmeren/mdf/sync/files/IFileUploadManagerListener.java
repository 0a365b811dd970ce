/*
 * Callbacks for a whole upload run: the start with the item count, progress as an element index or
 * as bytes, and per-item success or error. Unlike the download listener, it has no run-level error
 * message, only the error count at the end.
 */
package com.zenmeren.mdf.sync.files;

/**
 * Receives the progress of a FileUploadManager run.
 */
public interface IFileUploadManagerListener {

	void uploadStarted(int numUploads);

	void uploadStopped();

	void uploadProcessChanged(int currentElement);

	void uploadProcessChanged(long processInBytes, long totalInBytes);

	void uploadItemSuccess(FileUploadItem uploadItem);

	void uploadItemError(FileUploadItem uploadItem);

	void uploadFinished();

	void uploadFinishedWithNumErrors(int numErrors);
}

/*
 * Callbacks for a single file upload: its start, byte progress as processed and total counts, and
 * the finish as success, as an error with a message, or as a checksum error.
 */
package com.zenmeren.mdf.sync.files;

/**
 * Receives the progress of one UploadFileCallable.
 */
public interface IFileUploadItemListener {

	void uploadItemStarted(FileUploadItem uploadItem);

	void uploadItemFinished(FileUploadItem uploadItem);

	void uploadItemFinishedWithError(FileUploadItem uploadItem, String error);

	void uploadItemFinishedWithChecksumError(FileUploadItem uploadItem);

	void uploadItemProcessChanged(FileUploadItem uploadItem, Long processedBytes, Long totalBytes);
}

/*
 * Uploads a batch of FileUploadItems on a fixed pool of five threads, one UploadFileCallable per
 * item, and tracks outcomes the same way the download side does. The batch's total bytes come from
 * the local file lengths, read before submission. Per-item progress is summed into a batch figure
 * for the IFileUploadManagerListener. When successes plus errors reach the batch size, the item
 * that completes it sends either uploadFinished or the error count.
 */
package com.zenmeren.mdf.sync.files;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileUploadManager extends AbstractFileUploadItemListener {

	private ArrayList<FileUploadItem> fileUploadedItems;

	private ArrayList<FileUploadItem> successUploadedItems = new ArrayList<FileUploadItem>();
	private ArrayList<FileUploadItem> errorUploadedItems = new ArrayList<FileUploadItem>();

	private IFileUploadManagerListener listener;

	private int numConcurrentUploads = 5;

	private int numRetries = 3;

	private HashMap<FileUploadItem, Long> bytesUploadedPerFileUploadItem = new HashMap<FileUploadItem, Long>();
	private Long totalBytesToUpload =  0L;
	private String uploadServiceUrl;
	private boolean checkRecordExistence = true;

	private ExecutorService pool;
	
	public FileUploadManager(String uploadServiceUrl, IFileUploadManagerListener listener) {
		this.uploadServiceUrl = uploadServiceUrl;
		this.listener = listener;
	}

	/**
	 * Returns once every task is queued; the shutdown at the end blocks new submissions but lets
	 * the queued uploads finish.
	 */
	public void uploadItems(ArrayList<FileUploadItem> fileUploadedItems) {
        successUploadedItems.clear();
        errorUploadedItems.clear();
		this.fileUploadedItems = fileUploadedItems;

		// Each call makes its own pool, so a second batch does not share threads with the first.
		pool = Executors.newFixedThreadPool(numConcurrentUploads);

		//Colocamos todos los items de subida en la cola:
		calculateBytesToUpload();
		for (final FileUploadItem uploadItem : fileUploadedItems) {
			// Every item starts at 0 before any task runs, so the sum in uploadItemProcessChanged
			// finds a value for each item.
			bytesUploadedPerFileUploadItem.put(uploadItem, 0L);
		}
		for (FileUploadItem uploadItem : fileUploadedItems) {
			UploadFileCallable task = new UploadFileCallable(uploadServiceUrl, uploadItem, this, checkRecordExistence);
			pool.submit(task);
		}
		pool.shutdown();
	}

	private void calculateBytesToUpload() {
		totalBytesToUpload = 0L;
		for (FileUploadItem fileUploadItem :fileUploadedItems) {
			// File.length returns 0 for a missing file, so such an item adds nothing; e.g. files
			// of 1000 and 2500 bytes give a total of 3500.
			File file = new File(fileUploadItem.getLocalFilePath());
			totalBytesToUpload += file.length();
		}
	}

	@Override
	public synchronized void uploadItemFinished(FileUploadItem uploadItem) {
		successUploadedItems.add(uploadItem);
		manageFinishedUpload(uploadItem, true);
	}

	@Override
	public synchronized void uploadItemProcessChanged(FileUploadItem uploadItem, Long processedBytes, Long totalBytes) {
		bytesUploadedPerFileUploadItem.put(uploadItem, processedBytes);
		// Sums the latest count of each item of the batch, e.g. 400 and 600 bytes report 1000
		// against totalBytesToUpload.
		Long totalBytesDone = 0L;
		for (FileUploadItem uItem : fileUploadedItems) {
			totalBytesDone += bytesUploadedPerFileUploadItem.get(uItem);
		}
		listener.uploadProcessChanged(totalBytesDone, totalBytesToUpload);
	}

	@Override
	public synchronized void uploadItemFinishedWithError(FileUploadItem uploadItem,
			String error) {
		errorUploadedItems.add(uploadItem);
		manageFinishedUpload(uploadItem, false);
	}
	
	@Override
	public synchronized void uploadItemFinishedWithChecksumError(FileUploadItem uploadItem) {
		errorUploadedItems.add(uploadItem);
		manageFinishedUpload(uploadItem, false);
	}

	/**
	 * Runs under the caller's lock. The item that completes the batch sends uploadFinished or
	 * uploadFinishedWithNumErrors instead of its per-item event.
	 */
	private synchronized void manageFinishedUpload(FileUploadItem uploadItem, boolean success) {
		if (hasFinished()) {
			if (listener != null) {
				if (errorUploadedItems.size() == 0) {
					listener.uploadFinished();
				} else {
					listener.uploadFinishedWithNumErrors(errorUploadedItems.size());
				}
			}
		} else {
			if (listener != null) {
				if (success) {
					listener.uploadItemSuccess(uploadItem);
					listener.uploadProcessChanged(successUploadedItems.size());
				} else {
					listener.uploadItemError(uploadItem);
				}
			}
		}
	}

	public boolean hasFinished() {
        // A manager that never got a batch counts as finished, so the coordinator can check it
        // when a sync only downloads.
        if (fileUploadedItems == null) return true;
		boolean hasFinished = false;
		int numUploads = successUploadedItems.size()+errorUploadedItems.size();
		if (numUploads == fileUploadedItems.size()) {
			hasFinished = true;
		}
		return hasFinished;
	}

	public ArrayList<FileUploadItem> getFileUploadedItems() {
		return fileUploadedItems;
	}

	public ArrayList<FileUploadItem> getErrorUploadedItems() {
		return errorUploadedItems;
	}

	public boolean isCheckRecordExistence() {
		return checkRecordExistence;
	}

	/** Por defecto está a true. Se pasa a cada subida para que compruebe si el registro ya existe antes de subir el fichero.*/
	public void setCheckRecordExistence(boolean checkRecordExistence) {
		this.checkRecordExistence = checkRecordExistence;
	}

	public int getNumRetries() {
		return numRetries;
	}

	public void setNumRetries(int numRetries) {
		this.numRetries = numRetries;
	}
}

/*
 * Runs a batch of downloads on a fixed pool of five threads. First a FileDownloadSizeCallable sums
 * the expected bytes, then one DownloadFileCallable per item is submitted. This class is the
 * listener of each callable: it gathers outcomes into success and error lists under its own lock
 * and turns per-item byte counts into a batch total for the IFileDownloadManagerListener. The
 * batch is finished when the two lists together hold as many items as were given, and the item
 * that completes it sends the finish callback.
 */
package com.zenmeren.mdf.sync.files;

import com.zenmeren.commons.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class FileDownloadManager extends AbstractFileDownloadItemListener {

	private ArrayList<FileDownloadItem> fileDownloadItems;

	private ArrayList<FileDownloadItem> successDownloadedItems = new ArrayList<FileDownloadItem>();
	private ArrayList<FileDownloadItem> errorDownloadedItems = new ArrayList<FileDownloadItem>();

	private IFileDownloadManagerListener listener;
	
	/**
	 * The size task uses one of these threads before any download is submitted.
	 */
	private int numConcurrentDownloads = 5;

	/**
	 * Every item of the current list is set to 0 before its task is submitted, so the sum in
	 * downloadItemProcessChanged finds a value for each key.
	 */
	private HashMap<FileDownloadItem, Long> bytesDownloadedPerFileDownloadItem = new HashMap<FileDownloadItem, Long>();
	private Long totalDownloadSize;

    private ExecutorService pool;
    
	public FileDownloadManager(IFileDownloadManagerListener listener) {
		this.listener = listener;
	}

	/**
	 * Clears the previous outcomes and keeps the caller's list; it returns at once while the work
	 * goes on in a background thread.
	 */
	public void downloadItems(ArrayList<FileDownloadItem> fileDownloadItems) {
        successDownloadedItems.clear();
        errorDownloadedItems.clear();
        this.fileDownloadItems = fileDownloadItems;
        // A new pool is made on each run; each pool is shut down once its tasks are submitted.
        pool = Executors.newFixedThreadPool(numConcurrentDownloads);
        calculateDownloadSize();
    }

	private void calculateDownloadSize() {
		FileDownloadSizeCallable calculateTask = new FileDownloadSizeCallable(fileDownloadItems);
		final Future<Long> downloadSizeCallable = pool.submit(calculateTask);
		final ExecutorService runPool = pool;
		// A separate thread waits for the size result so the caller is not blocked. Downloads are
		// submitted only after totalDownloadSize is set, so every progress callback sees the
		// total.
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					totalDownloadSize = downloadSizeCallable.get();
                    doStartDownloadItems();
				} catch (Exception e) {
					LogUtils.e(e);
					listener.downloadError(e.getMessage());
				} finally {
					// runPool holds this run's pool, so a later downloadItems call cannot redirect
					// the shutdown; tasks submitted before shutdown still run.
					runPool.shutdown();
				}
			}
		};
		t.start();
	}

    private void doStartDownloadItems() {
        for (final FileDownloadItem downloadItem : fileDownloadItems) {
            bytesDownloadedPerFileDownloadItem.put(downloadItem, 0L);
        }

        for (FileDownloadItem downloadItem : fileDownloadItems) {
            DownloadFileCallable task = new DownloadFileCallable(downloadItem, this);
            pool.submit(task);
        }
    }

	@Override
	public synchronized void downloadItemFinished(FileDownloadItem downloadItem) {
		successDownloadedItems.add(downloadItem);
		manageFinishedDownload(downloadItem, true);
	}
	
	@Override
	public synchronized void downloadItemFinishedWithError(FileDownloadItem downloadItem, String error) {
		errorDownloadedItems.add(downloadItem);
		manageFinishedDownload(downloadItem, false);
	}
	
	@Override
	public synchronized void downloadItemFinishedWithChecksumError(FileDownloadItem downloadItem) {
		errorDownloadedItems.add(downloadItem);
		manageFinishedDownload(downloadItem, false);
	}
	
	@Override
	public synchronized void downloadItemProcessChanged(FileDownloadItem downloadItem, Long processedBytes, Long totalBytes) {
		// Recomputes the batch total from each item's latest count, e.g. items at 300 and 700
		// bytes report 1000 against totalDownloadSize.
		bytesDownloadedPerFileDownloadItem.put(downloadItem, processedBytes);
		Long totalBytesDone = 0L;
		for (FileDownloadItem dItem : fileDownloadItems) {
			totalBytesDone += bytesDownloadedPerFileDownloadItem.get(dItem);
		}
		listener.downloadProcessChanged(totalBytesDone, totalDownloadSize);
	}

	/**
	 * Runs under the caller's lock. The item that completes the batch sends downloadFinished or
	 * downloadFinishedWithNumErrors instead of its own per-item event.
	 */
	private synchronized void manageFinishedDownload(FileDownloadItem downloadItem, boolean success) {
		if (hasFinished()) {
			if (listener != null) {
				if (errorDownloadedItems.size() == 0) {
					listener.downloadFinished();
				} else {
					listener.downloadFinishedWithNumErrors(errorDownloadedItems.size());
				}
			}
		} else {
			if (listener != null) {
				if (success) {
					listener.downloadItemSuccess(downloadItem);
					listener.downloadProcessChanged(successDownloadedItems.size());
				} else {
					listener.downloadItemError(downloadItem);
				}
			}
		}
	}

	public boolean hasFinished() {
        // A manager that was never given a batch counts as finished, so the sync coordinator can
        // check it before any download.
        if (fileDownloadItems == null) return true;
		boolean hasFinished = false;
		int numDownloads = successDownloadedItems.size()+errorDownloadedItems.size();
		if (numDownloads == fileDownloadItems.size()) {
            hasFinished = true;
		}
		return hasFinished;
	}

	public ArrayList<FileDownloadItem> getFileDownloadItems() {
		return fileDownloadItems;
	}

	public ArrayList<FileDownloadItem> getErrorDownloadedItems() {
		return errorDownloadedItems;
	}
}

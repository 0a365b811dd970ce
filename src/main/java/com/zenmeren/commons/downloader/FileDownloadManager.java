package com.zenmeren.commons.downloader;

import com.zenmeren.commons.downloader.size.FileDownloaderSizeService;
import com.zenmeren.commons.downloader.size.IFileDownloaderSizeServiceListener;
import com.zenmeren.commons.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Clase que permite la descarga de un conjunto de ficheros en diferentes threads.
 * 
 * Ejemplo de modo de uso:
 * 
 * FileDownloadManager manager = new FileDownloadManager(this);
 * ArrayList<FileDownloadItem> itemsToDownload = new ArrayList<FileDownloadItem>();
 * manager.addDownloadItemsAndStartDownload(itemsToDownload)
 * 
 */
public class FileDownloadManager extends AbstractFileDownloadItemListener {

	private IFileDownloadManagerListener listener;
	// Lista de ficheros a descargar
	private ArrayList<FileDownloadItem> fileDownloadItems = new ArrayList<FileDownloadItem>();
	private ArrayList<FileDownloadItem> successDownloadedItems = new ArrayList<FileDownloadItem>();
	private ArrayList<FileDownloadItem> errorDownloadedItems = new ArrayList<FileDownloadItem>();
	private int numConcurrentDownloads = 5;
	private HashMap<FileDownloadItem, Long> bytesDownloadedPerFileDownloadItem = new HashMap<FileDownloadItem, Long>();
	// Numero de reintentos en caso de error de la descarga de un fichero
	private int numRetries;
	private HashMap<FileDownloadItem, Integer> retriesPerDownloadItem = new HashMap<FileDownloadItem, Integer>();
	// Tiempo en milisegundos que se espera antes de volver a reintentar una descarga
	private long waitTimeRetriesMilis;
	private Long totalDownloadSize;
	private boolean stopped;
	private String calculateSizeServiceUrl;
	
 	// Pool de threads para ejecutar la descarga
	protected ExecutorService pool;

	
	public FileDownloadManager(IFileDownloadManagerListener listener) {
		this.listener =  listener;
	}
	
	public void removeAllDownloadItems(){
		this.fileDownloadItems.clear();
	}
	
	/**
	 * Añade un objeto descargable a la cola de descarga
	 * @param downloadItem Objeto descargable
	 */
	public void addDownloadItem(FileDownloadItem downloadItem) {
		// Guarda en la lista de items de descarga si ese item todavia no existe en local con el mismo checksum
		if (!downloadItem.existsWithSameChecksum())
			this.fileDownloadItems.add(downloadItem);
	}

	public void addDownloadItemsAndStartDownload(ArrayList<FileDownloadItem> downloadItems) {
		for (FileDownloadItem downloadItem:downloadItems){
			addDownloadItem(downloadItem);
		}
		startDownload();
	}

	/**
	 * Método que empieza la descarga de los items guardados en la lista.
	 *
	 */
	public void startDownload() {
		synchronized (this) {
			if (this.fileDownloadItems.size() == 0 ){
				// An empty list is reported as finished at once, on the caller's thread, and no
				// pool is created.
				this.listener.downloadFinished();
			} else {
				// Resetea los arrays de items descargados correcto y con error, en caso de que anteriormente se hubiera descargado algún item
				successDownloadedItems.clear();
				errorDownloadedItems.clear();
				retriesPerDownloadItem.clear();
				// Clearing the per-run state lets the same manager start again; the byte counters
				// are overwritten later in doStartDownloadItems.
				stopped = false;
	
				// Ejecutar las descargas; the last run's pool ends once its queued tasks are done
				if (pool != null)
					pool.shutdown();
				pool = Executors.newFixedThreadPool(5);
				// Calcula el tamaño de descarga y una vez esté empieza la descarga de los items
				calculateDownloadSize();
			}
		}
	}
	
	public void stopDownloads() {
		this.stopped = true;
		
	    if (this.pool != null)
	    	this.pool.shutdownNow();
	}

	
	/*
	 * ############################################################
	 * ############### DESCARGAS
	 * ############################################################
	 */
	/**
	 * Method that starts the download process. Previously it calculates the total download size
	 */
	private void calculateDownloadSize() {
		if (this.calculateSizeServiceUrl != null)
			calculateDownloadSizeWithService();
		else
			calculateDownloadSizeWithoutService();
	}

	/**
	 * Method that calculates the download size using the size service
	 */
	private void calculateDownloadSizeWithService() {
		// Once the total size is known, the items start downloading. If the size service fails,
		// downloadError is reported and no item is downloaded.
		new FileDownloaderSizeService(this.calculateSizeServiceUrl, new IFileDownloaderSizeServiceListener() {
			@Override
			public void successCalculatingSizes(FileDownloaderSizeService service, long totalSize, HashMap<FileDownloadItem, Long> bytesDownloadedPerFileDownloadItem) {
				totalDownloadSize = totalSize;
				doStartDownloadItems();
			}
			
			@Override
			public void errorCalculatingSizes(FileDownloaderSizeService service, String errorMessage, ArrayList<FileDownloadItem> errorItems) {
				listener.downloadError(errorMessage);
			}
		}).calculateSize(this.fileDownloadItems);
	}

	/**
	 * Method that launch the calculation of download size without using a service
	 */
	private void calculateDownloadSizeWithoutService() {
		final FileDownloadSizeCallable downloadCallable = new FileDownloadSizeCallable(this.fileDownloadItems);
		// The size calculation runs as a pool task. That task queues ahead of the downloads, which
		// are only submitted after it completes.
		final Future<Long> downloadSizeCallable = this.pool.submit(downloadCallable);
		
		// Waiting on the Future in a separate thread keeps startDownload from blocking while the
		// HEAD requests run.
		Thread thread = new Thread() {
			public void run() {
				try {
					// A failure or interruption here, including one caused by shutdownNow, ends
					// the run with downloadError instead of starting the downloads.
					totalDownloadSize = downloadSizeCallable.get();
					doStartDownloadItems();
				} catch(Exception e) {
					LogUtils.e(e);
					listener.downloadError(e.getMessage());
				}
			}
		};
		thread.start();
	}

	/**
	 * Method that starts the files download
	 */
	private void doStartDownloadItems() {
		// Every item gets a zero entry before any task runs. The progress sum unboxes each map
		// value, so a missing entry would throw.
		for (FileDownloadItem item: this.fileDownloadItems)
			this.bytesDownloadedPerFileDownloadItem.put(item, 0L);
		
		for (FileDownloadItem item:this.fileDownloadItems){
			try {
				doDownloadItem(item);
			} catch(Exception e){
				e.printStackTrace();
				// An item that could not be submitted, for example after the pool was shut down,
				// counts as failed so that hasFinished can still become true.
				manageFinishedDownload(item, false);
			}
		}
	}
	
	/**
	 * Method that downloads a file
	 * @param fileDownloadItem Represents the file to download
	 */
	public void doDownloadItem(FileDownloadItem fileDownloadItem){
		DownloadFileCallable download = new DownloadFileCallable(fileDownloadItem, this);
		
		this.pool.submit(download);
	}		

	@Override
	public void downloadItemFinished(FileDownloadItem fileDownloadItem) {
		synchronized (this) {
			this.successDownloadedItems.add(fileDownloadItem);
			manageFinishedDownload(fileDownloadItem, true);
		}
	}

	@Override
	synchronized public void downloadItemFinishedWithError(FileDownloadItem fileDownloadItem, String errorMessage) {
		manageDownloadItemError(fileDownloadItem);
	}

	@Override
	synchronized public void downloadItemFinishedWithChecksumError(FileDownloadItem fileDownloadItem) {
		manageDownloadItemError(fileDownloadItem);
	}
	
	private void manageDownloadItemError(final FileDownloadItem fileDownloadItem) {
		synchronized (this) {
			if (this.numRetries == 0){
				this.errorDownloadedItems.add(fileDownloadItem);
				manageFinishedDownload(fileDownloadItem, false);
			} else {
				// Retries are counted per item. This relies on FileDownloadItem's equals and
				// hashCode, and the map is reset on each start.
				Integer numItemRetries = this.retriesPerDownloadItem.get(fileDownloadItem);
				if (numItemRetries == null)
					numItemRetries = 0;
				
				// With numRetries = 2, an item is attempted up to 3 times: the first try plus two
				// retries. The third error marks it as failed.
				if (numItemRetries < this.numRetries){
					this.retriesPerDownloadItem.put(fileDownloadItem, numItemRetries + 1);
					
					// Launches another download thread
					Thread thread = new Thread() {
						public void run() {
							try {
								Thread.sleep(waitTimeRetriesMilis);
								
								// After stopDownloads, a pending retry is dropped. Such an item is
								// never counted as a success or an error.
								if (!stopped)
									doDownloadItem(fileDownloadItem);
							} catch(Exception e){
								e.printStackTrace();
							}
						}
					};
					thread.start();
				}else {
					this.errorDownloadedItems.add(fileDownloadItem);
					manageFinishedDownload(fileDownloadItem, false);
				}
			}
		}
	}
	
	/**
	 * Makes reference to the bytes downloaded for a particular file
	 */
	@Override
	synchronized public void downloadItemProcessChanged(FileDownloadItem fileDownloadItem, Long bytesDownloaded, Long totalSize) {
		this.bytesDownloadedPerFileDownloadItem.put(fileDownloadItem, bytesDownloaded);
		
		// Progress is the sum of the last reported byte count of every item, measured against the
		// total computed before the downloads started.
		long totalBytesDownloaded = 0; 
		for (FileDownloadItem item: this.fileDownloadItems)
			totalBytesDownloaded += this.bytesDownloadedPerFileDownloadItem.get(item); 
		
		this.listener.downloadProgressChanged(totalBytesDownloaded, this.totalDownloadSize);
	}
	
	
	
	private void manageFinishedDownload(FileDownloadItem downloadItem, boolean success) {
		// Completion is checked under the same lock that guards the result lists, so only one
		// caller can observe the final count.
		synchronized (this) {
			synchronized (this) {
				// The item that completes the run triggers only the overall finished callback, not
				// downloadItemSuccess or downloadItemError.
				if (this.hasFinished()) {
					if (this.listener != null )
						if (this.errorDownloadedItems.size() == 0) 
							this.listener.downloadFinished();
						else
							this.listener.downloadFinishedWithNumErrors(this.errorDownloadedItems.size());
				}else {
					if (this.listener != null){
						if (success) {
							this.listener.downloadItemSuccess(downloadItem);
							this.listener.downloadProcessChanged(this.successDownloadedItems.size());
						} else
							this.listener.downloadItemError(downloadItem);
					}
				}
			}
		}
	}

	/**
	 * Determina si el proceso de descarga ha finalizado
	 */
	public boolean hasFinished() {
		if (this.fileDownloadItems == null)
			return true;	
		else
			return this.successDownloadedItems.size() + this.errorDownloadedItems.size() == this.fileDownloadItems.size();
	}

		// GETTERS.........................................................................................................................
	public ArrayList<FileDownloadItem> getFileDownloadItems() {
		return fileDownloadItems;
	}

	public ArrayList<FileDownloadItem> getErrorDownloadedItems() {
		return errorDownloadedItems;
	}

	public int getNumRetries() {
		return numRetries;
	}

	public void setNumRetries(int numRetries) {
		this.numRetries = numRetries;
	}

	public long getWaitTimeRetriesMilis() {
		return waitTimeRetriesMilis;
	}

	public void setWaitTimeRetriesMilis(long waitTimeRetriesMilis) {
		this.waitTimeRetriesMilis = waitTimeRetriesMilis;
	}

	public int getNumConcurrentDownloads() {
		return numConcurrentDownloads;
	}

	/**
	 * The pool size is fixed in startDownload, which does not read this value.
	 */
	public void setNumConcurrentDownloads(int numConcurrentDownloads) {
		this.numConcurrentDownloads = numConcurrentDownloads;
	}

}

/*
 * Downloads one line's information PDF while a cancellable progress dialog shows how far it has
 * got, then tells the caller where the file ended up and whether it failed. The constructor builds
 * a FileDownloadManager that reports back to this object. startDownload builds the download item,
 * shows the dialog and queues and starts the single item. Every terminal callback from the manager
 * (finished, finished with errors, stopped, error) goes through processFinished, which closes the
 * dialog and passes the item's local file to the IOnItemDownloadingListener. Progress callbacks
 * are posted to a Handler so the dialog text is changed on the thread that built this object.
 */
package com.zenmeren.apptransporteurbano.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.zenmeren.apptransporteurbano.IOnItemDownloadingListener;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.commons.downloader.FileDownloadItem;
import com.zenmeren.commons.downloader.FileDownloadManager;
import com.zenmeren.commons.downloader.IFileDownloadManagerListener;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.mdf.MDFFileManager;

import java.io.File;
import java.text.DecimalFormat;

public class LineInfoPDFDownloaderManager implements IFileDownloadManagerListener {
	
	/**
	 * Appended to the PDF URL to name the scratch file the download is written to, so it is kept
	 * apart from the final file under PDF_FILES_LOCAL_PATH.
	 */
	private static final String DOWNLOAD_TEMP_SUFFIX = "_downloadtmp";

	private ProgressDialog m_pdDownload;
	private FileDownloadItem m_itemToDownload;
	private FileDownloadManager m_fdManager;

	private Line m_linea;
	private Context m_Context;

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so this object must
	 * be built on the UI thread for the progress updates to reach the dialog safely.
	 */
	private Handler m_Handler = new Handler();
	/**
	 * Prints at most two decimals, e.g. 1.534 becomes "1.53" and 2.0 becomes "2".
	 */
	private DecimalFormat df = new DecimalFormat("#.##");

	private IOnItemDownloadingListener m_itemDownloadingListener;

	public LineInfoPDFDownloaderManager( Context context, Line linea, IOnItemDownloadingListener itemDownloadingListener ) {
		this.m_Context = context;
		m_linea = linea;
		m_fdManager = new FileDownloadManager( this );

		m_itemDownloadingListener = itemDownloadingListener; 
	}

	/**
	 * Must run before any manager callback, because processFinished reads m_itemToDownload, which
	 * is only set here.
	 */
	public void startDownload() {
		prepareItemToDownload();

		m_pdDownload = ProgressDialog.show( m_Context, I18nUtils.getTranslatedResource( R.string.TR_DESCARGANDO_DOCUMENTO ), "" );
		m_pdDownload.setCancelable( true );
		// Backing out of the dialog only asks the manager to stop. The listener hears about it
		// only if the manager then calls one of the terminal callbacks below.
		m_pdDownload.setOnCancelListener( new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel( DialogInterface dialog ) {
				m_fdManager.stopDownloads();
			}
		} );
		m_fdManager.addDownloadItem( m_itemToDownload );
		m_fdManager.startDownload();		
	}

	public void dismissDialog(){
		// Guards calls made before startDownload has created the dialog.
		if ( m_pdDownload != null ) {
			m_pdDownload.dismiss();
		}
	}
	
	/**
	 * The item holds the remote URL, the final file named from that URL inside
	 * PDF_FILES_LOCAL_PATH, and a temporary file found by MDFFileManager for the URL with the temp
	 * suffix.
	 */
	private void prepareItemToDownload() {
		m_itemToDownload = new FileDownloadItem( m_linea.getLineInfoPdf(), 
				new File( StaticResources.PDF_FILES_LOCAL_PATH + "/" + MDFFileManager.getInstance().getFileNameForMDFUrl( m_linea.getLineInfoPdf() ) ), 
				MDFFileManager.getInstance().getFileForMDFUrl( m_linea.getLineInfoPdf().concat( DOWNLOAD_TEMP_SUFFIX ) ) );		
	}

	private void processFinished( boolean success ) {
		dismissDialog();		
		
		if( m_itemDownloadingListener != null ) {
			// The listener takes an error flag, so success is inverted here. It gets the local
			// file path even when the download failed.
			m_itemDownloadingListener.onItemDownloadingFinished( !success, m_itemToDownload.getLocalFile() );
		}
	}

	@Override
	public void downloadStarted( int numDownloads ) {
	}

	@Override
	public void downloadFinished() {
		processFinished( true );
	}

	@Override
	public void downloadProgressChanged( final long downloaded, final long totalSize ) {
		m_Handler.post( new Runnable() {
			@Override
			public void run() {
				// Both sizes are divided by 1,000,000 before formatting. For example, 1534000 and
				// 4200000 are shown as "1.53" and "4.2".
				m_pdDownload.setMessage( String.format( I18nUtils.getTranslatedResourceForFormat( R.string.TR_DESCARGA_EN_CURSO_FORMAT )
						, df.format( downloaded / 1000000.0f ), df.format( totalSize / 1000000.0f ) ) );
			}
		} );
	}

	@Override
	public void downloadProcessChanged( int numItemsDownloaded ) {
	}

	@Override
	public void downloadFinishedWithNumErrors( int numErrors ) {
		processFinished( false );
	}

	@Override
	public void downloadStopped() {
		processFinished( false );
	}

	@Override
	public void downloadError( String errorMsg ) {
		processFinished( false );

		LogUtils.d( errorMsg );
	}

	@Override
	public void downloadItemSuccess( FileDownloadItem downloadedItem ) {
	}

	@Override
	public void downloadItemError( FileDownloadItem failedItem ) {
	}
}

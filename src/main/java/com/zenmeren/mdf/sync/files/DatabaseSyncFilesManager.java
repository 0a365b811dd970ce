/*
 * Finds database records whose file columns need a download or an upload, runs the two transfers
 * one after the other, and passes their progress to an IDatabaseSyncManagerListener. startFileSync
 * builds both item lists and starts the download manager first when there is anything to download.
 * The download-finished callbacks then start the upload if the upload list is non-empty. Both
 * managers call back into this object as their listener, and manageFinishSync reports the overall
 * result once both say hasFinished. The lists built in startFileSync are kept in fields that later
 * callbacks read, so startFileSync must run before any callback arrives.
 */
package com.zenmeren.mdf.sync.files;

import com.zenmeren.mdf.BaseDatabase;
import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.DatabaseColumn;
import com.zenmeren.mdf.sync.IDatabaseSyncManagerListener;

import java.io.File;
import java.util.ArrayList;

public class DatabaseSyncFilesManager implements IFileDownloadManagerListener, IFileUploadManagerListener {

    private IDatabaseSyncManagerListener syncListener;
    private FileDownloadManager fileDownloadManager;
    private FileUploadManager fileUploadManager;
    /**
     * Filled by startFileSync and read again by the download-finished callbacks to decide whether
     * an upload follows.
     */
    private ArrayList<FileDownloadItem> downloadItems;
    private ArrayList<FileUploadItem> uploadItems;
    private BaseDatabase database;
    private String uploadServiceUrl;

    public DatabaseSyncFilesManager(BaseDatabase database, String uploadServiceUrl, IDatabaseSyncManagerListener syncListener) {
        this.database = database;
        this.uploadServiceUrl = uploadServiceUrl;
        this.syncListener = syncListener;
        // The two managers are created once per instance and reused by every later startFileSync;
        // each takes this object as its listener, so their callbacks land in the methods below.
        fileDownloadManager = new FileDownloadManager(this);
        fileUploadManager = new FileUploadManager(uploadServiceUrl, this);
    }

    public IDatabaseSyncManagerListener getSyncListener() {
        return syncListener;
    }

    public void setSyncListener(IDatabaseSyncManagerListener syncListener) {
        this.syncListener = syncListener;
    }

    /**
     * Download always goes first when it has items, and the upload starts later from
     * downloadFinished or downloadFinishedWithNumErrors. When only uploads exist they start at
     * once, and when both lists are empty the listener gets syncFileNoFilesFound and no manager
     * starts. Building the download list can already save records, as getFileDownloadItems
     * explains.
     */
    public void startFileSync() {
        downloadItems = getFileDownloadItems();
        uploadItems = getFileUploadItems();
        if (downloadItems.size() > 0 || uploadItems.size() > 0) {
            if (downloadItems.size() > 0) {
                startFileDownload();
            } else {
                if (uploadItems.size() > 0) {
                    startFileUpload();
                }
            }
        } else {
            syncListener.syncFileNoFilesFound();
        }
    }

    private void startFileDownload() {
        // The count is reported before the list is handed over; the manager keeps a reference to
        // this same list, not a copy made here.
        syncListener.syncFileDownloadStarted(downloadItems.size());
        fileDownloadManager.downloadItems(downloadItems);
    }

    private void startFileUpload() {
        syncListener.syncFileUploadStarted(uploadItems.size());
        fileUploadManager.uploadItems(uploadItems);
    }

    /**
     * Scans each table that takes part in download sync. For each of its file columns flagged for
     * auto download, it queries rows with a non-empty value in that column, a null local-file
     * column and a status other than 'D', plus the column's optional extra condition. A row whose
     * target file already exists is not queued: its local-file column is set to that path and
     * saved, so the next scan no longer matches it.
     */
    public ArrayList<FileDownloadItem> getFileDownloadItems() {
        ArrayList<FileDownloadItem> fileDownloadItems = new ArrayList<>();
        ArrayList<BaseTableObject> tableObjectsWithFileDownload = new ArrayList<>();
        for (BaseTable table : database.getTables()) {
            if (table.shouldBeDownloadedInSync()) {
                for (DatabaseColumn column : table.getColumnsFilesToSync()) {
                    if (column.isAutoSyncDownloadFile()) {
                        // Stays empty when the column has no extra condition; a condition such as
                        // X = 1 becomes " AND X = 1" at the end of the query.
                        String autoSyncFilesWhere = "";
                        if (column.getAutoSyncFileWhereSync() != null) {
                            autoSyncFilesWhere = String.format(" AND %s", column.getAutoSyncFileWhereSync());
                        }

                        //Todos los registros que hay que descargar para esa columna de ficheros han de tener el campo column.getLocalFileColumn() a null.
                        for (BaseTableObject tableObj : table.findObjectsWithNativeQuery(String.format("SELECT * FROM %s WHERE COALESCE(%s,'') != '' AND %s IS NULL AND %s != '%s' %s",
                                table.getSqlTableName(), column.getSqlName(), column.getLocalFileColumn().getSqlName(), table.getStatusColumn().getSqlName(), "D", autoSyncFilesWhere))) {
                            if (!tableObjectsWithFileDownload.contains(tableObj)) {
                                tableObjectsWithFileDownload.add(tableObj);
                            }
                            FileDownloadItem item = new FileDownloadItem(tableObj, column);
                            // The check uses the path FileDownloadItem computes, e.g. a matching
                            // row whose file is absent there yields one download item.
                            if (!new File(item.getLocalPath()).exists()) {
                                fileDownloadItems.add(item);
                            } else {
                                item.setRecordLocalFileValueAndSave(item.getLocalPath());
                            }
                        }
                    }
                }
            }
        }
        return fileDownloadItems;
    }

    /**
     * Same scan with the condition reversed: rows whose file column is empty but whose local-file
     * column holds a value, again excluding status 'D'. No extra condition is appended, and no
     * check is made here that the local file exists. Each match becomes one FileUploadItem, so a
     * row with two such columns yields two items.
     */
    public ArrayList<FileUploadItem> getFileUploadItems() {
        ArrayList<FileUploadItem> fileUploadItems = new ArrayList<>();
        ArrayList<BaseTableObject> tableObjectsWithFileUpload = new ArrayList<>();
        for (BaseTable table : database.getTables()) {
            if (table.shouldBeUploadedInSync()) {
                for (DatabaseColumn column : table.getColumnsFilesToSync()) {
                    if (column.isAutoSyncUploadFile()) {
                        for (BaseTableObject tableObj : table.findObjectsWithNativeQuery(String.format("SELECT * FROM %s WHERE COALESCE(%s,'') = '' AND COALESCE(%s,'') != '' AND %s != '%s'",
                                table.getSqlTableName(), column.getSqlName(), column.getLocalFileColumn().getSqlName(), table.getStatusColumn().getSqlName(), "D"))) {
                            if (!tableObjectsWithFileUpload.contains(tableObj)) {
                                tableObjectsWithFileUpload.add(tableObj);
                            }
                            FileUploadItem item = new FileUploadItem(tableObj, column);
                            fileUploadItems.add(item);
                        }
                    }
                }
            }
        }
        return fileUploadItems;
    }

    /**
     * The start, stop and per-item callbacks are left empty; only progress, error and finish
     * events reach the sync listener.
     */
    @Override
    public void uploadStarted(int numUploads) {

    }

    @Override
    public void uploadStopped() {

    }

    /**
     * Progress counts and byte figures are passed through unchanged, so the sync listener sees the
     * manager's own numbers.
     */
    @Override
    public void uploadProcessChanged(int currentElement) {
        syncListener.syncFileUploadProcessChanged(currentElement);
    }

    @Override
    public void uploadProcessChanged(long processInBytes, long totalInBytes) {
        syncListener.syncFileUploadProcessChanged(processInBytes, totalInBytes);
    }

    @Override
    public void uploadItemSuccess(FileUploadItem uploadItem) {

    }

    @Override
    public void uploadItemError(FileUploadItem uploadItem) {

    }

    /**
     * manageFinishSync checks both managers. A download manager never given a list counts as
     * finished, so a sync with uploads only still completes.
     */
    @Override
    public void uploadFinished() {
        syncListener.syncFileUploadFinished();
        manageFinishSync();
    }

    @Override
    public void uploadFinishedWithNumErrors(int numErrors) {
        syncListener.syncFileUploadFinishedWithErrors(numErrors);
        manageFinishSync();
    }

    @Override
    public void downloadStarted(int numDownloads) {

    }

    @Override
    public void downloadStopped() {

    }

    @Override
    public void downloadProcessChanged(int currentElement) {
        syncListener.syncFileDownloadProcessChanged(currentElement);
    }

    @Override
    public void downloadProcessChanged(long processInBytes, long totalInBytes) {
        syncListener.syncFileDownloadProcessChanged(processInBytes, totalInBytes);
    }

    @Override
    public void downloadItemSuccess(FileDownloadItem downloadItem) {

    }

    @Override
    public void downloadItemError(FileDownloadItem downloadItem) {

    }

    /**
     * Comes from the download manager's background thread when sizing or starting the batch fails;
     * this method does not call manageFinishSync itself.
     */
    @Override
    public void downloadError(String error) {
        syncListener.syncFileError(error);
    }

    /**
     * The upload starts only after the download has ended, so in this flow the two transfers run
     * in sequence.
     */
    @Override
    public void downloadFinished() {
        syncListener.syncFileDownloadFinished();
        if (uploadItems.size() > 0) {
            startFileUpload();
        } else {
            manageFinishSync();
        }
    }

    /**
     * Continues the same way as downloadFinished; the error count reported here is computed again
     * later in manageFinishSync.
     */
    @Override
    public void downloadFinishedWithNumErrors(int numErrors) {
        syncListener.syncFileDownloadFinishedWithErrors(numErrors);
        if (uploadItems.size() > 0) {
            startFileUpload();
        } else {
            manageFinishSync();
        }
    }

    /**
     * Reports only when both managers say they are done; e.g. 2 failed downloads and 0 failed
     * uploads gives syncFileFinishedWithErrors(2, 0).
     */
    private void manageFinishSync() {
        if (fileDownloadManager.hasFinished() && fileUploadManager.hasFinished()) {
            if (fileDownloadManager.getErrorDownloadedItems().size() > 0 || fileUploadManager.getErrorUploadedItems().size() > 0) {
                syncListener.syncFileFinishedWithErrors(fileDownloadManager.getErrorDownloadedItems().size(), fileUploadManager.getErrorUploadedItems().size());
            } else {
                syncListener.syncFileFinished();
            }
        }
    }
}

/*
 * The callbacks one SynchronizationOperation uses to pass its events up. They mirror
 * ISynchronizationManagerListener almost one to one, but are keyed by the operation instead of the
 * manager. The file-finish callbacks take plain counts or a message where the manager side names
 * them "WithErrors" and "WithError". One extra callback, onDidFinishFileSynchronization, has no
 * counterpart among the manager listener's methods.
 */
package com.zenmeren.mdf.sync.synchronizationmanager.operation;

import com.zenmeren.mdf.sync.datachanges.SyncConflict;

import java.util.ArrayList;

/**
 * Receives what one SynchronizationOperation relays from the DatabaseSyncManager and the
 * last-change service.
 */
public interface ISynchronizationOperationListener {

    void onSyncNotDoneBecauseNoLocalChanges(SynchronizationOperation operation);

    void onDataIsUpToDate(SynchronizationOperation operation);

    void onFailRetrieveSyncTimestamp(SynchronizationOperation operation, String message);

    void onDidStartSynchronization(SynchronizationOperation operation);

    void onDataSyncSuccess(SynchronizationOperation operation, int numSentChanges, int numReceivedChanges);

    void onDataSyncError(SynchronizationOperation operation, String message);

    void onDataSyncAuthError(SynchronizationOperation operation);

    void onDataSyncFinishedWithConflicts(SynchronizationOperation operation, ArrayList<SyncConflict> conflicts);

    void onFileSyncStarted(SynchronizationOperation operation, int filesToDownload, int filesToUpload);

    void onFileSyncDownloadStarted(SynchronizationOperation operation, int fileCount);

    void onFileSyncUploadStarted(SynchronizationOperation operation, int fileCount);

    void onDidFileSyncDownloadFinished(SynchronizationOperation operation);

    void onDidFileSyncUploadFinished(SynchronizationOperation operation);

    /**
     * Matches fileSyncDownloadFinishedWithErrors on the manager listener and takes the number of
     * failed downloads.
     */
    void onFileSyncDownloadFinished(SynchronizationOperation operation, int numDownloadErrors);

    /**
     * Matches fileSyncUploadFinishedWithErrors on the manager listener and takes the number of
     * failed uploads.
     */
    void onFileSyncUploadFinished(SynchronizationOperation operation, int numUploadErrors);

    /**
     * Matches fileSyncFinishedWithError on the manager side, with the message passed through.
     */
    void onFileSyncFinished(SynchronizationOperation operation, String message);

    void onDidFinishSynchronization(SynchronizationOperation operation);

    /**
     * Has no counterpart in ISynchronizationManagerListener, unlike the other callbacks here.
     */
    void onDidFinishFileSynchronization(SynchronizationOperation operation);
}

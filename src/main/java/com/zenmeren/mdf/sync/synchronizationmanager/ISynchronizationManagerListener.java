/*
 * Callbacks a SynchronizationManager makes to its registered listeners about one synchronization.
 * They cover its start and the data phase: up to date, skipped for lack of local changes,
 * timestamp failure, success with counts, error, auth error, or conflicts. They also cover the
 * file phase: its start with counts, separate download and upload starts and finishes with error
 * counts, and an overall file error. Last comes the end of the synchronization. Every method
 * receives the manager, so one listener can tell apart events from more than one manager.
 */
package com.zenmeren.mdf.sync.synchronizationmanager;

import com.zenmeren.mdf.sync.datachanges.SyncConflict;

import java.util.ArrayList;

/**
 * Receives the events of the synchronizations a SynchronizationManager runs. In periodic mode most
 * events go out as the local broadcast instead (see SynchronizationManager.sendNotification).
 */
public interface ISynchronizationManagerListener {

    void didStartSynchronization(SynchronizationManager synchronizationManager);

    void dataIsUpToDate(SynchronizationManager synchronizationManager);

    void dataSyncNotDoneBecauseNoLocalChanges(SynchronizationManager synchronizationManager);

    void failRetrieveSyncTimestamp(SynchronizationManager synchronizationManager, String errorMessage);

    void dataSynSuccess(SynchronizationManager synchronizationManager, int numSentChanges, int numReceivedChanges);

    void dataSyncError(SynchronizationManager synchronizationManager, String errorMessage);

    void dataSyncAuthError(SynchronizationManager synchronizationManager);

    /**
     * The conflicts arrive as a list the listener can read to offer a resolution; an empty list is
     * not excluded by the signature.
     */
    void dataSyncFinishedWithConflicts(SynchronizationManager synchronizationManager, ArrayList<SyncConflict> conflicts);

    /**
     * Carries both pending counts at once, while the download and upload start events each carry a
     * single count.
     */
    void fileSyncStarted(SynchronizationManager synchronizationManager, int filesToDownload, int filesToUpload);

    void fileSyncDownloadStarted(SynchronizationManager synchronizationManager, int fileCount);

    void fileSyncUploadStarted(SynchronizationManager synchronizationManager, int fileCount);

    void didFileSyncDownloadFinished(SynchronizationManager synchronizationManager);

    void didFileSyncUploadFinished(SynchronizationManager synchronizationManager);

    /**
     * The download and upload error counts are reported separately, so a listener can tell which
     * direction failed.
     */
    void fileSyncDownloadFinishedWithErrors(SynchronizationManager synchronizationManager, int errorCount);

    void fileSyncUploadFinishedWithErrors(SynchronizationManager synchronizationManager, int errorCount);

    void fileSyncFinishedWithError(SynchronizationManager synchronizationManager, String errorMessage);

    void didFinishSinchronization(SynchronizationManager synchronizationManager);
}

/*
 * Callbacks come in two groups: the data-sync stages (start, timestamp, send, receive, ACK),
 * ending in success, error, auth error or conflicts, and then the file-sync events for downloads
 * and uploads, with per-item and byte-level progress and error counts.
 */
package com.zenmeren.mdf.sync;

import com.zenmeren.mdf.sync.datachanges.SyncConflict;

import java.util.ArrayList;

/**
 * Receives the progress and outcome of a full data sync run by DatabaseSyncManager, followed by
 * the file sync run by DatabaseSyncFilesManager.
 */
public interface IDatabaseSyncManagerListener {

    void dataSyncStarted();

    void dataSyncStopped();

    void retrievingTimestamp();

    void retrievedTimestamp();

    void dataSent();

    void dataReceived();

    void sendingAck();

    void ackReceived();

    void dataSyncSuccess(int sentChanges, int receivedChanges);

    void dataSyncError(String errorMessage);

    void dataSyncAuthError();

    void dataSyncFinishedWithConflicts(ArrayList<SyncConflict> syncConflicts);

    void syncFileNoFilesFound();

    void syncFileDownloadStarted(int total);

    void syncFileUploadStarted(int total);

    /**
     * Progress has two overloads: an int element position, or a done/total byte pair given as
     * longs.
     */
    void syncFileDownloadProcessChanged(int currentElement);

    void syncFileDownloadProcessChanged(long bytesDone, long bytesTotal);

    void syncFileUploadProcessChanged(int currentElement);

    void syncFileUploadProcessChanged(long bytesDone, long bytesTotal);

    void syncFileDownloadFinished();

    void syncFileDownloadFinishedWithErrors(int errors);

    void syncFileUploadFinished();

    void syncFileUploadFinishedWithErrors(int errors);

    void syncFileError(String message);

    void syncFileFinished();

    /**
     * Final file-sync report when either direction had failures, carrying the error count of each
     * direction.
     */
    void syncFileFinishedWithErrors(int downloadErrors, int uploadErrors);
}

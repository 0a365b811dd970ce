package com.zenmeren.mdf.sync;

/**
 * Receives the outcome of a partial sync started with DatabaseSyncManager.startPartialSync.
 */
public interface IDatabasePartialSyncManagerListener {

    void partialDataSyncStarted();

    void partialDataSyncSuccess(int sentChanges, int receivedChanges);

    void partialDataSyncAuthError();

    void partialDataSyncError(String errorMessage);
}

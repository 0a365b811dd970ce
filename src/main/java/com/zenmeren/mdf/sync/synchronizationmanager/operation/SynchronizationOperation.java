/*
 * Decides whether a synchronization round is needed and passes sync progress on to one optional
 * listener. start() checks, in a fixed order, the database's sync timestamps, pending files and
 * the force flag, all read through the DatabaseSyncManager. If none of them calls for a sync, it
 * either queries the last-change web service asynchronously or reports that nothing was done. The
 * web-service answer arrives in lastChangeObtainedWithCurrentTimestamp, which may then start the
 * sync. While a sync runs, the manager calls back into this object, and most callbacks are
 * forwarded to m_syncOperationListener and logged, so the manager's local-check counter and the
 * database timestamps are the only state shared across rounds.
 */
package com.zenmeren.mdf.sync.synchronizationmanager.operation;

import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.mdf.sync.DatabaseSyncManager;
import com.zenmeren.mdf.sync.IDatabaseSyncManagerListener;
import com.zenmeren.mdf.sync.datachanges.SyncConflict;
import com.zenmeren.mdf.sync.lastchange.ILastChangeListener;

import java.util.ArrayList;

public class SynchronizationOperation implements IDatabaseSyncManagerListener, ILastChangeListener {

    /**
     * Provides the database, the web service and the local-check counter. start(), cancel() and
     * the last-change callback use it without a null check, so it must be set before any of them
     * runs.
     */
    private DatabaseSyncManager m_DatabaseSyncManager;
    /**
     * Optional. Every forwarding method checks it for null, so while it is unset, events are only
     * logged.
     */
    private ISynchronizationOperationListener m_syncOperationListener;

    /**
     * False until setForceRemoteUpdate(true) is called. It is only looked at when the timestamp
     * and pending-file checks in start() have not already started a sync.
     */
    private boolean forceRemoteUpdate;

    public SynchronizationOperation(DatabaseSyncManager databaseSyncManager) {
        this.m_DatabaseSyncManager = databaseSyncManager;
    }

    /**
     * Returns a new instance that holds no manager, no listener and no force flag. This instance
     * is left unchanged.
     */
    public SynchronizationOperation init() {
        SynchronizationOperation so = new SynchronizationOperation(null);
        return so;
    }

    public ISynchronizationOperationListener getSynchronizationOperationListener() {
        return m_syncOperationListener;
    }

    public void setSynchronizationOperationListener(ISynchronizationOperationListener listener) {
        m_syncOperationListener = listener;
    }

    /**
     * The first matching branch wins. For example, with lastSync 1000 and local change 1500, the
     * second branch starts a sync. With a local change of 900, no pending files and no force flag,
     * a counter of 0 queries the remote, while a counter of 2 reports
     * onSyncNotDoneBecauseNoLocalChanges.
     */
    public void start() {

        LogUtils.d("SynchronizationOperation --> SynchronizationOperation.start()");

        Long databaseSyncTimestamp = m_DatabaseSyncManager.getDatabase().getLastSync();
        Long localSyncTimestamp = m_DatabaseSyncManager.getDatabase().getLastLocalSyncChange();

        // A null last-sync timestamp starts a sync at once, without looking at local changes or
        // pending files.
        if (databaseSyncTimestamp == null) {
            LogUtils.d(String.format("SynchronizationOperation --> Iniciando sincronización por databaseSync null"));
            doStartSynchronization();
            return;
        } else if (localSyncTimestamp != null && localSyncTimestamp > databaseSyncTimestamp) {
            LogUtils.d(String.format("SynchronizationOperation --> Iniciando sincronización por cambios locales Database Sync %s Local sync %s", databaseSyncTimestamp, localSyncTimestamp));
            doStartSynchronization();
            return;
        } else if (m_DatabaseSyncManager.hasSomethingToDownloadOrUpload()) {
                LogUtils.d("SynchronizationOperation --> Iniciando sincronización por ficheros pendientes de subir o bajar");
                doStartSynchronization();
                return;
        } else if (this.forceRemoteUpdate) {
                LogUtils.d(String.format("SynchronizationOperation --> Iniciando sincronización remota Sync %s Local sync %s", databaseSyncTimestamp, localSyncTimestamp));
                m_DatabaseSyncManager.getLastChangeWebService().getLastChangeAsync(this, m_DatabaseSyncManager.getDatabase().getCulture());
        } else {
            // The remote server is only queried when the local check counter is at zero
            if (m_DatabaseSyncManager.getNumCurrentChecksLocalChangesBeforeCheckingRemote() == 0) {
                LogUtils.d(String.format("SynchronizationOperation --> Iniciando sincronización remota Sync %s Local sync %s", databaseSyncTimestamp, localSyncTimestamp));
                m_DatabaseSyncManager.getLastChangeWebService().getLastChangeAsync(this, m_DatabaseSyncManager.getDatabase().getCulture());
            } else {
                LogUtils.d(String.format("SynchronizationOperation --> No se hace sync porque no hay cambios locales. Num current checks local before checking remote: %d", m_DatabaseSyncManager.getNumCurrentChecksLocalChangesBeforeCheckingRemote()));
                if (m_syncOperationListener != null) {
                    m_syncOperationListener.onSyncNotDoneBecauseNoLocalChanges(this);
                }
            }

            // Runs after both outcomes of the counter check. Nothing here sets the counter back to
            // zero, so how often the remote is queried depends on the manager.
            m_DatabaseSyncManager.increaseNumCurrentChecksLocalChangesBeforeCheckingRemote();
        }
    }

    public void cancel() {
        m_DatabaseSyncManager.stopSync();
    }

    /**
     * The listener is told before startSync is called, so it sees the start ahead of any callback
     * the manager sends during the sync.
     */
    public void doStartSynchronization() {
        LogUtils.d("SynchronizationOperation --> doStartSynchronization");

        if(m_syncOperationListener != null) {
            m_syncOperationListener.onDidStartSynchronization(this);
        }

        m_DatabaseSyncManager.startSync(this);
    }

    /**
     * Called by the last-change web service with the remote's last-change timestamp and a current
     * timestamp. A sync starts when either local changes or the remote change are newer than the
     * last sync. Otherwise currentTimestamp is stored as the last sync, so the next start()
     * compares against it.
     */
    @Override
    public void lastChangeObtainedWithCurrentTimestamp(Long timestamp, Long currentTimestamp) {
        LogUtils.d("SynchronizationOperation --> LastChangeObtained");

        LogUtils.d(String.format("LastChangeObtained %s", timestamp));
        // Null timestamps count as 0 here. For example, with lastSync 1000, local 0 and remote
        // 1200, a sync starts; with remote 900, the data is reported up to date.
        long lastSync = m_DatabaseSyncManager.getDatabase().getLastSync() == null ? 0 : m_DatabaseSyncManager.getDatabase().getLastSync();

        long lastLocalSyncChange = m_DatabaseSyncManager.getDatabase().getLastLocalSyncChange() == null ? 0 : m_DatabaseSyncManager.getDatabase().getLastLocalSyncChange();

        if (lastSync < lastLocalSyncChange) {
            doStartSynchronization();
        } else if (lastSync < (timestamp == null? 0 : timestamp)){
            doStartSynchronization();
        } else {
            m_DatabaseSyncManager.getDatabase().setLastSync(currentTimestamp);

            if(m_syncOperationListener != null){
                m_syncOperationListener.onDataIsUpToDate(this);
            }
        }
    }

    /**
     * The failure is only reported, with no retry from this class.
     */
    @Override
    public void errorObtainingLastChange(String errorMessage) {
        if (m_syncOperationListener != null){
            m_syncOperationListener.onFailRetrieveSyncTimestamp(this,errorMessage);
        }
    }
    /**
     * Uses the same listener callback as dataSyncAuthError, so the listener cannot tell an auth
     * failure in the timestamp query from one during the data sync.
     */
    @Override
    public void authErrorObtainingLastChange() {
        if (m_syncOperationListener != null){
            m_syncOperationListener.onDataSyncAuthError(this);
        }
    }
    /**
     * Progress steps such as this one are only logged and never reach the listener.
     */
    @Override
    public void dataSyncStarted() {
        LogUtils.d("SynchronizationOperation --> dataSyncStarted");
    }
    @Override
    public void retrievingTimestamp() {
        LogUtils.d("SynchronizationOperation --> retrievingTimestamp");
    };

    @Override
    public void retrievedTimestamp() {

        LogUtils.d("SynchronizationOperation --> retrievedTimestamp");
    };

    @Override
    public void dataSent() {
        LogUtils.d("SynchronizationOperation --> dataSent");

    };

    @Override
    public void dataReceived() {
        LogUtils.d("SynchronizationOperation --> dataReceived");
    };

    @Override
    public void sendingAck() {
        LogUtils.d("SynchronizationOperation --> sendingAck");
    };

    @Override
    public void ackReceived() {
        LogUtils.d("SynchronizationOperation --> ackReceived");
    };


    /**
     * Sends onDataSyncSuccess, then onDidFinishSynchronization. The error, auth-error and conflict
     * callbacks send no finish event.
     */
    @Override
    public void dataSyncSuccess(int sentChanges, int recChanges) {

        if (m_syncOperationListener != null){
            m_syncOperationListener.onDataSyncSuccess(this, sentChanges, recChanges);
        };

        if (m_syncOperationListener != null) {
            m_syncOperationListener.onDidFinishSynchronization(this);
        }

        LogUtils.d("SynchronizationOperation --> dataSyncSuccess");
    };

    @Override
	public void dataSyncError(String errorMessage) {
		if (m_syncOperationListener != null) {
            m_syncOperationListener.onDataSyncError(this, errorMessage);
        }

        LogUtils.d("SynchronizationOperation --> dataSyncError");
    };

    @Override
    public void dataSyncAuthError() {

        if (m_syncOperationListener != null){
            m_syncOperationListener.onDataSyncAuthError(this);
        };
        LogUtils.d("SynchronizationOperation --> dataSyncAuthError");
    };

    @Override
    public void dataSyncFinishedWithConflicts(ArrayList<SyncConflict> syncConflicts) {
        if (m_syncOperationListener != null){
            m_syncOperationListener.onDataSyncFinishedWithConflicts(this, syncConflicts);
        };
        LogUtils.d("SynchronizationOperation --> dataSyncFinishedWithConflicts");
    };

    /**
     * Forwards the counts of files to download and upload as reported by the manager.
     */
    public void syncFileStarted(int downloads, int uploads) {

        if (m_syncOperationListener != null){
            m_syncOperationListener.onFileSyncStarted(this, downloads, uploads);
        };

        LogUtils.d("SynchronizationOperation --> syncFileStarted");
    };

    @Override
    public void syncFileDownloadStarted(int total) {

        if (m_syncOperationListener != null){
            m_syncOperationListener.onFileSyncDownloadStarted(this, total);
        };

        LogUtils.d("SynchronizationOperation --> syncFileDownloadStarted");
    };

    @Override
    public void syncFileUploadStarted(int total) {

        if (m_syncOperationListener != null){
            m_syncOperationListener.onFileSyncUploadStarted(this, total);
        };


        LogUtils.d("SynchronizationOperation --> syncFileUploadStarted");
    };

    @Override
    public void syncFileDownloadFinished() {

        if (m_syncOperationListener != null){
            m_syncOperationListener.onDidFileSyncDownloadFinished(this);
        };

        LogUtils.d("SynchronizationOperation --> syncFileDownloadFinished");
    };

    @Override
    public void syncFileUploadFinished() {

        if (m_syncOperationListener != null){
            m_syncOperationListener.onDidFileSyncUploadFinished(this);
        };


        LogUtils.d("SynchronizationOperation --> syncFileUploadFinished");
    };

    /**
     * Goes to onFileSyncDownloadFinished with the error count, a different callback from
     * onDidFileSyncDownloadFinished, which syncFileDownloadFinished uses.
     */
    @Override
    public void syncFileDownloadFinishedWithErrors(int errors) {

        if (m_syncOperationListener != null){
            m_syncOperationListener.onFileSyncDownloadFinished(this, errors);
        };

        LogUtils.d("SynchronizationOperation --> syncFileDownloadFinishedWithErrors");
    };

    /**
     * Like the download case, an upload that ends with errors goes to onFileSyncUploadFinished
     * with the error count, not to onDidFileSyncUploadFinished.
     */
    @Override
    public void syncFileUploadFinishedWithErrors(int errors) {

        if (m_syncOperationListener != null){
            m_syncOperationListener.onFileSyncUploadFinished(this, errors);
        };


        LogUtils.d("SynchronizationOperation --> syncFileUploadFinishedWithErrors");
    };

    /**
     * Download and upload progress, in both the percentage and byte forms, is only logged, so the
     * listener gets no progress updates.
     */
    @Override
    public void syncFileDownloadProcessChanged(int progress) {

        LogUtils.d("SynchronizationOperation --> syncFileDownloadProcessChanged");
    };

    @Override
    public void syncFileDownloadProcessChanged(long bytesDone, long bytesTotal) {

        LogUtils.d("SynchronizationOperation --> syncFileDownloadProcessChanged");
    };

    @Override
    public void syncFileUploadProcessChanged(int progress) {
        LogUtils.d("SynchronizationOperation --> syncFileUploadProcessChanged");

    };

    @Override
    public void syncFileUploadProcessChanged(long bytesDone, long bytesTotal) {
        LogUtils.d("SynchronizationOperation --> syncFileUploadProcessChanged");
    };


    /**
     * Neither count nor errors is passed on. The listener receives the same
     * onDidFinishFileSynchronization as a clean finish or an empty file set.
     */
    @Override
    public void syncFileFinishedWithErrors(int count, int errors) {
        if (m_syncOperationListener != null) {
            m_syncOperationListener.onDidFinishFileSynchronization(this);
        }
        LogUtils.d("SynchronizationOperation --> syncFileFinishedWithErrors");
    }

    @Override
    public void syncFileFinished() {


        if (m_syncOperationListener != null) {
            m_syncOperationListener.onDidFinishFileSynchronization(this);
        }

        LogUtils.d("SynchronizationOperation --> syncFileFinished");
    };

    /**
     * The name of the failing file goes to the listener through onFileSyncFinished.
     */
    @Override
    public void syncFileError(String filename) {

        if (m_syncOperationListener != null){
            m_syncOperationListener.onFileSyncFinished(this, filename);
        };


        LogUtils.d("SynchronizationOperation --> syncFileError");
    };

    /**
     * An empty file set ends file synchronization the same way a completed one does.
     */
    @Override
    public void syncFileNoFilesFound() {
        if (m_syncOperationListener != null) {
            m_syncOperationListener.onDidFinishFileSynchronization(this);
        }
        LogUtils.d("SynchronizationOperation --> syncFileNoFilesFound");
    }

    /**
     * The stop is not forwarded, so a cancel() that reaches this callback produces no listener
     * event from this class.
     */
    @Override
    public void dataSyncStopped() {
        LogUtils.d("SynchronizationOperation --> dataSyncStopped");
    }

    /**
     * Takes effect on the next start() call and stays set until it is changed again.
     */
    public void setForceRemoteUpdate(boolean val) {
        this.forceRemoteUpdate = val;
    }
}

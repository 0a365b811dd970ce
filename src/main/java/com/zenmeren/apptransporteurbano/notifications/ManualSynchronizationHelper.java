/*
 * Runs one on-demand data sync and reports its end through an IManualSynchronizationListener. The
 * constructor builds a SynchronizationManager over the application database and web service URL;
 * sync registers an inner listener and starts the update. The inner listener maps the manager's
 * events to two outcomes. Up to date, no local changes and success finish normally; auth,
 * timestamp, data, conflict and file errors finish with an error; progress events only log. Either
 * outcome unregisters the listener, has the application reconfigure its synchronization manager,
 * and then fires the callback.
 */
package com.zenmeren.apptransporteurbano.notifications;

import android.os.Handler;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.mdf.sync.datachanges.SyncConflict;
import com.zenmeren.mdf.sync.synchronizationmanager.ISynchronizationManagerListener;
import com.zenmeren.mdf.sync.synchronizationmanager.SynchronizationManager;

import java.util.ArrayList;

public class ManualSynchronizationHelper
{
    private Handler m_Handler;
    /**
     * One listener instance, so the object added in sync is the same one removed at the end.
     */
    private ManualSynchronizationHelperSynchronizationListener synchronizationListener;
    private IManualSynchronizationListener listener;

    /**
     * Created per helper in the constructor.
     */
    private SynchronizationManager mSynchronizationManager = null;

    public ManualSynchronizationHelper(Handler handler, IManualSynchronizationListener paramSynchronizationCallback)
    {
        m_Handler = handler;
        this.listener = paramSynchronizationCallback;
        this.synchronizationListener = new ManualSynchronizationHelperSynchronizationListener();

        // The no-argument Handler binds to the looper of the constructing thread, so that thread
        // must have one.
        this.mSynchronizationManager = new SynchronizationManager(AppTransporteUrbanoApplication.getInstance(), AppTransporteUrbanoApplication.getCurrent().getAppDatabase(), AppTransporteUrbanoApplication.getInstance().getWebservicesBaseURL(), new Handler());
        this.mSynchronizationManager.setPostAlwaysNotification(false);
    }

    private SynchronizationManager getSynchronizationManager()
    {
        return mSynchronizationManager;
    }

    /**
     * The listener is registered before startUpdate so no event raised as the update starts is
     * missed; each terminal event removes it again.
     */
    public void sync()
    {
        LogUtils.d("REFRESH (lastSync) => " + mSynchronizationManager.getDatabaseLastSync());
        registerAsSynchronizationListener();
        getSynchronizationManager().startUpdate();
    }

    protected void synchronizationFinished()
    {
        // The listener is removed before the callback fires, so the caller acts after this helper
        // has detached.
        unregisterAsSynchronizationListener();

        // Calls the application's configureSynchronizationManagerWithAppInfo before the caller is
        // notified.
        AppTransporteUrbanoApplication.getInstance().configureSynchronizationManagerWithAppInfo();

        // Fire callback
        if (this.listener != null)
            this.listener.manualSynchronizationFinished();
    }

    /**
     * Same unregister-then-reconfigure order as synchronizationFinished, ending with the error
     * callback.
     */
    protected void synchronizationFinishedWithError()
    {
        unregisterAsSynchronizationListener();

        AppTransporteUrbanoApplication.getInstance().configureSynchronizationManagerWithAppInfo();

        // Fire callback
        if (this.listener != null)
            this.listener.manualSynchronizationFinishedWithError();
    }

    protected void registerAsSynchronizationListener()
    {
        getSynchronizationManager().addISynchronizationManagerListener(this.synchronizationListener);
    }

    protected void unregisterAsSynchronizationListener()
    {
        getSynchronizationManager().removeISynchronizationManagerListener(this.synchronizationListener);
    }

    /**
     * Methods that only log leave the run going until a terminal event arrives.
     */
    class ManualSynchronizationHelperSynchronizationListener implements ISynchronizationManagerListener
    {
        @Override
        public void dataIsUpToDate(SynchronizationManager synchronizationManager)
        {
            synchronizationFinished();
        }

        /**
         * Having no local changes to send counts as success, the same as data already up to date.
         */
        @Override
        public void dataSyncNotDoneBecauseNoLocalChanges(SynchronizationManager synchronizationManager)
        {
            synchronizationFinished();
        }

        /**
         * An auth error is reported as an error.
         */
        @Override
        public void dataSyncAuthError(SynchronizationManager paramSynchronizationManager) {
            LogUtils.d("dataSyncAuthError");
            synchronizationFinishedWithError();
        }

        @Override
        public void didStartSynchronization(SynchronizationManager synchronizationManager)
        {
            LogUtils.d("startsync");
        }

        @Override
        public void didFileSyncDownloadFinished(SynchronizationManager synchronizationManager)
        {
            LogUtils.d("filesyncdownload");
        }

        @Override
        public void didFileSyncUploadFinished(SynchronizationManager synchronizationManager)
        {
            LogUtils.d("filesyncupload");
        }

        @Override
        public void didFinishSinchronization(SynchronizationManager synchronizationManager)
        {
            LogUtils.d("finishsincronization");
        }

        /**
         * Failing to get the sync timestamp ends the run with an error.
         */
        @Override
        public void failRetrieveSyncTimestamp(SynchronizationManager synchronizationManager, String message)
        {
            LogUtils.d("failretrievesync");
            synchronizationFinishedWithError();
        }

        /**
         * The change counts are ignored; a success with zero changes applied still finishes
         * normally.
         */
        @Override
        public void dataSynSuccess(SynchronizationManager synchronizationManager, int dataChangeToRequest, int dataChangeApplied)
        {
            synchronizationFinished();
        }

        @Override
        public void dataSyncError(SynchronizationManager synchronizationManager, String message)
        {
            LogUtils.d("dataSyncError");
            synchronizationFinishedWithError();
        }

        /**
         * Conflicts end the run with an error, so the caller sees them through
         * manualSynchronizationFinishedWithError.
         */
        @Override
        public void dataSyncFinishedWithConflicts(SynchronizationManager synchronizationManager, ArrayList<SyncConflict> syncConflicts)
        {
            LogUtils.d("dataSyncConflicts");
            synchronizationFinishedWithError();
        }

        @Override
        public void fileSyncStarted(SynchronizationManager synchronizationManager, int numberOfDownloads, int numberOfUploads)
        {
            LogUtils.d("filesyncstarted");
        }

        @Override
        public void fileSyncDownloadStarted(SynchronizationManager synchronizationManager, int numberOfFilesToDownload)
        {
            LogUtils.d("filesyncdownload");
        }

        @Override
        public void fileSyncUploadStarted(SynchronizationManager synchronizationManager, int numberOfFilesToDownload)
        {
            LogUtils.d("filesyncupload");
        }

        /**
         * A file transfer that finishes with errors fails the whole run, however many files did
         * transfer.
         */
        @Override
        public void fileSyncDownloadFinishedWithErrors(SynchronizationManager synchronizationManager, int downloadedFiles)
        {
            LogUtils.d("filesyncdownloadfinished");
            synchronizationFinishedWithError();
        }

        @Override
        public void fileSyncUploadFinishedWithErrors(SynchronizationManager synchronizationManager, int uploadedFiles)
        {
            LogUtils.d("filesyncuploadfinished");
            synchronizationFinishedWithError();
        }

        @Override
        public void fileSyncFinishedWithError(SynchronizationManager synchronizationManager, String message)
        {
            LogUtils.d("filesyncfinished");
            synchronizationFinishedWithError();
        }
    }
}

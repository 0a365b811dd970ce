/*
 * Runs database synchronizations for one BaseDatabase, either on demand or on a repeating
 * schedule. Each run is a new SynchronizationOperation built over the single shared
 * DatabaseSyncManager, with this manager as its listener. The operation's callbacks come back
 * here. Depending on the mode and m_bPostAlwaysNotification, each is sent to the registered
 * ISynchronizationManagerListener objects, as an in-process local broadcast, or both. Periodic
 * mode uses a ScheduledExecutorService whose task starts an operation only while
 * periodicUpdatesActive is set. stopPeriodicUpdates shuts that executor down and cancels the
 * current operation. A manual sync pauses periodic updates, and the callbacks that end a sync
 * resume them.
 */
package com.zenmeren.mdf.sync.synchronizationmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.mdf.BaseDatabase;
import com.zenmeren.mdf.sync.DatabaseSyncManager;
import com.zenmeren.mdf.sync.datachanges.SyncChangesServerChangesParserResult;
import com.zenmeren.mdf.sync.datachanges.SyncConflict;
import com.zenmeren.mdf.sync.synchronizationmanager.operation.ISynchronizationOperationListener;
import com.zenmeren.mdf.sync.synchronizationmanager.operation.SynchronizationOperation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Clase Manager que gestiona las operaciones de sincronización, tanto manuales como periódicas.
 * Las sincronizaciones periódicas se lanzan con la frecuencia de Update en segundos.
 */
public class SynchronizationManager implements  ISynchronizationOperationListener {

    /**
     * Asset path opened through the AssetManager by initialLoad. Nothing shown changes it after
     * the constructor.
     */
    private static final String INITIAL_PACKAGE_DEFAULT_NAME = "database/initial-download.zip";

    /**
     * Values placed in the type of the SynchronizationNotification that sendNotification
     * broadcasts, so receivers compare the type against these constants to learn which event
     * happened.
     */
    public static final String NOTIFICATION_UPDATE_DID_FINISH = "NOTIFICATION_UPDATE_DID_FINISH";
    public static final String NOTIFICATION_UPDATE_DID_START = "NOTIFICATION_UPDATE_DID_START";
    public static final String NOTIFICATION_UPDATE_FILES_DOWNLOAD_DID_FINISH = "NOTIFICATION_UPDATE_FILES_DOWNLOAD_DID_FINISH";
    public static final String NOTIFICATION_UPDATE_FILES_UPLOAD_DID_FINISH = "NOTIFICATION_UPDATE_FILES_UPLOAD_DID_FINISH";
    public static final String NOTIFICATION_UPDATE_FAIL = "NOTIFICATION_UPDATE_FAIL";
    public static final String NOTIFICATION_UPDATE_AUTH_ERROR = "NOTIFICATION_UPDATE_AUTH_ERROR";
    public static final String NOTIFICATION_UPDATE_UP_TO_DATE = "NOTIFICATION_UPDATE_UP_TO_DATE";
    public static final String NOTIFICATION_NOT_SYNC_BECAUSE_NOT_LOCAL_CHANGES = "NOTIFICATION_NOT_SYNC_BECAUSE_NOT_LOCAL_CHANGES";
    public static final String NOTIFICATION_UPDATE_FILE_SYNCHRONIZATION_FINISHED = "NOTIFICATION_UPDATE_FILE_SYNCHRONIZATION_FINISHED";



    /**
     * Delay in seconds between periodic triggers. 60*60 is 3600 seconds, one hour between the end
     * of one trigger and the start of the next.
     */
    private static final int DEFAULT_FREQUENCY_UPDATE = 60*60;

    private static final Long DEFAULT_DEVICE_ID = 9999L;

    /**
     * Each notification loop iterates over a copy of this list, so a listener may add or remove
     * itself inside its callback without breaking that loop. Duplicates are allowed, and a
     * listener added twice hears each event twice.
     */
    private ArrayList<ISynchronizationManagerListener> m_alListeners = new ArrayList<>();

    private String m_sSynchronizationURL;
    private BaseDatabase m_Database;
    private DatabaseUserInfo m_dbUserInfo;
    private Context m_Context;
    /**
     * Operation most recently started, replaced on every start. stopPeriodicUpdates and
     * setSynchronizationMode cancel it, detach it and set the field back to null.
     */
    private SynchronizationOperation m_soOperation;
    private String m_sInitialPackagename;
    private String m_sDatabasePath;
    private DatabaseSyncManager m_DatabaseSyncManager;
    private String m_sSyncAppVersion;
    private String m_sAppVersion;
    /**
     * Seconds, read only when a schedule is created. A new value takes effect at the next
     * startPeriodicUpdates or restartPeriodicUpdates, not on an existing schedule.
     */
    private int m_iUpdateFrequency;
    private String m_sImageCacheFolderPath;
    /**
     * Decides where callbacks go. In PERIODIC mode, events either go out as a broadcast or are
     * dropped, and never reach listeners. In MANUAL mode they reach listeners, and also go out as
     * a broadcast when m_bPostAlwaysNotification is set.
     */
    private SynchronizationMode m_smSynchronizationMode;

    /**
     * Starts with one thread. stopPeriodicUpdates shuts it down and nulls it, after which
     * initScheduler builds a replacement.
     */
    private ScheduledExecutorService m_Scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Trigger counter used only in log lines. It is post-incremented on each periodic trigger and
     * reset to 0 by stopPeriodicUpdates.
     */
    private int m_numSincronizacion = 0;

    /**
     * Set by startUpdate when it had to pause running periodic updates. While the mode is MANUAL,
     * the callbacks that end a sync test it and call restartPeriodicUpdates.
     */
    private boolean restartPeriodicUpdatesAfterManualSync;
    /**
     * Gate read by the periodic runnable under this object's lock. A trigger that is already
     * executing when stopPeriodicUpdates clears it starts no operation.
     */
    private boolean periodicUpdatesActive;

    /**
     * When true, events in manual mode are also broadcast, and doStartNewOperation reports a
     * missing connection to listeners instead of doing nothing.
     */
    private boolean m_bPostAlwaysNotification;

    /**
     * Action and extra key of the local broadcast built in sendNotification. The extra holds the
     * SynchronizationNotification object.
     */
    public static final String SYNCHRONIZATION_BROADCAST_INTENT = "SYNC_BROADCAST_INTENT";
    public static final String SYNCHRONIZATION_INTENT_EXTRA = "SYNC_BROADCAST_EXTRA";

    private Runnable m_rSynchronizationPeriodicRunnable = new Runnable() {

        @Override
        public void run() {
            // The counter is incremented outside the lock. It only feeds this log line.
            LogUtils.d("SynchronizationManager --> Petición periódica de sincronización " + (m_numSincronizacion++) + " Frequency: " + m_iUpdateFrequency);

            // Locks the same monitor as the synchronized stopPeriodicUpdates and
            // doStartNewOperation. The test of periodicUpdatesActive and the start of an operation
            // therefore cannot interleave with a stop.
            synchronized (SynchronizationManager.this) {
                if (periodicUpdatesActive) {
                    doStartNewOperation();
                }
            }
        }

    };

    /**
     * Constructor. El manager llevará un registro de la operación que se esté ejecutando en el presente.
     * @param Context contexto de la aplicación
     * @param Database base de datos a sincronizar
     * @param sSynchronizationURL URL de sincronización
     * @param callbackHandler handler para las respuestas de sincronización
     */
    public SynchronizationManager(Context Context,  BaseDatabase Database, String sSynchronizationURL, Handler callbackHandler){
        super();

        this.m_Context = Context;

        this.m_sInitialPackagename = INITIAL_PACKAGE_DEFAULT_NAME;

        this.m_sSynchronizationURL = sSynchronizationURL;

        this.m_dbUserInfo = new DatabaseUserInfo();
        this.m_Database = Database;
        // Every database starts with device id 9999, until setDatabaseDeviceId() gives its own.
        this.m_Database.setDeviceId(DEFAULT_DEVICE_ID);

        // One DatabaseSyncManager is created per manager and handed to every
        // SynchronizationOperation started later. Its settings, such as the local-change check
        // count, apply to all runs.
        this.m_DatabaseSyncManager = new DatabaseSyncManager(callbackHandler, this.m_Database, this.m_sSynchronizationURL);

        this.m_sSyncAppVersion = "";
        this.m_alListeners = new ArrayList<ISynchronizationManagerListener>();
        this.m_smSynchronizationMode = SynchronizationMode.SYNCHRONIZATION_MANUAL;
        // A new manager is in manual mode with the one-hour frequency until setUpdateFrequency or
        // a periodic start changes this.
        this.m_iUpdateFrequency = DEFAULT_FREQUENCY_UPDATE;
    }

    public DatabaseSyncManager getDatabaseSyncManager(){
        return m_DatabaseSyncManager;
    }

    public void close(){
        stopPeriodicUpdates();
    }

    public boolean isPostAlwaysNotification() {
        return m_bPostAlwaysNotification;
    }

    public void setPostAlwaysNotification(boolean m_bPostAlwaysNotification) {
        this.m_bPostAlwaysNotification = m_bPostAlwaysNotification;
    }

    public boolean isInternetReachable(){
        // Checked before every start, so an offline device never creates an operation.
        boolean s = NetworkUtils.isNetworkAvailable(this.m_Context);
        return s;
    }

    /**
     * Used by the periodic runnable. It builds a fresh operation, registers this manager as its
     * listener and starts it. When offline, listeners hear of it only if m_bPostAlwaysNotification
     * is set, so a failed periodic trigger stays silent by default.
     */
    public synchronized void doStartNewOperation(){
        if(this.isInternetReachable()){

            this.m_soOperation = new SynchronizationOperation(m_DatabaseSyncManager);
            m_soOperation.setSynchronizationOperationListener(this);
            m_soOperation.start();

        } else{
            if (m_bPostAlwaysNotification) {
                ArrayList<ISynchronizationManagerListener> alListeners = new ArrayList<>(this.m_alListeners);
                for(ISynchronizationManagerListener listener : alListeners){
                    listener.dataSyncError(this, "No hay conexión a internet");
                }
            }
        }
    }

    /**
     * Used by startUpdate. It differs from doStartNewOperation in two ways: the operation gets
     * setForceRemoteUpdate(true), and a missing connection is always reported to every listener,
     * whatever m_bPostAlwaysNotification holds.
     */
    public synchronized void doStartNewOperationWithoutQueue(){
        if(this.isInternetReachable()){
            LogUtils.d("SynchronizationManager --> doStartNewOperationWithoutQueue");
            this.m_soOperation = new SynchronizationOperation(m_DatabaseSyncManager);
            m_soOperation.setSynchronizationOperationListener(this);
            m_soOperation.setForceRemoteUpdate(true);
            m_soOperation.start();
        } else{
            ArrayList<ISynchronizationManagerListener> alListeners = new ArrayList<>(this.m_alListeners);
            for(ISynchronizationManagerListener listener : alListeners){
                listener.dataSyncError(this, "No hay conexión a internet");
            }
        }
    }




    /**
     * Stores the path, then opens or creates the database file there. Any exception is logged and
     * swallowed, so the caller gets no signal that the open failed.
     */
    public void setDatabasePath(String sDatabasePath){
        this.m_sDatabasePath = sDatabasePath;
        if(this.m_Database != null){
            try {
                this.m_Database.openOrCreateWithPath(new File(this.m_sDatabasePath));
            } catch (Exception e) {
                Log.e("SynchronizationManager", "Error al crear la base de datos");
            }
        }
    }

    /**
     * Si la base de datos nunca se ha sincronizado, carga los datos iniciales desde el paquete zip de assets.
     * @return true si la carga inicial se completó correctamente
     */
    public boolean initialLoad(){
        if(this.m_Database != null){
            // A last sync of null or 0 means the database has never synchronized. Any other value,
            // for example 1500, skips the zip and the method returns false.
            if(this.m_Database.getLastSync() == null || this.m_Database.getLastSync() == 0){
                // --> Carga por defecto de la base de datos desde el zip.
                try {
                    LogUtils.d("SynchronizationManager --> Carga inicial desde zip");
                    InputStream inputstream = this.m_Context.getAssets().open(this.m_sInitialPackagename);
                    SyncChangesServerChangesParserResult result = this.m_DatabaseSyncManager.processInitialDownload(inputstream);
                    // Only a SUCCESS result returns true. Any other result type, or an IOException
                    // while opening the asset, falls through to false.
                    if(result.getResultType() == SyncChangesServerChangesParserResult.ResultType.SUCCESS){
                        LogUtils.d("SynchronizationManager --> Carga inicial desde zip completada OK");
                        return true;
                    }

                } catch (IOException e) {
                   LogUtils.d("SynchronizationManager --> Error cargando paquete inicial de datos");
                }
            }
        }
        return false;
    }

    public void closeDatabase(){
        // A transaction still open is rolled back first, so uncommitted changes are dropped before
        // the database is closed.
        if(this.m_Database.isTransactionOpened()){
            this.m_Database.rollback();
        }
        this.m_Database.close();
    }

    public void setDatabaseDeviceId(Long iDeviceId){
        // Each of these setters writes the same value to the DatabaseUserInfo copy and to the
        // database itself, keeping both in step.
        this.m_dbUserInfo.setDeviceID(iDeviceId);
        this.m_Database.setDeviceId(iDeviceId);
    }

    public void setDatabaseUserID(Long iUserId){
        this.m_dbUserInfo.setUserID(iUserId);
        this.m_Database.setUserId(iUserId);
    }

    public void setDatabaseUsername(String sUserName){
        this.m_dbUserInfo.setUsername(sUserName);
        this.m_Database.setUserName(sUserName);
    }

    public void setDatabasePassword(String sPassword){
        this.m_dbUserInfo.setPassword(sPassword);
        this.m_Database.setUserPasswordProtected(sPassword);
    }

    public void setDatabaseSyncAppVersion(String sVersion){
        this.m_sAppVersion = sVersion;
    }

    public Long getDatabaseLastSync(){
        return this.m_Database.getLastSync();
    }

    /**
     * Seconds between periodic triggers. See m_iUpdateFrequency for when a change applies.
     */
    public void setUpdateFrequency(int iFrequency){
        this.m_iUpdateFrequency = iFrequency;
    }

    public void setNumChecksLocalChangesBeforeCheckingRemote(int iNumChecks){
        // Passed straight through to the shared DatabaseSyncManager.
        m_DatabaseSyncManager.setNumChecksLocalChangesBeforeCheckingRemote(iNumChecks);
    }

    public int getUpdateFrequency(){
        return m_iUpdateFrequency;
    }

    public void startUpdate(){

        // If a schedule is running, it is stopped so the manual run does not overlap a periodic
        // one. The flag remembers to resume it. For example: periodic updates are active, so they
        // stop, the flag becomes true, and when the manual run ends, restartPeriodicUpdates
        // resumes them.
        if (periodicUpdatesActive) {
            stopPeriodicUpdates();
            restartPeriodicUpdatesAfterManualSync = true;
        } else {
            restartPeriodicUpdatesAfterManualSync = false;
        }

        // Switching to MANUAL routes this run's callbacks to the listeners rather than to
        // broadcasts only.
        this.m_smSynchronizationMode = SynchronizationMode.SYNCHRONIZATION_MANUAL;
        doStartNewOperationWithoutQueue();
    }

    public void startPeriodicUpdates(){

        LogUtils.d("SynchronizationManager --> En startPeriodicUpdates(). Synchronization mode = " + this.m_smSynchronizationMode);

        // This only acts when periodic mode is not yet running, or when periodic updates are not
        // active. Calling it twice while active does nothing, so it never stacks
        // two schedules.
        if (this.m_smSynchronizationMode != SynchronizationMode.SYNCHRONIZATION_PERIODIC || !periodicUpdatesActive) {
            LogUtils.d("SynchronizationManager --> startPeriodicUpdates(). Frequency: " + this.m_iUpdateFrequency);

            // Clears any earlier executor and cancels any running operation before a new schedule
            // is created.
            stopPeriodicUpdates();

            this.m_smSynchronizationMode = SynchronizationMode.SYNCHRONIZATION_PERIODIC;
            // Set before scheduling because the first trigger has no delay and must already find
            // the gate open.
            periodicUpdatesActive = true;

            // stopPeriodicUpdates has just nulled the executor, so a new one is built here.
            initScheduler();

            // A separate thread is needed because f.get() blocks. A periodic future completes only
            // when it is cancelled or one of its runs throws.
            Thread t = new Thread(){
                @Override
                public void run(){
                    while(true) {
                        ScheduledFuture<?> f = null;
                        try {
                            // Initial delay 0 means the first sync starts at once. Each later
                            // trigger comes m_iUpdateFrequency seconds after the previous trigger
                            // ended.
                            f = m_Scheduler.scheduleWithFixedDelay(m_rSynchronizationPeriodicRunnable, 0, m_iUpdateFrequency, TimeUnit.SECONDS);
                            f.get();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                            f.cancel(true);
                            continue;
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    LogUtils.d("SynchronizationManager -> después del doWhile de startPeriodicUpdates");
                }
            };
            t.start();
        }
    }



    /**
     * Inicia la sincronización periódica, si ésta no estaba activada previamente. La primera sincronización será tras el intervalo de tiempo configurado.
     */
    public void startPeriodicUpdatesWithoutFirstInmediateExecution(){


        // Same guard as startPeriodicUpdates: it does nothing if periodic mode is already active.
        if (this.m_smSynchronizationMode != SynchronizationMode.SYNCHRONIZATION_PERIODIC || !periodicUpdatesActive) {
            LogUtils.d("SynchronizationManager --> startPeriodicUpdatesWithoutFirstInmediateExecution(). Frequency: " + this.m_iUpdateFrequency);

            stopPeriodicUpdates();

            this.m_smSynchronizationMode = SynchronizationMode.SYNCHRONIZATION_PERIODIC;

            initScheduler();

            // Setting the gate after initScheduler is harmless here because no trigger can run
            // before the first full delay.
            periodicUpdatesActive = true;

            Thread t = new Thread(){
                @Override
                public void run(){
                    while(true) {
                        ScheduledFuture<?> f = null;
                        try {
                            // Initial delay equals the frequency, so with the default 3600 seconds
                            // the first sync runs one hour after this call.
                            f = m_Scheduler.scheduleWithFixedDelay(m_rSynchronizationPeriodicRunnable, m_iUpdateFrequency, m_iUpdateFrequency, TimeUnit.SECONDS);
                            f.get();
                        } catch (ExecutionException e) {
                            f.cancel(true);
                            continue;
                        } catch(Exception e) {
                        }
                        break;
                    }
                }
            };
            t.start();
        }
    }

    /**
     * Inicializa el scheduler si ha dejado de existir.
     */
    private void initScheduler() {
        // Passed to newScheduledThreadPool as its core pool size.
        final int NUMERO_MAX_THREADS_DEL_SCHEDULER = 10;

        // Replaces only an executor nulled by stopPeriodicUpdates. Because every periodic start
        // calls stop first, the executor made in the field initializer is replaced on the first
        // periodic start.
        if (this.m_Scheduler == null) {
            this.m_Scheduler = Executors.newScheduledThreadPool(NUMERO_MAX_THREADS_DEL_SCHEDULER);
        }
    }

    public void restartPeriodicUpdates(){
        // Stopping first clears periodicUpdatesActive. That lets startPeriodicUpdates pass its
        // guard even when the mode is already PERIODIC, and it then makes a fresh schedule with an
        // immediate first trigger.
        this.stopPeriodicUpdates();
        this.startPeriodicUpdates();
    }

    public synchronized void stopPeriodicUpdates(){

        // Cleared first, so any trigger waiting on this object's lock finds the gate closed once
        // it gets in.
        periodicUpdatesActive = false;

        LogUtils.d("SynchronizationManager --> en stopPeriodicUpdates");

        if(this.m_Scheduler != null){

            // shutdownNow() interrupts a sync that is running and returns the runs still queued.
            // Those runs are logged and cancelled, so any thread waiting on them returns.
            List<Runnable> waiting = this.m_Scheduler.shutdownNow();

            if (waiting != null && waiting.size() > 0) {
                LogUtils.d(String.format("SynchronizationManager --> %d runnabled estaban esperando ejecutarse", waiting.size()));
                for (Runnable r : waiting) {
                    if (r instanceof Future) {
                        ((Future<?>) r).cancel(false);
                    }
                }
            }

        }

        // A shut-down executor accepts no new tasks. Nulling it makes initScheduler build a new
        // one at the next start.
        this.m_Scheduler = null;

        this.m_numSincronizacion = 0;

        if(this.m_soOperation != null){
            // The listener is cleared before cancel(), so this manager is no longer the
            // operation's listener when it is cancelled.
            this.m_soOperation.setSynchronizationOperationListener(null);
            this.m_soOperation.cancel();
            this.m_soOperation = null;
        }

    }

    public void addISynchronizationManagerListener(ISynchronizationManagerListener listener){
        // No check for duplicates. The same listener may be added again.
        this.m_alListeners.add(listener);
    }

    public void removeISynchronizationManagerListener(ISynchronizationManagerListener listener){
        // ArrayList.remove drops only the first matching entry, so a listener added twice stays
        // registered once.
        this.m_alListeners.remove(listener);
    }

    /**
     * Setea el modo de sincronizacion
     * Si el modo de sincronizacion actual es SynchronizationMode.SYNCHRONIZATION_PERIODIC
     * y se pasa al modo SynchronizationMode.SYNCHRONIZATION_MANUAL entonces hay que establecer el operationListener a null
     * @param smSynchronizationMode Modo de sincronización
     * @see SynchronizationMode
     */
    public void setSynchronizationMode(SynchronizationMode smSynchronizationMode){
        synchronized (this) {
            // Both branches cancel and detach the current operation. Only a change from PERIODIC
            // to MANUAL also stops the schedule. A change to PERIODIC starts no schedule, so
            // startPeriodicUpdates must still be called. Its guard passes because
            // periodicUpdatesActive is still false.
            if(this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC && smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_MANUAL){
                this.stopPeriodicUpdates();
                if (this.m_soOperation != null) {
                    this.m_soOperation.cancel();
                    this.m_soOperation.setSynchronizationOperationListener(null);
                }
                this.m_soOperation = null;
            } else{
                if (this.m_soOperation != null) {
                    this.m_soOperation.cancel();
                    this.m_soOperation.setSynchronizationOperationListener(null);
                }
                this.m_soOperation = null;
            }
            this.m_smSynchronizationMode = smSynchronizationMode;
        }
    }

    /**
     * Solicito si hay cambios locales todavía pendientes de subir.
     * @return true si hay cambios pendientes de subir
     */
    public boolean hasSomeInfoPendingUpload(){
        Long lastSync = getDatabaseSyncManager().getDatabase().getLastSync();
        // A database that has never synced is treated as last synced at 0.
        if(lastSync==null) {
            lastSync = 0L;
        }

        long lastLocalSyncChanged = getDatabaseSyncManager().getDatabase().getLastLocalSyncChange();
        // The result is true if a local change is newer than the last sync, or if the sync manager
        // counts any pending uploads. For example, lastSync 1000 and last local change 1500 give
        // true without the count being consulted.
        boolean pendingUploads = lastSync < lastLocalSyncChanged || getDatabaseSyncManager().calculateNumPendingUploads() > 0;
        return pendingUploads;
    }


    @Override
    public void onSyncNotDoneBecauseNoLocalChanges(SynchronizationOperation operation){

        // Routing used by several callbacks. MANUAL with the restart flag set resumes the
        // schedule, then notifies listeners. PERIODIC broadcasts only and returns. MANUAL without
        // the flag broadcasts when m_bPostAlwaysNotification is set, and always notifies
        // listeners. The restart runs stopPeriodicUpdates, which cancels whatever m_soOperation
        // holds, and schedules a new sync at once.
        if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_MANUAL && restartPeriodicUpdatesAfterManualSync) {
            restartPeriodicUpdates();
        } else if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC || m_bPostAlwaysNotification) {
            sendNotification(m_smSynchronizationMode, "", NOTIFICATION_NOT_SYNC_BECAUSE_NOT_LOCAL_CHANGES);
            // Si es sincronización periódica no avisamos a los registrados
            if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
                return;
            }
        }

        ArrayList<ISynchronizationManagerListener> alListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
        for(ISynchronizationManagerListener listener : alListeners){
            listener.dataSyncNotDoneBecauseNoLocalChanges(this);
        }
    }

    @Override
    public void onDataIsUpToDate(SynchronizationOperation operation){

        // Same routing as onSyncNotDoneBecauseNoLocalChanges, broadcasting
        // NOTIFICATION_UPDATE_UP_TO_DATE.
        if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_MANUAL && restartPeriodicUpdatesAfterManualSync) {
            restartPeriodicUpdates();
        } else if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC || m_bPostAlwaysNotification) {
            sendNotification(m_smSynchronizationMode, "", NOTIFICATION_UPDATE_UP_TO_DATE);
            // Si es sincronización periódica no avisamos a los registrados
            if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
                return;
            }
        }

        ArrayList<ISynchronizationManagerListener> alListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
        for(ISynchronizationManagerListener listener : alListeners){
            listener.dataIsUpToDate(this);
        }

    }

    @Override
    public void onFailRetrieveSyncTimestamp(SynchronizationOperation operation, String message){

        // No broadcast is sent for this event in any mode. In periodic mode it is dropped, and in
        // manual mode only listeners hear of it.
        if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_MANUAL && restartPeriodicUpdatesAfterManualSync) {
            restartPeriodicUpdates();
        } else if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
            // Si es sincronización periódica no avisamos a los registrados
            return;
        }

        ArrayList<ISynchronizationManagerListener> alListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
        for(ISynchronizationManagerListener listener : alListeners){
            listener.failRetrieveSyncTimestamp(this, message);
        }
    }

    @Override
    public void onDidStartSynchronization(SynchronizationOperation operation){

        // Not an end of sync, so there is no restart check. In periodic mode only the start
        // broadcast goes out.
        if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC || m_bPostAlwaysNotification) {
            sendNotification(m_smSynchronizationMode, "", NOTIFICATION_UPDATE_DID_START);
            // Si es sincronización periódica no avisamos a los registrados
            if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
                return;
            }
        }

        ArrayList<ISynchronizationManagerListener> alListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
        for(ISynchronizationManagerListener listener : alListeners){
            listener.didStartSynchronization(this);
        }
    }

    @Override
    public void onDataSyncSuccess(SynchronizationOperation operation, int iNumSentChanges, int iNumReceivedChanges){
        // Si es sincronización periódica no avisamos a los registrados
        if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
            return;
        }

        ArrayList<ISynchronizationManagerListener> alListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
        for(ISynchronizationManagerListener listener : alListeners){
            listener.dataSynSuccess(this, iNumSentChanges, iNumReceivedChanges);
        }
    }

    @Override
    public void onDataSyncError(SynchronizationOperation operation, String message){

        // Same routing as onSyncNotDoneBecauseNoLocalChanges. The operation's message becomes the
        // broadcast's error message.
        if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_MANUAL && restartPeriodicUpdatesAfterManualSync) {
            restartPeriodicUpdates();
        } else if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC || m_bPostAlwaysNotification) {
            sendNotification(m_smSynchronizationMode, message, NOTIFICATION_UPDATE_FAIL);
            // Si es sincronización periódica no avisamos a los registrados
            if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
                return;
            }
        }

        ArrayList<ISynchronizationManagerListener> alListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
        for(ISynchronizationManagerListener listener : alListeners){
            listener.dataSyncError(this, message);
        }
    }

    @Override
    public void onDataSyncAuthError(SynchronizationOperation operation){

        if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_MANUAL && restartPeriodicUpdatesAfterManualSync) {
            restartPeriodicUpdates();
        } else if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC || m_bPostAlwaysNotification) {
            // The broadcast for an auth error carries a null error message instead of an empty
            // string.
            sendNotification(m_smSynchronizationMode, null, NOTIFICATION_UPDATE_AUTH_ERROR);
            // Si es sincronización periódica no avisamos a los registrados
            if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
                return;
            }
        }

        ArrayList<ISynchronizationManagerListener> alListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
        for(ISynchronizationManagerListener listener : alListeners){
            listener.dataSyncAuthError(this);
        }
    }

    /**
     * Wraps mode, message and type in a SynchronizationNotification and sends it with
     * LocalBroadcastManager. Only receivers in this app process that are registered for
     * SYNC_BROADCAST_INTENT get it, and delivery is queued rather than made inside this call.
     */
    private void sendNotification(SynchronizationMode mode, String message, String type) {

        SynchronizationNotification notification = new SynchronizationNotification();
        notification.setSynchronizationMode(mode);
        notification.setErrorMessage(message);
        notification.setType(type);

        Intent intent = new Intent(SYNCHRONIZATION_BROADCAST_INTENT);
        intent.putExtra(SYNCHRONIZATION_INTENT_EXTRA, notification);
        LocalBroadcastManager.getInstance(m_Context).sendBroadcast(intent);
    }

    @Override
    public void onDataSyncFinishedWithConflicts(SynchronizationOperation operation, ArrayList<SyncConflict> alConflicts){

        // Conflicts are never broadcast. In periodic mode they are dropped, and in manual mode the
        // listeners receive the conflict list.
        if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_MANUAL && restartPeriodicUpdatesAfterManualSync) {
            restartPeriodicUpdates();
        } else if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
            // Si es sincronización periódica no avisamos a los registrados
            return;
        }

        ArrayList<ISynchronizationManagerListener> alListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
        for(ISynchronizationManagerListener listener : alListeners){
            listener.dataSyncFinishedWithConflicts(this, alConflicts);
        }
    }

    @Override
    public void onFileSyncStarted(SynchronizationOperation operation, int iFilesToDownload, int iFilesToUpload){
        // Si es sincronización periódica no avisamos a los registrados
        if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
            return;
        }

        ArrayList<ISynchronizationManagerListener> alListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
        for(ISynchronizationManagerListener listener : alListeners){
            listener.fileSyncStarted(this, iFilesToDownload, iFilesToUpload);
        }
    }

    @Override
    public void onFileSyncDownloadStarted(SynchronizationOperation operation, int iFileId){
        // Si es sincronización periódica no avisamos a los registrados
        if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
            return;
        }

        ArrayList<ISynchronizationManagerListener> alListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
        for(ISynchronizationManagerListener listener : alListeners){
            listener.fileSyncDownloadStarted(this, iFileId);
        }
    }

    @Override
    public void onFileSyncUploadStarted(SynchronizationOperation operation, int iFileId){
        // Si es sincronización periódica no avisamos a los registrados
        if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
            return;
        }

        ArrayList<ISynchronizationManagerListener> alListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
        for(ISynchronizationManagerListener listener : alListeners){
            listener.fileSyncUploadStarted(this, iFileId);
        }
    }

    @Override
    public void onDidFileSyncDownloadFinished(SynchronizationOperation operation){
        // Si es sincronización periódica no avisamos a los registrados
        if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
            return;
        }

        ArrayList<ISynchronizationManagerListener> alListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
        for(ISynchronizationManagerListener listener : alListeners){
            listener.didFileSyncDownloadFinished(this);
        }
    }

    @Override
    public void onDidFileSyncUploadFinished(SynchronizationOperation operation){
        // Si es sincronización periódica no avisamos a los registrados
        if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
            return;
        }

        ArrayList<ISynchronizationManagerListener> alListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
        for(ISynchronizationManagerListener listener : alListeners){
            listener.didFileSyncUploadFinished(this);
        }
    }

    @Override
    public void onFileSyncDownloadFinished(SynchronizationOperation operation, int iNumDownloadError){

        // The broadcast carries only the type. The count of failed downloads reaches listeners
        // alone, through fileSyncDownloadFinishedWithErrors.
        if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC || m_bPostAlwaysNotification) {
            sendNotification(m_smSynchronizationMode, "", NOTIFICATION_UPDATE_FILES_DOWNLOAD_DID_FINISH);
            // Si es sincronización periódica no avisamos a los registrados
            if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
                return;
            }
        }


        ArrayList<ISynchronizationManagerListener> alListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
        for(ISynchronizationManagerListener listener : alListeners){
            listener.fileSyncDownloadFinishedWithErrors(this, iNumDownloadError);
        }
    }

    @Override
    public void onFileSyncUploadFinished(SynchronizationOperation operation, int iNumUploadError){

        // As for downloads, the count of failed uploads is passed only to listeners, not in the
        // broadcast.
        if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC || m_bPostAlwaysNotification) {
            sendNotification(m_smSynchronizationMode, "", NOTIFICATION_UPDATE_FILES_UPLOAD_DID_FINISH);
            // Si es sincronización periódica no avisamos a los registrados
            if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
                return;
            }
        }

        ArrayList<ISynchronizationManagerListener> alListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
        for(ISynchronizationManagerListener listener : alListeners){
            listener.fileSyncUploadFinishedWithErrors(this, iNumUploadError);
        }
    }

    @Override
    public void onFileSyncFinished(SynchronizationOperation operation, String sMessage){

        // The broadcast uses the NOTIFICATION_UPDATE_FAIL type with sMessage as its error message,
        // so receivers cannot tell it from a failed data sync by type alone.
        if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC || m_bPostAlwaysNotification) {

            sendNotification(m_smSynchronizationMode, sMessage, NOTIFICATION_UPDATE_FAIL);

            // Si es sincronización periódica no avisamos a los registrados
            if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
                return;
            }
        }

        ArrayList<ISynchronizationManagerListener> alListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
        for(ISynchronizationManagerListener listener : alListeners){
            listener.fileSyncFinishedWithError(this, sMessage);
        }
    }


    @Override
    public void onDidFinishSynchronization(SynchronizationOperation operation){

        // Same routing as onSyncNotDoneBecauseNoLocalChanges. In manual mode with the restart flag
        // set, this is where the schedule resumes after a sync that completed normally.
        if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_MANUAL && restartPeriodicUpdatesAfterManualSync) {
            restartPeriodicUpdates();
        } else if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC || m_bPostAlwaysNotification) {
            sendNotification(m_smSynchronizationMode, "", NOTIFICATION_UPDATE_DID_FINISH);
            // Si es sincronización periódica no avisamos a los registrados
            if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
                return;
            }
        }

        ArrayList<ISynchronizationManagerListener> alListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
        for(ISynchronizationManagerListener listener : alListeners){
            listener.didFinishSinchronization(this);
        }
    }


    @Override
    public void onDidFinishFileSynchronization(SynchronizationOperation operation){

        // There is no restart check here. Listeners are told through didFinishSinchronization, the
        // same method onDidFinishSynchronization calls.
        if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC || m_bPostAlwaysNotification) {
            sendNotification(m_smSynchronizationMode, "", NOTIFICATION_UPDATE_FILE_SYNCHRONIZATION_FINISHED);
            // Si es sincronización periódica no avisamos a los registrados
            if (this.m_smSynchronizationMode == SynchronizationMode.SYNCHRONIZATION_PERIODIC) {
                return;
            }
        }

        ArrayList<ISynchronizationManagerListener> alListeners = new ArrayList<ISynchronizationManagerListener>(this.m_alListeners);
        for(ISynchronizationManagerListener listener : alListeners){
            listener.didFinishSinchronization(this);
        }
    }

}

/*
 * Runs a two-way data sync between a local BaseDatabase and a remote server, along with a partial
 * sync and a first bulk load from a zipped stream. A full sync starts on an AsyncTask, posted
 * through the Handler or run directly in test mode. It may fetch the server timestamp and clamp
 * local timestamps, then exchanges changes and sends an ack when changes were sent. Each run ends
 * in one outcome handler that commits or rolls back the open transaction, clears the syncing flag
 * and tells the listener. The syncing flag keeps runs from overlapping, and a successful commit
 * can be followed by a file sync.
 */
package com.zenmeren.mdf.sync;

import android.os.AsyncTask;
import android.os.Handler;

import com.zenmeren.commons.utils.HttpClientBuilderManager;
import com.zenmeren.commons.utils.Zipper;
import com.zenmeren.mdf.BaseDatabase;
import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.MDFFileManager;
import com.zenmeren.mdf.TableSyncMode;
import com.zenmeren.mdf.sync.ack.AckSyncResult;
import com.zenmeren.mdf.sync.ack.AckSyncWebService;
import com.zenmeren.mdf.sync.auth.AuthWebService;
import com.zenmeren.mdf.sync.datachanges.SyncChangesResult;
import com.zenmeren.mdf.sync.datachanges.SyncChangesResultType;
import com.zenmeren.mdf.sync.datachanges.SyncChangesServerChangesParser;
import com.zenmeren.mdf.sync.datachanges.SyncChangesServerChangesParserResult;
import com.zenmeren.mdf.sync.datachanges.SyncChangesWebService;
import com.zenmeren.mdf.sync.datachanges.SyncConflict;
import com.zenmeren.mdf.sync.datachanges.SyncServerKeyChange;
import com.zenmeren.mdf.sync.datachanges.partialsync.PartialSyncChangesRequest;
import com.zenmeren.mdf.sync.datachanges.partialsync.PartialSyncChangesWebService;
import com.zenmeren.mdf.sync.files.DatabaseSyncFilesManager;
import com.zenmeren.mdf.sync.lastchange.LastChangeSyncWebService;
import com.zenmeren.mdf.sync.timestamp.TimestampSyncResult;
import com.zenmeren.mdf.sync.timestamp.TimestampSyncWebService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.client.HttpClient;

public class DatabaseSyncManager {

    private BaseDatabase database;
    private DatabaseSyncFilesManager databaseSyncFilesManager;
    private Handler handler;
    private TimestampSyncWebService timestampSyncWebService;
    private SyncChangesWebService syncChangesWebService;
    private PartialSyncChangesWebService partialSyncChangesWebService;
    private AckSyncWebService ackWebService;
    private LastChangeSyncWebService lastChangeWebService;
    private AuthWebService authWebService;

    private String syncServerBaseUrl;
    private boolean debug;
    private boolean syncFiles = true;
    private boolean modeTest = false;
    /**
     * Filled from the timestamp service in doStartSync and read by fixDatabaseWithServerTimestamp;
     * in download-only mode it is never set.
     */
    private Long serverTimestamp;
    /**
     * Set under the lock by startSync and startPartialSync. It is cleared by each outcome handler,
     * at the end of doStartPartialSync, or by stopSync when the task never ran. While it is true,
     * startSync returns without doing anything.
     */
    private boolean syncing;
    /**
     * Replaced only when startSync accepts a run; a call rejected because a sync is running does
     * not store its listener.
     */
    private IDatabaseSyncManagerListener syncListener;
    private IDatabasePartialSyncManagerListener partialSyncListener;
    private HttpClient httpClient;
    private SyncAsyncTask syncAsyncTask;


    /**
     * Period of the check counter; 0 or less turns the cycling off and pins the current count at
     * 0.
     */
    private int numChecksLocalChangesBeforeCheckingRemote = 0;
    private int numCurrentChecksLocalChangesBeforeCheckingRemote = 0;

    public DatabaseSyncManager(Handler handler, BaseDatabase database, String baseUrl) {
        super();
        this.handler = handler;
        this.database = database;
        this.syncServerBaseUrl = baseUrl;
        initWebServices();
    }

    /**
     * Needs syncServerBaseUrl and database set first, as the constructor does. One HttpClient is
     * shared by every service, and each endpoint path is appended to the same base URL.
     */
    private void initWebServices() {
        httpClient = HttpClientBuilderManager.buildHttpClientThreadSafe();

        timestampSyncWebService = new TimestampSyncWebService(httpClient, String.format("%s/timestamp.php", syncServerBaseUrl));
        syncChangesWebService = new SyncChangesWebService(httpClient, String.format("%s/sync.php?compression=false", syncServerBaseUrl), database);
        partialSyncChangesWebService = new PartialSyncChangesWebService(httpClient, String.format("%s/partial-sync.php?compression=false", syncServerBaseUrl), database);
        ackWebService = new AckSyncWebService(httpClient, String.format("%s/ack.php?compression=false", syncServerBaseUrl), database);
        lastChangeWebService = new LastChangeSyncWebService(httpClient, String.format("%s/last-change-user.php", syncServerBaseUrl), database);
        authWebService = new AuthWebService(httpClient,   String.format("%s/auth.php", syncServerBaseUrl));

        // Built from the listener field as it is at this point, which is why manageSyncSuccess
        // hands the current listener over again before each file sync.
        databaseSyncFilesManager = new DatabaseSyncFilesManager(database, String.format("%s/upload.php", syncServerBaseUrl), syncListener);
    }

    /**
     * Forwards the flag to the timestamp, changes and ack services only; the partial, last-change
     * and auth services keep their own setting.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
        timestampSyncWebService.setDebug(debug);
        syncChangesWebService.setDebug(debug);
        ackWebService.setDebug(debug);
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isSyncFiles() {
        return syncFiles;
    }

    public void setSyncFiles(boolean syncFiles) {
        this.syncFiles = syncFiles;
    }

    /**
     * Unzips the stream into the cache dir, picks the sync file for the database culture and
     * parses it inside one transaction. On SUCCESS the last sync is taken from the parsed result
     * and committed; any other result type rolls back. It runs on the caller's thread and does not
     * check or set the syncing flag.
     */
    public SyncChangesServerChangesParserResult processInitialDownload(InputStream responseStream) {
        File cacheDir = MDFFileManager.getInstance().getCacheDir();
        Zipper zipper = new Zipper();

        // Descomprimirlo
        cacheDir.mkdirs();
        // The cache dir is created first so the unzip has a target folder.
        zipper.unzip(responseStream, cacheDir);

        // With a null culture the format has no placeholder, so String.format ignores the null
        // argument; with culture "es" the name becomes sync-es.xml.
        String syncFileFormat = database.getCulture() == null ? "sync.xml" : "sync-%s.xml";
        String fileName = String.format(syncFileFormat, database.getCulture());
        File syncFile = new File(cacheDir, fileName);

        // Parsearlo con el parser
        SyncChangesServerChangesParser parser = new SyncChangesServerChangesParser(database);

        try {
            database.beginTransaction();
            SyncChangesServerChangesParserResult result = parser.parseServerInfo(new FileInputStream(syncFile));
            // The file is deleted after parsing whatever the result, before the commit or
            // rollback.
            syncFile.delete();

            if (result.getResultType() == SyncChangesServerChangesParserResult.ResultType.SUCCESS) {
                // Se establece la fecha de último sync directamente a la fecha de último sync
                database.setLastSync(result.getLastSync());
                database.commit();
            } else {
                database.rollback();
            }

            return result;
        } catch (FileNotFoundException e) {
            // The transaction is begun before the file is opened, so a missing file normally
            // leaves one open that must be undone before the unchecked rethrow.
            if (database.isTransactionOpened()) {
                database.rollback();
            }

            throw new RuntimeException(e);
        }
    }

    public void startSync(IDatabaseSyncManagerListener listener) {
        // The check and the set happen under one lock so that only one of two concurrent callers
        // starts a task.
        synchronized (this) {
            if(syncing) {
                return;
            }

            this.syncListener = listener;
            syncing = true;
        }

        if (!modeTest) {
            // AsyncTask instances must be created and executed on the main thread, so outside test
            // mode the work is posted through the handler; in test mode it executes on the calling
            // thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    syncAsyncTask = new SyncAsyncTask();
                    syncAsyncTask.execute((Void)null);
                }
            });
        } else {
            syncAsyncTask = new SyncAsyncTask();
            syncAsyncTask.execute((Void)null);
        }
    }

    public void startPartialSync(final PartialSyncChangesRequest request, final IDatabasePartialSyncManagerListener listener) {
        // Cancels any running full sync first; unlike startSync, a partial sync never checks the
        // flag and always starts, sharing the same syncing flag.
        stopSync();

        partialSyncListener = listener;

        synchronized (this) {
            syncing = true;
        }

        if (!modeTest) {
            handler.post(new Runnable() {

                private PartialSyncAsyncTask partialSyncAsyncTask;

                @Override
                public void run() {
                    partialSyncAsyncTask = new PartialSyncAsyncTask();
                    partialSyncAsyncTask.execute(request);
                }
            });
        } else {
            PartialSyncAsyncTask partialSyncAsyncTask = new PartialSyncAsyncTask();
            partialSyncAsyncTask.execute(request);
        }
    }

    public void stopSync() {
        // This only cancels the full sync task. The syncing flag is reset here only when the task
        // had not begun; otherwise it is cleared by the completion and error paths.
        if (!syncing) {
            return;
        }

        if (syncAsyncTask != null) {
            // cancel(true) is true when the task is cancelled; if started is still false,
            // doInBackground never ran and no outcome handler will clear the flag, so it is
            // cleared here. dataSyncStopped is sent whenever syncing was true, whether or not the
            // cancel took effect.
            if (syncAsyncTask.cancel(true) && !syncAsyncTask.started) {
                syncing = false;
            }
        }

        if(syncListener != null) {
            syncListener.dataSyncStopped();
        }
    }

    /**
     * Runs on the background thread. The transaction it opens stays open until manageSyncSuccess,
     * manageSyncError, manageSyncAuthError or manageSyncConflicts commits or rolls it back.
     */
    private void doStartSync() {
        syncListener.dataSyncStarted();

        if (!modeTest) {
            // Reopening is skipped in test mode.
            database.reopen();
        }

        // Download-only databases skip the timestamp call and the clamping and go straight to the
        // exchange.
        if (database.isOnlyDownloadableDatabase()) {
            database.beginTransactionNonExclusiveIfAllowed();
            database.disableForeignKeyChecks();

            // Caso especial para sincronizaciones donde solo se quiere descargar
            startExchangeChanges();
        } else {
            TimestampSyncResult timestampResult = timestampSyncWebService.getTimestamp();
            if(timestampResult.isSuccess()) {
                database.beginTransactionNonExclusiveIfAllowed();
                database.disableForeignKeyChecks();

                serverTimestamp = timestampResult.getTimestamp();

                // Antes de empezar la sincronizacion se deben asignar las fechas de creación, modificación y borrado a todos
                // los registros cuyo valor sea mayor a lo establecido en el servidor
                fixDatabaseWithServerTimestamp();

                // Empezar la sincronización en sí
                startExchangeChanges();
            } else {
                // No transaction was begun on this path, so the error is reported without a
                // rollback.
                manageSyncError("Error al recibir el timestamp: "+timestampResult.getErrorMessage(), false);
            }
        }
    }

    /**
     * Unlike the full sync, this path opens no transaction and does not touch foreign-key checks;
     * the service result is only routed to the partial listener.
     */
    private void doStartPartialSync(PartialSyncChangesRequest request) {
        partialSyncListener.partialDataSyncStarted();

        database.reopen();

        SyncChangesResult result = partialSyncChangesWebService.syncChanges(request);

        if(result.getType() == SyncChangesResultType.SUCCESS) {
            if(partialSyncListener != null) {
                partialSyncListener.partialDataSyncSuccess(result.getNumChangesSent(), result.getNumChangesReceived());
            }
        } else {
            if(result.getType() == SyncChangesResultType.AUTH_ERROR) {
                if(partialSyncListener != null) {
                    partialSyncListener.partialDataSyncAuthError();
                }
            } else {
                if(partialSyncListener != null) {
                    partialSyncListener.partialDataSyncError(result.getErrorMessage());
                }
            }
        }

        // Cleared after the listener call, so a listener that starts another sync from its
        // callback still sees syncing as true.
        syncing = false;
    }

    private void startExchangeChanges() {
        SyncChangesResult result = syncChangesWebService.syncChanges();

        if(result.getType() == SyncChangesResultType.SUCCESS) {
            // For example, 0 sent and 5 received commits at once; 3 sent first needs the ack, and
            // the commit waits for it.
            if(result.getNumChangesSent()==0) {
                // En caso de que no se hayan enviado cambios, no se hace el ACK
                manageSyncSuccess(result.getLastSync(), result.getNumChangesSent(), result.getNumChangesReceived(), result.getKeyChanges());
            } else {
                // Se notifica en la recepción del ACK
                sendAck(result.getLastSync(), result.getSyncToken(), result.getNumChangesSent(), result.getNumChangesReceived(), result.getKeyChanges());
            }
        } else {
            if(result.getType() == SyncChangesResultType.AUTH_ERROR) {
                manageSyncAuthError();
            } else if(result.getType() == SyncChangesResultType.CONFLICTS) {
                manageSyncConflicts(result.getConflicts());
            } else {
                manageSyncError("Error al realizar la sincronización de datos: "+result.getErrorMessage(), true);
            }
        }
    }

    /**
     * The received changes and last sync are carried through unchanged so the commit after a good
     * ack uses the values from the exchange.
     */
    private void sendAck(Long lastSync, String syncToken, int numChangesSent, int numChangesReceived, ArrayList<SyncServerKeyChange> keyChanges) {
        if(syncListener!=null) {
            syncListener.sendingAck();
        }

        AckSyncResult ackResult = ackWebService.sendAck(syncToken);
        if(ackResult.isSuccess()) {
            if(syncListener!=null) {
                syncListener.ackReceived();
            }

            manageSyncSuccess(lastSync, numChangesSent, numChangesReceived, keyChanges);
        } else {
            // A failed ack rolls back the whole transaction, including the changes received in the
            // exchange.
            manageSyncError("Error al realizar la sincronización de datos: "+ackResult.getErrorMessage(), true);
        }
    }

    /**
     * In every table whose mode is neither read nor none, any created, modified or deleted
     * timestamp above the server's is set to the server value minus one. With server 1000, a row
     * modified at 1005 becomes 999, while a row at exactly 1000 is left alone. The updates run
     * inside the sync transaction, so a later rollback undoes them.
     */
    private void fixDatabaseWithServerTimestamp() {
        for(BaseTable table : database.getTables()) {
            if (!table.getSyncMode().equals(TableSyncMode.TableSyncModeRead) && !table.getSyncMode().equals(TableSyncMode.TableSyncModeNone)) {
                database.executeUpdate(String.format("UPDATE %s SET %s = %d WHERE %s > %d", table.getSqlTableName(), table.getCreatedAtColumn().getSqlName(), serverTimestamp - 1, table.getCreatedAtColumn().getSqlName(), serverTimestamp));
                database.executeUpdate(String.format("UPDATE %s SET %s = %d WHERE %s > %d", table.getSqlTableName(), table.getModifiedAtColumn().getSqlName(), serverTimestamp - 1, table.getModifiedAtColumn().getSqlName(), serverTimestamp));
                database.executeUpdate(String.format("UPDATE %s SET %s = %d WHERE %s > %d", table.getSqlTableName(), table.getDeletedAtColumn().getSqlName(), serverTimestamp - 1, table.getDeletedAtColumn().getSqlName(), serverTimestamp));
            }
        }
    }

    /**
     * rollback is false only for the timestamp failure, where no transaction exists.
     */
    private void manageSyncError(String errorMsg, boolean rollback) {
        try {
            if(rollback) {
                database.enableForeignKeyChecks();
                database.rollback();
            }
        } finally {
            // The flag is cleared in finally so a throwing rollback does not block later syncs;
            // the listener is then only told if the rollback returned normally.
            syncing = false;
        }

        if(syncListener!=null) {
            syncListener.dataSyncError(errorMsg);
        }
    }

    private void manageSyncAuthError() {
        try {
            database.enableForeignKeyChecks();
            database.rollback();
        } finally {
            syncing = false;
        }

        if(syncListener!=null) {
            syncListener.dataSyncAuthError();
        }
    }

    /**
     * Nothing of the exchange is kept; the listener gets the server's rows paired with the local ones.
     */
    private void manageSyncConflicts(ArrayList<SyncConflict> conflicts) {
        try {
            database.enableForeignKeyChecks();
            database.rollback();
        } finally {
            syncing = false;
        }

        if(syncListener!=null) {
            syncListener.dataSyncFinishedWithConflicts(conflicts);
        }
    }

    private void manageSyncSuccess(Long lastSync, int numChangesSent, int numChangesReceived, ArrayList<SyncServerKeyChange> keyChanges) {
        try {
            // Foreign-key checks come back on before the key changes are applied, and the key
            // changes, the last sync and the commit all share the one transaction.
            database.enableForeignKeyChecks();
            database.processKeyChanges(keyChanges);

            // Establecer la fecha de última sincronización
            database.setLastSync(lastSync);
            database.commit();
        }
        finally {
            syncing = false;
        }

        if(syncListener!=null) {
            syncListener.dataSyncSuccess(numChangesSent, numChangesReceived);
        }

        // The file sync starts only after the commit and the success callback.
        if(syncFiles) {
            databaseSyncFilesManager.setSyncListener(syncListener);
            databaseSyncFilesManager.startFileSync();
        }
    }

    public int calculateNumPendingUploads() {
        // Both counts are the current sizes of the files manager's item lists;
        // hasSomethingToDownloadOrUpload is true when either is above zero.
        return databaseSyncFilesManager.getFileUploadItems().size();
    }

    public int calculateNumPendingDownloads() {
        return databaseSyncFilesManager.getFileDownloadItems().size();
    }

    public boolean hasSomethingToDownloadOrUpload() {
        return calculateNumPendingUploads() > 0 || calculateNumPendingDownloads() > 0;
    }

    public LastChangeSyncWebService getLastChangeWebService() {
        return lastChangeWebService;
    }

    public TimestampSyncWebService getTimestampWebService() {
        return timestampSyncWebService;
    }

    public AuthWebService getAuthWebService() {
        return authWebService;
    }

    public BaseDatabase getDatabase() {
        return database;
    }

    public void setDatabase(BaseDatabase database) {
        // Only this field changes; the services and files manager built in the constructor keep
        // the database they were given.
        this.database = database;
    }

    public PartialSyncChangesWebService getPartialSyncChangesWebService() {
        return partialSyncChangesWebService;
    }

    public boolean isModeTest() {
        return modeTest;
    }

    public void setModeTest(boolean modeTest) {
        this.modeTest = modeTest;
    }

    class SyncAsyncTask extends AsyncTask<Void, Integer, Boolean> {
        /**
         * Written on the worker thread and read by stopSync on another thread, hence volatile; it
         * is set before any work, so a cancelled task that never ran keeps it false.
         */
        volatile boolean started;

        @Override
        protected Boolean doInBackground(Void... params) {
            started = true;
            doStartSync();
            return true;
        }
    }

    /**
     * Only the first request passed to execute is used.
     */
    class PartialSyncAsyncTask extends AsyncTask<PartialSyncChangesRequest, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(PartialSyncChangesRequest... params) {
            doStartPartialSync(params[0]);
            return true;
        }
    }

    public int getNumChecksLocalChangesBeforeCheckingRemote() {
        return numChecksLocalChangesBeforeCheckingRemote;
    }

    public void setNumChecksLocalChangesBeforeCheckingRemote(int numChecksLocalChangesBeforeCheckingRemote) {
        this.numChecksLocalChangesBeforeCheckingRemote = numChecksLocalChangesBeforeCheckingRemote;
    }

    public int getNumCurrentChecksLocalChangesBeforeCheckingRemote() {
        return numCurrentChecksLocalChangesBeforeCheckingRemote;
    }

    public void setNumCurrentChecksLocalChangesBeforeCheckingRemote(int numCurrentChecksLocalChangesBeforeCheckingRemote) {
        this.numCurrentChecksLocalChangesBeforeCheckingRemote = numCurrentChecksLocalChangesBeforeCheckingRemote;
    }

    /**
     * Advances the counter modulo the period: with a period of 3 it goes 0, 1, 2, 0. A period of 0
     * or less keeps it at 0, which also avoids dividing by zero.
     */
    public void increaseNumCurrentChecksLocalChangesBeforeCheckingRemote() {
        if(numChecksLocalChangesBeforeCheckingRemote > 0) {
            numCurrentChecksLocalChangesBeforeCheckingRemote = (numCurrentChecksLocalChangesBeforeCheckingRemote+1) % numChecksLocalChangesBeforeCheckingRemote;
        } else {
            numCurrentChecksLocalChangesBeforeCheckingRemote = 0;
        }
    }
}

/*
 * Tests manual database syncs run by the application's SynchronizationManager against
 * StandInServer, which is started before and stopped after each test. Each test calls sync(),
 * which attaches a reflective listener, starts an update and pumps the Robolectric main looper
 * until the first callback named in OUTCOMES arrives, then returns its name and arguments. The
 * tests check that outcome and the local tables. Some tests replace the /sync.php handler with one
 * answering an error or conflicts, and the last one holds a sync's background task back so it
 * never runs.
 */
package com.zenmeren.mdf.sync;

import android.os.Looper;

import com.zenmeren.apptransporteurbano.AppTestRunner;
import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.model.AppInfoTable;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineStopLineTable;
import com.zenmeren.apptransporteurbano.model.LineStopTable;
import com.zenmeren.apptransporteurbano.model.LineTable;
import com.zenmeren.mdf.sync.synchronizationmanager.ISynchronizationManagerListener;
import com.zenmeren.mdf.sync.synchronizationmanager.SynchronizationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.StandInServer;
import server.SyncHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Manual syncs of the app's database against the server stand-in. */
@RunWith(AppTestRunner.class)
public class SynchronizationTest {

    /**
     * Listener method names that end a sync; sync() polls and drops any other callback and keeps
     * waiting.
     */
    private static final List<String> OUTCOMES = Arrays.asList("dataSynSuccess", "dataSyncError", "dataSyncAuthError",
            "dataSyncFinishedWithConflicts", "failRetrieveSyncTimestamp", "dataIsUpToDate", "dataSyncNotDoneBecauseNoLocalChanges");

    @Before
    public void startServer() {
        StandInServer.start();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void firstSyncFillsTheTablesFromTheServer() throws Exception {
        Object[] outcome = sync();

        assertEquals("dataSynSuccess", outcome[0]);
        assertEquals(4, LineTable.getCurrent().countAll());
        assertEquals(11, LineStopTable.getCurrent().countAll());
        assertEquals(20, LineStopLineTable.getCurrent().countAll());
        assertEquals("101 - Plaza del Altozano", ((LineStop) LineStopTable.getCurrent().findOneByPk(1L)).getName());
        assertEquals(300, AppInfoTable.getCurrent().getApplicationInfoTimeBetweenSynchronizations());
        assertNotNull(AppTransporteUrbanoApplication.getInstance().getAppDatabase().getLastSync());
    }

    @Test
    public void secondSyncBringsOnlyTheServerChange() throws Exception {
        assertEquals("dataSynSuccess", sync()[0]);
        // Only row 3 changes on the server between the two syncs.
        StandInServer.data().updateRow("line_stop", 3, "name", "Paseo de la Libertad (obras)");

        Object[] outcome = sync();

        assertEquals("dataSynSuccess", outcome[0]);
        // outcome[1] is the callback's argument array; its third argument is expected to be 1
        // after this one-row change.
        assertEquals(1, ((Object[]) outcome[1])[2]);
        // The expected name carries a "103 - " prefix that the value set on the server lacks.
        assertEquals("103 - Paseo de la Libertad (obras)", ((LineStop) LineStopTable.getCurrent().findOneByPk(3L)).getName());
    }

    @Test
    public void serverErrorReachesTheListenerAsAnError() throws Exception {
        StandInServer.register(StandInServer.WS + "/sync.php", exchange -> {
            // A response length of -1 sends the 500 status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        try {
            Object[] outcome = sync();

            assertEquals("dataSyncError", outcome[0]);
            // The second callback argument is expected to be a message that contains the HTTP
            // status.
            assertTrue(String.valueOf(((Object[]) outcome[1])[1]).contains("500"));
            assertEquals(0, LineTable.getCurrent().countAll());
            // A failed first sync stores nothing and leaves the last-sync time unset.
            assertNull(AppTransporteUrbanoApplication.getInstance().getAppDatabase().getLastSync());
        } finally {
            // In finally, so SyncHandler is put back on /sync.php even when an assertion above
            // fails.
            StandInServer.register(StandInServer.WS + "/sync.php", new SyncHandler());
        }
    }

    @Test
    public void aConflictsAnswerReachesTheListenerWithTheServersRows() throws Exception {
        StandInServer.register(StandInServer.WS + "/sync.php", exchange -> {
            // A conflicts answer holding exactly one line_stop row.
            byte[] body = "<conflicts><line_stop><_id>3</_id><name>103 - Paseo de la Libertad</name></line_stop></conflicts>"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        try {
            Object[] outcome = sync();

            assertEquals("dataSyncFinishedWithConflicts", outcome[0]);
            // The second callback argument is a list holding that one conflicting row.
            assertEquals(1, ((List<?>) ((Object[]) outcome[1])[1]).size());
            // This is the first sync, so the table stays empty: the conflicts answer writes no
            // rows.
            assertEquals(0, LineStopTable.getCurrent().countAll());
        } finally {
            StandInServer.register(StandInServer.WS + "/sync.php", new SyncHandler());
        }
    }

    @Test
    public void aSyncStoppedBeforeItsTaskRanDoesNotBlockTheNextSync() throws Exception {
        SynchronizationManager manager = AppTransporteUrbanoApplication.getInstance().getSynchronizationManager();
        // The sync's background task is queued but has not run when the sync is stopped
        List<Runnable> queued = new ArrayList<>();
        // AsyncTask runnables are added to the list instead of being run, so the sync's task stays
        // pending.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        manager.startUpdate();
        // Idling the main looper lets startUpdate's posted work reach the executor, which should
        // leave exactly one queued task.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, queued.size());
        manager.stopPeriodicUpdates();
        // Null drops the override, so the next sync's task runs normally; the task held in the
        // list is never run.
        ShadowPausedAsyncTask.overrideExecutor(null);

        assertEquals("dataSynSuccess", sync()[0]);
    }

    /**
     * Runs a manual sync with the application's manager (without the file phase) and returns the
     * first outcome callback: {method name, arguments}.
     */
    private Object[] sync() throws Exception {
        LinkedBlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
        // equals, hashCode and toString are answered by identity so the manager can find and
        // remove this listener. Every other call is queued as {name, args} and returns null.
        ISynchronizationManagerListener listener = (ISynchronizationManagerListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ISynchronizationManagerListener.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "equals": return proxy == args[0];
                        case "hashCode": return System.identityHashCode(proxy);
                        case "toString": return "listener";
                        default: events.add(new Object[]{method.getName(), args}); return null;
                    }
                });
        SynchronizationManager manager = AppTransporteUrbanoApplication.getInstance().getSynchronizationManager();
        // Turns off the file phase so only the database sync runs.
        manager.getDatabaseSyncManager().setSyncFiles(false);
        manager.addISynchronizationManagerListener(listener);
        try {
            manager.startUpdate();
            long end = System.currentTimeMillis() + 30_000;
            while (System.currentTimeMillis() < end) {
                // Advancing the paused main looper by 100 ms runs the callbacks posted to it.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // The 50 ms poll gives background work time to post the next callback.
                Object[] event = events.poll(50, TimeUnit.MILLISECONDS);
                if (event != null && OUTCOMES.contains((String) event[0])) {
                    return event;
                }
            }
            // fail throws, so the return after it is never reached.
            fail("No sync outcome within 30 s");
            return null;
        } finally {
            // The manager is the application's shared instance, so the listener is removed in
            // finally to keep it from receiving later syncs' callbacks.
            manager.removeISynchronizationManagerListener(listener);
        }
    }
}

package com.zenmeren.apptransporteurbano;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeren.commons.i18n.I18nUtils;

import com.zenmeren.apptransporteurbano.activities.SplashActivity;
import com.zenmeren.apptransporteurbano.menu.MainMenuActivity;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineTable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start: launcher, splash, sync, main menu. */
@RunWith(AppTestRunner.class)
public class StartTest {

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void launcherReachesTheMainMenuWithTheSyncedData() {
        StandInServer.start();
        // The splash is judged by the intents it starts, so its controller is not kept.
        Robolectric.buildActivity(SplashActivity.class).setup();

        // Allows up to 30 seconds for the splash's sync and its start of the next activity.
        Intent menu = AppTestSupport.nextStartedActivity(30_000);
        assertNotNull(menu);
        assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
        // The menu is built from the very intent the splash started, as the launch would.
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class, menu).setup().get();
        GridView grid = activity.findViewById(R.id.act_main_menu_grid);
        assertEquals(8, grid.getAdapter().getCount());
        ListView incidences = activity.findViewById(R.id.act_main_menu_events_list);
        // A non-empty events list shows that synced incidences reached the menu.
        assertTrue(incidences.getAdapter().getCount() > 0);
    }

    @Test
    public void aLaunchAfterTheServerAsksForAFreshSyncRebuildsTheDataFromTheServer() {
        // A full first sync fills the database before the device-only change below.
        AppTestSupport.startServerAndSync();
        LineTable lines = LineTable.getCurrent();
        // Inserts a row with primary key 99 straight into the line table through SQL, so it exists
        // only on the device and was never sent.
        lines.getDatabase().executeUpdate(String.format("INSERT INTO %s (%s, %s, %s) VALUES (?, ?, ?)", lines.getSqlTableName(),
                lines.getPrimaryKeysColumns().get(0).getSqlName(), lines.columnName.getSqlName(), lines.getStatusColumn().getSqlName()),
                new Object[]{99L, "Solo en el dispositivo", "A"});
        assertNotNull(lines.findOneByPk(99L));
        StandInServer.data().updateRow("line", 1, "name", "Circular Centro (nuevo recorrido)");
        StandInServer.data().requireFreshSync();

        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent menu = AppTestSupport.nextStartedActivity(30_000);
        assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("Circular Centro (nuevo recorrido)", ((Line) lines.findOneByPk(1L)).getName());
        assertNull(lines.findOneByPk(99L));
    }

    @Test
    public void withTheServerStoppedTheStartReachesTheMenuFromTheDataThere() {
        AppTestSupport.startServerAndSync();
        // Stopped after the first sync, so the database holds data while the server is
        // unreachable.
        StandInServer.stop();

        // The splash must fall back to the stored data and still open the menu.
        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent menu = AppTestSupport.nextStartedActivity(30_000);
        assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
    }

    @Test
    public void withTheServerStoppedAndNoDataTheSplashShowsTheAppsError() {
        Robolectric.buildActivity(SplashActivity.class).setup();

        // Waits for a dialog rather than an activity, since the splash reports the failure there.
        assertTrue(AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 30_000));
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // Compared with the app's translated resource, so the check follows the locale the test
        // runs in.
        assertEquals(I18nUtils.getTranslatedResource(R.string.TR_ERROR_RECUPERANDO_INFORMACION_INICIAL_NO_PUEDE_INICIARSE_LA_APLICACION), message);
        // A 100 ms wait that returns null shows the splash started no activity after the error.
        assertEquals(null, AppTestSupport.nextStartedActivity(100));
    }
}

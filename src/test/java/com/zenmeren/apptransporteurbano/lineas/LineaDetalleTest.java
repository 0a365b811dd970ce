/*
 * Robolectric tests of the line detail screen and the incidence screens, checked against the rows
 * the server served in the sync that runs before each test. stopsInLinkOrder computes the expected
 * stop order from the server's link table, and stopIds reads the order the route adapter actually
 * shows. open builds the detail screen for a line id through the same extra the app uses. The
 * schedule tests tap the schedule header, then wait with idleUntil for either the stored PDF or,
 * after the server has been stopped mid-test, the error dialog.
 */
package com.zenmeren.apptransporteurbano.lineas;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.zenmeren.apptransporteurbano.AppTestRunner;
import com.zenmeren.apptransporteurbano.AppTestSupport;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.incidences.IncidenciaDetalleActivity;
import com.zenmeren.apptransporteurbano.incidences.IncidenciasListActivity;
import com.zenmeren.apptransporteurbano.lineas.adapters.LineaIncidenciasListAdapter;
import com.zenmeren.apptransporteurbano.lineas.adapters.LineaParadasRecorridoListAdapter;
import com.zenmeren.apptransporteurbano.menu.MainMenuActivity;
import com.zenmeren.apptransporteurbano.model.Incidence;
import com.zenmeren.apptransporteurbano.model.IncidenceTable;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineTable;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.mdf.MDFFileManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Line detail (stops, fares, incidences, schedule PDF) and the incidence screens. */
@RunWith(AppTestRunner.class)
public class LineaDetalleTest {

    @Before
    public void sync() {
        // Sync runs before every test, so the line, stop and incidence ids used below are present
        // in the local tables.
        AppTestSupport.startServerAndSync();
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void aLineOfAnIncidenceInTheMenuStripOpensWithItsStopsAndIncidences() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Row 0 of the menu's incidence strip opens IncidenciaDetalleActivity for that incidence.
        shadowOf((ListView) menu.findViewById(R.id.act_main_menu_events_list)).performItemClick(0);
        Intent detailIntent = AppTestSupport.nextStartedActivity(5_000);
        assertEquals(IncidenciaDetalleActivity.class.getName(), detailIntent.getComponent().getClassName());
        IncidenciaDetalleActivity detail = Robolectric.buildActivity(IncidenciaDetalleActivity.class, detailIntent).setup().get();
        // The detail shows one line badge, so the incidence concerns a single line, the one taken
        // below.
        assertEquals(1, ((FlexboxLayout) detail.findViewById(R.id.item_incidencia_list_lines_container)).getChildCount());

        // The incidence's line is opened the way the map and the stop detail open it.
        Incidence incidence = (Incidence) IncidenceTable.getCurrent().findOneByPk(detailIntent.getLongExtra("EXTRA_KEY_INCIDENCE_ID", 0));
        // The incidence's first linked line is the one opened; with a single badge it is also the
        // only one.
        Line line = incidence.getIncidenceLines().get(0).getLine();
        // The launcher is called directly and its started intent is used, so the detail receives
        // exactly the extras that launcher puts in.
        LaunchUtils.launchLineaDetalle(detail, line);
        LineaDetalleActivity activity = Robolectric.buildActivity(LineaDetalleActivity.class, AppTestSupport.nextStartedActivity(5_000)).setup().get();

        assertEquals("Centro - Campus", ((TextView) activity.findViewById(R.id.linea_detalle_header_name)).getText().toString());
        // The route must list the stops in this line's link-table order, whatever order their ids
        // have.
        assertEquals(stopsInLinkOrder(line.getOid()), stopIds(activity));
        // The line's own incidence and the one of a stop on its route.
        LineaIncidenciasListAdapter incidences = (LineaIncidenciasListAdapter) ((ListView) activity.findViewById(R.id.linea_detalle_incidencias_list)).getAdapter();
        // Item 0 must be the incidence the test started from; the second item is counted but not
        // checked by id.
        assertEquals(2, incidences.getCount());
        assertEquals(incidence.getOid(), incidences.getItem(0).getOid());
    }

    @Test
    public void stopsFollowTheLinkTableOrderAndTheFaresOpenTheirImage() {
        LineaDetalleActivity activity = open(1L);

        assertEquals(List.of(1L, 2L, 4L, 5L, 6L, 3L), stopsInLinkOrder(1L));
        assertEquals(stopsInLinkOrder(1L), stopIds(activity));
        ListView bonos = activity.findViewById(R.id.linea_detalle_tarifas_list);
        // The fare list starts collapsed, and tapping its header expands it.
        assertEquals(View.GONE, bonos.getVisibility());
        activity.findViewById(R.id.linea_detalle_tarifas_parent).performClick();
        assertEquals(View.VISIBLE, bonos.getVisibility());
        assertEquals(3, bonos.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row, so the fare name can be read
        // without relying on the list's layout.
        assertEquals("BILLETE SENCILLO", ((TextView) bonos.getAdapter().getView(0, null, bonos).findViewById(R.id.tarifa_item_name)).getText().toString());
        shadowOf(bonos).performItemClick(1);
        // Tapping the second fare opens BonoImageDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BonoImageDialog);

        // Line A has no incidence: its list holds the placeholder, which opens nothing.
        ListView incidences = activity.findViewById(R.id.linea_detalle_incidencias_list);
        // Even with no incidences, the adapter holds one placeholder item, so a count of 1 here
        // stands for zero real incidences.
        assertEquals(1, incidences.getAdapter().getCount());
        assertEquals(LineaIncidenciasListAdapter.FAKE_NO_INCIDENCES, ((Incidence) incidences.getAdapter().getItem(0)).getTexto());
        shadowOf(incidences).performItemClick(0);
        // A null result within the wait means the placeholder's click started nothing.
        assertNull(AppTestSupport.nextStartedActivity(300));
    }

    @Test
    public void theScheduleIsDownloadedFromTheServerAndKept() throws Exception {
        LineaDetalleActivity activity = open(1L);
        Line line = (Line) LineTable.getCurrent().findOneByPk(1L);
        // The path is built the way MDFFileManager names files for the line's PDF url, so it is
        // where the downloaded schedule is expected to land.
        File stored = new File(StaticResources.PDF_FILES_LOCAL_PATH + "/" + MDFFileManager.getInstance().getFileNameForMDFUrl(line.getLineInfoPdf()));
        // The file must be absent at the start, otherwise the wait below would pass without any
        // download.
        assertFalse(stored.exists());

        activity.findViewById(R.id.linea_detalle_horarios_parent).performClick();
        // The click only starts the download; idleUntil keeps the loopers running until the file
        // exists or the time runs out.
        assertTrue(AppTestSupport.idleUntil(stored::exists, 30_000));

        // Byte-for-byte equality with the server's copy shows the whole file was stored, not just
        // created.
        assertArrayEquals(Files.readAllBytes(new File(StandInServer.serverDir(), "files/pdf/linea_a.pdf").toPath()), Files.readAllBytes(stored.toPath()));
    }

    @Test
    public void aFailedDownloadShowsTheAppsError() {
        LineaDetalleActivity activity = open(2L);
        // The server is stopped after the screen is open, so the line data is already loaded but
        // the download request fails.
        StandInServer.stop();

        activity.findViewById(R.id.linea_detalle_horarios_parent).performClick();

        // ProgressDialog extends AlertDialog, so it is excluded; this waits for the error dialog
        // rather than the download progress.
        assertTrue(AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), 15_000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is compared with the translated resource rather than a literal, so the check
        // follows whatever language I18nUtils resolves.
        assertEquals(I18nUtils.getTranslatedResource(R.string.TR_ERROR_DESCARGANDO_DOCUMENTO),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No chooser to open a document is offered after a failed download.
        assertNull(AppTestSupport.nextChooser(200));
    }

    @Test
    public void theFullIncidenceListShowsTheNewestFirstAndOpensEach() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // The strip's "see more" container opens the full incidence list.
        menu.findViewById(R.id.act_main_menu_events_ver_mas_container).performClick();
        Intent listIntent = AppTestSupport.nextStartedActivity(5_000);
        assertEquals(IncidenciasListActivity.class.getName(), listIntent.getComponent().getClassName());
        IncidenciasListActivity list = Robolectric.buildActivity(IncidenciasListActivity.class, listIntent).setup().get();
        ListView rows = list.findViewById(R.id.incidencias_activity_list);
        assertEquals(2, rows.getAdapter().getCount());
        // There are two incidences, and oid 2 comes first, so the list is not in id order.
        assertEquals(2L, ((Incidence) rows.getAdapter().getItem(0)).getOid().longValue());

        shadowOf(rows).performItemClick(0);
        IncidenciaDetalleActivity detail = Robolectric.buildActivity(IncidenciaDetalleActivity.class, AppTestSupport.nextStartedActivity(5_000)).setup().get();
        String summary = ((TextView) detail.findViewById(R.id.item_incidencia_list_text)).getText().toString();
        // The summary joins the formatted start and end dates with " - ", then adds a blank line
        // and the incidence's title.
        assertEquals("01 | 02 | 2024 - 31 | 12 | 2099\n\nParada Avenida de España sin marquesina", summary);
        assertTrue(((TextView) detail.findViewById(R.id.detalle_incidencia_text)).getText().toString().startsWith("La marquesina de la parada 110"));
    }

    /**
     * Builds the detail screen for a line id through EXTRA_KEY_LINEA_ID, the same extra the other
     * tests see the app send.
     */
    private static LineaDetalleActivity open(long lineId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineaDetalleActivity.class).putExtra("EXTRA_KEY_LINEA_ID", lineId);
        return Robolectric.buildActivity(LineaDetalleActivity.class, intent).setup().get();
    }

    /** The stops of a line as the stand-in's link table orders them. */
    private static List<Long> stopsInLinkOrder(long lineId) {
        List<Map<String, Object>> links = new ArrayList<>();
        for (Map<String, Object> link : StandInServer.data().rows("linestopline")) {
            if (((Number) link.get("line_id")).longValue() == lineId) {
                links.add(link);
            }
        }
        // List.sort is stable, so links that share an orden_parada keep the server's row order.
        links.sort(Comparator.comparingInt(link -> ((Number) link.get("orden_parada")).intValue()));
        List<Long> ids = new ArrayList<>();
        for (Map<String, Object> link : links) {
            ids.add(((Number) link.get("line_stop_id")).longValue());
        }
        return ids;
    }

    private static List<Long> stopIds(LineaDetalleActivity activity) {
        // Reads the stop ids in adapter order, which is the order the route list displays.
        LineaParadasRecorridoListAdapter adapter = (LineaParadasRecorridoListAdapter) ((ListView) activity.findViewById(R.id.linea_detalle_recorrido_list)).getAdapter();
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(adapter.getItem(i).getOid());
        }
        return ids;
    }
}

package com.zenmeren.apptransporteurbano.plano;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.zenmeren.apptransporteurbano.AppTestRunner;
import com.zenmeren.apptransporteurbano.AppTestSupport;
import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplicationCache;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineStopTable;
import com.zenmeren.apptransporteurbano.paradas.ParadaDetalleActivity;
import com.zenmeren.commons.i18n.I18nUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map screen: lines map from the main menu, stop search, picking a stop for a caller. */
@RunWith(AppTestRunner.class)
public class PlanoTest {

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void linesFromTheMainMenuDrawsTheChosenLineFromItsKmlWithItsStopsAndPointsOfSale() {
        AppTestSupport.startServerAndSync();
        PlanoActivity activity = linesMap();
        GoogleMap map = mapOf(activity);

        // "Seleccionar línea": the group of line B, then its line
        ExpandableListView lines = activity.findViewById(R.id.frg_plano_lineas_list);
        assertEquals(View.VISIBLE, lines.getVisibility());
        ExpandableListAdapter adapter = lines.getExpandableListAdapter();
        // Clicking the group first expands it; the child's flat position is only computed after
        // that, since it depends on which groups are open. Every child whose oid is 2 is selected
        // this way.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (((Line) adapter.getChild(g, c)).getOid() == 2L) {
                    lines.performItemClick(null, lines.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0);
                    int flat = lines.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    lines.performItemClick(null, flat, adapter.getChildId(g, c));
                }
            }
        }
        // The polyline is drawn only once the line's KML has been processed, so the test waits up
        // to 15 s for it.
        assertTrue(AppTestSupport.idleUntil(() -> !map.getPolylines().isEmpty(), 15_000));

        // The path from the line's KML: through its stops in their order, in the line's colour
        List<Long> stopsInOrder = Arrays.asList(7L, 8L, 1L, 4L, 9L);
        List<LatLng> path = new ArrayList<>();
        for (Long id : stopsInOrder) {
            path.add(((LineStop) LineStopTable.getCurrent().findOneByPk(id)).getLocation());
        }
        // Exactly one polyline: the KML path through stops 7, 8, 1, 4, 9 in that order, in opaque
        // colour 0072BC.
        assertEquals(1, map.getPolylines().size());
        Polyline polyline = map.getPolylines().get(0);
        assertEquals(path, polyline.getPoints());
        assertEquals(0xFF0072BC, polyline.getColor());
        // The line's stops from the database, and the line marker of the KML at its first stop
        assertEquals(Arrays.asList("1", "4", "7", "8", "9"), sortedSnippets(map, "MARKER_LINE_STOP"));
        // The KML's line marker carries the line's oid, 2, and sits at the path's first point,
        // stop 7.
        Marker lineMarker = markers(map, "MARKER_LINE").get(0);
        assertEquals("2", lineMarker.getSnippet());
        assertEquals(path.get(0), lineMarker.getPosition());
        assertEquals("Estaciones - Hospital", ((TextView) activity.findViewById(R.id.ipil_linea_name)).getText().toString());

        // The points-of-sale filter button adds the points of sale
        activity.findViewById(R.id.mapa_activity_button_pdv).performClick();
        // The button adds three point-of-sale markers and leaves the line's single polyline in
        // place.
        assertEquals(Arrays.asList("1", "2", "3"), sortedSnippets(map, "MARKER_PDV"));
        assertEquals(1, map.getPolylines().size());
    }

    @Test
    public void searchingAStopByPartOfItsNameFindsItAndOpensItsDetail() {
        AppTestSupport.startServerAndSync();
        PlanoActivity activity = linesMap();
        GoogleMap map = mapOf(activity);
        EditText query = openSearch(activity);

        query.setText("estacion");
        ListView results = activity.findViewById(R.id.frg_plano_buscar_suggestions_list);
        // "estacion" without the accent still matches both stations, and the adapter lists stop 8
        // before stop 7.
        assertEquals(2, results.getAdapter().getCount());
        assertEquals(8L, (long) ((LineStop) results.getAdapter().getItem(0)).getOid());
        assertEquals(7L, (long) ((LineStop) results.getAdapter().getItem(1)).getOid());

        // Picking result 1, stop 7, opens its info panel and leaves only its stop marker on the
        // map.
        results.performItemClick(null, 1, results.getAdapter().getItemId(1));
        View panel = activity.findViewById(R.id.mapa_activity_info_parada);
        assertTrue(AppTestSupport.idleUntil(() -> panel.getVisibility() == View.VISIBLE, 10_000));
        assertEquals("107 - Estación de Ferrocarril", ((TextView) panel.findViewById(R.id.ipip_info_name)).getText().toString());
        assertEquals(Arrays.asList("7"), sortedSnippets(map, "MARKER_LINE_STOP"));

        // Tapping the panel opens the detail screen for stop 7 rather than acting on the map.
        panel.performClick();
        Intent detail = AppTestSupport.nextStartedActivity(2_000);
        assertEquals(ParadaDetalleActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7L, detail.getLongExtra("EXTRA_KEY_PARADA_ID", -1));
    }

    @Test
    public void aSearchThatMatchesNoStopShowsTheAppsMessageAndNoResult() {
        AppTestSupport.startServerAndSync();
        PlanoActivity activity = linesMap();
        EditText query = openSearch(activity);

        query.setText("zzz");
        ListView results = activity.findViewById(R.id.frg_plano_buscar_suggestions_list);
        assertEquals(0, results.getAdapter().getCount());
        TextView message = activity.findViewById(R.id.frg_plano_buscar_suggestions_empty_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_PARADAS_A_MOSTRAR), message.getText().toString());
    }

    @Test
    public void pickingAPlaceReturnsTheTappedStopToTheCallerInsteadOfOpeningIt() {
        AppTestSupport.startServerAndSync();
        // The location permission and the cached device location come before the activity starts,
        // so the screen can place stop markers around the user.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppTransporteUrbanoApplicationCache.getInstance().setDeviceLocation(new LatLng(38.9930, -1.8570));
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), PlanoActivity.class)
                .putExtra("EXTRA_KEY_MAP_MODE", 2005).putExtra("EXTRA_KEY_MAP_PICK_FROM", 3001);
        PlanoActivity activity = start(pick);
        GoogleMap map = mapOf(activity);
        // Markers appear only after loading, so the test waits up to 10 s before searching them
        // for the stop with snippet "5".
        assertTrue(AppTestSupport.idleUntil(() -> !markers(map, "MARKER_LINE_STOP").isEmpty(), 10_000));

        Marker ferial = null;
        for (Marker marker : markers(map, "MARKER_LINE_STOP")) {
            if ("5".equals(marker.getSnippet())) {
                ferial = marker;
            }
        }
        map.performMarkerClick(ferial);
        View panel = activity.findViewById(R.id.mapa_activity_info_picking);
        assertTrue(AppTestSupport.idleUntil(() -> panel.getVisibility() == View.VISIBLE, 2_000));
        panel.performClick();

        // In pick mode the tap finishes the screen with RESULT_OK and stop 5's id in the result,
        // and no activity is started within 200 ms.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(5L, shadowOf(activity).getResultIntent().getLongExtra("EXTRA_KEY_PARADA_ID", -1));
        assertEquals(null, AppTestSupport.nextStartedActivity(200));
    }

    /** Main menu, option "Líneas". */
    private static PlanoActivity linesMap() {
        return start(AppTestSupport.fromMainMenu("MENU_OPTION_PLANO"));
    }

    /**
     * Checks that the intent targets PlanoActivity, builds and sets it up, then idles with a
     * condition that is never true, which only gives startup work 300 ms to run.
     */
    private static PlanoActivity start(Intent intent) {
        assertNotNull(intent);
        assertEquals(PlanoActivity.class.getName(), intent.getComponent().getClassName());
        PlanoActivity activity = Robolectric.buildActivity(PlanoActivity.class, intent).setup().get();
        AppTestSupport.idleUntil(() -> false, 300);
        return activity;
    }

    /** Taps the search action of the action bar and returns its text field. */
    private static EditText openSearch(PlanoActivity activity) {
        // The action bar item is found by walking the view tree, so the click goes to the view
        // actually on screen.
        View search = actionItem(activity.getWindow().getDecorView(), R.id.plano_action_search);
        assertNotNull(search);
        search.performClick();
        AppTestSupport.idleUntil(() -> false, 300);
        // The search options container must be shown before its field is used; the field is the
        // appcompat SearchView's text box.
        assertTrue(activity.findViewById(R.id.frg_plano_buscar_options_container).isShown());
        return activity.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.search_src_text);
    }

    /**
     * Depth-first search for the ActionMenuItemView whose menu item has this id; returns the first
     * match, or null if none.
     */
    private static View actionItem(View view, int itemId) {
        if (view instanceof ActionMenuItemView && ((ActionMenuItemView) view).getItemData().getItemId() == itemId) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = actionItem(((ViewGroup) view).getChildAt(i), itemId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static GoogleMap mapOf(PlanoActivity activity) {
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapa_activity_mapa);
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        // The map arrives through a callback; the reference is filled there and polled for up to 2
        // s.
        fragment.getMapAsync(map::set);
        assertTrue(AppTestSupport.idleUntil(() -> map.get() != null, 2_000));
        return map.get();
    }

    private static List<Marker> markers(GoogleMap map, String title) {
        List<Marker> found = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            if (title.equals(marker.getTitle())) {
                found.add(marker);
            }
        }
        return found;
    }

    /**
     * Sorts snippets in natural string order so assertions do not depend on marker creation order;
     * the single-digit ids here sort as numbers would.
     */
    private static List<String> sortedSnippets(GoogleMap map, String title) {
        List<String> snippets = new ArrayList<>();
        for (Marker marker : markers(map, title)) {
            snippets.add(marker.getSnippet());
        }
        snippets.sort(null);
        return snippets;
    }
}

/*
 * Robolectric tests of the favourites screens, run against data synced from StandInServer before
 * each test, with that server stopped after it. Robolectric does not follow startActivity on its
 * own, so each test builds a screen, reads the intent that screen started (through the shadow or
 * AppTestSupport), and builds the next screen from that intent. Favourites are added either
 * through the UI or directly with FavoritosManager.manageFavorito. The summary picks up changes
 * through a pause/resume cycle on its controller. groupIds turns the summary's expandable adapter
 * into the ordered list of group ids the assertions compare.
 */
package com.zenmeren.apptransporteurbano.favoritos;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.gms.maps.model.LatLng;
import com.zenmeren.apptransporteurbano.AppTestRunner;
import com.zenmeren.apptransporteurbano.AppTestSupport;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.lineas.LineaDetalleActivity;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineStopTable;
import com.zenmeren.apptransporteurbano.model.LineTable;
import com.zenmeren.apptransporteurbano.model.MyPlace;
import com.zenmeren.apptransporteurbano.model.MyPlaceTable;
import com.zenmeren.apptransporteurbano.opciones.adapters.NotificacionesFavoritosListAdapter;
import com.zenmeren.apptransporteurbano.plano.PlanoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites: the summary from the main menu, adding, the lists, removing, viewing on the map. */
@RunWith(AppTestRunner.class)
public class FavoritosTest {

    @Before
    public void sync() {
        AppTestSupport.startServerAndSync();
    }

    @After
    public void stopServer() {
        // @After runs even when a test fails, so the server is stopped after a failing test as
        // well.
        StandInServer.stop();
    }

    @Test
    public void aStopAndALineAddedShowInTheSummaryOpenedFromTheMenu() {
        // setup() drives the activity through create, start and resume, so the empty-state view is
        // already laid out when it is checked; the controller is kept for the later pause/resume.
        ActivityController<FavoritosSummaryActivity> summaryController =
                Robolectric.buildActivity(FavoritosSummaryActivity.class, AppTestSupport.fromMainMenu("MENU_OPTION_FAV")).setup();
        FavoritosSummaryActivity summary = summaryController.get();
        assertEquals(View.VISIBLE, summary.findViewById(R.id.favoritos_summary_sin_favoritos).getVisibility());

        // "Añadir favoritos": search a stop by name and pick it.
        summary.findViewById(R.id.favoritos_summary_button_container).performClick();
        // The add button starts its screen for a result; the assertion pins the request code that
        // result comes back under.
        ShadowActivity.IntentForResult add = shadowOf(summary).getNextStartedActivityForResult();
        assertEquals(30006, add.requestCode);
        BuscarFavoritosActivity buscar = Robolectric.buildActivity(BuscarFavoritosActivity.class, add.intent).setup().get();
        SearchView search = (SearchView) buscar.getSearchView();
        // setQuery with submit false only types the text; the suggestion list is filled from that
        // text, and exactly one stop is expected to match it.
        search.setIconified(false);
        search.setQuery("Altozano", false);
        ListView found = buscar.findViewById(R.id.frg_plano_buscar_suggestions_list);
        assertEquals(1, found.getAdapter().getCount());
        // The search's result is never delivered to the summary in this test, so the stop shown
        // later must have been stored as a favourite by this pick itself.
        shadowOf(found).performItemClick(0);
        assertTrue(buscar.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(buscar).getResultCode());

        // A line from its detail's star.
        Intent lineIntent = new Intent(summary, LineaDetalleActivity.class).putExtra("EXTRA_KEY_LINEA_ID", 2L);
        LineaDetalleActivity line = Robolectric.buildActivity(LineaDetalleActivity.class, lineIntent).setup().get();
        shadowOf(line).clickMenuItem(R.id.parada_detalle_action_favorito);

        // The summary shows the stop and line added by the other two screens only after this
        // pause/resume, so it loads favourites again on resume.
        summaryController.pause().resume();
        ExpandableListView list = summary.findViewById(R.id.favoritos_summary_expandable_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        // Three groups appear for one stop and one line. The stop sits under the first group and
        // the line under the third, as the next two assertions check.
        assertEquals(List.of(501, 504, 502), groupIds(groups));
        assertEquals(1L, ((LineStop) groups.getChild(0, 0)).getOid().longValue());
        assertEquals(2L, ((Line) groups.getChild(2, 0)).getOid().longValue());
    }

    @Test
    public void aLineRemovedFromItsListLeavesTheSummaryAndItsRowShowsItOnTheMap() {
        FavoritosManager.manageFavorito(RuntimeEnvironment.getApplication(), LineStopTable.getCurrent().findOneByPk(1L));
        FavoritosManager.manageFavorito(RuntimeEnvironment.getApplication(), LineTable.getCurrent().findOneByPk(3L));
        ActivityController<FavoritosSummaryActivity> summaryController = Robolectric.buildActivity(FavoritosSummaryActivity.class).setup();
        ExpandableListView groups = summaryController.get().findViewById(R.id.favoritos_summary_expandable_list);
        // The index of group 502 is looked up rather than assumed. It is then packed and turned
        // into a flat list position, because ExpandableListView counts its clickable rows in flat
        // positions.
        int linesGroup = groupIds(groups.getExpandableListAdapter()).indexOf(502);
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(linesGroup)), 0);

        // The summary starts the list screen for that group, and the intent carries the group id
        // as the favourite type.
        Intent listIntent = AppTestSupport.nextStartedActivity(5_000);
        assertEquals(502, listIntent.getIntExtra("EXTRA_KEY_FAV_TYPE", 0));
        FavoritosListActivity list = Robolectric.buildActivity(FavoritosListActivity.class, listIntent).setup().get();
        ListView rows = list.findViewById(R.id.favoritos_activity_list);
        assertEquals("Centro - Campus", ((TextView) rows.getChildAt(0).findViewById(R.id.ipil_linea_name)).getText().toString());
        // A line row opens the map on that line, not the line's detail screen.
        shadowOf(rows).performItemClick(0);
        Intent map = AppTestSupport.nextStartedActivity(5_000);
        assertEquals(PlanoActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(3L, map.getLongExtra("EXTRA_KEY_LINEA_ID", 0));

        // The row's star removes the favourite, and the list reloads at once: its count drops to 0
        // and the empty message shows.
        rows.getChildAt(0).findViewById(R.id.ipil_favi_icon).performClick();
        assertFalse(FavoritosManager.isFavorito(LineTable.getCurrent().findOneByPk(3L)));
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.favoritos_activity_message).getVisibility());

        summaryController.pause().resume();
        assertEquals(List.of(501, 504), groupIds(groups.getExpandableListAdapter()));
    }

    @Test
    public void withOneKindOfFavouriteTheSummaryGoesStraightToItsList() {
        // A single line favourite and nothing else is the case under test.
        FavoritosManager.manageFavorito(RuntimeEnvironment.getApplication(), LineTable.getCurrent().findOneByPk(1L));
        ActivityController<FavoritosSummaryActivity> summaryController = Robolectric.buildActivity(FavoritosSummaryActivity.class).setup();

        // No click is made here: during setup, the summary starts this list by itself when only
        // one kind of favourite exists.
        Intent listIntent = AppTestSupport.nextStartedActivity(5_000);
        assertEquals(FavoritosListActivity.class.getName(), listIntent.getComponent().getClassName());
        assertEquals(502, listIntent.getIntExtra("EXTRA_KEY_FAV_TYPE", 0));
        // Coming back from that list leaves the summary too.
        summaryController.pause().resume();
        // isFinishing is checked because Robolectric only records finish() and does not drive the
        // rest of the lifecycle.
        assertTrue(summaryController.get().isFinishing());
    }

    @Test
    public void aFavouritePlaceKeepsItsNameAndRemovingItDeletesThePlace() {
        // The place must be saved first so that it has an oid, which the map intent later carries.
        MyPlace place = new MyPlace();
        place.setName("Casa de Ana");
        place.setLocation(new LatLng(38.9951, -1.8521));
        assertTrue(place.save().isSuccess());
        // manageFavorito takes a saved place as well as stops and lines, so one entry point serves
        // all three kinds used in these tests.
        FavoritosManager.manageFavorito(RuntimeEnvironment.getApplication(), place);

        // The list is opened directly with favourite type 503, without going through the summary.
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), FavoritosListActivity.class).putExtra("EXTRA_KEY_FAV_TYPE", 503);
        FavoritosListActivity list = Robolectric.buildActivity(FavoritosListActivity.class, listIntent).setup().get();
        ListView rows = list.findViewById(R.id.favoritos_activity_list);
        assertEquals("Casa de Ana", ((TextView) rows.getChildAt(0).findViewById(R.id.ipfl_poi_name)).getText().toString());
        // Unlike a line row, a place row passes a map mode and the place's id instead of a line
        // id.
        shadowOf(rows).performItemClick(0);
        Intent map = AppTestSupport.nextStartedActivity(5_000);
        assertEquals(2004, map.getIntExtra("EXTRA_KEY_MAP_MODE", 0));
        assertEquals(place.getOid().longValue(), map.getLongExtra("EXTRA_KEY_MYPLACE_ID", 0));

        // Un-starring a place does more than clear the favourite: the place itself is deleted,
        // which leaves the place table empty.
        rows.getChildAt(0).findViewById(R.id.ipfl_favi_icon).performClick();
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(0, MyPlaceTable.getCurrent().countAll());
    }

    /**
     * Each group is cast to NotificacionesFavoritosListAdapter.ParentItem, so a summary adapter
     * with another group class fails here with ClassCastException. The ids keep adapter order, and
     * the tests compare them as ordered lists.
     */
    private static List<Integer> groupIds(ExpandableListAdapter adapter) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            ids.add(((NotificacionesFavoritosListAdapter.ParentItem) adapter.getGroup(i)).getId());
        }
        return ids;
    }
}

/*
 * Tests the points-of-interest flow from the more-options screen: choosing a category on the map,
 * listing its POIs and opening a Places POI's detail. Before any screen opens, poiListOfCategory()
 * starts the server, syncs, grants location and sets a fixed device position; it then walks the
 * screens by the intents they start and returns the map with the POI list showing. The list shows
 * both the town's synced POIs and Places results for the chosen category. The server is stopped
 * after each test.
 */
package com.zenmeren.apptransporteurbano.poi;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.zenmeren.apptransporteurbano.AppTestRunner;
import com.zenmeren.apptransporteurbano.AppTestSupport;
import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplicationCache;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.model.POI;
import com.zenmeren.apptransporteurbano.model.POICategory;
import com.zenmeren.apptransporteurbano.opciones.MasOpcionesMainActivity;
import com.zenmeren.apptransporteurbano.plano.PlanoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Points of interest from the more-options screen: categories, list, detail. The town's own POIs come
 * by sync; the map asks Places (the server stand-in in its place) for the places of the chosen
 * categories around the user.
 */
@RunWith(AppTestRunner.class)
public class PointsOfInterestTest {

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void theListOfACategoryShowsTheTownsAndThePlacesPOIsOfThatCategoryNearestFirst() {
        PlanoActivity map = poiListOfCategory("park");

        ListView list = poiList(map);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            POI poi = (POI) list.getAdapter().getItem(i);
            names.add(poi.getName());
            // Every listed POI must belong to the chosen category; the expected order of the names
            // is nearest first from the set device position.
            assertEquals("park", poi.getPoicategory().getGooglePlacesCategoryName());
        }
        assertEquals(Arrays.asList("Parque Abelardo Sánchez", "Parque de la Fiesta del Árbol", "Jardín Botánico de Castilla-La Mancha"), names);
    }

    @Test
    public void aPlacesPOIsDetailShowsTheTimetableAndPhoneThatPlacesGives() {
        PlanoActivity map = poiListOfCategory("museum");
        ListView list = poiList(map);
        int museo = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Museo de Albacete".equals(((POI) list.getAdapter().getItem(i)).getName())) {
                museo = i;
            }
        }
        // The row's view is built from the adapter so the click carries a real view, as a tap on
        // the list would.
        list.performItemClick(list.getAdapter().getView(museo, null, list), museo, museo);

        Intent detail = AppTestSupport.nextStartedActivity(5_000);
        assertEquals(POIDetalleActivity.class.getName(), detail.getComponent().getClassName());
        POIDetalleActivity activity = Robolectric.buildActivity(POIDetalleActivity.class, detail).setup().get();
        LinearLayout info = activity.findViewById(R.id.poi_detalle_info_container);
        // The phone number comes from Places, so its appearance, within 10 s, shows the detail has
        // been filled.
        assertTrue(AppTestSupport.idleUntil(() -> texts(info).contains("967 000 030"), 10_000));
        // Places' periods (0 = Sunday) grouped by day: morning and afternoon slots on one line
        assertEquals("Domingo: 10:00 - 14:00\nMartes: 10:00 - 14:00 | 16:30 - 19:00\nMiércoles: 10:00 - 14:00 | 16:30 - 19:00\n"
                + "Jueves: 10:00 - 14:00 | 16:30 - 19:00\nViernes: 10:00 - 14:00 | 16:30 - 19:00\nSábado: 10:00 - 14:00 | 16:30 - 19:00\n",
                texts(info).get(0));
    }

    /** Main menu, "Perfil", "PDI"; the user picks the category of that Places type and opens the list. */
    private static PlanoActivity poiListOfCategory(String placesType) {
        AppTestSupport.startServerAndSync();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppTransporteUrbanoApplicationCache.getInstance().setDeviceLocation(new LatLng(38.9930, -1.8570));
        MasOpcionesMainActivity options = Robolectric.buildActivity(MasOpcionesMainActivity.class, AppTestSupport.fromMainMenu("MENU_OPTION_PERFIL")).setup().get();
        ListView optionList = options.findViewById(R.id.mas_opciones_activity_list);
        // Position 0 of the options list is the entry that opens the map in POI mode, checked
        // through the mode extra below.
        optionList.performItemClick(null, 0, 0);

        Intent intent = AppTestSupport.nextStartedActivity(5_000);
        assertEquals(2003, intent.getIntExtra("EXTRA_KEY_MAP_MODE", -1));
        PlanoActivity map = Robolectric.buildActivity(PlanoActivity.class, intent).setup().get();
        AppTestSupport.idleUntil(() -> false, 500);
        // The category picker's list reuses the same list id as the lines list.
        View categories = map.getSupportFragmentManager().findFragmentById(R.id.mapa_activity_select_poi_category_fragment).getView();
        ListView categoryList = categories.findViewById(R.id.frg_plano_lineas_list);
        // Every category whose Places type matches is clicked; confirming with OK applies the
        // selection.
        for (int i = 0; i < categoryList.getAdapter().getCount(); i++) {
            if (placesType.equals(((POICategory) categoryList.getAdapter().getItem(i)).getGooglePlacesCategoryName())) {
                categoryList.performItemClick(categoryList.getAdapter().getView(i, null, categoryList), i, i);
            }
        }
        categories.findViewById(R.id.frg_plano_lineas_ok_btn).performClick();
        // Waiting up to 10 s for filtered POIs covers the Places request; only then does the list
        // button have items to show.
        assertTrue(AppTestSupport.idleUntil(() -> !map.getFilteredPOIs().isEmpty(), 10_000));
        map.findViewById(R.id.actionbar_poi_listadoBtn).performClick();
        AppTestSupport.idleUntil(() -> false, 300);
        return map;
    }

    private static ListView poiList(PlanoActivity map) {
        View list = map.getSupportFragmentManager().findFragmentById(R.id.mapa_activity_poi_list_fragment).getView();
        assertTrue(list.isShown());
        return list.findViewById(R.id.frg_plano_lineas_list);
    }

    /**
     * Collects the text of direct TextView children only, in layout order, so index 0 is the first
     * text row.
     */
    private static List<String> texts(ViewGroup container) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof TextView) {
                texts.add(((TextView) container.getChildAt(i)).getText().toString());
            }
        }
        return texts;
    }
}

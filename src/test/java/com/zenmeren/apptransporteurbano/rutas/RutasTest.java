package com.zenmeren.apptransporteurbano.rutas;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.zenmeren.apptransporteurbano.AppTestRunner;
import com.zenmeren.apptransporteurbano.AppTestSupport;
import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplicationCache;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.help.LocationAdviceFragment;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineStopTable;
import com.zenmeren.apptransporteurbano.model.Route;
import com.zenmeren.apptransporteurbano.plano.PlanoActivity;
import com.zenmeren.apptransporteurbano.plano.kml.KMLPoint;
import com.zenmeren.commons.i18n.I18nUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main menu's "Rutas": origin and destination by address, the alternatives, one on the map and in detail, the guided walk. */
@RunWith(AppTestRunner.class)
public class RutasTest {

    @Before
    public void sync() throws Exception {
        // A fresh process: the app's cache singleton (and the device location it holds) does not outlive a test
        Field cache = AppTransporteUrbanoApplicationCache.class.getDeclaredField("_instance");
        // Lets reflection write the field whatever its access modifier.
        cache.setAccessible(true);
        // The first null is the target object, which a static field ignores; the second is the new
        // value.
        cache.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppTestSupport.startServerAndSync();
    }

    @After
    public void stopServer() {
        // @After runs whether the test passed or failed, so the server is stopped either way.
        StandInServer.stop();
    }

    @Test
    public void twoAddressesGiveARouteOfTheNetworkShownOnTheMapInDetailAndShared() throws Exception {
        RutasPeticionActivity peticion = openRutasFromMainMenu();
        // Origin first, then destination; each call completes a full round trip through the
        // selector activity.
        pickAddress(peticion, true, "calle mayor");
        pickAddress(peticion, false, "universidad");

        // Line C (Centro - Campus: stops 1, 2, 10, 11) from a stop near the origin to Campus Universitario
        Route route = routeWithLine(peticion, "C");
        // The ride may start at either of line C's first two stops, so both are accepted.
        assertTrue(Arrays.asList(stop(1), stop(2)).contains(boardingStop(route)));
        assertEquals(stop(11), alightingStop(route));
        assertEquals("Calle Mayor, 5, 02001 Albacete", route.getOriginName());

        // The line's icon comes into the image cache while the user looks at the list
        String lineIcon = StandInServer.baseUrl() + "/files/img/linea_c.png";
        // The disc cache returns a file for the icon's URL, and that file exists only once the
        // download has finished; the check is polled for up to 10 s.
        assertTrue(AppTestSupport.idleUntil(() -> AppTransporteUrbanoApplication.getInstance().getImageLoader().getDiscCache()
                .get(lineIcon).exists(), 10_000));

        // openOnMap taps the route's row, builds the map activity from the intent that tap
        // started, and idles for 500 ms so the map can be drawn.
        PlanoActivity plano = openOnMap(peticion, route).get();
        GoogleMap map = mapOf(plano, R.id.mapa_activity_mapa);
        boolean lineDrawn = false;
        // ORs over all polylines. Line C runs 1, 2, 10, 11, so the ride drawn passes both stop 2
        // and stop 10 whether it boards at stop 1 or stop 2.
        for (Polyline polyline : map.getPolylines()) {
            lineDrawn |= polyline.getPoints().contains(stop(2)) && polyline.getPoints().contains(stop(10));
        }
        assertTrue("the ride along line C is drawn", lineDrawn);
        int lineMarkers = 0;
        for (Marker marker : map.getMarkers()) {
            // Adds 1 for each marker whose title and snippet both match, and 0 for any other.
            lineMarkers += "MARKER_LINE".equals(marker.getTitle()) && "3".equals(marker.getSnippet()) ? 1 : 0;
        }
        assertEquals("line C's markers where the ride starts and ends", 2, lineMarkers);

        // The info button starts the detail activity; nextStartedActivity waits up to 5 s for that
        // start.
        plano.findViewById(R.id.mapa_activity_info_ruta).performClick();
        Intent detalle = AppTestSupport.nextStartedActivity(5_000);
        RutaDetalleActivity detail = Robolectric.buildActivity(RutaDetalleActivity.class, detalle).setup().get();
        // The shadow keeps the last markup passed to loadDataWithBaseURL, which is the route's
        // directions page.
        String html = shadowOf((WebView) detail.findViewById(R.id.ruta_detalle_directions)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Toma la línea <b>C</b>"));

        // The page's script hands its markup to the app, as a WebView does once the page has loaded
        Object bridge = shadowOf((WebView) detail.findViewById(R.id.ruta_detalle_directions)).getJavascriptInterface("HTMLOUT");
        // The interface object's class is only known at run time, so processHTML is found and
        // called by reflection. The call comes before the send item is tapped, in the order a page
        // that has finished loading would follow.
        bridge.getClass().getMethod("processHTML", String.class).invoke(bridge, html);
        shadowOf(detail).clickMenuItem(R.id.sugerir_action_send);
        // The next started activity is the chooser; the send intent itself travels in its
        // EXTRA_INTENT extra.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Campus Universitario"));
    }

    @Test
    public void swappingOriginAndDestinationGivesTheReverseTrip() {
        RutasPeticionActivity peticion = openRutasFromMainMenu();
        pickAddress(peticion, true, "calle mayor");
        pickAddress(peticion, false, "universidad");
        // Waits for the first request's routes so that the later wait can tell the new list apart
        // from the old one.
        routeWithLine(peticion, "C");

        // Exchanges origin and destination; the send item then asks for routes again.
        peticion.findViewById(R.id.ruta_peticion_intercambiar).performClick();
        shadowOf(peticion).clickMenuItem(R.id.sugerir_action_send);

        // until the list holds the new request's routes: the app hands its new parser on from the worker thread
        // before it refreshes the list, so a route of the first request has no points, and they are read once
        assertTrue(AppTestSupport.idleUntil(() -> {
            Route route = routeWithLineOrNull(peticion, "C");
            List<KMLPoint> points = route == null ? null : linePoints(route);
            // The reverse ride boards at stop 11, so a first point equal to stop 11 marks a route
            // of the new request. A missing route or missing points keeps the loop waiting.
            return points != null && stop(11).equals(points.get(0).getLocation());
        }, 30_000));
        // Read again because the polled lambda's route is not kept.
        Route reverse = routeWithLineOrNull(peticion, "C");
        // On the way back the ride ends where the outbound ride started, at stop 1 or stop 2.
        assertTrue(Arrays.asList(stop(1), stop(2)).contains(alightingStop(reverse)));
        assertEquals("Avenida de la Universidad, 1, 02006 Albacete", reverse.getOriginName());
        assertEquals("Calle Mayor, 5, 02001 Albacete", reverse.getDestinationName());
    }

    @Test
    public void theGuidedWalkMovesToTheNextStepWhenTheLocationReachesIt() {
        RutasPeticionActivity peticion = openRutasFromMainMenu();
        pickAddress(peticion, true, "calle mayor");
        pickAddress(peticion, false, "universidad");
        Route route = routeWithLine(peticion, "C");
        // Kept before the map opens so the walk's first fix can be placed exactly on the boarding
        // stop.
        LatLng boarding = boardingStop(route);
        ActivityController<PlanoActivity> plano = openOnMap(peticion, route);

        // Starts the guided walk; the test builds that activity from the intent it started.
        plano.get().findViewById(R.id.view_ruta_header_start_guided).performClick();
        Intent guiado = AppTestSupport.nextStartedActivity(5_000);
        // Pauses the map as the framework would when another activity comes to the front.
        plano.pause();
        RutasGuiadoActivity guided = Robolectric.buildActivity(RutasGuiadoActivity.class, guiado).setup().get();
        TextView title = guided.findViewById(R.id.ruta_guiado_header_step_title);
        // Before any fix arrives, the first step is the walk to the boarding stop.
        assertTrue(title.getText().toString().startsWith("Camina hasta la parada "));

        // A fix on the boarding stop moves the walk on to the ride along line C.
        moveTo(boarding);
        assertEquals("Línea C hasta Campus Universitario", title.getText().toString());
        // A fix on stop 11, where the ride ends, moves it on to the final walk.
        moveTo(stop(11));
        assertEquals("Camina hasta tu destino", title.getText().toString());
        // A fix on this point ends the walk, and the end dialog shows the translated end-of-route
        // text.
        moveTo(new LatLng(38.9789, -1.8561));
        assertEquals(I18nUtils.getTranslatedResource(R.string.TR_FIN_DE_RUTA_GUIADA),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void calculatingWithoutAKnownOriginShowsTheAppsMessage() {
        RutasPeticionActivity peticion = openRutasFromMainMenu();
        // Only the destination is chosen, so the request has no known origin.
        pickAddress(peticion, false, "universidad");

        shadowOf(peticion).clickMenuItem(R.id.sugerir_action_send);

        assertEquals(I18nUtils.getTranslatedResource(R.string.TR_NO_HA_SIDO_POSIBLE_CALCULAR_LA_RUTA), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutLocationTheNoticeStillClosesWithItsButtonAfterTheScreenIsRecreated() {
        // Overrides the grant made in the @Before method, so the screen starts without location.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<RutasPeticionActivity> screen = Robolectric.buildActivity(RutasPeticionActivity.class,
                AppTestSupport.fromMainMenu("MENU_OPTION_RUTAS")).setup();
        // Turning the device restores the notice, and the screen asks again
        screen.recreate();

        // Taps the continue button of every location notice present after the screen is recreated.
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LocationAdviceFragment) {
                fragment.requireView().findViewById(R.id.frg_location_continue).performClick();
            }
        }
        // Runs the work the click queued on the main looper, so the notice's removal is applied
        // before the count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof LocationAdviceFragment).count());
    }

    private static RutasPeticionActivity openRutasFromMainMenu() {
        // fromMainMenu gives the intent the main menu starts for that option; the next line checks
        // that it targets the request screen.
        Intent rutas = AppTestSupport.fromMainMenu("MENU_OPTION_RUTAS");
        assertEquals(RutasPeticionActivity.class.getName(), rutas.getComponent().getClassName());
        return Robolectric.buildActivity(RutasPeticionActivity.class, rutas).setup().get();
    }

    /** Taps "Desde" or "Hasta", types in the selector's search box, taps the first place found; the selector's answer goes back. */
    private static void pickAddress(RutasPeticionActivity peticion, boolean origin, String text) {
        // The origin and destination fields share one item layout, so the container is chosen
        // first and the value view is looked up inside it.
        View side = peticion.findViewById(origin ? R.id.ruta_peticion_desde_container : R.id.ruta_peticion_hasta_container);
        side.findViewById(R.id.item_ruta_peticion_lugar_value).performClick();
        // Holds the selector's intent and request code; the same intent is used later to deliver
        // the result.
        ShadowActivity.IntentForResult request = shadowOf(peticion).getNextStartedActivityForResult();
        RutaSeleccionarOrigenDestinoActivity selector = Robolectric.buildActivity(RutaSeleccionarOrigenDestinoActivity.class,
                request.intent).setup().get();
        // The search box may be inflated after setup, so the helper waits up to 2 s for it to
        // appear in the view tree.
        AppTestSupport.idleUntil(() -> searchView(selector.getWindow().getDecorView()) != null, 2_000);
        // Sets the text without submitting it, so the suggestions come from the text change alone.
        searchView(selector.getWindow().getDecorView()).setQuery(text, false);
        ListView places = selector.findViewById(R.id.seleccionar_origen_destino_activity_suggestions_list);
        // Waits up to 10 s for the suggestion list to be visible and to hold at least one place.
        assertTrue(AppTestSupport.idleUntil(() -> places.getVisibility() == View.VISIBLE && places.getAdapter().getCount() > 0, 10_000));
        // Clicks position 0 with id 0; no row view is needed for the click listener.
        places.performItemClick(null, 0, 0);
        // Delivers the selector's result code and intent to the request screen's onActivityResult,
        // as the framework does when the selector finishes.
        shadowOf(peticion).receiveResult(request.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    /**
     * Searches the view tree depth-first and returns the first SearchView met in pre-order, or
     * null if there is none. For a view that is not a ViewGroup the loop condition fails at once.
     */
    private static SearchView searchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = searchView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The listed route that rides the line, waiting for the list. */
    private static Route routeWithLine(RutasPeticionActivity peticion, String alias) {
        // The lambda's result is not kept, so the route is looked up again once the wait succeeds.
        assertTrue(AppTestSupport.idleUntil(() -> routeWithLineOrNull(peticion, alias) != null, 30_000));
        return routeWithLineOrNull(peticion, alias);
    }

    /**
     * Returns the first listed route whose step summary contains "BUS:" plus the alias; for alias
     * "C" that is "BUS:C". Returns null when the adapter is not set yet or no row matches.
     */
    private static Route routeWithLineOrNull(RutasPeticionActivity peticion, String alias) {
        ListView list = peticion.findViewById(R.id.ruta_peticion_resumen_list);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Route route = (Route) list.getAdapter().getItem(i);
            if (route.getStepsSummary().contains("BUS:" + alias)) {
                return route;
            }
        }
        return null;
    }

    private static LatLng boardingStop(Route route) {
        // The ride's first point is where the line is boarded; linePoints must hold at least one
        // point for this route.
        return linePoints(route).get(0).getLocation();
    }

    private static LatLng alightingStop(Route route) {
        // The second point is where the ride ends.
        return linePoints(route).get(1).getLocation();
    }

    private static List<KMLPoint> linePoints(Route route) {
        // The parser's map is keyed by Route; the lookup gives null for a route it holds no points
        // for, which the reverse-trip test relies on while it waits.
        return AppTransporteUrbanoApplication.getInstance().getKMLParser().getKmlPoints().get(route);
    }

    private static LatLng stop(long id) {
        // Looked up by primary key and turned into a LatLng, so it can be compared with map and
        // KML points through equals.
        LineStop stop = (LineStop) LineStopTable.getCurrent().findOneByPk(id);
        return new LatLng(stop.getLocationLatitude(), stop.getLocationLongitude());
    }

    private static ActivityController<PlanoActivity> openOnMap(RutasPeticionActivity peticion, Route route) {
        ListView list = peticion.findViewById(R.id.ruta_peticion_resumen_list);
        // Taps every row equal to the route, passing the position as both position and id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (route.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }
        Intent mapa = AppTestSupport.nextStartedActivity(5_000);
        assertEquals(PlanoActivity.class.getName(), mapa.getComponent().getClassName());
        ActivityController<PlanoActivity> plano = Robolectric.buildActivity(PlanoActivity.class, mapa).setup();
        // The condition never holds, so this just runs the looper for 500 ms while the map sets
        // itself up.
        AppTestSupport.idleUntil(() -> false, 500);
        return plano;
    }

    private static GoogleMap mapOf(Activity activity, int fragmentId) {
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((SupportMapFragment) ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentById(fragmentId))
                .getMapAsync(map::set);
        AppTestSupport.idleUntil(() -> map.get() != null, 2_000);
        assertNotNull(map.get());
        return map.get();
    }

    /** A location fix from the device's location service. */
    private static void moveTo(LatLng position) {
        // the app asks for fixes a second apart at least: the device's clock moves on by that much first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000));
        // Using the app's own provider makes the simulated fix arrive on the provider the app
        // listens to.
        String provider = AppTransporteUrbanoApplication.getInstance().getGpsLocationUpdater().getProvider();
        Location location = new Location(provider);
        location.setLatitude(position.latitude);
        location.setLongitude(position.longitude);
        location.setTime(System.currentTimeMillis());
        // Taken from the clock idleFor has just moved on by one second, so each fix is newer than
        // the previous one by that gap.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The shadow location manager hands the fix to the listeners registered for its provider.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
        // Runs the callbacks the fix posted to the main looper, so the step title is updated
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

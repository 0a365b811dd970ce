package com.zenmeren.apptransporteurbano.paradas;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmeren.apptransporteurbano.AppTestRunner;
import com.zenmeren.apptransporteurbano.AppTestSupport;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.custom.PublicEstimation;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineStopTable;
import com.zenmeren.apptransporteurbano.paradas.adapter.ParadaDetalleRecyclerAdapter;
import com.zenmeren.apptransporteurbano.proximo.ProximoActivity;
import com.zenmeren.commons.i18n.I18nUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.ZonedDateTime;

import server.EstimationHandler;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stop detail with the next arrivals (J4) reached from the main menu's "Próximo bus" search. */
@RunWith(AppTestRunner.class)
public class ParadaDetalleTest {

    @Before
    public void fixTheServerClock() {
        // Pins the server's clock to 10:00 in its own zone; the expected minutes in the first test
        // are worked out from this instant.
        EstimationHandler.setClock(Clock.fixed(ZonedDateTime.of(2024, 5, 6, 10, 0, 0, 0, EstimationHandler.ZONE).toInstant(), EstimationHandler.ZONE));
    }

    @After
    public void stopServer() {
        EstimationHandler.setClock(null);
        StandInServer.stop();
    }

    @Test
    public void proximoBusFindsAStopAndItsDetailShowsEachLinesNextArrivalsSoonestFirst() {
        AppTestSupport.startServerAndSync();
        ProximoActivity search = Robolectric.buildActivity(ProximoActivity.class, AppTestSupport.fromMainMenu("MENU_OPTION_PROXIMO")).setup().get();
        MenuItem searchItem = shadowOf(search).getOptionsMenu().findItem(R.id.plano_action_search);
        search.onOptionsItemSelected(searchItem);
        searchItem.expandActionView();
        ((SearchView) searchItem.getActionView()).setQuery("ancha", false);
        shadowOf(Looper.getMainLooper()).idle();
        ListView suggestions = search.findViewById(R.id.frg_plano_buscar_suggestions_list);
        assertEquals(1, suggestions.getAdapter().getCount());
        shadowOf(suggestions).performItemClick(0);

        // The suggestion click starts the detail screen by intent; the test takes that intent,
        // waiting up to 5 s, and builds the activity from it.
        RecyclerView detail = openDetail(AppTestSupport.nextStartedActivity(5_000));
        ParadaDetalleRecyclerAdapter adapter = (ParadaDetalleRecyclerAdapter) detail.getAdapter();
        // Child 0 of group 1 is a fake estimation until the server answers; waiting up to 10 s for
        // a real one makes the rows checked below the server's.
        assertTrue(AppTestSupport.idleUntil(() -> !((PublicEstimation) adapter.getChild(1, 0)).isFake(), 10_000));

        // Calle Ancha at 10:00: line C every 20' from 07:00 (+4'), line A every 12' from 06:30 (+3')
        ViewGroup times = waitingTimes(detail);
        // One row per line. Line C leaves at 10:00 (nine 20' steps after 07:00) and reaches the
        // stop at 10:04, then 10:24. Line A leaves at 10:06 and 10:18, arriving at 10:09 and
        // 10:21. C's row comes first because 4' < 9'.
        assertEquals(2, times.getChildCount());
        assertRow(times.getChildAt(0), "4'", "24'", "Campus Universitario");
        assertRow(times.getChildAt(1), "9'", "21'", "Paseo de la Libertad");
    }

    @Test
    public void aStopTheServerDoesNotKnowKeepsTheNoEstimationRow() {
        AppTestSupport.startServerAndSync();
        // Stop 3 gets an importation id the server has no data for, so the estimate request fails;
        // saving stores it before the detail screen loads it.
        LineStop stop = (LineStop) LineStopTable.getCurrent().findOneByPk(3L);
        stop.setImportationId("999");
        stop.save();

        RecyclerView detail = openDetail(new Intent().putExtra("EXTRA_KEY_PARADA_ID", 3L));
        assertTrue(AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10_000));
        assertEquals(I18nUtils.getTranslatedResource(R.string.TR_ERROR_OBTENIENDO_PROXIMOS_BUSES), ShadowToast.getTextOfLatestToast());

        ViewGroup times = waitingTimes(detail);
        // Only the no-estimation row is left; tapping it opens a dialog with the extended message.
        assertEquals(1, times.getChildCount());
        times.getChildAt(0).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_ESTIMACION_DE_PROXIMAS_LLEGADAS_EXTENDED), message.getText().toString());
    }

    private static RecyclerView openDetail(Intent intent) {
        ParadaDetalleActivity activity = Robolectric.buildActivity(ParadaDetalleActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), ParadaDetalleActivity.class)).setup().get();
        return activity.findViewById(R.id.parada_detalle_info_recycler);
    }

    /** The children of the waiting-times group (position 1, always open). */
    private static ViewGroup waitingTimes(RecyclerView detail) {
        // Idling first lets the list lay out, so the view holder at position 1 exists when it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return detail.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_parada_detalle_info_children_container);
    }

    private static void assertRow(View row, String first, String second, String destination) {
        assertEquals(first, ((TextView) row.findViewById(R.id.proximo_bus_item_tiempo_vh_first)).getText().toString());
        assertEquals(second, ((TextView) row.findViewById(R.id.proximo_bus_item_tiempo_vh_second)).getText().toString());
        assertEquals(destination, ((TextView) row.findViewById(R.id.proximo_bus_direccion_value)).getText().toString());
    }
}

package com.zenmeren.apptransporteurbano.widget;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.AppTestRunner;
import com.zenmeren.apptransporteurbano.AppTestSupport;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.favoritos.FavoritosManager;
import com.zenmeren.apptransporteurbano.model.LineStopTable;
import com.zenmeren.apptransporteurbano.paradas.ParadaDetalleActivity;
import com.zenmeren.commons.i18n.I18nUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Clock;
import java.time.ZonedDateTime;

import server.EstimationHandler;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget with the favourite stops' next arrivals (J12). */
@RunWith(AppTestRunner.class)
public class EstimacionWidgetTest {

    @After
    public void stopServer() {
        // Clears the clock the test fixed, then stops the server.
        EstimationHandler.setClock(null);
        StandInServer.stop();
    }

    @Test
    public void favouritingAStopFillsTheWidgetWithARowPerLineAndARowOpensTheStop() throws Exception {
        // Set before the server starts and syncs, so the minutes in the rows below are computed
        // from one known instant.
        EstimationHandler.setClock(Clock.fixed(ZonedDateTime.of(2024, 5, 6, 10, 0, 0, 0, EstimationHandler.ZONE).toInstant(), EstimationHandler.ZONE));
        AppTestSupport.startServerAndSync();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creates a widget of the provider with that layout and returns its id for the lookups
        // below.
        int widgetId = widgets.createWidget(EstimacionWidgetProvider.class, R.layout.widget_estimacion);
        assertEquals(I18nUtils.getTranslatedResource(R.string.TR_AUN_NO_TIENES_PARADAS_FAVORITAS),
                ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.widget_estimacion_empty)).getText().toString());

        // Favourites the stop with primary key 2; the widget must then show its list instead of
        // the empty text.
        FavoritosManager.manageFavorito(app, LineStopTable.getCurrent().findOneByPk(2L));
        // Runs the widget update the change posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, widgets.getViewFor(widgetId).findViewById(R.id.widget_estimacion_list).getVisibility());

        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(WidgetService.class).create().get()
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        // Loads the rows before they are counted or read.
        rows.onDataSetChanged();
        // One title row for the stop and one row for each of its two lines.
        assertEquals(3, rows.getCount());
        assertEquals("102 - Calle Ancha", text(rows, 0, R.id.item_widget_parada_title));
        // Minutes to the next arrival and to the one after, joined by the dots.
        assertEquals("4' \u00b7 \u00b7 \u00b7 24'", text(rows, 1, R.id.item_widget_estimacion_title));
        assertEquals("9' \u00b7 \u00b7 \u00b7 21'", text(rows, 2, R.id.item_widget_estimacion_title));

        // a row tap: the host sends the list's click template filled in with the row's intent (its stop)
        PendingIntent template = (PendingIntent) widgets.getViewFor(widgetId).findViewById(R.id.widget_estimacion_list).getTag();
        // Sends the template with the row's stop oid as the fill-in intent, as the host does on a
        // row tap.
        template.send(app, 0, new Intent().putExtra("KEY_ITEM_PARADA_OID", 2L));
        Intent detail = AppTestSupport.nextStartedActivity(5_000);
        assertNotNull("the row tap opened nothing", detail);
        assertEquals(ParadaDetalleActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2L, detail.getLongExtra("EXTRA_KEY_PARADA_ID", -1));
    }

    private static String text(RemoteViewsService.RemoteViewsFactory rows, int position, int textId) {
        Application app = RuntimeEnvironment.getApplication();
        // Inflates the row's RemoteViews into a FrameLayout parent so its text views can be read.
        View row = rows.getViewAt(position).apply(app, new FrameLayout(app));
        return ((TextView) row.findViewById(textId)).getText().toString();
    }
}

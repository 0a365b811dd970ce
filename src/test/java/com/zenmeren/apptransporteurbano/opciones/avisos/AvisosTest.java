/*
 * Drives the arrival-alert feature end to end under Robolectric. Alerts are created through the
 * screens or saved directly, synced with the StandInServer, scheduled with the shadow AlarmManager
 * and then fired by hand. fireAlarm does what the system would do when the alarm goes off: it
 * sends the alarm's PendingIntent, checks that a job was queued, runs the service's work directly,
 * waits for the estimation thread and drains the main looper. All tests share the application's
 * alarm, notification and job services and the server's data, so the @After method puts back what
 * the tests change: the estimation clock, the server and JobIntentService's static enqueuers.
 */
package com.zenmeren.apptransporteurbano.opciones.avisos;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.JobIntentService;

import com.zenmeren.apptransporteurbano.AppTestRunner;
import com.zenmeren.apptransporteurbano.AppTestSupport;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.menu.MainMenuActivity;
import com.zenmeren.apptransporteurbano.model.ArrivalAlert;
import com.zenmeren.apptransporteurbano.model.ArrivalAlertTable;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineStopTable;
import com.zenmeren.apptransporteurbano.model.LineTable;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.commons.i18n.I18nUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.WheelView;
import server.EstimationHandler;
import server.StandInServer;
import server.SyncHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Arrival alerts: create from the menu, the alarm's estimation check and notification, discard, switch off, boot. */
@RunWith(AppTestRunner.class)
public class AvisosTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. Discarding an alert moves both
     * its start date and its alarm forward by exactly this amount.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * The application whose alarm, notification and job services the helpers below read through
     * their shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() throws Exception {
        // Removes the fixed clock that serverClockAt10 installs, so the next test's estimations
        // are not computed at that instant.
        EstimationHandler.setClock(null);
        StandInServer.stop();
        // JobIntentService keeps each service's enqueuer, with the JobScheduler of the test's
        // application, in a static map that outlives the test; the next test starts without them.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    @Test
    public void avisameFromTheMenuCreatesAnAlertWhoseAlarmPostsTheArrivalNotification() {
        // The server and the synced lines and stops must be in place before any screen opens,
        // because the stop search and the save below both rely on them.
        AppTestSupport.startServerAndSync();
        ActivityController<MainMenuActivity> menuScreen = Robolectric.buildActivity(MainMenuActivity.class).setup();
        ActivityController<AvisosActivity> avisosScreen = Robolectric.buildActivity(AvisosActivity.class,
                AppTestSupport.fromMainMenu(menuScreen.get(), "MENU_OPTION_AVISAME")).setup();
        // With no alerts yet, the empty-state container is what opens the creation screen.
        // nextStartedActivity waits up to 5 s for that intent.
        avisosScreen.get().findViewById(R.id.avisos_activity_sin_avisos_container).performClick();
        ActivityController<AvisosCrearActivity> crearScreen = Robolectric.buildActivity(AvisosCrearActivity.class, AppTestSupport.nextStartedActivity(5_000)).setup();
        AvisosCrearActivity crear = crearScreen.get();
        // Lets the screen's posted setup run before the search view is looked up in the view tree.
        idle();

        // Stop by the search field, then line B among the stop's lines
        find(crear.getWindow().getDecorView(), SearchView.class).setQuery("Altozano", true);
        ListView stops = crear.findViewById(R.id.frg_avisos_buscar_suggestions_list);
        // The search answers asynchronously. Exactly one stop matches the query, so the wait ends
        // when the adapter holds one row.
        assertTrue(AppTestSupport.idleUntil(() -> stops.getAdapter() != null && stops.getAdapter().getCount() == 1, 5_000));
        shadowOf(stops).performItemClick(0);
        Spinner lines = crear.findViewById(R.id.avisos_crear_form_line_name);
        // Line B is picked by its alias rather than by position, so the test does not depend on
        // the order in which the spinner lists the stop's lines.
        for (int i = 0; i < lines.getAdapter().getCount(); i++) {
            if ("B".equals(((Line) lines.getAdapter().getItem(i)).getAlias())) {
                lines.setSelection(i);
            }
        }
        // 00:00 to 23:59, 10 minutes before, every day
        pickTime(crear, R.id.avisos_activity_crear_hora_inicio, 0, 0);
        pickTime(crear, R.id.avisos_activity_crear_hora_fin, 23, 59);
        crear.findViewById(R.id.avisos_activity_crear_hora_antes).performClick();
        idle();
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.number_picker_wheel)).setCurrentItem(9);
        ShadowDialog.getLatestDialog().findViewById(R.id.number_picker_aceptar).performClick();
        crear.findViewById(R.id.avisos_activity_crear_repetir_container).performClick();
        // The days screen is started for a result, so its answer is handed back to the creation
        // screen by hand with receiveResult once it closes.
        Intent daysRequest = shadowOf(crear).getNextStartedActivityForResult().intent;
        ActivityController<SelectRepeticionDaysActivity> daysScreen = Robolectric.buildActivity(SelectRepeticionDaysActivity.class, daysRequest).setup();
        SelectRepeticionDaysActivity days = daysScreen.get();
        ListView dayList = days.findViewById(R.id.select_repeticion_days_list);
        // Ticks all seven rows, which is why the stored alert lists seven schedule types.
        for (int i = 0; i < 7; i++) {
            shadowOf(dayList).performItemClick(i);
        }
        days.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title_right).performClick();
        shadowOf(crear).receiveResult(daysRequest, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        crear.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title_right).performClick();
        // Accepting saves the alert and uploads it through the sync before the screen finishes,
        // hence the long 20 s wait.
        assertTrue(AppTestSupport.idleUntil(crear::isFinishing, 20_000));

        List<ArrivalAlert> stored = ArrivalAlertTable.getCurrent().findAll();
        assertEquals(1, stored.size());
        ArrivalAlert alert = stored.get(0);
        assertEquals("B", alert.getLine().getAlias());
        assertEquals("Plaza del Altozano", StandInServer.data().row("line_stop", alert.getLineStopId()).get("name"));
        assertEquals(Integer.valueOf(10), alert.getMinutosAntelacion());
        assertEquals(7, alert.getScheduleTypesIdAsIntegerList().size());
        // The sync replaced the temporary id with the server's
        assertNotNull(StandInServer.data().row("arrival_alert", alert.getOid()));
        // The alarm starts at the alert's start date and repeats every 60,000 ms, that is once a
        // minute. Its intent carries the alert's server id under EXTRA_KEY_AVISO_ID.
        ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(alert.getStartDate().getTime(), alarm.getTriggerAtMs());
        assertEquals(60_000L, alarm.getIntervalMs());
        assertEquals(alert.getOid().longValue(), shadowOf(alarm.operation).getSavedIntent().getLongExtra("EXTRA_KEY_AVISO_ID", 0));

        // The user leaves the app; at 10:00 line B's next bus reaches the stop at 10:08, within the 10 minutes
        for (ActivityController<?> screen : Arrays.asList(daysScreen, crearScreen, avisosScreen, menuScreen)) {
            screen.pause().stop();
        }
        EstimationHandler.setClock(serverClockAt10());
        fireAlarm();

        // The arrival notification is looked up by id 1010, the same id the discard test checks.
        Notification notification = shadowOf(notifications()).getNotification(1010);
        assertEquals("ALERT_NOTIFICATIONS_CHANNEL", notification.getChannelId());
        // 480 s is the 8 minutes between 10:00 and the bus at 10:08, formatted with the app's own
        // helper.
        assertEquals(String.format(I18nUtils.getTranslatedResource(R.string.TR_AVISO_DE_LLEGADA_MESSAGE_PLACEHOLDERS), "B",
                GenericUtils.secondsToHourMinuteSeconds(480, true), alert.getLineStop().getName()),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void withTheMainMenuOpenTheAlertShowsItsDialogInsteadOfANotification() {
        ArrivalAlert alert = scheduledAlertForLineAAtAltozano();
        // Unlike the first test, the menu is left resumed here, so the alert appears in the
        // foreground as a dialog.
        Robolectric.buildActivity(MainMenuActivity.class).setup();
        EstimationHandler.setClock(serverClockAt10());

        fireAlarm();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Line A reaches the stop at 10:06 in the server's data, so the message carries 360 s,
        // which is six minutes.
        assertEquals(String.format(I18nUtils.getTranslatedResource(R.string.TR_AVISO_DE_LLEGADA_MESSAGE_PLACEHOLDERS), "A",
                GenericUtils.secondsToHourMinuteSeconds(360, true), alert.getLineStop().getName()),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void whenTheBusIsBeyondTheLeadTimeTheAlarmPostsNothing() {
        scheduledAlertForLineAAtAltozano();
        EstimationHandler.setClock(serverClockAt10());
        // Line A now reaches the stop 5 minutes later: at 10:11, beyond the 10 minutes
        StandInServer.data().updateRow("linestopline", 1, "minutes_from_start", 5);

        fireAlarm();

        // The estimation still arrives, but 11 minutes is more than the 10 minutes of lead time,
        // so the check ends without posting anything.
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void discardingFromTheNotificationRemovesItAndMovesTheAlarmToTheNextDay() {
        ArrivalAlert alert = scheduledAlertForLineAAtAltozano();
        // The start date is read before the discard, because the discard rewrites the stored
        // value.
        long start = alert.getStartDate().getTime();
        EstimationHandler.setClock(serverClockAt10());
        fireAlarm();
        Notification notification = shadowOf(notifications()).getNotification(1010);

        // Discard is the first action; the service it starts hands its work to the job scheduler
        Intent discard = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        // startCommand only enqueues the work with the job scheduler. The test then runs that work
        // itself on a second service instance.
        Robolectric.buildService(ArrivalAlertCancelService.class, discard).create().startCommand(0, 1);
        assertNotNull(jobs().getPendingJob(ArrivalAlertCancelService.JOB_ID));
        Robolectric.buildService(ArrivalAlertCancelService.class, discard).create().get().onHandleWork(discard);

        assertNull(shadowOf(notifications()).getNotification(1010));
        ArrivalAlert moved = (ArrivalAlert) ArrivalAlertTable.getCurrent().findOneByPk(alert.getOid());
        // Both the start date and the alarm move by DAY: from a start S to S + 86,400,000 ms.
        assertEquals(start + DAY, moved.getStartDate().getTime());
        assertEquals(start + DAY, alarms().peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void switchingAnAlertOffCancelsItsAlarm() {
        ArrivalAlert alert = scheduledAlertForLineAAtAltozano();
        ActivityController<AvisosActivity> controller = Robolectric.buildActivity(AvisosActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.avisos_list);
        // The row is built straight from the adapter with no recycled view, so its switch is wired
        // exactly as in the list.
        View row = list.getAdapter().getView(0, null, list);

        row.findViewById(R.id.avisos_item_line_switch).performClick();

        // Switching the alert off both persists activo = false and cancels its alarm, leaving no
        // alarm scheduled.
        assertEquals(Boolean.FALSE, ((ArrivalAlert) ArrivalAlertTable.getCurrent().findOneByPk(alert.getOid())).getActivo());
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void acceptingWithNoStopShowsTheAppsMessage() {
        AppTestSupport.startServerAndSync();
        // Built with no intent, so the screen opens for a new alert with its stop search showing.
        AvisosCrearActivity crear = Robolectric.buildActivity(AvisosCrearActivity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Back closes the stop search and brings the accept button
        crear.onBackPressed();
        idle();

        // Accepting with no stop chosen shows the select-a-stop message in a dialog and stores no
        // alert.
        crear.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title_right).performClick();
        idle();

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(I18nUtils.getTranslatedResource(R.string.TR_SELECCIONA_UNA_PARADA), message.getText().toString());
        assertEquals(0, ArrivalAlertTable.getCurrent().findAll().size());
    }

    @Test
    public void aNewStopSearchChangesTheListShownOnlyWhenItsResultsArrive() throws Exception {
        AppTestSupport.startServerAndSync();
        AvisosCrearActivity crear = Robolectric.buildActivity(AvisosCrearActivity.class).setup().get();
        idle();
        SearchView search = find(crear.getWindow().getDecorView(), SearchView.class);
        search.setQuery("Altozano", true);
        ListView stops = crear.findViewById(R.id.frg_avisos_buscar_suggestions_list);
        assertTrue(AppTestSupport.idleUntil(() -> stops.getAdapter() != null && stops.getAdapter().getCount() == 1, 5_000));

        search.setQuery("estacion", true);
        // The search runs in the background meanwhile; the list on screen keeps what it shows
        Thread.sleep(1_000);
        assertEquals(1, stops.getAdapter().getCount());
        // idleUntil drains the looper, and the new query's two stops then replace the single row.
        assertTrue(AppTestSupport.idleUntil(() -> stops.getAdapter().getCount() == 2, 5_000));
    }

    @Test
    public void savingAnEditedAlertWhenTheServerRefusesTheUserStillClosesTheScreen() {
        scheduledAlertForLineAAtAltozano();
        AvisosActivity avisos = Robolectric.buildActivity(AvisosActivity.class).setup().get();
        // Tapping the saved alert starts the creation screen to edit it; that screen is built from
        // the started intent.
        shadowOf((ListView) avisos.findViewById(R.id.avisos_list)).performItemClick(0);
        AvisosCrearActivity crear = Robolectric.buildActivity(AvisosCrearActivity.class, AppTestSupport.nextStartedActivity(5_000)).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // From here on, the sync endpoint answers every request with an AUTH_ERROR result.
        StandInServer.register(StandInServer.WS + "/sync.php", exchange -> {
            byte[] body = "<result resultCode=\"AUTH_ERROR\"/>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        try {
            crear.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title_right).performClick();
            // Right after the tap, while the sync is still running, the progress dialog is the
            // latest dialog and is showing.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());

            assertTrue(AppTestSupport.idleUntil(crear::isFinishing, 20_000));
            assertFalse(progress.isShowing());
        } finally {
            // Put back even when an assertion fails, so any later request in this test is served
            // by the usual sync handler.
            StandInServer.register(StandInServer.WS + "/sync.php", new SyncHandler());
        }
    }

    @Test
    public void afterABootTheActiveAlertsAreScheduledAgain() {
        ArrivalAlert alert = scheduledAlertForLineAAtAltozano();
        // A reboot loses every alarm
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarms().peekNextScheduledAlarm().operation);

        // setPackage limits the boot broadcast to the app's own receivers. idle then lets the
        // receiver run and schedule the alarm again.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle();

        ArrivalAlert stored = (ArrivalAlert) ArrivalAlertTable.getCurrent().findOneByPk(alert.getOid());
        // The alarm created after the boot fires at the stored start date, just like the one that
        // was lost.
        assertEquals(stored.getStartDate().getTime(), alarms().peekNextScheduledAlarm().getTriggerAtMs());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * An every-day alert for line A at Plaza del Altozano, 10 minutes before, open from a minute ago
     * for an hour: saved by the ORM, uploaded by the app's sync and scheduled by the app.
     */
    private ArrivalAlert scheduledAlertForLineAAtAltozano() {
        // The first sync brings in the lines and stops that are read below by primary key 1.
        AppTestSupport.startServerAndSync();
        ArrivalAlert alert = new ArrivalAlert();
        alert.setActivo(true);
        alert.setLineStop((LineStop) LineStopTable.getCurrent().findOneByPk(1L));
        alert.setLine((Line) LineTable.getCurrent().findOneByPk(1L));
        long now = System.currentTimeMillis();
        // The start is a minute in the past and the end an hour ahead, so the alert's window is
        // open whenever the test fires the alarm.
        alert.setStartDate(new Date(now - 60_000));
        alert.setEndDate(new Date(now + 3_600_000));
        alert.setMinutosAntelacion(10);
        alert.setLunes(true);
        alert.setMartes(true);
        alert.setMiercoles(true);
        alert.setJueves(true);
        alert.setViernes(true);
        alert.setSabado(true);
        alert.setDomingo(true);
        assertTrue(alert.save().isSuccess());
        // The second sync uploads the saved alert; the row read back afterwards carries the
        // server's id.
        AppTestSupport.startServerAndSync();
        // get(0) relies on this being the only stored alert.
        ArrivalAlert synced = ArrivalAlertTable.getCurrent().findAll().get(0);
        // The synced row is scheduled, so the alarm's extra holds the server id that the tests
        // look the alert up by.
        AvisosUtils.scheduleAlarm(app, synced, false);
        return synced;
    }

    /** The alarm goes off: its broadcast queues the check as a job, which the host then runs to its end. */
    private void fireAlarm() {
        // The next alarm is the alert's alarm. Its saved intent is kept so the same work can be
        // handed to the service below.
        PendingIntent operation = alarms().peekNextScheduledAlarm().operation;
        Intent work = shadowOf(operation).getSavedIntent();
        try {
            operation.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        // Runs the broadcast that the PendingIntent sent, which queues the check as a job.
        idle();
        assertNotNull(jobs().getPendingJob(ArrivalAlertService.JOB_ID));

        // The job is only queued, so its work is run directly on a freshly built service with the
        // alarm's intent.
        Robolectric.buildService(ArrivalAlertService.class, work).create().get().onHandleWork(work);
        // The estimation request runs on a thread of its own, which tells the alert the answer
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().endsWith("EstimationTimeRequestThread")) {
                try {
                    // Each thread is joined for at most 10 s. A thread still alive after that is
                    // left running, and the test carries on.
                    thread.join(10_000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // Handles what the estimation thread posted to the main thread, which ends in either the
        // notification or the dialog.
        idle();
    }

    private static Clock serverClockAt10() {
        // A fixed instant at 10:00 in the handler's zone: the time at which the server computes
        // its estimations.
        return Clock.fixed(ZonedDateTime.of(2026, 3, 2, 10, 0, 0, 0, EstimationHandler.ZONE).toInstant(), EstimationHandler.ZONE);
    }

    /**
     * Opens the time dialog from the field, sets the hour and minute, then accepts. Each idle lets
     * the dialog appear and then lets its result reach the field.
     */
    private static void pickTime(AvisosCrearActivity crear, int field, int hour, int minute) {
        crear.findViewById(field).performClick();
        idle();
        TimePicker picker = crear.findViewById(R.id.ruta_dp_fragment_timepicker);
        picker.setHour(hour);
        picker.setMinute(minute);
        crear.findViewById(R.id.ruta_dp_fragment_aceptar_button).performClick();
        idle();
    }

    private org.robolectric.shadows.ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private JobScheduler jobs() {
        return (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    private static void idle() {
        // Runs everything queued on the main looper so far. Work that other threads post after
        // this returns is not run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of the view tree. It returns the first view of the given type in
     * pre-order, starting with the view itself, or null when there is none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Robolectric tests of push handling. deliverPush sends the payload as a broadcast limited to the
 * app's package. The tests then follow what the app shows through to the screen the push points
 * at: an alert when the main menu has been built, or a system notification when no screen has.
 * Each hop is taken by reading the next started intent and building that activity. latestAlert
 * waits until an AlertDialog is showing and returns it.
 */
package com.zenmeren.apptransporteurbano.notifications;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.AppTestRunner;
import com.zenmeren.apptransporteurbano.AppTestSupport;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.activities.SplashActivity;
import com.zenmeren.apptransporteurbano.menu.MainMenuActivity;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineTable;
import com.zenmeren.apptransporteurbano.model.Promotion;
import com.zenmeren.apptransporteurbano.plano.PlanoActivity;
import com.zenmeren.apptransporteurbano.promos.PromosActivity;
import com.zenmeren.genericviewflow.ViewFlow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes as the Parse service hands them to the app: the broadcast com.parse.push.intent.RECEIVE
 * with the payload in com.parse.Data.
 */
@RunWith(AppTestRunner.class)
public class PushNotificationTest {

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void aPushForALineWhileTheAppIsOpenAsksThenSyncsAndOpensTheLine() {
        AppTestSupport.startServerAndSync();
        // With the main menu built, the push is expected to come up as an in-app alert rather than
        // a notification.
        Robolectric.buildActivity(MainMenuActivity.class).setup();

        // The payload's tp is "l" with id "2", and the map intent later carries line id 2, so tp
        // and id together choose the target.
        deliverPush("{\"tp\":\"l\",\"id\":\"2\",\"t\":\"Línea B\",\"aps\":{\"alert\":\"Cambia su recorrido\"}}");

        AlertDialog dialog = latestAlert();
        assertEquals("Cambia su recorrido", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The neutral button accepts the alert, and the next start is given up to 20_000 to
        // arrive.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

        Intent map = AppTestSupport.nextStartedActivity(20_000);
        assertEquals(PlanoActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(2L, map.getLongExtra("EXTRA_KEY_LINEA_ID", -1));
        PlanoActivity plano = Robolectric.buildActivity(PlanoActivity.class, map).setup().get();
        // The condition never holds, so this only idles briefly to let the map fill the line row
        // before its name is read.
        AppTestSupport.idleUntil(() -> false, 300);
        // The expected name comes from the local line table rather than the push's "t" field.
        Line line = (Line) LineTable.getCurrent().findOneByPk(2L);
        assertEquals(line.getName(), ((TextView) plano.findViewById(R.id.ipil_linea_name)).getText().toString());
    }

    @Test
    public void aPushForAPromotionWithTheAppClosedIsNotifiedAndItsTapOpensThePromotion() {
        AppTestSupport.startServerAndSync();

        // No activity has been built in this test, so the push ends up as a system notification.
        deliverPush("{\"tp\":\"pr\",\"id\":\"1\",\"t\":\"Promociones\",\"aps\":{\"alert\":\"Nueva promoción\"}}");

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("Nueva promoción", shadowOf(notifications.get(0)).getContentText().toString());
        // the user taps it: the app starts at the splash, which hands the push on to the main menu
        Intent tap = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // Here the menu is reached through the splash, and only the menu built from the splash's
        // intent shows the alert.
        Robolectric.buildActivity(SplashActivity.class, tap).setup();
        Intent menu = AppTestSupport.nextStartedActivity(30_000);
        assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
        Robolectric.buildActivity(MainMenuActivity.class, menu).setup();
        latestAlert().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

        Intent promos = AppTestSupport.nextStartedActivity(20_000);
        assertEquals(PromosActivity.class.getName(), promos.getComponent().getClassName());
        PromosActivity activity = Robolectric.buildActivity(PromosActivity.class, promos).setup().get();
        Promotion shown = (Promotion) ((ViewFlow) activity.findViewById(R.id.promos_activity_viewflow)).getSelectedItem();
        // The promotion screen opens on the promotion whose id the push carried, 1.
        assertEquals(1L, shown.getOid().longValue());

        // sharing it offers the promotion's text with its picture
        // the chooser comes once the picture has loaded; the menu's request for the notifications permission may still be queued
        shadowOf(activity).clickMenuItem(R.id.sugerir_action_send);
        // nextChooser returns the chooser intent; the actual share intent is inside its
        // EXTRA_INTENT.
        Intent share = AppTestSupport.nextChooser(10_000).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // The text only has to contain the title, so wording around it is allowed.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(shown.getTitle()));
    }

    private static void deliverPush(String data) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to components of the app's own package, and the idle that
        // follows lets the receiver run.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName()).putExtra("com.parse.Data", data));
        AppTestSupport.idleUntil(() -> false, 200);
    }

    private static AlertDialog latestAlert() {
        // isShowing is required as well, so an alert that was already dismissed does not satisfy
        // the wait; if nothing shows within 5_000, the test fails.
        assertTrue(AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5_000));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}

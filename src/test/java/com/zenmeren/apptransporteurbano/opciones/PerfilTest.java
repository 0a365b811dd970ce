/*
 * Robolectric tests of the profile screen and the actions reached from it: sending a suggestion,
 * the CO2 total, deleting the account, stop notifications and contact info.
 * logInThroughTheAccountService logs in against the server's account service and then stores the
 * user with LoginUtils, so screens see a logged-in user without going through the login UI.
 * Screens are reached through fromMainMenu or optionOfPerfil, which taps a profile option by its
 * translated title. awaitDialogMessage reads the text of the resulting information dialogs.
 * tearDown un-pauses the choreographer, which the CO2 test pauses, and stops the server.
 */
package com.zenmeren.apptransporteurbano.opciones;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.AppTestRunner;
import com.zenmeren.apptransporteurbano.AppTestSupport;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.activities.CO2Activity;
import com.zenmeren.apptransporteurbano.custom.CustomProgressDialog;
import com.zenmeren.apptransporteurbano.favoritos.FavoritosManager;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineStopTable;
import com.zenmeren.apptransporteurbano.model.User;
import com.zenmeren.apptransporteurbano.settings.AppSettings;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.apptransporteurbano.utils.LoginUtils;
import com.zenmeren.codroidaccount.CODAccountSerializer;
import com.zenmeren.codroidaccount.webservices.CODAccountRequest;
import com.zenmeren.codroidaccount.webservices.CODAccountService;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.MD5Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.StandInServer;
import server.SuggestionHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen opened from the main menu and the jobs reached from it or from the menu. */
@RunWith(AppTestRunner.class)
public class PerfilTest {

    @After
    public void tearDown() {
        // setPaused is global Robolectric state, so it is reset here even when the CO2 test fails
        // before finishing.
        ShadowChoreographer.setPaused(false);
        StandInServer.stop();
    }

    @Test
    public void aSuggestionSentWhileLoggedInReachesTheServerWithItsText() {
        AppTestSupport.startServerAndSync();
        // Logging in before the screen opens makes the suggestion go out with the user's oid.
        User user = logInThroughTheAccountService("viajero@example.com", "password");

        SugerirActivity sugerir = Robolectric.buildActivity(SugerirActivity.class, AppTestSupport.fromMainMenu("MENU_OPTION_SUGERIR")).setup().get();
        EditText text = sugerir.findViewById(R.id.sugerir_activity_sugerencia);
        text.setText("Más buses los domingos");
        // The wait below uses the cleared text field as its sign that sending has finished.
        shadowOf(sugerir).clickMenuItem(R.id.sugerir_action_send);

        assertTrue(AppTestSupport.idleUntil(() -> text.getText().length() == 0, 10_000));
        // The server was started within this test, so the first suggestion it recorded is this
        // one.
        Map<String, String> received = StandInServer.data().suggestions().get(0);
        assertEquals("Más buses los domingos", received.get("text"));
        // The user id arrives as the decimal string of the user's oid.
        assertEquals(String.valueOf(user.getOid()), received.get("user_id"));
    }

    @Test
    public void aSuggestionTheServerFailsAfterTheUserLeftShowsNoMessageOnTheClosedScreen() {
        AppTestSupport.startServerAndSync();
        logInThroughTheAccountService("viajero@example.com", "password");
        // Replaces the suggestion endpoint with one that answers 500 and, because the length is
        // -1, no body.
        StandInServer.register(StandInServer.WS + "/send-suggestion", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        try {
            ActivityController<SugerirActivity> screen = Robolectric.buildActivity(SugerirActivity.class,
                    AppTestSupport.fromMainMenu("MENU_OPTION_SUGERIR")).setup();
            ((EditText) screen.get().findViewById(R.id.sugerir_activity_sugerencia)).setText("Más buses los domingos");
            shadowOf(screen.get()).clickMenuItem(R.id.sugerir_action_send);
            // The user goes back before the answer
            screen.get().finish();
            // finish() only marks the screen; pause, stop and destroy are driven explicitly so it
            // is gone before the failing answer arrives.
            screen.pause().stop().destroy();

            // The condition never holds, so this idles the full time and lets the 500 answer come
            // back after the screen is destroyed.
            AppTestSupport.idleUntil(() -> false, 3_000);
            // The last dialog shown is still the sending one
            assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
        } finally {
            // Restored in finally, so the endpoint gets its usual SuggestionHandler back even when
            // the assertion fails.
            StandInServer.register(StandInServer.WS + "/send-suggestion", new SuggestionHandler());
        }
    }

    @Test
    public void co2NeedsALoggedUserAndShowsTheServersTotal() {
        AppTestSupport.startServerAndSync();
        // global_co2 is changed on the server after the sync, so the total shown must come from a
        // fresh request, not the synced tables.
        StandInServer.data().updateRow("app_info", 1, "global_co2", 2500.5);
        MasOpcionesMainActivity perfil = openPerfil();
        ListView options = perfil.findViewById(R.id.mas_opciones_activity_list);
        // The CO2 option is the last item of the profile list, which the next assertion checks by
        // its title.
        int co2 = options.getAdapter().getCount() - 1;
        assertEquals(I18nUtils.getTranslatedResource(R.string.TR_CO2), options.getAdapter().getItem(co2));

        shadowOf(options).performItemClick(co2);
        // Without a login, tapping the option only shows the login-required message.
        assertEquals(I18nUtils.getTranslatedResource(R.string.TR_NECESITAS_ESTAR_LOGUEADO_PARA_REALIZAR_ESTA_ACCION), awaitDialogMessage());

        logInThroughTheAccountService("viajero@example.com", "password");
        shadowOf(options).performItemClick(co2);
        Intent intent = AppTestSupport.nextStartedActivity(5000);
        // The screen's clouds loop for ever: frames only when the clock is moved on
        ShadowChoreographer.setPaused(true);
        CO2Activity screen = Robolectric.buildActivity(CO2Activity.class, intent).setup().get();
        TextView total = screen.findViewById(R.id.co2_activity_ahorro_total);
        // The total is filled in later, so this waits until the text is non-empty.
        assertTrue(AppTestSupport.idleUntil(() -> total.getText().length() > 0, 10_000));
        // 2500.5 is shown with two decimals, as "2500.50", inside the translated placeholder.
        assertEquals(String.format(I18nUtils.getTranslatedResource(R.string.TR_DE_CO2_PLACEHOLDER), "2500.50"), total.getText().toString());
    }

    @Test
    public void deleteAccountWithItsPasswordRemovesItFromTheServer() {
        AppTestSupport.startServerAndSync();
        logInThroughTheAccountService("viajero@example.com", "password");
        MasOpcionesMainActivity perfil = openPerfil();

        // A wrong password is refused: the server's error text is shown as it is, and the user
        // stays logged in.
        confirmDeletion(perfil, "mala");
        assertEquals("Usuario o contraseña incorrectos", awaitDialogMessage());
        assertTrue(LoginUtils.isUserLogged());
        // Dismissing this dialog lets awaitDialogMessage wait for the next one instead of
        // returning this one again.
        ShadowDialog.getLatestDialog().dismiss();

        confirmDeletion(perfil, "password");
        assertEquals(I18nUtils.getTranslatedResource(R.string.TR_CUENTA_ELIMINADA), awaitDialogMessage());
        // The account is gone from the server, the local login is cleared, and the profile shows
        // its login entry again.
        assertNull(StandInServer.data().findUserBy("username", "viajero@example.com"));
        assertFalse(LoginUtils.isUserLogged());
        assertTrue(perfil.findViewById(R.id.mas_opciones_activity_login).isShown());
    }

    @Test
    public void notificationsForAFavouriteStopAreSwitchedOnAndOff() {
        AppTestSupport.startServerAndSync();
        // Any stored stop will do; addAsFavorito makes it appear in the notifications list.
        LineStop stop = (LineStop) LineStopTable.getCurrent().findAll().get(0);
        FavoritosManager.addAsFavorito(RuntimeEnvironment.getApplication(), stop);
        NotificacionesConfigActivity screen = Robolectric.buildActivity(NotificacionesConfigActivity.class,
                optionOfPerfil(R.string.TR_NOTIFICAME)).setup().get();
        ExpandableListView list = screen.findViewById(R.id.favoritos_summary_expandable_list);

        // Each click on flat position 1 toggles this stop's notification setting, as the two
        // assertions show: first on, then off.
        list.performItemClick(null, 1, 0);
        assertTrue(GenericUtils.isParadaNotificable(stop));
        list.performItemClick(null, 1, 0);
        assertFalse(GenericUtils.isParadaNotificable(stop));
    }

    @Test
    public void infoShowsTheCompanyAndTheOperatorContactsEachOnItsOwnTab() {
        AppTestSupport.startServerAndSync();
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, optionOfPerfil(R.string.TR_INFO)).setup().get();
        // The phone text sits inside the included phone row, hence the nested findViewById.
        TextView phone = info.findViewById(R.id.info_activity_phone).findViewById(R.id.item_buscar_predef_options_text);
        assertEquals("967000000", phone.getText().toString());
        // Tapping the tab already shown keeps its party
        info.findViewById(R.id.actionbar_plano_paradasBtn).performClick();
        assertEquals("967000000", phone.getText().toString());

        // The second tab switches to the other party's phone, and tapping it again keeps that
        // phone.
        info.findViewById(R.id.actionbar_plano_lineasBtn).performClick();
        assertEquals("967000001", phone.getText().toString());
        info.findViewById(R.id.actionbar_plano_lineasBtn).performClick();
        assertEquals("967000001", phone.getText().toString());
    }

    // ---------------------------------------------------------------- helpers, also for AccountTest

    /** The main menu's "Perfil", as a user taps it. */
    public static MasOpcionesMainActivity openPerfil() {
        // Checking the target class before building it makes a wrong menu mapping fail here,
        // rather than as a confusing error later.
        Intent intent = AppTestSupport.fromMainMenu("MENU_OPTION_PERFIL");
        assertEquals(MasOpcionesMainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MasOpcionesMainActivity.class, intent).setup().get();
    }

    /** The intent started by tapping the profile option with that title. */
    static Intent optionOfPerfil(int title) {
        // Builds a fresh profile screen on each call and compares every item with the translated
        // title. If nothing matches, nothing is tapped, and the result is whatever
        // nextStartedActivity returns after its wait.
        ListView options = openPerfil().findViewById(R.id.mas_opciones_activity_list);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (I18nUtils.getTranslatedResource(title).equals(options.getAdapter().getItem(i))) {
                shadowOf(options).performItemClick(i);
            }
        }
        return AppTestSupport.nextStartedActivity(5000);
    }

    /** Logs in as LoginRegisterActivity does: the account service's answer, then LoginUtils. */
    static User logInThroughTheAccountService(String email, String password) {
        User user = new User();
        user.setEmail(email);
        // The password is set as its MD5 hash, the form in which it is given to the account
        // service.
        user.setPassword(MD5Utils.calculateMD5(password));
        CODAccountService service = new CODAccountService(user);
        service.setServiceUrl(AppSettings.getInstance().getCOATUWebserviceBaseURL());
        service.setServiceType(CODAccountService.CODAccountServiceType.SERVICE_LOGIN);
        service.setServiceCODASerializer(new CODAccountSerializer());
        try {
            // This is a synchronous login against the configured webservice URL; it must succeed
            // before the user is stored locally.
            assertTrue(service.getCODAccountSync(new CODAccountRequest()).getSuccess());
        } catch (java.io.IOException e) {
            // An I/O failure becomes an AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
        assertTrue(LoginUtils.loginWithUser(user));
        // The object passed to the service is returned, and the first test reads the oid from it.
        return user;
    }

    private static void confirmDeletion(MasOpcionesMainActivity perfil, String password) {
        // Opens the password confirmation, types the given password and accepts; the outcome
        // arrives later and is read with awaitDialogMessage.
        perfil.findViewById(R.id.mas_opciones_activity_delete_account).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.confirm_pass_dialog_code)).setText(password);
        dialog.findViewById(R.id.confirm_pass_dialog_aceptar).performClick();
    }

    /** The message of the next information dialog the app shows (progress dialogs aside). */
    public static String awaitDialogMessage() {
        assertTrue(AppTestSupport.idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // ProgressDialog extends AlertDialog, so it is excluded, and isShowing skips dialogs
            // already dismissed; if none appears within 10_000, the test fails.
            return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing();
        }, 10_000));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertNotNull(message);
        return message.getText().toString();
    }

    public static String text(android.app.Activity activity, int id) {
        // Reads the text of the view with that id, which must be a TextView or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

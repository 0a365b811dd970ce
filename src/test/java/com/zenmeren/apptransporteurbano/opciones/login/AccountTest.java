/*
 * Runs account flows through the profile screen against the StandInServer. Each test starts the
 * server and the sync, opens the profile with PerfilTest.openPerfil, and builds each following
 * screen from the intent the app started. Registering and logging in both use submit, which fills
 * in the email and password and taps the login button. On success the app returns to the profile
 * screen, which the test rebuilds from that intent. Password recovery goes through recover, and
 * the server's answer shows up as a dialog message read with awaitDialogMessage.
 */
package com.zenmeren.apptransporteurbano.opciones.login;

import android.content.Intent;
import android.widget.EditText;

import com.zenmeren.apptransporteurbano.AppTestRunner;
import com.zenmeren.apptransporteurbano.AppTestSupport;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.opciones.MasOpcionesMainActivity;
import com.zenmeren.apptransporteurbano.opciones.PerfilTest;
import com.zenmeren.apptransporteurbano.utils.LoginUtils;
import com.zenmeren.commons.i18n.I18nUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register, log in, log out and recover the password from the profile screen, against the server stand-in. */
@RunWith(AppTestRunner.class)
public class AccountTest {

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void registerThenLogOutAndLogInWithTheSameEmailAndPassword() {
        AppTestSupport.startServerAndSync();
        MasOpcionesMainActivity perfil = PerfilTest.openPerfil();

        perfil.findViewById(R.id.mas_opciones_activity_register).performClick();
        // The register option opens the login/register screen, and submitting on it creates the
        // account.
        LoginRegisterActivity register = launch(AppTestSupport.nextStartedActivity(5000));
        submit(register, "ana@example.com", "secreta1");

        Intent back = AppTestSupport.nextStartedActivity(10_000);
        // Success shows as the app going back to the profile screen, which is waited for for up to
        // 10 s.
        assertEquals(MasOpcionesMainActivity.class.getName(), back.getComponent().getClassName());
        // The account now exists in the server's data, and its id is the one the app keeps as the
        // current user.
        Map<String, Object> account = StandInServer.data().findUserBy("username", "ana@example.com");
        assertEquals(account.get("id"), LoginUtils.getCurrentUserID());
        // The profile is rebuilt from the app's intent, so it shows the email of the user who is
        // now logged in.
        perfil = Robolectric.buildActivity(MasOpcionesMainActivity.class, back).setup().get();
        assertEquals("ana@example.com", PerfilTest.text(perfil, R.id.mas_opciones_activity_user_email));

        perfil.findViewById(R.id.mas_opciones_activity_logout).performClick();
        // Logging out takes effect synchronously: the very next line already sees no logged-in
        // user.
        assertFalse(LoginUtils.isUserLogged());
        assertNull(LoginUtils.getCurrentUser());

        perfil.findViewById(R.id.mas_opciones_activity_login).performClick();
        LoginRegisterActivity login = launch(AppTestSupport.nextStartedActivity(5000));
        submit(login, "ana@example.com", "otra");
        // A wrong password shows the incorrect-password dialog and leaves the user logged out.
        assertEquals(I18nUtils.getTranslatedResource(R.string.TR_CONTRASENA_INCORRECTA), PerfilTest.awaitDialogMessage());
        assertFalse(LoginUtils.isUserLogged());

        // The error dialog is dismissed before retrying on the same screen with the right
        // password.
        ShadowDialog.getLatestDialog().dismiss();
        submit(login, "ana@example.com", "secreta1");
        assertEquals(MasOpcionesMainActivity.class.getName(), AppTestSupport.nextStartedActivity(10_000).getComponent().getClassName());
        assertTrue(LoginUtils.isUserLogged());
        assertEquals(account.get("id"), LoginUtils.getCurrentUserID());
    }

    @Test
    public void recoverPasswordIsSentOnlyForARegisteredEmail() {
        AppTestSupport.startServerAndSync();
        PerfilTest.openPerfil().findViewById(R.id.mas_opciones_activity_login).performClick();
        LoginRegisterActivity login = launch(AppTestSupport.nextStartedActivity(5000));

        // An email that the server's data already holds gets the recovery-sent message; an unknown
        // email gets the user-does-not-exist message.
        recover(login, "viajero@example.com");
        assertEquals(I18nUtils.getTranslatedResource(R.string.TR_SE_HA_ENVIADO_UN_CORREO_DE_RECUPERACION_DE_LA_CONTRASENA), PerfilTest.awaitDialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        recover(login, "nadie@example.com");
        assertEquals(I18nUtils.getTranslatedResource(R.string.TR_EL_USUARIO_NO_EXISTE_DEBES_INDICAR_LA_DIRECCION_DE_EMAIL_CON_QUE_SE_REGISTRO), PerfilTest.awaitDialogMessage());
    }

    private static LoginRegisterActivity launch(Intent intent) {
        // Fails at once if the app started some other screen.
        assertEquals(LoginRegisterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginRegisterActivity.class, intent).setup().get();
    }

    private static void submit(LoginRegisterActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.login_register_activity_email)).setText(email);
        ((EditText) activity.findViewById(R.id.login_register_activity_pass)).setText(password);
        // submit serves both the register screen and the login screen, tapping the same button id
        // on each.
        activity.findViewById(R.id.login_register_activity_login_button).performClick();
    }

    private static void recover(LoginRegisterActivity activity, String email) {
        ((EditText) activity.findViewById(R.id.login_register_activity_email)).setText(email);
        activity.findViewById(R.id.login_register_activity_retrieve_password).performClick();
        // Waits up to 2 s for the recovery dialog to be the latest dialog before tapping its
        // accept button.
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof LoginRecoverPasswordActionDialog, 2000);
        ShadowDialog.getLatestDialog().findViewById(R.id.login_special_action_dialog_aceptar).performClick();
    }
}

/*
 * Checks the card balance screen by reading card dumps through a simulated NFC tag:
 * ShadowMifareClassic serves the dump, and the screen shows its titles and movement lists. The
 * @Before method gives the phone NFC hardware, enables the adapter, sets the Alicante flag and
 * resets StaticResources so the lookups are rebuilt with that flag. Only the first test goes
 * through the splash screen and the main menu, which needs the server. The others open the screen
 * directly with saldoIntent. readCard taps the consultation button, dispatches the tag and idles
 * the main looper, after which the screen's views or its dialog are checked.
 */
package com.zenmeren.apptransporteurbano.opciones.tarjeta;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.AppTestRunner;
import com.zenmeren.apptransporteurbano.AppTestSupport;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.activities.SplashActivity;
import com.zenmeren.apptransporteurbano.menu.MainMenuActivity;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.settings.AppSettings;
import com.zenmeren.commons.i18n.I18nUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J7/J8: the balance and movements of a card read over NFC, from the main menu's "Saldo" (the menu has it
 * in the Alicante configuration). The phone has NFC; the card is a dump served by ShadowMifareClassic.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = ShadowMifareClassic.class)
public class ConsultaSaldoTest {

    @Before
    public void phoneWithNfcAndTheSaldoOption() {
        Application app = RuntimeEnvironment.getApplication();
        // The system feature, the hardware flag and the enabled adapter are all set, so
        // getDefaultAdapter returns an adapter that is switched on.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        AppSettings.getInstance().setCOATUIsAlicanteApp(true);
        // The menu's lookups are built once per process from the Alicante flag: a new process here.
        try {
            java.lang.reflect.Field instance = StaticResources.class.getDeclaredField("_INSTANCE");
            instance.setAccessible(true);
            // Clearing the singleton makes the next access build it again, this time with the
            // Alicante flag set above.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void aBonoCardShowsItsTripsLeftAndItsMovements() throws Exception {
        StandInServer.start();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen moves on to the main menu. Up to 30 s is allowed for its start-up work
        // against the server.
        Intent start = AppTestSupport.nextStartedActivity(30_000);
        assertEquals(MainMenuActivity.class.getName(), start.getComponent().getClassName());
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, start).setup().get();

        // Opens the screen the way the menu's Saldo entry does, then reads the bono dump.
        ConsultaSaldoActivity screen = readCard(AppTestSupport.fromMainMenu(menu, "MENU_OPTION_SALDO"), "cards/bono.txt");

        assertEquals("2026000147", text(screen, R.id.frg_saldo_num_tarjeta_value));
        // The first child of the balance container is the row of the card's first title.
        ViewGroup titulo = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.frg_saldos_container)).getChildAt(0);
        assertEquals("Bono 10 viajes", text(titulo, R.id.item_saldo_title));
        assertEquals(I18nUtils.getTranslatedResource(R.string.TR_PUEDE_VIAJAR), text(titulo, R.id.item_saldo_puede_viajar_value));
        // For a bono, the caducidad field holds the trips left, 7 here, rather than a date.
        assertEquals(String.format(I18nUtils.getTranslatedResourceForFormat(R.string.TR_TE_QUEDAN_PLACEHOLDER_VIAJES), 7),
                text(titulo, R.id.item_saldo_caducidad_value));

        // validations, newest first: a transfer on line C after a trip on line A
        screen.findViewById(R.id.frg_saldo_movimientos_button).performClick();
        // Each list button starts MovimientosActivity, which movimientos builds from that intent
        // before returning its list.
        ListView usos = movimientos(AppTestSupport.nextStartedActivity(5_000));
        assertEquals(2, usos.getAdapter().getCount());
        View newest = usos.getAdapter().getView(0, null, usos);
        assertEquals("Línea C Centro - Campus", text(newest, R.id.item_movimiento_linea_value));
        assertEquals(I18nUtils.getTranslatedResource(R.string.TR_TRANSBORDO), text(newest, R.id.item_movimiento_acceso_value));
        assertEquals("Línea A Circular Centro", text(usos.getAdapter().getView(1, null, usos), R.id.item_movimiento_linea_value));

        // top-ups: the bono's recharge of 7.50 €
        screen.findViewById(R.id.frg_saldo_compras_button).performClick();
        ListView recargas = movimientos(AppTestSupport.nextStartedActivity(5_000));
        assertEquals(1, recargas.getAdapter().getCount());
        View recarga = recargas.getAdapter().getView(0, null, recargas);
        assertEquals("Bono 10 viajes", text(recarga, R.id.item_recarga_title));
        // The amount appears as "7.5" inside the euros placeholder.
        assertEquals(String.format(I18nUtils.getTranslatedResourceForFormat(R.string.TR_EUROS_PLACEHOLDER), "7.5"),
                text(recarga, R.id.item_recarga_importe_value));
    }

    @Test
    public void anExpiredAbonoSaysOneCannotTravel() throws Exception {
        // Opened straight from saldoIntent, without the splash screen or the server.
        ConsultaSaldoActivity screen = readCard(saldoIntent(), "cards/abono-caducado.txt");

        ViewGroup titulo = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.frg_saldos_container)).getChildAt(0);
        assertEquals("Bono joven mensual", text(titulo, R.id.item_saldo_title));
        assertEquals(I18nUtils.getTranslatedResource(R.string.TR_NO_SE_PUEDE_VIAJAR), text(titulo, R.id.item_saldo_puede_viajar_value));
        // For an abono, the same caducidad field holds an expiry date written with "|" separators.
        assertEquals("30|09|2026", text(titulo, R.id.item_saldo_caducidad_value));
    }

    @Test
    public void aCardWhoseSecondTitleSlotIsInactiveShowsOnlyItsFirstTitle() throws Exception {
        // TGTA marks only title 1 active; the title-2 slot still holds an old "Bono joven mensual"
        ConsultaSaldoActivity screen = readCard(saldoIntent(), "cards/bono-titulo2-inactivo.txt");

        ViewGroup saldos = screen.findViewById(R.id.frg_saldos_container);
        // Only the active first title gets a row, so the container holds that row and its
        // separator and nothing from the second slot.
        assertEquals("the first title's row and its separator", 2, saldos.getChildCount());
        assertEquals("Bono 10 viajes", text(saldos.getChildAt(0), R.id.item_saldo_title));
    }

    @Test
    public void aCardLockedWithAnotherKeyGivesTheKeyError() throws Exception {
        readCard(saldoIntent(), "cards/otra-clave.txt");

        // A card that cannot be opened with the app's key produces an alert dialog carrying the
        // key error instead of any balance.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(I18nUtils.getTranslatedResource(R.string.TR_CRDERR_KEY_ERROR), shadowOf(dialog).getMessage().toString());
    }

    /** The screen as the menu's "Saldo" opens it (LaunchUtils.launchConsultaSaldoActivity, with its colour). */
    private static Intent saldoIntent() {
        // Carries the section colour extra that the menu passes when it opens this screen.
        return new Intent(RuntimeEnvironment.getApplication(), ConsultaSaldoActivity.class)
                .putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", R.drawable.ccs_section_notificame);
    }

    /** Opens the screen, taps "check your card" and holds the card of the dump to the phone. */
    private static ConsultaSaldoActivity readCard(Intent intent, String dump) throws Exception {
        assertEquals(ConsultaSaldoActivity.class.getName(), intent.getComponent().getClassName());
        ConsultaSaldoActivity screen = Robolectric.buildActivity(ConsultaSaldoActivity.class, intent).setup().get();
        // The tap starts reading before the tag arrives, so the dispatched tag is the one that
        // gets read.
        screen.findViewById(R.id.tarjeta_main_consultar).performClick();
        shadowOf(NfcAdapter.getDefaultAdapter(screen)).dispatchTagDiscovered(ShadowMifareClassic.cardInField(dump));
        // Lets whatever the reading posted to the main thread reach the views or the dialog before
        // the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static ListView movimientos(Intent intent) {
        // Fails fast unless the button started the movements screen.
        assertEquals(MovimientosActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MovimientosActivity.class, intent).setup().get().findViewById(R.id.movimientos_list);
    }

    /**
     * Reads the text of a view found in the activity, while the overload below does the same
     * inside a row or group.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}

package com.zenmeren.apptransporteurbano.scanqr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenmeren.apptransporteurbano.AppTestRunner;
import com.zenmeren.apptransporteurbano.AppTestSupport;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineStopTable;
import com.zenmeren.apptransporteurbano.paradas.ParadaDetalleActivity;
import com.zenmeren.apptransporteurbano.settings.AppSettings;
import com.zenmeren.commons.i18n.I18nUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * QR stop scan from the main menu's "QR": the host stands where the camera is, handing the capture
 * activity the image of a QR code made with zxing core.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanQRTest {

    @After
    public void stopServer() {
        // Runs whether the test passed or failed; each test starts and syncs the server itself.
        StandInServer.stop();
    }

    @Test
    public void theQRCodeOfAStopOpensThatStopsNextBuses() throws Exception {
        AppTestSupport.startServerAndSync();
        ScanQRActivity scan = openScanFromTheMenu();

        // The app's own prefix followed by the town path and the stop number 103.
        scanQRCode(scan, AppSettings.getInstance().getCOATUQRPrefix() + "albacete?p=103");

        Intent detail = AppTestSupport.nextStartedActivity(5_000);
        assertEquals(ParadaDetalleActivity.class.getName(), detail.getComponent().getClassName());
        // The code's number is an importation id, not a primary key; the intent must carry that
        // stop's oid.
        LineStop stop = LineStopTable.getCurrent().getLineStopByImportationId(103L);
        assertEquals(stop.getOid().longValue(), detail.getLongExtra("EXTRA_KEY_PARADA_ID", -1));
        assertTrue(detail.getBooleanExtra("EXTRA_KEY_LOOKING_FOR_NEXT_BUS", false));
        // The scan screen finishes itself once it has opened the detail.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void aQRCodeThatIsNotOfTheTownShowsTheAppsMessage() throws Exception {
        AppTestSupport.startServerAndSync();
        ScanQRActivity scan = openScanFromTheMenu();

        // Same prefix and stop number, but a different town path.
        scanQRCode(scan, AppSettings.getInstance().getCOATUQRPrefix() + "cuenca?p=103");

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(I18nUtils.getTranslatedResource(R.string.TR_LO_SENTIMOS_NO_HEMOS_PODIDO_IDENTIFICAR_LA_PARADA_ESCANEADA),
                message.getText().toString());
        // Null means nothing was started within 200 ms.
        assertNull(AppTestSupport.nextStartedActivity(200));
    }

    private static ScanQRActivity openScanFromTheMenu() {
        Intent intent = AppTestSupport.fromMainMenu("MENU_OPTION_QR");
        assertEquals(ScanQRActivity.class.getName(), intent.getComponent().getClassName());
        // Granted before setup so that any permission check the screen makes while starting sees
        // the camera allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(ScanQRActivity.class, intent).setup().get();
    }

    /** The user taps the screen; the scanner sees the QR code of the text; its result comes back to the screen. */
    private static void scanQRCode(ScanQRActivity scan, String text) throws Exception {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap; the last argument is the meta
        // state.
        scan.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        scan.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 300, 0));
        ShadowActivity.IntentForResult scanner = shadowOf(scan).getNextStartedActivityForResult();
        // Takes the next entry off the application's record of started activities; its value is
        // not used.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scanner.intent.getAction());

        // Copies the scanner intent, keeping its action and extras, and points its data at the
        // generated image file.
        Intent camera = new Intent(scanner.intent).setData(Uri.fromFile(qrImage(scan, text)));
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, camera).setup().get();
        // The capture activity must have finished with RESULT_OK before its result is passed on.
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        shadowOf(scan).receiveResult(scanner.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // The condition never holds, so this only runs the looper for 200 ms after the result is
        // delivered.
        AppTestSupport.idleUntil(() -> false, 200);
    }

    private static File qrImage(Activity activity, String text) throws Exception {
        int size = 300;
        // Encodes the text into a 300 by 300 module matrix.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                // Opaque black for each set module and opaque white for each other pixel.
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        // Always the same name in the cache directory, so each call overwrites the previous image.
        File file = new File(activity.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect; try-with-resources closes
            // the stream.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

/*
 * Scans a stop's QR code and turns it into a bus stop. The optional boolean extra
 * EXTRA_KEY_IS_FOR_RESULT picks one of two modes. In result mode, scanning starts in onCreate and
 * the stop's oid goes back to the caller. Otherwise scanning starts when the user lifts a finger
 * on the screen, and the stop's detail screen opens. Both paths go through
 * launchQRCodeAskingPermissions, which asks for camera permission first.
 * onRequestPermissionsResult then starts the scanner or shows a notice, and onActivityResult
 * parses results that arrive under StaticResources.REQUEST_CODE_SCAN_QR.
 */
package com.zenmeren.apptransporteurbano.scanqr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineStopTable;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;

public class ScanQRActivity extends AppTransporteUrbanoActionBarActivity {

    /**
     * Request code for the camera permission request, matched again in onRequestPermissionsResult
     * to tell its answer apart.
     */
    private static final int CAMERA_REQUEST_CODE = 40001;
    /**
     * Set only in onCreate from the launching intent, then read to pick the startup behaviour and
     * what a found stop does.
     */
    private boolean m_bIsForResult = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_qr);

        if (getAppTransporteUrbanoActionBar() != null) {
            getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
            getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
            getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(true);
            getAppTransporteUrbanoActionBar().setTitle(I18nUtils.getTranslatedResource(R.string.TR_ESCANEAR_PARADA));
            getAppTransporteUrbanoActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.section_qr)));
        }

        // With no extras, or no EXTRA_KEY_IS_FOR_RESULT key, the flag stays false and the screen
        // waits for a tap.
        Bundle m_Extras = getIntent().getExtras();
        if (m_Extras != null) {
            if (m_Extras.containsKey("EXTRA_KEY_IS_FOR_RESULT")) {
                m_bIsForResult = m_Extras.getBoolean("EXTRA_KEY_IS_FOR_RESULT", false);
            }
        }

        TextView instructions = (TextView) findViewById(R.id.scan_qr_activity_explicacion);
        instructions.setTypeface(FontManager.getInstance().getRobotoTypeface());
        instructions.setText(I18nUtils.getTranslatedResource(R.string.TR_SCAN_INSTRUCCIONES_ANDROID));

        // Result mode needs no tap: the permission check, and then the scanner, start as soon as
        // the screen is built.
        if (m_bIsForResult) {
            launchQRCodeAskingPermissions();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == StaticResources.REQUEST_CODE_SCAN_QR) {
            if (resultCode == Activity.RESULT_OK) {
                // A canceled scan or another request code never gets here, and an empty result
                // skips all handling with no message.
                String scanResult = intent.getStringExtra("SCAN_RESULT");
                System.out.println(scanResult);
                if (!StringUtils.isEmpty(scanResult)) {
                    // Only text containing the configured poblacion name, ignoring case, is parsed
                    // as a stop code; any other text shows the not-identified dialog.
                    if (scanResult.toLowerCase().contains(AppTransporteUrbanoApplication.getInstance().getScanQRPoblacionName().toLowerCase())) {
                        // For text shaped like "prefix?p=123", splitting on "?" gives two parts
                        // and splitting "p=123" on "=" gives type "p" and id "123". A second "?"
                        // or "=" makes a length other than 2, and the scan is dropped silently.
                        String[] partes = scanResult.split("\\?");
                        if (partes.length == 2) {
                            partes = partes[1].split("=");
                            if (partes.length == 2) {
                                String sScanResultType = partes[0];
                                String sParadaImportationId = partes[1];
                                System.out.println("Tipo e id: "+sScanResultType+" Id: "+sParadaImportationId);
                                // Only type "p", in either case, is handled; any other type is
                                // ignored without feedback.
                                if (sScanResultType.equalsIgnoreCase("p")) {
                                    try {
                                        // A non-numeric id throws NumberFormatException, which the
                                        // outer catch logs, and the screen stays as it is.
                                        Long lParadaId = Long.valueOf(sParadaImportationId);
                                        if (lParadaId != null) {
                                            // The lookup uses the imported id from the code, while
                                            // callers get the stop's own oid.
                                            LineStop lineStopParada = LineStopTable.getCurrent().getLineStopByImportationId(lParadaId);
                                            if (lineStopParada != null) {
                                                // In result mode the caller gets the oid under
                                                // EXTRA_KEY_PARADA_ID with RESULT_OK.
                                                if (m_bIsForResult) {
                                                    Intent intentResult = new Intent();
                                                    intentResult.putExtra("EXTRA_KEY_PARADA_ID", lineStopParada.getOid());
                                                    setResult(Activity.RESULT_OK, intentResult);
                                                    finish();
                                                } else {
                                                    LaunchUtils.launchParadaDetalleLookingForNextBus(
                                                            ScanQRActivity.this, lineStopParada, mSectionColorDrawable);
                                                    // Finishing after the detail launch means Back from
                                                    // the detail screen does not come back to the scan
                                                    // screen.
                                                    finish();
                                                }
                                            } else {
                                                // If the id matches no known stop, the whole scanned
                                                // text is opened as a URL, and any failure there is
                                                // only printed.
                                                try {
                                                    LaunchUtils.launchURL(this, scanResult);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            try {
                                                LaunchUtils.launchURL(this, scanResult);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        // This catch also covers failures thrown by the lookup or
                                        // the launches inside the try, so none of them escape
                                        // onActivityResult.
                                        e.printStackTrace();
                                        LogUtils.d("Error recuperando id de parada de QR Code");
                                    }
                                }
                            }
                        }
                    } else {
                        InfoAlertManager.showInfoDialogWithActivityToFinish(ScanQRActivity.this,
                                I18nUtils.getTranslatedResource(R.string.TR_LO_SENTIMOS_NO_HEMOS_PODIDO_IDENTIFICAR_LA_PARADA_ESCANEADA),
                                I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The masked action drops the pointer index bits, so the cases below also match in
        // multi-touch gestures.
        int action = MotionEventCompat.getActionMasked(event);

        switch (action) {
            case (MotionEvent.ACTION_DOWN):
                LogUtils.d("Action was DOWN");
                return true;
            case (MotionEvent.ACTION_MOVE):
                LogUtils.d("Action was MOVE");
                return true;
            // Only lifting the finger starts a scan, so one tap (down then up) leads to one
            // launch.
            case (MotionEvent.ACTION_UP):
                LogUtils.d("Action was UP");
                launchQRCodeAskingPermissions();
                return true;
            case (MotionEvent.ACTION_CANCEL):
                LogUtils.d("Action was CANCEL");
                return true;
            case (MotionEvent.ACTION_OUTSIDE):
                LogUtils.d("Movement occurred outside bounds of current screen element");
                return true;
            default:
                // Action codes not listed here go to the default Activity handling.
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up button simply finishes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void launchQRCodeAskingPermissions() {

        // Asks for permission only when it has not been granted; otherwise the scanner starts
        // straight away.
        if (ContextCompat.checkSelfPermission(ScanQRActivity.this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // The request does not block, and its answer arrives in onRequestPermissionsResult
            // under CAMERA_REQUEST_CODE.
            ActivityCompat.requestPermissions(ScanQRActivity.this,
                    new String[]{Manifest.permission.CAMERA},
                    CAMERA_REQUEST_CODE);
        } else {
            LaunchUtils.launchQRCode(ScanQRActivity.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Results for any other request code are ignored.
        switch (requestCode) {
            case CAMERA_REQUEST_CODE: {

                // If request is cancelled, the result arrays are empty.

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Once permission is granted the scanner starts at once, so the user need not
                    // tap again.
                    LaunchUtils.launchQRCode(ScanQRActivity.this);

                } else {
                    // On denial the screen stays open, and a later tap asks for permission again.
                    InfoAlertManager.showInfoDialog(this,
                            I18nUtils.getTranslatedResource(R.string.TR_CAMERA_PERMISSION_NEEDED),
                            I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
                }
                return;
            }
        }
    }
}

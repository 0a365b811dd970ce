/*
 * Shows the splash screen while the app decides how to load its startup data, then opens the main
 * screen. onCreate records the start time, styles the loading message, shows any stored splash
 * image and calls checkFreshSync to ask the server whether the local database must be rebuilt.
 * Every branch of that check ends in either a manual synchronization or initAppData on a worker
 * thread. Their success callbacks meet in doLaunchMenu, which waits out a minimum display time
 * before starting the next activity and finishing this one. Callbacks that may arrive off the main
 * thread post their UI work through the shared mHandler.
 */
package com.zenmeren.apptransporteurbano.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.model.Splash;
import com.zenmeren.apptransporteurbano.model.SplashTable;
import com.zenmeren.apptransporteurbano.notifications.IManualSynchronizationListener;
import com.zenmeren.apptransporteurbano.notifications.ManualSynchronizationHelper;
import com.zenmeren.apptransporteurbano.webservices.RetrofitClient;
import com.zenmeren.apptransporteurbano.webservices.sync.CheckFreshSyncResponse;
import com.zenmeren.commons.IApplicationUpdaterListener;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.BitmapUtils;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.LogUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.parse.ParseInstallation;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppTransporteUrbanoActionBarActivity implements IApplicationUpdaterListener {
    /**
     * Minimum time in milliseconds the splash stays up, counted from initTime; doLaunchMenu
     * compares elapsed time against this value.
     */
    private final int SPLASH_DISPLAY_LENGTH = 3000;
    /**
     * Extra milliseconds added to the delay when a splash record exists, so a configured splash
     * image stays visible longer.
     */
    private final int SPLASH_DISPLAY_LONG_LENGTH = 6000;
    private ImageView m_ivSplash;
    private DisplayMetrics m_metrics;
    private ProgressDialog m_progress;
    /**
     * Created along with the activity on the main thread, so runnables posted here run on the UI
     * thread; network and worker-thread callbacks use it to get back to the UI.
     */
    private Handler mHandler = new Handler();
    /**
     * Set only after the splash bitmap has been decoded and shown, which stops infoUpdated from
     * loading the image a second time.
     */
    private boolean m_isSplashLoaded = false;
    /**
     * True when loadSplash found a current splash record; it lengthens the delay in doLaunchMenu.
     */
    private boolean misSplashActive = false;
    /**
     * Wall-clock start time taken in onCreate, used to work out how long the splash has already
     * been visible.
     */
    private long initTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        if (getAppTransporteUrbanoActionBar() != null) {
            getAppTransporteUrbanoActionBar().hide();
        }

        initTime = System.currentTimeMillis();
        m_ivSplash = (ImageView) findViewById(R.id.splash_image);
        m_metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(m_metrics);
        TextView tvSplashMessage = (TextView) findViewById(R.id.splash_message);
        tvSplashMessage.setTypeface(FontManager.getInstance().getOpenSansSemibold());
        tvSplashMessage.setText(I18nUtils.getTranslatedResource(R.string.TR_CARGANDO) + "...");
        // The bottom margin is 16.9% of the screen height; for example, a 1920 px tall screen
        // gives (int) 324.48 = 324 px.
        int margin = (int) (m_metrics.heightPixels * 0.169F);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvSplashMessage.getLayoutParams();
        params.setMargins(0, 0, 0, margin); //substitute parameters for left, top, right, bottom
        tvSplashMessage.setLayoutParams(params);

        // A stored splash is shown early only when the table has rows; infoUpdated tries again
        // after synchronization, when splash data may have just arrived.
        if (SplashTable.getCurrent().countAll() > 0) {
            loadSplash();
        }
        // Startup always continues through checkFreshSync, whatever the splash state.
        checkFreshSync();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void goWithInitAppData() {
        // initAppData runs on a new thread to keep it off the UI thread. The activity is passed as
        // both the context and the updater listener, so the listener methods below may be called
        // on that worker thread.
        new Thread() {
            @Override
            public void run() {
                AppTransporteUrbanoApplication.getInstance().initAppData(SplashActivity.this, SplashActivity.this);
            }
        }.start();
    }

    private void checkFreshSync() {
        // Sends the stored last-sync value; the server's answer decides between clearing the
        // database for a full manual sync and the normal initAppData path.
        RetrofitClient.apiService.checkFreshSync(
                AppTransporteUrbanoApplication.getCurrent().getAppDatabase().getLastSync()).enqueue(new Callback<CheckFreshSyncResponse>() {
            @Override
            public void onResponse(Call<CheckFreshSyncResponse> call, Response<CheckFreshSyncResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        CheckFreshSyncResponse responseBody = response.body();
                        // Boolean.TRUE.equals treats a null flag as false, so only an explicit
                        // true triggers the rebuild.
                        if (Boolean.TRUE.equals(responseBody.requiresFreshSync())) {
                            // The database is cleared first so the manual sync refills it from
                            // scratch. On success the launch goes straight to infoUpdated; on
                            // error it falls back to initAppData.
                            AppTransporteUrbanoApplication.getInstance().clearDatabase();
                            new ManualSynchronizationHelper(mHandler, new IManualSynchronizationListener() {
                                @Override
                                public void manualSynchronizationFinished() {
                                    infoUpdated();
                                }

                                @Override
                                public void manualSynchronizationFinishedWithError() {
                                    goWithInitAppData();
                                }
                            }).sync();

                        } else {
                            goWithInitAppData();
                        }
                    } else {
                        goWithInitAppData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    goWithInitAppData();
                }
            }

            @Override
            public void onFailure(Call<CheckFreshSyncResponse> call, Throwable t) {
                // A network failure is treated the same as an answer that no fresh sync is needed.
                goWithInitAppData();
            }
        });
    }

    public void doLaunchMenu() {
        mHandler.post(new Runnable() {
            public void run() {
        // Tops the visible time up to 3000 ms and adds 6000 ms when a splash is configured. For
        // example, 1200 ms elapsed gives an 1800 ms delay, or 7800 ms with a splash; once 3000 ms
        // have passed the delay is 0 or 6000.
        long splashTime = System.currentTimeMillis() - initTime;
        long delay = 0;
        if (splashTime < SPLASH_DISPLAY_LENGTH) {
            delay = SPLASH_DISPLAY_LENGTH - splashTime;
        }
        if (misSplashActive) {
            delay += SPLASH_DISPLAY_LONG_LENGTH;
        }
        // The navigation is posted on the main-thread handler, so this method may be called from
        // the worker thread that reports infoUpdated and the activity switch still happens on the
        // UI thread.
        mHandler.postDelayed(new Runnable() {

            public void run() {
                ParseInstallation installation = ParseInstallation.getCurrentInstallation();
                if (installation != null) {
                    // Records the app-open time on the Parse installation; the save runs in the
                    // background and the launch does not wait for it.
                    installation.put("TIMESTAMP_APERTURA_APLICACION", new Date());
                    installation.saveInBackground();
                }
                // Periodic synchronization is started only here, once the startup path has
                // completed.
                AppTransporteUrbanoApplication.getInstance().getSynchronizationManager().startPeriodicUpdates();
                Intent iStartApp = AppTransporteUrbanoApplication.getInstance().getIntentStartApp();
                // Notification extras are forwarded only when one of these two keys is present, so
                // the next screen receives the data of the notification that opened the app.
                if (getIntent().hasExtra("EXTRA_NOTIFICATION_TYPE") || getIntent().hasExtra("EXTRA_KEY_AVISO_ID")) {
                    iStartApp.putExtras(getIntent().getExtras());
                }
                startActivity(iStartApp);
                // Finishing removes the splash from the back stack.
                finish();
            }
        }, delay);
            }
        });
    }

    @Override
    public void infoUpdated() {
        // Retries the splash image, since a sync may have just stored one, then launches;
        // checkStoragePermission returns true, so doLaunchMenu always runs.
        if (!m_isSplashLoaded) {
            loadSplash();
        }

        if (checkStoragePermission()) {
            doLaunchMenu();
        }
    }

    @Override
    public void infoUpdatedWithErrors(String errorMessage) {
        // The error message is ignored, and startup proceeds exactly as it does in infoUpdated.
        if (!m_isSplashLoaded) {
            loadSplash();
        }

        if (checkStoragePermission()) {
            doLaunchMenu();
        }
    }

    @Override
    public void errorUpdatingInfo() {
        // Startup stops here. The dialog is shown through mHandler because this may be called from
        // the worker thread, and this activity is passed as the one to finish.
        Log.d(LogUtils.LOG_TAG, "Error updating info");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                InfoAlertManager.showInfoDialogWithActivityToFinish(SplashActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_RECUPERANDO_INFORMACION_INICIAL_NO_PUEDE_INICIARSE_LA_APLICACION), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
            }
        });
    }

    @Override
    public void authErrorUpdatingInfo() {
        // Only logged: no dialog is shown and no launch is started from this callback.
        Log.d(LogUtils.LOG_TAG, "Auth Error updating info");
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void dismissProgressDialog() {
        if (m_progress != null) {
            m_progress.dismiss();
        }
    }

    /**
     * Preparar la imagen del splash para mostrar (si hay un splash definido)
     */
    private void loadSplash() {
        // The work is posted to mHandler so the table read and the image view update happen on the
        // UI thread, even when this is called from a worker thread.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                Splash splash = SplashTable.getCurrent().getCurrentSplash();
                // Set before the image loads, so the longer display time applies even if the
                // download is slow or fails.
                misSplashActive = splash != null;
                //Cargar el splash si hay uno definido
                if (splash != null && !m_isSplashLoaded) {
                    ImageLoadingListener listener = new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null && m_metrics != null) {
                                // This is the only place the flag is set, so a failed or cancelled
                                // load lets a later loadSplash call try again. The bitmap is
                                // fitted into the screen size reduced by
                                // DimensionUtils.getPixelsFromDPI(40) on each axis.
                                m_isSplashLoaded = true;
                                m_ivSplash.setImageBitmap(BitmapUtils.createScaledBitmapDependingOnRatio(loadedImage, m_metrics.widthPixels - DimensionUtils.getPixelsFromDPI(40), m_metrics.heightPixels - DimensionUtils.getPixelsFromDPI(40), true));
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    };
                    AppTransporteUrbanoApplication.getInstance().getImageLoader().loadImage(splash.getImage(), listener);
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the external storage permission requests are handled here
        if (requestCode != StaticResources.REQUEST_PERMISSION_WRITE_EXTERNAL && requestCode != StaticResources.REQUEST_PERMISSION_READ_EXTERNAL) {
            return;
        }

        // An empty grantResults array is handled the same as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // After a grant, checks for a previous database in external storage before launching.
            AppTransporteUrbanoApplication.getInstance().checkPreviousDatabaseExternalExistence();
            if (checkStoragePermission()) {
                doLaunchMenu();
            }

        } else {
            // On denial, shows a dialog from the UI thread: accept calls checkStoragePermission
            // again, and exit finishes this activity.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    InfoAlertManager.showInfoDialogWithCancelButtonAndCustomListenerForBothActions(SplashActivity.this, "", I18nUtils.getTranslatedResource(R.string.TR_ACCESO_AL_ALMACENAMIENTO_NECESARIO), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR), I18nUtils.getTranslatedResource(R.string.TR_SALIR), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkStoragePermission();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
            });
        }
    }

    private boolean checkStoragePermission() {
        // Storage permission is always treated as granted
        return true;
    }

    @Override
    public boolean activityCanManageNotification() {
        return false;
    }

}

/*
 * Checks and requests the notification permission that API 33 and later grant at run time, and
 * shows the related dialogs. A lazily created singleton holds a Handler used to post the
 * not-granted dialog. Requests carry StaticResources.PERMISSION_NOTIFICATIONS_REQUEST_CODE, so the
 * result arrives in the activity's onRequestPermissionsResult under that code.
 */
package com.zenmeren.apptransporteurbano.notifications;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.ActivityCompat;

import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.InfoAlertManager;

public class NotificationsPermissionManager {

    private static NotificationsPermissionManager _INSTANCE;
    /**
     * Created with the singleton, so it posts to the looper of whichever thread first calls
     * getInstance.
     */
    private Handler mHandler = new Handler();

    public static NotificationsPermissionManager getInstance() {

        if (_INSTANCE == null)
            _INSTANCE = new NotificationsPermissionManager();

        return _INSTANCE;
    }

    public boolean checkNotificationPermission(final Activity activity) {
        // Below API 33 there is no runtime notification permission, so the check reports granted.
        if(Build.VERSION.SDK_INT >= 33)
            return ActivityCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        else
            return true;
    }

    /**
     * Below API 33 nothing happens. When the system says a rationale should be shown, that dialog
     * comes first and its button makes the request.
     */
    public void requestNotificationPermission(final Activity activity, INotificationPermissionManagerListener listener) {
        if(Build.VERSION.SDK_INT >= 33) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {
                showPermissionRationaleDialog(activity, listener);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, StaticResources.PERMISSION_NOTIFICATIONS_REQUEST_CODE);
            }
        }
    }

    public void showPermissionRationaleDialog(Activity activity, INotificationPermissionManagerListener listener) {
        // The app name is inserted into the translated template through String.format.
        InfoAlertManager.showInfoDialogWithCustomListener(activity, String.format(I18nUtils.getTranslatedResourceForFormat(R.string.TR_AVISO_ACEPTACION_PERMISO_NOTIFICACIONES), I18nUtils.getTranslatedResource(R.string.app_name)), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR), (dialog, which) ->
            ActivityCompat.requestPermissions(activity, new String[]{ Manifest.permission.POST_NOTIFICATIONS }, StaticResources.PERMISSION_NOTIFICATIONS_REQUEST_CODE));
    }

    public void showNotificationPermissionNotGranted(Activity activity, String message, INotificationPermissionManagerListener listener) {
        // Posted through the handler; a non-null listener is told when the user presses the
        // button.
        mHandler.post(() ->
                InfoAlertManager.showInfoDialogWithCustomListener(activity, message, I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR), (dialog, which) -> {
                    if (listener != null) {
                        listener.onNotificationNotGrantedDialogDismissed();
                    }
                }));
    }

    public interface INotificationPermissionManagerListener {
        void onNotificationNotGrantedDialogDismissed();
    }

}

/*
 * Handles an incoming push broadcast either by forwarding it to in-app receivers or by posting a
 * system notification. When the app is in the foreground and the screen is on, the intent is
 * resent unchanged through LocalBroadcastManager. Otherwise createStatusNotification parses the
 * JSON payload and builds a SplashActivity launch intent carrying the type and id extras that
 * ActivityNotificationBroadcastMessageReceiver reads back; setUpNotificationIntents then posts it.
 * Parsed values are kept in instance fields that setUpNotificationIntents reads, so parsing must
 * come first.
 */
package com.zenmeren.apptransporteurbano.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.activities.SplashActivity;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;

import org.json.JSONObject;

public class NotificationsReceiver extends BroadcastReceiver {

    private static final String TAG = "NotificacionesReceiver";
    /**
     * Filled by createStatusNotification; title and message are read by setUpNotificationIntents.
     */
    private String status, title, message, id, type, url, action;

    @Override
    public void onReceive(Context context, Intent intent) {

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();

        // An in-app dialog needs both conditions; with the screen off or the app in the
        // background, a status bar notification is posted instead.
        if (AppTransporteUrbanoApplication.getInstance().isApplicationInForeground() && isScreenOn){
            LogUtils.d("showNotificationDialog");
            showNotificationDialog(context, intent);
        } else {
            LogUtils.d("createStatusNotification");
            createStatusNotification(context, intent);
        }

    }

    public void showNotificationDialog(Context context, Intent broadcastIntent) {
        // The intent is forwarded with its extras so local receivers can parse the same
        // com.parse.Data payload.
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }

    public void createStatusNotification(Context context, Intent intent) {

        try {

            JSONObject jsonData = new JSONObject(intent.getExtras().getString("com.parse.Data"));

            type = jsonData.has("tp") ? StringUtils.getStringNullSafe(jsonData.getString("tp")) : "";
            id = jsonData.has("id") ? StringUtils.getStringNullSafe(jsonData.getString("id")) : "";
            status = jsonData.has("st") ? StringUtils.getStringNullSafe(jsonData.getString("st")) : "";
            title = jsonData.has("t") ? StringUtils.getStringNullSafe(jsonData.getString("t")) : "";
            action = jsonData.has("action") ? StringUtils.getStringNullSafe(jsonData.getString("action")) : "";
            if(jsonData.has("aps")){
                JSONObject data = jsonData.getJSONObject("aps");
                // When aps is present without alert the message is null; when aps is absent it is
                // "".
                message = data.has("alert") ? data.getString("alert") : null;
            }
            else{
                message = "";
            }

            Intent launchIntent = new Intent(context, SplashActivity.class);
            launchIntent.putExtra("EXTRA_NOTIFICATION_TYPE", type);

            // Title and message extras are added only when non-empty.
            if (!StringUtils.isEmpty(message))
                launchIntent.putExtra("EXTRA_NOTIFICATION_MESSAGE", message);
            if (!StringUtils.isEmpty(title))
                launchIntent.putExtra("EXTRA_NOTIFICATION_TITLE", title);

            // The id is stored under a key chosen by type, e.g. type ls with id 7 adds
            // EXTRA_KEY_PARADA_ID=7; txt and unknown types carry only the type.
            if (!type.equals("txt")) {
                if(type.equals("ls")) {
                    launchIntent.putExtra("EXTRA_KEY_PARADA_ID", id);
                }
                else if (type.equals("l")) {
                    launchIntent.putExtra("EXTRA_KEY_LINEA_ID", id);
                }
                else if (type.equals("pr")) {
                    launchIntent.putExtra("EXTRA_KEY_PROMO_ID", id);

                }
            }

            setUpNotificationIntents(context, launchIntent, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpNotificationIntents(Context context, Intent launchIntent, PendingIntent extraPendingIntent) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Built from the app name plus the current time in whole seconds, so two notifications in
        // the same second share an ID and the later replaces the earlier. The same value is the
        // PendingIntent request code, which keeps each notification's launch intent distinct.
        int notificationsID = (context.getString(R.string.app_name) + Math.abs(System.currentTimeMillis() / 1000L)).hashCode();

        // FLAG_ONE_SHOT lets the intent fire once; API 31 and later require a mutability flag,
        // here FLAG_IMMUTABLE.
        PendingIntent launchPendingIntent = PendingIntent.getActivity(context, notificationsID, launchIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Building notification layout
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "GENERAL_NOTIFICATION_CHANNEL")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(launchPendingIntent);

        // Channels exist only on API 26 and later; creating an existing channel id again leaves
        // its user-set importance unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("GENERAL_NOTIFICATION_CHANNEL", I18nUtils.getTranslatedResource(R.string.TR_NOTIFICATION_CHANNEL),
                    NotificationManager.IMPORTANCE_HIGH);

            // Configure the notification channel.
            channel.setDescription("");
            channel.enableLights(true);
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId("GENERAL_NOTIFICATION_CHANNEL");
        }

        Notification notification = builder.build();
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(notificationsID, notification);
    }

}

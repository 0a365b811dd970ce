/*
 * Checks one arrival alert against live arrival estimates and tells the user when the alert's line
 * is due within its lead time. checkAviso sends an asynchronous estimation request for the alert's
 * stop, with this object as listener. onEstimationTimeResponse filters the estimates by line and
 * threshold, and manageNotificationToUser picks the channel. That is either a local
 * INTENT_ACTION_BUS_ARRIVAL broadcast for an in-app dialog, or a status bar notification whose
 * actions go to ArrivalAlertCancelService.
 */
package com.zenmeren.apptransporteurbano.opciones.avisos;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.activities.SplashActivity;
import com.zenmeren.apptransporteurbano.custom.PublicEstimation;
import com.zenmeren.apptransporteurbano.model.ArrivalAlert;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.apptransporteurbano.webservices.estimacion.EstimationTimeRequest;
import com.zenmeren.apptransporteurbano.webservices.estimacion.EstimationTimeResponse;
import com.zenmeren.apptransporteurbano.webservices.estimacion.IEstimationTimeResponseListener;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.webservice.ServiceResponseError;

public class ArrivalAlertEstimationRequestWrapper implements IEstimationTimeResponseListener {

    /**
     * Distinct request codes keep the three PendingIntents apart, since PendingIntent matching
     * ignores extras; with one shared code the two service actions would overwrite each other's
     * extras under FLAG_UPDATE_CURRENT.
     */
    private static final int PENDING_INTENT_ID_SPLASH = 1;
    private static final int PENDING_INTENT_ID_CANCEL_SERVICE = 2;
    private static final int PENDING_INTENT_ID_POSTPONE_SERVICE = 3;

    private ArrivalAlert m_aviso;
    private Context m_context;

    public ArrivalAlertEstimationRequestWrapper(Context m_context, ArrivalAlert m_aviso) {
        this.m_context = m_context;
        this.m_aviso = m_aviso;
    }

    public ArrivalAlert getAviso() {
        return m_aviso;
    }

    public void checkAviso() {
        launchEstimacionesService();
    }

    /**
     * Does nothing when there is no alert or the alert has no stop; otherwise the answer arrives
     * later through onEstimationTimeResponse or onError.
     */
    private void launchEstimacionesService() {
        if (m_aviso != null) {
            LineStop parada = m_aviso.getLineStop();

            if (parada != null) {
                LogUtils.d("AVISO - Comprobamos estimación para: " + parada.getName());
                EstimationTimeRequest request = new EstimationTimeRequest();
                AppTransporteUrbanoApplication.getInstance().getEstimacionService().getEstimacionesByNodeAsync(request, this, parada);
            }
        }
    }

    @Override
    public void onEstimationTimeResponse(EstimationTimeResponse response) {
        LogUtils.d("onEstimacionesResponse");
        if (response != null && response.getSuccess()) {
            for (PublicEstimation publicEstimation : response.getEstimaciones()) {
                Line line = m_aviso.getLine();

                // Only estimates for the alert's own line count; aliases are compared
                // case-insensitively after getStringNullSafe is applied to both sides.
                if (line != null && StringUtils.getStringNullSafe(line.getAlias()).equalsIgnoreCase(StringUtils.getStringNullSafe(publicEstimation.getLine()))) {
                    int estInSeconds = publicEstimation.getFirstEstimationInSeconds();

                    LogUtils.d(String.format("AVISO -          Avisar %s segundos antes --> Estimacion %s", m_aviso.getMinutosAntelacion() * 60, estInSeconds));

                    // The lead time is in minutes and the estimate in seconds. Example: 5 minutes
                    // gives 300 seconds, so an estimate of 240 notifies while 0 or 420 does not;
                    // zero and negative estimates are always skipped.
                    if (estInSeconds > 0 && estInSeconds <= (m_aviso.getMinutosAntelacion() * 60)) {
                        LogUtils.d(String.format("AVISO -           Parada %s --> %s", m_aviso.getLineStop() != null ? m_aviso.getLineStop().getName() : "", publicEstimation.getEstimationVHAsString()));
                        // Each matching estimate triggers its own call, so several buses of the
                        // same line in range notify more than once; the status notification reuses
                        // id 1010 and replaces the previous one.
                        manageNotificationToUser(estInSeconds);
                    }
                }
            }
        }
    }

    private void manageNotificationToUser(int seconds) {
        PowerManager powerManager = (PowerManager) m_context.getSystemService(Context.POWER_SERVICE);
        boolean screenOn = powerManager.isScreenOn();

        // The in-app dialog is used only when the app is in the foreground and the screen is on;
        // every other combination posts a status bar notification.
        if (AppTransporteUrbanoApplication.getInstance().isApplicationInForeground() && screenOn) {
            LogUtils.d("AVISO -            showNotificationDialog");
            showNotificationDialog(seconds);
        } else {
            LogUtils.d("AVISO -            createStatusNotification");
            createStatusNotification(seconds);
        }
    }

    public void showNotificationDialog(int seconds) {

        // Sent through LocalBroadcastManager, so it reaches only receivers registered with it in
        // this process; ArrivalToLineStopReceiver reads this same action and these extra keys.
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("INTENT_ACTION_BUS_ARRIVAL");
        broadcastIntent.putExtra("EXTRA_KEY_AVISO_ID", m_aviso.getOid());
        broadcastIntent.putExtra("EXTRA_KEY_ARRIVAL_TIME_IN_SECONDS", seconds);
        LocalBroadcastManager.getInstance(m_context).sendBroadcast(broadcastIntent);
    }

    public void createStatusNotification(int seconds) {
        // A fixed id keeps at most one arrival notification shown; both action intents below pass
        // the same 1010 so ArrivalAlertCancelService can remove it.
        int mId = 1010;

        String timeFormatted = GenericUtils.secondsToHourMinuteSeconds(seconds, true);

        NotificationManager mNotificationManager = (NotificationManager) m_context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(m_context, SplashActivity.class);
        notificationIntent.putExtra("EXTRA_KEY_AVISO_ID", m_aviso.getOid());
        notificationIntent.putExtra("EXTRA_KEY_NOTIFICATION_ID", mId);
        notificationIntent.putExtra("EXTRA_KEY_ARRIVAL_MINUTES", timeFormatted);
        // FLAG_ONE_SHOT lets the tap open SplashActivity once; FLAG_UPDATE_CURRENT replaces the
        // extras of an intent already issued for this request code with the latest alert and time.
        PendingIntent contentIntent = PendingIntent.getActivity(m_context, PENDING_INTENT_ID_SPLASH, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The dismiss action carries the alert id and the notification id, so the service removes
        // the notification and replaces the alert's alarm.
        PendingIntent piCancelService = PendingIntent.getService(m_context, PENDING_INTENT_ID_CANCEL_SERVICE, new Intent(m_context, ArrivalAlertCancelService.class).putExtra("EXTRA_KEY_AVISO_ID", m_aviso.getOid()).putExtra("EXTRA_KEY_NOTIFICATION_ID", 1010), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The postpone action carries only the notification id, so the service just removes the
        // notification and leaves the alarm as it is.
        PendingIntent piPostponeService = PendingIntent.getService(m_context, PENDING_INTENT_ID_POSTPONE_SERVICE, new Intent(m_context, ArrivalAlertCancelService.class).putExtra("EXTRA_KEY_NOTIFICATION_ID", 1010), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The text fills the placeholders with line alias, formatted time and stop name, so
        // m_aviso is expected to have both a line and a stop here.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(m_context, "ALERT_NOTIFICATIONS_CHANNEL")
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(I18nUtils.getTranslatedResource(R.string.TR_AVISO_DE_LLEGADA))
                        .setContentText(String.format(I18nUtils.getTranslatedResource(R.string.TR_AVISO_DE_LLEGADA_MESSAGE_PLACEHOLDERS), m_aviso.getLine().getAlias(), timeFormatted, m_aviso.getLineStop().getName()))
                        .setContentIntent(contentIntent)
                        .addAction(R.drawable.ic_stat_navigation_close, I18nUtils.getTranslatedResource(R.string.TR_DESCARTAR_AVISOS), piCancelService)
                        .addAction(R.drawable.ic_stat_action_history, I18nUtils.getTranslatedResource(R.string.TR_POSTPONER_AVISOS), piPostponeService);

        // --> CREAMOS CANAL
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = I18nUtils.getTranslatedResource(R.string.TR_ALERT_NOTIFICATION_CHANNEL);
            String description = "";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // From API 26 a notification appears only if its channel exists; creating a channel
            // whose id already exists does not add a second one, so repeating this on every
            // notification keeps a single channel.
            NotificationChannel mChannel = new NotificationChannel("ALERT_NOTIFICATIONS_CHANNEL", name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mNotificationManager.createNotificationChannel(mChannel);
            mBuilder.setChannelId("ALERT_NOTIFICATIONS_CHANNEL");
        }

        Notification notification = mBuilder.build();

        // Se añaden propiedades para ver la notificación
        notification.defaults |= Notification.DEFAULT_SOUND;
        // On API 26 and up the channel's importance, lights and vibration govern these behaviours;
        // the defaults flags act on earlier versions.
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        mNotificationManager.notify(mId, notification);
    }

    @Override
    public void onError(ServiceResponseError responseError) {
    }
}

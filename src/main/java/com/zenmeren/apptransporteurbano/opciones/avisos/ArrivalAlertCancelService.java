/*
 * Dismisses the arrival notification on a background job. It removes the shown notification by its
 * id. When the intent also carries an alert id, it reloads that alert and replaces its alarm. Work
 * arrives either through enqueueWork or as plain service starts from the notification's
 * PendingIntents, which onStartCommand turns into queued work on API 26 and up.
 */
package com.zenmeren.apptransporteurbano.opciones.avisos;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.JobIntentService;

import com.zenmeren.apptransporteurbano.model.ArrivalAlert;
import com.zenmeren.apptransporteurbano.model.ArrivalAlertTable;

public class ArrivalAlertCancelService extends JobIntentService {

    /**
     * Job id for this work queue; it differs from ArrivalAlertService's 12021, so the two queues
     * stay separate.
     */
    public static final int JOB_ID = 12022;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, ArrivalAlertCancelService.class, JOB_ID, work);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The notification's actions start this service; from API 26 JobIntentService drops start
        // commands, so the work is queued as a job instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (intent != null) {
                enqueueWork(this, intent);
            }
            // The start itself does no work, so this start id is stopped at once and only the
            // queued job remains.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            if (bundle.containsKey("EXTRA_KEY_NOTIFICATION_ID")) { // Cancelamos el nuestro
                Integer mId = bundle.getInt("EXTRA_KEY_NOTIFICATION_ID");
                if (mId != null) {
                    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(mId);
                }
            }

            if (bundle.containsKey("EXTRA_KEY_AVISO_ID")) { // Reprogramamos la alarma del aviso
                Long avisoId = bundle.getLong("EXTRA_KEY_AVISO_ID");

                if (avisoId != null) {
                    // If no stored alert matches the id, nothing is rescheduled; the notification
                    // was already cancelled above.
                    ArrivalAlert aviso = (ArrivalAlert) ArrivalAlertTable.getCurrent().findOneByPk(avisoId);

                    if (aviso != null) {
                        AvisosUtils.cancelAlarm(this, aviso);
                        AvisosUtils.scheduleAlarm(this, aviso, true);
                    }
                }
            }
        }
    }

}

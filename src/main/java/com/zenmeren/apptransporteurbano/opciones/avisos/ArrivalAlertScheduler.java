/*
 * Rebuilds the alarms of every active arrival alert after the device boots or on the
 * FORCE_ALERT_SCHEDULES_RESTART action, then stores the current time zone offset.
 */
package com.zenmeren.apptransporteurbano.opciones.avisos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplicationCache;
import com.zenmeren.apptransporteurbano.model.ArrivalAlert;
import com.zenmeren.apptransporteurbano.model.ArrivalAlertTable;
import com.zenmeren.commons.utils.LogUtils;

import java.util.List;
import java.util.TimeZone;

public class ArrivalAlertScheduler extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d("ArrivalAlertScheduler --> reprogramamos todas las alarmas de avisos activados");

        // Any other action is ignored, so nothing is rescheduled and the offset stays as stored.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) || intent.getAction().equals("com.zenmeren.atu.FORCE_ALERT_SCHEDULES_RESTART")) {
            List<ArrivalAlert> avisos = ArrivalAlertTable.getCurrent().getAvisosActivos();

            for (ArrivalAlert aviso : avisos) {

                // Cancelamos antes de reprogramar para no tener alarmas duplicadas
                try {
                    // A failing cancel is only printed, so this alert is still scheduled and the
                    // loop goes on with the rest.
                    AvisosUtils.cancelAlarm(context, aviso);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }

                AvisosUtils.scheduleAlarm(context, aviso, false);
            }

            // Actualizamos el offset de la zona horaria
            TimeZone tz = TimeZone.getDefault();
            // getRawOffset excludes daylight saving, so the stored value is the zone's standard
            // offset in milliseconds.
            AppTransporteUrbanoApplicationCache.getInstance().setLastTimeZoneOffset(tz.getRawOffset());
        }
    }
}

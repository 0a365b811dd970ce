/*
 * Receives the fired alert alarm and, when its intent carries an alert id, hands it to
 * ArrivalAlertService as queued background work.
 */
package com.zenmeren.apptransporteurbano.opciones.avisos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenmeren.commons.utils.LogUtils;

public class ArrivalAlertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d("AVISO - Disparo de alarma recibido");

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("EXTRA_KEY_AVISO_ID")) {
                // The whole intent is passed on, so the service reads the same EXTRA_KEY_AVISO_ID.
                ArrivalAlertService.enqueueWork(context, intent);
            }
        }
    }
}

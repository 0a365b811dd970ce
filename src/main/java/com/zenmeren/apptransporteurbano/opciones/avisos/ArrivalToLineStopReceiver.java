/*
 * Shows the in-app arrival dialog. It is built with an activity and a Handler. On each
 * INTENT_ACTION_BUS_ARRIVAL broadcast it formats the arrival time, loads the alert by id and posts
 * a runnable to that handler, which opens an AlertDialog on the activity and plays the default
 * notification sound. The dismiss button cancels and reschedules the alert's alarm, as the status
 * notification's dismiss action does.
 */
package com.zenmeren.apptransporteurbano.opciones.avisos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.model.ArrivalAlert;
import com.zenmeren.apptransporteurbano.model.ArrivalAlertTable;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.LogUtils;

public class ArrivalToLineStopReceiver extends BroadcastReceiver {
    private Activity m_activity;
    private Handler m_handler;
    /**
     * Written by onReceive and read later by the posted runnable, so the dialog shows whatever
     * value the latest broadcast left here when the runnable runs.
     */
    private String arrivalMinutes;

    public ArrivalToLineStopReceiver(Activity activity, Handler handler) {
        m_activity = activity;
        m_handler = handler;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent != null && intent.getAction().equalsIgnoreCase("INTENT_ACTION_BUS_ARRIVAL")) {
            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                // A missing time extra leaves seconds null, and the message then gets an empty
                // time.
                Integer seconds = bundle.containsKey("EXTRA_KEY_ARRIVAL_TIME_IN_SECONDS") ? bundle.getInt("EXTRA_KEY_ARRIVAL_TIME_IN_SECONDS") : null;

                arrivalMinutes = "";
                if (seconds != null) {
                    arrivalMinutes = GenericUtils.secondsToHourMinuteSeconds(seconds, true);
                }

                if (bundle.containsKey("EXTRA_KEY_AVISO_ID")) {
                    Long avisoId = bundle.getLong("EXTRA_KEY_AVISO_ID");

                    if (avisoId != null) {
                        // An id with no stored alert ends the handling without a dialog or sound.
                        final ArrivalAlert aviso = (ArrivalAlert) ArrivalAlertTable.getCurrent().findOneByPk(avisoId);

                        if (aviso != null) {
                            // The dialog and sound are posted to the handler passed in, so they
                            // run on that handler's thread after onReceive returns.
                            m_handler.post(new Runnable() {
                                public void run() {
                                    // The message uses the same placeholders and order as the
                                    // status notification: line alias, time, stop name.
                                    new AlertDialog.Builder(m_activity)
                                            .setIcon(android.R.drawable.ic_dialog_info)
                                            .setTitle(I18nUtils.getTranslatedResource(R.string.TR_AVISO_DE_LLEGADA))
                                            .setMessage(String.format(I18nUtils.getTranslatedResource(R.string.TR_AVISO_DE_LLEGADA_MESSAGE_PLACEHOLDERS), aviso.getLine().getAlias(), arrivalMinutes, aviso.getLineStop().getName()))
                                            .setPositiveButton(I18nUtils.getTranslatedResource(R.string.TR_POSTPONER_AVISOS), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    LogUtils.d("Postponer avisos");
                                                }
                                            })
                                            .setNegativeButton(I18nUtils.getTranslatedResource(R.string.TR_DESCARTAR_AVISOS), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    LogUtils.d("Descartar avisos");
                                                    // Same pair of calls that ArrivalAlertCancelService
                                                    // makes for the notification's dismiss action.
                                                    AvisosUtils.cancelAlarm(m_activity, aviso);
                                                    AvisosUtils.scheduleAlarm(m_activity, aviso, true);
                                                }
                                            })
                                            .show();

                                    // The sound plays as soon as the dialog is shown, whichever
                                    // button is later pressed.
                                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                    Ringtone r = RingtoneManager.getRingtone(context, notification);
                                    r.play();
                                }
                            });
                        }
                    }
                }
            }
        }
    }
}

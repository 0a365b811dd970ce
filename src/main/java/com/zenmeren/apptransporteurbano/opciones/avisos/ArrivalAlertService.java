/*
 * Runs when an alert alarm fires. It loads the alert named in the intent and acts only if the
 * alert is active and scheduled for today's weekday. Before the alert's end time it starts an
 * estimate check through ArrivalAlertEstimationRequestWrapper; after that time it replaces the
 * alarm instead. The check is asynchronous, so this job returns before any notification is
 * decided.
 */
package com.zenmeren.apptransporteurbano.opciones.avisos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.JobIntentService;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.model.ArrivalAlert;
import com.zenmeren.apptransporteurbano.model.ArrivalAlertTable;
import com.zenmeren.commons.utils.LogUtils;

import java.util.Calendar;

public class ArrivalAlertService extends JobIntentService {

    public static final int JOB_ID = 12021;

    private Long firstExecutionTimestamp;
    private Long maxTime;

    private ArrivalAlertEstimationRequestWrapper alertWrapper;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, ArrivalAlertService.class, JOB_ID, work);
    }

    /**
     * Logs the stop name and starts the check; it reads alertWrapper, so it may run only after
     * onHandleWork has set that field.
     */
    private Runnable m_Runnable = new Runnable() {

        @Override
        public void run() {
            LogUtils.d("AVISO - Comprobador de avisos");
            LogUtils.d(String.format("AVISO - Lanzamos estimation para aviso de parada %s", alertWrapper.getAviso().getLineStop().getName()));

            alertWrapper.checkAviso();
        }
    };

    @Override
    protected void onHandleWork(Intent intent) {
        Bundle bundle = intent.getExtras();

        ArrivalAlert aviso = null;

        if (bundle != null && bundle.containsKey("EXTRA_KEY_AVISO_ID")) {
            Long avisoId = bundle.getLong("EXTRA_KEY_AVISO_ID");

            if (avisoId != null) {
                aviso = (ArrivalAlert) ArrivalAlertTable.getCurrent().findOneByPk(avisoId);
            }
        }

        Calendar calendar = Calendar.getInstance();

        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the schedule type ids
        // are matched against those numbers; a Monday alarm needs 2 in the list.
        if (aviso != null && Boolean.TRUE.equals(aviso.getActivo()) && aviso.getScheduleTypesIdAsIntegerList().contains(calendar.get(Calendar.DAY_OF_WEEK))) {
            maxTime = aviso.getEndDate().getTime();

            alertWrapper = new ArrivalAlertEstimationRequestWrapper(AppTransporteUrbanoApplication.getInstance(), aviso);
            firstExecutionTimestamp = System.currentTimeMillis();

            if (System.currentTimeMillis() >= maxTime) {
                AvisosUtils.cancelAlarm(this, aviso);
                AvisosUtils.scheduleAlarm(this, aviso, true);
            } else {
                m_Runnable.run();
            }
        }
    }
}

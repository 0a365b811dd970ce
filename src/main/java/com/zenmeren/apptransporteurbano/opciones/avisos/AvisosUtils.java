/*
 * Registers and removes the repeating AlarmManager broadcasts that deliver arrival alerts to
 * ArrivalAlertReceiver. scheduleAlarm finds the next weekday enabled on the alert and moves the
 * stored start and end dates forward by that many days, corrected for a change in time-zone
 * offset. It then saves the alert and sets a repeating RTC wakeup alarm at the new start.
 * cancelAlarm rebuilds the same PendingIntent, keyed by the alert's oid cast to int, and cancels
 * it, so both methods must build the intent the same way for the cancel to match.
 */
package com.zenmeren.apptransporteurbano.opciones.avisos;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplicationSecureCache;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.model.ArrivalAlert;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AvisosUtils {

	public static void cancelAlarm(Context context, ArrivalAlert aviso) {
		    	
    	// Cancelamos notificación alarma si existe
    	int extractedInt = (int) aviso.getOid().longValue(); // forzamos long a int
    	
		// The oid cast to int is the PendingIntent request code. PendingIntent matching compares
		// the request code and the intent's component, not its extras, so this must equal the
		// value used in scheduleAlarm.
		Intent alarmIntent = new Intent(context, ArrivalAlertReceiver.class);
		alarmIntent.putExtra("EXTRA_KEY_AVISO_ID", aviso.getOid());		
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, extractedInt, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
		
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// If no matching alarm is registered, there is nothing for cancel to remove.
		alarmManager.cancel(pendingIntent);
		
		// getLineStop() is dereferenced here, so the alert must still have its stop when it is
		// cancelled.
		LogUtils.d(String.format("AVISO - Cancelamos la alarma para %s", aviso.getLineStop().getName()));
	}
	
	public static void scheduleAlarm(final Context context, ArrivalAlert aviso, boolean silent) { 
				
		// Alerts that are null or have no positive oid are never scheduled, because the oid
		// supplies the request code.
		if (aviso == null || aviso.getOid() <= 0) {
			return;
		}
		
		Calendar cal = Calendar.getInstance();
		// The weekday search starts from the weekday of the stored start date, not from today's
		// date.
		if (aviso.getStartDate() != null) {
			cal.setTime(aviso.getStartDate());
		}
		
		int currentDayOfWeek = 0;
		int addDaysToNextScheduling = 0;
		
		// The start date's own weekday (offset 0) is tried only while its end time is still in the
		// future and the call isn't silent. Otherwise the search begins at the next weekday, with
		// addDaysToNextScheduling at 1. Example: the start is on a Tuesday whose end has passed
		// and only Friday is enabled; Wednesday (1) and Thursday (2) fail, and Friday succeeds
		// with 3.
		if (aviso.getEndDate() != null && System.currentTimeMillis() < aviso.getEndDate().getTime() && !silent) {
			
			// Todavía no ha pasado la hora de fin del aviso: comprobamos si
			// procede la alarma para el día actual
			currentDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		} else {
			
			// Nos situamos en el día siguiente dentro de la semana
			currentDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
			currentDayOfWeek++;
			// Calendar numbers the days from SUNDAY=1 to SATURDAY=7, so stepping past Saturday
			// wraps to Sunday.
			if (currentDayOfWeek > Calendar.SATURDAY) {
				currentDayOfWeek = Calendar.SUNDAY;
			}
			
			addDaysToNextScheduling++;
		}
		
		boolean isValidAlarmaDay = false;
		// At most eight weekdays are examined (offsets 0 to 7). If none is enabled, the loop ends
		// with isValidAlarmaDay false and the error branch at the end runs.
		while (!isValidAlarmaDay && addDaysToNextScheduling <= 7) {
					
			LogUtils.d(String.format("Día actual %s, días para siguiente planificación %s", currentDayOfWeek, addDaysToNextScheduling));
			
			switch (currentDayOfWeek) {
				default:
					break;

				case Calendar.MONDAY: {
					
					// Boolean.TRUE.equals treats a null day flag as not enabled.
					if (Boolean.TRUE.equals(aviso.getLunes())) {
						isValidAlarmaDay = true;
						LogUtils.d("Próxima planificación en lunes");
					}
					
					break;
				}
				
				case Calendar.TUESDAY: {
					
					if (Boolean.TRUE.equals(aviso.getMartes())) {
						isValidAlarmaDay = true;
						LogUtils.d("Próxima planificación en martes");
					}
					
					break;
				}
				
				case Calendar.WEDNESDAY: {
					
					if (Boolean.TRUE.equals(aviso.getMiercoles())) {
						isValidAlarmaDay = true;
						LogUtils.d("Próxima planificación en miércoles");
					}
					
					break;
				}
				
				case Calendar.THURSDAY: {
					
					if (Boolean.TRUE.equals(aviso.getJueves())) {
						isValidAlarmaDay = true;
						LogUtils.d("Próxima planificación en jueves");
					}
					
					break;
				}
				
				case Calendar.FRIDAY: {
					
					if (Boolean.TRUE.equals(aviso.getViernes())) {
						isValidAlarmaDay = true;
						LogUtils.d("Próxima planificación en viernes");
					}
					
					break;
				}
				
				case Calendar.SATURDAY: {
					
					if (Boolean.TRUE.equals(aviso.getSabado())) {
						isValidAlarmaDay = true;
						LogUtils.d("Próxima planificación en sábado");
					}
					
					break;
				}
				
				case Calendar.SUNDAY: {
					
					if (Boolean.TRUE.equals(aviso.getDomingo())) {
						isValidAlarmaDay = true;
						LogUtils.d("Próxima planificación en domingo");
					}
					
					break;
				}
			}
			
			if (!isValidAlarmaDay) {
				
				addDaysToNextScheduling++;
				
				if (currentDayOfWeek == Calendar.SATURDAY) {
					currentDayOfWeek = Calendar.SUNDAY;
				} else {
					currentDayOfWeek++;
				}
			}
		}
		
		if (isValidAlarmaDay) {
		
			// Programamos alarma
			Intent alarmIntent = new Intent(context, ArrivalAlertReceiver.class);
	    	alarmIntent.putExtra("EXTRA_KEY_AVISO_ID", aviso.getOid());
	    	
	    	if (aviso.getStartDate() != null && aviso.getEndDate() != null) {

	    		long diffStartAndEnd = aviso.getEndDate().getTime() - aviso.getStartDate().getTime();
	    		
	    		// Obtenemos variación de horario por cambio de hora
				int variationOffset = 0;
				// A stored value of -1 means no earlier offset is known, and no correction is
				// applied.
				int lastTimeZoneOffset = AppTransporteUrbanoApplicationSecureCache.getInstance().getLastTimeZoneOffset();
				if (lastTimeZoneOffset != -1 && 
						lastTimeZoneOffset != TimeZone.getDefault().getRawOffset()) {
					
					// Hay diferencia entre la última y la actual, calculamos diferencia
					variationOffset = Math.abs(TimeZone.getDefault().getRawOffset() - lastTimeZoneOffset);
					// Example: the last offset is 3600000 and the current one is 7200000; the
					// difference of 3600000 is negated, so the start moves one hour earlier. If
					// the offset shrank instead, the start moves later by the difference.
					if (lastTimeZoneOffset < TimeZone.getDefault().getRawOffset()) {
						
						// El horario ha adelantado, restamos
						variationOffset = -1 * variationOffset;
					}					
				}
				
				// Desplazamos inicio y fin al día planificado
				long startDateMillis =  new Long((aviso.getStartDate().getTime() + (addDaysToNextScheduling * 24 * 60 * 60 * 1000)) + variationOffset);
	        	// The start moves by whole days of 86400000 ms (3 days adds 259200000) plus the
	        	// offset correction. The end keeps the original start-to-end span.
	        	final long endDateMillis = new Long(startDateMillis + diffStartAndEnd);
	        	
	        	aviso.setStartDate(new Date(startDateMillis));
	        	aviso.setEndDate(new Date(endDateMillis));
	        	// Saving stores the shifted dates, so each later call starts its weekday search
	        	// from the new start date.
	        	aviso.save();
	        	
	    		int extractedInt = (int) aviso.getOid().longValue(); // forzamos long a int
	    		
	    		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, extractedInt, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
	    		
	    		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	    		final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

	    		// The alarm first fires at the new start and repeats every
	    		// AVISO_ESTIMATION_PERIODE ms. It stays registered until cancelAlarm is called
	    		// with the same oid.
	    		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startDateMillis, StaticResources.AVISO_ESTIMATION_PERIODE, pendingIntent);
	    		LogUtils.d(String.format("ALARM SCHEDULED (%s) for %s", String.valueOf(aviso.getOid()), sdf.format(new Date(startDateMillis))));
	    		
	    		// The confirmation toast is shown only while the app is in the foreground, and it
	    		// is posted to the application's handler.
	    		if (AppTransporteUrbanoApplication.getInstance().isApplicationInForeground()) {
	            	AppTransporteUrbanoApplication.getInstance().getHandler().post(new Runnable() {
	    				
	    				@Override
	    				public void run() {
	    					Toast.makeText(context, String.format(I18nUtils.getTranslatedResource(R.string.TR_ALARMA_PLANIFICADA_PLACEHOLDER), 
	    							sdf.format(new Date(startDateMillis))), Toast.LENGTH_SHORT).show();
	    				}
	    			});		
	        	}
	    	} else {    		
	    		// This branch is reached when the alert lacks a start or end date; no alarm is set
	    		// and nothing is saved.
	    		InfoAlertManager.showInfoDialog(context, I18nUtils.getTranslatedResource(R.string.TR_ERROR_ESTABLECIENDO_ALARMA), 
	    				I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
	    	}
		} else {
			
			if (AppTransporteUrbanoApplication.getInstance().isApplicationInForeground()) {
				AppTransporteUrbanoApplication.getInstance().getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						
						// The dialog needs a live Activity. With any other context, or a finishing
						// activity, nothing is shown.
						if (context instanceof Activity && !((Activity) context).isFinishing()) {
							InfoAlertManager.showInfoDialog(context, I18nUtils.getTranslatedResource(R.string.TR_ERROR_ESTABLECIENDO_ALARMA), 
			    				I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
						}
					}
				});
			}
		}
	}
}

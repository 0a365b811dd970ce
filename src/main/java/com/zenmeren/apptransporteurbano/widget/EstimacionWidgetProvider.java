/*
 * Keeps a home-screen widget of bus estimates for favourite stops up to date. Both onUpdate and
 * the refresh-button broadcast lead to updateWidget, which rebuilds the whole RemoteViews each
 * time: the refresh button, the last-update time, and either a list filled by WidgetService or an
 * empty-state message. Tapping a list row sends an ITEM_ROW_CLICK broadcast back to this provider,
 * and onReceive loads the stop whose oid the row filled in and opens its detail screen. Custom
 * actions are handled before super.onReceive, which still routes the standard widget broadcasts.
 */
package com.zenmeren.apptransporteurbano.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplicationSecureCache;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineStopFavoritoTable;
import com.zenmeren.apptransporteurbano.model.LineStopTable;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.LogUtils;

import java.util.Calendar;

public class EstimacionWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		
		Log.d("isorri","onWidgetUpdate");
		// Each widget id is rebuilt on its own; an empty id array does nothing beyond the super
		// call.
		for(int nWidgetId: appWidgetIds){ //Actualizamos todos los widgets de estimación que tengamos
			
			LogUtils.d("OnUpdate Estimación Widget ->" + nWidgetId);
			updateWidget(context, appWidgetManager, nWidgetId);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		//Si el intent viene de pulsar el botón de refrescar lo actualizamos con este evento
		if("com.zenmeren.apptransporteurbano.UPDATE_ESTIMACION".equalsIgnoreCase(intent.getAction())){
			
			// If the extra is missing the id falls back to 0, so the update is issued for widget
			// id 0.
			int nWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			LogUtils.d("Force Update Estimación Widget->" + nWidgetId);
			updateWidget(context, appWidgetManager, nWidgetId);
		}
		
		//Si el clickhandler viene de pulsar una Row le redirigimos a la parada
		if("com.zenmeren.apptransporteurbano.ITEM_ROW_CLICK".equalsIgnoreCase(intent.getAction())){

			LogUtils.d("OnWidgetItemClick");
			Long lParadaId; 		
			// The extra is only present when the row's stop was non-null in
			// WidgetService.getViewAt; the -1L default is never used because containsKey is
			// checked first.
			if(intent.getExtras() != null && intent.getExtras().containsKey("KEY_ITEM_PARADA_OID")){
				
				lParadaId = intent.getLongExtra("KEY_ITEM_PARADA_OID", -1L);
				LineStop parada = (LineStop)LineStopTable.getCurrent().findOneByPk(lParadaId);
				//lanzamos la information parada...
				LaunchUtils.launchParadaDetalleLookingForNextBus(context, parada, true,R.drawable.ccs_section_lineas);
			}else
				LogUtils.d("No ha llegado el extra en el intent");
		}
		// super.onReceive dispatches the standard AppWidget broadcasts, such as APPWIDGET_UPDATE
		// to onUpdate, and ignores the two custom actions handled above.
		super.onReceive(context, intent);
	}
	
	private void updateWidget(Context context, AppWidgetManager appWidgetManager, int nWidgetId){

		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_estimacion);
		
		//Configuramos el botón de refrescar
		Intent intent = new Intent(context, EstimacionWidgetProvider.class);
		intent.setAction("com.zenmeren.apptransporteurbano.UPDATE_ESTIMACION");
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nWidgetId);
        // Using the widget id as request code gives each widget its own PendingIntent; with equal
        // intents and FLAG_UPDATE_CURRENT, one shared code would leave every button carrying the
        // last widget's id, since extras do not make intents distinct.
        PendingIntent pi = PendingIntent.getBroadcast(context, nWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.widget_estimacion_refresh, pi);
        
        //Actualizamos la hora de la última revisión...
        Calendar rightNow = Calendar.getInstance();
        rv.setTextViewText(R.id.widget_estimacion_update, 
        		String.format(I18nUtils.getTranslatedResourceForFormat(R.string.TR_ULTIMA_ACTUALIZACION_WIDGET),StaticResources.WIDGET_UPDATE_DATE.format(rightNow.getTime())));
        
        // The list is shown only when the database exists and at least one favourite is stored;
        // otherwise the empty-state text replaces it.
        if(AppTransporteUrbanoApplicationSecureCache.getInstance().isDatabaseCreated() && LineStopFavoritoTable.getCurrent().countAll() > 0){

        	Intent svcIntent = new Intent(context, WidgetService.class);
        	svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nWidgetId);
        	// Putting the intent's own URI in its data makes each widget's service intent compare
        	// as distinct, so the system does not reuse another widget's RemoteViewsFactory.
        	svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
        	rv.setRemoteAdapter(R.id.widget_estimacion_list,svcIntent);
        	rv.setViewVisibility(R.id.widget_estimacion_empty, View.GONE);
    		rv.setViewVisibility(R.id.widget_estimacion_list, View.VISIBLE);
    		
            // Template Intent del click de las entradas
            Intent clickIntent = new Intent(context, EstimacionWidgetProvider.class);
            clickIntent.setAction("com.zenmeren.apptransporteurbano.ITEM_ROW_CLICK");
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nWidgetId);
            clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));            
            // The template must be mutable because each row merges its stop oid into it through
            // setOnClickFillInIntent; the refresh intent fills in nothing, so it stays immutable.
            PendingIntent clickPI = PendingIntent.getBroadcast(context, nWidgetId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);    		
    		rv.setPendingIntentTemplate(R.id.widget_estimacion_list, clickPI);
    		
        	// This makes the list's RemoteViewsFactory run onDataSetChanged, which fetches the
        	// estimates again.
        	appWidgetManager.notifyAppWidgetViewDataChanged(nWidgetId, R.id.widget_estimacion_list);
        }else{
        	rv.setViewVisibility(R.id.widget_estimacion_list, View.GONE);
        	rv.setViewVisibility(R.id.widget_estimacion_empty, View.VISIBLE);
        	
        	rv.setTextViewText(R.id.widget_estimacion_empty, I18nUtils.getTranslatedResource(R.string.TR_AUN_NO_TIENES_PARADAS_FAVORITAS));
        }
        
		// All settings above reach the home screen only through this single push of the assembled
		// views.
		appWidgetManager.updateAppWidget(nWidgetId,rv);
	}
}

/*
 * Supplies the rows of the estimate widget's list. The nested factory holds a flat list in which
 * each favourite stop with a successful response adds one header entry, followed by one entry per
 * estimate. onDataSetChanged rebuilds that list with blocking network calls, and getCount and
 * getViewAt read from it. Each row sets the stop oid as a fill-in extra, which is merged into the
 * ITEM_ROW_CLICK template set by EstimacionWidgetProvider. Header rows and estimate rows use two
 * separate layouts.
 */
package com.zenmeren.apptransporteurbano.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.custom.PublicEstimation;
import com.zenmeren.apptransporteurbano.custom.WidgetEstimation;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineStopFavorito;
import com.zenmeren.apptransporteurbano.model.LineStopFavoritoTable;
import com.zenmeren.apptransporteurbano.model.LineTable;
import com.zenmeren.apptransporteurbano.webservices.estimacion.EstimationTimeRequest;
import com.zenmeren.apptransporteurbano.webservices.estimacion.EstimationTimeResponse;
import com.zenmeren.apptransporteurbano.webservices.estimacion.EstimationTimeService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class WidgetService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new EstimacionWidgetAdapter(this.getApplicationContext(), intent);
	}
	
	
    public class EstimacionWidgetAdapter implements RemoteViewsFactory{

    	private Context m_Context;
    	/**
    	 * A flat list of headers and estimate rows, in display order; list positions are the row
    	 * positions.
    	 */
    	private ArrayList<WidgetEstimation> m_alEstimaciones;
    	
    	public EstimacionWidgetAdapter(Context context, Intent intent){
    		m_Context = context;
    		m_alEstimaciones = new ArrayList<WidgetEstimation>();
    	}
    	
		@Override
		public void onCreate() {
			
		}

		/**
		 * It is called after notifyAppWidgetViewDataChanged and issues one synchronous estimate
		 * request per favourite, so it can take as long as all of them together.
		 */
		@Override
		public void onDataSetChanged() {
			
				EstimationTimeService estimacionService = AppTransporteUrbanoApplication.getInstance().getEstimacionService();
				
				//limpiamos la cache con las estimaciones antiguas
				m_alEstimaciones.clear();
				try {
					
					//obtenemos todas las paradas favoritas que tenemos...
					ArrayList<LineStopFavorito> myFavoritosList = LineStopFavoritoTable.getCurrent().findAll();
					for(LineStopFavorito lineStopFavorito : myFavoritosList){
						
						//por cada una sacamos la parada asociada
						LineStop parada = lineStopFavorito.getLineStop();
						
						//sacamos estimación por parada...
						EstimationTimeResponse response = estimacionService.getEstimacionesByNodeSync(
	        					new EstimationTimeRequest(), 1, Integer.valueOf(parada.getImportationId()));
	        			
	        			// A null or unsuccessful response skips the stop entirely, header
	        			// included.
	        			if(response != null && response.getSuccess()){

	        				//añadimos la cabecera (el nombre de la parada) el primer item...
	        				WidgetEstimation widgetEstimacion = new WidgetEstimation();
	        				// A header entry carries no estimate; getViewAt checks isHead so it
	        				// never reads that missing estimate.
	        				widgetEstimacion.setHead(true);
	        				widgetEstimacion.setParada(parada);
	        				m_alEstimaciones.add(widgetEstimacion);
	        				
	        				for(PublicEstimation estimacion: response.getEstimaciones()){
	        					
	        					//añadimos el resto de resultados...
	        					WidgetEstimation widgetEstimacion2 = new WidgetEstimation();
	        					widgetEstimacion2.setEstimacion(estimacion);
	        					widgetEstimacion2.setParada(parada);
	        					m_alEstimaciones.add(widgetEstimacion2);
	        				}
	        			}
					}
				}catch (IOException e) {
					//Si falla la consulta se muestra lo obtenido hasta entonces
				}
		}
		
		@Override
		public void onDestroy() {
			
		}

		@Override
		public int getCount() {
			return m_alEstimaciones.size();
		}
    	
		@Override
		public RemoteViews getViewAt(int position) {
			
			RemoteViews view;
			// The position runs from 0 to getCount() - 1, which indexes the list built in
			// onDataSetChanged.
			WidgetEstimation widgetEstim = m_alEstimaciones.get(position);
			PublicEstimation estPublic = widgetEstim.getEstimacion();
			LineStop parada = widgetEstim.getParada();
			
			Intent intent = new Intent();
        	Bundle extras = new Bundle();
        	// With no stop the extra is left out, and the provider's containsKey check then
        	// ignores the click.
        	if(parada != null)
        		extras.putLong("KEY_ITEM_PARADA_OID", parada.getOid());
        	intent.putExtras(extras);
        	
        	// Headers and estimates use the two distinct layouts counted by getViewTypeCount.
        	if(widgetEstim.isHead()){
				view = new RemoteViews(m_Context.getPackageName(), R.layout.item_widget_parada);
				view.setTextViewText(R.id.item_widget_parada_title, parada.getName());
				view.setOnClickFillInIntent(R.id.item_widget_parada_row, intent);
        		
        	}else{
        	
				view = new RemoteViews(m_Context.getPackageName(), R.layout.item_widget_estimacion);
				view.setTextViewText(R.id.item_widget_estimacion_title, estPublic.getEstimationVHAsString());
				
				//buscamos si este estimacion tiene icono de linea
				Line lineaByAlias = LineTable.getCurrent().getLineByAlias(estPublic.getLine());
				ImageLoader imageLoader = AppTransporteUrbanoApplication.getInstance().getImageLoader();
	    			
					if(lineaByAlias != null){
						// Only the image loader's disk cache is read here; nothing is downloaded
						// while a row is built.
						File cacheIconFile = imageLoader.getDiscCache().get(lineaByAlias.getImageIcon());
						if(cacheIconFile != null && cacheIconFile.exists()){
							
							try{
								Bitmap iconoLinea = BitmapFactory.decodeFile(cacheIconFile.getAbsolutePath());
								view.setImageViewBitmap(R.id.item_widget_estimacion_icon, iconoLinea);
								
							}catch(OutOfMemoryError oome){
								//No lanzamos la excepción
							}
						}
					}
					view.setOnClickFillInIntent(R.id.item_widget_estimacion_row, intent);
        	}
			return(view);
		}

		@Override
		public RemoteViews getLoadingView() {		
			// Returning null lets the system show its default loading view.
			return (null);
		}

		@Override
		public int getViewTypeCount() {
			// Must equal the number of distinct layouts getViewAt returns: item_widget_parada and
			// item_widget_estimacion.
			return(2);
		}

		@Override
		public long getItemId(int position) {			
			return(position);
		}

		@Override
		public boolean hasStableIds() {		
			return(true);
		}
    }
}

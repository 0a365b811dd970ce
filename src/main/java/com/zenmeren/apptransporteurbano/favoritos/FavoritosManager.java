/*
 * Static helpers that test, add, remove and toggle favourites for stops, lines, POIs and user
 * places. Each type is kept as rows in its own favourite table, keyed by the object's oid.
 * isFavorito counts matching rows. addAsFavorito saves one new row and removeAsFavorito deletes
 * all matching rows; for every type except POI, both then show a toast and send a tracker event.
 * manageFavorito uses them as a toggle and also refreshes the app widgets when a stop changes.
 */
package com.zenmeren.apptransporteurbano.favoritos;

import android.content.Context;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineFavorito;
import com.zenmeren.apptransporteurbano.model.LineFavoritoTable;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineStopFavorito;
import com.zenmeren.apptransporteurbano.model.LineStopFavoritoTable;
import com.zenmeren.apptransporteurbano.model.MyPlace;
import com.zenmeren.apptransporteurbano.model.MyPlaceFavorito;
import com.zenmeren.apptransporteurbano.model.MyPlaceFavoritoTable;
import com.zenmeren.apptransporteurbano.model.MyPlaceTable;
import com.zenmeren.apptransporteurbano.model.POI;
import com.zenmeren.apptransporteurbano.model.POIFavorito;
import com.zenmeren.apptransporteurbano.model.POIFavoritoTable;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.tracker.TrackerManager;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.criteria.Criteria;

public class FavoritosManager {

	/**
	 * Returns false for null or for any other type. Any count above zero counts as a favourite, so
	 * duplicate rows still read as true.
	 */
	public static boolean isFavorito(Object object){
		boolean bIsFavorito = false;
		if(object!=null){
			if(object instanceof LineStop){
				Criteria criteria = new Criteria(LineStopFavoritoTable.getCurrent());
				criteria.addWhereEquals(LineStopFavoritoTable.getCurrent().columnLineStopId, ((LineStop)object).getOid());
				if(LineStopFavoritoTable.getCurrent().countWithCriteria(criteria)>0){
					bIsFavorito = true;
				}
			}else if(object instanceof Line){
				Criteria criteria = new Criteria(LineFavoritoTable.getCurrent());
				criteria.addWhereEquals(LineFavoritoTable.getCurrent().columnLineId, ((Line)object).getOid());
				if(LineFavoritoTable.getCurrent().countWithCriteria(criteria)>0){
					bIsFavorito = true;
				}
			}else if(object instanceof POI){
				Criteria criteria = new Criteria(POIFavoritoTable.getCurrent());
				criteria.addWhereEquals(POIFavoritoTable.getCurrent().columnPOIId, ((POI)object).getOid());
				if(POIFavoritoTable.getCurrent().countWithCriteria(criteria)>0){
					bIsFavorito = true;
				}
			}else if(object instanceof MyPlace){
				Criteria criteria = new Criteria(MyPlaceFavoritoTable.getCurrent());
				criteria.addWhereEquals(MyPlaceFavoritoTable.getCurrent().columnMyPlaceId, ((MyPlace)object).getOid());
				if(MyPlaceFavoritoTable.getCurrent().countWithCriteria(criteria)>0){
					bIsFavorito = true;
				}
			}
		}
		return bIsFavorito;
	}
	
	/**
	 * Saves a new row without checking for an existing one, so calling it on a current favourite
	 * adds a second row; manageFavorito checks isFavorito first. A null object matches no
	 * instanceof and does nothing.
	 */
	public static void addAsFavorito(Context ctx,Object object){
		if(object instanceof LineStop){
			LineStopFavorito favorito = new LineStopFavorito();
			LineStop parada = (LineStop)object;
			favorito.setLineStop(parada);
			favorito.save();
			GenericUtils.showCustomToast(ctx, I18nUtils.getTranslatedResource(R.string.TR_PARADA_ANYADIDA_A_FAVORITOS), R.drawable.ic_progress_favoritos_on);
			TrackerManager.getInstance().trackEvent( "FAVORITOS", "FAVORITOS_PARADA_ADD", StringUtils.getStringNullSafe(parada.getName()));
		}else if(object instanceof Line){
			LineFavorito favorito = new LineFavorito();
			Line linea = (Line)object;
			favorito.setLine(linea);
			favorito.save();
			GenericUtils.showCustomToast(ctx, I18nUtils.getTranslatedResource(R.string.TR_LINEA_ANYADIDA_A_FAVORITOS), R.drawable.ic_progress_favoritos_on);
			TrackerManager.getInstance().trackEvent( "FAVORITOS", "FAVORITOS_LINEA_ADD", StringUtils.getStringNullSafe(linea.getName()));
		}else if(object instanceof POI){
			// POIs are saved without a toast or a tracker event.
			POIFavorito favorito = new POIFavorito();
			POI poi = (POI)object;
			favorito.setPoi(poi);
			favorito.save();
		}else if(object instanceof MyPlace){
			MyPlaceFavorito favorito = new MyPlaceFavorito();
			MyPlace myPlace = (MyPlace)object;
			favorito.setMyPlace(myPlace);
			favorito.save();
			GenericUtils.showCustomToast(ctx, I18nUtils.getTranslatedResource(R.string.TR_LUGAR_ANYADIDO_A_FAVORITOS), R.drawable.ic_progress_favoritos_on);
			TrackerManager.getInstance().trackEvent( "FAVORITOS", "FAVORITOS_LUGAR_ADD", StringUtils.getStringNullSafe(myPlace.getName()));
		}
	}
	
	/**
	 * Deletes by the id column, so every favourite row for that oid is removed, duplicates
	 * included.
	 */
	public static void removeAsFavorito(Context ctx,Object object){
		if(object instanceof LineStop){
			LineStopFavoritoTable.getCurrent().hardDeleteWithColumn(LineStopFavoritoTable.getCurrent().columnLineStopId, ((LineStop)object).getOid());
			LineStop parada = (LineStop)object;
			// Removing a stop or a line also passes it to the matching GenericUtils
			// notification-removal call before the toast.
			GenericUtils.removeParadaToNotification(ctx, parada);
			GenericUtils.showCustomToast(ctx, I18nUtils.getTranslatedResource(R.string.TR_PARADA_ELIMINADA_DE_FAVORITOS), R.drawable.ic_progress_favoritos_on);
			TrackerManager.getInstance().trackEvent( "FAVORITOS", "FAVORITOS_PARADA_REMOVE", StringUtils.getStringNullSafe(parada.getName()));
		}else if(object instanceof Line){
			LineFavoritoTable.getCurrent().hardDeleteWithColumn(LineFavoritoTable.getCurrent().columnLineId, ((Line)object).getOid());
			Line line = (Line)object;
			GenericUtils.removeLineaToNotification(ctx, line);
			GenericUtils.showCustomToast(ctx, I18nUtils.getTranslatedResource(R.string.TR_LINEA_ELIMINADA_DE_FAVORITOS), R.drawable.ic_action_favorito_on);
			TrackerManager.getInstance().trackEvent( "FAVORITOS", "FAVORITOS_LINEA_REMOVE", StringUtils.getStringNullSafe(line.getName()));
		}else if(object instanceof POI){
			POIFavoritoTable.getCurrent().hardDeleteWithColumn(POIFavoritoTable.getCurrent().columnPOIId, ((POI)object).getOid());
		}else if(object instanceof MyPlace){
			MyPlaceFavoritoTable.getCurrent().hardDeleteWithColumn(MyPlaceFavoritoTable.getCurrent().columnMyPlaceId, ((MyPlace)object).getOid());
			// A place loses both its favourite row and its own MyPlace row, so un-favouriting a
			// place deletes the place; the favourite row is deleted first.
			MyPlaceTable.getCurrent().hardDeleteWithColumn(MyPlaceTable.getCurrent().columnOid, ((MyPlace)object).getOid());
			MyPlace myPlace = (MyPlace)object;
			GenericUtils.showCustomToast(ctx, I18nUtils.getTranslatedResource(R.string.TR_LUGAR_ELIMINADO_DE_FAVORITOS), R.drawable.ic_action_favorito_on);
			TrackerManager.getInstance().trackEvent( "FAVORITOS", "FAVORITOS_LUGAR_REMOVE", StringUtils.getStringNullSafe(myPlace.getName()));
		}
	}
	
	/**
	 * A null object is ignored; otherwise the current favourite state decides between remove and
	 * add.
	 */
	public static void manageFavorito(Context ctx,Object object){
		if(object!=null){
			if(FavoritosManager.isFavorito(object)){
				removeAsFavorito(ctx,object);
			}else{
				addAsFavorito(ctx,object);
			}
			// Widgets are refreshed only for stops, after either an add or a remove.
			if(object instanceof LineStop){
				AppTransporteUrbanoApplication.getCurrent().sendUpdateWidgets();
			}
		}
	}
}

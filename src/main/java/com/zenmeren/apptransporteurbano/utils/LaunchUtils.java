/*
 * Static helpers that build Intents to open the app's own screens and a few outside apps: browser,
 * mail, dialer, share sheet, PDF viewer and QR scanner. Screen launchers pass the chosen entity's
 * oid and other values as extras under fixed string keys such as "EXTRA_KEY_PARADA_ID", which the
 * receiving activities must read under the same names. The section colour drawable is either
 * passed in by the caller, where a sentinel value means leave it out, or copied from the calling
 * context when that context is an AppTransporteUrbanoActionBarActivity. Outside apps are opened
 * through a system chooser with a translated title. The class keeps no state, so each call stands
 * alone.
 */
package com.zenmeren.apptransporteurbano.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import androidx.core.content.FileProvider;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.activities.CO2Activity;
import com.zenmeren.apptransporteurbano.favoritos.FavoritosListActivity;
import com.zenmeren.apptransporteurbano.favoritos.FavoritosSummaryActivity;
import com.zenmeren.apptransporteurbano.help.HelpActivity;
import com.zenmeren.apptransporteurbano.incidences.IncidenciaDetalleActivity;
import com.zenmeren.apptransporteurbano.lineas.LineaDetalleActivity;
import com.zenmeren.apptransporteurbano.model.AppInfo;
import com.zenmeren.apptransporteurbano.model.AppInfoTable;
import com.zenmeren.apptransporteurbano.model.Incidence;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.MyPlace;
import com.zenmeren.apptransporteurbano.model.POI;
import com.zenmeren.apptransporteurbano.model.PointOfSale;
import com.zenmeren.apptransporteurbano.model.Route;
import com.zenmeren.apptransporteurbano.opciones.InfoActivity;
import com.zenmeren.apptransporteurbano.opciones.MasOpcionesMainActivity;
import com.zenmeren.apptransporteurbano.opciones.NotificacionesConfigActivity;
import com.zenmeren.apptransporteurbano.opciones.SugerirActivity;
import com.zenmeren.apptransporteurbano.opciones.avisos.AvisosActivity;
import com.zenmeren.apptransporteurbano.opciones.avisos.AvisosCrearActivity;
import com.zenmeren.apptransporteurbano.opciones.login.LoginRegisterActivity;
import com.zenmeren.apptransporteurbano.opciones.tarjeta.ConsultaSaldoActivity;
import com.zenmeren.apptransporteurbano.opciones.tarjeta.MovimientosActivity;
import com.zenmeren.apptransporteurbano.paradas.ParadaDetalleActivity;
import com.zenmeren.apptransporteurbano.plano.PlanoActivity;
import com.zenmeren.apptransporteurbano.poi.POIDetalleActivity;
import com.zenmeren.apptransporteurbano.promos.PromosActivity;
import com.zenmeren.apptransporteurbano.proximo.ProximoActivity;
import com.zenmeren.apptransporteurbano.rutas.RutaDetalleActivity;
import com.zenmeren.apptransporteurbano.rutas.RutasGuiadoActivity;
import com.zenmeren.apptransporteurbano.rutas.RutasPeticionActivity;
import com.zenmeren.apptransporteurbano.rutas.RutasUnderConstructionActivity;
import com.zenmeren.apptransporteurbano.scanqr.ScanQRActivity;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.tracker.TrackerManager;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.StringUtils;
import com.google.zxing.client.android.CaptureActivity;

import java.io.File;

/**
 * Has no fields and every method is static, so callers may use any launcher in any order without
 * setup.
 */
public class LaunchUtils {
	
	/**
	 * A null or empty URL does nothing; otherwise the URL opens through a chooser, so the user
	 * picks the handling app.
	 */
	public static void launchURL(Context context, String url){
		if(!StringUtils.isEmpty(url)){
			if(!url.startsWith("https://") && !url.startsWith("http://")){
				url = "http://" + url;
			}

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(Intent.createChooser(intent, I18nUtils.getTranslatedResource(R.string.TR_ABRIR_CON)));
		}
	}
	
	/**
	 * Prefers the Facebook app when it is installed and enabled, and otherwise opens the plain web
	 * URI through the same chooser.
	 */
	public static void launchFacebookURL(Context context, String url){
		Uri uri = Uri.parse(url);
		try {
		    // getApplicationInfo throws NameNotFoundException when the package is absent; the
		    // catch then keeps the web URI, so a missing app still ends in a launch.
		    ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
		    if(applicationInfo.enabled){
		        // The web URL is appended as given after href= in the fb scheme; an installed but
		        // disabled app keeps the web URI.
		        uri = Uri.parse("fb://facewebmodal/f?href=" + url);
		    }
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
				    
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    	context.startActivity(Intent.createChooser(intent, I18nUtils.getTranslatedResource(R.string.TR_ABRIR_CON)));		
	}	
	
	/**
	 * Does nothing unless the address is non-empty and passes StringUtils.isEmailValid. Only the
	 * recipient is set, with no subject or body.
	 */
	public static void launchEmailAddress(Context context, String email){
		if(!StringUtils.isEmpty(email) && StringUtils.isEmailValid(email)){
			// ACTION_SEND with text/plain lists every app that accepts shared text, not only mail
			// clients.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
			context.startActivity(Intent.createChooser(intent, I18nUtils.getTranslatedResource(R.string.TR_ENVIAR_CON)));
		}	
	}	
	
	/**
	 * Shows a confirmation dialog before placing the call, so the context must be able to host an
	 * AlertDialog, which in practice means an Activity. An empty or null number shows nothing.
	 */
	public static void launchPhoneCall(final Context context, String phoneNumber){
		if(!StringUtils.isEmpty(phoneNumber)){
			// The tel: URI uses the trimmed number and is final so the click listener can capture
			// it; the dialog message shows the number untrimmed.
			final StringBuilder sb = new StringBuilder("tel:").append(phoneNumber.trim());
			
		    AlertDialog.Builder builder = new AlertDialog.Builder(context);
		    builder.setIcon(android.R.drawable.ic_dialog_alert);
		    builder.setTitle(I18nUtils.getTranslatedResource(R.string.TR_CALL_TELEFONO_TITLE));
		    builder.setMessage(String.format(I18nUtils.getTranslatedResource(R.string.TR_CALL_TELEFONO_MSG_PLACEHOLDER), phoneNumber));

		    builder.setPositiveButton(I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR), new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        	// A Handler built without a Looper binds to the current thread's looper.
		        	// Button clicks arrive on the main thread, so the call intent is posted to run
		        	// after the click callback returns.
		        	new Handler().post(new Runnable() {
						@Override
						public void run() {							
							// ACTION_CALL places the call with no dialer step, so the dialog above
							// is the only confirmation; it needs the CALL_PHONE permission, or
							// startActivity throws SecurityException.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(sb.toString()));
							context.startActivity(intent);
						}		        		
		        	});
		        }
		    }).setNegativeButton(I18nUtils.getTranslatedResource(R.string.TR_CANCELAR), null).show();
		}
	}	
	
	/**
	 * PlanoActivity switches between modes through EXTRA_KEY_MAP_MODE; this one opens lines mode
	 * with nothing preselected. The colour extra is always added, with no sentinel check.
	 */
	public static void launchPlanoActivity(Context context, int sectionColorDrawableResourceId){
		Intent intent = new Intent(context, PlanoActivity.class);
		intent.putExtra("EXTRA_KEY_MAP_MODE", StaticResources.MAP_MODE_LINEAS);
		intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", sectionColorDrawableResourceId);
		context.startActivity(intent);
	}

	/**
	 * Opens stops mode with the next-bus flag set to true and no stop preselected.
	 */
	public static void launchPlanoActivityLookingForNextBus(Context context, int sectionColorDrawableResourceId){
		Intent intent = new Intent(context, PlanoActivity.class);
		intent.putExtra("EXTRA_KEY_MAP_MODE", StaticResources.MAP_MODE_PARADAS);
		intent.putExtra("EXTRA_KEY_LOOKING_FOR_NEXT_BUS", true);
		intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", sectionColorDrawableResourceId);
		context.startActivity(intent);
	}	
	
	/**
	 * A null stop does nothing; otherwise the stop's oid goes with stops mode and the favourites
	 * flag.
	 */
	public static void launchPlanoActivityWithParada(Context context, LineStop lineStop, boolean isCameFromFavoritos, int sectionColorDrawableResourceId){
		if(lineStop != null){
			Intent intent = new Intent(context, PlanoActivity.class);
			intent.putExtra("EXTRA_KEY_PARADA_ID", lineStop.getOid());
			intent.putExtra("EXTRA_KEY_MAP_MODE", StaticResources.MAP_MODE_PARADAS);
			intent.putExtra("EXTRA_KEY_IS_FAVORITOS", isCameFromFavoritos);
			intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", sectionColorDrawableResourceId);
			context.startActivity(intent);
		}
	}

	/**
	 * Same pattern as the stop variant, but with the line's oid and lines mode.
	 */
	public static void launchPlanoActivityWithLinea(Context context, Line line, boolean isCameFromFavoritos, int sectionColorDrawableResourceId){
		if(line != null){
			Intent intent = new Intent(context, PlanoActivity.class);
			intent.putExtra("EXTRA_KEY_LINEA_ID", line.getOid());
			intent.putExtra("EXTRA_KEY_MAP_MODE", StaticResources.MAP_MODE_LINEAS);
			intent.putExtra("EXTRA_KEY_IS_FAVORITOS", isCameFromFavoritos);
			intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", sectionColorDrawableResourceId);
			context.startActivity(intent);
		}
	}	
	
	/**
	 * Passes the place's oid with the my-places map mode; a null place does nothing.
	 */
	public static void launchPlanoActivityWithMyPlace(Context context, final MyPlace myPlace, boolean isCameFromFavoritos, int sectionColorDrawableResourceId){
		if(myPlace != null){
			Intent intent = new Intent(context, PlanoActivity.class);
			intent.putExtra("EXTRA_KEY_MYPLACE_ID", myPlace.getOid());
			intent.putExtra("EXTRA_KEY_MAP_MODE", StaticResources.MAP_MODE_MYPLACES);
			intent.putExtra("EXTRA_KEY_IS_FAVORITOS", isCameFromFavoritos);
			intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", sectionColorDrawableResourceId);
			context.startActivity(intent);
		}
	}		
	
	
	/**
	 * The favourites flag is fixed to false here, so the caller cannot set it for routes.
	 */
	public static void launchPlanoActivityWithRuta(Context context, Route route, int sectionColorDrawableResourceId){
		if(route != null){
			Intent intent = new Intent(context, PlanoActivity.class);
			intent.putExtra("EXTRA_KEY_RUTA_ID", route.getOid());
			intent.putExtra("EXTRA_KEY_MAP_MODE", StaticResources.MAP_MODE_RUTAS);
			intent.putExtra("EXTRA_KEY_IS_FAVORITOS", false);
			intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", sectionColorDrawableResourceId);
			context.startActivity(intent);
		}
	}		
	
	/**
	 * Opens POI mode with no entity preselected.
	 */
	public static void launchPlanoPOIActivity(Context context, int sectionColorDrawableResourceId){
		Intent intent = new Intent(context, PlanoActivity.class);
		intent.putExtra("EXTRA_KEY_MAP_MODE", StaticResources.MAP_MODE_POI);
		intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", sectionColorDrawableResourceId);
		context.startActivity(intent);
	}	
	
	/**
	 * Unlike the map launchers, the colour comes from the calling context, and only when that
	 * context is an AppTransporteUrbanoActionBarActivity; any other context sends no colour extra.
	 */
	public static void launchParadaDetalle(Context context, LineStop lineStop, boolean isCameFromFavoritos){
		if(lineStop != null){
			Intent intent = new Intent(context, ParadaDetalleActivity.class);
			intent.putExtra("EXTRA_KEY_PARADA_ID", lineStop.getOid());
			intent.putExtra("EXTRA_KEY_IS_FAVORITOS", isCameFromFavoritos);
			
			if(context instanceof AppTransporteUrbanoActionBarActivity){
				AppTransporteUrbanoActionBarActivity actionBarActivityContext = (AppTransporteUrbanoActionBarActivity)context;
				intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", actionBarActivityContext.getSectionColorDrawableResourceId());
			}
			
			context.startActivity(intent);
		}
	}	
	

	
	/**
	 * Overload that never adds FLAG_ACTIVITY_NEW_TASK, so it needs a context that can start
	 * activities directly.
	 */
	public static void launchParadaDetalleLookingForNextBus(Context context, LineStop lineStop, int sectionColorDrawableResourceId){
		launchParadaDetalleLookingForNextBus(context, lineStop, false, sectionColorDrawableResourceId);
	}

	/**
	 * A null stop does nothing. The stop screen gets the oid, the next-bus flag and
	 * MAP_PICK_FROM_PROXIMO as its origin.
	 */
	public static void launchParadaDetalleLookingForNextBus(Context context, LineStop lineStop, boolean isStartNewTask, int sectionColorDrawableResourceId){
		if(lineStop != null){
			Intent intent = new Intent(context, ParadaDetalleActivity.class);
			intent.putExtra("EXTRA_KEY_PARADA_ID", lineStop.getOid());
			intent.putExtra("EXTRA_KEY_LOOKING_FOR_NEXT_BUS", true);
			intent.putExtra("EXTRA_KEY_MAP_PICK_FROM", StaticResources.MAP_PICK_FROM_PROXIMO);


			// Android resource ids are positive, so 0 or -1 works as "no colour" and leaves the
			// extra out.
			if(sectionColorDrawableResourceId > 0){
				intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", sectionColorDrawableResourceId);
			}
			
			if(isStartNewTask){
				// setFlags replaces any earlier flags. NEW_TASK is what the platform requires when
				// the caller holds a non-Activity context such as a service or the application.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			
			context.startActivity(intent);
		}
	}


	/**
	 * A null line does nothing; the colour is copied from the context under the same rule as
	 * launchParadaDetalle.
	 */
	public static void launchLineaDetalle(Context context, Line linea){
		if(linea != null){
			Intent intent = new Intent(context, LineaDetalleActivity.class);
			intent.putExtra("EXTRA_KEY_LINEA_ID", linea.getOid());
			
			if(context instanceof AppTransporteUrbanoActionBarActivity){
				AppTransporteUrbanoActionBarActivity actionBarActivityContext = (AppTransporteUrbanoActionBarActivity)context;
				intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", actionBarActivityContext.getSectionColorDrawableResourceId());
			}
			
			context.startActivity(intent);
		}
	}
	
	// Intentionally does nothing
	public static void launchLineaIncidencias(Context context, Line linea){
	}	
	
	// Intentionally does nothing
	public static void launchParadaIncidencias(Context context, LineStop parada){
	}	
	
	// Intentionally does nothing
	public static void launchRutasPeticionActivityWithParada(Context context, LineStop lineStop, boolean isCameFromFavoritos){
	}	

	// Intentionally does nothing
	public static void launchRutasPeticionActivityWithLugar(Context context, MyPlace lugar, boolean isCameFromFavoritos){
	}		

	// Intentionally does nothing
	public static void launchRutasPeticionActivityWithPOI(Context context, POI poi, boolean isCameFromFavoritos){
	}	
	
	// Intentionally does nothing
	public static void launchRutasPeticionActivityWithPDV(Context context, PointOfSale pdv, boolean isCameFromFavoritos){
	}	

	/**
	 * Dispatches on the runtime type: a LineStop goes to one of the two stop launchers and a POI
	 * to its detail. A null or any other type is ignored.
	 */
	public static void launchDetalle(Context context, Object obj, boolean isLookingForNextBus, boolean isCameFromFavoritos){
		if(obj != null){
			if(obj instanceof LineStop){
				LineStop lineStop = (LineStop)obj;
				if(isLookingForNextBus){
					// The cast is unconditional, so on this branch the context must be an
					// AppTransporteUrbanoActionBarActivity or a ClassCastException follows.
					// isCameFromFavoritos is not forwarded here.
					launchParadaDetalleLookingForNextBus(context, lineStop, ((AppTransporteUrbanoActionBarActivity)context).getSectionColorDrawableResourceId());
				}else{
					launchParadaDetalle(context, lineStop, isCameFromFavoritos);
				}
			}else if(obj instanceof POI){
				// Both flags are ignored for POIs.
				launchPOIDetalle(context, (POI)obj);
			}			
		}
	}
	
	/**
	 * A null POI does nothing; the colour comes from the context, as in the other detail
	 * launchers.
	 */
	public static void launchPOIDetalle(Context context, POI poi){
		if(poi != null){
			Intent intent = new Intent(context, POIDetalleActivity.class);
			intent.putExtra("EXTRA_KEY_POI_ID", poi.getOid());
			
			if(context instanceof AppTransporteUrbanoActionBarActivity){
				AppTransporteUrbanoActionBarActivity actionBarActivityContext = (AppTransporteUrbanoActionBarActivity)context;
				intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", actionBarActivityContext.getSectionColorDrawableResourceId());
			}
			
			context.startActivity(intent);
		}
	}	


	/**
	 * The colour extra is added only for positive ids, so 0 and -1 both leave it out.
	 */
	public static void launchFavoritosSummaryActivity(Context context, int sectionColorDrawableResourceId){
		Intent intent = new Intent(context, FavoritosSummaryActivity.class);
		
		if(sectionColorDrawableResourceId > 0){
			intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", sectionColorDrawableResourceId);
		}
		
		context.startActivity(intent);
	}	
	
	/**
	 * favType is forwarded unchecked, and the colour is copied from the context when possible.
	 */
	public static void launchFavoritosListActivity(Context context, int favType){
		Intent intent = new Intent(context, FavoritosListActivity.class);
		intent.putExtra("EXTRA_KEY_FAV_TYPE", favType);	
		
		if(context instanceof AppTransporteUrbanoActionBarActivity){
			AppTransporteUrbanoActionBarActivity actionBarActivityContext = (AppTransporteUrbanoActionBarActivity)context;
			intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", actionBarActivityContext.getSectionColorDrawableResourceId());
		}
		
		context.startActivity(intent);
	}	
	
	
	public static void launchRutasPeticionActivity(Context context, int sectionColorDrawableResourceId){
		Intent intent;
		// The application-wide isAllowRoutes switch picks the destination, and both screens get
		// the same colour extra.
		if(AppTransporteUrbanoApplication.getInstance().isAllowRoutes()){
			intent = new Intent(context, RutasPeticionActivity.class);
		}else{
			intent = new Intent(context, RutasUnderConstructionActivity.class);
		}
		
		if(sectionColorDrawableResourceId > 0){
			intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", sectionColorDrawableResourceId);			
		}		
		
		context.startActivity(intent);
	}
	
	/**
	 * A null route does nothing, unlike launchRutasGuiadoActivity, which still opens without one.
	 */
	public static void launchRutaDetalle(Context context, Route route){
		if(route != null){
			Intent intent = new Intent(context, RutaDetalleActivity.class);
			intent.putExtra("EXTRA_KEY_RUTA_ID", route.getOid());
			
			if(context instanceof AppTransporteUrbanoActionBarActivity){
				AppTransporteUrbanoActionBarActivity actionBarActivityContext = (AppTransporteUrbanoActionBarActivity)context;
				intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", actionBarActivityContext.getSectionColorDrawableResourceId());
			}			
			
			context.startActivity(intent);
		}
	}	
	
	public static void launchProximoBusActivity(Context context, int sectionColorDrawableResourceId){
		Intent intent = new Intent(context, ProximoActivity.class);
		
		// Only -1 is treated as "no colour" here, so 0 is passed through as an extra, while
		// launchFavoritosSummaryActivity would leave it out.
		if(sectionColorDrawableResourceId != -1){
			intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", sectionColorDrawableResourceId);
		}
		
		context.startActivity(intent);
	}

	public static void launchScanQRActivity(Context context) {
		Intent intent = new Intent(context, ScanQRActivity.class);
		context.startActivity(intent);
	}

	/**
	 * startActivityForResult needs an Activity, and the result comes back to that activity's
	 * onActivityResult with requestCode. The extra tells ScanQRActivity it was opened for a
	 * result, unlike launchScanQRActivity.
	 */
	public static void launchScanQRActivityForResult(Activity context, int requestCode) {
		Intent intent = new Intent(context, ScanQRActivity.class);
		intent.putExtra("EXTRA_KEY_IS_FOR_RESULT", true);
		context.startActivityForResult(intent, requestCode);
	}

	public static void launchQRCode(Activity context) {
		Intent intent = new Intent(context, CaptureActivity.class);
		// The SCAN action and SCAN_MODE extra are ZXing's intent parameters, so the scanner reads
		// only QR codes even though the component is named directly.
		intent.setAction("com.google.zxing.client.android.SCAN");
		intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
		// CLEAR_TOP means that if a CaptureActivity is already in the task, the activities above
		// it are finished and that one is reused.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("INSTRUCTIONS_MESSAGE", I18nUtils.getTranslatedResource(R.string.TR_SCAN_INSTRUCCIONES_ANDROID));

		// The scan result comes back through onActivityResult under REQUEST_CODE_SCAN_QR, so the
		// calling activity must check for that code.
		context.startActivityForResult(intent, StaticResources.REQUEST_CODE_SCAN_QR);
	}
	
	public static void launchMasOpcionesMainActivity(Context context, boolean isClearTop){
		Intent intent = new Intent(context, MasOpcionesMainActivity.class);		
		// CLEAR_TOP returns to an existing options screen in the task by finishing whatever sits
		// above it, instead of stacking a second copy.
		if(isClearTop){			
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
		}		
		context.startActivity(intent);
	}	

	public static void launchSugerirActivity(Context context, int sectionColorDrawableResourceId){
		Intent intent = new Intent(context, SugerirActivity.class);
		
		// A sentinel of -1 only; 0 would still be sent.
		if(sectionColorDrawableResourceId != -1){
			intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", sectionColorDrawableResourceId);
		}
		
		context.startActivity(intent);		
	}	
	
	public static void launchNotificacionesConfigActivity(Context context, int sectionColorDrawableResourceId){
		Intent intent = new Intent(context, NotificacionesConfigActivity.class);
		
		// Positive ids only, the same rule as launchCO2Activity and launchConsultaSaldoActivity.
		if(sectionColorDrawableResourceId > 0){
			intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", sectionColorDrawableResourceId);
		}
		
		context.startActivity(intent);
	}	
	
	public static void launchAvisosActivity(Context context, int sectionColorDrawableResourceId){
		Intent intent = new Intent(context, AvisosActivity.class);
		
		// A sentinel of -1 only, as in launchSugerirActivity and launchProximoBusActivity.
		if(sectionColorDrawableResourceId != -1){
			intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", sectionColorDrawableResourceId);
		}
		
		context.startActivity(intent);
	}
	
	public static void launchAvisosCrearActivity(Context context, LineStop parada, int sectionColorDrawableResourceId){
		Intent intent = new Intent(context, AvisosCrearActivity.class);
		
		// The stop is optional; with null, no stop id is sent and the screen opens without one.
		if(parada != null){
			intent.putExtra("EXTRA_KEY_PARADA_ID", parada.getOid());
		}
		
		if(sectionColorDrawableResourceId != -1){
			intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", sectionColorDrawableResourceId);
		}		
		
		context.startActivity(intent);
	}	
	
	public static void launchLoginRegisterActivity(Context context, boolean isRegisterMode){
		Intent intent = new Intent(context, LoginRegisterActivity.class);
		// The mode flag is always sent, so the receiver can tell register from login.
		intent.putExtra("EXTRA_KEY_REGISTER_MODE", isRegisterMode);
		
		context.startActivity(intent);
	}
	
	public static void launchInfoActivity(Context context){
		Intent intent = new Intent(context, InfoActivity.class);
		context.startActivity(intent);
	}

	public static void launchCO2Activity(Context context, int sectionColorDrawableResourceId){
		Intent intent = new Intent(context, CO2Activity.class);		
		if(sectionColorDrawableResourceId > 0){
			intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", sectionColorDrawableResourceId);
		}
		context.startActivity(intent);
	}

	public static void launchPromosActivity(Context context){
		Intent intent = new Intent(context, PromosActivity.class);
		
		// The colour is copied from the context when it is an
		// AppTransporteUrbanoActionBarActivity; other contexts send none.
		if(context instanceof AppTransporteUrbanoActionBarActivity){
			AppTransporteUrbanoActionBarActivity actionBarActivityContext = (AppTransporteUrbanoActionBarActivity)context;
			intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", actionBarActivityContext.getSectionColorDrawableResourceId());
		}		
		
		context.startActivity(intent);
	}

	/**
	 * Only the incidence is required, and a null one does nothing. The stop and line ids are added
	 * only when those arguments are non-null.
	 */
	public static void launchIncidenciaDetalle(Context context, Incidence incidence, LineStop parada, Line requestedLinea) {
		if(incidence != null){
			Intent intent = new Intent(context, IncidenciaDetalleActivity.class);
			intent.putExtra("EXTRA_KEY_INCIDENCE_ID", incidence.getOid());
			
			if(parada != null){
				intent.putExtra("EXTRA_KEY_PARADA_ID", parada.getOid());
			}
			
			if(requestedLinea != null){
				intent.putExtra("EXTRA_KEY_LINEA_ID", requestedLinea.getOid());
			}			
			
			if(context instanceof AppTransporteUrbanoActionBarActivity){
				AppTransporteUrbanoActionBarActivity actionBarActivityContext = (AppTransporteUrbanoActionBarActivity)context;
				intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", actionBarActivityContext.getSectionColorDrawableResourceId());
			}			
			
			context.startActivity(intent);
		}
	}

	public static void shareRecomendarApp(Context context) {
		// With no current application info, nothing is shared and no event is tracked.
		AppInfo applicationAppInfo = AppInfoTable.getCurrent().getApplicationAppInfo();
		if(applicationAppInfo != null){
			// Every #APP_URL# marker in the text is replaced by the app URL; that URL must not be
			// null, because String.replace throws on a null replacement.
			String body = StringUtils.getStringNullSafe(applicationAppInfo.getRecommendAppEmailText()).replace("#APP_URL#", applicationAppInfo.getAppUrl());
			
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, body);
			// An empty configured subject falls back to the translated app name, used for both
			// title and subject.
			intent.putExtra(Intent.EXTRA_TITLE, StringUtils.isEmpty(applicationAppInfo.getRecommendAppEmailSubject()) ? I18nUtils.getTranslatedResource(R.string.app_name) : applicationAppInfo.getRecommendAppEmailSubject());
			intent.putExtra(Intent.EXTRA_SUBJECT, StringUtils.isEmpty(applicationAppInfo.getRecommendAppEmailSubject()) ? I18nUtils.getTranslatedResource(R.string.app_name) : applicationAppInfo.getRecommendAppEmailSubject());
			context.startActivity(Intent.createChooser(intent, I18nUtils.getTranslatedResource(R.string.TR_ABRIR_CON)));
			// The event is recorded as soon as the chooser is started, whether or not the user
			// finishes sharing.
			TrackerManager.getInstance().trackEvent("SHARE", "SHARE_APP", "");
			
		}
	}

	/**
	 * A null file does nothing. The file is shared as a content URI, because a viewer in another
	 * app cannot read a private file path.
	 */
	public static void openPDF(Activity activity, File pdfFile){
		if(pdfFile != null){
			final Intent intent = new Intent(Intent.ACTION_VIEW);

			// The authority must match a FileProvider declared for this package, and getUriForFile
			// throws IllegalArgumentException for files outside that provider's configured paths.
			// This call sits before the try, so such a failure reaches the caller.
			Uri path = FileProvider.getUriForFile(activity, activity.getPackageName() + ".custom.ATUFileProvider", pdfFile);

			intent.setDataAndType(path, "application/pdf");
			// Grants the chosen viewer temporary read access to the content URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			try {
				activity.startActivity(Intent.createChooser(intent, I18nUtils.getTranslatedResource(R.string.TR_ABRIR_CON)));
			} catch (Exception e) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						InfoAlertManager.showInfoDialog(activity, I18nUtils.getTranslatedResource(R.string.TR_NO_ES_POSIBLE_ENCONTRAR_APLICACION_PARA_ABRIR_EL_DOCUMENTO), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
					}
				});
			}
		}
	}

	public static void launchHelpActivity(Context context){
		Intent intent = new Intent(context, HelpActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The route is optional here: with null, the screen opens without a route id.
	 */
	public static void launchRutasGuiadoActivity(Context context, Route route) {
		Intent intent = new Intent(context, RutasGuiadoActivity.class);
		if(route != null){
			intent.putExtra("EXTRA_KEY_RUTA_ID", route.getOid());
		}

		if(context instanceof AppTransporteUrbanoActionBarActivity){
			AppTransporteUrbanoActionBarActivity actionBarActivityContext = (AppTransporteUrbanoActionBarActivity)context;
			intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", actionBarActivityContext.getSectionColorDrawableResourceId());
		}

		context.startActivity(intent);
	}

	public static void launchConsultaSaldoActivity(Context context, int sectionColorDrawableResourceId) {
		Intent intent = new Intent(context, ConsultaSaldoActivity.class);

		// A colour extra is sent only for positive ids.
		if(sectionColorDrawableResourceId > 0){
			intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", sectionColorDrawableResourceId);
		}

		context.startActivity(intent);
	}

	/**
	 * The flag is always sent, choosing between recharge movements and other movements.
	 */
	public static void launchTarjetaMovimientosActivity(Context context, boolean isRecargasMovements) {
		Intent intent = new Intent(context, MovimientosActivity.class);

		intent.putExtra("EXTRA_KEY_IS_RECARGAS_MOVEMENTS", isRecargasMovements);

		if(context instanceof AppTransporteUrbanoActionBarActivity){
			AppTransporteUrbanoActionBarActivity actionBarActivityContext = (AppTransporteUrbanoActionBarActivity) context;
			intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", actionBarActivityContext.getSectionColorDrawableResourceId());
		}

		context.startActivity(intent);
	}

	/**
	 * Returns true only when getPackageInfo finds the package. NameNotFoundException means it is
	 * absent, so the result is false; the activity list GET_ACTIVITIES asks for is never read.
	 */
	public static boolean appInstalledOrNot(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		boolean app_installed;
		try{
			pm.getPackageInfo(packageName,PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
}

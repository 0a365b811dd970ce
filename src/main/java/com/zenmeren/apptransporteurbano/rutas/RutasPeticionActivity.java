/*
 * Runs the screen where the user picks a route origin, destination and departure time, then
 * requests transit directions and lists the routes that come back. Each side is held as a LatLng
 * plus at most one linked object (stop, place, point of sale, POI or address suggestion), filled
 * from intent extras, selector results, the favorites lists, the address edit dialog or GPS
 * updates. performRutaRequest checks the inputs, builds a directions URL and starts
 * RouteInfoRetriever, which downloads and parses the response off the main thread. updateRoutes
 * then saves each parsed Route with its links, and refreshResumenRutasList shows them. onCreate
 * must bind every view before onResume refreshes the lists and applies any intent request.
 */
package com.zenmeren.apptransporteurbano.rutas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplicationCache;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.IOnAddressEditedListener;
import com.zenmeren.apptransporteurbano.IOnFavoritosChangeListener;
import com.zenmeren.apptransporteurbano.IOnRutaOpcionSelectedListener;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.custom.MyCustomAddressSuggestion;
import com.zenmeren.apptransporteurbano.custom.ParcelableGeoPoint;
import com.zenmeren.apptransporteurbano.favoritos.adapters.FavoritosMyPlaceListAdapter;
import com.zenmeren.apptransporteurbano.favoritos.adapters.FavoritosParadasListAdapter;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineStopTable;
import com.zenmeren.apptransporteurbano.model.MyPlace;
import com.zenmeren.apptransporteurbano.model.MyPlaceTable;
import com.zenmeren.apptransporteurbano.model.POI;
import com.zenmeren.apptransporteurbano.model.POITable;
import com.zenmeren.apptransporteurbano.model.PointOfSale;
import com.zenmeren.apptransporteurbano.model.PointOfSaleTable;
import com.zenmeren.apptransporteurbano.model.Route;
import com.zenmeren.apptransporteurbano.plano.KMLParser;
import com.zenmeren.apptransporteurbano.rutas.adapter.RutasResumenListAdapter;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.apptransporteurbano.utils.GeoLocationUtils;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.apptransporteurbano.utils.LoginUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.IGpsLocationUpdaterListener;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.ekito.simpleKML.model.Style;
import com.google.android.gms.maps.model.LatLng;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

/**
 * Acts as the favorites-change, route-option, GPS and address-edit listener, so adapters, the
 * dialog fragment and the location updater all call back into this one instance.
 */
public class RutasPeticionActivity extends AppTransporteUrbanoActionBarActivity implements IOnFavoritosChangeListener, IOnRutaOpcionSelectedListener, IGpsLocationUpdaterListener, IOnAddressEditedListener{

	/**
	 * Created in onCreate on the main thread, so every Runnable posted here runs on the UI thread
	 * after the current callback returns.
	 */
	private Handler m_Handler;
	/**
	 * While true, checkParameters replaces m_DateDeparture with the current time on every check.
	 * It is cleared only when a departure is picked in the date picker.
	 */
	private boolean m_isDepartureNow;
	/**
	 * Selects mode=transit when true and mode=walking when false in composeURLForRequest. It is
	 * set to true in onCreate.
	 */
	private boolean m_bIsBus;
	private Date m_DateDeparture;
	private Date m_DateArrival;
	/**
	 * Kept so onPause and the task callbacks can dismiss the dialog that performRutaRequest
	 * opened.
	 */
	private ProgressDialog m_progress;
	/**
	 * Set in onPreExecute and cleared at the end of onPostExecute. performRutaRequest starts no
	 * second download while it is set.
	 */
	private boolean m_bRequestInProgress = false;
	
	private int m_lRutaExtraOption;

	private TextView tvMasOpciones;
	private TextView m_tvOrigenLugar;
	private TextView m_tvDestinoLugar;
	private TextView m_tvOrigenHora;
	private TextView m_tvDestinoHora;
	private TextView m_tvInfo;
	/**
	 * A null value means that side is not known yet. checkParameters refuses to request a route
	 * until both coordinates are set.
	 */
	private LatLng m_gpOrigen;
	private LatLng m_gpDestino;
	private Long m_lOrigenDatetime;
	private Long m_lDestinoDatetime;
	/**
	 * Set when a selector result for that side arrives. Once both flags are true, an automatic
	 * request whose parameters are incomplete shows the failure toast even without bShowErrors.
	 */
	private boolean m_originWasSearched = false;
	private boolean m_destinationWasSearched = false;
	/**
	 * Tells checkIntentPetition whether the object passed in the intent fills the origin (true) or
	 * the destination (false). It defaults to false, so the destination is filled.
	 */
	private boolean m_bIntentAsksForOrigin;
	/**
	 * Consumed in onResume, where checkIntentPetition clears it. Later resumes therefore do not
	 * overwrite choices the user made afterwards.
	 */
	private boolean m_bIntentAsksStartEnd = false;//Tienen una parada/lugar/PDV/POI para la petición
	/**
	 * Found in the layout and hidden in onCreate. changeFragmentVisibility shows and hides it, and
	 * onDateTimeSelected receives its result.
	 */
	private RutaDatePickerFragment m_frgDateTimePicker;
	/**
	 * Uses the "dd/MM/yyyy HH:mm" pattern to turn the text built in onDateTimeSelected back into a
	 * Date, so chosen times carry no seconds.
	 */
	private SimpleDateFormat m_sdf;
	/**
	 * Destination header row. hideDestinoLabels collapses it, with the paddings of the next three
	 * views, once the destination shows a value.
	 */
	private LinearLayout m_llHastaTopRow;
	private LinearLayout m_llHastaBottomRow;
	private FrameLayout m_flHastaIconContainer;
	private FrameLayout m_flHastaHoraContainer;
	private ListView m_lvParadasFavoritas;
	private ListView m_lvLugaresFavoritos;
	private ListView m_lvResumenRutas;
	private RelativeLayout m_rlListadosContainer;
	private RelativeLayout m_rlParadas;
	private RelativeLayout m_rlLugares;
	
	//Peticion de ruta
	private String m_urlRequest;
	/**
	 * Written on the background thread in launchRouteRequest. It is read afterwards on the main
	 * thread by updateRoutes, refreshResumenRutasList and the image download runnable.
	 */
	private KMLParser m_kmlParser;
	
	/**
	 * Created only when the custom action bar exists. changeFragmentVisibility hides it while the
	 * date picker is open.
	 */
	private View m_vNormalActionBar;
	
	/**
	 * While true, onNewLocationObtained overwrites that side's coordinate with each GPS fix. The
	 * origin starts out following the device and the destination does not. Any explicit choice
	 * clears the flag, a "my location" address sets it again, and swapOrigenDestino exchanges the
	 * two flags.
	 */
	private boolean m_bUpdateOriginWithNewLocation = true;
	private boolean m_bUpdateDestinationWithNewLocation = false;
	
	/** Origin/destination objects */
	private LineStop m_paradaOrigen;
	/**
	 * The clearPrevious methods keep at most one of the four linked objects, plus the address
	 * suggestion, per side. updateRoutes reads them in the order stop, place, point of sale, POI.
	 */
	private LineStop m_paradaDestino;
	private MyPlace m_lugarOrigen;
	private MyPlace m_lugarDestino;
	private PointOfSale m_pdvOrigen;
	private PointOfSale m_pdvDestino;
	private POI m_poiOrigen;
	private POI m_poiDestino;

	/**
	 * A non-null value enables long-press editing of that side's label and selects the hint text
	 * shown by updateInfoBox.
	 */
	private MyCustomAddressSuggestion mCurrentOrigenAddressSuggestion;
	private MyCustomAddressSuggestion mCurrentDestinoAddressSuggestion;

	
	/** Intent data */
	private LineStop m_IntentParada;
	/**
	 * Loaded from database ids in the intent extras during onCreate and applied once in
	 * checkIntentPetition.
	 */
	private MyPlace m_IntentLugar;
	private PointOfSale m_IntentPDV;
	private POI m_IntentPOI;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ruta_peticion);
		
		//Actionbar
		if (getAppTransporteUrbanoActionBar() != null) {
			getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowCustomEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(false);
			getAppTransporteUrbanoActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.section_rutas)));
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			m_vNormalActionBar = mInflater.inflate(R.layout.actionbar_title, null);
			TextView tv = (TextView)m_vNormalActionBar.findViewById(R.id.actionbar_title_center);
			tv.setTypeface(FontManager.getInstance().getRobotoTypeface());
			tv.setText(I18nUtils.getTranslatedResource(R.string.TR_RUTAS));
			getAppTransporteUrbanoActionBar().setCustomView(m_vNormalActionBar);
		}

		//Check input intent data? 
		Bundle bExtras = getIntent().getExtras();
		// Each id extra is looked up through its table's findOneByPk. An id with no matching row
		// leaves that field null, so it cannot enable the intent request.
		if (bExtras != null) {
			//Origen or destino?
			if (bExtras.containsKey("EXTRA_KEY_GET_ORIGEN")) {
				m_bIntentAsksForOrigin = bExtras.getBoolean("EXTRA_KEY_GET_ORIGEN");
			}
			if (bExtras.containsKey("EXTRA_KEY_PARADA_ID")) {
				Long lParadaId = bExtras.getLong("EXTRA_KEY_PARADA_ID");
				if (lParadaId != null) {
					m_IntentParada = (LineStop) LineStopTable.getCurrent().findOneByPk(lParadaId);
				}
			} 
			if (bExtras.containsKey("EXTRA_KEY_MYPLACE_ID")) {
				Long lPlaceId = bExtras.getLong("EXTRA_KEY_MYPLACE_ID");
				if (lPlaceId != null) {
					m_IntentLugar = (MyPlace) MyPlaceTable.getCurrent().findOneByPk(lPlaceId);
				}	
			}
			if (bExtras.containsKey("EXTRA_KEY_PDV_ID")) {
				Long lPDVId = bExtras.getLong("EXTRA_KEY_PDV_ID");
				if (lPDVId != null) {
					m_IntentPDV = (PointOfSale) PointOfSaleTable.getCurrent().findOneByPk(lPDVId);
				}	
			}	
			if (bExtras.containsKey("EXTRA_KEY_POI_ID")) {
				Long lPOIId = bExtras.getLong("EXTRA_KEY_POI_ID");
				if (lPOIId != null) {
					m_IntentPOI = (POI) POITable.getCurrent().findOneByPk(lPOIId);
				}	
			}
			//At least one input parameter? (parada, lugar, PDV or POI)
			if (m_IntentParada != null || m_IntentLugar != null || m_IntentPDV != null || m_IntentPOI != null) {
				// The request is applied in onResume rather than here because the label views are
				// bound further down in this method.
				m_bIntentAsksStartEnd = true;
			}
		} 

		//ORIGEN
		LinearLayout llContainer = (LinearLayout)findViewById(R.id.ruta_peticion_desde_container);
		ImageView iv = (ImageView)llContainer.findViewById(R.id.item_ruta_peticion_icon);
		iv.setImageResource(R.drawable.ic_ruta_origen);
		TextView tv = (TextView)llContainer.findViewById(R.id.item_ruta_peticion_lugar_label);
		tv.setTypeface(FontManager.getInstance().getRobotoTypeface());
		tv.setText(I18nUtils.getTranslatedResource(R.string.TR_DESDE).toUpperCase());
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				launchIntentForOrigen();
			}
		});
		tv = (TextView)llContainer.findViewById(R.id.item_ruta_peticion_hora_label);
		tv.setTypeface(FontManager.getInstance().getRobotoTypeface());
		tv.setText(I18nUtils.getTranslatedResource(R.string.TR_SALIR).toUpperCase());
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openDatePickerForDepartureTime();
			}
		});
		m_tvOrigenLugar = (TextView)llContainer.findViewById(R.id.item_ruta_peticion_lugar_value);
		m_tvOrigenLugar.setTypeface(FontManager.getInstance().getRobotoTypeface());
		// The default origin label matches the device location assigned at 269 and the origin's
		// initial follow-GPS flag.
		m_tvOrigenLugar.setText(I18nUtils.getTranslatedResource(R.string.TR_MI_UBICACION));
		m_tvOrigenLugar.setHintTextColor(getResources().getColor(R.color.cl_grey_light));
		m_tvOrigenLugar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				launchIntentForOrigen();
			}
		});
		m_tvOrigenLugar.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Long press works only when the origin came from an address suggestion. The
				// dialog reports back through onAddressEdited, and the boolean argument tells it
				// which side it is editing. Returning false leaves the event unhandled.
				if (mCurrentOrigenAddressSuggestion != null) {
					EditAddressDialogFragment frgEditAddress = new EditAddressDialogFragment();
					frgEditAddress.setAddressEditedListener(RutasPeticionActivity.this);
					Bundle bArgs = new Bundle();
					bArgs.putParcelable("EXTRA_KEY_ADDRESS_SUGGESTION", mCurrentOrigenAddressSuggestion);
					bArgs.putBoolean("EXTRA_KEY_GET_ORIGEN", true);
					frgEditAddress.setArguments(bArgs);
					frgEditAddress.show(getSupportFragmentManager(), "EDIT_ADDRESS_DIALOG");
					return true;
				}
				return false;
			}
		});
		m_tvOrigenHora = (TextView)llContainer.findViewById(R.id.item_ruta_peticion_hora_value);
		m_tvOrigenHora.setTypeface(FontManager.getInstance().getRobotoTypeface());
		m_tvOrigenHora.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openDatePickerForDepartureTime();
			}
		});
		m_tvOrigenHora.setText(I18nUtils.getTranslatedResource(R.string.TR_AHORA));
		m_tvOrigenHora.setHintTextColor(getResources().getColor(R.color.cl_grey_light));
		
		// Can be null when no location is cached yet. The origin then stays unset until
		// onNewLocationObtained fills it, because the follow flag starts true.
		m_gpOrigen = AppTransporteUrbanoApplicationCache.getInstance().getDeviceLocation();

		
		//DESTINO
		llContainer = (LinearLayout)findViewById(R.id.ruta_peticion_hasta_container);
		iv = (ImageView)llContainer.findViewById(R.id.item_ruta_peticion_icon_bottom_row);
		iv.setImageResource(R.drawable.ic_ruta_destino);
		m_llHastaTopRow = (LinearLayout)llContainer.findViewById(R.id.item_ruta_peticion_top_row);
		m_llHastaBottomRow = (LinearLayout)llContainer.findViewById(R.id.item_ruta_peticion_bottom_row);
		m_flHastaIconContainer = (FrameLayout)llContainer.findViewById(R.id.item_ruta_peticion_icon_bottom_row_container);
		m_flHastaHoraContainer = (FrameLayout)llContainer.findViewById(R.id.item_ruta_peticion_hora_value_container);
		FrameLayout fl = (FrameLayout)llContainer.findViewById(R.id.item_ruta_peticion_hora_label_container);
		tv = (TextView)llContainer.findViewById(R.id.item_ruta_peticion_lugar_label);
		tv.setTypeface(FontManager.getInstance().getRobotoTypeface());
		tv.setText(I18nUtils.getTranslatedResource(R.string.TR_HASTA).toUpperCase());
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				launchIntentForDestino();
			}
		});
		tv = (TextView)llContainer.findViewById(R.id.item_ruta_peticion_hora_label);
		tv.setTypeface(FontManager.getInstance().getRobotoTypeface());
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		m_tvDestinoLugar = (TextView)llContainer.findViewById(R.id.item_ruta_peticion_lugar_value);
		m_tvDestinoLugar.setTypeface(FontManager.getInstance().getRobotoTypeface());
		// swapOrigenDestino compares labels against this prompt text to restore the right prompt
		// after a swap.
		m_tvDestinoLugar.setText(I18nUtils.getTranslatedResource(R.string.TR_INTRODUCIR_DESTINO));
		m_tvDestinoLugar.setHintTextColor(getResources().getColor(R.color.cl_grey_light));
		m_tvDestinoLugar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				launchIntentForDestino();
			}
		});
		m_tvDestinoLugar.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Same as the origin long press, but the dialog is told it edits the destination.
				if (mCurrentDestinoAddressSuggestion != null) {
					EditAddressDialogFragment frgEditAddress = new EditAddressDialogFragment();
					frgEditAddress.setAddressEditedListener(RutasPeticionActivity.this);
					Bundle bArgs = new Bundle();
					bArgs.putParcelable("EXTRA_KEY_ADDRESS_SUGGESTION", mCurrentDestinoAddressSuggestion);
					bArgs.putBoolean("EXTRA_KEY_GET_ORIGEN", false);
					frgEditAddress.setArguments(bArgs);
					frgEditAddress.show(getSupportFragmentManager(), "EDIT_ADDRESS_DIALOG");
					return true;
				}
				return false;
			}
		});
		m_tvDestinoHora = (TextView)llContainer.findViewById(R.id.item_ruta_peticion_hora_value);
		m_tvDestinoHora.setTypeface(FontManager.getInstance().getRobotoTypeface());
		m_tvDestinoHora.setHintTextColor(getResources().getColor(R.color.cl_grey_light));
		m_tvDestinoHora.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		
		//Switch
		ImageView ivSwitch = (ImageView)findViewById(R.id.ruta_peticion_intercambiar);
		ivSwitch.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_INTERCAMBIAR_ORIGEN_Y_DESTINO));
		ivSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The rotation is only visual. swapOrigenDestino exchanges the data immediately,
				// without waiting for the animation.
				Animation rotate180 = AnimationUtils.loadAnimation(RutasPeticionActivity.this, R.anim.rotate_180);
				ivSwitch.startAnimation(rotate180);
				swapOrigenDestino();
			}
		});
		
		//Date time picker
		m_frgDateTimePicker = (RutaDatePickerFragment)getSupportFragmentManager().findFragmentById(R.id.ruta_peticion_datepicker_fragment);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(m_frgDateTimePicker);
		ft.commit();
		
		//Info
		m_tvInfo = (TextView)findViewById(R.id.item_ruta_peticion_info);
		m_tvInfo.setTypeface(FontManager.getInstance().getOpenSansRegular());
		m_tvInfo.setVisibility(View.GONE);
		
		m_Handler = new Handler();
		m_sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		// The departure starts as "now" and the mode as transit until the user changes them.
		m_isDepartureNow = true;
		m_bIsBus = true;
		
		// Must run after the views above are bound. It builds the favorites panels and the route
		// summary list.
		configureListContainer();
		
	}
	
	/**
	 * Hides the favorite lines section and wires the stops and places panels. Tapping a panel
	 * header opens the selector on that favorites tab for the destination. Tapping a list row sets
	 * the destination directly and tries a request. Tapping a summary route records its CO2 saving
	 * and opens it on the map.
	 */
	private void configureListContainer() {
		m_rlListadosContainer = (RelativeLayout)findViewById(R.id.ruta_peticion_listados_container);
		
		//Lineas
		ListView lv = (ListView)m_rlListadosContainer.findViewById(R.id.favoritos_summary_lineas_list);
		lv.setVisibility(View.GONE);
		RelativeLayout rl = (RelativeLayout)m_rlListadosContainer.findViewById(R.id.favoritos_summary_lineas_parent);
		rl.setVisibility(View.GONE);
		
		//PARADAS
		m_rlParadas = (RelativeLayout)m_rlListadosContainer.findViewById(R.id.favoritos_summary_paradas_parent);
		m_rlParadas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The result comes back in onActivityResult under the same request code as the
				// origin and destination pickers.
				Intent i = new Intent(RutasPeticionActivity.this, RutaSeleccionarOrigenDestinoActivity.class);
    			i.putExtra("EXTRA_KEY_GET_ORIGEN", false);
    			i.putExtra("EXTRA_KEY_OPEN_PARADAS_FAV", true);
				startActivityForResult(i, StaticResources.REQUEST_CODE_GET_ADDRESS);
			}
		});
		m_rlParadas.setBackgroundColor(Color.WHITE);
		ImageView iv = (ImageView)m_rlParadas.findViewById(R.id.ifp_arrow);
		iv.setImageResource(R.drawable.ic_arrow);
		TextView tv = (TextView)m_rlParadas.findViewById(R.id.ifp_title);
		tv.setTypeface(FontManager.getInstance().getRobotoTypeface());
		tv.setText(Html.fromHtml(I18nUtils.getTranslatedResource(R.string.TR_PARADAS_FAVORITAS_BOLDFIRST).toUpperCase()));
		tv.setTextColor(getResources().getColor(R.color.cl_grey_hard));
		iv = (ImageView)m_rlParadas.findViewById(R.id.ifp_icon);
		iv.setImageResource(R.drawable.ic_paradas_favoritas_grey);
		
		m_lvParadasFavoritas = (ListView)m_rlListadosContainer.findViewById(R.id.favoritos_summary_paradas_list);
		m_lvParadasFavoritas.setBackgroundColor(getResources().getColor(R.color.cl_grey_extreme_light));
		m_lvParadasFavoritas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FavoritosParadasListAdapter adapter = (FavoritosParadasListAdapter)m_lvParadasFavoritas.getAdapter();
				if (adapter != null) {
					LineStop parada = adapter.getItem(position);
					if (parada != null) {
						// Favorites always fill the destination and never the origin. The request
						// that follows shows no error if the origin is still unknown.
						setParadaAsOrigenOrDestino(false, parada);
						//Check if we can directly request a route
						performRutaRequest(false);
					}
				}
			}
		});
		
		//LUGARES
		m_rlLugares = (RelativeLayout)m_rlListadosContainer.findViewById(R.id.favoritos_summary_lugares_parent);
		m_rlLugares.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(RutasPeticionActivity.this, RutaSeleccionarOrigenDestinoActivity.class);
    			i.putExtra("EXTRA_KEY_GET_ORIGEN", false);
    			i.putExtra("EXTRA_KEY_OPEN_LUGARES_FAV", true);
				startActivityForResult(i, StaticResources.REQUEST_CODE_GET_ADDRESS);
			}
		});
		m_rlLugares.setBackgroundColor(Color.WHITE);
		iv = (ImageView)m_rlLugares.findViewById(R.id.ifp_arrow);
		iv.setImageResource(R.drawable.ic_arrow);
		tv = (TextView)m_rlLugares.findViewById(R.id.ifp_title);
		tv.setTypeface(FontManager.getInstance().getRobotoTypeface());
		tv.setText(Html.fromHtml(I18nUtils.getTranslatedResource(R.string.TR_LUGARES_FAVORITOS_BOLDFIRST).toUpperCase()));
		tv.setTextColor(getResources().getColor(R.color.cl_grey_hard));
		iv = (ImageView)m_rlLugares.findViewById(R.id.ifp_icon);
		iv.setImageResource(R.drawable.ic_lugares_favoritos_grey);
		m_lvLugaresFavoritos = (ListView)m_rlListadosContainer.findViewById(R.id.favoritos_summary_lugares_list);
		m_lvLugaresFavoritos.setBackgroundColor(getResources().getColor(R.color.cl_grey_extreme_light));
		m_lvLugaresFavoritos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FavoritosMyPlaceListAdapter adapter = (FavoritosMyPlaceListAdapter)m_lvLugaresFavoritos.getAdapter();
				if (adapter != null) {
					MyPlace lugar = adapter.getItem(position);
					if (lugar != null) {
						setLugarAsOrigenOrDestino(false, lugar);
						//Check if we can directly request a route
						performRutaRequest(false);
					}
				}
			}
		});
		
		//Resumen rutas list
		m_lvResumenRutas = (ListView)findViewById(R.id.ruta_peticion_resumen_list);
		m_lvResumenRutas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RutasResumenListAdapter adapter = (RutasResumenListAdapter)m_lvResumenRutas.getAdapter();
				if (adapter != null) {
					Route route = adapter.getItem(position);
					if (route != null) {
						// The saving is added on every tap, so tapping the same route twice counts
						// it twice.
						LoginUtils.addUserCO2Saving(route.getCo2Saving());
						LaunchUtils.launchPlanoActivityWithRuta(RutasPeticionActivity.this, route, mSectionColorDrawable); 
					}
				}
			}
		});
	}
	
	/**
	 * The selector echoes EXTRA_KEY_GET_ORIGEN in its result. onActivityResult uses that extra to
	 * decide which side to fill.
	 */
	private void launchIntentForOrigen() {
		Intent i = new Intent(RutasPeticionActivity.this, RutaSeleccionarOrigenDestinoActivity.class);
		i.putExtra("EXTRA_KEY_GET_ORIGEN", true);
		RutasPeticionActivity.this.startActivityForResult(i, StaticResources.REQUEST_CODE_GET_ADDRESS);
	}
	
	private void launchIntentForDestino() {
		Intent i = new Intent(RutasPeticionActivity.this, RutaSeleccionarOrigenDestinoActivity.class);
		i.putExtra("EXTRA_KEY_GET_ORIGEN", false);
		RutasPeticionActivity.this.startActivityForResult(i, StaticResources.REQUEST_CODE_GET_ADDRESS);
	}
	
	/**
	 * Passes the current departure date, which is null until one has been picked, so the picker
	 * can open at it.
	 */
	private void openDatePickerForDepartureTime() {
        changeFragmentVisibility(m_frgDateTimePicker, true);
        m_frgDateTimePicker.unfoldFragment(true, m_DateDeparture);	
	}
	
	private void openDatePickerForArrivalTime() {
        changeFragmentVisibility(m_frgDateTimePicker, true);
        m_frgDateTimePicker.unfoldFragment(false, m_DateArrival);	
	}


	@Override
	public void onResume() {
		super.onResume();
		
		// The listener is registered even without permission. Updates start only when permission
		// is held, or later in onRequestPermissionsResult.
		AppTransporteUrbanoApplication.getInstance().getGpsLocationUpdater().addGpsListener(this);
		if (checkLocationPermission()) {
			AppTransporteUrbanoApplication.getInstance().getGpsLocationUpdater().startUpdatesForLocation(1000, 100);
		}
		// The favorites are reloaded on every resume, so changes made on other screens show here.
		refreshParadas();
		refreshLugares();
		
		//Check intent input params
		if (m_bIntentAsksStartEnd) {
			// Runs after the lists are refreshed, so a request started from the intent happens
			// with the screen fully set up.
			checkIntentPetition();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissing here prevents the dialog from outliving the visible activity. Location
		// updates are stopped to mirror their start in onResume.
		dismissProgressDialog();
		AppTransporteUrbanoApplication.getInstance().getGpsLocationUpdater().removeGpsListener(this);
		AppTransporteUrbanoApplication.getInstance().getGpsLocationUpdater().stopUpdatesForLocation();
	}

	
	private void checkIntentPetition() {
		// Cleared first so the intent object is applied only once, even if a later step throws.
		m_bIntentAsksStartEnd = false;
		
		//Parada
		if (m_IntentParada != null) {
			// Only the first non-null object applies, in the order stop, place, point of sale,
			// POI.
			setParadaAsOrigenOrDestino(m_bIntentAsksForOrigin, m_IntentParada);
		} else {
			//Lugar
			if (m_IntentLugar != null) {
				setLugarAsOrigenOrDestino(m_bIntentAsksForOrigin, m_IntentLugar);
			} else {
				//PDV
				if (m_IntentPDV != null) {
					setPuntoDeVentaAsOrigenOrDestino(m_bIntentAsksForOrigin, m_IntentPDV);
				} else if (m_IntentPOI != null) {
					setPOIAsOrigenOrDestino(m_bIntentAsksForOrigin, m_IntentPOI);
				}
			}
		}
		//Check if we can directly request a route
		performRutaRequest(false);
	}
	
	
	/**
	 * Creates the adapter once, then reloads it on every call. Both the header and the list are
	 * hidden when there are no favorite stops, and the height is only recomputed when rows exist.
	 */
	private void refreshParadas() {
		FavoritosParadasListAdapter adapter = (FavoritosParadasListAdapter)m_lvParadasFavoritas.getAdapter();
		if (adapter == null) {
			adapter = new FavoritosParadasListAdapter(this,true,this);
			m_lvParadasFavoritas.setAdapter(adapter);
		}
		adapter.populateAdapter();
		adapter.notifyDataSetChanged();
		if (adapter.getCount() > 0) {
			GenericUtils.setListViewHeightBasedOnChildren(m_lvParadasFavoritas);
		}
		m_lvParadasFavoritas.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
		m_rlParadas.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Same pattern as refreshParadas, but for favorite places.
	 */
	private void refreshLugares() {
		FavoritosMyPlaceListAdapter adapter = (FavoritosMyPlaceListAdapter)m_lvLugaresFavoritos.getAdapter();
		if (adapter == null) {
			adapter = new FavoritosMyPlaceListAdapter(this,true,this);
			m_lvLugaresFavoritos.setAdapter(adapter);
		}
		adapter.populateAdapter();
		adapter.notifyDataSetChanged();
		if (adapter.getCount() > 0) {
			GenericUtils.setListViewHeightBasedOnChildren(m_lvLugaresFavoritos);
		}
		m_lvLugaresFavoritos.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
		m_rlLugares.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
	}

	/** IOnFavoritosChangeListener*/
	@Override
	public void onFavoritosChanged() {
		//not used
	}

	@Override
	public void onFavoritosChangedForType(int iType) {
		//501: paradas, 503: lugares
		if (iType == StaticResources.FAV_TYPE_PARADA) {
			refreshParadas();
		} else if (iType == StaticResources.FAV_TYPE_LUGARES) {
			refreshLugares();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only selector results are handled here. Results with other request codes get no handling
		// in this method.
		if (requestCode == StaticResources.REQUEST_CODE_GET_ADDRESS) {
			if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
				boolean bIsOrigen = false;
				Bundle bExtras = data.getExtras();
				// Without the side flag the result is dropped. This return also skips the info box
				// refresh posted at the end.
				if (!bExtras.containsKey("EXTRA_KEY_GET_ORIGEN")) {
					return;
				}
				bIsOrigen = bExtras.getBoolean("EXTRA_KEY_GET_ORIGEN");
				if (bIsOrigen) {
					m_originWasSearched = true;
				} else {
					m_destinationWasSearched = true;
				}
				
				//Address selected?
				if (bExtras.containsKey("EXTRA_KEY_RUTA_ORIGEN_ADDRESS")) {
					MyCustomAddressSuggestion addressSuggestion = (MyCustomAddressSuggestion) data.getParcelableExtra("EXTRA_KEY_RUTA_ORIGEN_ADDRESS");
					if (addressSuggestion != null) {
						setDireccionAsOrigenOrDestino(addressSuggestion, true);
					}	
				} else if (bExtras.containsKey("EXTRA_KEY_RUTA_DESTINO_ADDRESS")) {
					MyCustomAddressSuggestion addressSuggestion = (MyCustomAddressSuggestion) data.getParcelableExtra("EXTRA_KEY_RUTA_DESTINO_ADDRESS");
					if (addressSuggestion != null) {
						setDireccionAsOrigenOrDestino(addressSuggestion, false);
					}	
				} else if (bExtras.containsKey("EXTRA_KEY_PARADA_ID")) {//Check parada id
					Long lParadaId = bExtras.getLong("EXTRA_KEY_PARADA_ID");
					if (lParadaId != null) {
						LineStop parada = (LineStop) LineStopTable.getCurrent().findOneByPk(lParadaId);
						if (parada != null) {
							System.out.println("Parada " + parada.getName());
							setParadaAsOrigenOrDestino(bIsOrigen, parada);	
						}
					}
				} else if (bExtras.containsKey("EXTRA_KEY_MYPLACE_ID")) {//Check place id
					Long lPlaceId = bExtras.getLong("EXTRA_KEY_MYPLACE_ID");
					if (lPlaceId != null) {
						MyPlace place = (MyPlace) MyPlaceTable.getCurrent().findOneByPk(lPlaceId);
						if (place != null) {
							System.out.println("Lugar " + place.getName());
							setLugarAsOrigenOrDestino(bIsOrigen, place);	
						}
					}
				} else if (bExtras.containsKey("EXTRA_KEY_PDV_ID")) {//PDV id
					Long lPDVId = bExtras.getLong("EXTRA_KEY_PDV_ID");
					if (lPDVId != null) {
						PointOfSale pdv = (PointOfSale) PointOfSaleTable.getCurrent().findOneByPk(lPDVId);
						if (pdv != null) {
							System.out.println("Punto de venta " + pdv.getName());
							setPuntoDeVentaAsOrigenOrDestino(bIsOrigen, pdv);	
						}
					}
				} else if (bExtras.containsKey("EXTRA_KEY_GEOPOINT_ORIGEN")) {
					//GeoPoint Origen
					ParcelableGeoPoint geopoint = (ParcelableGeoPoint) bExtras.getParcelable("EXTRA_KEY_GEOPOINT_ORIGEN");
					// A map point replaces every linked origin object and turns off GPS following
					// for both sides. The label keeps its old text until the posted reverse
					// geocoding finds an address line.
					if (geopoint != null) {
						clearPreviousOrigin();
						m_bUpdateOriginWithNewLocation = false;
						m_bUpdateDestinationWithNewLocation = false;
						m_gpOrigen = geopoint.getLatLng();
						final LatLng position = m_gpOrigen;
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Geocodes on a worker thread; the label is set on the main thread
								// through m_Handler. If no address is found, the label keeps its
								// previous text while the coordinate is already new.
								final Address address = GeoLocationUtils.getAddressByLocation(RutasPeticionActivity.this, position);
								m_Handler.post(new Runnable() {
									@Override
									public void run() {
										if (address != null && address.getMaxAddressLineIndex() != -1) {
											m_tvOrigenLugar.setText(StringUtils.getStringNullSafe(address.getAddressLine(0)));
										}
									}
								});
							}
						}).start();
					}
				} else if (bExtras.containsKey("EXTRA_KEY_GEOPOINT_DESTINO")) {
					//GeoPoint Destino
					ParcelableGeoPoint geopoint = (ParcelableGeoPoint) bExtras.getParcelable("EXTRA_KEY_GEOPOINT_DESTINO");
					if (geopoint != null) {
						// Only the destination's linked objects are cleared. Its label is updated
						// later by the posted geocoding, which also collapses the header row when
						// it succeeds.
						clearPreviousDestination();
						m_bUpdateDestinationWithNewLocation = false;
						m_gpDestino = geopoint.getLatLng();
						final LatLng position = m_gpDestino;
						new Thread(new Runnable() {
							@Override
							public void run() {
								final Address address = GeoLocationUtils.getAddressByLocation(RutasPeticionActivity.this, position);
								m_Handler.post(new Runnable() {
									@Override
									public void run() {
										if (address != null && address.getMaxAddressLineIndex() != -1) {
											m_tvDestinoLugar.setText(StringUtils.getStringNullSafe(address.getAddressLine(0)));
											//Hide hasta label
											hideDestinoLabels();
										}
									}
								});
							}
						}).start();
					}
				}
				//Check if we can directly request a route
				performRutaRequest(false);
			}
			
			// Posted even for cancelled results, so the hint always matches the current address
			// suggestions.
			m_Handler.post(new Runnable() {
				@Override
				public void run() {
					updateInfoBox();
				}
			});
			
		}		
	}
	
	/**
	 * Example: with only the destination set from an address suggestion, the hint about
	 * long-pressing the destination is shown. With neither side set that way, the box is emptied
	 * and hidden.
	 */
	private void updateInfoBox() {
		if (mCurrentOrigenAddressSuggestion != null && mCurrentDestinoAddressSuggestion != null) {
			m_tvInfo.setText(I18nUtils.getTranslatedResource(R.string.TR_MANTEN_PULSADO_PARA_EDITAR_ORIGEN_O_DESTINO));
			m_tvInfo.setVisibility(View.VISIBLE);
		} else if (mCurrentOrigenAddressSuggestion != null) {
			m_tvInfo.setText(I18nUtils.getTranslatedResource(R.string.TR_MANTEN_PULSADO_PARA_EDITAR_ORIGEN));
			m_tvInfo.setVisibility(View.VISIBLE);
		} else if (mCurrentDestinoAddressSuggestion != null) {
			m_tvInfo.setText(I18nUtils.getTranslatedResource(R.string.TR_MANTEN_PULSADO_PARA_EDITAR_DESTINO));
			m_tvInfo.setVisibility(View.VISIBLE);
		} else {
			m_tvInfo.setText("");
			m_tvInfo.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Stops GPS following for the chosen side, sets its coordinate and label, clears the other
	 * linked objects, then stores the place. Clearing must come before the assignment, or it would
	 * wipe the new reference. Callers must pass a non-null place.
	 */
	private void setLugarAsOrigenOrDestino(boolean bIsOrigen, MyPlace lugar) {
		if (bIsOrigen) {
			m_bUpdateOriginWithNewLocation = false;
			m_gpOrigen = new LatLng(lugar.getLocationLatitude(),lugar.getLocationLongitude());						
			m_tvOrigenLugar.setText(StringUtils.getStringNullSafe(lugar.getName()));
			clearPreviousOrigin();
			
			m_lugarOrigen = lugar;
		} else {
			m_bUpdateDestinationWithNewLocation = false;
			m_gpDestino = new LatLng(lugar.getLocationLatitude(),lugar.getLocationLongitude());						
			m_tvDestinoLugar.setText(StringUtils.getStringNullSafe(lugar.getName()));
			clearPreviousDestination();
			
			m_lugarDestino = lugar;
			//Hide hasta label
			hideDestinoLabels();
		}
	}

	/**
	 * Same steps as setLugarAsOrigenOrDestino, storing a stop as the side's linked object.
	 */
	private void setParadaAsOrigenOrDestino(boolean bIsOrigen, LineStop parada) {
		if (bIsOrigen) {
			m_bUpdateOriginWithNewLocation = false;
			m_gpOrigen = new LatLng(parada.getLocationLatitude(),parada.getLocationLongitude());						
			m_tvOrigenLugar.setText(StringUtils.getStringNullSafe(parada.getName()));
			clearPreviousOrigin();

			m_paradaOrigen = parada;
		} else {
			m_bUpdateDestinationWithNewLocation = false;
			m_gpDestino = new LatLng(parada.getLocationLatitude(),parada.getLocationLongitude());						
			m_tvDestinoLugar.setText(StringUtils.getStringNullSafe(parada.getName()));
			clearPreviousDestination();
			
			m_paradaDestino = parada;
			//Hide hasta label
			hideDestinoLabels();
		}
	}
	
	/**
	 * Same steps as setLugarAsOrigenOrDestino, storing a point of sale as the side's linked
	 * object.
	 */
	private void setPuntoDeVentaAsOrigenOrDestino(boolean bIsOrigen, PointOfSale pdv) {
		if (bIsOrigen) {
			m_bUpdateOriginWithNewLocation = false;
			m_gpOrigen = new LatLng(pdv.getLocationLatitude(),pdv.getLocationLongitude());						
			m_tvOrigenLugar.setText(StringUtils.getStringNullSafe(pdv.getName()));
			clearPreviousOrigin();

			m_pdvOrigen = pdv;
		} else {
			m_bUpdateDestinationWithNewLocation = false;
			m_gpDestino = new LatLng(pdv.getLocationLatitude(),pdv.getLocationLongitude());						
			m_tvDestinoLugar.setText(StringUtils.getStringNullSafe(pdv.getName()));
			clearPreviousDestination();
			
			m_pdvDestino = pdv;
			//Hide hasta label
			hideDestinoLabels();
		}
	}
	
	/**
	 * Same steps as setLugarAsOrigenOrDestino, storing a POI as the side's linked object.
	 */
	private void setPOIAsOrigenOrDestino(boolean bIsOrigen, POI poi) {
		if (bIsOrigen) {
			m_bUpdateOriginWithNewLocation = false;
			m_gpOrigen = new LatLng(poi.getLocationLatitude(),poi.getLocationLongitude());						
			m_tvOrigenLugar.setText(StringUtils.getStringNullSafe(poi.getName()));
			clearPreviousOrigin();

			m_poiOrigen = poi;
		} else {
			m_bUpdateDestinationWithNewLocation = false;
			m_gpDestino = new LatLng(poi.getLocationLatitude(),poi.getLocationLongitude());						
			m_tvDestinoLugar.setText(StringUtils.getStringNullSafe(poi.getName()));
			clearPreviousDestination();
			
			m_poiDestino = poi;
			//Hide hasta label
			hideDestinoLabels();
		}
	}
	
	
	//Hide
	private void hideDestinoLabels() {
		// Acts only while the top row is visible, so only the first call changes anything. Nothing
		// in this class shows the row again. The paddings are given in dp and converted to pixels.
		if (m_llHastaTopRow.getVisibility() == View.VISIBLE) {
			m_llHastaTopRow.setVisibility(View.GONE);
			m_tvDestinoLugar.setPadding(DimensionUtils.getPixelsFromDPI(10), DimensionUtils.getPixelsFromDPI(10), DimensionUtils.getPixelsFromDPI(4), DimensionUtils.getPixelsFromDPI(10));
			m_flHastaHoraContainer.setPadding(DimensionUtils.getPixelsFromDPI(6), DimensionUtils.getPixelsFromDPI(10), DimensionUtils.getPixelsFromDPI(6), DimensionUtils.getPixelsFromDPI(10));
			m_flHastaIconContainer.setPadding(DimensionUtils.getPixelsFromDPI(0), DimensionUtils.getPixelsFromDPI(10), DimensionUtils.getPixelsFromDPI(0), DimensionUtils.getPixelsFromDPI(10));
		}
	}

    
    /**
     * The animations must be set before show or hide in the same transaction. The custom action
     * bar title is hidden while the picker is open and restored when it closes.
     */
    protected void changeFragmentVisibility(Fragment fragment, boolean bShow) {
    	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.push_up_in, R.anim.push_down_out);
        if (bShow) {
	        ft.show(fragment);
	        m_vNormalActionBar.setVisibility(View.GONE);
        } else {
	        ft.hide(fragment);
	        m_vNormalActionBar.setVisibility(View.VISIBLE);
        }
    	ft.commit();
    }
    
    
	private void setDireccionAsOrigenOrDestino(MyCustomAddressSuggestion addressSuggestion, boolean bIsOrigen) {
		// A suggestion with an empty full address changes nothing.
		if (addressSuggestion != null && !StringUtils.isEmpty(addressSuggestion.getFullAddress())) {
			if (bIsOrigen) {
				m_tvOrigenLugar.setText(addressSuggestion.getFullAddress());
				clearPreviousOrigin();
				mCurrentOrigenAddressSuggestion = addressSuggestion;
			} else {
				m_tvDestinoLugar.setText(addressSuggestion.getFullAddress());
				clearPreviousDestination();
				mCurrentDestinoAddressSuggestion = addressSuggestion;
				//Hide hasta label
				hideDestinoLabels();
			}
			//Position
			if (StringUtils.getStringNullSafe(addressSuggestion.getFullAddress()).equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.TR_MI_UBICACION))) {
				if (bIsOrigen) {
					m_bUpdateOriginWithNewLocation = true;
					m_gpOrigen = AppTransporteUrbanoApplicationCache.getInstance().getDeviceLocation();
				} else {
					m_bUpdateDestinationWithNewLocation = true;
					m_gpDestino = AppTransporteUrbanoApplicationCache.getInstance().getDeviceLocation();
				}
			} else if (addressSuggestion.getLatitude() != null && addressSuggestion.getLongitude() != null) {
				if (bIsOrigen) {
					m_bUpdateOriginWithNewLocation = false;
					m_gpOrigen = new LatLng(addressSuggestion.getLatitude(), addressSuggestion.getLongitude());
				} else {
					m_bUpdateDestinationWithNewLocation = false;
					m_gpDestino = new LatLng(addressSuggestion.getLatitude(), addressSuggestion.getLongitude());
				}
			}
		}
	}
    
	
	/**
	 * Swap origen/destino data
	 */
	private void swapOrigenDestino() {
		// Exchanges the follow flags, the linked objects, the address suggestions, the labels, the
		// stored datetimes and the coordinates, each through a temporary copy of the origin value.
		boolean bAux = m_bUpdateOriginWithNewLocation;
		m_bUpdateOriginWithNewLocation = m_bUpdateDestinationWithNewLocation;
		m_bUpdateDestinationWithNewLocation = bAux;
		MyCustomAddressSuggestion myCustomAddressSuggestion = mCurrentOrigenAddressSuggestion;
		mCurrentOrigenAddressSuggestion = mCurrentDestinoAddressSuggestion;
		mCurrentDestinoAddressSuggestion = myCustomAddressSuggestion;
		LineStop paradaAux = m_paradaOrigen;
		m_paradaOrigen = m_paradaDestino;
		m_paradaDestino = paradaAux;
		MyPlace lugarAux = m_lugarOrigen;
		m_lugarOrigen = m_lugarDestino;
		m_lugarDestino = lugarAux;
		PointOfSale pdvAux = m_pdvOrigen;
		m_pdvOrigen = m_pdvDestino;
		m_pdvDestino = pdvAux;
		POI poiAux = m_poiOrigen;
		m_poiOrigen = m_poiDestino;
		m_poiDestino = poiAux;
		String sLugarTV = m_tvOrigenLugar.getText().toString();
		Long lOrigenDate = m_lOrigenDatetime;
		LatLng gpOrigen = m_gpOrigen;
		m_tvOrigenLugar.setText(m_tvDestinoLugar.getText());
		m_lOrigenDatetime = m_lDestinoDatetime;
		m_gpOrigen = m_gpDestino;
		m_tvDestinoLugar.setText(sLugarTV);
		m_lDestinoDatetime = lOrigenDate;
		m_gpDestino = gpOrigen;
		//Labels
		if (m_tvOrigenLugar.getText().toString().equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.TR_INTRODUCIR_DESTINO))) {
			m_tvOrigenLugar.setText(I18nUtils.getTranslatedResource(R.string.TR_INTRODUCIR_ORIGEN));
		}
		if (m_tvDestinoLugar.getText().toString().equalsIgnoreCase(I18nUtils.getTranslatedResource(R.string.TR_INTRODUCIR_ORIGEN))) {
			m_tvDestinoLugar.setText(I18nUtils.getTranslatedResource(R.string.TR_INTRODUCIR_DESTINO));
		}
		// The destination now shows a value, so its header row is collapsed.
		hideDestinoLabels();
		
		// The address suggestions moved sides, so the long-press hint is recomputed.
		updateInfoBox();
	}
    
	
	/**
	 * Resets only the linked objects. The coordinate and follow flag are left for the caller to
	 * set.
	 */
	private void clearPreviousOrigin() {
		m_paradaOrigen = null;
		m_lugarOrigen = null;
		m_pdvOrigen = null;
		m_poiOrigen = null;
		mCurrentOrigenAddressSuggestion = null;
	}
	
	
	/**
	 * Counterpart of clearPreviousOrigin for the destination side.
	 */
	private void clearPreviousDestination() {
		m_paradaDestino = null;
		m_lugarDestino = null;
		m_pdvDestino = null;
		m_poiDestino = null;
		mCurrentDestinoAddressSuggestion = null;
	}
    
    /************
     * Dialogs
    *************/
    @Override
    public void onRutaOpcionSelected(int lRutaOption, String sTextToShow) {
        //Label
    	tvMasOpciones.setText(StringUtils.getStringNullSafe(sTextToShow));
    	//Save extra option
    	m_lRutaExtraOption = lRutaOption;
    }
    
    /**
     * Applies the date and time chosen in the picker
     */
    public void onDateTimeSelected(Calendar cCalendar, boolean bIsDeparture) {
        // The picker is hidden first, so it closes even if parsing fails below.
        changeFragmentVisibility(m_frgDateTimePicker, false);
        StringBuilder sb = new StringBuilder();
        // Builds text that m_sdf can parse back. Calendar.MONTH counts from zero, hence the +1,
        // and month, hour and minute get a leading zero. Example: day 5, month index 2, hour 9,
        // minute 7 give "5/03/<year> 09:07".
        sb.append(cCalendar.get(Calendar.DAY_OF_MONTH));
        sb.append("/");
        if ((cCalendar.get(Calendar.MONTH)+1) < 10) sb.append("0");
        sb.append(cCalendar.get(Calendar.MONTH)+1);
        sb.append("/");
        sb.append(cCalendar.get(Calendar.YEAR));
        sb.append(" ");
        if (cCalendar.get(Calendar.HOUR_OF_DAY) < 10) sb.append("0");
        sb.append(cCalendar.get(Calendar.HOUR_OF_DAY));
        sb.append(":");
        if (cCalendar.get(Calendar.MINUTE) < 10) sb.append("0");
        sb.append(cCalendar.get(Calendar.MINUTE));
        try {
        	if (bIsDeparture) {
        		// Choosing a departure ends "now" mode, so checkParameters keeps this date instead
        		// of replacing it.
        		m_isDepartureNow = false;
        		m_DateDeparture = m_sdf.parse(sb.toString());
                m_tvOrigenHora.setText(sb.toString());
        	} else {
        		// The arrival time leaves m_isDepartureNow as it is. checkParameters rejects it if
        		// it falls before the departure.
        		m_DateArrival = m_sdf.parse(sb.toString());
                m_tvDestinoHora.setText(sb.toString());
        	}
        } catch (Exception e) {
			e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
    	// Back closes an open date picker before leaving the screen.
    	if (m_frgDateTimePicker.isVisible()) {
    		changeFragmentVisibility(m_frgDateTimePicker, false);
    	} else {
    		super.onBackPressed();
    	}
    }
    
    /**
     * Called with true from the calculate menu item and with false after automatic selections. If
     * a download is already running, only m_urlRequest is rebuilt and nothing new starts.
     */
    private void performRutaRequest(boolean bShowErrors) {
    	if (checkParameters()) {
    		m_urlRequest = composeURLForRequest();
			System.out.println("Ruta request: " + m_urlRequest);
			if (!m_bRequestInProgress) {
				if (NetworkUtils.isNetworkAvailable(RutasPeticionActivity.this)) {
	    			//Progress bar
					m_progress = ProgressDialog.show(RutasPeticionActivity.this, "", I18nUtils.getTranslatedResource(R.string.TR_OBTENIENDO_INFORMACION_DE_RUTA), true,true);
		    		new RouteInfoRetriever().execute(m_urlRequest);
		    	} else {
		    		// Posted so the dialog opens after the current callback has finished.
		    		m_Handler.post(new Runnable() {
						@Override
						public void run() {
							InfoAlertManager.showInfoDialog(RutasPeticionActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_RED_NO_DISPONIBLE), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
						}
		    		});
		    	}
			}
    	} else {
    		// The toast appears when the user asked explicitly, or when both sides came from the
    		// selector. A missing coordinate during an automatic attempt stays silent.
    		if (bShowErrors || (m_originWasSearched && m_destinationWasSearched)) {
	    		Toast.makeText(RutasPeticionActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NO_HA_SIDO_POSIBLE_CALCULAR_LA_RUTA), Toast.LENGTH_SHORT).show();
    		}
    	}
    }
    
    /**
     * Compose url for request
     * @return url
     */
    private String composeURLForRequest() {
    	// Fills a placeholder template. checkParameters guarantees that the origin, destination
    	// and departure are set before this runs. Coordinates are written with String.valueOf, for
    	// example 39.47 becomes "39.47".
    	String sURL = "{BASE_URL}/directions?origin={ORIGIN_LAT},{ORIGIN_LON}&destination={DESTINATION_LAT},{DESTINATION_LON}&mode={ROUTE_MODE}&departure_time={DEPARTURE_TIME}";
    	sURL = sURL.replace("{BASE_URL}", AppTransporteUrbanoApplication.getInstance().getWebservicesBaseURL());
    	if (m_gpOrigen != null) {
    		sURL = sURL.replace("{ORIGIN_LAT}", String.valueOf(m_gpOrigen.latitude)).replace("{ORIGIN_LON}", String.valueOf(m_gpOrigen.longitude));
    	}
    	if (m_gpDestino != null) {
    		sURL = sURL.replace("{DESTINATION_LAT}", String.valueOf(m_gpDestino.latitude)).replace("{DESTINATION_LON}", String.valueOf(m_gpDestino.longitude));
    	}
    	if (m_DateDeparture != null) {
    		// Times are sent in whole seconds. For example, 90500 ms becomes 90.
    		sURL = sURL.replace("{DEPARTURE_TIME}", String.valueOf(m_DateDeparture.getTime()/1000));
    	}
    	if (m_DateArrival != null) {
    		// The arrival parameter is appended only when an arrival time was chosen.
    		sURL = sURL.concat("&arrival_time={ARRIVAL_TIME}");
    		sURL = sURL.replace("{ARRIVAL_TIME}", String.valueOf(m_DateArrival.getTime()/1000));
    	}
    	if (m_bIsBus) {
    		sURL = sURL.replace("{ROUTE_MODE}", "transit");
    	} else {
    		sURL = sURL.replace("{ROUTE_MODE}", "walking");
    	}
    	sURL = sURL.concat("&alternatives=true");
    	sURL = sURL.concat("&guideInfo=true");
    	return sURL;
    }
    
    /**
     * Returns true if all parameters needed to perform the request are fulfilled, or false otherwise
     * @return boolean
     */
    private boolean checkParameters() {
    	if (m_isDepartureNow) {
    		m_DateDeparture = new Date();
    	}
    	if (m_gpOrigen == null || m_gpDestino == null || m_DateDeparture == null) {
    		return false;
    	}
    	// Example: departure 10:00 and arrival 09:30 show the ordering dialog and block the
    	// request. Equal times pass.
    	if (m_DateArrival != null && m_DateArrival.getTime() < m_DateDeparture.getTime()) {
			InfoAlertManager.showInfoDialog(RutasPeticionActivity.this, I18nUtils.getTranslatedResource(R.string.TR_LA_HORA_DE_LLEGADA_DEBE_SER_POSTERIOR_A_LA_DE_SALIDA), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
			return false;
    	}
    	return true;
    }
    
    private void dismissProgressDialog() {
    	if (m_progress != null) {
    		m_progress.dismiss();
    	}
    }
	
	/**
	 * Route Info retriever asynctask
	 */
	private class RouteInfoRetriever extends AsyncTask<String, Void, Boolean> {

		private String m_sRequestedUrl;

		@Override
		protected void onPreExecute() {
			m_bRequestInProgress = true;
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			// An empty or missing URL counts as failure without opening a connection.
			if (params != null && !StringUtils.isEmpty(params[0])) {
				m_sRequestedUrl = params[0];
				return launchRouteRequest(params[0]);
			}
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean bResult) {
			
			if (Boolean.TRUE.equals(bResult)) {
				// The success path updates and saves the routes, fills the list, and only then
				// closes the progress dialog.
				m_Handler.post(new Runnable() {
					@Override
					public void run() {
						if (!m_sRequestedUrl.equals(m_urlRequest)) {
							dismissProgressDialog();
							performRutaRequest(false);
							return;
						}
						//Update routes
						updateRoutes();
						//Populate resumen rutas list
						refreshResumenRutasList();
						dismissProgressDialog();
					}
				});
			} else {
				// On failure the progress dialog is closed before the error dialog is posted.
				dismissProgressDialog();
				m_Handler.post(new Runnable() {
					@Override
					public void run() {
						InfoAlertManager.showInfoDialog(RutasPeticionActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_RECUPERANDO_INFORMACION_RUTA), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
					}
				});
			}
			// Cleared last, so a new request can start only after this result has been handled.
			m_bRequestInProgress = false;
		}
		
	}
	
	/**
	 * Launch route request
	 * @param sURL
	 * @return true or false
	 */
	private Boolean launchRouteRequest(String sURL) {

		try {
			if (!StringUtils.isEmpty(sURL)) {
				StringBuilder sbURL = new StringBuilder(StringUtils.getStringNullSafe(sURL));
				URL url = new URL(StringUtils.getStringNullSafe(sbURL.toString()));
				URLConnection urlConnection = url.openConnection();
				BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
		        String line;
		        StringBuilder sb = new StringBuilder();
		        try {
			        while ((line = in.readLine()) != null) {
			        	sb.append(line);
			        }
		        } finally {
		        	in.close();
		        }
		        if (sb.length() > 0) {
		        	m_kmlParser = AppTransporteUrbanoApplication.getInstance().getKMLParser();
		        	m_kmlParser = new KMLParser(this,sb.toString());
		        	m_kmlParser.setRouteMode(true);
		        	m_kmlParser.processKML();
		            //Download images in the background
		        	runOnUiThread(m_downloadImagesRunnable);
		        	AppTransporteUrbanoApplication.getInstance().setKMLParser(m_kmlParser);
		        	return m_kmlParser.getSuccess();
		        }
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	
		return false;
	}

	/**
	 * Runs on the UI thread. It creates a Handler there and posts the actual loop, so the
	 * downloads are queued after the current UI work.
	 */
	Runnable m_downloadImagesRunnable = new Runnable() {
		@Override
		public void run() {
			Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						for (Route route : m_kmlParser.getRoutes()) {
							// getDocumentStyles is looked up by route and cast to a map from style
							// id to Style. A route with no map throws, and the catch below only
							// prints it.
							for (String key : (Set<String>) ((HashMap) m_kmlParser.getDocumentStyles().get(route)).keySet()) {
								Style style = (Style) ((HashMap) m_kmlParser.getDocumentStyles().get(route)).get(key);
								if (style != null && style.getIconStyle() != null && style.getIconStyle().getIcon() != null
										&& !StringUtils.isEmpty(style.getIconStyle().getIcon().getHref())) {
									//Download only images that are not already in cache (the disc cache hands a File whether or not it exists)
									if (!AppTransporteUrbanoApplication.getInstance().getImageLoader().getDiscCache().get(style.getIconStyle().getIcon().getHref()).exists()) 
										AppTransporteUrbanoApplication.getInstance().getImageLoader().loadImage(style.getIconStyle().getIcon().getHref(), new ImageLoadingListener() {
										@Override
										public void onLoadingStarted(String imageUri, View view) {
										}
										@Override
										public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
										}
										@Override
										public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
											if (loadedImage != null) {
						                        LogUtils.d("Successfully loaded image " + imageUri);
											}
										}
										@Override
										public void onLoadingCancelled(String imageUri, View view) {
										}
									});
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	};
	
	/**
	 * Update routes added to the kmlparser
	 */
	private void updateRoutes() {
		for (Route route : m_kmlParser.getRoutes()) {
			route.linkIfExists();
			route.setUrlRequest(m_urlRequest);
			if (m_gpOrigen != null) {
				route.setLocationOrigin(new LatLng(m_gpOrigen.latitude, m_gpOrigen.longitude));
				if (m_tvOrigenLugar.getText() != null) {
					route.setOriginName(StringUtils.getStringNullSafe(m_tvOrigenLugar.getText().toString()));
				}
			}
			if (m_gpDestino != null) {
				route.setLocationDestination(new LatLng(m_gpDestino.latitude, m_gpDestino.longitude));
				if (m_tvDestinoLugar.getText() != null) {
					route.setDestinationName(StringUtils.getStringNullSafe(m_tvDestinoLugar.getText().toString()));
				}
			}
			//Relation objects
			if (m_paradaOrigen != null) {
				route.setLineStopOriginId(m_paradaOrigen.getOid());
			} else if (m_lugarOrigen != null) {
				route.setMyPlaceOriginId(m_lugarOrigen.getOid());
			} else if (m_pdvOrigen != null) {
				route.setPointOfSaleOriginId(m_pdvOrigen.getOid());
			} else if (m_poiOrigen != null) {
				route.setPOIOriginId(m_poiOrigen.getOid());
			}
			if (m_paradaDestino != null) {
				route.setLineStopDestinationId(m_paradaDestino.getOid());
			} else if (m_lugarDestino != null) {
				route.setMyPlaceDestinationId(m_lugarDestino.getOid());
			} else if (m_pdvDestino != null) {
				route.setPointOfSaleDestinationId(m_pdvDestino.getOid());
			} else if (m_poiDestino != null) {
				route.setPOIDestinationId(m_poiDestino.getOid());
			}
			
			// The loop stops at the first failed save, so later routes remain unsaved.
			// refreshResumenRutasList still lists all parsed routes.
			if (!route.save().isSuccess()) {
				break;
			}
		}
		
	}
	
	/**
	 * Refresh resumen rutas list 
	 */
	private void refreshResumenRutasList() {
		RutasResumenListAdapter adapter = (RutasResumenListAdapter)m_lvResumenRutas.getAdapter();
		if (adapter == null) {
			adapter = new RutasResumenListAdapter(this);
			m_lvResumenRutas.setAdapter(adapter);
		}
		adapter.populateAdapter(m_kmlParser.getRoutes());
		adapter.notifyDataSetChanged();
		if (adapter.getCount() > 0) {
			m_lvResumenRutas.setVisibility(View.VISIBLE);
			m_rlListadosContainer.setVisibility(View.GONE);
			GenericUtils.setListViewHeightBasedOnChildren(m_lvResumenRutas);
		} else {
			m_lvResumenRutas.setVisibility(View.GONE);
			m_rlListadosContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAddressEdited(MyCustomAddressSuggestion mAddressSuggestion, boolean bIsOrigen) {
		LogUtils.d("Address edited!");
		if (mAddressSuggestion != null) {
			setDireccionAsOrigenOrDestino(mAddressSuggestion, bIsOrigen);
		}
	}

	@Override
	public void onAddressEditedCancelled() {
		LogUtils.d("Address cancelled!");
	}

	/**
	 * Reuses the suggestion screen's menu. Its send item is relabelled as calculate and given a
	 * refresh icon.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_sugerir_activity, menu);
		MenuItem miSend = menu.findItem(R.id.sugerir_action_send);
		miSend.setTitle(I18nUtils.getTranslatedResource(R.string.TR_CALCULAR));
		miSend.setIcon(R.drawable.ic_action_action_refresh_white);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			// Calls the superclass directly, so an open date picker does not close first as it
			// does in this class's onBackPressed.
			super.onBackPressed();
			return true;
		}
		if (itemId == R.id.sugerir_action_send) {
			// An explicit calculation shows errors when the parameters are incomplete.
			performRutaRequest(true);
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Every fix updates the shared cached location. It also overwrites the coordinate of each side
	 * that follows GPS, but does not change labels or start a request.
	 */
	@Override
	public void onNewLocationObtained(Location location) {
		if (location != null) {
			LatLng currentLoc = new LatLng(location.getLatitude(), location.getLongitude());
			AppTransporteUrbanoApplicationCache.getInstance().setDeviceLocation(currentLoc);
			if (m_bUpdateOriginWithNewLocation) {
				m_gpOrigen = currentLoc;
			}
			if (m_bUpdateDestinationWithNewLocation) {
				m_gpDestino = currentLoc;
			}
		}
	}

	/**
	 * Both events are ignored, and each side keeps its last coordinate.
	 */
	@Override
	public void onGpsProvidersDisabled() {
	}

	@Override
	public void onLocationNotFound() {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		//Location permission request
		if (requestCode == StaticResources.REQUEST_PERMISSION_LOCATION) {
			// Only the first grant result is checked. On a grant, updates start with the same
			// arguments as in onResume. A denial shows a dialog, and the GPS-following sides keep
			// their cached value.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				AppTransporteUrbanoApplication.getCurrent().getGpsLocationUpdater().startUpdatesForLocation(1000, 100);
			} else {
				InfoAlertManager.showInfoDialog(RutasPeticionActivity.this, I18nUtils.getTranslatedResource(R.string.TR_LOCATION_PERMISSION_NEEDED), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
			}
		}	
	}


}

/*
 * Shows the transit map screen in one of six modes (stops, lines, POI selection, saved places,
 * picking a place, and a single route). onCreate reads the mode, the selected entities and
 * m_iPickFrom from the intent extras, then builds the action bar, fragments and info panels to
 * match. refreshData picks the position to load around and starts AsyncTasks (ParadasFinder,
 * PuntosDeVentaFinder, MyPlacesFinder, LoadKMLTask, MapInfoRetriever then POIsFinder) that fill
 * the m_filtered* lists off the UI thread. Their onPostExecute posts refreshMapa, which clears the
 * map, redraws markers, KML polylines and route endpoints, and then moves the camera. A tapped
 * marker is resolved through its title, which names the entity type, and its snippet, which holds
 * the entity id; the result fills one of four info panels animated by two shared Animation objects
 * whose listener is swapped before every start. In pick-a-place mode, tapping the panel returns
 * the chosen stop, place or point of sale as the activity result.
 */
package com.zenmeren.apptransporteurbano.plano;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplicationSecureCache;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoMapaBaseActivity;
import com.zenmeren.apptransporteurbano.custom.CustomProgressDialog;
import com.zenmeren.apptransporteurbano.custom.GuidedRoute;
import com.zenmeren.apptransporteurbano.custom.GuidedRouteStep;
import com.zenmeren.apptransporteurbano.favoritos.FavoritosManager;
import com.zenmeren.apptransporteurbano.model.AppTransporteUrbanoDatabase;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineStopTable;
import com.zenmeren.apptransporteurbano.model.LineTable;
import com.zenmeren.apptransporteurbano.model.MyPlace;
import com.zenmeren.apptransporteurbano.model.MyPlaceTable;
import com.zenmeren.apptransporteurbano.model.POI;
import com.zenmeren.apptransporteurbano.model.POICategory;
import com.zenmeren.apptransporteurbano.model.POICategoryTable;
import com.zenmeren.apptransporteurbano.model.POIImagen;
import com.zenmeren.apptransporteurbano.model.POIImagenTable;
import com.zenmeren.apptransporteurbano.model.POITable;
import com.zenmeren.apptransporteurbano.model.PointOfSale;
import com.zenmeren.apptransporteurbano.model.PointOfSaleTable;
import com.zenmeren.apptransporteurbano.model.Route;
import com.zenmeren.apptransporteurbano.model.RouteTable;
import com.zenmeren.apptransporteurbano.plano.kml.KMLLine;
import com.zenmeren.apptransporteurbano.plano.kml.KMLPoint;
import com.zenmeren.apptransporteurbano.settings.AppSettings;
import com.zenmeren.apptransporteurbano.utils.DownloadFile;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.apptransporteurbano.utils.GeoLocationUtils;
import com.zenmeren.apptransporteurbano.utils.ImagePickerUtils;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.apptransporteurbano.utils.distancia.DistanciaUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.IGpsLocationUpdaterListener;
import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.criteria.Criteria;
import com.ekito.simpleKML.Serializer;
import com.ekito.simpleKML.model.Kml;
import com.ekito.simpleKML.model.LineStyle;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Besides the map click, marker click and info-window click callbacks declared here, configureMap
 * also hands this activity to the map as long-click, marker-drag and info-window-adapter listener.
 * Those roles, and shared state used throughout (m_gmMapa, m_frgMap, m_iMapMode, m_bFavoritosMode,
 * m_gpCurrentPosition, m_gpAlternativeOriginPosition, m_progress), come through
 * AppTransporteUrbanoMapaBaseActivity, since none of them is declared in this class.
 */
public class PlanoActivity extends AppTransporteUrbanoMapaBaseActivity implements IGpsLocationUpdaterListener,
		GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener
{
	
	/*************************************
	 * CONSTANTES
	 *************************************/
	private static final float DEFAULT_GOOGLE_PLACES_DISTANCE = 5000; //Metros
	// Ancho de las imágenes de los POIs
	private static final String DEFAULT_WIDTH_ICON = String.valueOf(DimensionUtils.getPixelsFromDPI(100));
	
	// Modos del mapa
	private static final int EXTRA_MAP_MODE_PARADAS = 2001;
	/**
	 * The mode constants are only ever compared with m_iMapMode. When no mode has been set and the
	 * value is still -1, onCreate falls back to EXTRA_MAP_MODE_PARADAS. Almost every method
	 * branches on these values, so a new mode needs a case in onCreate, configureMap, refreshData,
	 * retrieveMarkersForMap, getMyPositionIcon and the centring block of refreshMapa.
	 */
	private static final int EXTRA_MAP_MODE_LINEAS = 2002;
	private static final int EXTRA_MAP_MODE_SELECT_POI = 2003;
	private static final int EXTRA_MAP_MODE_MYPLACE = 2004;
	private static final int EXTRA_MAP_MODE_PICK_A_PLACE = 2005;
	private static final int EXTRA_MAP_MODE_RUTA = 2006;
	
	/*************************************
	 * MIEMBROS
	 *************************************/
	// UI
	private RelativeLayout m_rlInfoContainer;
	/**
	 * The line, POI and route panels sit beside m_rlInfoContainer. All four share m_animPushUp and
	 * m_animPushDown, so every show or hide first installs the listener written for the panel it
	 * animates. The line panel's click reads m_currentSelectedLine and the POI panel's click reads
	 * m_currentSelectedPOI, not their view tags.
	 */
	private RelativeLayout m_rlInfoLineaContainer;
	private RelativeLayout m_rlInfoPOIContainer;
	private RelativeLayout m_rlInfoRutaContainer;
	
	// Fragments
	private BuscarPlanoFragment m_frgBuscar;
	/**
	 * Looked up by id in onCreate. The first transaction hides all of them except the category
	 * selector, which stays visible only in EXTRA_MAP_MODE_SELECT_POI.
	 */
	private PlanoLineasFragment m_frgLineas;
	private PlanoSelectPOICategoryFragment m_frgSelectPOICategory;
	private PlanoPOIListFragment m_frgPOIList;
	
	// Colecciones
	private ArrayList<LineStop> m_filteredParadas = new ArrayList<LineStop>();
	/**
	 * The retrieve* methods fill these lists on AsyncTask worker threads, and
	 * retrieveMarkersForMap reads them on the UI thread during refreshMapa. Each retrieve method
	 * fills a new list and swaps it in, and on a query failure swaps in a new empty list, so other
	 * code must not keep a reference to the old list object.
	 */
	private ArrayList<PointOfSale> m_filteredPointsOfSale = new ArrayList<PointOfSale>();
	private ArrayList<POI> m_filteredPOIs = new ArrayList<POI>();
	private ArrayList<MyPlace> m_filteredMyPlaces = new ArrayList<MyPlace>();
	
	//Entidades
	private Line m_currentSelectedLine = null;
	/**
	 * Selected stop, favourite place, POI and route. The stop can come from the extras, from the
	 * search fragment through makeSelectionOverParada, or from onActivityResult. The route comes
	 * only from the extras. The line is also replaced by loadSelectedLine and by taps on line
	 * markers.
	 */
	private LineStop m_currentSelectedParada;
	private MyPlace m_currentMyPlaceFavorito;
	private POI m_currentSelectedPOI;
	private Route m_ruta;
	
	// Extras
	private KMLParser m_kmlParser;
	
	// Mapa
	private HashMap<String, Marker> mMarkerList = new HashMap<String, Marker>();
	
	// Otros
	private Handler m_Handler = new Handler();
	/**
	 * The MyPlace built by onCustomLocationSet in pick-a-place mode. onCustomLocationUpdated moves
	 * it and renames it as the user drags the marker. getMyPlaceFromMarker returns it in place of
	 * a database lookup, and selectMyPlaceAsIntentResult saves it if it is not stored yet.
	 */
	private MyPlace m_placeBeingSelected;
	/**
	 * True only while the search action view is expanded. The POI list receives the typed query
	 * only while this is true; otherwise it gets an empty query.
	 */
	private boolean m_bSearchMode = false;
	
	// Views
	private MenuItem m_itemBuscar;
	/**
	 * Created in onCreateOptionsMenu, so the search item, the SearchView and m_itemBuscar are null
	 * before the menu exists. getSearchView exposes the SearchView to the fragments.
	 */
	private SearchView m_svBuscador;
	/**
	 * In POI mode this view holds the list and map tabs. In the default branch it holds the plain
	 * title.
	 */
	private View m_vNormalActionBar;
	private View m_vFavoritosActionBar;
	// Action bar tab fake
	private TextView m_tvParadas, m_tvLineas, m_actionBarPickingTitle;
	// Non-map mode tabs
	private TextView m_tvListadoPOI, m_tvMapaPOI;
	// Rutas header fields
	private ImageView m_ivOriginFavicon, m_ivDestinationFavicon;
	
	// Otros
	private SimpleDateFormat m_sdf = new SimpleDateFormat("HH:mm");
	
	// Animaciones de los bocadillos de informacion
	protected Animation m_animPushDown;
	/**
	 * Each listener finishes one panel transition. The PushDown listeners hide their panel and
	 * clear its animation. The PushUp listeners show their panel and raise it above its siblings.
	 * The DownThenUp listeners hide the panel and at once run m_animPushUp on it again, so new
	 * content slides back in. The RutaThenUpLinea and LineaThenUpRuta pair hide one of the route
	 * and line panels and bring up the other.
	 */
	protected Animation.AnimationListener m_animPushDownListener;
	protected Animation.AnimationListener m_animPushDownLineaListener;
	protected Animation.AnimationListener m_animPushDownThenUpListener;
	protected Animation.AnimationListener m_animPushDownThenUpLineaListener;
	protected Animation.AnimationListener m_animPushDownThenUpRutaListener;
	protected Animation.AnimationListener m_animPushDownThenUpPOIListener;
	protected Animation.AnimationListener m_animPushDownPOIListener;
	protected Animation.AnimationListener m_animPushDownRutaListener;
	protected Animation.AnimationListener m_animPushDownRutaThenUpLineaListener;
	protected Animation.AnimationListener m_animPushDownLineaThenUpRutaListener;
	protected Animation m_animPushUp;
	protected Animation.AnimationListener m_animPushUpListener;
	protected Animation.AnimationListener m_animPushUpLineaListener;
	protected Animation.AnimationListener m_animPushUpPOIListener;
	protected Animation.AnimationListener m_animPushUpRutaListener;
	
	// Mapa
	private LatLngBounds m_curScreen;
	
	// Indica si se esta recargando el mapa, para evitar recargas simultaneas
	private boolean m_isRefreshingInProgress = false;
	/**
	 * ParadasFinder redraws without recentring while this is true, so a stop search started by
	 * panning does not pull the camera back. Only the camera-change callback sets it.
	 */
	private boolean m_isTriggeredByCameraMove = false;
	// Para controlar si es la primera vez que se consulta el mapa; la primera vez se consulta alrededor de la
	// posicion y despues sobre la region visible
	private boolean m_isFirstPickApproach = true;
	// Diálogo de sin puntos de venta ya pendiente
	private boolean m_bNoPDVDialogPosted = false;
	
	/*************************************
	 * BROADCASTRECEIVERS
	 ************************************/
	private BroadcastReceiver mDatabaseUpdatedReceiver = new BroadcastReceiver() {
		// Registered in onResume and unregistered in onPause with a filter for this same action,
		// so it only fires while the activity is in the foreground.
		@Override
		public void onReceive(Context pContext,
				Intent pIntent) {
			// A null intent is ignored. Any other action is also ignored by the check below, which
			// repeats the filter.
			if (pIntent == null) {
				return;
			}
			
			String action = pIntent.getAction();
			
			if (action.equals("ACTION_INTENT_DATABASE_UPDATED")) {
				// refreshData is posted to the handler created with the activity on the main
				// thread. It therefore runs after onReceive returns, on the UI thread that its
				// dialogs and AsyncTask launches need.
				m_Handler.post(new Runnable() {
					
					@Override
					public void run() {
						refreshData();
					}
				});
			}
		}
	};
	
	/*************************************
	 * INICIALIZACION
	 *************************************/
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The order of steps below matters. The extras set the selected entities and m_iPickFrom
		// before the action bar is chosen. The fragments must be found before the first
		// transaction hides them. The panels and animations must exist before updateInfoLinea or
		// refreshData may animate them. The map only arrives later through getMapAsync, so the
		// first refreshMapa reached from refreshData can find m_gmMapa still null and return
		// without drawing.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mapa);
		
		// Cargamos la info de los intent
		Bundle extras = getIntent().getExtras();
		
		// Si se ha invocado para buscar una parada concreta la especificamos
		if (extras != null)
		{
			// The stop is looked up by primary key. An id with no matching row leaves
			// m_currentSelectedParada null, and then the search-for-stop flag below stays false.
			if (extras.containsKey("EXTRA_KEY_PARADA_ID"))
			{
				Long idParada = extras
					.getLong("EXTRA_KEY_PARADA_ID");
				if (idParada != null)
				{
					m_currentSelectedParada = (LineStop) LineStopTable
						.getCurrent().findOneByPk(idParada);
				}
				// In favourites mode the favourites branch of refreshMapa selects the stop, so the
				// search-for-stop flag is only raised outside it. That flag later drives marker
				// selection, centring and the loaded position in refreshData.
				if (!m_bFavoritosMode && m_currentSelectedParada != null)
				{
					m_bIsLookingForParada = true;
				}
			}
			
			// The route read here feeds the route header, the guided-route downloads, the
			// polylines drawn in refreshMapa and updateInfoRuta. A missing row leaves m_ruta null,
			// and those steps are then skipped.
			if (extras.containsKey("EXTRA_KEY_RUTA_ID"))
			{
				Long idRuta = extras
					.getLong("EXTRA_KEY_RUTA_ID");
				if (idRuta != null)
				{
					m_ruta = (Route) RouteTable
						.getCurrent().findOneByPk(idRuta);
				}
			}
			if (extras.containsKey("EXTRA_KEY_LINEA_ID"))
			{
				Long idLinea = extras
					.getLong("EXTRA_KEY_LINEA_ID");
				if (idLinea != null)
				{
					// A preselected line keeps the lines list closed further down and opens its
					// info panel straight away.
					m_currentSelectedLine = (Line) LineTable
						.getCurrent().findOneByPk(idLinea);
				}
			}
			
			if (extras.containsKey("EXTRA_KEY_MAP_PICK_FROM"))
			{
				// Seleccionamos el origen
				m_iPickFrom = extras
					.getInt("EXTRA_KEY_MAP_PICK_FROM");
				// Adaptamos el zoom a una distancia de 3000 m
				if (getResources().getDisplayMetrics() != null)
				{
					// miMapZoom is derived from the screen width in pixels and 3000, so that about
					// 3000 m fit across the screen when picking. The guard only skips this when no
					// display metrics are available.
					miMapZoom = GeoLocationUtils
						.calculateZoomLevel(
							getResources().getDisplayMetrics().widthPixels,
							3000);
				}
			}
			
			// In favourites mode only saved places are read from the extras. The POI key is
			// accepted but nothing is loaded for it.
			if (m_bFavoritosMode)
			{
				if (extras.containsKey("EXTRA_KEY_MYPLACE_ID"))
				{
					Long idMyPlace = extras
						.getLong("EXTRA_KEY_MYPLACE_ID");
					if (idMyPlace != null)
					{
						m_currentMyPlaceFavorito = (MyPlace) MyPlaceTable.getCurrent().findOneByPk(idMyPlace);
					}
				} else if (extras.containsKey("EXTRA_KEY_POI_ID"))
				{
					// No hay POIs favoritos
				}
			}
		}
		
		// Modo por defecto
		if (this.m_iMapMode == -1)
		{
			// No mode in the extras means stops mode. Every later branch, and the map padding in
			// configureMap, assumes one of the constants is set.
			this.m_iMapMode = EXTRA_MAP_MODE_PARADAS;
		}
		
		// Action bar
		// Cambiamos los controles el actionbar
		if (getAppTransporteUrbanoActionBar() != null)
		{
			// Muestra el icono para volver atrás
			getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true); // Activa clicar el icono de la app
			getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true); // Muestra el botón de la izquierda
			getAppTransporteUrbanoActionBar().setDisplayShowCustomEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(false);
			
			// Añadimos el titulo
			LayoutInflater inflater = (LayoutInflater) ((Context) this)
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Only one custom action bar view is installed, and the first matching case wins:
			// favourites, then pick-a-place, then next-bus, then POI selection, then route, then
			// the default title. For example, a favourites intent in lines mode shows the
			// favourite-lines title even if next-bus is also set.
			if (m_bFavoritosMode)
			{
				m_vFavoritosActionBar = inflater
					.inflate(R.layout.actionbar_title, null);
				TextView tvTitulo = (TextView) m_vFavoritosActionBar
					.findViewById(R.id.actionbar_title_center);
				tvTitulo.setTypeface(FontManager.getInstance().getRobotoTypeface());
				
				// In favourites mode the title is set only for stops, lines and places; any other
				// mode keeps the text from the layout.
				if (m_iMapMode == EXTRA_MAP_MODE_PARADAS)
				{
					tvTitulo
						.setText(I18nUtils
							.getTranslatedResource(R.string.TR_PARADAS_FAVORITAS));
				} else if (m_iMapMode == EXTRA_MAP_MODE_LINEAS)
				{
					tvTitulo
						.setText(I18nUtils
							.getTranslatedResource(R.string.TR_LINEAS_FAVORITAS));
				} else if (m_iMapMode == EXTRA_MAP_MODE_MYPLACE)
				{
					tvTitulo
						.setText(I18nUtils
							.getTranslatedResource(R.string.TR_LUGARES_FAVORITOS));
				}
				
				getAppTransporteUrbanoActionBar().setCustomView(
					m_vFavoritosActionBar);
			} else if (m_iMapMode == EXTRA_MAP_MODE_PICK_A_PLACE)
			{
				View v = inflater.inflate(R.layout.actionbar_title, null);
				// m_actionBarPickingTitle is assigned only in this branch. onCustomLocationSet and
				// onCustomLocationUpdated write to it and can only reach it in pick-a-place mode.
				m_actionBarPickingTitle = (TextView) v
					.findViewById(R.id.actionbar_title_center);
				m_actionBarPickingTitle.setTypeface(FontManager.getInstance().getRobotoTypeface());
				m_actionBarPickingTitle
					.setText(I18nUtils
						.getTranslatedResource(R.string.TR_SELECCIONAR_UBICACION_EN_MAPA));
				
				ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT,
					android.view.Gravity.CENTER);
				v.setLayoutParams(lp);
				
				getAppTransporteUrbanoActionBar().setCustomView(v, lp);
			} else if (m_bIsLookingForNextBus)
			{
				View v = inflater.inflate(R.layout.actionbar_title, null);
				TextView tvTitle = (TextView) v
					.findViewById(R.id.actionbar_title_center);
				tvTitle.setTypeface(FontManager.getInstance().getRobotoTypeface());
				tvTitle.setText(I18nUtils
					.getTranslatedResource(R.string.TR_PARADAS));
				
				ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT,
					android.view.Gravity.CENTER);
				v.setLayoutParams(lp);
				
				getAppTransporteUrbanoActionBar().setCustomView(v, lp);
			} else if (m_iMapMode == EXTRA_MAP_MODE_SELECT_POI)
			{
				m_vNormalActionBar = inflater.inflate(
					R.layout.actionbar_poi, null);
				m_tvListadoPOI = (TextView) m_vNormalActionBar
					.findViewById(R.id.actionbar_poi_listadoBtn);
				m_tvListadoPOI.setText(I18nUtils
					.getTranslatedResource(R.string.TR_LISTADO));
				m_tvListadoPOI.setTypeface(FontManager.getInstance().getRobotoTypeface());
				m_tvListadoPOI
					.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v)
						{
							// A tap on the list tab while the list is already shown is ignored, so
							// the list is not reloaded and the panels do not animate again.
							if (m_frgPOIList.isVisible()) return;
							
							changePOIListFragmentVisibility(true);
						}
					});
				
				m_tvMapaPOI = (TextView) m_vNormalActionBar
					.findViewById(R.id.actionbar_poi_mapaBtn);
				m_tvMapaPOI.setText(I18nUtils
					.getTranslatedResource(R.string.TR_MAPA));
				m_tvMapaPOI.setTypeface(FontManager.getInstance().getRobotoTypeface());
				m_tvMapaPOI
					.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v)
						{
							// The map tab only acts while the list is visible. Hiding the list
							// also hides open panels and restores the function buttons.
							if (m_frgPOIList.isVisible())
							{
								// -> Mostramos el mapa
								changePOIListFragmentVisibility(false);
							}
						}
					});
				
				// The POI tabs are left-aligned, while every other custom view here is centred.
				ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT,
					android.view.Gravity.LEFT);
				m_vNormalActionBar.setLayoutParams(lp);
				
				getAppTransporteUrbanoActionBar().setCustomView(
					m_vNormalActionBar);
			} else if (m_iMapMode == EXTRA_MAP_MODE_RUTA) {
				View v = inflater.inflate(
						R.layout.actionbar_title, null);
				ActionBar.LayoutParams lp;
				TextView tv;
				
				// Titulo izquierdo oculto
				tv = (TextView) v.findViewById(R.id.actionbar_title_left);
				// In route mode only the centred title is shown. The left title of the shared
				// layout is removed from layout with GONE.
				tv.setVisibility(View.GONE);
				
				// Action bar centered text
				tv = (TextView) v.findViewById(R.id.actionbar_title_center);
				tv.setTypeface(FontManager.getInstance().getRobotoTypeface());
				tv.setText(I18nUtils.getTranslatedResource(R.string.TR_RUTA));
				tv.setVisibility(View.VISIBLE);

				// Layout params and set custom view for AB
				lp = new ActionBar.LayoutParams(
						ActionBar.LayoutParams.MATCH_PARENT,
						ActionBar.LayoutParams.MATCH_PARENT,
						android.view.Gravity.CENTER);
				v.setLayoutParams(lp);
				getAppTransporteUrbanoActionBar().setCustomView(v, lp);
				
			} else
			{
				m_vNormalActionBar = inflater.inflate(
					R.layout.actionbar_title, null);
				// m_tvParadas and m_tvLineas exist only in this default branch.
				// refreshModeMapButtonsState tests the same mode conditions before touching them,
				// so any new mode added above must be excluded there as well.
				m_tvParadas = new TextView(this);
				m_tvLineas = new TextView(this);
				TextView tvTitulo = (TextView) m_vNormalActionBar
					.findViewById(R.id.actionbar_title_center);
				tvTitulo.setTypeface(FontManager.getInstance().getRobotoTypeface());
				tvTitulo.setText(I18nUtils
					.getTranslatedResource(R.string.TR_PLANO));
				
				getAppTransporteUrbanoActionBar().setCustomView(
					m_vNormalActionBar);
			}
			// A value above zero is taken as a drawable resource id for the action bar background.
			// Zero or less keeps the theme background.
			if (mSectionColorDrawable > 0)
			{
				getAppTransporteUrbanoActionBar()
					.setBackgroundDrawable(
						getResources().getDrawable(mSectionColorDrawable));
			}
		}
		
		// Extras
		m_kmlParser = AppTransporteUrbanoApplication.getInstance()
			.getKMLParser();
		
		// Cargamos el estado actual de los filtros
		m_bShowPOI = AppTransporteUrbanoApplicationSecureCache.getInstance()
			.isShowPOI();
		// The filter flags come from the persisted cache, so filter choices survive between
		// launches. retrieveMarkersForMap reads m_bShowPDV and m_bShowParadasInPOI.
		m_bShowPDV = AppTransporteUrbanoApplicationSecureCache.getInstance()
			.isShowPDV();
		m_bShowParadasInPOI = AppTransporteUrbanoApplicationSecureCache
			.getInstance().isShowParadasInPOIMap();
		
		// Cargamos los fragments
		m_frgBuscar = (BuscarPlanoFragment) getSupportFragmentManager()
			.findFragmentById(R.id.mapa_activity_buscar_fragment);
		// These casts require the activity_mapa layout to declare each fragment with the matching
		// class. A missing fragment would make the hide calls below fail.
		m_frgLineas = (PlanoLineasFragment) getSupportFragmentManager()
			.findFragmentById(R.id.mapa_activity_lineas_fragment);
		m_frgSelectPOICategory = (PlanoSelectPOICategoryFragment) getSupportFragmentManager()
			.findFragmentById(
				R.id.mapa_activity_select_poi_category_fragment);
		m_frgPOIList = (PlanoPOIListFragment) getSupportFragmentManager()
			.findFragmentById(R.id.mapa_activity_poi_list_fragment);
		
		// Ocultamos al principio los fragments de busqueda y de lineas
		FragmentTransaction ft = getSupportFragmentManager()
			.beginTransaction();
		// The search, lines and POI list fragments start hidden. The category selector stays
		// visible only in POI mode, where it drives which POIs are loaded.
		ft.hide(m_frgBuscar);
		ft.hide(m_frgLineas);		
		ft.hide(m_frgPOIList);
		if (this.m_iMapMode != EXTRA_MAP_MODE_SELECT_POI)
		{
			ft.hide(m_frgSelectPOICategory);
		}
		// commit only schedules the transaction. isVisible checks made later in onCreate, such as
		// the one inside changeLineasFragmentVisibility, may still see the fragments as they are
		// in the layout.
		ft.commit();
		
		// Cargamos el mapa
		m_frgMap = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.mapa_activity_mapa);
		// m_gmMapa is assigned only in this callback. configureMap must run here, before the map's
		// listeners and padding are used by any redraw.
		m_frgMap.getMapAsync(new OnMapReadyCallback() {
			
			@Override
			public void onMapReady(GoogleMap googleMap) {
				m_gmMapa = googleMap;
				
				configureMap();
			}
		});
		
		// Bocadillos de información
		if (m_iMapMode == EXTRA_MAP_MODE_PICK_A_PLACE)
		{
			// Pick mode uses a separate panel with a translucent line-colour background. Every
			// other mode uses the stop panel, which also shows points of sale and places.
			m_rlInfoContainer = (RelativeLayout) findViewById(R.id.mapa_activity_info_picking);
			m_rlInfoContainer.setBackgroundColor(getResources().getColor(R.color.section_lineas_75a));
		} else
		{
			m_rlInfoContainer = (RelativeLayout) findViewById(R.id.mapa_activity_info_parada);
		}
		
		// The panel's tag, set by the update* methods, is the entity last shown. In pick mode the
		// tap returns that entity to the caller. In other modes it opens that entity's detail
		// screen.
		m_rlInfoContainer
			.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					// Al escoger una ubicación devolvemos el elemento seleccionado como resultado
					if (m_iMapMode == EXTRA_MAP_MODE_PICK_A_PLACE)
					{
						manageItemSelected();
					} else
					{
						LaunchUtils.launchDetalle(PlanoActivity.this,
								m_rlInfoContainer.getTag(), m_bIsLookingForNextBus, m_bFavoritosMode);
					}
				}
			});
		
		// The line panel opens the detail of m_currentSelectedLine, not of a tag, so that field
		// must be set before the panel is shown.
		m_rlInfoLineaContainer = (RelativeLayout) findViewById(R.id.mapa_activity_info_linea);
		m_rlInfoLineaContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				LaunchUtils.launchLineaDetalle(PlanoActivity.this,
						m_currentSelectedLine);
			}
		});
		
		m_rlInfoPOIContainer = (RelativeLayout) findViewById(R.id.mapa_activity_info_poi);
		m_rlInfoPOIContainer
			.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					LaunchUtils.launchPOIDetalle(PlanoActivity.this,
							m_currentSelectedPOI);
				}
			});		
		
		m_rlInfoRutaContainer = (RelativeLayout) findViewById(R.id.mapa_activity_info_ruta);
		m_rlInfoRutaContainer
			.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					LaunchUtils.launchRutaDetalle(PlanoActivity.this,
							m_ruta);
				}
			});
		
		// Botón de los filtros
		if (!m_bIsLookingForNextBus && m_iPickFrom != StaticResources.MAP_PICK_FROM_AVISOS)
		{
			// The points-of-sale filter button is configured only outside next-bus mode and when
			// m_iPickFrom is not 3001. retrieveMarkersForMap applies the same two exclusions
			// before drawing points of sale.
			ImageView ivFilter = (ImageView) findViewById(R.id.mapa_activity_button_pdv);
			configureViewPDVFilterButton(ivFilter);
		}
		
		// Contenedor de los botones de función
		m_rlFunctionButtonsContainer = (RelativeLayout)findViewById(R.id.mapa_activity_function_buttons_container);
		
		// The hint stays visible for the whole pick session; nothing shown here hides it again.
		if (m_iMapMode == EXTRA_MAP_MODE_PICK_A_PLACE)
		{
			// Textview de indicacion "Pulsa sobre el mapa para definir el punto"
			TextView tvUbicando = (TextView) findViewById(R.id.mapa_activity_ubicando_text);
			tvUbicando.setTypeface(FontManager.getInstance().getRobotoTypeface());
			tvUbicando
				.setText(I18nUtils
					.getTranslatedResource(R.string.TR_PULSA_SOBRE_EL_MAPA_PARA_DEFINIR_EL_PUNTO));
			tvUbicando.setVisibility(View.VISIBLE);
		} else if (m_iMapMode == EXTRA_MAP_MODE_RUTA)
		{
			((LinearLayout) findViewById(R.id.mapa_activity_ruta_header)).setVisibility(View.VISIBLE);
			TextView tvName;
			
			tvName = (TextView)findViewById(R.id.view_ruta_header_origen_name);
			tvName.setTypeface(FontManager.getInstance().getRobotoTypeface());
			tvName =  (TextView)findViewById(R.id.view_ruta_header_destino_name);
			tvName.setTypeface(FontManager.getInstance().getRobotoTypeface());
			
			// The origin and destination names are filled only when the route was found. Otherwise
			// the layout text stays.
			if (m_ruta != null) {
				((TextView)findViewById(R.id.view_ruta_header_origen_name))
					.setText(m_ruta.getOriginName());
				((TextView)findViewById(R.id.view_ruta_header_destino_name))
				.setText(m_ruta.getDestinationName());
			}

			
			((RelativeLayout)findViewById(R.id.view_ruta_header_origen_container))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping an endpoint toggles whether it is a favourite and then refreshes
						// both star icons.
						manageRutaHeadersFavicons(true);
					}
				});
			((RelativeLayout)findViewById(R.id.view_ruta_header_destino_container))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						manageRutaHeadersFavicons(false);
					}
				});
			
			m_ivOriginFavicon = (ImageView)findViewById(R.id.view_ruta_header_origen_favicon);
			m_ivDestinationFavicon = (ImageView)findViewById(R.id.view_ruta_header_destino_favicon);
			// The initial star state for both endpoints, worked out as in
			// manageRutaHeadersFavicons.
			refreshRutaHeaderFavicons();
			
			// Guiado de rutas
			if (Boolean.TRUE.equals(AppSettings.getInstance().getCOATUisGuidedRouteEnabled())) {
				// Voice files are downloaded only when the guided-route setting is TRUE and the
				// parser already holds a GuidedRoute for this route. The start button below is
				// shown whenever the setting is on.
				if (m_ruta != null && m_kmlParser != null 
						&& m_kmlParser.getGuidedRoutes() != null && m_kmlParser.getGuidedRoutes().get(m_ruta) != null) {
					GuidedRoute guidedRoute = m_kmlParser.getGuidedRoutes().get(m_ruta);
					
					
					for (GuidedRouteStep guidedRouteStep : guidedRoute.getSteps()) 
					{
						if (guidedRouteStep.getVoiceMessagePath() != null) 
						{
							// A separate DownloadFile task is started for every step that has a
							// voice message path. Steps without one are skipped.
							new DownloadFile().execute(guidedRouteStep.getVoiceMessagePath());
						}
					}
				}
				
				LinearLayout wrapper;

				wrapper = (LinearLayout)findViewById(R.id.view_ruta_header_start_guided);
				wrapper.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						LaunchUtils.launchRutasGuiadoActivity(PlanoActivity.this, m_ruta);
					}
				});
				
				tvName = (TextView)findViewById(R.id.view_ruta_header_start_guided_text);
				tvName.setTypeface(FontManager.getInstance().getRobotoTypeface());
				tvName.setText(I18nUtils.getTranslatedResource(R.string.TR_COMIENZA_EL_VIAJE).toUpperCase());
				
				// The separator and the start button are revealed together. Both stay hidden when
				// guided routes are off.
				findViewById(R.id.view_ruta_header_start_guided_separator).setVisibility(View.VISIBLE);
				wrapper.setVisibility(View.VISIBLE);
			}
		}
		
		// Backtomyposition
		ImageView ivGoToMyPositionImageView = (ImageView) findViewById(R.id.mapa_activity_button_gotoposition);
		// Set up in every mode, including pick-a-place, where the user may have panned away from
		// their position.
		configureBackToMyPositionButton(ivGoToMyPositionImageView);
		
		// Animaciones para los bocadillos de informacion
		configureAnimations();

		// POI mode starts on the map tab with the function buttons hidden. They return through
		// changePOIListFragmentVisibility or onPOICategoryListUnfolded.
		if (m_iMapMode == EXTRA_MAP_MODE_SELECT_POI)
		{
			m_rlFunctionButtonsContainer.setVisibility(View.GONE);
			refreshPOIModeButtonsState(false);
			
			// Establecemos la imagen del botón del filtro de paradas en el mapa de POI
			ImageView ivFilter = (ImageView) findViewById(R.id.mapa_activity_button_paradas);
			configureViewParadasInPOIMapFilterButton(ivFilter);
		} else if (m_iMapMode == EXTRA_MAP_MODE_LINEAS)
		{
			// With no preselected line the lines list opens so one can be chosen. With a line, its
			// panel is shown and refreshData then loads its KML through LoadKMLTask.
			if (m_frgLineas != null && m_currentSelectedLine == null)
			{
				changeLineasFragmentVisibility(true);
			}
			if (m_currentSelectedLine != null)
			{
				updateInfoLinea(m_currentSelectedLine);
			}
		}
		
		// Marcamos en el top bar el modo seleccionado
		refreshModeMapButtonsState();
		// Mostramos (o no) los iconos de control debajo del mapa
		refreshFunctionButtonsState();
		// Actualizamos toda la info necesaria para el mapa
		refreshData();
	}
	
	
	/**
	 * Padding moves the map's centre and the area used by camera fits away from the screen edges.
	 * Stops, lines and POI modes use 36 dp on the sides and 80 dp at top and bottom. Route mode
	 * uses 120 dp at the top and 100 dp at the bottom. Every other mode uses 36 dp on all sides.
	 */
	private void configureMap() {
		
		if (m_gmMapa != null) {
			// Configuramos el mapa
			m_gmMapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);
						
			if (m_iMapMode == EXTRA_MAP_MODE_LINEAS
					|| m_iMapMode == EXTRA_MAP_MODE_SELECT_POI
					|| m_iMapMode == EXTRA_MAP_MODE_PARADAS) {
				m_gmMapa.setPadding(
						DimensionUtils.getPixelsFromDPI(36),
						DimensionUtils.getPixelsFromDPI(80),
						DimensionUtils.getPixelsFromDPI(36),
						DimensionUtils.getPixelsFromDPI(80));
			} else if (m_iMapMode == EXTRA_MAP_MODE_RUTA) {
				m_gmMapa.setPadding(
					DimensionUtils.getPixelsFromDPI(36),
					DimensionUtils.getPixelsFromDPI(120),
					DimensionUtils.getPixelsFromDPI(36),
					DimensionUtils.getPixelsFromDPI(100));
			} else {
				m_gmMapa.setPadding(
					DimensionUtils.getPixelsFromDPI(36),
					DimensionUtils.getPixelsFromDPI(36),
					DimensionUtils.getPixelsFromDPI(36),
					DimensionUtils.getPixelsFromDPI(36));
			}
			
			// The info-window adapter and click listener are registered together with the marker
			// click listener. Because onMarkerClick always returns true, taps do not open the
			// map's own info window.
			m_gmMapa.setOnMapClickListener(this);
			m_gmMapa.getUiSettings().setZoomControlsEnabled(false);
			m_gmMapa.setOnMapLongClickListener(this);
			m_gmMapa.setOnMarkerDragListener(this);
			m_gmMapa.setInfoWindowAdapter(this);
			m_gmMapa.setOnInfoWindowClickListener(this);
			m_gmMapa.setOnMarkerClickListener(this);
			
			m_gmMapa.setTrafficEnabled(false);
			
			// Only pick-a-place mode reacts to camera changes. It reloads the stops inside the
			// newly visible region.
			m_gmMapa.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
				
				@Override
				public void onCameraChange(CameraPosition position) {
					
					LogUtils.d("-> onCameraChange <-");
					
					// The first camera change after the map loads is skipped. Clearing
					// m_isFirstPickApproach also switches retrieveParadas from the 2000 m box
					// around the position to the visible region.
					if (m_isFirstPickApproach) {
						m_isFirstPickApproach = false;
						return;
					}
					
					// m_isCameraMoving is raised for every camera change after the first one;
					// nothing in this class lowers it.
					m_isCameraMoving = true;
					
					// Gestionamos la situacion del mapa
					if (m_iMapMode == EXTRA_MAP_MODE_PICK_A_PLACE) {
						// Lanzamos la busqueda de paradas desde el hilo de UI sobre la region visible
						m_Handler.post(new Runnable() {
							
							@Override
							public void run() {
								
								if (m_gmMapa == null
										|| m_gmMapa.getProjection() == null
										|| m_gmMapa.getProjection()
											.getVisibleRegion() == null) {
									return;
								}
								
								// The visible bounds are copied into m_curScreen, which
								// retrieveParadas reads on the worker thread to limit the stop
								// query to what is on screen.
								m_curScreen = m_gmMapa.getProjection()
										.getVisibleRegion().latLngBounds;
								m_isTriggeredByCameraMove = true;
								// This launch does not check or set m_bIsRequestInProgress. The
								// position passed in is not used by retrieveParadas once the first
								// camera change has passed.
								new ParadasFinder().execute(m_gpCurrentPosition);
							}
						});
					}
				}
			});
			
		}
	}
	
	@Override
	public void onResume() {
		// Database updates are only listened to while the activity is in the foreground.
		// Registration is paired with the unregister call in onPause.
		super.onResume();
		
		// Registramos un receptor para que nos avise cuando se termine de actualizar la base de datos
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mDatabaseUpdatedReceiver, new IntentFilter("ACTION_INTENT_DATABASE_UPDATED"));
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		System.gc();
		// Any progress dialog is dismissed before the activity leaves the screen.
		dismissDialog();
		
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mDatabaseUpdatedReceiver);
	}
	
	/**
	 * Pick mode slides panels sideways with push_left_in and push_left_out. All other modes slide
	 * them vertically with push_up_in and push_down_out. The listeners built below are shared by
	 * every panel and are installed just before each startAnimation.
	 */
	private void configureAnimations()
	{
		if (m_iMapMode == EXTRA_MAP_MODE_PICK_A_PLACE)
		{
			m_animPushUp = AnimationUtils.loadAnimation(this,
				R.anim.push_left_in);
		} else
		{
			m_animPushUp = AnimationUtils.loadAnimation(this,
				R.anim.push_up_in);
		}
		// fillAfter keeps the end position after the animation finishes. That is why the hide
		// listeners call clearAnimation after setting GONE: the next push-up then starts from the
		// panel's layout position.
		m_animPushUp.setFillAfter(true);
		// Animación de entrada del Info Window
		m_animPushUpListener = new Animation.AnimationListener() {
			
			// Making the panel VISIBLE when the slide starts lets the animation be seen, since a
			// GONE view draws nothing.
			@Override
			public void onAnimationStart(Animation pAnimation)
			{
				// Muestra el contenedor
				m_rlInfoContainer.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation pAnimation)
			{
			}
			
			@Override
			public void onAnimationEnd(Animation pAnimation)
			{
				// Once it has arrived, the panel is raised above its siblings in the same parent,
				// such as the map fragment and the function buttons.
				m_rlInfoContainer.bringToFront();
				LogUtils.d("PushUpListener --> onAnimationEnd");
			}
		};
		
		m_animPushUpLineaListener = new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation pAnimation)
			{
				// Muestra el contenedor
				m_rlInfoLineaContainer.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation pAnimation)
			{
			}
			
			@Override
			public void onAnimationEnd(Animation pAnimation)
			{
				m_rlInfoLineaContainer.bringToFront();
				LogUtils.d("PushUpLineaListener --> onAnimationEnd");
			}
		};
		
		m_animPushUpPOIListener = new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation pAnimation)
			{
				// Muestra el contenedor
				m_rlInfoPOIContainer.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation pAnimation)
			{
			}
			
			@Override
			public void onAnimationEnd(Animation pAnimation)
			{
				m_rlInfoPOIContainer.bringToFront();
				LogUtils.d("PushUpPOIListener --> onAnimationEnd");
			}
		};
		
		m_animPushUpRutaListener = new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation pAnimation)
			{
				// Muestra el contenedor
				m_rlInfoRutaContainer.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation pAnimation)
			{
			}
			
			@Override
			public void onAnimationEnd(Animation pAnimation)
			{
				m_rlInfoRutaContainer.bringToFront();
				LogUtils.d("PushUpRutaListener --> onAnimationEnd");
			}
		};
		
		if (m_iMapMode == EXTRA_MAP_MODE_PICK_A_PLACE)
		{
			m_animPushDown = AnimationUtils.loadAnimation(this,
				R.anim.push_left_out);
		} else
		{
			m_animPushDown = AnimationUtils.loadAnimation(this,
				R.anim.push_down_out);
		}
		
		m_animPushDown.setFillAfter(true);
		m_animPushDownListener = new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation pAnimation)
			{
			}
			
			@Override
			public void onAnimationRepeat(Animation pAnimation)
			{
			}
			
			@Override
			public void onAnimationEnd(Animation pAnimation)
			{
				// Oculta el contenedor
				m_rlInfoContainer.setVisibility(View.GONE);
				// clearAnimation removes the transform kept by fillAfter, so a later push-up does
				// not begin from the off-screen position.
				m_rlInfoContainer.clearAnimation();
				LogUtils.d("PushDownListener --> onAnimationEnd");
			}
		};
		
		m_animPushDownLineaListener = new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation pAnimation)
			{
			}
			
			@Override
			public void onAnimationRepeat(Animation pAnimation)
			{
			}
			
			@Override
			public void onAnimationEnd(Animation pAnimation)
			{
				// Oculta el contenedor
				m_rlInfoLineaContainer.setVisibility(View.GONE);
				m_rlInfoLineaContainer.clearAnimation();
				LogUtils.d("PushDownLineaListener --> onAnimationEnd");
			}
		};
		
		m_animPushDownPOIListener = new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation pAnimation)
			{
			}
			
			@Override
			public void onAnimationRepeat(Animation pAnimation)
			{
			}
			
			@Override
			public void onAnimationEnd(Animation pAnimation)
			{
				// Oculta el contenedor
				m_rlInfoPOIContainer.setVisibility(View.GONE);
				m_rlInfoPOIContainer.clearAnimation();
				LogUtils.d("PushDownPOIListener --> onAnimationEnd");
			}
		};
		
		m_animPushDownRutaListener = new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation pAnimation)
			{
			}
			
			@Override
			public void onAnimationRepeat(Animation pAnimation)
			{
			}
			
			@Override
			public void onAnimationEnd(Animation pAnimation)
			{
				// Oculta el contenedor
				m_rlInfoRutaContainer.setVisibility(View.GONE);
				m_rlInfoRutaContainer.clearAnimation();
				LogUtils.d("PushDownRutaListener --> onAnimationEnd");
			}
		};
		
		m_animPushDownThenUpListener = new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation pAnimation)
			{
			}
			
			@Override
			public void onAnimationRepeat(Animation pAnimation)
			{
			}
			
			@Override
			public void onAnimationEnd(Animation pAnimation)
			{
				// Oculta el contenedor y lo vuelve a mostrar
				m_rlInfoContainer.setVisibility(View.GONE);
				// Before starting the shared push-up again, its listener is set back to the plain
				// show listener. Without this the animation would call this same listener again
				// when it ends.
				m_animPushUp.setAnimationListener(m_animPushUpListener);
				m_rlInfoContainer.startAnimation(m_animPushUp);
				LogUtils.d("PushDownThenUpListener --> onAnimationEnd");
			}
		};
		
		m_animPushDownThenUpLineaListener = new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation pAnimation)
			{
			}
			
			@Override
			public void onAnimationRepeat(Animation pAnimation)
			{
			}
			
			@Override
			public void onAnimationEnd(Animation pAnimation)
			{
				// Oculta el contenedor y lo vuelve a mostrar
				m_rlInfoLineaContainer.setVisibility(View.GONE);
				// Same replay for the line panel, with the listener that shows the line container.
				m_animPushUp.setAnimationListener(m_animPushUpLineaListener);
				m_rlInfoLineaContainer.startAnimation(m_animPushUp);
				LogUtils.d("PushDownThenUpLineaListener --> onAnimationEnd");
			}
		};
		
		m_animPushDownThenUpPOIListener = new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation pAnimation)
			{
			}
			
			@Override
			public void onAnimationRepeat(Animation pAnimation)
			{
			}
			
			@Override
			public void onAnimationEnd(Animation pAnimation)
			{
				// Oculta el contenedor
				m_rlInfoPOIContainer.setVisibility(View.GONE);
				// Configuramos a que Animation apunta la siguiente animación
				m_animPushUp.setAnimationListener(m_animPushUpPOIListener);
				// Same replay for the POI panel.
				m_rlInfoPOIContainer.startAnimation(m_animPushUp);
				LogUtils.d("PushDownThenUpPOIListener --> onAnimationEnd");
			}
		};
		
		m_animPushDownThenUpRutaListener = new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation pAnimation)
			{
			}
			
			@Override
			public void onAnimationRepeat(Animation pAnimation)
			{
			}
			
			@Override
			public void onAnimationEnd(Animation pAnimation)
			{
				// Oculta el contenedor
				m_rlInfoRutaContainer.setVisibility(View.GONE);
				// Configuramos a que Animation apunta la siguiente animación
				m_animPushUp.setAnimationListener(m_animPushUpRutaListener);
				// Same replay for the route panel, used each time updateInfoRuta runs while the
				// route panel is already open.
				m_rlInfoRutaContainer.startAnimation(m_animPushUp);
				LogUtils.d("PushDownThenUpRutaListener --> onAnimationEnd");
			}
		};
		
		// Used by updateInfoLinea in route mode when the route panel is open: the route panel
		// slides out, then the line panel slides in.
		m_animPushDownRutaThenUpLineaListener = new Animation.AnimationListener(){
			
			@Override
			public void onAnimationStart(Animation pAnimation)
			{
			}
			
			@Override
			public void onAnimationRepeat(Animation pAnimation)
			{
			}
			
			@Override
			public void onAnimationEnd(Animation pAnimation)
			{
				// Oculta el contenedor de la ruta
				m_rlInfoRutaContainer.setVisibility(View.GONE);
				// Configuramos a que Animation apunta la siguiente animación
				m_animPushUp.setAnimationListener(m_animPushUpLineaListener);
				// The push-up starts on the line container even though the push-down ran on the
				// route container, which is how one panel is swapped for the other.
				m_rlInfoLineaContainer.startAnimation(m_animPushUp);
				LogUtils.d("m_animPushDownRutaThenUpLineaListener --> onAnimationEnd");
			}
		};		
		
		m_animPushDownLineaThenUpRutaListener = new Animation.AnimationListener(){
			
			// In route mode the route container is hidden as soon as the line panel starts
			// leaving, so only the line panel is seen moving. It is then brought back up when this
			// animation ends.
			@Override
			public void onAnimationStart(Animation pAnimation)
			{
				// Oculta el contenedor de la ruta
				if (m_iMapMode == EXTRA_MAP_MODE_RUTA && m_rlInfoRutaContainer != null) m_rlInfoRutaContainer.setVisibility(View.GONE);
			}
			
			@Override
			public void onAnimationRepeat(Animation pAnimation)
			{
			}
			
			@Override
			public void onAnimationEnd(Animation pAnimation)
			{
				// Oculta el contenedor de la linea
				m_rlInfoLineaContainer.setVisibility(View.GONE);
				// Configuramos a que Animation apunta la siguiente animación
				m_animPushUp.setAnimationListener(m_animPushUpRutaListener);
				// The route panel comes back after the line panel leaves. showItemInfoRuta relies
				// on this when the map is tapped in route mode.
				m_rlInfoRutaContainer.startAnimation(m_animPushUp);
				LogUtils.d("m_animPushDownLineaThenUpRutaListener --> onAnimationEnd");
				
			}
		};
		
	}
	
	/**
	 * The two tab views exist only when onCreate took its default action bar branch, and the
	 * condition here excludes exactly the other branches. Lines mode, and any mode other than
	 * stops, marks the lines tab.
	 */
	private void refreshModeMapButtonsState()
	{
		if (!m_bFavoritosMode
				&& m_iMapMode != EXTRA_MAP_MODE_PICK_A_PLACE
				&& m_iMapMode != EXTRA_MAP_MODE_SELECT_POI
				&& m_iMapMode != EXTRA_MAP_MODE_RUTA
				&& !m_bIsLookingForNextBus)
		{
			if (m_iMapMode == EXTRA_MAP_MODE_PARADAS)
			{
				m_tvParadas.setSelected(true);
				m_tvLineas.setSelected(false);
			} else
			{
				m_tvParadas.setSelected(false);
				m_tvLineas.setSelected(true);
			}
		}
	}
	
	/**
	 * Before onCreateOptionsMenu has run m_itemBuscar is null, and only the tabs change. In map
	 * view the search item loses its icon and title and is disabled, because the search only
	 * filters the POI list.
	 */
	private void refreshPOIModeButtonsState(boolean showListView)
	{
		if (!showListView)
		{
			m_tvListadoPOI.setSelected(false);
			m_tvMapaPOI.setSelected(true);
			// Deshabilitamos el botón buscar
			if (m_itemBuscar != null)
			{
				m_itemBuscar.setIcon(null);
				m_itemBuscar.setTitle("");
				m_itemBuscar.setEnabled(false);
			}
		} else
		{
			m_tvListadoPOI.setSelected(true);
			m_tvMapaPOI.setSelected(false);
			// Habilitamos el botón buscar
			if (m_itemBuscar != null)
			{
				m_itemBuscar.setIcon(R.drawable.ic_action_search);
				m_itemBuscar.setTitle(I18nUtils
					.getTranslatedResource(R.string.TR_BUSCAR));
				m_itemBuscar.setEnabled(true);
			}
		}
	}
	
	/**
	 * An endpoint is resolved in fixed order: stop id first, then saved-place id, then
	 * point-of-sale id. Only the first non-null id is used. The favourite is toggled and both
	 * stars are then recomputed. A null m_ruta does nothing.
	 */
	private void manageRutaHeadersFavicons(boolean isOrigin) {
		if (m_ruta != null) {
			if (isOrigin) {
				
				if (m_ruta.getLineStopOriginId() != null) {
					
					LineStop originParada = (LineStop) LineStopTable.getCurrent().findOneByPk(m_ruta.getLineStopOriginId());
					if (originParada != null) {
						FavoritosManager.manageFavorito(this, originParada);
					}
					
				} else if (m_ruta.getMyPlaceOriginId() != null) {
					
					MyPlace originMyPlace = (MyPlace) MyPlaceTable.getCurrent().findOneByPk(m_ruta.getMyPlaceOriginId());
					if (originMyPlace != null) {
						FavoritosManager.manageFavorito(this, originMyPlace);
					}
					
				} else if (m_ruta.getPointOfSaleOriginId() != null) {
					
					PointOfSale originPDV = (PointOfSale)PointOfSaleTable.getCurrent().findOneByPk(m_ruta.getPointOfSaleOriginId());
					if (originPDV != null) {
						FavoritosManager.manageFavorito(this, originPDV);
					}
					
				}
				
			} else {
				
				if (m_ruta.getLineStopDestinationId() != null) {
					
					LineStop destinationParada = (LineStop) LineStopTable.getCurrent().findOneByPk(m_ruta.getLineStopDestinationId());
					if (destinationParada != null) {
						FavoritosManager.manageFavorito(this, destinationParada);
					}
					
				} else if (m_ruta.getMyPlaceDestinationId() != null) {
					
					MyPlace destinationMyPlace = (MyPlace) MyPlaceTable.getCurrent().findOneByPk(m_ruta.getMyPlaceDestinationId());
					if (destinationMyPlace != null) {
						FavoritosManager.manageFavorito(this, destinationMyPlace);
					}
					
				
				} else if (m_ruta.getPointOfSaleDestinationId() != null) {
				
					PointOfSale destinationPDV = (PointOfSale)PointOfSaleTable.getCurrent().findOneByPk(m_ruta.getPointOfSaleDestinationId());
					if (destinationPDV != null) {
						FavoritosManager.manageFavorito(this, destinationPDV);
					}
					
				}
				
				
			}
			
			refreshRutaHeaderFavicons();
		}
	}
	
	/**
	 * Each star is updated only when its endpoint row is found. An endpoint with no ids, or with a
	 * stale id, keeps its previous star image.
	 */
	private void refreshRutaHeaderFavicons() {
		if (m_ruta != null) {
			
			// Origen
			if (m_ruta.getLineStopOriginId() != null) {
				
				LineStop originParada = (LineStop) LineStopTable.getCurrent().findOneByPk(m_ruta.getLineStopOriginId());
				if (originParada != null) {
					manageFaviconState(originParada, m_ivOriginFavicon);
				}
				
			} else if (m_ruta.getMyPlaceOriginId() != null) {
				
				MyPlace originMyPlace = (MyPlace) MyPlaceTable.getCurrent().findOneByPk(m_ruta.getMyPlaceOriginId());
				if (originMyPlace != null) {
					manageFaviconState(originMyPlace, m_ivOriginFavicon);
				}
				
			} else if (m_ruta.getPointOfSaleOriginId() != null) {
				
				PointOfSale originPDV = (PointOfSale)PointOfSaleTable.getCurrent().findOneByPk(m_ruta.getPointOfSaleOriginId());
				if (originPDV != null) {
					manageFaviconState(originPDV, m_ivOriginFavicon);
				}
			
			}
			
			// Destino
			if (m_ruta.getLineStopDestinationId() != null) {
				
				LineStop destinationParada = (LineStop) LineStopTable.getCurrent().findOneByPk(m_ruta.getLineStopDestinationId());
				if (destinationParada != null) {
					manageFaviconState(destinationParada, m_ivDestinationFavicon);
				}
				
			} else if (m_ruta.getMyPlaceDestinationId() != null) {
				
				MyPlace destinationMyPlace = (MyPlace) MyPlaceTable.getCurrent().findOneByPk(m_ruta.getMyPlaceDestinationId());
				if (destinationMyPlace != null) {
					manageFaviconState(destinationMyPlace, m_ivDestinationFavicon);
				}
				
			
			} else if (m_ruta.getPointOfSaleDestinationId() != null) {
			
				PointOfSale destinationPDV = (PointOfSale)PointOfSaleTable.getCurrent().findOneByPk(m_ruta.getPointOfSaleDestinationId());
				if (destinationPDV != null) {
					manageFaviconState(destinationPDV, m_ivDestinationFavicon);
				}
				
			}
		}
	}
	
	/*************************************
	 * METODOS
	 *************************************/

	@Override
	protected void refreshData()
	{
		// Works out the position to load around, shows a progress dialog, then starts the loaders
		// for the current mode, which end in refreshMapa. Priority: the alternative origin picked
		// on the map; in favourites mode, except lines, the favourite stop or place; a stop being
		// searched for; in route mode the cached device location; otherwise the cached device
		// location, while lines mode uses no position.
		System.out.println("-------------> refreshData");
		LatLng posicionARefrescar;
		
		// 1. Averiguamos la posición sobre la que vamos a centrar la info del mapa
		if (m_gpAlternativeOriginPosition != null) {
			
			posicionARefrescar = m_gpAlternativeOriginPosition;
			
		} else {
			
			if (m_bFavoritosMode && m_iMapMode != EXTRA_MAP_MODE_LINEAS) {
				
				// In favourites stops or places mode without a selected stop or place, and in any
				// favourites mode other than stops and places, the position is null. The stop and place loaders
				// are then not started.
				if (m_iMapMode == EXTRA_MAP_MODE_PARADAS && m_currentSelectedParada != null) {
					posicionARefrescar = new LatLng(m_currentSelectedParada.getLocationLatitude(), m_currentSelectedParada.getLocationLongitude());
				} else if (m_iMapMode == EXTRA_MAP_MODE_MYPLACE && m_currentMyPlaceFavorito != null) {
					posicionARefrescar = new LatLng(m_currentMyPlaceFavorito.getLocationLatitude(), m_currentMyPlaceFavorito.getLocationLongitude());
				} else {
					posicionARefrescar = null;
				}
				
			} else {
				
				if (m_iMapMode == EXTRA_MAP_MODE_PARADAS && m_bIsLookingForParada && m_currentSelectedParada != null) {
					
					posicionARefrescar = new LatLng(m_currentSelectedParada.getLocationLatitude(), m_currentSelectedParada.getLocationLongitude());
					
				} else {
					
					// 1.1. En RUTAS usamos la posición del dispositivo sin volver a solicitarla
					if (m_iMapMode == EXTRA_MAP_MODE_RUTA) {
						// Route mode reads the cached device location without requesting a new
						// one. The same value is stored as m_gpCurrentPosition, so the redraw can
						// place the device marker.
						m_bWaitingForLocation = true;
						posicionARefrescar = AppTransporteUrbanoApplicationSecureCache.getInstance()
								.getDeviceLocation();
						m_gpCurrentPosition = AppTransporteUrbanoApplicationSecureCache.getInstance()
								.getDeviceLocation();
						
						// With no cached location route mode shows a dialog but does not return.
						// It goes on to load with a null position, which retrieveParadas and
						// retrievePuntosDeVenta do not read outside pick-a-place mode.
						if (posicionARefrescar == null) {
							if (AppTransporteUrbanoApplication.getInstance().getGpsLocationUpdater().isGPSEnabled()) {
								// Mostramos un Dialog informando de que no hay posicion conocida pero que se está buscando
								InfoAlertManager
								.showInfoDialog(this, I18nUtils
										.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION_BUSQUEDA_EN_PROCESO),
										I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));	
							} else {							
								// Mostramos un Dialog informando de que no existe ninguna posición conocida
								InfoAlertManager
								.showInfoDialog(this, I18nUtils
										.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION),
										I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));						
							}						
						}
					} 
					// 1.2. En EL RESTO DE ESCENARIOS OBTENEMOS LA POSICIÓN NORMAL
					else {
						if (m_iMapMode != EXTRA_MAP_MODE_LINEAS) {
							m_bWaitingForLocation = true;
							// Conseguimos la posicion del dispositivo
							posicionARefrescar = AppTransporteUrbanoApplicationSecureCache.getInstance()
									.getDeviceLocation();
							m_gpCurrentPosition = AppTransporteUrbanoApplicationSecureCache.getInstance()
									.getDeviceLocation();
							
							// With no cached location nothing is loaded: the method returns in
							// every case. With location permission it first asks for a position
							// update, shows a dialog that depends on whether GPS is on, and
							// centres the map. A later refresh, for example from a database
							// update, loads the data.
							if (posicionARefrescar == null) {
								if (this.checkLocationPermission()) {
									this.updateUserPosition();
									if (AppTransporteUrbanoApplication.getInstance().getGpsLocationUpdater().isGPSEnabled()) {
										// Mostramos un Dialog informando de que no hay posicion conocida pero que se está buscando
										InfoAlertManager
												.showInfoDialog(this, I18nUtils
														.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION_BUSQUEDA_EN_PROCESO),
														I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));	
									} else {							
										// Mostramos un Dialog informando de que no existe ninguna posición conocida
										InfoAlertManager
												.showInfoDialog(this, I18nUtils
														.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION),
														I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));						
									}
									// Con permisos, centramos el mapa
									this.centerMapOnMyPosition(false);
								}
								return;							
							}
						} else {
							posicionARefrescar = null;
						}
					}
				}
			}
		}
		
		try
		{
			// A progress dialog opens only when there is a position, and never on top of one
			// already open, as tracked by m_isProgressAlive. It is made cancelable only after it
			// is shown.
			if (posicionARefrescar != null && !m_isProgressAlive)
			{
				m_progress = new CustomProgressDialog(this, I18nUtils
					.getTranslatedResource(R.string.TR_RECUPERANDO_INFORMACION),
					R.drawable.ic_progress_reloj);
				m_progress.show();
				m_progress.setCancelable(true);
				m_isProgressAlive = true;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// 2. Obtenemos los puntos de venta
		new PuntosDeVentaFinder().execute(posicionARefrescar);
		
		// 3. Cargamos los elementos propios del modo del mapa
		if (m_iMapMode == EXTRA_MAP_MODE_PARADAS)
		{
			// Points of sale were requested above in every mode. AsyncTask.execute queues tasks on
			// the default serial executor, so that list is filled before any stop or place loader
			// started below runs. m_bIsRequestInProgress blocks starting a second mode loader
			// until a finishing task clears it.
			if (posicionARefrescar != null && !m_bIsRequestInProgress)
			{
				m_bIsRequestInProgress = true;
				new ParadasFinder().execute(posicionARefrescar);
			}
		} else if (m_iMapMode == EXTRA_MAP_MODE_MYPLACE)
		{
			if (posicionARefrescar != null && !m_bIsRequestInProgress)
			{
				m_bIsRequestInProgress = true;
				new MyPlacesFinder().execute(posicionARefrescar);
			}
		} else if (m_iMapMode == EXTRA_MAP_MODE_LINEAS)
		{
			// Lines mode reloads through LoadKMLTask every time, with no in-progress check and
			// with no position.
			new LoadKMLTask().execute();
		} else if (m_iMapMode == EXTRA_MAP_MODE_PICK_A_PLACE)
		{
			if (posicionARefrescar != null && !m_bIsRequestInProgress)
			{
				m_bIsRequestInProgress = true;
				new ParadasFinder().execute(posicionARefrescar);
			}
		} else if (m_iMapMode == EXTRA_MAP_MODE_SELECT_POI)
		{
			if (!m_bIsRequestInProgress)
			{
				m_bIsRequestInProgress = true;					
				// POI mode starts the stop search and the Places request together.
				// MapInfoRetriever then starts POIsFinder, whose onPostExecute does the redraw in
				// this mode, because ParadasFinder skips redrawing in POI mode.
				new ParadasFinder().execute(posicionARefrescar);
				// El POIsFinder se lanzará dentro del MapInfoRetriever
				new MapInfoRetriever().execute(posicionARefrescar);
			}
		} else if ( m_iMapMode == EXTRA_MAP_MODE_RUTA) {
			// Route mode loads stops only to clear the request flag and trigger the redraw.
			// retrieveMarkersForMap builds no stop markers in this mode.
			if (!m_bIsRequestInProgress) {
				m_bIsRequestInProgress = true;					
				new ParadasFinder().execute(posicionARefrescar);
			}
		}
	}
	
	@Override
	protected void refreshMapa(boolean addMarkersMode,
			boolean centerMapMode)
	{
		// Nothing is drawn until the map is ready, and a redraw already in progress is not
		// re-entered. The flag is cleared only at the very end, after the camera has moved and the
		// dialog has been dismissed.
		if (m_gmMapa == null) return;
		if (m_isRefreshingInProgress) return;
		m_isRefreshingInProgress = true;
		
		// map.clear removes every marker and polyline, so each redraw rebuilds the whole scene
		// from the lists and the KML parser. mMarkerList is emptied as well.
		m_gmMapa.clear();
		clearAllMapMarkers();
		
		KMLPoint firstKmlPoint = null;
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		
		// 1 - AÑADIMOS EL MARKER DE LA POSICION DEL DISPOSITIVO
		if (m_gpCurrentPosition != null && m_gpAlternativeOriginPosition == null)
		{
			// The device marker is drawn only when no alternative origin is set. Otherwise the
			// alternative-origin marker below takes its place.
			LatLng location = new LatLng(m_gpCurrentPosition.latitude,
					m_gpCurrentPosition.longitude);
			this.myPositionMarker = new MarkerOptions();
			this.myPositionMarker.position(location);
			this.myPositionMarker.icon(getMyPositionIcon());
			
			m_gmMapa.addMarker(this.myPositionMarker);

			// Incluimos la posicion en los limites del mapa si no buscamos ningun POI, no hay posicion custom,
			// no hay linea seleccionada en modo lineas, no estamos en modo ruta y, al escoger ubicacion, solo si se pide
			if (m_lIdLookingForSomePOI == null
					&& (m_gpAlternativeOriginPosition == null)
						&& (m_iMapMode != EXTRA_MAP_MODE_LINEAS
								|| (m_iMapMode == EXTRA_MAP_MODE_LINEAS
										&& m_currentSelectedLine == null)
							)
						&& (m_iMapMode != EXTRA_MAP_MODE_RUTA)
						&& (m_iMapMode != EXTRA_MAP_MODE_PICK_A_PLACE
								|| (m_iMapMode == EXTRA_MAP_MODE_PICK_A_PLACE
								&& m_isIncludeMyPositionOnBounds)
					)
				) {
				
				// In pick-a-place mode m_isIncludeMyPositionOnBounds is consumed here, so the
				// position is added to the bounds only on the first redraw after the flag was set.
				// Later redraws, such as those after camera moves, do not widen the bounds again.
				m_isIncludeMyPositionOnBounds = false;
				builder.include(location);
			}
		}
		
		// 2 - AÑADIMOS UN SEGUNDO MARKER SI PROCEDE (MYSELECTION) PARA MARCAR LA UBICACION SELECCIONADA
		if (m_gpAlternativeOriginPosition != null)
		{
			LatLng alternativeOriginLocation = new LatLng(
					m_gpAlternativeOriginPosition.latitude,
					m_gpAlternativeOriginPosition.longitude);
			
			// When picking with m_iPickFrom 3003 and a place is being built, the marker uses the
			// place's own location, a distinct icon and the MARKER_MYPLACE title, so a tap opens
			// the place through getMyPlaceFromMarker. Otherwise it is a plain position marker.
			// Both are draggable, which feeds the drag listener set in configureMap.
			MarkerOptions m = new MarkerOptions();
			// Caso especial en el que el marker será diferente, ya que estamos escogiendo un lugar manualmente
			if (m_iMapMode == EXTRA_MAP_MODE_PICK_A_PLACE && m_placeBeingSelected != null
					&& m_iPickFrom == StaticResources.MAP_PICK_FROM_RUTAS)
			{
				// Estamos escogiendo un myplace
				m.icon(this.getMarkerDecodedFromResourceInRightSize(
					R.drawable.ic_mapicon_myplace_sel_ubicando, true));
				m.title("MARKER_MYPLACE");
				m.position(m_placeBeingSelected.getLocation());
			} else
			{
				// Escogiendo una ubicación cualquiera
				m.position(alternativeOriginLocation);
				m.icon(getMyPositionIcon());
			}
			m.draggable(true);
			
			m_gmMapa.addMarker(m);
			
			// Si no estamos buscando algun POI y no estamos en modo lineas ni ruta incluimos el punto en los limites
			if (m_lIdLookingForSomePOI == null
					&& m_iMapMode != EXTRA_MAP_MODE_LINEAS
					&& (m_iMapMode != EXTRA_MAP_MODE_RUTA)
					&& (m_iMapMode != EXTRA_MAP_MODE_PICK_A_PLACE
							|| (m_iMapMode == EXTRA_MAP_MODE_PICK_A_PLACE
							&& m_isIncludeMyPositionOnBounds))) {
				// Al escoger ubicacion solo se incluye una vez, para que el mapa no se recoloque en cada cambio
				m_isIncludeMyPositionOnBounds = false;
				
				// El punto que estamos seleccionando también
				builder.include(alternativeOriginLocation);
			}
		}
		
		
		// 3. PINTAMOS LINEAS SI PROCEDE (MODO LINEAS O RUTA)
		if (m_iMapMode == EXTRA_MAP_MODE_LINEAS || m_iMapMode == EXTRA_MAP_MODE_RUTA) {
			// In lines mode LoadKMLTask has replaced m_kmlParser with a parser for the selected
			// line's KML, so getRoutes yields that line's routes. In route mode only m_ruta is
			// drawn. Polyline points always extend the bounds.
			if (m_kmlParser != null) {
				
				if (m_ruta != null) {
					builder = addRouteLines(builder, m_ruta);
				} else {
					for (Route ruta : m_kmlParser.getRoutes()) {
						builder = addRouteLines(builder, ruta);
					}
				}
				
				if (m_ruta != null) {
					ArrayList<KMLPoint> puntos = m_kmlParser.getKmlPoints().get(
							m_ruta);
					if (puntos != null && puntos.size() > 0) {
						addKmlPoints(puntos);
						// When several routes have points, firstKmlPoint ends up as the first
						// point of the last route in iteration order. The lines-mode centring uses
						// it.
						firstKmlPoint = puntos.get(0);
					}
					
				} else {
					for (Route ruta : m_kmlParser.getRoutes()) {
						ArrayList<KMLPoint> puntos2 = m_kmlParser.getKmlPoints()
								.get(ruta);
						if (puntos2 != null && puntos2.size() > 0) {
							addKmlPoints(puntos2);
							firstKmlPoint = puntos2.get(0);
						}
					}
				}
			}
			
		}
		
		// 4. AÑADIMOS LOS MARKERS SI SE NOS INDICA QUE DEBEMOS HACERLO
		if (addMarkersMode) {
			
			// Each marker is added to the map, then compared with the favourite or searched-for
			// entity by title and snippet, where the snippet holds the oid as a string. For
			// example, a stop with oid 57 has snippet "57" and is selected when
			// m_currentSelectedParada.getOid() is 57.
			for (MarkerOptions rm : retrieveMarkersForMap()) {
				
				// 4.1 Por cada marker comprobamos si es el que hay que seleccionar, además lo
				// consideramos cuando se centre el mapa
				try {
					Marker m = m_gmMapa.addMarker(rm);
					// In favourites mode the chosen stop or place is selected and its panel opened
					// during the redraw itself, since the user cannot pick markers in that mode.
					if (m_bFavoritosMode) {
						if (m_iMapMode == EXTRA_MAP_MODE_PARADAS
								&& m_currentSelectedParada != null) {
							if (m.getTitle()
									.equalsIgnoreCase("MARKER_LINE_STOP")
									&& m.getSnippet()
											.equalsIgnoreCase(
													m_currentSelectedParada
															.getOid().toString())) {
								selectMarker(m);
								updateInfoParada(m_currentSelectedParada);
							}
						} else if (m_iMapMode == EXTRA_MAP_MODE_MYPLACE
								&& m_currentMyPlaceFavorito != null) {
							if (m.getTitle().equalsIgnoreCase("MARKER_MYPLACE")
									&& m.getSnippet()
											.equalsIgnoreCase(
													m_currentMyPlaceFavorito
															.getOid().toString())) {
								selectMarker(m);
								updateInfoMyPlace(m_currentMyPlaceFavorito);
							}
						}
					} else if (m_bIsLookingForParada) {
						// Al buscar una parada seleccionamos su marker por defecto y mostramos
						// la informacion de dicha parada
						if (m_iMapMode == EXTRA_MAP_MODE_PARADAS
								&& m_currentSelectedParada != null) {
							if (m.getTitle()
									.equalsIgnoreCase("MARKER_LINE_STOP")
									&& m.getSnippet()
											.equalsIgnoreCase(
													m_currentSelectedParada
															.getOid().toString())) {
								selectMarker(m);
								updateInfoParada(m_currentSelectedParada);
							}
						} else if (m_iMapMode == EXTRA_MAP_MODE_LINEAS
								&& m_bIsLookingForParada
								&& m_currentSelectedParada != null) {
							if (m.getTitle()
									.equalsIgnoreCase("MARKER_LINE_STOP")
									&& m.getSnippet()
											.equalsIgnoreCase(
													m_currentSelectedParada
															.getOid().toString())) {
								selectMarker(m);
								updateInfoParada(m_currentSelectedParada);
							}
						}
					}
					
					// Los PDVs no se incluyen en los limites del mapa, puesto que pueden ser miles
					if (!m.getTitle().equalsIgnoreCase("MARKER_PDV"))
					{
						builder.include(rm.getPosition());
					}
				} catch (Exception e)
				{
					// A failure on one marker, for example a null title or snippet, is logged and
					// the loop goes on with the next marker.
					e.printStackTrace();
				}
			}
		}
		
		// 5. EN MODO RUTA SE MUESTRAN EL PUNTO DE ORIGEN Y EL DESTINO
		if (m_iMapMode == EXTRA_MAP_MODE_RUTA) {
			// The origin and destination markers use their own icons, falling back to the default
			// marker when an icon cannot be decoded. They are not added to the bounds.
			if (m_ruta != null) {
				
				if (m_ruta.getLocationOrigin() != null) {
					
					MarkerOptions originOptions = new MarkerOptions();
					originOptions.position(m_ruta.getLocationOrigin());
					BitmapDescriptor markerIcon = this
							.getMarkerDecodedFromResourceInRightSize(
									R.drawable.ic_mapicon_ruta_origen, false);
					if (markerIcon != null) {
						originOptions.icon(markerIcon);
					}
					
					m_gmMapa.addMarker(originOptions);
				}
				
				if (m_ruta.getLocationDestination() != null) {
					
					MarkerOptions destinationOptions = new MarkerOptions();
					destinationOptions.position(m_ruta.getLocationDestination());
					BitmapDescriptor markerIcon = this
							.getMarkerDecodedFromResourceInRightSize(
									R.drawable.ic_mapicon_ruta_destino, false);
					if (markerIcon != null) {
						destinationOptions.icon(markerIcon);
					}
					
					m_gmMapa.addMarker(destinationOptions);
				}
				
				// The route panel is refilled and animated on every redraw in route mode. When it
				// is already open it plays push down then push up.
				updateInfoRuta();
			}
		}
		
		// Centring order: the favourite stop or place, or the bounds in favourites lines mode;
		// then the searched-for stop; the place being picked; the first KML point, or the bounds,
		// in lines mode; the route origin, or the bounds, in route mode; otherwise the device or
		// alternative position.
		if (centerMapMode) {
			// 6. CENTRAMOS LA VISTA DEL MAPA
			if (m_bFavoritosMode) {
				
				if (m_iMapMode == EXTRA_MAP_MODE_PARADAS) {
					if (m_currentSelectedParada != null) {
						
						centerMapOnCustomPosition(new LatLng(
								m_currentSelectedParada.getLocationLatitude(),
								m_currentSelectedParada.getLocationLongitude()));
					}
				} else if (m_iMapMode == EXTRA_MAP_MODE_MYPLACE) {
					if (m_currentMyPlaceFavorito != null) {
						
						centerMapOnCustomPosition(new LatLng(
								m_currentMyPlaceFavorito.getLocationLatitude(),
								m_currentMyPlaceFavorito.getLocationLongitude()));
					}
				} else if (m_iMapMode == EXTRA_MAP_MODE_LINEAS) {
					centerMapOnBounds(builder);
				}
				
			} else {
				
				if (m_bIsLookingForParada && m_currentSelectedParada != null) {
					
					centerMapOnCustomPosition(new LatLng(
							m_currentSelectedParada.getLocationLatitude(),
							m_currentSelectedParada.getLocationLongitude()));
					
				} else if (m_iMapMode == EXTRA_MAP_MODE_PICK_A_PLACE && m_placeBeingSelected != null) {
					
					centerMapOnCustomPosition(new LatLng(
							m_placeBeingSelected.getLocationLatitude(),
							m_placeBeingSelected.getLocationLongitude()));
									
				} else if (m_iMapMode == EXTRA_MAP_MODE_LINEAS) {
					
					if (firstKmlPoint != null
							&& firstKmlPoint.getLocation() != null) {
						
						centerMapOnCustomPosition(firstKmlPoint.getLocation());
						
					} else {
						
						centerMapOnBounds(builder);
						
					}
					
				} else if (m_iMapMode == EXTRA_MAP_MODE_RUTA) {
					
					if (m_ruta != null && m_ruta.getLocationOrigin() != null) {
						
						centerMapOnCustomPosition(m_ruta.getLocationOrigin());
						
					} else {
						
						centerMapOnBounds(builder);
						
					}
					
				} else {
					
					// centerMapOnMyPosition gets true only when an alternative origin is set.
					if (m_gpAlternativeOriginPosition != null) {
						
						centerMapOnMyPosition(true);
						
					} else {
						
						centerMapOnMyPosition(false);
						
					}
				}
			}
		}
		
		// The progress dialog closes once the scene is drawn, and the guard flag is released last
		// so the next redraw can start.
		dismissProgressDialog();
		m_isRefreshingInProgress = false;
	}

    private void addKmlPoints(ArrayList<KMLPoint> puntos) {
        for (KMLPoint kp : puntos) {
            if (kp != null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(kp.getLocation());
                if (!StringUtils.isEmpty(kp.getId()) && kp.getId().contains("line")) {
                    markerOptions.title("MARKER_LINE");
                    System.out.println("Añadido placemark de línea "+kp.getId());
                    try {
                        String[] split = kp.getId().split("-");
                        Long idLinea = null;
                        if (split != null && split.length == 2) {
                            String substring = split[1];
                            idLinea = Long.valueOf(substring);
                        }
                        if (idLinea != null) {
                            markerOptions.snippet(idLinea.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }                        
                // The icon comes from the image loader's disk cache, looked up by the style's icon
                // href; with no cached file the map's default marker is used. A missing style or
                // icon makes the lookup throw, and the placemark is then not drawn at all, because
                // addMarker sits inside the same try.
                try {
                    File cachedFile = AppTransporteUrbanoApplication.getInstance()
                            .getImageLoader().getDiscCache()
                            .get(kp.getStyle().getIconStyle().getIcon().getHref());
                    if (cachedFile != null && cachedFile.exists()) {
                        markerOptions.icon(BitmapDescriptorFactory
                                .fromBitmap(BitmapFactory.decodeFile(cachedFile
                                        .getAbsolutePath())));
                    }
                    m_gmMapa.addMarker(markerOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each KML line becomes a polyline in the section_rutas colour and 5 px wide unless its
     * LineStyle gives a width or colour. KML writes colours as alpha, blue, green, red, hence the
     * COLOR_BGR mode. A style error keeps the defaults. Every point extends the builder, which is
     * returned for chaining.
     */
    private LatLngBounds.Builder addRouteLines(LatLngBounds.Builder builder, Route ruta) {
        if (m_kmlParser.getKmlLines() != null && m_kmlParser.getKmlLines().get(ruta) != null) {
            for (KMLLine kl : (ArrayList<KMLLine>) (ArrayList) m_kmlParser.getKmlLines().get(ruta)) {
                int color = getResources().getColor(R.color.section_rutas);
                float width = 5;
                try {
                    if (kl.getStyle() != null) {
                        LineStyle ls = kl.getStyle().getLineStyle();
                        if (ls != null) {
                            if (ls.getWidth() != null) {
                                width = ls.getWidth();
                            }
                            if (ls.getColor() != null) {
                                System.out.println("#"+ls.getColor());
                                color = GenericUtils.getColorFromStyle(ls, KMLParser.ColorCodification.COLOR_BGR);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.d("AppTransporteUrbano - Error aplicando el estilo a la línea de la ruta");
                    e.printStackTrace();
                }
                PolylineOptions po = new PolylineOptions().addAll(kl.getPuntos())
                        .color(color).width(width);
                m_gmMapa.addPolyline(po);
                for (LatLng location : kl.getPuntos()) {
                    builder.include(location);
                }
            }
        }
        return builder;
    }

    /**
     * Returns the device-position icon for the mode. Favourites, POI selection, next-bus and
     * picking with m_iPickFrom 3002 use the favourites icon. Stops and lines use the normal one.
     * Every other case uses the alternative-location icon.
     */
    private BitmapDescriptor getMyPositionIcon() {
		if (m_bFavoritosMode || m_iMapMode == EXTRA_MAP_MODE_SELECT_POI)
		{
			return this.getMarkerDecodedFromResourceInRightSize(
				R.drawable.ic_mapicon_my_location_favoritos, false);
		} else if (m_bIsLookingForNextBus)
		{
			return this.getMarkerDecodedFromResourceInRightSize(
				R.drawable.ic_mapicon_my_location_favoritos, false);
		} else if (m_iMapMode == EXTRA_MAP_MODE_PARADAS
				|| m_iMapMode == EXTRA_MAP_MODE_LINEAS)
		{
			return this.getMarkerDecodedFromResourceInRightSize(
				R.drawable.ic_mapicon_my_location, false);
		} else if (m_iMapMode == EXTRA_MAP_MODE_MYPLACE) {
			return this.getMarkerDecodedFromResourceInRightSize(
					R.drawable.ic_mapicon_my_alternative_location, false);
		} else if (m_iMapMode == EXTRA_MAP_MODE_RUTA) {
			return this.getMarkerDecodedFromResourceInRightSize(
					R.drawable.ic_mapicon_my_alternative_location, false);
		} else if (m_iMapMode == EXTRA_MAP_MODE_PICK_A_PLACE)
		{
			if (m_iPickFrom == StaticResources.MAP_PICK_FROM_PROXIMO)
			{
				return this.getMarkerDecodedFromResourceInRightSize(
					R.drawable.ic_mapicon_my_location_favoritos, false);
			} else if (m_iPickFrom == StaticResources.MAP_PICK_FROM_AVISOS) {
				return this.getMarkerDecodedFromResourceInRightSize(
					R.drawable.ic_mapicon_my_alternative_location, false);
				
			} else {
				return this.getMarkerDecodedFromResourceInRightSize(
					R.drawable.ic_mapicon_my_alternative_location, false);
			}
		} else
		{
			// Resto de casos
			return this.getMarkerDecodedFromResourceInRightSize(
				R.drawable.ic_mapicon_my_alternative_location, false);
		}
	}
	
	
	/**
	 * Builds marker options without adding them; refreshMapa adds them. The title names the entity
	 * type and the snippet holds its oid, and onMarkerClick, the get*FromMarker methods and the
	 * favourites selection in refreshMapa all rely on that pairing.
	 */
	private ArrayList<MarkerOptions> retrieveMarkersForMap() {
		
		ArrayList<MarkerOptions> ret = new ArrayList<>();
		
		try {
			
			// GENERAMOS LOS MARKERS PARA EL MODO
			if (m_iMapMode == EXTRA_MAP_MODE_PARADAS ||
					m_iMapMode == EXTRA_MAP_MODE_LINEAS ||
					m_iMapMode == EXTRA_MAP_MODE_PICK_A_PLACE) {
				// Stops, lines and pick-a-place modes all draw stops. In lines mode the list holds
				// the stops of the selected line, filled by LoadKMLTask.
				for (LineStop p : m_filteredParadas) {
					if (p.getLocation() != null) {
						try {
							MarkerOptions markerOptions = new MarkerOptions();
							markerOptions.position(p.getLocation());
							markerOptions.title("MARKER_LINE_STOP");
							BitmapDescriptor b = getMarkerDecodedFromResourceInRightSize(
									R.drawable.ic_mapicon_parada, false);
							// When the stop icon cannot be decoded, the default map icon is used,
							// so a marker is still shown.
							if (b != null)
							{
								markerOptions.icon(b);
							} else
							{
								markerOptions.icon(getMarkerDecodedFromResourceInRightSize(
									R.drawable.ic_mapicon_default, false));
							}
							markerOptions.snippet(p.getOid().toString());
							ret.add(markerOptions);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			} else if (m_iMapMode == EXTRA_MAP_MODE_SELECT_POI) {
				// Each POI gets its category's icon from getMarkerForPOICategory. POIs without a
				// location are skipped.
				for (POI p : m_filteredPOIs)
				{
					if (p.getLocation() != null) {
						try {
							MarkerOptions markerOptions = new MarkerOptions();
							markerOptions.position(p.getLocation());
							markerOptions.title("MARKER_POI");
							
							markerOptions.icon(getMarkerForPOICategory(p.getPoicategory(), false));
							markerOptions.snippet(p.getOid().toString());
							ret.add(markerOptions);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			
				// Si se nos permite mostraremos también las paradas en el mapa de POIs
				if (m_bShowParadasInPOI) {
					// Stops appear on the POI map only when the stored filter allows it. The same
					// list is filled by the ParadasFinder that refreshData starts in POI mode.
					for (LineStop p : m_filteredParadas) {
						if (p.getLocation() != null) {
							try {
								MarkerOptions markerOptions = new MarkerOptions();
								markerOptions.position(p.getLocation());
								markerOptions.title("MARKER_LINE_STOP");
								BitmapDescriptor b = getMarkerDecodedFromResourceInRightSize(
										R.drawable.ic_mapicon_parada, false);
								if (b != null) {
									markerOptions.icon(b);
								} else {
									markerOptions.icon(getMarkerDecodedFromResourceInRightSize(
											R.drawable.ic_mapicon_default, false));
								}
								markerOptions.snippet(p.getOid().toString());
								ret.add(markerOptions);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}  else if (m_iMapMode == EXTRA_MAP_MODE_MYPLACE) {
				// Saved places, limited to favourites in favourites mode, come from
				// MyPlacesFinder.
				for (MyPlace m : m_filteredMyPlaces)
				{
					if (m.getLocation() != null) {
						try {
							MarkerOptions markerOptions = new MarkerOptions();
							markerOptions.position(m.getLocation());
							markerOptions.title("MARKER_MYPLACE");
							
							BitmapDescriptor b = getMarkerDecodedFromResourceInRightSize(
									R.drawable.ic_mapicon_myplace, false);
							if (b != null)
							{
								markerOptions.icon(b);
							} else
							{
								markerOptions.icon(getMarkerDecodedFromResourceInRightSize(
										R.drawable.ic_mapicon_default, false));
							}
							
							markerOptions.snippet(m.getOid().toString());
							ret.add(markerOptions);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			
			// Puntos de venta si es el caso
			if (this.m_bShowPDV && !m_bIsLookingForNextBus
					&& (m_iPickFrom != StaticResources.MAP_PICK_FROM_AVISOS)
					&& (m_iPickFrom != StaticResources.MAP_PICK_FROM_RUTAS)) {
				// Points of sale are drawn only when the filter is on, outside next-bus mode and
				// when m_iPickFrom is neither 3001 nor 3003. An empty list with the filter on
				// posts a dialog instead.
				if (m_filteredPointsOfSale != null && m_filteredPointsOfSale.size() > 0)
				{
					for (PointOfSale p : m_filteredPointsOfSale)
					{
						if (p.getLocation() != null)
						{
							try
							{
								MarkerOptions markerOptions = new MarkerOptions();
								markerOptions.position(p.getLocation());
								markerOptions.title("MARKER_PDV");
								BitmapDescriptor b = getMarkerDecodedFromResourceInRightSize(
									R.drawable.ic_mapicon_pdv, false);
								if (b != null)
								{
									markerOptions.icon(b);
								} else
								{
									markerOptions.icon(getMarkerDecodedFromResourceInRightSize(
										R.drawable.ic_mapicon_default, false));
								}
								markerOptions.snippet(p.getOid().toString());
								ret.add(markerOptions);
							} catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				} else if (!m_bNoPDVDialogPosted)
				{
					m_bNoPDVDialogPosted = true;
					// Pressing OK in the dialog turns the filter off, stores the choice and
					// redraws without moving the camera. The dialog is posted because this method
					// runs inside refreshMapa.
					m_Handler.post(new Runnable() {
						
						@Override
						public void run()
						{
							InfoAlertManager
								.showInfoDialogWithCustomListener(
									PlanoActivity.this, I18nUtils
										.getTranslatedResource(R.string.TR_NO_HAY_PUNTOS_DE_VENTA_A_MOSTRAR),
									I18nUtils
										.getTranslatedResource(R.string.TR_ACEPTAR),
									new DialogInterface.OnClickListener() {
										
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Desactivamos el filtro de puntos de venta
										m_bShowPDV = false;
										m_bNoPDVDialogPosted = false;
										AppTransporteUrbanoApplicationSecureCache
											.getInstance().setShowPDV(m_bShowPDV);
										refreshFunctionButtonsState();
										refreshMapa(true, false);
									}
									});
							}
						});
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/*************************************
	 * Métodos para recuperar objetos listos para el mapa
	 ************************************/
	private void retrieveParadas(LatLng location) {
	
		// Runs on a ParadasFinder worker thread. In favourites mode an inner join keeps only
		// favourite stops, and only visible stops are returned. In pick-a-place mode the query is
		// limited to a 2000 m box around the position before the first camera change, and to the
		// visible map region after it.
		ArrayList<LineStop> paradas = new ArrayList<LineStop>();
		
		// Obtención de las paradas filtradas
		Criteria paradaQuery = new Criteria(LineStopTable.getCurrent());
		
		if (m_bFavoritosMode) {
			paradaQuery.addInnerJoin(LineStopTable.getCurrent().getLineStopFavoritosRelationship());
		}
		
		// Al escoger una ubicación limitamos las paradas a una zona
		if (m_iMapMode == EXTRA_MAP_MODE_PICK_A_PLACE) {
			
			if (m_isFirstPickApproach) {
				// La primera vez consultamos una caja de 2000 m alrededor de la posición
				ArrayList<LatLng> bBox = DistanciaUtils.getMaxBoundingBox(location.latitude,
					location.longitude, 2000.0F);
				
				// getMaxBoundingBox is read as [southwest, northeast]. Without a box the method
				// returns with the list empty, which the finder reports as no stops.
				if (bBox == null || bBox.size() == 0) {
					m_filteredParadas = paradas;
					return;
				}
				
				paradaQuery.addWhereBetween(LineStopTable.getCurrent().columnLocationLatitude,
					bBox.get(0).latitude, bBox.get(1).latitude); // SW && NE
				paradaQuery.addWhereBetween(LineStopTable.getCurrent().columnLocationLongitude,
					bBox.get(0).longitude, bBox.get(1).longitude); // SW && NE
			} else if (m_curScreen != null) {
				// De lo contrario consultamos aquello que este en la region visible del mapa
				paradaQuery.addWhereBetween(LineStopTable.getCurrent().columnLocationLatitude,
						m_curScreen.southwest.latitude,
						m_curScreen.northeast.latitude);
				paradaQuery.addWhereBetween(LineStopTable.getCurrent().columnLocationLongitude,
						m_curScreen.southwest.longitude,
						m_curScreen.northeast.longitude);
			}
		}
		
		paradaQuery.addWhereEquals(LineStopTable.getCurrent().columnVisible,
				true);
		
		try {
			paradas
					.addAll(LineStopTable
							.getCurrent()
							.findWithCriteria(
									paradaQuery));
			m_filteredParadas = paradas;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// On a query failure the field is replaced with a new empty list rather than left
			// partly filled.
			m_filteredParadas = new ArrayList<LineStop>();
		}
		
		System.out.println("Paradas "+String.valueOf(m_filteredParadas.size()));
	}

	/**
	 * Loads every point of sale; the position is not used. refreshMapa keeps them out of the
	 * camera bounds because this list can be large.
	 */
	private void retrievePuntosDeVenta(LatLng location) {
		ArrayList<PointOfSale> puntosDeVenta = new ArrayList<PointOfSale>();
		Criteria pdvQuery = new Criteria(PointOfSaleTable.getCurrent());
		try
		{
			puntosDeVenta.addAll(PointOfSaleTable.getCurrent()
					.findWithCriteria(pdvQuery));
			m_filteredPointsOfSale = puntosDeVenta;
		} catch (Exception e)
		{
			e.printStackTrace();
			m_filteredPointsOfSale = new ArrayList<PointOfSale>();
		}
	}

	/**
	 * First narrows POIs with a 5000 m box and the selected categories, ordered by the sum of the
	 * absolute latitude and longitude differences, then by name. For a position (39.47, -0.38), a
	 * POI at (39.48, -0.36) scores 0.01 + 0.02 = 0.03. Points further than 5000 m away are then
	 * dropped, and the rest are passed to orderAndFilterPOIsUsingRealDistanceTo with 500.
	 */
	private void retrievePOIs(LatLng location) {

		ArrayList<POI> pois = new ArrayList<POI>();
		// Primero filtramos por una caja alrededor de la posición y despues por distancia
		ArrayList<LatLng> bBox = DistanciaUtils.getMaxBoundingBox(location.latitude, location.longitude,
				DEFAULT_GOOGLE_PLACES_DISTANCE);
		
		if (bBox == null
                || bBox.size() == 0)
        {
            m_filteredPOIs = pois;
            return;
        }
		
		Criteria poiQueryBBox = new Criteria(POITable.getCurrent());
		if (AppTransporteUrbanoApplicationSecureCache.getInstance().getPOICategoriesSelected() != null)
		{
			poiQueryBBox
					.addWhereInListLong(
							POITable.getCurrent().columnPoiCategoryId,
							AppTransporteUrbanoApplicationSecureCache
							.getInstance()
							.getPOICategoriesSelected());
		}
		poiQueryBBox.addWhereBetween(POITable.getCurrent().columnLocationLatitude, bBox.get(0).latitude, bBox.get(1).latitude); //SW && NE
		poiQueryBBox.addWhereBetween(POITable.getCurrent().columnLocationLongitude, bBox.get(0).longitude, bBox.get(1).longitude); //SW && NE
		
		// The coordinates are put into the SQL text inside parentheses, so a negative value such
		// as -0.38 becomes "x - (-0.38)" and stays valid.
		poiQueryBBox.setOrderBy(String.format("abs(%s - (%s)) + abs(%s - (%s)) ASC, %s ASC",
				POITable.getCurrent().columnLocationLatitude.getSqlColumnNameWithTableName(),
				location.latitude, 
				POITable.getCurrent().columnLocationLongitude.getSqlColumnNameWithTableName(),
				location.longitude,
				POITable.getCurrent().columnName));
		
		ArrayList<POI> filteredPOIs = new ArrayList<POI>();
		
		for(POI poi : POITable.getCurrent().findWithCriteria(poiQueryBBox))
		{
			// The box corners lie further than 5000 m from the centre, so this distance check
			// removes the POIs the box still lets through near its corners.
			if(poi.getDistance(location) < DEFAULT_GOOGLE_PLACES_DISTANCE)
			{
				filteredPOIs.add(poi);
			}
		}
		
		pois.addAll(DistanciaUtils.orderAndFilterPOIsUsingRealDistanceTo(
				location, filteredPOIs, StaticResources.DEFAULT_MAX_ITEMS_LIMIT));
		m_filteredPOIs = pois;
	
		
	}
	
	/**
	 * Same box, ordering and distance filter as retrievePOIs, applied to saved places. In
	 * favourites mode an inner join keeps only favourite places.
	 */
	private void retrieveMyPlaces(LatLng location) {
		
		ArrayList<MyPlace> myPlaces = new ArrayList<MyPlace>();
		
		ArrayList<LatLng> bBox = DistanciaUtils.getMaxBoundingBox(
				location.latitude, location.longitude,
				DEFAULT_GOOGLE_PLACES_DISTANCE);
		if (bBox == null || bBox.size() == 0) {
			m_filteredMyPlaces = myPlaces;
			return;
		}
		
		Criteria myPlaceQueryBBox = new Criteria(MyPlaceTable.getCurrent());
		if (m_bFavoritosMode) {
			myPlaceQueryBBox.addInnerJoin(MyPlaceTable.getCurrent().getMyPlaceFavoritosRelationship());
		}
		myPlaceQueryBBox.addWhereBetween(
				MyPlaceTable.getCurrent().columnLocationLatitude,
				bBox.get(0).latitude, bBox.get(1).latitude); // SW && NE
		myPlaceQueryBBox.addWhereBetween(
				MyPlaceTable.getCurrent().columnLocationLongitude,
				bBox.get(0).longitude, bBox.get(1).longitude); // SW && NE
		
		myPlaceQueryBBox.setOrderBy(String.format("abs(%s - (%s)) + abs(%s - (%s)) ASC, %s ASC",
				MyPlaceTable.getCurrent().columnLocationLatitude.getSqlColumnNameWithTableName(),
				location.latitude, 
				MyPlaceTable.getCurrent().columnLocationLongitude.getSqlColumnNameWithTableName(),
				location.longitude,
				MyPlaceTable.getCurrent().columnName));
		
		ArrayList<MyPlace> filteredMyPlaces = new ArrayList<MyPlace>();
		
		for (MyPlace myPlace : MyPlaceTable.getCurrent().findWithCriteria(
				myPlaceQueryBBox)) {
			if (myPlace.getDistance(location) < DEFAULT_GOOGLE_PLACES_DISTANCE) {
				filteredMyPlaces.add(myPlace);
			}
		}
		
		myPlaces.addAll(DistanciaUtils
				.orderAndFilterLugaresUsingRealDistanceTo(location,
						filteredMyPlaces, StaticResources.DEFAULT_MAX_ITEMS_LIMIT));
		m_filteredMyPlaces = myPlaces;
	}

	
	/*************************************
	 * FUNCIONALIDAD
	 *************************************/
	
	@Override
	public boolean onCreateOptionsMenu(Menu pMenu)
	{
		// In next-bus mode no menu is inflated. Route mode gets a placeholder item that is
		// disabled and only carries a content description. Every other mode gets the search item
		// with its SearchView.
		if (!m_bIsLookingForNextBus)
		{
			
			// Inflate the menu; this adds items to the action bar if it is present.
			MenuInflater inflater = getMenuInflater();
			if (this.m_iMapMode != EXTRA_MAP_MODE_RUTA) {
				inflater.inflate(R.menu.menu_plano_activity, pMenu);
				
				// Buscar
				m_itemBuscar = pMenu.findItem(R.id.plano_action_search);
				m_itemBuscar.setTitle(I18nUtils
					.getTranslatedResource(R.string.TR_BUSCAR));
				m_itemBuscar.setIcon(R.drawable.ic_action_search);
				
				m_svBuscador = (SearchView) MenuItemCompat.getActionView(m_itemBuscar);
				m_svBuscador
					.setQueryHint(
						I18nUtils.getTranslatedResource(R.string.TR_BUSCAR));
						
				MenuItemCompat.setOnActionExpandListener(m_itemBuscar, 
						new MenuItemCompat.OnActionExpandListener() {
							@Override
							public boolean onMenuItemActionExpand(MenuItem menuItem) {
								// Expanding the search sets m_bSearchMode, which decides whether
								// the POI list receives the typed text, and changes the action bar
								// icon.
								m_bSearchMode = true;
								getAppTransporteUrbanoActionBar().setIcon(
									R.drawable.ic_actionbar_bus_white);
								return true;
							}
											
							@Override
							public boolean onMenuItemActionCollapse(MenuItem menuItem) {
								m_bSearchMode = false;
								return true;
							}
						});
				
				m_svBuscador
					.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
						
						@Override
						public boolean onQueryTextSubmit(String pQuery)
						{
							// Returning false leaves submit handling to the SearchView; filtering
							// happens as the text changes.
							return false;
						}
						
						@Override
						public boolean onQueryTextChange(String pNewText)
						{
							// In POI mode every change refilters the POI list, with an empty query
							// while search mode is off. In other modes the text goes to the stop
							// search fragment, and only while the search view is open.
							if (m_iMapMode == EXTRA_MAP_MODE_SELECT_POI)
							{
								String query = "";
								if (m_svBuscador != null && m_bSearchMode
										&& m_svBuscador.getQuery() != null)
								{
									query = m_svBuscador.getQuery().toString();
								}
								m_frgPOIList.onResumeFragment(query);
							} else
							{
								if (!m_svBuscador.isIconified())
								{
									if (m_frgBuscar != null)
									{
										m_frgBuscar
											.updateParadasList(pNewText);
									}
								}
							}
							return true;
						}
					});
			} else {
				inflater.inflate(R.menu.menu_fake, pMenu);
				MenuItem fakeMenuActionItem = pMenu.findItem(R.id.fake_action);
				fakeMenuActionItem.setEnabled(false);
				MenuItemCompat.setContentDescription(fakeMenuActionItem,
								I18nUtils.getTranslatedResource(R.string.TR_PLANO));
			}
			
		}
		
		// Desactivamos el botón de buscar según el modo
		if (m_iMapMode == EXTRA_MAP_MODE_SELECT_POI)
		{
			// In POI mode search stays enabled only while the list is visible, matching
			// refreshPOIModeButtonsState.
			if (m_frgPOIList.isVisible())
			{
				m_itemBuscar.setIcon(R.drawable.ic_action_search);
				m_itemBuscar.setEnabled(true);
			} else
			{
				m_itemBuscar.setIcon(null);
				m_itemBuscar.setTitle("");
				m_itemBuscar.setEnabled(false);
			}
		} else if ((m_iMapMode == EXTRA_MAP_MODE_PICK_A_PLACE
				|| m_bFavoritosMode) && m_itemBuscar != null)
		{
			// Pick-a-place and favourites screens never offer search; the item loses its icon and
			// title and is disabled.
			m_itemBuscar.setIcon(null);
			m_itemBuscar.setTitle("");
			m_itemBuscar.setEnabled(false);
		}
		return super.onCreateOptionsMenu(pMenu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		
		// Home goes through onBackPressed, so it first closes open lists and search panels before
		// leaving the screen.
		if (id == android.R.id.home)
		{
			onBackPressed();
			return true;
		}
		
		if (id == R.id.plano_action_search)
		{
			// He pulsado el botón de buscar
			if (m_iMapMode == EXTRA_MAP_MODE_SELECT_POI)
			{
				return true;
			}
			if (m_iMapMode == EXTRA_MAP_MODE_PARADAS)
			{
				// In stops mode the action only opens the search panel when it is closed. In other
				// modes it toggles the panel after closing the lines fragment and line panel
				// inside changeBuscarFragmentVisibility.
				if (!m_frgBuscar.isVisible()) changeBuscarFragmentVisibility();
			} else
			{
				// En otro modo pasamos al modo paradas y lanzamos el panel para buscar paradas
				m_tvParadas.performClick();
				changeBuscarFragmentVisibility();
			}
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Closing the line panel and unselecting the marker only happen when the list is hidden.
	 * Opening the list refreshes and unfolds it through the fragment.
	 */
	private void changeLineasFragmentVisibility(boolean showFragment)
	{
		refreshModeMapButtonsState();
		// Ocultamos si antigua info parada
		if (m_rlInfoContainer.getVisibility() == View.VISIBLE)
		{
			hideItemInfo(m_rlInfoContainer);
		}
		
		changeFragmentVisibility(m_frgLineas, showFragment, 1);
		if (showFragment)
		{
			m_frgLineas.onResumeFragment();
			m_frgLineas.changeListViewFolding();
		} else
		{
			unselectMarker();
			if (m_rlInfoLineaContainer.getVisibility() == View.VISIBLE)
			{
				hideItemInfoLinea(m_rlInfoLineaContainer);
			}
		}
	}
	
	/**
	 * Opening the list hides the function buttons. Closing it shows them again, unless the
	 * category list is unfolded. When the list opens it is filtered by the current search text.
	 */
	private void changePOIListFragmentVisibility(boolean showFragment)
	{
		refreshPOIModeButtonsState(showFragment);
		// Ocultamos si antigua info parada
		if (m_rlInfoContainer.getVisibility() == View.VISIBLE)
		{
			hideItemInfo(m_rlInfoContainer);
		}
		
		if (m_rlInfoPOIContainer.getVisibility() == View.VISIBLE)
		{
			hideItemInfoPOI(m_rlInfoPOIContainer);
		}
		
		if (showFragment)
		{
			// Ocultamos los controles
			m_rlFunctionButtonsContainer.setVisibility(View.GONE);
		} else
		{
			if (m_frgSelectPOICategory.isListUnfolded())
			{
				// Ocultamos los controles
				m_rlFunctionButtonsContainer.setVisibility(View.GONE);
			} else
			{
				m_rlFunctionButtonsContainer.setVisibility(View.VISIBLE);
			}
		}
		
		changeFragmentVisibility(m_frgPOIList, showFragment, 0);
		if (showFragment)
		{
			// Aplicamos el texto del buscador al listado de POIs
			String query = "";
			if (m_svBuscador != null && m_bSearchMode
					&& m_svBuscador.getQuery() != null)
			{
				query = m_svBuscador.getQuery().toString();
			}
			m_frgPOIList.onResumeFragment(query);
		} else
		{
			unselectMarker();
			
			// Ocultamos si antigua info linea
			if (m_rlInfoLineaContainer.getVisibility() == View.VISIBLE)
			{
				hideItemInfoLinea(m_rlInfoLineaContainer);
			} else if (m_rlInfoPOIContainer.getVisibility() == View.VISIBLE)
			{
				hideItemInfoPOI(m_rlInfoPOIContainer);
			}
		}
	}
	
	/**
	 * Every visibility check here reads the state before the toggle at the end, so !isVisible
	 * means the panel is about to open. Opening hides the function buttons. Closing restores them,
	 * hides the keyboard and collapses the search view.
	 */
	private void changeBuscarFragmentVisibility()
	{
		// Si el frg buscar se oculta volvemos a mostrar los botones debajo
		m_rlFunctionButtonsContainer.setVisibility((!m_frgBuscar.isVisible()) ? View.GONE : View.VISIBLE);
		// Si se va a ocultar quitamos el teclado
		if (m_frgBuscar.isVisible())
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(m_svBuscador.getWindowToken(), 0);
			// Y cerramos la caja de texto
			MenuItemCompat.collapseActionView(m_itemBuscar);
		}
		
		// Si estamos en modo Paradas
		if (m_iMapMode == EXTRA_MAP_MODE_PARADAS)
		{
			if (!m_frgBuscar.isVisible()
					&& m_rlInfoContainer.getVisibility() == View.VISIBLE)
			{
				hideItemInfo(m_rlInfoContainer);
			}
			unselectMarker();
		} else
		// Si estamos en otro modo y vamos a abrir el buscador
		{
			// Outside stops mode, opening the search closes the line panel and the lines fragment
			// so the two lists never overlap.
			if (!m_frgBuscar.isVisible())
			{
				if (m_rlInfoLineaContainer.getVisibility() == View.VISIBLE)
				{
					hideItemInfoLinea(m_rlInfoLineaContainer);
				}
				changeFragmentVisibility(m_frgLineas, false, 1);
			}
		}
		
		// Si estaba mostrado lo ocultamos y viceversa
		changeFragmentVisibility(m_frgBuscar, !m_frgBuscar.isVisible(), 0);
	}
	
	@Override
	public void onBackPressed()
	{
		// Back is handled one layer at a time. In POI mode: fold the category list, else hide the
		// POI list, else leave. Elsewhere: clear a favourites search result list, else close the
		// search panel, else leave.
		if (m_iMapMode == EXTRA_MAP_MODE_SELECT_POI)
		{
			if (m_frgSelectPOICategory.isListUnfolded())
			{
				m_frgSelectPOICategory.changeListViewFolding();
			} else
			{
				if (m_frgPOIList.isVisible())
				{
					changePOIListFragmentVisibility(false);
				} else
				{
					super.onBackPressed();
				}
			}
		} else
		{
			if (m_frgBuscar.isVisible())
			{
				if (m_frgBuscar.isFavoritas())
				{
					m_frgBuscar.cleanList(true);
				} else
				{
					changeBuscarFragmentVisibility();
				}
			} else
			{
				super.onBackPressed();
			}
		}
	}
	
	/**
	 * Favourites mode ignores map taps. Otherwise the selection and any stop or POI panel close,
	 * and the line or route panel of the current mode slides back in.
	 */
	@Override
	public void onMapClick(LatLng pLatLng)
	{
		LogUtils.d("onMapClick");
		
		if (!m_bFavoritosMode)
		{
			// unselect current marker
			unselectMarker();
			// hide current info if needed
			if (m_rlInfoContainer.getVisibility() == View.VISIBLE)
			{
				hideItemInfo(m_rlInfoContainer);
			} else if (m_rlInfoPOIContainer.getVisibility() == View.VISIBLE)
			{
				hideItemInfoPOI(m_rlInfoPOIContainer);
			}
			
			// show item info depending on current mapmode
			if (m_iMapMode == EXTRA_MAP_MODE_LINEAS)
			{
				showItemInfoLinea(m_rlInfoLineaContainer);
			} else if (m_iMapMode == EXTRA_MAP_MODE_RUTA) {
				showItemInfoRuta(m_rlInfoRutaContainer);
			}
		}
	}


	/**
	 * Always returns true, which tells the map that the tap was handled, so it neither centres on
	 * the marker nor opens its info window. Favourites mode ignores taps. Tapping the already
	 * selected marker unselects it and restores the mode's default panel.
	 */
	@Override
	public boolean onMarkerClick(Marker pMarker)
	{
		if (!m_bFavoritosMode)
		{
			// Si ya estaba seleccionado, lo deseleccionamos
			if (isItemSelectedAlready(pMarker))
			{
				unselectMarker();
				
				if (m_rlInfoContainer.getVisibility() == View.VISIBLE)
				{
					hideItemInfo(m_rlInfoContainer);
				}
                if (m_iMapMode == EXTRA_MAP_MODE_SELECT_POI && m_rlInfoPOIContainer.getVisibility() == View.VISIBLE)
                {
                    hideItemInfoPOI(m_rlInfoPOIContainer);
                }
				if (m_iMapMode == EXTRA_MAP_MODE_LINEAS)
				{
					showItemInfoLinea(m_rlInfoLineaContainer);
				}
				if (m_iMapMode == EXTRA_MAP_MODE_RUTA) {
					if (m_rlInfoLineaContainer.getVisibility() == View.VISIBLE) {
						hideItemInfoLinea(m_rlInfoLineaContainer);
					} else {
						hideItemInfoRuta(m_rlInfoRutaContainer);
					}
				}
				
			} else
			{
				// Si estaba buscando una parada y ahora se selecciona otro marker...
				if (m_bIsLookingForParada)
				{
					// Any other tap ends the search-for-stop state, so later redraws stop
					// reselecting and recentring on the searched stop.
					m_bIsLookingForParada = false;
				}
				
				unselectMarker();
				selectMarker(pMarker);
				
				if (m_iMapMode == EXTRA_MAP_MODE_LINEAS)
				{
					hideItemInfoLinea(m_rlInfoLineaContainer);
				}
				
				// The panel shown is chosen by the marker title set in retrieveMarkersForMap or
				// addKmlPoints. Markers with other or empty titles, such as the position and route
				// endpoint markers, are only selected.
				if (StringUtils
					.getStringNullSafe(pMarker.getTitle())
					.equalsIgnoreCase("MARKER_LINE_STOP"))
				{
					// Leer los campos de información de la Parada
					LineStop parada = getParadaFromMarker(pMarker);
					updateInfoParada(parada);			
				} else if (StringUtils
					.getStringNullSafe(pMarker.getTitle())
					.equalsIgnoreCase("MARKER_PDV"))
				{
					// Leer los campos de información del punto de venta
					PointOfSale pdv = getPuntoDeVentaFromMarker(pMarker);
					updateInfoPuntoDeVenta(pdv);						
				} else if (StringUtils
					.getStringNullSafe(pMarker.getTitle())
					.equalsIgnoreCase("MARKER_POI"))
				{
					// Leer los campos de información del POI
					POI p = getPOIFromMarker(pMarker);
					updateInfoPOI(p);
				} else if (StringUtils
					.getStringNullSafe(pMarker.getTitle())
					.equalsIgnoreCase("MARKER_MYPLACE"))
				{
					// Leer los campos de información del lugar
					MyPlace myPlace = getMyPlaceFromMarker(pMarker);
					updateInfoMyPlace(myPlace);
					
				} else if (StringUtils
					.getStringNullSafe(pMarker.getTitle())
					.equalsIgnoreCase("MARKER_LINE"))
				{
					Line selectedLine = null;
					// For MARKER_LINE the snippet holds the line id parsed from the placemark id.
					Long idLinea = (pMarker.getSnippet() != null) ? Long.valueOf(pMarker.getSnippet()) : null;
					if (idLinea != null)
					{
						selectedLine = (Line) LineTable.getCurrent()
							.findOneByPk(idLinea);
						m_currentSelectedLine = selectedLine;
						updateInfoLinea(m_currentSelectedLine);
					}
				}
			}
		}
		
		return true;
	}
	
	/**
	 * The snippet is parsed as the stop oid. An empty or non-numeric snippet throws inside the try
	 * and yields null, and the update* methods skip null.
	 */
	private LineStop getParadaFromMarker(Marker pMarker)
	{
		if (pMarker != null)
		{
			try
			{
				Long paradaId = Long.valueOf(StringUtils
					.getStringNullSafe(pMarker.getSnippet()));
				if (paradaId != null)
				{
					return (LineStop) LineStopTable.getCurrent()
						.findOneByPk(paradaId);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Same snippet parse for points of sale.
	 */
	private PointOfSale getPuntoDeVentaFromMarker(Marker pMarker)
	{
		if (pMarker != null)
		{
			try
			{
				Long pdvId = Long.valueOf(StringUtils
					.getStringNullSafe(pMarker.getSnippet()));
				if (pdvId != null)
				{
					return (PointOfSale) PointOfSaleTable.getCurrent()
						.findOneByPk(pdvId);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

    /**
     * In pick-a-place mode any MARKER_MYPLACE tap returns the place being built, which may not be
     * stored yet. Elsewhere the snippet oid is looked up.
     */
    private MyPlace getMyPlaceFromMarker(Marker pMarker)
    {
        if (pMarker != null){
        	if (m_iMapMode == EXTRA_MAP_MODE_PICK_A_PLACE 
        			&& m_placeBeingSelected != null) return m_placeBeingSelected;
            try{
                Long myPlaceId = Long.valueOf(StringUtils
                    .getStringNullSafe(pMarker.getSnippet()));
                if (myPlaceId != null)
                {
                    return (MyPlace) MyPlaceTable.getCurrent()
                        .findOneByPk(myPlaceId);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }
	
	/**
	 * Same snippet parse for POIs.
	 */
	private POI getPOIFromMarker(Marker pMarker)
	{
		if (pMarker != null)
		{
			try
			{
				Long poiId = Long.valueOf(StringUtils
					.getStringNullSafe(pMarker.getSnippet()));
				if (poiId != null)
				{
					return (POI) POITable.getCurrent()
						.findOneByPk(poiId);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Fills the shared m_rlInfoContainer for a stop: sets the tag used by the panel click, the
	 * favourite star, the more-options button hidden when picking, both rows, the incidence icon
	 * and the line icons. It then closes a POI or route panel and slides the panel in, or replays
	 * it when it is already open.
	 */
	private void updateInfoParada(final LineStop parada) {

		if (parada != null) {
			m_rlInfoContainer.setTag(parada);

			final ImageView ivFavicon = (ImageView) m_rlInfoContainer
					.findViewById(R.id.ipip_favi_icon);
			ivFavicon.setVisibility(View.VISIBLE);
			ivFavicon
					.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							FavoritosManager.manageFavorito(
									PlanoActivity.this, parada);
							manageFaviconState(parada, ivFavicon);
						}
					});
			manageFaviconState(parada, ivFavicon);
			
			ImageView ivMore= (ImageView)m_rlInfoContainer.findViewById(R.id.ipip_more_icon);
			ivMore.setImageResource(R.drawable.ic_mas_acciones_selector);
			ivMore.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PlanoMasOpcionesDialog pmod = new PlanoMasOpcionesDialog(PlanoActivity.this, parada);
					pmod.show();
				}
			});
			ivMore.setContentDescription(I18nUtils
					.getTranslatedResource(R.string.TR_MAS_OPCIONES));
			
			if (m_iMapMode == EXTRA_MAP_MODE_PICK_A_PLACE) {
				ivMore.setVisibility(View.GONE);
			} else {
				ivMore.setVisibility(View.VISIBLE);
			}
			
			RelativeLayout rlBottomRow = (RelativeLayout) m_rlInfoContainer
					.findViewById(R.id.ipip_bottom_row);
			rlBottomRow.setVisibility(View.VISIBLE);
			RelativeLayout rlTopRow = (RelativeLayout) m_rlInfoContainer
					.findViewById(R.id.ipip_top_row);
			rlTopRow.setVisibility(View.VISIBLE);
			// La fila superior se alinea arriba, ya que se muestran las dos filas
			RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rlTopRow
					.getLayoutParams();
			// A rule value of 0 removes that rule. The same container is reused by points of sale
			// and places with the opposite alignment, so each update sets both rules again.
			rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			rlParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			rlTopRow.setLayoutParams(rlParams);
			
			ImageView ivIncidence = (ImageView) m_rlInfoContainer
					.findViewById(R.id.ipip_incidence_icon);
			if (parada.hasIncidences()) {
				ivIncidence.setVisibility(View.VISIBLE);
			} else {
				ivIncidence.setVisibility(View.GONE);
			}
			ivIncidence
					.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							LaunchUtils.launchParadaIncidencias(
									PlanoActivity.this, parada);
						}
					});
			
			LinearLayout l = (LinearLayout) m_rlInfoContainer
					.findViewById(R.id.ipip_info_lines_container);
			l.setVisibility(View.VISIBLE);
			GenericUtils.addParadaLineNumberIconToParadaInfoLayout(
					PlanoActivity.this, parada, l);
			
			ImageView ivArrow = (ImageView) m_rlInfoContainer
					.findViewById(R.id.ipip_arrow);
			
			if (m_iMapMode == EXTRA_MAP_MODE_PICK_A_PLACE) {
				ivArrow.setVisibility(View.INVISIBLE);
			} else {
				ivArrow.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams rlArrowParams = (RelativeLayout.LayoutParams) ivArrow
						.getLayoutParams();
				rlArrowParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
				rlArrowParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				ivArrow.setLayoutParams(rlArrowParams);
			}
			TextView tvName = (TextView) m_rlInfoContainer
					.findViewById(R.id.ipip_info_name);
			tvName.setTypeface(FontManager.getInstance().getRobotoTypeface());
			tvName.setText(StringUtils.getStringNullSafe(parada.getName()));
			
			if (m_iMapMode == EXTRA_MAP_MODE_SELECT_POI
					&& m_rlInfoPOIContainer.getVisibility() == View.VISIBLE) {
				hideItemInfoPOI(m_rlInfoPOIContainer);
			} else if (m_iMapMode == EXTRA_MAP_MODE_RUTA && m_rlInfoRutaContainer.getVisibility() == View.VISIBLE) {
				hideItemInfoRuta(m_rlInfoRutaContainer);
			}
			
			// An open panel plays push down then push up so the new content is visibly replaced. A
			// closed one just slides in.
			if (m_rlInfoContainer.getVisibility() == View.VISIBLE) {
				m_animPushDown.setAnimationListener(m_animPushDownThenUpListener);
				m_rlInfoContainer.startAnimation(m_animPushDown);
			} else {
				m_animPushUp.setAnimationListener(m_animPushUpListener);
				m_rlInfoContainer.startAnimation(m_animPushUp);
			}
		}
	}
	
	/**
	 * In route mode the line panel is always refilled. If the route panel is open it is swapped
	 * out first through m_animPushDownRutaThenUpLineaListener. Outside route mode the panel is
	 * refilled only when the line's oid differs from m_currentSelectedLine's or the panel is
	 * hidden. No tag is set; the panel click reads m_currentSelectedLine.
	 */
	private void updateInfoLinea(final Line linea) {
		if (linea != null) {
			if (m_iMapMode == EXTRA_MAP_MODE_RUTA) {
				
				ImageView ivIcon = (ImageView) m_rlInfoLineaContainer
					.findViewById(R.id.ipil_icon);
			AppTransporteUrbanoApplication.getInstance().getImageLoader()
					.displayImage(linea.getImageIcon(), ivIcon);
			TextView tvLineaName = (TextView) m_rlInfoLineaContainer
					.findViewById(R.id.ipil_linea_name);
			tvLineaName.setTypeface(FontManager.getInstance().getRobotoTypeface());
			tvLineaName.setText(StringUtils.getStringNullSafe(linea.getName()));
			
			m_rlInfoLineaContainer
					.setContentDescription(GenericUtils.getAccessibilityLineName(linea));
			
			ImageView ivIncidence = (ImageView) m_rlInfoLineaContainer
					.findViewById(R.id.ipil_incidence_icon);
			ivIncidence
					.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							LaunchUtils.launchLineaIncidencias(
									PlanoActivity.this, linea);
						}
					});
			ivIncidence
					.setVisibility((linea.hasIncidences()) ? View.VISIBLE
							: View.GONE);
			if (m_rlInfoLineaContainer.getVisibility() == View.VISIBLE) {
				if (m_rlInfoRutaContainer.getVisibility() == View.VISIBLE) {
					m_animPushDown
							.setAnimationListener(m_animPushDownRutaThenUpLineaListener);
					m_rlInfoRutaContainer.startAnimation(m_animPushDown);
				} else {
					m_animPushDown
							.setAnimationListener(m_animPushDownThenUpLineaListener);
					m_rlInfoLineaContainer.startAnimation(m_animPushDown);
				}
			} else {
				 if (m_rlInfoRutaContainer.getVisibility() == View.VISIBLE) {
					m_animPushDown
							.setAnimationListener(m_animPushDownRutaThenUpLineaListener);
					m_rlInfoRutaContainer.startAnimation(m_animPushDown);
				} else {
					m_animPushUp
							.setAnimationListener(m_animPushUpLineaListener);
					m_rlInfoLineaContainer.startAnimation(m_animPushUp);
				}
			}
		} else if (linea.getOid() != m_currentSelectedLine.getOid()
				|| m_rlInfoLineaContainer.getVisibility() != View.VISIBLE) {
			ImageView ivIcon = (ImageView) m_rlInfoLineaContainer
					.findViewById(R.id.ipil_icon);
			AppTransporteUrbanoApplication.getInstance().getImageLoader()
					.displayImage(linea.getImageIcon(), ivIcon);
			TextView tvLineaName = (TextView) m_rlInfoLineaContainer
					.findViewById(R.id.ipil_linea_name);
			tvLineaName.setTypeface(FontManager
					.getInstance().getRobotoTypeface());
			tvLineaName.setText(StringUtils.getStringNullSafe(linea.getName()));
			ImageView ivIncidence = (ImageView) m_rlInfoLineaContainer
					.findViewById(R.id.ipil_incidence_icon);
			ivIncidence
					.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							LaunchUtils.launchLineaIncidencias(
									PlanoActivity.this, linea);
						}
					});
			ivIncidence
					.setVisibility((linea.hasIncidences()) ? View.VISIBLE
							: View.GONE);
			
			if (m_rlInfoLineaContainer.getVisibility() == View.VISIBLE) {
				m_animPushDown
						.setAnimationListener(m_animPushDownThenUpLineaListener);
				m_rlInfoLineaContainer.startAnimation(m_animPushDown);
			} else {
				m_animPushUp
						.setAnimationListener(m_animPushUpLineaListener);
				m_rlInfoLineaContainer.startAnimation(m_animPushUp);
			}
		}
	}
	}
	
	/**
	 * Tapping the POI that is already shown, with its panel open, returns early, so the image is
	 * not downloaded again and the panel does not replay. m_currentSelectedPOI then feeds the
	 * panel's click.
	 */
	private void updateInfoPOI(POI pPOI) {
		if (pPOI != null) {
			// PREPARAMOS LA INFORMACION PARA MOSTRAR
			m_rlInfoPOIContainer.setTag(pPOI);
			
			if (m_currentSelectedPOI != null
					&& pPOI.getOid() != null && pPOI.getOid().equals(m_currentSelectedPOI.getOid())
					&& m_rlInfoPOIContainer.getVisibility() == View.VISIBLE)
				return;
			
			m_currentSelectedPOI = pPOI;
			
			TextView tvName = (TextView) m_rlInfoPOIContainer
					.findViewById(R.id.ipipoi_poi_name);
			tvName.setTypeface(FontManager
					.getInstance().getRobotoTypeface());
			tvName.setText(StringUtils.getStringNullSafe(pPOI.getName()));
			
			// Cargamos la imagen
			ImageView ivIcon = (ImageView) m_rlInfoPOIContainer
					.findViewById(R.id.ipipoi_image);
			ImagePickerUtils.downloadPOIImage(pPOI, ivIcon, DEFAULT_WIDTH_ICON);
			
			ImageView ivCategoryIcon = (ImageView) m_rlInfoPOIContainer
					.findViewById(R.id.ipipoi_category_icon);
			
			TextView tvCategory = (TextView) m_rlInfoPOIContainer
					.findViewById(R.id.ipipoi_category_name);
			tvCategory.setTypeface(FontManager
					.getInstance().getRobotoTypeface());
			
			if (pPOI.getPoicategory() != null)
			{
				tvCategory
						.setText(StringUtils
								.getStringNullSafe(StaticResources
										.getInstance()
										.getDisplayableNameForPOICategory(
												pPOI.getPoicategory())));
				
				// The category colour is stored without "#", so "FF8800" becomes "#FF8800". An
				// unparsable value is logged and the text keeps its previous colour.
				try
				{
					tvCategory.setTextColor(Color
							.parseColor("#"
									+ StringUtils
											.getStringNullSafe(pPOI.getPoicategory().getColor())));
				} catch (Exception e)
				{
					e.printStackTrace();
					LogUtils.d("AppTransporteUrbano - No se ha podido parsear el color de la categoría");
				}
				
				AppTransporteUrbanoApplication.getInstance().getImageLoader()
						.displayImage(pPOI.getPoicategory().getIconList(), ivCategoryIcon);
			} else
			{
				// With no category the name and icon are cleared, so values left from the previous
				// POI do not remain.
				tvCategory.setText("");
				ivCategoryIcon.setImageBitmap(null);
			}
			
			// LANZAMOS EL BOCADILLO
			if (m_rlInfoContainer.getVisibility() == View.VISIBLE) {
				hideItemInfo(m_rlInfoContainer);
			}
			
			if (m_rlInfoPOIContainer.getVisibility() == View.VISIBLE) {
				m_animPushDown
						.setAnimationListener(m_animPushDownThenUpPOIListener);
				m_rlInfoPOIContainer.startAnimation(m_animPushDown);
			} else {
				m_animPushUp.setAnimationListener(m_animPushUpPOIListener);
				m_rlInfoPOIContainer.startAnimation(m_animPushUp);
			}
		}
	}

	/**
	 * Fills the route summary: duration, distance, times and step icons. The CO2 row is always
	 * hidden.
	 */
	private void updateInfoRuta() {
		if (m_ruta != null) {
			// PREPARAMOS LA INFORMACION PARA MOSTRAR
			m_rlInfoRutaContainer.setTag(m_ruta);

			DecimalFormat df = new DecimalFormat("#.#");
			TextView tv;
			
			tv = ((TextView) m_rlInfoRutaContainer
					.findViewById(R.id.ruta_resumen_item_duracion));
			tv.setTypeface(FontManager.getInstance().getRobotoTypefaceBold());
			tv = ((TextView) m_rlInfoRutaContainer
					.findViewById(R.id.ruta_resumen_item_distancia));
			tv.setTypeface(FontManager.getInstance().getRobotoTypefaceBold());
			tv = ((TextView) m_rlInfoRutaContainer
					.findViewById(R.id.ruta_resumen_item_horario));
			tv.setTypeface(FontManager.getInstance().getRobotoTypefaceBold());
			
			((LinearLayout)m_rlInfoRutaContainer.findViewById(R.id.ruta_resumen_item_co2_container)).setVisibility(View.GONE);
			
			LinearLayout lIcons = (LinearLayout) m_rlInfoRutaContainer
					.findViewById(R.id.ruta_resumen_item_icons_container);
			
			if (m_ruta != null) {
				
				// Duración en segundos
				((TextView) m_rlInfoRutaContainer
						.findViewById(R.id.ruta_resumen_item_duracion)).setText((m_ruta
						.getTime() != null) ? GenericUtils
						.secondsToHourMinuteString(m_ruta.getTime())
						: "- h\n--'");
				//Kilometros
				((TextView) m_rlInfoRutaContainer
						.findViewById(R.id.ruta_resumen_item_distancia)).setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_DISTANCE_KM_PLACEHOLDER), (m_ruta.getDistance() != null) ? df
						.format(m_ruta.getDistance()) : "0,0"));
				
				// Hora de llegada: la de fin o, si no la hay, la de inicio más la duración
				String endTime;
				if (m_ruta.getEndDate() != null) {
					endTime = m_sdf.format(m_ruta.getEndDate());
				} else if (m_ruta.getStartDate() != null && m_ruta.getTime() != null) {
					// Without an end date, arrival is start plus duration. A start at 08:15 with a
					// time of 1800.0 gives 08:15 + 1,800,000 ms = 08:45, shown as "08:15 - 08:45".
					// The millisecond value is cast to int, so durations above about 2,147,483
					// seconds are clamped.
					try {
						endTime = m_sdf.format(new Date(m_ruta.getStartDate().getTime()
								+ (int) (m_ruta.getTime().floatValue() * 1000.0F)));
					} catch (Exception e) {
						e.printStackTrace();
						endTime = "--:--";
					}
				} else {
					endTime = "--:--";
				}
				
				((TextView) m_rlInfoRutaContainer.findViewById(R.id.ruta_resumen_item_horario))
					.setText(
						((m_ruta.getStartDate() != null) ? 
							m_sdf.format(m_ruta.getStartDate()) 
							: "--:--")
						.concat(" - ")
						.concat(endTime)
						);
				
				// Old step icons are removed first, because refreshMapa calls this on every redraw
				// and the icons would otherwise pile up.
				if (lIcons.getChildCount() > 0){
					lIcons.removeAllViews();
				}
				
				
				GenericUtils.addStepIconsToInfoRutaLayout(this, m_ruta, lIcons, true);
			}
			
			// LANZAMOS EL BOCADILLO
			if (m_rlInfoContainer.getVisibility() == View.VISIBLE) {
				hideItemInfo(m_rlInfoContainer);
			}
			
			if (m_rlInfoRutaContainer.getVisibility() == View.VISIBLE) {
				m_animPushDown
						.setAnimationListener(m_animPushDownThenUpRutaListener);
				m_rlInfoRutaContainer.startAnimation(m_animPushDown);
			} else {
				m_animPushUp.setAnimationListener(m_animPushUpRutaListener);
				m_rlInfoRutaContainer.startAnimation(m_animPushUp);
			}
		}
	}	

	/**
	 * A point of sale uses the single-row, vertically centred form of the shared panel, with no
	 * incidences, no lines, no arrow and the star hidden. It replaces a POI or route panel and
	 * then slides in.
	 */
	private void updateInfoPuntoDeVenta(PointOfSale pdv) {

		if (pdv != null) {
			m_rlInfoContainer.setTag(pdv);

			ImageView ivFavicon = (ImageView) m_rlInfoContainer
					.findViewById(R.id.ipip_favi_icon);
			ivFavicon.setImageResource(R.drawable.ic_mas_acciones_selector);
			ImageView ivMore = (ImageView) m_rlInfoContainer
					.findViewById(R.id.ipip_more_icon);
			ivMore.setVisibility(View.GONE);
			ImageView ivIncidence = (ImageView) m_rlInfoContainer
					.findViewById(R.id.ipip_incidence_icon);
			ivIncidence.setVisibility(View.GONE);
			LinearLayout l = (LinearLayout) m_rlInfoContainer
					.findViewById(R.id.ipip_info_lines_container);
			l.setVisibility(View.GONE);
			RelativeLayout rlBottomRow = (RelativeLayout) m_rlInfoContainer
					.findViewById(R.id.ipip_bottom_row);
			rlBottomRow.setVisibility(View.GONE);
			RelativeLayout rlTopRow = (RelativeLayout) m_rlInfoContainer
					.findViewById(R.id.ipip_top_row);
			rlTopRow.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rlTopRow
					.getLayoutParams();
			rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
			rlTopRow.setLayoutParams(rlParams);
			
			ivFavicon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
				}
				
			});
			ImageView ivArrow = (ImageView) m_rlInfoContainer
					.findViewById(R.id.ipip_arrow);
			ivArrow.setVisibility(View.INVISIBLE);
			if (m_iMapMode == EXTRA_MAP_MODE_PICK_A_PLACE) {
				ivFavicon.setVisibility(View.GONE);
			} else {
				ivFavicon.setVisibility(View.VISIBLE);
			}
			// This last call decides the star's visibility; whatever the mode branch above set,
			// the star ends up INVISIBLE.
			ivFavicon.setVisibility(View.INVISIBLE);
			TextView tvName = (TextView) m_rlInfoContainer
					.findViewById(R.id.ipip_info_name);
			tvName.setTypeface(FontManager.getInstance()
					.getRobotoTypeface());
			tvName.setText(StringUtils.getStringNullSafe(pdv.getName()));
			if (m_iMapMode == EXTRA_MAP_MODE_SELECT_POI
					&& m_rlInfoPOIContainer.getVisibility() == View.VISIBLE)
			{
				hideItemInfoPOI(m_rlInfoPOIContainer);
			} else if (m_iMapMode == EXTRA_MAP_MODE_RUTA && m_rlInfoRutaContainer.getVisibility() == View.VISIBLE)
			{
				hideItemInfoRuta(m_rlInfoRutaContainer);
			}
			showItemInfo(m_rlInfoContainer);
		}
	}

	/**
	 * A saved place uses the single-row form with the more-options button removed. When picking,
	 * the star is live and the arrow hidden. Otherwise the star is hidden and a centred arrow
	 * invites a tap on the panel.
	 */
	private void updateInfoMyPlace(final MyPlace lugar) {
		if (lugar != null) {
			// PREPARAMOS LA INFORMACION PARA MOSTRAR
			m_rlInfoContainer.setTag(lugar);

			final ImageView ivFavicon = (ImageView) m_rlInfoContainer
					.findViewById(R.id.ipip_favi_icon);
			ImageView ivIncidence = (ImageView) m_rlInfoContainer
					.findViewById(R.id.ipip_incidence_icon);
			ivIncidence.setVisibility(View.GONE);
			LinearLayout l = (LinearLayout) m_rlInfoContainer
					.findViewById(R.id.ipip_info_lines_container);
			l.setVisibility(View.GONE);
			// Ocultamos el botón "más acciones"
			ImageView m = (ImageView) m_rlInfoContainer
					.findViewById(R.id.ipip_more_icon);
			m.setContentDescription(I18nUtils
					.getTranslatedResource(R.string.TR_MAS_OPCIONES));
			m.setVisibility(View.GONE);
			
			ImageView ivArrow = (ImageView) m_rlInfoContainer
					.findViewById(R.id.ipip_arrow);
			if (m_iMapMode == EXTRA_MAP_MODE_PICK_A_PLACE) {
				ivFavicon.setVisibility(View.VISIBLE);
				ivFavicon
						.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The place is saved before it is marked as a favourite, because a
								// place picked on the map may not exist in the database yet. If
								// the save fails, the favourite is not touched.
								if (lugar.save().isSuccess()) {
									FavoritosManager
											.manageFavorito(
													PlanoActivity.this,
													lugar);
									manageFaviconState(lugar, ivFavicon);
								}
							}
						});
				manageFaviconState(lugar, ivFavicon);
				ivArrow.setVisibility(View.INVISIBLE);
			} else {
				ivFavicon.setImageResource(R.drawable.ic_mas_acciones_selector);
				ivFavicon
						.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
							}
						});
				ivFavicon.setVisibility(View.INVISIBLE);
				RelativeLayout.LayoutParams rlParams2 = (RelativeLayout.LayoutParams) ivArrow
						.getLayoutParams();
				rlParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
				rlParams2.addRule(RelativeLayout.CENTER_VERTICAL);
				ivArrow.setLayoutParams(rlParams2);
				ivArrow.setVisibility(View.VISIBLE);
			}
			
			RelativeLayout rlTopRow = (RelativeLayout) m_rlInfoContainer
					.findViewById(R.id.ipip_top_row);
			RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rlTopRow
					.getLayoutParams();
			rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
			rlTopRow.setLayoutParams(rlParams);
			
			TextView tvName = (TextView) m_rlInfoContainer
					.findViewById(R.id.ipip_info_name);
			tvName.setTypeface(FontManager.getInstance().getRobotoTypeface());
			tvName.setText(StringUtils.getStringNullSafe(lugar.getName()));

			showItemInfo(m_rlInfoContainer);
		}
	}
	
	/**
	 * The listeners used here act on m_rlInfoContainer, so this helper is meant only for that
	 * container; the other panels have their own helpers.
	 */
	private void showItemInfo(View view) {
		if (view.getVisibility() == View.VISIBLE) {
			m_animPushDown.setAnimationListener(m_animPushDownThenUpListener);
			view.startAnimation(m_animPushDown);
		} else {
			m_animPushUp.setAnimationListener(m_animPushUpListener);
			view.startAnimation(m_animPushUp);
		}
	}
	
	/**
	 * The hide listener sets m_rlInfoContainer to GONE whatever view was animated, so callers pass
	 * that container.
	 */
	private void hideItemInfo(View view) {
		if (view != null) {
			m_animPushDown.setAnimationListener(m_animPushDownListener);
			view.startAnimation(m_animPushDown);
		}
	}
	
	/**
	 * The listener hides m_rlInfoLineaContainer when the animation ends, whichever view was
	 * animated.
	 */
	private void hideItemInfoLinea(View view) {
		if (view != null) {
			m_animPushDown
					.setAnimationListener(m_animPushDownLineaListener);
			view.startAnimation(m_animPushDown);
		}
	}
	
	private void showItemInfoLinea(View view) {
		if (view != null) {
			m_animPushUp.setAnimationListener(m_animPushUpLineaListener);
			view.startAnimation(m_animPushUp);
		}
	}
	
	/**
	 * If the line panel is open it is swapped for the route panel. Otherwise the route panel
	 * slides in only when it is not already shown, so repeated map taps do not replay it.
	 */
	private void showItemInfoRuta(View view) {
		if (view != null) {

			if (m_rlInfoLineaContainer.getVisibility() == View.VISIBLE) {
				m_animPushDown
					.setAnimationListener(m_animPushDownLineaThenUpRutaListener);
				m_rlInfoLineaContainer.startAnimation(m_animPushDown);
			} else {
				
				if (view.getVisibility() != View.VISIBLE) {
					m_animPushUp.setAnimationListener(m_animPushUpRutaListener);
					view.startAnimation(m_animPushUp);
				}
				
			}
		}
	}
	
	private void hideItemInfoPOI(View view) {
		if (view != null) {
			m_animPushDown
					.setAnimationListener(m_animPushDownPOIListener);
			view.startAnimation(m_animPushDown);
		}
	}

	private void hideItemInfoRuta(View view) {
		if (view != null) {
			m_animPushDown
					.setAnimationListener(m_animPushDownRutaListener);
			view.startAnimation(m_animPushDown);
		}
	}

	private void showItemInfoPOI(View view) {
		if (view != null) {
			m_animPushUp.setAnimationListener(m_animPushUpPOIListener);
			view.startAnimation(m_animPushUp);
		}
	}
	
	/**
	 * The star image and its spoken description follow FavoritosManager.isFavorito. For example, a
	 * stop that is not a favourite shows the off image with the add-to-favourites text.
	 */
	private void manageFaviconState(Object o, ImageView ivFavicon) {
		if (FavoritosManager.isFavorito(o))
		{
			ivFavicon.setImageResource(R.drawable.ic_info_favicon_on);
			ivFavicon.setContentDescription(I18nUtils
				.getTranslatedResource(R.string.TR_ELIMINAR_DE_FAVORITOS));
		} else
		{
			ivFavicon.setImageResource(R.drawable.ic_info_favicon_off);
			ivFavicon.setContentDescription(I18nUtils
				.getTranslatedResource(R.string.TR_ANYADIR_COMO_FAVORITO));
		}
	}
	
	// Se ejecuta cuando el usuario ha definido una ubicación en el mapa
	@Override
	public void onCustomLocationSet()
	{
		// Reuses or creates a MyPlace for the picked position. The title switches to the
		// selected-point text and the panel opens. A null result leaves the screen unchanged.
		m_placeBeingSelected = MyPlaceTable.getCurrent().getOrCreateMyPlace(this, m_gpAlternativeOriginPosition);
		if (m_placeBeingSelected != null)
		{
			System.out.println("customPlace " + m_placeBeingSelected.getName());
			m_actionBarPickingTitle
				.setText(I18nUtils
					.getTranslatedResource(R.string.TR_PUNTO_SELECCIONADO));
			
			// Informe sobre la ubicación
			updateInfoMyPlace(m_placeBeingSelected);
		}
	}
	
	// Se ejecuta cuando el usuario ha cambiado la ubicación definida en el mapa
	@Override
	public void onCustomLocationUpdated() {		
		// Dragging the picked point moves the place being built, then renames it after the first
		// address line returned by reverse geocoding. An address with no lines, where
		// getMaxAddressLineIndex is -1, keeps the old name. The panel is refreshed afterwards on
		// the UI thread.
		if (m_iMapMode == EXTRA_MAP_MODE_PICK_A_PLACE && m_placeBeingSelected != null) {
			m_placeBeingSelected.setLocation(new LatLng(m_gpAlternativeOriginPosition.latitude, m_gpAlternativeOriginPosition.longitude));
			
			// Actualizamos el nombre con la dirección de la nueva ubicación y la info
			final LatLng position = m_gpAlternativeOriginPosition;
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Address address = GeoLocationUtils.getAddressByLocation(
							PlanoActivity.this, position);
					m_Handler.post(new Runnable() {
						@Override
						public void run() {
							if (address != null && address.getMaxAddressLineIndex() != -1) {
								m_placeBeingSelected.setName(address.getAddressLine(0));
							}
					
							m_actionBarPickingTitle.setText(I18nUtils
									.getTranslatedResource(R.string.TR_PUNTO_SELECCIONADO));
							updateInfoMyPlace(m_placeBeingSelected);
						}
					});
				}
			}).start();
		}
	}
	
	/**
	 * The place is saved when it has no oid or is not in the database, so the caller can load it
	 * by the returned EXTRA_KEY_MYPLACE_ID. The activity then finishes with RESULT_OK.
	 */
	private void selectMyPlaceAsIntentResult(MyPlace myPlace)
	{
		if (myPlace.getOid() != null && myPlace.existsInDatabase())
		{
			System.out.println("El Place ya existe");
		} else{
			// Salvamos antes de establecer el resultado para que el lugar esté disponible en la base de datos
			System.out.println("El Place NO existe, lo salvamos");
			myPlace.save();
		}

		Intent i = new Intent();
		i.putExtra("EXTRA_KEY_MYPLACE_ID", myPlace.getOid());
		setResult(RESULT_OK, i);
		finish();
	}

	/**
	 * Returns the stop oid under EXTRA_KEY_PARADA_ID, the same key onCreate reads, and closes the
	 * screen.
	 */
	private void selectParadaAsIntentResult(LineStop parada)
	{
		Intent i = new Intent();
		i.putExtra("EXTRA_KEY_PARADA_ID", parada.getOid());
		setResult(RESULT_OK, i);
		finish();
	}

	private void selectPDVAsIntentResult(PointOfSale pdv)
	{
		Intent i = new Intent();
		i.putExtra("EXTRA_KEY_PDV_ID", pdv.getOid());
		setResult(RESULT_OK, i);
		finish();
	}
	
	/**
	 * Dispatches on the panel's tag type. Only stops, places and points of sale are returned. Any
	 * other tag, or no tag yet, does nothing.
	 */
	private void manageItemSelected()
	{
		Object o = m_rlInfoContainer.getTag();
		if (o != null)
		{
			if (o instanceof LineStop)
			{
				selectParadaAsIntentResult((LineStop) o);
			} else if (o instanceof MyPlace)
			{
				selectMyPlaceAsIntentResult((MyPlace) o);
			} else if (o instanceof PointOfSale)
			{
				selectPDVAsIntentResult((PointOfSale) o);
			}
		}
	}
	
	// ACCIONES DE LOS FRAGMENTS
	public void loadSelectedLine(Line pLine)
	{
		// Called with the line picked from the lines list. It switches to lines mode, folds the
		// list, opens the line panel and reloads, which runs LoadKMLTask for the new line. A null
		// line only shows a toast.
		if (pLine != null)
		{
			m_iMapMode = EXTRA_MAP_MODE_LINEAS;
			m_frgLineas.changeListViewFolding();
			m_currentSelectedLine = pLine;
			updateInfoLinea(m_currentSelectedLine);
			refreshData();
		} else
		{
			Toast.makeText(this,
				I18nUtils.getTranslatedResource(
					R.string.TR_ERROR_SELECCION_LINEA), Toast.LENGTH_SHORT).show();
		}
	}
	
	// ACCIONES DE LOS FRAGMENTS
	public void makeSelectionOverParada(LineStop parada)
	{
		// Marks the stop as the one searched for, so the next redraw selects its marker, opens its
		// panel and centres on it. An open search panel is closed first.
		m_currentSelectedParada = parada;
		m_bIsLookingForParada = true;
		if (m_frgBuscar.isVisible()) changeBuscarFragmentVisibility();
		
		refreshData();
	}
	
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data)
	{
		// Only RESULT_OK results with request code 30003 or 30002 that carry a stop id are
		// handled. The stop is then shown through makeSelectionOverParada.
		if (resultCode == RESULT_OK && (requestCode == StaticResources.REQUEST_CODE_SCAN_QR || requestCode == StaticResources.REQUEST_CODE_PICK_ITEM))
		{
			if (data != null)
			{
				Bundle extras = data.getExtras();
				if (extras != null && extras.containsKey("EXTRA_KEY_PARADA_ID")){
					
					Long selectedParadaOid = extras
							.getLong("EXTRA_KEY_PARADA_ID");
					if (selectedParadaOid != null){
						LineStop selectedParada = (LineStop)LineStopTable.getCurrent().findOneByPk(selectedParadaOid);
						if (selectedParada != null){
							makeSelectionOverParada(selectedParada);
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Nothing extra is saved. On recreation, state is rebuilt from the intent extras in
		// onCreate.
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * When the lines list opens or closes, every info panel closes and the function buttons are
	 * hidden while the list is unfolded.
	 */
	public void onLineasListUnfolded(boolean unfolded)
	{
		hideInfoDetailItem();
		if (unfolded)
		{
			m_rlFunctionButtonsContainer.setVisibility(View.GONE);
		} else
		{
			m_rlFunctionButtonsContainer.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Closes the stop, line and POI panels when they are shown.
	 */
	private void hideInfoDetailItem()
	{
		if (m_rlInfoContainer.getVisibility() == View.VISIBLE)
		{
			hideItemInfo(m_rlInfoContainer);
		}
		if (m_rlInfoLineaContainer.getVisibility() == View.VISIBLE)
		{
			hideItemInfoLinea(m_rlInfoLineaContainer);
		}
		if (m_rlInfoPOIContainer.getVisibility() == View.VISIBLE)
		{
			hideItemInfoPOI(m_rlInfoPOIContainer);
		}
	}
	
	/**
	 * Folding the category list reloads the data with the newly chosen categories. The function
	 * buttons come back only if the POI list is not covering the map.
	 */
	public void onPOICategoryListUnfolded(boolean unfolded)
	{
		if (unfolded)
		{
			m_rlFunctionButtonsContainer.setVisibility(View.GONE);
			if (m_rlInfoContainer.getVisibility() == View.VISIBLE)
			{
				hideItemInfo(m_rlInfoContainer);
			}
			if (m_rlInfoPOIContainer.getVisibility() == View.VISIBLE)
			{
				hideItemInfoPOI(m_rlInfoPOIContainer);
			}
		} else
		{
			if (!m_frgPOIList.isVisible())
			{
				m_rlFunctionButtonsContainer.setVisibility(View.VISIBLE);
			}
			refreshData();
		}
	}
	
	/*************************************
	 * INNER CLASSES
	 *************************************/
	private class ParadasFinder extends AsyncTask<LatLng, Void, Boolean> {
		/**
		 * retrieveParadas runs on the worker thread and fills m_filteredParadas. onPostExecute
		 * runs on the UI thread, clears the request flag and posts the redraw.
		 */
		@Override
		protected Boolean doInBackground(LatLng... locations) {
			try {
				retrieveParadas(locations[0]);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// In POI mode the dialog stays up until MapInfoRetriever or POIsFinder closes it,
			// since POIs are still loading.
			if (m_iMapMode != EXTRA_MAP_MODE_SELECT_POI)
			{
				dismissProgressDialog();
			}
			m_bIsRequestInProgress = false;
			if (result)
			{
				if (m_filteredParadas != null && m_filteredParadas.size() > 0)
				{
					// Redraws only while the map fragment is visible. A search started by a camera
					// move redraws without recentring.
					m_Handler.post(new Runnable() {
						@Override
						public void run() {
							if (!(m_iMapMode == EXTRA_MAP_MODE_SELECT_POI))
							{
								if (m_frgMap.isVisible())
								{
									if (m_isTriggeredByCameraMove)
									{
										refreshMapa(true, false);
									} else
									{
										refreshMapa(true, true);
									}
								}
							}
						}
					});
				} else
				{
					// With no stops the map is still redrawn, without markers, so old markers
					// disappear. Pick-a-place mode shows no toast, because every pan reruns this
					// search.
					if (!(m_iMapMode == EXTRA_MAP_MODE_SELECT_POI))
					{
						m_Handler.post(new Runnable()
						{
							@Override
							public void run()
							{
								if (m_frgMap.isVisible())
								{
									if (m_isTriggeredByCameraMove)
									{
										refreshMapa(false, false);
									} else
									{
										refreshMapa(false, true);
									}
									
									if (m_iMapMode != EXTRA_MAP_MODE_PICK_A_PLACE)
									{
										Toast.makeText(
											PlanoActivity.this,
											I18nUtils
												.getTranslatedResource(R.string.TR_NO_HAY_PARADAS_A_MOSTRAR),
											Toast.LENGTH_SHORT).show();
									}
								}
							}
						});
					}
				}
			}
		}
	}
	
	/**
	 * Only loads the list. The next redraw, started by the mode's own loader, draws the points of
	 * sale.
	 */
	private class PuntosDeVentaFinder extends
			AsyncTask<LatLng, Void, Boolean>
	{
		
		@Override
		protected Boolean doInBackground(LatLng... locations)
		{
			try
			{
				retrievePuntosDeVenta(locations[0]);
				return true;
			} catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			// The request flag is cleared here too, so the flag may drop while a mode loader is
			// still running.
			m_bIsRequestInProgress = false;
		}
	}
	
	/**
	 * Loads the saved places around the position. The redraw always recentres, and an empty result
	 * shows a toast.
	 */
	private class MyPlacesFinder extends AsyncTask<LatLng, Void, Boolean>{
		
		@Override
		protected Boolean doInBackground(LatLng... params) {
			try {
				retrieveMyPlaces(params[0]);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			dismissProgressDialog();
			m_bIsRequestInProgress = false;
			if (result) {
				if (m_filteredMyPlaces != null && m_filteredMyPlaces.size() > 0) {
					m_Handler.post(new Runnable() {
						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(true, true);
							}
						}
					});
				} else {
					m_Handler.post(new Runnable() {
						@Override
						public void run() {
							if (m_frgMap.isVisible()) {
								refreshMapa(false, true);
								Toast.makeText(
										PlanoActivity.this,
										I18nUtils
												.getTranslatedResource(R.string.TR_NO_HAY_LUGARES_A_MOSTRAR),
										Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		}
	}
	
	/**
	 * Loads the selected line's stops and KML, then redraws. onPreExecute replaces any open dialog
	 * with its own.
	 */
	private class LoadKMLTask extends AsyncTask<Void, Void, Boolean>
	{
		
		@Override
		protected void onPreExecute()
		{
			dismissProgressDialog();
			if (!m_isProgressAlive)
			{
				m_progress = new CustomProgressDialog(PlanoActivity.this,
					I18nUtils
						.getTranslatedResource(R.string.TR_RECUPERANDO_INFORMACION),
					R.drawable.ic_progress_reloj);
				m_progress.show();
				m_isProgressAlive = true;
			}
		}
		
		@Override
		protected Boolean doInBackground(Void... params)
		{
			// RECUPERAMOS LAS PARADAS PARA LA NUEVA SELECCION
			ArrayList<LineStop> paradas = new ArrayList<LineStop>();
			if (m_currentSelectedLine != null)
			{
				paradas.addAll(LineStopTable.getCurrent()
					.retrieveParadasForLinea(m_currentSelectedLine));
			}
			if (m_bIsLookingForParada && m_currentSelectedParada != null)
			{
				// La parada buscada puede no pertenecer a la linea; en ese caso la añadimos
				boolean exists = false;
				for (LineStop s : paradas)
				{
					if (m_currentSelectedParada.getOid()
						.equals(s.getOid()))
					{
						exists = true;
						break;
					}
				}
				
				// A searched-for stop that the line does not serve is appended, so refreshMapa can
				// still select and centre on it.
				if (!exists) paradas.add(m_currentSelectedParada);
			}
			m_filteredParadas = paradas;
			if (m_currentSelectedLine != null)
			{
				// The KML route decides the result. false hides the line panel and shows the route
				// error dialog. No line at all still counts as success.
				return loadCurrentLineRoute();
			}
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			if (result)
			{
				m_Handler.post(new Runnable() {
					
					@Override
					public void run() {
						refreshMapa(true, true);
					}
				});
			} else
			{
				m_Handler.post(new Runnable() {
					
					@Override
					public void run() {
						hideItemInfoLinea(m_rlInfoLineaContainer);
						// Mostramos un Dialog informando de que no se ha podido cargar la ruta
						if (!isFinishing())
						{
							InfoAlertManager
								.showInfoDialog(
									PlanoActivity.this, I18nUtils
										.getTranslatedResource(R.string.TR_ERROR_CARGANDO_RUTA_SELECCIONADA),
									I18nUtils
										.getTranslatedResource(R.string.TR_ACEPTAR));
						}
					}
				});
			}
		}
		
	}

	/**
	 * Skips the Places request when a specific POI is being looked for. On success it starts
	 * POIsFinder from getCurrentOriginPosition; with no origin position POIsFinder is not started.
	 */
	private class MapInfoRetriever extends
			AsyncTask<LatLng, Void, Boolean>
	{
		
		@Override
		protected Boolean doInBackground(LatLng... params)
		{
			if (m_lIdLookingForSomePOI != null)
			{
				return true;
			} else
			{
				return launchPlacesRequest(params[0]);
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			dismissProgressDialog();
			if (result)
			{
				// RECUPERAMOS LOS POIS PARA LA NUEVA SELECCION
				if (getCurrentOriginPosition() != null) new POIsFinder()
					.execute(getCurrentOriginPosition());
			} else
			{
				// On failure the request flag is cleared here, because POIsFinder, which normally
				// clears it, is not started.
				m_bIsRequestInProgress = false;
				m_Handler.post(new Runnable() {
					
					@Override
					public void run() {
						// Mostramos un Dialog que explique el hecho
    					InfoAlertManager
    						.showInfoDialog(
    							PlanoActivity.this, I18nUtils
    								.getTranslatedResource(R.string.TR_ERROR_ACCEDIENDO_A_INFORMACION_DE_POIS),
    							I18nUtils
    								.getTranslatedResource(R.string.TR_ACEPTAR));
					}
				});
			}
		}
		
	}

	/**
	 * Loads the POIs from the database, which parseResponse may just have updated.
	 */
	private class POIsFinder extends AsyncTask<LatLng, Void, Boolean>
	{
		
		@Override
		protected Boolean doInBackground(LatLng... locations)
		{
			try
			{
				retrievePOIs(locations[0]);
				return true;
			} catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			m_bIsRequestInProgress = false;
			// Outside POI mode this task neither redraws nor closes the dialog.
			if (m_iMapMode == EXTRA_MAP_MODE_SELECT_POI)
			{
				dismissProgressDialog();
				if (result)
				{
					if (m_filteredPOIs != null && m_filteredPOIs.size() > 0)
					{
						m_Handler.post(new Runnable() {
							
							@Override
							public void run() {
								// When the list is on screen the list is refiltered with the
								// current query instead of redrawing the map.
								if (m_frgPOIList.isVisible())
								{
									String query = "";
									if (m_svBuscador != null && m_bSearchMode
											&& m_svBuscador.getQuery() != null)
									{
										query = m_svBuscador.getQuery().toString();
									}
									
									m_frgPOIList.onResumeFragment(query);
								} else
								{
									refreshMapa(true, true);
								}
							}
						});
					} else
					{
						m_Handler.post(new Runnable() {
							
							@Override
							public void run() {
								if (m_frgMap.isVisible())
								{
									refreshMapa(true, true);
									// Mostramos un Toast informando de que no hay POIs
									Toast.makeText(
										PlanoActivity.this,
										I18nUtils
											.getTranslatedResource(R.string.TR_NO_HAY_POI_A_MOSTRAR),
										Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}
			}
		}
	}
	
	/**
	 * Replaces the shared m_kmlParser with one built from the current line's KML, in BGR colour
	 * mode. processKML fills the routes, lines and points that refreshMapa reads. Returns false
	 * when the KML cannot be loaded or parsing throws.
	 */
	private boolean loadCurrentLineRoute() {
		try {
			Kml kml = downloadCurrentLineKml();
			if (kml != null)
			{
				m_kmlParser = new KMLParser(this, kml);
				m_kmlParser.setColorCodificationMode(KMLParser.ColorCodification.COLOR_BGR);
				m_kmlParser.processKML();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Uses the line's local KML file when it exists. Otherwise, with a network connection, it
	 * downloads the KML into that file and parses the file. On any download or parse failure the
	 * partial file is deleted and null is returned. With no network and no file, null is returned.
	 */
	private Kml downloadCurrentLineKml() throws Exception
	{
		Kml ret = null;
		Serializer serializer = new Serializer();
		File localKml = m_currentSelectedLine.getKmlLocalFile();
		if (localKml.exists())
		{
			ret = serializer.read(localKml);
		} else {
			if (NetworkUtils.isNetworkAvailable(this)) {
				try {
					URL url = new URL(m_currentSelectedLine.getKml());
					URLConnection connection = url.openConnection();
					connection.setReadTimeout(15000);
					connection.connect();
					
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					InputStream in = connection.getInputStream();
					try {
						IOUtils.copyStream(in, out);
					} finally {
						in.close();
					}
					FileOutputStream fileOutputStream = new FileOutputStream(
							localKml);
					try {
						fileOutputStream.write(out.toByteArray());
					} finally {
						fileOutputStream.close();
					}
					
					ret = serializer.read(localKml);
					
				} catch (Exception e) {
					localKml.delete();
				}
			}
		
		}
		return ret;
	}

	/**
	 * Fills the search URL template by plain string replacement. The location becomes "lat,lng"
	 * and the radius is the float constant as text, so "5000.0". When categories are selected, a
	 * types parameter is appended with the cached string. The whole response is read into one
	 * string and passed to parseResponse.
	 */
	private Boolean launchPlacesRequest(LatLng pLocation)
	{
		if (pLocation != null)
		{
			final String BASE_URL = "https://maps.googleapis.com/maps/api/place/search/json?location={LAT},{LONG}&radius={RADIUS}&sensor=true&key={YOUR_API_KEY}";
			final String REPLACE_LAT_LONG = "{LAT},{LONG}";
			final String REPLACE_RADIUS = "{RADIUS}";
			final String REPLACE_API_KEY = "{YOUR_API_KEY}";
			final String REPLACE_TYPES_FILTER = "{TYPES}";
			
			final String TYPES_FILTER = "&types="
				+ REPLACE_TYPES_FILTER;
			
			String urlToCall = AppSettings.getInstance().toGooglePlacesURL(BASE_URL)
				.replace(REPLACE_LAT_LONG,
					pLocation.latitude + "," + pLocation.longitude)
				.replace(REPLACE_RADIUS,
					DEFAULT_GOOGLE_PLACES_DISTANCE + "")
				.replace(REPLACE_API_KEY,
					AppTransporteUrbanoApplication.getInstance()
						.getGooglePlacesAPIKey());
			String typesFilter = StringUtils
				.getStringNullSafe(AppTransporteUrbanoApplicationSecureCache
					.getInstance()
					.getPOICategoriesSelectedAsStubSeparatedString());
			if (!StringUtils.isEmpty(typesFilter))
			{
				urlToCall += TYPES_FILTER
					.replace(
						REPLACE_TYPES_FILTER,
						typesFilter);
			}
			try
			{
				URL url;
				URLConnection urlConnection;
				url = new URL(urlToCall);
				urlConnection = url.openConnection();
				
				BufferedReader bufferReader = new BufferedReader(
					new InputStreamReader(urlConnection.getInputStream()));
				String line;
				StringBuffer stringBuffer = new StringBuffer();
				try
				{
					while ((line = bufferReader.readLine()) != null)
					{
						stringBuffer.append(line);
					}
				} finally
				{
					bufferReader.close();
				}
				parseResponse(stringBuffer.toString());
				return true;
			} catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}
		
		// Without a position no request is made and a no-location dialog is shown.
		try
		{
			InfoAlertManager
				.showInfoDialog(
					this,
					I18nUtils
						.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION),
					I18nUtils
						.getTranslatedResource(R.string.TR_ACEPTAR));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
		
	}
	
	/**
	 * Stores each Places result as a POI inside one database transaction. Any exception rolls back
	 * every row from this response, and the commit runs only when the loop completes. An empty
	 * results array commits nothing and posts a toast.
	 */
	private void parseResponse(String pResponse)
	{
		if (StringUtils.isEmpty(pResponse)) return;
		
		try
		{
			
			JSONObject jsonObj = new JSONObject(pResponse);
			JSONArray resultsArray = (JSONArray) jsonObj
					.get("results");
			
			AppTransporteUrbanoDatabase.getCurrent().beginTransaction();
			if (resultsArray.length() > 0)
			{
				for (int i = 0; i < resultsArray.length(); i++)
				{
					final POI poi = new POI();
					JSONObject result = resultsArray.getJSONObject(i);
					poi.setName(StringUtils.getStringNullSafe(result
							.getString("name")));
					if (result.has("vicinity"))
					{
						poi.setDireccion(StringUtils
								.getStringNullSafe(result
										.getString("vicinity")));
					}
					poi.setReference(StringUtils.getStringNullSafe(result
							.getString("reference")));
					Object name = result.get("name");
					name.toString();
					if (result.has("geometry"))
					{
						JSONObject geometry = (JSONObject) result
								.get("geometry");
						if (geometry.has("location"))
						{
							JSONObject location = (JSONObject) geometry
									.get("location");
							poi.setLocation(new LatLng(location.getDouble("lat"),
									location.getDouble("lng")));
							
							location.getString("lat");
							location.getString("lng");
						}
					}
					
					// Capturamos el código Hash a partir de la latitud y longitud en forma de Long
					poi.setOid((long) (String.valueOf(poi.getLocationLatitude())
							.concat("_").concat(String.valueOf(poi.getLocationLongitude()))
							.hashCode()));
					
					// ## Referencias de las imagenes
					ArrayList<String> photosRecord = new ArrayList<String>();
					if (result.has("photos"))
					{
						JSONArray photos = (JSONArray) result.get("photos");
						StringBuilder sb = new StringBuilder();
						// Trabajamos con 4 imagenes como mucho
						for (int j = 0; j < photos.length() && j < 4; j++)
						{
							JSONObject photo = photos.getJSONObject(j);
							photo.getString("photo_reference");
							sb.append(photo.getString("photo_reference"));
							sb.append("|");
							
							photosRecord.add(photo.getString("photo_reference"));
						}
						sb.delete(sb.length() - 1, sb.length());
						
					}
					
					// ## Categorias
					if (result.has("types"))
					{
						JSONArray types = (JSONArray) result.get("types");
						ArrayList<String> strings = new ArrayList<String>();
						for (int j = 0; j < types.length(); j++)
						{
							strings.add(types.getString(j));
						}
						
						POICategory c = POICategoryTable.getCurrent()
								.getCategoryForTypes(strings);
						if (c != null)
						{
							poi.setPoicategory(c);
						}
					}
					
					poi.linkIfExists();
					
					// Old image rows for this POI are hard-deleted before the new references are
					// saved, so a repeated search replaces the photos instead of adding to them.
					// Nothing happens if the POI save fails.
					if (poi.save().isSuccess())
                    {
                        POIImagenTable.getCurrent()
                                .hardDeleteWithColumn(
                                        POIImagenTable.getCurrent().columnPoiId,
                                        poi.getOid());
                        for (String pr : photosRecord)
                        {
                            POIImagen poiImage = new POIImagen();
                            poiImage.setPoi(poi);
                            poiImage.setPhotoReference(pr);
                            poiImage.save();
                        }
                        
                    }
					
					// The image download is posted to the UI thread for each POI, whatever the
					// outcome of the save.
					m_Handler.post(new Runnable() {
						
						@Override
						public void run()
						{
							// Dejamos descargada una imagen y esa sirve ya para todos los tamaños gracias al ImageLoader
							downloadPOIImage(poi);
						}
					});
				}
			} else
			{
				m_Handler.post(new Runnable() {
					
					@Override
					public void run()
					{
						Toast.makeText(PlanoActivity.this,
							I18nUtils
								.getTranslatedResource(R.string.TR_NO_HAY_POIS_A_MOSTRAR),
							Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			AppTransporteUrbanoDatabase.getCurrent().rollback();
			return;
		}
		
		AppTransporteUrbanoDatabase.getCurrent().commit();
	}
	
	/**
	 * Builds the Places photo URL from the POI's first stored photo reference, with the max width
	 * set to DEFAULT_WIDTH_ICON. The image is fetched only when the loader's disk cache has no
	 * file for that URL. The callbacks are empty, so the load only fills that cache.
	 */
	private void downloadPOIImage(POI poi)
	{
		POIImagen poiImage = POIImagenTable.getCurrent()
				.getOneImageForPOI(poi);
		if (poiImage != null)
		{
			// Construct image URL
			final String BASE_URL = "https://maps.googleapis.com/maps/api/place/photo?maxwidth={MAXWIDTH}&photoreference={REFERENCE}&sensor=true&key={YOUR_API_KEY}";
			final String REPLACE_API_KEY = "{YOUR_API_KEY}";
			final String REPLACE_REFERENCE = "{REFERENCE}";
			final String REPLACE_WIDTH = "{MAXWIDTH}";
			String imageUrl = AppSettings.getInstance().toGooglePlacesURL(BASE_URL).replace(REPLACE_REFERENCE,
					poiImage.getPhotoReference())
					.replace(REPLACE_API_KEY,
							AppTransporteUrbanoApplication.getInstance()
									.getGooglePlacesAPIKey())
					.replace(REPLACE_WIDTH, DEFAULT_WIDTH_ICON);
			if (!AppTransporteUrbanoApplication.getInstance().getImageLoader()
					.getDiscCache().get(imageUrl).exists())
			{
				AppTransporteUrbanoApplication.getInstance().getImageLoader()
					.loadImage(imageUrl, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String pImageUri, View pView) {
						// No hace falta hacer nada
					}
					
					@Override
					public void onLoadingFailed(String pImageUri, View pView, FailReason pFailReason) {
						// No hace falta hacer nada
					}
					
					@Override
					public void onLoadingComplete(String pImageUri, View pView, Bitmap pLoadedImage) {
						// No hace falta hacer nada
					}
					
					@Override
					public void onLoadingCancelled(String pImageUri, View pView) {
						// No hace falta hacer nada
					}
				});
			}
		}
	}
	
	public ArrayList<POI> getFilteredPOIs()
	{
		return m_filteredPOIs;
	}
	
	@Override
	public View getInfoContents(Marker marker)
	{
		// Returning null means only getInfoWindow supplies the window view.
		return null;
	}
	
	@Override
	public View getInfoWindow(Marker marker)
	{
		// Every marker uses the item_fake_info_window layout in place of the map's default info
		// window.
		LayoutInflater inflater = (LayoutInflater) ((Context) this)
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		return inflater.inflate(R.layout.item_fake_info_window, null);
	}
	
	@Override
	public void onInfoWindowClick(Marker marker)
	{
		// Tapping an info window just closes it.
		LogUtils.d("onInfoWindowClick");
		// Hide click infowindow
		marker.hideInfoWindow();
		
	}
	
	/**
	 * Cuts each segment into steps of dashedUnitByMeter * 0.001 = 0.05 distance units and draws
	 * every other step. A segment measuring 0.23 gives (int)(0.23 / 0.05) = 4 steps that span the
	 * whole segment. The draw flag carries over between segments, and a segment shorter than one
	 * step is drawn or skipped whole.
	 */
	private void drawDashedPolyLine(GoogleMap googleMap,
			ArrayList<LatLng> points, int color)
	{
		LatLng point = null;
		boolean draw = false;
		int dashedUnitByMeter = 50;
		for (int i = 0; i < points.size() - 1; i++)
		{
			double distance = getConvertedDistance(points.get(i),
				points.get(i + 1));
			if (distance < (dashedUnitByMeter * 0.001))
			{
				if (!draw)
				{
					googleMap.addPolyline(new PolylineOptions()
						.add(points.get(i)).add(points.get(i + 1))
						.color(color));
					draw = true;
				} else
				{
					draw = false;
				}
			} else
			{
				int dashes = (int) (distance
					/ (dashedUnitByMeter * 0.001));
				double latDiff = points.get(i + 1).latitude
					- points.get(i).latitude;
				double lngDiff = points.get(i + 1).longitude
					- points.get(i).longitude;
				double latDiffStep = latDiff / dashes;
				double lngDiffStep = lngDiff / dashes;
				point = new LatLng(points.get(i).latitude,
					points.get(i).longitude);
				for (int j = 0; j < dashes; j++)
				{
					LatLng newPoint = new LatLng(point.latitude + latDiffStep,
						point.longitude + lngDiffStep);
					if (!draw)
					{
						googleMap.addPolyline(
							new PolylineOptions().add(point).add(newPoint)
								.color(color));
						draw = true;
					} else
					{
						draw = false;
					}
					point = newPoint;
				}
			}
		}
	}
	
	/**
	 * Truncates the distance to three decimals with RoundingMode.DOWN, so 0.04999 becomes 0.049
	 * and 1.23456 becomes 1.234.
	 */
	private double getConvertedDistance(LatLng p1, LatLng p2)
	{
		double distance = GenericUtils.distance(p1.latitude, p1.longitude,
			p2.latitude, p2.longitude);
		return new BigDecimal(distance).setScale(3, RoundingMode.DOWN)
				.doubleValue();
	}
	
	/**
	 * Exposes the SearchView, which is null until the options menu has been created.
	 */
	public SearchView getSearchView() {
	    return m_svBuscador;
	}
	
	/**
	 * Removes the markers kept in mMarkerList. If a removal throws IllegalArgumentException, the
	 * loop stops and the map entries are not cleared.
	 */
	private void clearAllMapMarkers() 
	{
		try {
			for (Map.Entry<String, Marker> entry : mMarkerList.entrySet()) {
				entry.getValue().remove();
			}
			mMarkerList.clear();
		} catch(IllegalArgumentException e) {
			// Se ignora el fallo al eliminar markers
		}
	}
}

/*
 * Holds the app-wide constants: intent extras and actions, request codes, JSON, KML and SOAP keys,
 * and URL templates whose brace tokens callers replace. It also holds one lazily created instance
 * that builds lookup tables for the UI. The constructor registers the instance and then fills
 * every table once. Titles and messages are translated at that moment, and some tables depend on
 * the app flavour and the configured city. The getters hand out the live collections, so every
 * caller sees and shares the same objects. Several static fields read the application instance
 * during class initialization, so their values are fixed from the first moment this class is
 * touched.
 */
package com.zenmeren.apptransporteurbano;

import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;

import com.zenmeren.apptransporteurbano.model.POICategory;
import com.zenmeren.apptransporteurbano.settings.AppSettings;
import com.zenmeren.codroidaccount.CODAccountError.CODAccountErrorType;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as both a constant holder and a singleton, although the public constructor lets any caller
 * build and register a fresh instance.
 */
public class StaticResources {

	/**
	 * Menu option keys used as map keys in the menu title, color, background and icon tables. Each
	 * value equals its constant name.
	 */
	public static final String MENU_OPTION_FAV = "MENU_OPTION_FAV";
	public static final String MENU_OPTION_PLANO = "MENU_OPTION_PLANO";
	public static final String MENU_OPTION_RUTAS = "MENU_OPTION_RUTAS";
	public static final String MENU_OPTION_PROXIMO = "MENU_OPTION_PROXIMO";
	public static final String MENU_OPTION_QR = "MENU_OPTION_QR";
	public static final String MENU_OPTION_PDI = "MENU_OPTION_PDI";
	public static final String MENU_OPTION_PROMOS = "MENU_OPTION_PROMOS";
	public static final String MENU_OPTION_AVISAME = "MENU_OPTION_AVISAME";
	public static final String MENU_OPTION_SUGERIR = "MENU_OPTION_SUGERIR";
	public static final String MENU_OPTION_CITA_PREVIA = "MENU_OPTION_CITA_PREVIA";
	public static final String MENU_OPTION_NOTIFICAME = "MENU_OPTION_NOTIFICAME";
	public static final String MENU_OPTION_SALDO = "MENU_OPTION_SALDO";
	public static final String MENU_OPTION_PAYBUS = "MENU_OPTION_PAYBUS";
	public static final String MENU_OPTION_CO2 = "MENU_OPTION_CO2";
	public static final String MENU_OPTION_PERFIL = "MENU_OPTION_PERFIL";
	/**
	 * No table is filled for this key, so looking it up in any menu map returns null.
	 */
	public static final String MENU_OPTION_FAKE = "MENU_OPTION_FAKE";
	
	
	/**
	 * Written by the constructor itself, not only by getInstance, so the most recently constructed
	 * object is the one later getInstance calls return.
	 */
	private static StaticResources _INSTANCE = null;

	public static final String PRE_OPT_MI_UBICACION = "PRE_OPT_MI_UBICACION";
	public static final String PRE_OPT_UBICAR_EN_MAPA = "PRE_OPT_UBICAR_EN_MAPA";
	public static final String PRE_OPT_LECTOR_QR = "PRE_OPT_LECTOR_QR";
	public static final String PRE_OPT_PARADAS_FAVORITAS = "PRE_OPT_PARADAS_FAVORITAS";
	public static final String PRE_OPT_LUGARES_FAVORITOS = "PRE_OPT_LUGARES_FAVORITOS";

	/**
	 * The favourite types (501–504), map modes (2001–2007) and pick origins (3001–3003) use
	 * separate number ranges, so a value from one set never equals a value from another.
	 */
	public static final int FAV_TYPE_PARADA = 501;
	public static final int FAV_TYPE_LINEA = 502;
	public static final int FAV_TYPE_LUGARES = 503;
	public static final int FAV_TYPE_PROXIMOS = 504;
	
	public static final int MAP_MODE_PARADAS = 2001;
	public static final int MAP_MODE_LINEAS = 2002;
	public static final int MAP_MODE_POI = 2003;
	public static final int MAP_MODE_MYPLACES = 2004;
	public static final int MAP_MODE_PICK_ITEM = 2005;
	public static final int MAP_MODE_RUTAS = 2006;
	public static final int MAP_MODE_GUIADO = 2007;

	/**
	 * Days are numbered from Sunday = 1 to Saturday = 7, the same order as java.util.Calendar
	 * day-of-week constants. For example, Wednesday is 4. These numbers are also the keys of the
	 * repetition-type table.
	 */
	public static final int SCHEDULE_TYPE_MONDAY = 2;
	public static final int SCHEDULE_TYPE_TUESDAY = 3;
	public static final int SCHEDULE_TYPE_WEDNESDAY = 4;
	public static final int SCHEDULE_TYPE_THURSDAY = 5;
	public static final int SCHEDULE_TYPE_FRIDAY = 6;
	public static final int SCHEDULE_TYPE_SATURDAY = 7;
	public static final int SCHEDULE_TYPE_SUNDAY = 1;
	/**
	 * Boxed Long values well outside 1–7, so these group markers cannot collide with a single-day
	 * schedule number.
	 */
	public static final Long SCHEDULE_TYPE_WEEK = Long.valueOf(50001);
	public static final Long SCHEDULE_TYPE_WEEKEND = Long.valueOf(50002);

	/**
	 * Evaluated once during class initialization from the application instance. Later changes to
	 * the application's default centre are not reflected here.
	 */
	public static final double DEFAULT_MAP_CENTER_LATITUDE = AppTransporteUrbanoApplication.getInstance()
			.getDefaultMapCenterLatitude();
	public static final double DEFAULT_MAP_CENTER_LONGITUDE = AppTransporteUrbanoApplication.getInstance()
			.getDefaultMapCenterLongitude();

	public static final int DEFAULT_MAX_ITEMS_LIMIT = 500;

	public static final double DEFAULT_SEARCH_DISTANCE_RADIO = 5000.0;
	
	public static final double DEFAULT_PICKING_DISTANCE_RADIO = 2000.0;

	public static final double MIN_DISTANCE_TO_CHANGE_LOCATION = 0.5;

	/**
	 * Activity-result request codes occupy 30001–30006.
	 */
	public static final int REQUEST_CODE_GET_ADDRESS = 30001;
	public static final int REQUEST_CODE_PICK_ITEM = 30002;
	public static final int REQUEST_CODE_SCAN_QR = 30003;
	public static final int REQUEST_CODE_PICK_DAYS = 30004;
	public static final int REQUEST_ARRIVAL_ALERT = 30005;
	public static final int REQUEST_CODE_GET_FAVORITO = 30006;

	public static final String ROUTE_MODE_WALKING = "walking";
	public static final String ROUTE_MODE_TRANSIT = "transit";

	/**
	 * Permission request codes use 40001–40007, and 40006 is the notifications code. Their low
	 * values equal the route option codes RUTA_PETICION_OPT_* (40001–40003), so a bare number
	 * cannot tell the two sets apart.
	 */
	public static final int REQUEST_PERMISSION_CAMERA = 40001;
	public static final int REQUEST_PERMISSION_LOCATION = 40002;
	public static final int REQUEST_PERMISSION_CALL = 40003;
	public static final int REQUEST_PERMISSION_READ_EXTERNAL = 40004;
	public static final int REQUEST_PERMISSION_WRITE_EXTERNAL = 40005;
	public static final int REQUEST_READ_MEDIA_IMAGES_PERMISSION = 40007;
	public static final int PERMISSION_NOTIFICATIONS_REQUEST_CODE = 40006;

	public static final int MAX_TIMES_SHOWING_HELP_DIALOG = 3;

	public static final int ZOOM_CITY_LEVEL = 14;
	public static final int ZOOM_NEIGHBOURHOOD_LEVEL = 15;
	
	/**
	 * The two broadcast actions here are package-qualified strings, while the other action and
	 * extra names are their own bare constant names.
	 */
	public static final String EXTRA_NEW_NOTIFICATION_INTENT = "com.zenmeren.atu.UPDATE_STATUS";
	public static final String EXTRA_NOTIFICATION_MESSAGE = "EXTRA_NOTIFICATION_MESSAGE";
	public static final String EXTRA_NOTIFICATION_TITLE = "EXTRA_NOTIFICATION_TITLE";
	public static final String EXTRA_NOTIFICATION_TYPE = "EXTRA_NOTIFICATION_TYPE";
	public static final String FORCE_ALERT_SCHEDULES_RESTART = "com.zenmeren.atu.FORCE_ALERT_SCHEDULES_RESTART";
	public static final String INTENT_ACTION_BUS_ARRIVAL = "INTENT_ACTION_BUS_ARRIVAL";
	public static final String ACTION_INTENT_DATABASE_UPDATED = "ACTION_INTENT_DATABASE_UPDATED";
	
	/**
	 * Intent extra keys. Each value equals its constant name, so sender and receiver only need to
	 * share the constant.
	 */
	public static final String EXTRA_KEY_IS_FOR_RESULT = "EXTRA_KEY_IS_FOR_RESULT";
	public static final String EXTRA_KEY_IS_FAVORITOS = "EXTRA_KEY_IS_FAVORITOS";
	public static final String EXTRA_KEY_ARRIVAL_TIME_IN_SECONDS = "EXTRA_KEY_ARRIVAL_TIME_IN_SECONDS";
	public static final String EXTRA_KEY_ARRIVAL_MINUTES = "EXTRA_KEY_ARRIVAL_MINUTES";
	public static final String EXTRA_KEY_OPEN_PARADAS_FAV = "EXTRA_KEY_OPEN_PARADAS_FAV";
	public static final String EXTRA_KEY_OPEN_LUGARES_FAV = "EXTRA_KEY_OPEN_LUGARES_FAV";
	public static final String EXTRA_KEY_FROM_AVISOS_SECTION = "EXTRA_KEY_FROM_AVISOS_SECTION";
	public static final String EXTRA_KEY_FROM_PLANO_SECTION = "EXTRA_KEY_FROM_PLANO_SECTION";
	public static final String EXTRA_KEY_NOTIFICATION_ID = "EXTRA_KEY_NOTIFICATION_ID";
	public static final String EXTRA_KEY_GET_ORIGEN = "EXTRA_KEY_GET_ORIGEN";
	public static final String EXTRA_KEY_REGISTER_MODE = "EXTRA_KEY_REGISTER_MODE";
	public static final String EXTRA_KEY_IS_RECARGAS_MOVEMENTS = "EXTRA_KEY_IS_RECARGAS_MOVEMENTS";
	public static final String EXTRA_KEY_LOOKING_FOR_NEXT_BUS = "EXTRA_KEY_LOOKING_FOR_NEXT_BUS";
	public static final String EXTRA_KEY_PARADA_ID = "EXTRA_KEY_PARADA_ID";
	public static final String EXTRA_KEY_AVISO_ID = "EXTRA_KEY_AVISO_ID";
	public static final String EXTRA_KEY_FAV_TYPE = "EXTRA_KEY_FAV_TYPE";
	public static final String EXTRA_KEY_MAP_MODE = "EXTRA_KEY_MAP_MODE";
	public static final String EXTRA_KEY_DIAS_PICKED = "EXTRA_KEY_DIAS_PICKED";
	public static final String EXTRA_KEY_LINEA_ID = "EXTRA_KEY_LINEA_ID";
	public static final String EXTRA_KEY_RUTA_ID = "EXTRA_KEY_RUTA_ID";
	public static final String EXTRA_KEY_PDV_ID = "EXTRA_KEY_PDV_ID";
	public static final String EXTRA_KEY_HELP_IMAGE_ID = "EXTRA_KEY_HELP_IMAGE_ID";
	public static final String EXTRA_KEY_INCIDENCE_ID = "EXTRA_KEY_INCIDENCE_ID";
	public static final String EXTRA_KEY_URL = "EXTRA_KEY_URL";
	public static final String EXTRA_KEY_SECTION_COLOR_DRAWABLE = "EXTRA_KEY_SECTION_COLOR_DRAWABLE";
	public static final String EXTRA_KEY_RUTA_ORIGEN = "EXTRA_KEY_RUTA_ORIGEN";
	public static final String EXTRA_KEY_RUTA_DESTINO = "EXTRA_KEY_RUTA_DESTINO";
	public static final String EXTRA_KEY_GEOPOINT_ORIGEN = "EXTRA_KEY_GEOPOINT_ORIGEN";
	public static final String EXTRA_KEY_GEOPOINT_DESTINO = "EXTRA_KEY_GEOPOINT_DESTINO";
	public static final String EXTRA_KEY_RUTA_ORIGEN_ADDRESS = "EXTRA_KEY_RUTA_ORIGEN_ADDRESS";
	public static final String EXTRA_KEY_RUTA_DESTINO_ADDRESS = "EXTRA_KEY_RUTA_DESTINO_ADDRESS";
	public static final String EXTRA_KEY_ADDRESS_SUGGESTION = "EXTRA_KEY_ADDRESS_SUGGESTION";
	public static final String EXTRA_KEY_ADDRESS_GEOPOINT = "EXTRA_KEY_ADDRESS_GEOPOINT";
	public static final String EXTRA_KEY_MAP_PICK_FROM = "EXTRA_KEY_MAP_PICK_FROM";
	public static final String EXTRA_KEY_PICK_ITEM = "EXTRA_KEY_PICK_ITEM";
	public static final String EXTRA_KEY_MYPLACE_ID = "EXTRA_KEY_MYPLACE_ID";
	public static final String EXTRA_KEY_POI_ID = "EXTRA_KEY_POI_ID";
	public static final String EXTRA_KEY_PROMO_ID = "EXTRA_KEY_PROMO_ID";

	public static final int MAP_PICK_FROM_AVISOS = 3001;
	public static final int MAP_PICK_FROM_PROXIMO = 3002;
	public static final int MAP_PICK_FROM_RUTAS = 3003;
	
	/**
	 * Field names read from Places JSON responses. Coordinates are nested as geometry, then
	 * location, then lat and lng. Opening periods carry day and time under open and close.
	 */
	public static final String JSON_NAME = "name";
	public static final String JSON_RESULT = "result";
	public static final String JSON_LOCATION = "location";
	public static final String JSON_GEOMETRY = "geometry";
	public static final String JSON_LATITUDE = "lat";
	public static final String JSON_LONGITUDE = "lng";
	public static final String JSON_FORMATTED_PHONE = "formatted_phone_number";
	public static final String JSON_WEBSITE = "website";
	public static final String JSON_PHOTO_REFERENCE = "photo_reference";
	public static final String JSON_RESULTS = "results";
	public static final String JSON_REFERENCE = "reference";
	public static final String JSON_VICINITY = "vicinity";
	public static final String JSON_PERIODS = "periods";
	public static final String JSON_DAY = "day";
	public static final String JSON_TIME = "time";
	public static final String JSON_OPEN = "open";
	public static final String JSON_CLOSE = "close";
	public static final String JSON_OPENING_HOURS = "opening_hours";
	public static final String JSON_OPEN_NOW = "open_now";
	public static final String JSON_URL = "url";

	/**
	 * Indexed from 0 with Sunday first, so a Places period day of 3 maps to the Wednesday entry.
	 * These names are fixed Spanish text and are not passed through the translation helper.
	 */
	public static final String[] PLACES_WEEK_DAYS = {"Domingo", "Lunes", "Martes", "Mi\u00e9rcoles", "Jueves",
			"Viernes", "S\u00e1bado"};
	
	/**
	 * Keys of the extended-data entries attached to route KML.
	 */
	public static final String KML_EXTDATA_DISTANCE = "distanceMeters";
	public static final String KML_EXTDATA_TIME_IN_SECONDS = "timeInSeconds";
	public static final String KML_EXTDATA_ARRIVAL_TIME = "arrivalTime";
	public static final String KML_EXTDATA_DEPARTURE_TIME = "departureTime";
	public static final String KML_EXTDATA_STEPS_SUMMARY = "stepsSummary";
	public static final String KML_EXTDATA_SAVINGS = "co2Savings";
	public static final String KML_EXTDATA_HTML = "html";
	
	/**
	 * Step kinds that a route leg may report.
	 */
	public static final String RUTA_STEP_WALK = "WALK";
	public static final String RUTA_STEP_BUS = "BUS";
	public static final String RUTA_STEP_CAR = "CAR";
	public static final String RUTA_STEP_BICYCLE = "BICYCLE";

	/**
	 * Places templates carry brace tokens from the PLACE_HOLDER_* family ({REFERENCE}, {LAT},
	 * {LONG}, {RADIUS}, {MAXWIDTH}, {INPUT}, {YOUR_API_KEY}), which callers must replace before
	 * issuing the request.
	 */
	public static final String URL_PLACES_DETAIL = "https://maps.googleapis.com/maps/api/place/details/json?reference={REFERENCE}&sensor=true&language=es&key={YOUR_API_KEY}";
	public static final String URL_PLACES = "https://maps.googleapis.com/maps/api/place/search/json?location={LAT},{LONG}&radius={RADIUS}&sensor=true&key={YOUR_API_KEY}";
	/**
	 * The street-view template uses the other token family (PLACEHOLDER_LATITUDE,
	 * PLACEHOLDER_LONGITUDE, PLACEHOLDER_KEY), so PLACE_HOLDER_* tokens do not match it.
	 */
	public static final String URL_STREET_VIEW = "http://maps.googleapis.com/maps/api/streetview?size=600x300&location={LATITUDE_PLACEHOLDER},{LONGITUDE_PLACEHOLDER}&sensor=true&key={KEY_PLACEHOLDER}";
	public static final String URL_PLACES_PHOTOS = "https://maps.googleapis.com/maps/api/place/photo?maxwidth={MAXWIDTH}&photoreference={REFERENCE}&sensor=true&key={YOUR_API_KEY}";
	public static final String QUERY_PLACES_INFO = "https://maps.googleapis.com/maps/api/place/autocomplete/json?input={INPUT}&types=geocode&location={LAT},{LONG}&radius={RADIUS}&sensor=true&key={YOUR_API_KEY}";
	/**
	 * Same autocomplete query as above but without location and radius, for when no position is
	 * used.
	 */
	public static final String QUERY_PLACES_INFO_WL = "https://maps.googleapis.com/maps/api/place/autocomplete/json?input={INPUT}&types=geocode&sensor=true&key={YOUR_API_KEY}";

	/**
	 * Routing templates start with {BASE_URL} and already contain the '?' query separator. Origin,
	 * destination, mode and departure tokens come from the PLACEHOLDER_ORIGIN_LAT group, and the
	 * mode is filled with a ROUTE_MODE_* value.
	 */
	public static final String URL_RUTAS_REQUEST = "{BASE_URL}/directions?origin={ORIGIN_LAT},{ORIGIN_LON}&destination={DESTINATION_LAT},{DESTINATION_LON}&mode={ROUTE_MODE}&departure_time={DEPARTURE_TIME}";
	public static final String URL_RUTAS_GUIADAS_REQUEST = "{BASE_URL}/directions-guided?origin={ORIGIN_LAT},{ORIGIN_LON}&destination={DESTINATION_LAT},{DESTINATION_LON}&mode={ROUTE_MODE}&departure_time={DEPARTURE_TIME}";
	/**
	 * Optional fragments begin with '&' so they can be appended to a filled routing URL. For
	 * example, adding the alternatives fragment turns "...&departure_time=T" into
	 * "...&departure_time=T&alternatives=true".
	 */
	public static final String URL_RUTAS_OPTIONS_PARAM = "&option={ROUTE_OPTION}";
	public static final String URL_RUTAS_ALTERNATIVES = "&alternatives=true";
	public static final String URL_RUTAS_GUIDE_INFO = "&guideInfo=true";
	public static final String URL_RUTAS_ARRIVAL_TIME = "&arrival_time={ARRIVAL_TIME}";
	
	/**
	 * Route option codes meant for {ROUTE_OPTION}. These numbers repeat the permission request
	 * codes 40001–40003.
	 */
	public static final int RUTA_PETICION_OPT_WALKING = 40001;
	public static final int RUTA_PETICION_OPT_FAST = 40002;
	public static final int RUTA_PETICION_OPT_LESS_SWAP = 40003;
	
	/**
	 * Appended to a Places URL after {TYPES} has been replaced with the wanted category names.
	 */
	public static final String PLACE_CATEGORIES_PARAM = "&types={TYPES}";

	/**
	 * Keys read from notification payloads. NOTIFICACIONES_STATUS and NOTIFICACIONES_TYPE_STATUS
	 * are both "st", but one is a key and the other is a value of the type field.
	 */
	public static final String NOTIFICACIONES_ACTION = "action";
	public static final String NOTIFICACIONES_TYPE = "tp";
	public static final String NOTIFICACIONES_ID = "id";
	public static final String NOTIFICACIONES_STATUS = "st";
	public static final String NOTIFICACIONES_MESSAGE = "alert";
	public static final String NOTIFICACIONES_TITLE = "t";
	public static final String NOTIFICACIONES_APS = "aps";

	/**
	 * Possible values of the payload's type field.
	 */
	public static final String NOTIFICACIONES_TYPE_TXT = "txt";
	public static final String NOTIFICACIONES_TYPE_STATUS = "st";
	public static final String NOTIFICACIONES_TYPE_LINEA = "l";
	public static final String NOTIFICACIONES_TYPE_PROMOCION = "pr";
	public static final String NOTIFICACIONES_TYPE_PARADA = "ls";

	/**
	 * Tokens for street-view and base-URL templates, delimited by braces.
	 */
	public static final String PLACEHOLDER_WIDTH = "{WIDTH}";
	public static final String PLACEHOLDER_HEIGHT = "{HEIGHT}";
	public static final String PLACEHOLDER_KEY = "{KEY_PLACEHOLDER}";
	public static final String PLACEHOLDER_LATITUDE = "{LATITUDE_PLACEHOLDER}";
	public static final String PLACEHOLDER_LONGITUDE = "{LONGITUDE_PLACEHOLDER}";
	public static final String PLACEHOLDER_BASE_URL = "{BASE_URL}";
	
	
	/**
	 * Tokens for the Places templates. Replacing a token only works if the same token spelling
	 * appears in the template.
	 */
	public static final String PLACE_HOLDER_INPUT = "{INPUT}";
	public static final String PLACE_HOLDER_LAT = "{LAT}";
	public static final String PLACE_HOLDER_LONG = "{LONG}";
	public static final String PLACE_HOLDER_RADIUS = "{RADIUS}";
	public static final String PLACE_HOLDER_KEY = "{YOUR_API_KEY}";
	public static final String PLACE_HOLDER_REFERENCE = "{REFERENCE}";
	public static final String PLACE_HOLDER_WIDTH = "{MAXWIDTH}";
	public static final String PLACE_HOLDER_HEIGHT = "{MAXHEIGHT}";
	public static final String PLACE_HOLDER_TYPES = "{TYPES}";
	
	/**
	 * Tokens for the routing templates and their appended fragments.
	 */
	public static final String PLACEHOLDER_ORIGIN_LAT = "{ORIGIN_LAT}";
	public static final String PLACEHOLDER_ORIGIN_LON = "{ORIGIN_LON}";
	public static final String PLACEHOLDER_DESTINATION_LAT = "{DESTINATION_LAT}";
	public static final String PLACEHOLDER_DESTINATION_LON = "{DESTINATION_LON}";
	public static final String PLACEHOLDER_ROUTE_MODE = "{ROUTE_MODE}";
	public static final String PLACEHOLDER_DEPARTURE_TIME = "{DEPARTURE_TIME}";
	public static final String PLACEHOLDER_ARRIVAL_TIME = "{ARRIVAL_TIME}";
	public static final String PLACEHOLDER_ROUTE_OPTION = "{ROUTE_OPTION}";

	public static final String MARKER_PDV = "MARKER_PDV";
	public static final String MARKER_POI = "MARKER_POI";
	public static final String MARKER_MYPLACE = "MARKER_MYPLACE";
	public static final String MARKER_LINE_STOP = "MARKER_LINE_STOP";
	public static final String MARKER_LINE = "MARKER_LINE";

	public static final String GENERAL_NOTIFICATION_CHANNEL = "GENERAL_NOTIFICATION_CHANNEL";
	public static final String ALERT_NOTIFICATIONS_CHANNEL = "ALERT_NOTIFICATIONS_CHANNEL";
	
	/**
	 * Hash-delimited tokens, swapped for the app link and the user's CO2 saving in share texts.
	 */
	public static final String SHARE_APP_URL = "#APP_URL#";
	public static final String SHARE_USER_CO2_SAVING = "#AHORRO_USUARIO_CO2#";

	/**
	 * Takes two %s arguments, the link target and its visible text, so String.format needs the
	 * link supplied twice. The string closes the body and html tags, so it belongs at the very end
	 * of an HTML message.
	 */
	public static final String SHARE_RUTA_PLACEHOLDER = "<br><p>\u00bfTodav\u00eda no tienes la app de Urbalia? Desc\u00e1rgala en: <a href=\"%s\">%s</a></p></body></html>";
	
	/**
	 * Property and object names read from SOAP estimation responses.
	 */
	public static final String SOAP_PRIM_SECONDS = "seconds";
	public static final String SOAP_PRIM_METERS = "meters";
	public static final String SOAP_PRIM_LINE = "line";
	public static final String SOAP_PRIM_DESTINO = "destino";
	public static final String SOAP_LABEL = "label";
	public static final int SOAP_ID_TIPO_PARADA = 1;
	public static final String SOAP_TIPO = "tipo";
	
	public static final String SOAP_OBJ_PUBLIC_ESTIMATION  = "PublicEstimation";
	public static final String SOAP_OBJ_VH_FIRST  = "vh_first";
	public static final String SOAP_OBJ_VH_SECOND = "vh_second";
	public static final String SOAP_NODE = "node";

	
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000, which fits in an int because it is below 2,147,483,647.
	 */
	public final static int MILLISECONDS_IN_A_DAY = 24 * 60 * 60 * 1000;

	/**
	 * Instance field initializers run before this body even though they are declared further down,
	 * so every collection already exists when populateHashMaps clears and fills it.
	 * populateHashMaps must run before initVars only by convention, since neither reads the
	 * other's output.
	 */
	public StaticResources() {
		_INSTANCE = this;
		populateHashMaps();
		initVars();
	}

	/**
	 * Creates the instance on first use. After that, every call returns whichever instance was
	 * constructed last.
	 */
	public static final StaticResources getInstance() {
		if (_INSTANCE == null) {
			_INSTANCE = new StaticResources();
		}
		return _INSTANCE;
	}

	/**
	 * Every collection is cleared before it is refilled, so running this again replaces entries
	 * instead of duplicating them. All strings are translated now and stored, so a later language
	 * change is not reflected until a new instance is built.
	 */
	private void populateHashMaps() {
		m_hashMenuTitles.clear();
		m_hashMenuTitles.put(MENU_OPTION_FAV, I18nUtils.getTranslatedResource(R.string.TR_FAVORITAS));
		m_hashMenuTitles.put(MENU_OPTION_PLANO, I18nUtils.getTranslatedResource(R.string.TR_LINEAS));
		m_hashMenuTitles.put(MENU_OPTION_RUTAS, I18nUtils.getTranslatedResource(R.string.TR_RUTAS));
		m_hashMenuTitles.put(MENU_OPTION_QR, I18nUtils.getTranslatedResource(R.string.TR_QR));
		m_hashMenuTitles.put(MENU_OPTION_PDI, I18nUtils.getTranslatedResource(R.string.TR_PDI));
		m_hashMenuTitles.put(MENU_OPTION_PROMOS, I18nUtils.getTranslatedResource(R.string.TR_PROMOS));
		m_hashMenuTitles.put(MENU_OPTION_CO2, I18nUtils.getTranslatedResource(R.string.TR_CO2));
		m_hashMenuTitles.put(MENU_OPTION_AVISAME, I18nUtils.getTranslatedResource(R.string.TR_AVISAME));
		m_hashMenuTitles.put(MENU_OPTION_NOTIFICAME, I18nUtils.getTranslatedResource(R.string.TR_NOTIFICAME));
		m_hashMenuTitles.put(MENU_OPTION_SALDO, I18nUtils.getTranslatedResource(R.string.TR_SALDO));
		m_hashMenuTitles.put(MENU_OPTION_PERFIL, I18nUtils.getTranslatedResource(R.string.TR_PERFIL));
		// This test is a lowercase substring match on the city name, so any name containing
		// "albacete" gets the PAYBUS title. Every other city gets the recharge title under the
		// same key.
		if (AppTransporteUrbanoApplication.getInstance().getPoblacionName().toLowerCase().contains("albacete")) {
			m_hashMenuTitles.put(MENU_OPTION_PAYBUS, I18nUtils.getTranslatedResource(R.string.TR_PAYBUS));
		} else {
			m_hashMenuTitles.put(MENU_OPTION_PAYBUS, I18nUtils.getTranslatedResource(R.string.TR_RECARGAR));
		}
		m_hashMenuTitles.put(MENU_OPTION_PROXIMO, I18nUtils.getTranslatedResource(R.string.TR_PROXIMO_BUS));
		m_hashMenuTitles.put(MENU_OPTION_SUGERIR, I18nUtils.getTranslatedResource(R.string.TR_SUGERIR));
		m_hashMenuTitles.put(MENU_OPTION_CITA_PREVIA, I18nUtils.getTranslatedResource(R.string.TR_CITA_PREVIA));

		m_hashMenuColors.clear();
		// The two flavours fill different keys. Alicante adds SALDO and PERFIL, while the other
		// flavour adds CO2 and CITA_PREVIA. Neither adds PDI, PROMOS, NOTIFICAME or PAYBUS, so
		// those lookups return null.
		if (AppSettings.getInstance().getCOATUIsAlicanteApp()) {
			m_hashMenuColors.put(MENU_OPTION_FAV, R.drawable.ccs_section_favoritos);
			m_hashMenuColors.put(MENU_OPTION_PLANO, R.drawable.ccs_section_lineas);
			m_hashMenuColors.put(MENU_OPTION_RUTAS, R.drawable.ccs_section_rutas);
			m_hashMenuColors.put(MENU_OPTION_PROXIMO, R.drawable.ccs_section_saldo_promos);
			m_hashMenuColors.put(MENU_OPTION_QR, R.drawable.ccs_section_qr);
			m_hashMenuColors.put(MENU_OPTION_SALDO, R.drawable.ccs_section_notificame);
			m_hashMenuColors.put(MENU_OPTION_AVISAME, R.drawable.ccs_section_poi);
			m_hashMenuColors.put(MENU_OPTION_SUGERIR, R.drawable.ccs_section_info);
			m_hashMenuColors.put(MENU_OPTION_PERFIL, R.drawable.ccs_green_see_100_50a);
		} else {
			m_hashMenuColors.put(MENU_OPTION_FAV, R.drawable.ccs_section_favoritos);
			m_hashMenuColors.put(MENU_OPTION_PLANO, R.drawable.ccs_section_lineas);
			m_hashMenuColors.put(MENU_OPTION_RUTAS, R.drawable.ccs_section_rutas);
			m_hashMenuColors.put(MENU_OPTION_PROXIMO, R.drawable.ccs_section_saldo_promos);
			m_hashMenuColors.put(MENU_OPTION_QR, R.drawable.ccs_section_qr);
			m_hashMenuColors.put(MENU_OPTION_AVISAME, R.drawable.ccs_section_poi);
			// In this flavour SUGERIR takes the notificame colour, and CO2 and CITA_PREVIA share
			// the info colour.
			m_hashMenuColors.put(MENU_OPTION_SUGERIR, R.drawable.ccs_section_notificame);
			m_hashMenuColors.put(MENU_OPTION_CO2, R.drawable.ccs_section_info);
			m_hashMenuColors.put(MENU_OPTION_CITA_PREVIA, R.drawable.ccs_section_info);
		}

		// CO2, SUGERIR and CITA_PREVIA share the same round background. PDI, PROMOS, NOTIFICAME
		// and PAYBUS have none.
		m_hashMenuRoundBackgrounds.clear();
		m_hashMenuRoundBackgrounds.put(MENU_OPTION_FAV, R.drawable.bg_menu_round_favoritos);
		m_hashMenuRoundBackgrounds.put(MENU_OPTION_PLANO, R.drawable.bg_menu_round_lineas);
		m_hashMenuRoundBackgrounds.put(MENU_OPTION_RUTAS, R.drawable.bg_menu_round_rutas);
		m_hashMenuRoundBackgrounds.put(MENU_OPTION_PROXIMO, R.drawable.bg_menu_round_saldo);
		m_hashMenuRoundBackgrounds.put(MENU_OPTION_QR, R.drawable.bg_menu_round_qr);
		m_hashMenuRoundBackgrounds.put(MENU_OPTION_SALDO, R.drawable.bg_menu_round_notificame);
		m_hashMenuRoundBackgrounds.put(MENU_OPTION_AVISAME, R.drawable.bg_menu_round_poi);
		m_hashMenuRoundBackgrounds.put(MENU_OPTION_CO2, R.drawable.bg_menu_round_co2);
		m_hashMenuRoundBackgrounds.put(MENU_OPTION_SUGERIR, R.drawable.bg_menu_round_co2);
		m_hashMenuRoundBackgrounds.put(MENU_OPTION_PERFIL, R.drawable.bg_menu_round_perfil);
		m_hashMenuRoundBackgrounds.put(MENU_OPTION_CITA_PREVIA, R.drawable.bg_menu_round_co2);

		// Every menu option except MENU_OPTION_FAKE gets an icon.
		m_hashMenuIcons.clear();
		m_hashMenuIcons.put(MENU_OPTION_FAV, R.drawable.ic_menu_favoritas);
		m_hashMenuIcons.put(MENU_OPTION_PLANO, R.drawable.ic_menu_lineas);
		m_hashMenuIcons.put(MENU_OPTION_RUTAS, R.drawable.ic_menu_rutas);
		m_hashMenuIcons.put(MENU_OPTION_QR, R.drawable.ic_menu_qr);
		m_hashMenuIcons.put(MENU_OPTION_PDI, R.drawable.ic_menu_pdi);
		m_hashMenuIcons.put(MENU_OPTION_PROMOS, R.drawable.ic_menu_promos);
		m_hashMenuIcons.put(MENU_OPTION_CO2, R.drawable.ic_menu_co2);
		m_hashMenuIcons.put(MENU_OPTION_AVISAME, R.drawable.ic_menu_avisame);
		m_hashMenuIcons.put(MENU_OPTION_NOTIFICAME, R.drawable.ic_menu_notificame);
		m_hashMenuIcons.put(MENU_OPTION_SALDO, R.drawable.ic_menu_saldo);
		m_hashMenuIcons.put(MENU_OPTION_PERFIL, R.drawable.ic_action_perfil);
		m_hashMenuIcons.put(MENU_OPTION_PAYBUS, R.drawable.ic_paybus_menu);
		m_hashMenuIcons.put(MENU_OPTION_PROXIMO, R.drawable.ic_menu_proximos);
		m_hashMenuIcons.put(MENU_OPTION_SUGERIR, R.drawable.ic_menu_sugerir);
		m_hashMenuIcons.put(MENU_OPTION_CITA_PREVIA, R.drawable.ic_menu_cita);

		// These four lists are parallel and indexed by position. Colors and round backgrounds
		// always hold five entries. Titles and icons start with three entries (PDI, NOTIFICAME,
		// INFO) and receive city-dependent extras below.
		m_alMasOpcionesTitles.clear();
		m_alMasOpcionesIcons.clear();
		m_alMasOpcionesColors.clear();
		m_alMasOpcionesRoundBackgrounds.clear();
		m_alMasOpcionesTitles.add(I18nUtils.getTranslatedResource(R.string.TR_PDI));
		m_alMasOpcionesTitles.add(I18nUtils.getTranslatedResource(R.string.TR_NOTIFICAME));
		m_alMasOpcionesTitles.add(I18nUtils.getTranslatedResource(R.string.TR_INFO));
		m_alMasOpcionesIcons.add(R.drawable.ic_menu_pdi);
		m_alMasOpcionesIcons.add(R.drawable.ic_menu_notificame);
		m_alMasOpcionesIcons.add(R.drawable.ic_menu_info);
		m_alMasOpcionesColors.add(R.drawable.ccs_section_favoritos);
		m_alMasOpcionesColors.add(R.drawable.ccs_section_lineas);
		m_alMasOpcionesColors.add(R.drawable.ccs_section_rutas);
		m_alMasOpcionesColors.add(R.drawable.ccs_section_saldo_promos);
		m_alMasOpcionesColors.add(R.drawable.ccs_section_info);
		m_alMasOpcionesRoundBackgrounds.add(R.drawable.bg_menu_round_favoritos);
		m_alMasOpcionesRoundBackgrounds.add(R.drawable.bg_menu_round_lineas);
		m_alMasOpcionesRoundBackgrounds.add(R.drawable.bg_menu_round_rutas);
		m_alMasOpcionesRoundBackgrounds.add(R.drawable.bg_menu_round_saldo);
		m_alMasOpcionesRoundBackgrounds.add(R.drawable.bg_menu_round_co2);
		// Gives four titles and icons for the Alicante flavour and for Albacete, five for Cáceres
		// (recharge then CO2), and three for every other city.
		if (AppSettings.getInstance().getCOATUIsAlicanteApp()) {
			m_alMasOpcionesTitles.add(I18nUtils.getTranslatedResource(R.string.TR_CO2));
			m_alMasOpcionesIcons.add(R.drawable.ic_menu_co2);
		} else {
			String poblacion = StringUtils.getStringNullSafe(AppTransporteUrbanoApplication.getInstance().getPoblacionName()).toLowerCase();
			// Here the city must equal the name exactly, ignoring case, unlike the substring test
			// above. For example, a name "Albacete Centro" gets the PAYBUS title but no CO2 entry
			// in this list.
			if ("albacete".equalsIgnoreCase(poblacion)) {
				m_alMasOpcionesTitles.add(I18nUtils.getTranslatedResource(R.string.TR_CO2));
				m_alMasOpcionesIcons.add(R.drawable.ic_menu_co2);
			} else if ("c\u00e1ceres".equalsIgnoreCase(poblacion)) {
				m_alMasOpcionesTitles.add(I18nUtils.getTranslatedResource(R.string.TR_RECARGAR));
				m_alMasOpcionesIcons.add(R.drawable.ic_paybus_menu);
				m_alMasOpcionesTitles.add(I18nUtils.getTranslatedResource(R.string.TR_CO2));
				m_alMasOpcionesIcons.add(R.drawable.ic_menu_co2);
			} else if ("m\u00e9rida".equalsIgnoreCase(poblacion)) {
			} else if ("alcoi".equalsIgnoreCase(poblacion)) {
			}
		}

		// Keyed by the SCHEDULE_TYPE_* day numbers, so key 1 gives the Sunday label.
		m_hashRepeticionTipos.clear();
		m_hashRepeticionTipos.put(SCHEDULE_TYPE_MONDAY, I18nUtils.getTranslatedResource(R.string.TR_LUNES));
		m_hashRepeticionTipos.put(SCHEDULE_TYPE_TUESDAY, I18nUtils.getTranslatedResource(R.string.TR_MARTES));
		m_hashRepeticionTipos.put(SCHEDULE_TYPE_WEDNESDAY, I18nUtils.getTranslatedResource(R.string.TR_MIERCOLES));
		m_hashRepeticionTipos.put(SCHEDULE_TYPE_THURSDAY, I18nUtils.getTranslatedResource(R.string.TR_JUEVES));
		m_hashRepeticionTipos.put(SCHEDULE_TYPE_FRIDAY, I18nUtils.getTranslatedResource(R.string.TR_VIERNES));
		m_hashRepeticionTipos.put(SCHEDULE_TYPE_SATURDAY, I18nUtils.getTranslatedResource(R.string.TR_SABADO));
		m_hashRepeticionTipos.put(SCHEDULE_TYPE_SUNDAY, I18nUtils.getTranslatedResource(R.string.TR_DOMINGO));

		// Error types not listed here map to null. The invalid-user and deleted-user types share
		// one message.
		hashCODAccountErrors.clear();
		hashCODAccountErrors.put(CODAccountErrorType.CODAccountErrorTypeError, I18nUtils.getTranslatedResource(R.string.TR_ERROR_INESPERADO_REALIZANDO_LA_PETICION));
		hashCODAccountErrors.put(CODAccountErrorType.CODAccountErrorTypeErrorSendingEmail, I18nUtils.getTranslatedResource(R.string.TR_ERROR_ENVIANDO_CORREO_A_LA_DIRECCION_INDICADA));
		hashCODAccountErrors.put(CODAccountErrorType.CODAccountErrorTypePasswordInvalid, I18nUtils.getTranslatedResource(R.string.TR_CONTRASENA_INCORRECTA));
		hashCODAccountErrors.put(CODAccountErrorType.CODAccountErrorTypeUserAlreadyExists, I18nUtils.getTranslatedResource(R.string.TR_EL_USUARIO_YA_EXISTE));
		hashCODAccountErrors.put(CODAccountErrorType.CODAccountErrorTypeUserInvalid, I18nUtils.getTranslatedResource(R.string.TR_EL_USUARIO_NO_EXISTE));
		hashCODAccountErrors.put(CODAccountErrorType.CODAccountErrorTypeUserDeleted, I18nUtils.getTranslatedResource(R.string.TR_EL_USUARIO_NO_EXISTE));

		// The five image tables are keyed by the same language codes: es, ca, en, fr and de. The
		// getters below supply the English image for any other code.
		m_hashImagenAhorro.clear();
		m_hashImagenAhorro.put("es", R.drawable.img_munyeco_ahorro);
		m_hashImagenAhorro.put("ca", R.drawable.img_munyeco_ahorro_val);
		m_hashImagenAhorro.put("en", R.drawable.img_munyeco_ahorro_en);
		m_hashImagenAhorro.put("fr", R.drawable.img_munyeco_ahorro_fr);
		m_hashImagenAhorro.put("de", R.drawable.img_munyeco_ahorro_de);

		m_hashImagenSinPromos.clear();
		m_hashImagenSinPromos.put("es", R.drawable.img_sin_promociones);
		m_hashImagenSinPromos.put("ca", R.drawable.img_sin_promociones_val);
		m_hashImagenSinPromos.put("en", R.drawable.img_sin_promociones_en);
		m_hashImagenSinPromos.put("fr", R.drawable.img_sin_promociones_fr);
		m_hashImagenSinPromos.put("de", R.drawable.img_sin_promociones_de);

		m_hashImagenSinAvisos.clear();
		m_hashImagenSinAvisos.put("es", R.drawable.img_munyeco_avisos);
		m_hashImagenSinAvisos.put("ca", R.drawable.img_munyeco_avisos_val);
		m_hashImagenSinAvisos.put("en", R.drawable.img_munyeco_avisos_en);
		m_hashImagenSinAvisos.put("fr", R.drawable.img_munyeco_avisos_fr);
		m_hashImagenSinAvisos.put("de", R.drawable.img_munyeco_avisos_de);

		m_hashImagenEnConstruccion.clear();
		m_hashImagenEnConstruccion.put("es", R.drawable.img_rutas_under_construction);
		m_hashImagenEnConstruccion.put("ca", R.drawable.img_rutas_under_construction_val);
		m_hashImagenEnConstruccion.put("en", R.drawable.img_rutas_under_construction_en);
		m_hashImagenEnConstruccion.put("fr", R.drawable.img_rutas_under_construction_fr);
		m_hashImagenEnConstruccion.put("de", R.drawable.img_rutas_under_construction_de);

		m_hashImagenSinFavoritos.clear();
		m_hashImagenSinFavoritos.put("es", R.drawable.img_munyeco_sin_favoritos);
		m_hashImagenSinFavoritos.put("ca", R.drawable.img_munyeco_sin_favoritos_val);
		m_hashImagenSinFavoritos.put("en", R.drawable.img_munyeco_sin_favoritos_en);
		m_hashImagenSinFavoritos.put("fr", R.drawable.img_munyeco_sin_favoritos_fr);
		m_hashImagenSinFavoritos.put("de", R.drawable.img_munyeco_sin_favoritos_de);

		// Keys are category identifiers as returned by getGooglePlacesCategoryName(), spelled
		// exactly as listed. A key spelled differently will not match.
		m_hashStringPOIs.clear();
		m_hashStringPOIs.put("aquarium", I18nUtils.getTranslatedResource(R.string.TR_AQUARIUM));
		m_hashStringPOIs.put("airport", I18nUtils.getTranslatedResource(R.string.TR_AIRPORT));
		m_hashStringPOIs.put("city_hall", I18nUtils.getTranslatedResource(R.string.TR_CITY_HALL));
		m_hashStringPOIs.put("library", I18nUtils.getTranslatedResource(R.string.TR_LIBRARY));
		m_hashStringPOIs.put("cementery", I18nUtils.getTranslatedResource(R.string.TR_CEMENTERY));
		m_hashStringPOIs.put("shopping_mall", I18nUtils.getTranslatedResource(R.string.TR_SHOPPING_MALL));
		m_hashStringPOIs.put("movie_theater", I18nUtils.getTranslatedResource(R.string.TR_MOVIE_THEATER));
		m_hashStringPOIs.put("school", I18nUtils.getTranslatedResource(R.string.TR_SCHOOL));
		m_hashStringPOIs.put("bus_station", I18nUtils.getTranslatedResource(R.string.TR_BUS_STATION));
		m_hashStringPOIs.put("subway_station", I18nUtils.getTranslatedResource(R.string.TR_SUBWAY_STATION));
		m_hashStringPOIs.put("train_station", I18nUtils.getTranslatedResource(R.string.TR_TRAIN_STATION));
		m_hashStringPOIs.put("stadium", I18nUtils.getTranslatedResource(R.string.TR_STADIUM));
		m_hashStringPOIs.put("art_gallery", I18nUtils.getTranslatedResource(R.string.TR_ART_GALLERY));
		m_hashStringPOIs.put("hospital", I18nUtils.getTranslatedResource(R.string.TR_HOSPITAL));
		m_hashStringPOIs.put("church", I18nUtils.getTranslatedResource(R.string.TR_CHURCH));
		m_hashStringPOIs.put("museum", I18nUtils.getTranslatedResource(R.string.TR_MUSEUM));
		m_hashStringPOIs.put("park", I18nUtils.getTranslatedResource(R.string.TR_PARK));
		m_hashStringPOIs.put("amusement_park", I18nUtils.getTranslatedResource(R.string.TR_AMUSEMENT_PARK));
		m_hashStringPOIs.put("fire_station", I18nUtils.getTranslatedResource(R.string.TR_FIRE_STATION));
		m_hashStringPOIs.put("police", I18nUtils.getTranslatedResource(R.string.TR_POLICE));
		m_hashStringPOIs.put("university", I18nUtils.getTranslatedResource(R.string.TR_UNIVERSITY));
		m_hashStringPOIs.put("zoo", I18nUtils.getTranslatedResource(R.string.TR_ZOO));
	}

	/**
	 * Built by initVars rather than by a field initializer, so it stays null until the constructor
	 * has run.
	 */
	private SpannableStringBuilder m_sCarbonDioxide;

	// Renders the "2" of CO2 as a smaller subscript
	private void initVars() {
		// Offsets 2 to 3 cover exactly the third character, the digit 2. EXCLUSIVE_EXCLUSIVE keeps
		// text later inserted at either edge unstyled, so appending "e" leaves only the 2 styled.
		m_sCarbonDioxide = new SpannableStringBuilder("CO2");
		m_sCarbonDioxide.setSpan(new SubscriptSpan(), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		m_sCarbonDioxide.setSpan(new RelativeSizeSpan(0.75f), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Returns the one shared builder, not a copy. Any edit a caller makes to it shows up
	 * everywhere it is used.
	 */
	public SpannableStringBuilder getCarbonDioxideUnits() {
		return m_sCarbonDioxide;
	}

	/**
	 * Like the other getters, this returns the live map, so a caller's put or remove changes the
	 * table for every other user.
	 */
	private HashMap<String, String> m_hashMenuTitles = new HashMap<String, String>();
	public HashMap<String, String> getMenuTitles() {
		return m_hashMenuTitles;
	}
	
	/**
	 * May return null for options the current flavour did not fill, so callers must handle a
	 * missing key.
	 */
	private HashMap<String, Integer> m_hashMenuColors = new HashMap<String, Integer>();
	public HashMap<String, Integer> getMenuColors() {
		return m_hashMenuColors;
	}
	
	private HashMap<String, Integer> m_hashMenuRoundBackgrounds = new HashMap<String, Integer>();
	public HashMap<String, Integer> getMenuRoundedBackgrounds() {
		return m_hashMenuRoundBackgrounds;
	}
	private HashMap<String, Integer> m_hashMenuIcons = new HashMap<String, Integer>();
	public HashMap<String, Integer> getMenuIcons() {
		return m_hashMenuIcons;
	}

	/**
	 * Position i in each list describes the same "more options" entry, but the lists can differ in
	 * length. The getSafe* methods below therefore check bounds on each list separately.
	 */
	private ArrayList<String> m_alMasOpcionesTitles = new ArrayList<String>();
	private ArrayList<Integer> m_alMasOpcionesColors = new ArrayList<Integer>();
	private ArrayList<Integer> m_alMasOpcionesIcons = new ArrayList<Integer>();
	private ArrayList<Integer> m_alMasOpcionesRoundBackgrounds = new ArrayList<Integer>();

	private HashMap<Integer, String> m_hashRepeticionTipos = new HashMap<Integer, String>();
	public HashMap<Integer, String> getRepeticionTipos() {
		return m_hashRepeticionTipos;
	}

	private HashMap<CODAccountErrorType, String> hashCODAccountErrors = new HashMap<CODAccountErrorType, String>();
	public HashMap<CODAccountErrorType, String> getCODAccountErrors() {
		return hashCODAccountErrors;
	}

	/**
	 * Reads round backgrounds for the Alicante flavour and flat colors otherwise. Both lists hold
	 * five entries, so positions 0–4 return a drawable, and any other position, including
	 * negatives, returns -1. The -1 is not a drawable id and must be checked before use.
	 */
	public int getSafeMasOpcionesBackground(int position) {
		if (AppSettings.getInstance().getCOATUIsAlicanteApp()) {
			if (position >= 0 && position < m_alMasOpcionesRoundBackgrounds.size()) {
				return m_alMasOpcionesRoundBackgrounds.get(position);
			}
		} else {
			if (position >= 0 && position < m_alMasOpcionesColors.size()) {
				return m_alMasOpcionesColors.get(position);
			}
		}
		return -1;
	}
	/**
	 * Always reads the flat colour list regardless of flavour, with the same -1 result outside
	 * 0–4.
	 */
	public int getSafeMasOpcionesNotRoundBackground(int position) {
		if (position >= 0 && position < m_alMasOpcionesColors.size()) {
			return m_alMasOpcionesColors.get(position);
		}
		return -1;
	}
	
	/**
	 * Bounded by the icon list, which holds three to five entries depending on city. For example,
	 * position 3 returns -1 for a city that received no extras.
	 */
	public int getSafeMasOpcionesIcon(int position) {
		if (position >= 0 && position < m_alMasOpcionesIcons.size()) {
			return m_alMasOpcionesIcons.get(position);
		}
		return -1;
	}
	
	/**
	 * Returns "" instead of -1 when the position is outside the title list.
	 */
	public String getSafeMasOpcionesTitle(int position) {
		if (position >= 0 && position < m_alMasOpcionesTitles.size()) {
			return StringUtils.getStringNullSafe(m_alMasOpcionesTitles.get(position));
		}
		return "";
	}
	
	private HashMap<String, Integer> m_hashImagenAhorro = new HashMap<String, Integer>();
	private HashMap<String, Integer> m_hashImagenSinPromos = new HashMap<String, Integer>();
	private HashMap<String, Integer> m_hashImagenSinAvisos = new HashMap<String, Integer>();
	private HashMap<String, Integer> m_hashImagenEnConstruccion = new HashMap<String, Integer>();
	private HashMap<String, Integer> m_hashImagenSinFavoritos = new HashMap<String, Integer>();
	/**
	 * The language is read on every call, unlike the translated tables built at construction, so
	 * these images follow the current language. An unknown code such as "it", or null, finds no
	 * entry (HashMap accepts a null lookup) and falls back to the English image.
	 */
	public Integer getImagenAhorroCO2() {
		final String language = AppTransporteUrbanoApplication.getInstance().getLanguage();
		Integer i = m_hashImagenAhorro.get(language);
		return (i == null) ? R.drawable.img_munyeco_ahorro_en : i;
	}
	public Integer getImagenSinPromos() {
		final String language = AppTransporteUrbanoApplication.getInstance().getLanguage();
		Integer i = m_hashImagenSinPromos.get(language);
		return (i == null) ? R.drawable.img_sin_promociones_en : i;
	}
	public Integer getImagenSinAvisos() {
		final String language = AppTransporteUrbanoApplication.getInstance().getLanguage();
		Integer i = m_hashImagenSinAvisos.get(language);
		return (i == null) ? R.drawable.img_munyeco_avisos_en : i;
	}
	public Integer getImagenEnConstruccion() {
		final String language = AppTransporteUrbanoApplication.getInstance().getLanguage();
		Integer i = m_hashImagenEnConstruccion.get(language);
		return (i == null) ? R.drawable.img_rutas_under_construction_en : i;
	}
	public Integer getImagenSinFavoritos() {
		final String language = AppTransporteUrbanoApplication.getInstance().getLanguage();
		Integer i = m_hashImagenSinFavoritos.get(language);
		return (i == null) ? R.drawable.img_munyeco_sin_favoritos_en : i;
	}
	
	private HashMap<String, String> m_hashStringPOIs = new HashMap<String, String>();
	/**
	 * Uses the translated label when the category identifier has an entry, for example "zoo".
	 * Otherwise, for example "bakery", it returns the category's own name. The category is
	 * dereferenced unconditionally, so it must not be null.
	 */
	public String getDisplayableNameForPOICategory(POICategory category) {
		if(m_hashStringPOIs != null && m_hashStringPOIs.containsKey(category.getGooglePlacesCategoryName())) {
			return m_hashStringPOIs.get(category.getGooglePlacesCategoryName());
		}
		return category.getName();
	}
	
	
	/**
	 * The action prefix ends in a slash, so an operation name can be appended directly. The result
	 * element name is read from the estimation response.
	 */
	public static final String WEBSERVICES_ACTION_PREFIX = "http://tempuri.org/IPUBLIC/";
	public static final String WEBSERVICES_NAMESPACE = "http://tempuri.org/";
	public static final String SOAP_ESTIMATION_RESULT = "GetEstimationByNodeResult";
	
	public static final Long AVISO_ESTIMATION_PERIODE = 60000L;
	

	public static final String PARSE_APERTURA_APP= "TIMESTAMP_APERTURA_APLICACION";
	/**
	 * Format strings for the subscription channels. For example, an id of 12 gives "line_12" and
	 * "line_stop_12".
	 */
	public static final String PARSE_LINEA_CHANNEL = "line_%s";
	public static final String PARSE_PARADA_CHANNEL = "line_stop_%s";
	
	/**
	 * Read from the application instance during class initialization, like the storage paths
	 * below.
	 */
	public static final String HOCKEY_APP_ID = AppTransporteUrbanoApplication.getInstance().getHockeyAppId();
	
	
	public static final String PDF_FILES_LOCAL_PATH = AppTransporteUrbanoApplication.getInstance().getPDFStoragePath();
	/**
	 * Formats with the default locale's short month name, for example "05 Mar 14:07:09", which is
	 * why month text varies with the device language.
	 */
	public static final SimpleDateFormat WIDGET_UPDATE_DATE = new SimpleDateFormat("dd MMM HH:mm:ss");
	
	/**
	 * Widget row extra key and the two package-qualified widget actions.
	 */
	public static final String KEY_WIDGET_ITEM_PARADA_OID = "KEY_ITEM_PARADA_OID";
	public static final String ACTION_WIDGET_ITEM_ROW_CLICK = "com.zenmeren.apptransporteurbano.ITEM_ROW_CLICK";
	public static final String ACTION_WIDGET_UPDATE_ESTIMACION = "com.zenmeren.apptransporteurbano.UPDATE_ESTIMACION";
	
	
	/**
	 * Built by string concatenation, so the directory returned by getExternalFilesDir is turned
	 * into its path text. The result ends in "/audio/", so a file name can be appended directly.
	 */
	public static final String AUDIO_FILES_PATH = AppTransporteUrbanoApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "/" + AppTransporteUrbanoApplication.getInstance().getAppName() + "/audio/";
	
	/**
	 * Value compared against the type found in a scanned code.
	 */
	public static final String SCANNED_PARADA = "p";
	
	public static final String APP_LOG_TAG = "AppTransporteUrbano";
	
	/**
	 * This is an int radius, unlike the double DEFAULT_SEARCH_DISTANCE_RADIO. The two are separate
	 * values and are not tied together.
	 */
	public static final int DEFAULT_SEARCH_PLACES_RADIUS = 10000;
}

/*
 * Runs a guided walk along one route on a map: onCreate loads the Route whose id arrives in the
 * intent, takes its GuidedRoute, KML lines and KML points from the application-wide KMLParser, and
 * starts a background load of points of sale. Each location fix goes from onNewLocationObtained to
 * updateGuideStatus. That method moves m_iCurrentStepIndex forward when a later step's radius is
 * reached, updates the header and footer text, plays the step's voice message and calls
 * refreshMapa. refreshMapa redraws the user marker, the proximity circle and the point-of-sale
 * markers. The KML geometry is drawn only once, guarded by m_bDrawKML.
 */
package com.zenmeren.apptransporteurbano.rutas;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplicationCache;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoMapaBaseActivity;
import com.zenmeren.apptransporteurbano.custom.GuidedRoute;
import com.zenmeren.apptransporteurbano.custom.GuidedRouteStep;
import com.zenmeren.apptransporteurbano.model.PointOfSale;
import com.zenmeren.apptransporteurbano.model.PointOfSaleTable;
import com.zenmeren.apptransporteurbano.model.Route;
import com.zenmeren.apptransporteurbano.model.RouteTable;
import com.zenmeren.apptransporteurbano.plano.KMLParser;
import com.zenmeren.apptransporteurbano.plano.kml.KMLLine;
import com.zenmeren.apptransporteurbano.plano.kml.KMLPoint;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.MDFFileManager;
import com.zenmeren.mdf.criteria.Criteria;
import com.ekito.simpleKML.model.LineStyle;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.File;
import java.util.ArrayList;

/**
 * Map screen for a guided route. The step indices, the current position and the m_bDrawKML flag
 * are shared between the lifecycle callbacks, the map callbacks and the location callback.
 */
public class RutasGuiadoActivity extends AppTransporteUrbanoMapaBaseActivity implements GoogleMap.OnMapClickListener,
        GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener {

    /**
     * Every vertex of every KML line drawn for the route, collected by drawKML. refreshMapa
     * includes them in the camera bounds on each refresh, so the whole route stays framed even
     * after the KML is no longer redrawn.
     */
    private ArrayList<LatLng> mKMLCoordinates = new ArrayList<LatLng>();
    // Parser
    private KMLParser mKMLParser;
    // Ruta
    private Route m_ruta;
    /**
     * Looked up in the parser's guided-route map using m_ruta as the key. When it is null,
     * onCreate shows a dialog that finishes the activity and never sets up the map.
     */
    private GuidedRoute mGuidedRoute;
    // Paso concreto dentro de la ruta
    private int m_iCurrentStepIndex = 0;
    // Primero en distancia desde la posición del usuario
    private int m_iNextClosestStepIndex = -1;
    // Filtros
    private boolean m_bDrawKML = true;
    // Flag para indicar si se ha terminado la ruta
    private boolean m_bRouteEnded = false;
    // UI
    private TextView m_tvStepTitle, m_tvStepDescription;
    /**
     * The step icon is loaded from the step's image path. When a step has no image, the icon is
     * made INVISIBLE rather than GONE, so the header layout keeps its size.
     */
    private ImageView m_ivStepIcon;
    // Geofence
    private Circle mProximityCircle;
    // Marcas
    private Marker mUserMarker;
    /**
     * Filled by retrievePuntosDeVenta on the AsyncTask's background thread and read by
     * retrieveMarkersForMap when the map is refreshed. If the query throws, it is replaced with a
     * new empty list.
     */
    private volatile ArrayList<PointOfSale> m_filteredPointsOfSale = new ArrayList<PointOfSale>();
    // Marcas de puntos de venta en el mapa
    private ArrayList<Marker> mPDVMarkers = new ArrayList<Marker>();
    // Carga de puntos de venta terminada
    private volatile boolean m_bPDVLoaded = false;
    // Diálogo de sin puntos de venta ya pendiente
    private boolean m_bNoPDVDialogPosted = false;

    /**
     * Builds the action bar with a centred custom title, resolves the route and the guided route,
     * then starts the asynchronous map setup and the point-of-sale load. Each of the two early
     * exits returns before any map listener is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruta_guiado);
        // Asignamos el color a la Action Bar
        if (getAppTransporteUrbanoActionBar() != null) {
            getAppTransporteUrbanoActionBar().setBackgroundDrawable(getResources().getDrawable(mSectionColorDrawable));
            getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
            getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
            getAppTransporteUrbanoActionBar().setDisplayShowCustomEnabled(true);
            getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(false);
            LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = li.inflate(R.layout.actionbar_title, null);
            TextView actionBarTitle = (TextView) v.findViewById(R.id.actionbar_title_center);
            actionBarTitle.setTypeface(FontManager.getInstance().getRobotoTypeface()); // Roboto
            actionBarTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_RUTA_GUIADA));
            v.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER));
            getAppTransporteUrbanoActionBar().setCustomView(v);
        }
        // Recuperar los extras
        final Bundle extras = getIntent().getExtras();
        // If the extras or the route id key are missing, m_ruta stays null. The guided-route
        // lookup below then works with a null key.
        if (extras != null) {
            if (extras.containsKey("EXTRA_KEY_RUTA_ID")) {
                Long m_lRutaID = extras.getLong("EXTRA_KEY_RUTA_ID");
                if (m_lRutaID != null) {
                    m_ruta = (Route) RouteTable.getCurrent().findOneByPk(m_lRutaID);
                }
            }
        }
        // Preparamos el mapa
        m_iMapMode = StaticResources.MAP_MODE_GUIADO;
        // Controles UI
        m_tvStepTitle = (TextView) findViewById(R.id.ruta_guiado_header_step_title);
        m_tvStepTitle.setTypeface(FontManager.getInstance().getOpenSansSemibold());
        m_ivStepIcon = (ImageView) findViewById(R.id.ruta_guiado_header_step_icon);
        m_tvStepDescription = (TextView) findViewById(R.id.ruta_guiado_footer);
        m_tvStepDescription.setTypeface(FontManager.getInstance().getOpenSansRegular());
        // KML
        mKMLParser = AppTransporteUrbanoApplication.getInstance().getKMLParser();
        // Without a parser there are no guided routes or KML data to show, so the activity
        // finishes immediately.
        if (mKMLParser == null) {
            finish();
            return;
        }
        mGuidedRoute = mKMLParser.getGuidedRoutes().get(m_ruta);
        if (mGuidedRoute == null) {
            InfoAlertManager
                    .showInfoDialogWithActivityToFinish(this, I18nUtils.getTranslatedResource(R.string.TR_RUTA_GUIADA_NO_DISPONIBLE),
                            I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
        } else {
            // Instanciamos el mapa y los listeners
            m_frgMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.ruta_guiado_map_container));
            // m_gmMapa is only assigned in this callback. refreshMapa returns early while it is
            // null, so calls made before the map is ready draw nothing and leave m_bDrawKML set.
            m_frgMap.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    m_gmMapa = googleMap;
                    if (m_gmMapa != null) {
                        // Padding of 10 dp left and right and 20 dp top and bottom keeps markers
                        // and the camera bounds clear of the map edges.
                        m_gmMapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        // Padding
                        m_gmMapa.setPadding(DimensionUtils.getPixelsFromDPI(10), DimensionUtils.getPixelsFromDPI(20),
                                DimensionUtils.getPixelsFromDPI(10), DimensionUtils.getPixelsFromDPI(20));
                        m_gmMapa.setOnInfoWindowClickListener(RutasGuiadoActivity.this);
                        m_gmMapa.setOnMarkerClickListener(RutasGuiadoActivity.this);
                        m_gmMapa.getUiSettings().setZoomControlsEnabled(false);
                        // onResume's refresh came before the map: draw the route and fit it now
                        refreshMapa(true, true);
                    }
                }
            });
            // Cargamos los puntos de venta
            new PuntosDeVentaFinder().execute(AppTransporteUrbanoApplicationCache.getInstance().getDeviceLocation());
            // PDV
            final ImageView m_ivViewPDV = (ImageView) findViewById(R.id.ruta_guiado_button_pdv);
            // Both buttons are wired through base-class helpers and use the shared m_bShowPDV
            // state and the position-centring behaviour.
            configureViewPDVFilterButton(m_ivViewPDV);
            // Centrar mapa en posición
            final ImageView m_ivGoToMyPosition = (ImageView) findViewById(R.id.ruta_guiado_button_gotoposition);
            configureBackToMyPositionButton(m_ivGoToMyPosition);
        }
    }

    /**
     * Refreshes the step text and repositions the camera every time the screen is shown. The voice
     * message plays only while m_bDrawKML is still true, which in practice means before the first
     * successful map draw.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The guidance follows the location fixes (the map this screen came from stopped them on
        // pause), often enough for steps whose radius is a few tens of metres
        if (checkLocationPermission()) {
            AppTransporteUrbanoApplication.getInstance().getGpsLocationUpdater().startUpdatesForLocation(1000, 10);
        }
        // Actualizamos los datos de la pantalla
        refreshStepInfo();
        if (m_bDrawKML) {
            // Audio repro
            playAudio();
        }
        // Passing true for resetMapBeforeRefresh makes the camera fit the user position and the
        // route on every resume.
        refreshMapa(true, true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void refreshData() {
    }

    /**
     * Redraws the map layers. The full map clear happens only on the first draw, while m_bDrawKML
     * is true. Later calls remove the proximity circle explicitly and replace the user marker that
     * updateGuideStatus removed. The camera is re-fitted only when resetMapBeforeRefresh is true,
     * so location updates, which pass false, leave it where it is.
     */
    @Override
    protected void refreshMapa(boolean bAllowFocusMove, boolean resetMapBeforeRefresh) {
        if (m_gmMapa == null) {
            return;
        }
        // Clearing is tied to the KML flag because the KML lines and points are drawn once.
        // Clearing on later refreshes would erase them for good.
        if (m_bDrawKML) {
            m_gmMapa.clear();
        }
        // Bounds del mapa
        final LatLngBounds.Builder m_llbLatLngBounds = new LatLngBounds.Builder();
        // Before any location fix arrives, the route origin is used as the user's position. The
        // marker and bounds then start at the beginning of the route.
        if (m_gpCurrentPosition == null && m_ruta != null) {
            m_gpCurrentPosition = new LatLng(m_ruta.getLocationOriginLatitude(), m_ruta.getLocationOriginLongitude());
        }
        if (m_gpCurrentPosition != null) {
            final LatLng latLng = new LatLng(m_gpCurrentPosition.latitude, m_gpCurrentPosition.longitude);
            final MarkerOptions marker = new MarkerOptions();
            marker.position(latLng);
            // Símbolo
            marker.icon(getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_my_alternative_location, false));
            // Marker
            if (mUserMarker != null) {
                mUserMarker.remove();
            }
            mUserMarker = m_gmMapa.addMarker(marker);
            // Including the user position means the fitted camera shows both the user and the
            // route, even when the user is far from it.
            m_llbLatLngBounds.include(latLng);
        }
        // Load the KML file
        if (m_bDrawKML) {
            // drawKML also resets the flag itself. Setting it here as well keeps it false whatever
            // path drawKML takes.
            drawKML();
            // Flag la primera descarga
            m_bDrawKML = false;
        }
        for (LatLng latLng : mKMLCoordinates) {
            m_llbLatLngBounds.include(latLng);
        }
        // Geofence
        if (mProximityCircle != null) {
            // The previous circle is removed first, so that only one geofence circle is shown at a
            // time.
            mProximityCircle.remove();
        }
        // Stays -1 until updateGuideStatus has run, so no circle is drawn before the first
        // location fix.
        if (m_iNextClosestStepIndex != -1) {
            // Recuperar el siguiente más cercano fuera del radio
            final GuidedRouteStep step = mGuidedRoute.getStep(m_iNextClosestStepIndex);
            // The radius is drawn at twice the step's radius. For example, a 50 m step radius
            // gives a 100 m circle, and a missing radius gives 200 m. The circle has a red stroke
            // and a half-transparent red fill.
            if (step != null) {
                // Circle
                final CircleOptions options = new CircleOptions().center(new LatLng(step.getLatitude(), step.getLongitude()))
                        .radius(step.getRadius() != null ? step.getRadius().intValue() * 2 : 200.0).strokeWidth(5f)
                        .strokeColor(Color.parseColor("#ff0000")).fillColor(Color.parseColor("#80ff0000"));
                mProximityCircle = m_gmMapa.addCircle(options);
            }
        }
        // Puntos de venta
        final ArrayList<MarkerOptions> markersOptions = retrieveMarkersForMap();
        for (Marker pdvMarker : mPDVMarkers) {
            pdvMarker.remove();
        }
        mPDVMarkers.clear();
        // retrieveMarkersForMap returns an empty list when the points-of-sale filter is off, so
        // this loop then adds nothing.
        if (markersOptions != null && markersOptions.size() > 0) {
            for (MarkerOptions markerOptions : markersOptions) {
                mPDVMarkers.add(m_gmMapa.addMarker(markerOptions));
            }
        }
        // Si se fuerza
        if (resetMapBeforeRefresh) {
            // Centramos el mapa
            centerMapOnBounds(m_llbLatLngBounds);
        }
    }

    /**
     * Draws the route's KML lines as polylines and its KML points as markers, then adds the origin
     * and destination markers. Lines and points are fetched from the parser maps using m_ruta as
     * the key. Drawing happens directly on m_gmMapa, so the method is only reached through
     * refreshMapa, after the map is ready.
     */
    private void drawKML() {
        // Emptied first so that the camera bounds reflect only the lines of this draw.
        mKMLCoordinates.clear();
        if (mKMLParser != null) {
            // Generamos la línea
            final KMLParser oParser = mKMLParser;
            // Setting the flag here marks the KML as drawn even if refreshMapa's own reset is
            // never reached.
            if (oParser != null) {
                // Ya se ha realizado el parseo del KML
                m_bDrawKML = false;
                // Dibujar líneas
                final ArrayList<KMLLine> oLines = (ArrayList<KMLLine>) (ArrayList) oParser.getKmlLines().get(m_ruta);
                // Each line starts with the section colour and a width of 5. These values are kept
                // whenever the KML style or its line style, width or colour is missing.
                for (KMLLine oLine : oLines) {
                    // Color (por defecto)
                    int iLineColor = getResources().getColor(R.color.section_rutas);
                    float fLineWidth = 5f;
                    // A malformed style only logs and keeps the defaults. The polyline is still
                    // drawn.
                    try {
                        if (oLine.getStyle() != null) {
                            LineStyle oLineStyle = oLine.getStyle().getLineStyle();
                            if (oLineStyle != null) {
                                if (oLineStyle.getWidth() != null) {
                                    fLineWidth = oLineStyle.getWidth();
                                }
                                if (oLineStyle.getColor() != null) {
                                    System.out.println("#" + oLineStyle.getColor());
                                    // KML stores colours in aabbggrr order, so the style is
                                    // decoded with the BGR codification instead of the usual RGB.
                                    iLineColor = GenericUtils.getColorFromStyle(oLineStyle, KMLParser.ColorCodification.COLOR_BGR);
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.d("AppTransporteUrbano - Error aplicando el estilo a la l\u00ednea de la ruta");
                        e.printStackTrace();
                    }
                    final PolylineOptions polylineOptions = new PolylineOptions();
                    // Construir polilínea
                    polylineOptions.addAll(oLine.getPuntos()).color(iLineColor).width(fLineWidth);
                    m_gmMapa.addPolyline(polylineOptions);
                    // Copiamos los puntos para el cálculo posterior
                    for (LatLng location : oLine.getPuntos()) {
                        // The same points drawn as the polyline are kept for the bounds
                        // calculation in refreshMapa.
                        mKMLCoordinates.add(location);
                    }
                }
                // Dibujar puntos
                final ArrayList<KMLPoint> oPoints = (ArrayList<KMLPoint>) (ArrayList) oParser.getKmlPoints().get(m_ruta);
                for (KMLPoint oPoint : oPoints) {
                    if (oPoint != null) {
                        final MarkerOptions markerOptions = new MarkerOptions();
                        // Marcador en el mapa
                        markerOptions.position(oPoint.getLocation());
                        // Filtrar marcas de línea
                        if (!StringUtils.isEmpty(oPoint.getId()) && oPoint.getId().contains("line")) {
                            // Ids containing "line" mark line markers. An id such as "line-12"
                            // splits into two parts, so the snippet becomes "12". An id such as
                            // "line" alone, or one with a non-numeric second part, gets no
                            // snippet.
                            markerOptions.title("MARKER_LINE");
                            try {
                                String[] parts = oPoint.getId().split("-");
                                Long id = null;
                                if (parts != null && parts.length == 2) {
                                    id = Long.valueOf(parts[1]);
                                }
                                if (id != null) {
                                    markerOptions.snippet(id.toString());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Imagen del icono desde la caché en disco
                        try {
                            // The icon file is looked up in the image loader's disc cache, using
                            // the style's icon href as the key. If that file is missing, the
                            // marker keeps the default icon. If the style chain throws, the marker
                            // is never added, because addMarker sits inside the same try block.
                            final File file = AppTransporteUrbanoApplication.getInstance().getImageLoader().getDiscCache()
                                    .get(oPoint.getStyle().getIconStyle().getIcon().getHref());
                            if (file != null) {
                                // Utilizar la imágen como icono del Marker
                                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeFile(file.getAbsolutePath())));
                            }
                            // Añadir al mapa
                            m_gmMapa.addMarker(markerOptions);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Origen y destino
            if (m_ruta != null) {
                // Origin and destination markers are added only when the route has those
                // locations. If no icon can be decoded, they fall back to the default marker icon.
                if (m_ruta.getLocationOrigin() != null) {
                    // Símbolo
                    final MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(m_ruta.getLocationOrigin());
                    BitmapDescriptor bitmapDescriptor = getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_ruta_guiada_origen,
                            false);
                    if (bitmapDescriptor != null) {
                        markerOptions.icon(bitmapDescriptor);
                    }
                    m_gmMapa.addMarker(markerOptions);
                }
                if (m_ruta.getLocationDestination() != null) {
                    // Símbolo
                    final MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(m_ruta.getLocationDestination());
                    BitmapDescriptor bitmapDescriptor = getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_ruta_guiada_destino,
                            false);
                    if (bitmapDescriptor != null) {
                        markerOptions.icon(bitmapDescriptor);
                    }
                    m_gmMapa.addMarker(markerOptions);
                }
            }
        }
    }

    /**
     * Shows the title, description and image of the step at m_iCurrentStepIndex. Title and
     * description are rendered as HTML, with null text shown as an empty string. If the index has
     * no step, the views keep their previous content.
     */
    private void refreshStepInfo() {
        // Info del paso actual
        if (mGuidedRoute != null) {
            final GuidedRouteStep step = mGuidedRoute.getStep(m_iCurrentStepIndex);
            if (step != null) {
                m_tvStepTitle.setText(Html.fromHtml(StringUtils.getStringNullSafe(step.getTitle())));
                m_tvStepDescription.setText(Html.fromHtml(StringUtils.getStringNullSafe(step.getDescription())));
                // ¿Se muestra la imagen?
                if (!StringUtils.isEmpty(step.getStepImagePath())) {
                    // Cargamos la imagen a partir de la uri en cache
                    AppTransporteUrbanoApplication.getInstance().getImageLoader().displayImage(step.getStepImagePath(), m_ivStepIcon);
                    m_ivStepIcon.setVisibility(View.VISIBLE);
                } else {
                    // Ocultamos el icono
                    m_ivStepIcon.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_fake, menu);
        MenuItem menuItem = menu.findItem(R.id.fake_action);
        // The single menu item is disabled, has no title and no icon, so it shows nothing. It only
        // carries the translated guided-route text as its content description.
        menuItem.setEnabled(false);
        menuItem.setTitle("");
        menuItem.setIcon(null);
        MenuItemCompat.setContentDescription(menuItem, I18nUtils.getTranslatedResource(R.string.TR_RUTA_GUIADA));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // The home arrow behaves like the back button, closing this screen.
            super.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Core of the guidance. Once m_bRouteEnded is set, every later position is ignored. Otherwise
     * it stores the position, removes the old user marker, recomputes the next closest step for
     * the geofence circle, and advances to a step whose radius already contains the position. Only
     * an advance refreshes the step info and plays audio.
     */
    private void updateGuideStatus(LatLng location) {
        LogUtils.d(String.format("onMapClick -> %s, %s", String.valueOf(location.latitude), String.valueOf(location.longitude)));
        if (!m_bRouteEnded) {
            if (location != null) {
                m_gpCurrentPosition = new LatLng(location.latitude, location.longitude);
                // Borrar marker
                if (mUserMarker != null) {
                    mUserMarker.remove();
                }
                if (mGuidedRoute != null) {
                    // This index feeds only the geofence circle drawn by refreshMapa. It can point
                    // to a step whose radius the user has not yet entered.
                    m_iNextClosestStepIndex = mGuidedRoute.getNextClosestStep(m_iCurrentStepIndex, m_gpCurrentPosition);
                    // Both searches start from m_iCurrentStepIndex. When the in-radius search
                    // finds a step, for example step 3 while on step 1, the index jumps straight
                    // there and step 2 is skipped.
                    int iCandidate = mGuidedRoute.getNextClosestStepInRadius(m_iCurrentStepIndex, m_gpCurrentPosition);
                    // Sólo si el siguiente está dentro del radio actual
                    if (iCandidate != -1) {
                        // Avanzamos
                        m_iCurrentStepIndex = iCandidate;
                        // Actualizamos los datos de la pantalla
                        refreshStepInfo();
                        // Audio repro
                        playAudio();
                    }
                    LogUtils.d(String.format("Siguiente paso: %s\nSiguiente cercano: %s", String.valueOf(m_iCurrentStepIndex),
                            String.valueOf(m_iNextClosestStepIndex)));
                }
                // Actualizar marcas y geofences
                refreshMapa(true, false);
                // ¿Si es el último?
                if (mGuidedRoute != null && m_iCurrentStepIndex >= mGuidedRoute.getNumberOfSteps()) {
                    // ¿Se ha llegado al final del último paso?
                    if (mGuidedRoute.isStepEndReached(mGuidedRoute.getNumberOfSteps() - 1, m_gpCurrentPosition)) {
                        // Setting this before showing the dialog stops later location fixes from
                        // reprocessing the route or showing the dialog again.
                        m_bRouteEnded = true;
                        InfoAlertManager.showInfoDialog(this, I18nUtils.getTranslatedResource(R.string.TR_FIN_DE_RUTA_GUIADA),
                                I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
                    }
                }
            }
        }
    }

    /**
     * The body is empty, so map taps have no effect on guidance. Guidance is driven only by
     * onNewLocationObtained.
     */
    @Override
    public void onMapClick(LatLng location) {
    }

    /**
     * Info windows are closed as soon as they are tapped.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        marker.hideInfoWindow();
    }

    /**
     * An empty View is returned as the whole info window, so any window that opens has no visible
     * content.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return new View(this);
    }

    /**
     * Not used, because getInfoWindow never returns null.
     */
    @Override
    public View getInfoContents(Marker marker) {
        // Use default InfoWindow frame
        return null;
    }

    /**
     * Forwards the marker position to onMapClick, whose body is empty. Returning true stops the
     * map's default marker handling, which would otherwise open the info window and move the
     * camera.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Llamar al onMapClick()
        onMapClick(marker.getPosition());
        // Devolver true para indicar que el evento no propagar sus efectos
        // por defecto
        return true;
    }

    @Override
    public void onNewLocationObtained(Location location) {
        LogUtils.d(String.format("onNewLocationObtained (guided): %s, %s", String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude())));
        // The position is stored here and again in updateGuideStatus, so it is current even if the
        // route has already ended.
        m_gpCurrentPosition = new LatLng(location.getLatitude(), location.getLongitude());
        updateGuideStatus(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    /**
     * Plays the current step's voice message, if the step has one. A cached local file under
     * AUDIO_FILES_PATH is preferred, named by MDFFileManager from the message URL; otherwise the
     * URL is streamed. Each call creates its own MediaPlayer, which releases itself on completion
     * or error. Any failure while setting it up is logged and the step stays silent.
     */
    private void playAudio() {
        // Info del paso actual
        if (mGuidedRoute != null) {
            final GuidedRouteStep step = mGuidedRoute.getStep(m_iCurrentStepIndex);
            if (step != null) {
                // ¿Hay mensaje de voz?
                if (!StringUtils.isEmpty(step.getVoiceMessagePath())) {
                    final MediaPlayer mediaPlayer = new MediaPlayer();
                    try {
                        // Configuración básica
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // Obtener el path al archivo (local o cache)
                        final File oAudioFile = new File(StaticResources.AUDIO_FILES_PATH
                                + MDFFileManager.getInstance().getFileNameForMDFUrl(step.getVoiceMessagePath()));
                        // If the cached file is absent, the step's path is passed as a remote data
                        // source and streamed.
                        if (oAudioFile.exists()) {
                            LogUtils.d("AudioFile available -> Playing local");
                            final Uri uri = Uri.fromFile(oAudioFile);
                            mediaPlayer.setDataSource(getApplicationContext(), uri);
                        } else {
                            LogUtils.d("AudioFile not available -> Streaming");
                            // Streaming
                            mediaPlayer.setDataSource(step.getVoiceMessagePath());
                        }
                        // Iniciamos la reproducción asíncrona
                        mediaPlayer.prepareAsync();
                        // Arrancar cuando esté preparado
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                // Playback starts only once asynchronous preparation has finished.
                                // Calling start earlier is invalid for a MediaPlayer.
                                mediaPlayer.start();
                            }
                        });
                        // Liberar cuando se haya terminado
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // Releasing after playback frees the native player, since this
                                // method keeps no reference to it.
                                mediaPlayer.release();
                            }
                        });
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer player, int what, int extra) {
                                // Returning true marks the error as handled, so MediaPlayer does
                                // not go on to call the completion listener and release the player
                                // a second time.
                                player.release();
                                return true;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        mediaPlayer.release();
                    }
                }
            }
        }
    }

    /**
     * Builds one marker option per point of sale when the filter is on, with the point's oid as
     * the snippet and "MARKER_PDV" as the title. If the filter is on but the list is empty, it
     * queues a dialog and returns an empty list. With the filter off it always returns an empty
     * list.
     */
    private ArrayList<MarkerOptions> retrieveMarkersForMap() {
        final ArrayList<MarkerOptions> markersOptions = new ArrayList<MarkerOptions>();
        MarkerOptions markerOptions = null;
        try {
            // PDV
            if (m_bShowPDV && m_filteredPointsOfSale != null && m_filteredPointsOfSale.size() > 0) {
                for (PointOfSale pdv : m_filteredPointsOfSale) {
                    markerOptions = new MarkerOptions();
                    markerOptions.position(pdv.getLocation());
                    markerOptions.title("MARKER_PDV");
                    // Cargar icono o el por defecto
                    BitmapDescriptor bitmapDescriptor = getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_pdv, false);
                    // Falls back to the default map icon if the point-of-sale icon cannot be
                    // decoded.
                    if (bitmapDescriptor != null) {
                        markerOptions.icon(bitmapDescriptor);
                    } else {
                        markerOptions.icon(getMarkerDecodedFromResourceInRightSize(R.drawable.ic_mapicon_default, false));
                    }
                    markerOptions.snippet(pdv.getOid().toString());
                    // Añadir a la lista
                    markersOptions.add(markerOptions);
                }
            } else if (m_bShowPDV && m_bPDVLoaded && !m_bNoPDVDialogPosted) {
                m_bNoPDVDialogPosted = true;
                // The dialog is posted to the handler instead of being shown inline, so it appears
                // after the current map refresh has finished.
                m_Handler.post(new Runnable() {
                    @Override
                    public void run() {
                        InfoAlertManager.showInfoDialogWithCustomListener(RutasGuiadoActivity.this,
                                I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_PUNTOS_DE_VENTA_A_MOSTRAR),
                                I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Quitar del mapa
                                        m_bShowPDV = false;
                                        m_bNoPDVDialogPosted = false;
                                        // Accepting the dialog turns the filter off and stores
                                        // that choice in the app cache, so other screens see it
                                        // too. The buttons and the map are then refreshed without
                                        // moving the camera.
                                        AppTransporteUrbanoApplicationCache.getInstance().setShowPDV(m_bShowPDV);
                                        refreshFunctionButtonsState();
                                        refreshMapa(true, false);
                                    }
                                });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return markersOptions;
    }

    /**
     * Loads the points of sale off the UI thread, using the device location from the app cache.
     * The result is ignored; onPostExecute only clears the base class's request-in-progress flag.
     * Markers for the loaded points appear at the next refreshMapa.
     */
    private class PuntosDeVentaFinder extends AsyncTask<LatLng, Void, Boolean> {
        @Override
        protected Boolean doInBackground(LatLng... params) {
            try {
                // Recuperar los puntos de venta
                retrievePuntosDeVenta(params[0]);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            m_bIsRequestInProgress = false;
            m_bPDVLoaded = true;
        }
    }

    /**
     * Replaces m_filteredPointsOfSale with a new list of the rows returned for a Criteria on
     * PointOfSaleTable. No conditions are added to the criteria here.
     */
    private void retrievePuntosDeVenta(final LatLng position) {
        // Actualizar datos de los puntos de venta
        final ArrayList<PointOfSale> pointsOfSale = new ArrayList<PointOfSale>();
        final Criteria criteria = new Criteria(PointOfSaleTable.getCurrent());
        try {
            pointsOfSale.addAll(PointOfSaleTable.getCurrent().findWithCriteria(criteria));
            m_filteredPointsOfSale = pointsOfSale;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the list is replaced with a fresh empty list. retrieveMarkersForMap then
            // sees no points and, if the filter is on, shows the no-points dialog.
            m_filteredPointsOfSale = new ArrayList<PointOfSale>();
        }
    }
}

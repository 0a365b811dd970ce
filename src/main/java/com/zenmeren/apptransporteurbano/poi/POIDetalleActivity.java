/*
 * Shows the detail screen for one point of interest that is loaded from the local database by the
 * id passed in the intent. On each resume, if the network is available, a background task asks
 * Google Places for the POI's details by its reference and saves the phone, URL, website, opening
 * hours and up to four photo references. The saves run in one database transaction, and the info
 * rows are rebuilt afterwards. Offline, the rows are rebuilt straight from the stored record. The
 * activity also listens to the shared GPS updater so the device location is cached for "how to get
 * there" from the address row. Timetable parsing shares the m_iCurrentDay field between
 * parseTimetable and parseOpenClosedNode.
 */
package com.zenmeren.apptransporteurbano.poi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplicationSecureCache;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.custom.CustomProgressDialog;
import com.zenmeren.apptransporteurbano.model.AppTransporteUrbanoDatabase;
import com.zenmeren.apptransporteurbano.model.POI;
import com.zenmeren.apptransporteurbano.model.POIImagen;
import com.zenmeren.apptransporteurbano.model.POIImagenTable;
import com.zenmeren.apptransporteurbano.model.POITable;
import com.zenmeren.apptransporteurbano.settings.AppSettings;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.GeoUtils;
import com.zenmeren.commons.utils.IGpsLocationUpdaterListener;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the application's GPS updater in onResume, so it receives the three location
 * callbacks until stopGPSUpdates removes it.
 */
public class POIDetalleActivity extends AppTransporteUrbanoActionBarActivity implements IGpsLocationUpdaterListener {

    //-------------------------------------------------------------------------------------------------------------------------
    // Atributos
    //-------------------------------------------------------------------------------------------------------------------------
    private POI m_POI;

    /**
     * Holds the rows built by refreshData: hours, address, website, phone and their separators. It
     * is emptied and refilled on every refresh.
     */
    private LinearLayout m_llInfoContainer;
    private LayoutInflater m_inflater;
    private ImageView m_ivImagen;
    /**
     * A new dialog is created on each online resume. It stays null when the first resume is
     * offline, which is why dismissProgress checks for null.
     */
    private ProgressDialog m_progress;
    /**
     * Scratch state that is only valid during one parseTimetable call. parseOpenClosedNode writes
     * the day read from each open/close node, and parseTimetable reads it to choose which day a
     * slot is filed under.
     */
    private Integer m_iCurrentDay;

    /**
     * Created while the activity is constructed, so it posts to the main thread's looper.
     * parseResponse uses it to show a Toast from the background task.
     */
    private Handler m_Handler = new Handler();

    //-------------------------------------------------------------------------------------------------------------------------
    // Métodos
    //-------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_detalle);

        if (this.getAppTransporteUrbanoActionBar() != null) {
            this.getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
            this.getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
            this.getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(true);
            this.getAppTransporteUrbanoActionBar().setTitle(I18nUtils.getTranslatedResource(R.string.TR_PUNTOS_DE_INTERES));
            this.getAppTransporteUrbanoActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.cl_green_see)));
        }

        Bundle bundle = this.getIntent().getExtras();
        // getLong returns a primitive, so the key check is what tells a real id apart from the
        // default zero.
        if (bundle != null && bundle.containsKey("EXTRA_KEY_POI_ID")) {
            Long pkPOI = bundle.getLong("EXTRA_KEY_POI_ID");
            if (pkPOI != null) {
                m_POI = (POI) POITable.getCurrent().findOneByPk(pkPOI);
            }
        }

        // Without a POI no views are wired and m_inflater stays unset. Later, refreshData and
        // launchPlacesRequest both stop at their null check on m_POI, so the screen stays empty.
        if (m_POI == null) {
            return;
        } else {

            //Inicializamos el inflater
            m_inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

            // The alerts button and its separator are hidden for POIs.
            LinearLayout llButtonAvisos = (LinearLayout) findViewById(R.id.poi_detalle_btn_avisos);
            llButtonAvisos.setVisibility(View.GONE);

            findViewById(R.id.poi_detalle_bottom_separator_2).setVisibility(View.GONE);

            m_llInfoContainer = (LinearLayout) findViewById(R.id.poi_detalle_info_container);

            TextView tvImageCaption = (TextView) findViewById(R.id.poi_detalle_image_caption);
            tvImageCaption.setTypeface(FontManager.getInstance().getRobotoTypeface());
            tvImageCaption.setText(I18nUtils.getTranslatedResource(R.string.TR_STREET_VIEW));

            LinearLayout llButtonSalir = (LinearLayout) findViewById(R.id.poi_detalle_btn_desde);
            llButtonSalir.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The departure button passes true and the arrival button below passes false,
                    // so the route request screen treats the POI as the origin or the destination.
                    LaunchUtils.launchRutasPeticionActivityWithPOI(POIDetalleActivity.this, m_POI, true);
                }
            });

            TextView tvButtonSalir = (TextView) findViewById(R.id.poi_detalle_btn_desde_text);
            tvButtonSalir.setTypeface(FontManager.getInstance().getRobotoTypeface());
            tvButtonSalir.setText(I18nUtils.getTranslatedResource(R.string.TR_SALIR_DE_AQUI));

            LinearLayout llButtonLlegar = (LinearLayout) findViewById(R.id.poi_detalle_btn_hasta);
            llButtonLlegar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LaunchUtils.launchRutasPeticionActivityWithPOI(POIDetalleActivity.this, m_POI, false);
                }
            });

            TextView tvButtonLlegar = (TextView) findViewById(R.id.poi_detalle_btn_hasta_text);
            tvButtonLlegar.setTypeface(FontManager.getInstance().getRobotoTypeface());
            tvButtonLlegar.setText(I18nUtils.getTranslatedResource(R.string.TR_LLEGAR_A_AQUI));

            //Imagen StreetView
            m_ivImagen = (ImageView) findViewById(R.id.poi_detalle_image);
            m_ivImagen.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Builds a google.streetview URI from the POI's latitude and longitude with a
                    // fixed parameter suffix, and opens it with ACTION_VIEW in whatever app
                    // handles that scheme.
                    String uri = new StringBuilder().append("google.streetview:cbll=").append(m_POI.getLocationLatitude().toString()).append(",").append(m_POI.getLocationLongitude().toString()).append("&cbp=1,99.56,,1,-5.27&mz=21").toString();
                    Intent mapIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    startActivity(mapIntent);
                }
            });
        }
    }

    @Override
    public void onResume() {
        // Each resume registers the listener again; onPause unregisters it, so registrations do
        // not pile up.
        super.onResume();

        //Nos registramos al proveedor GPS por si tenemos que actualizar la #localizacion de partida
        AppTransporteUrbanoApplication.getCurrent().getGpsLocationUpdater().addGpsListener(this);

        //Si hay conexión, obtenemos información + completa del POI, si no usamos la de BBDD
        if (NetworkUtils.isNetworkAvailable(this)) {
            //Lanzamos el diálogo de espera
            m_progress = new CustomProgressDialog(this, I18nUtils.getTranslatedResource(R.string.TR_OBTENIENDO_INFORMACION_ACTUALIZADA), R.drawable.ic_progress_reloj);
            m_progress.show();
            // Cancelable lets back close the dialog. The background task is not tied to the dialog
            // and keeps running.
            m_progress.setCancelable(true);

            // A new task is made on each resume because an AsyncTask instance can only be executed
            // once.
            new DetailInfoRetriever().execute();
        } else {
            this.refreshData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        //Nos eliminamos como escuchadores y detenemos la escucha
        this.dismissProgress();
        this.stopGPSUpdates();
    }

    private void stopGPSUpdates() {
        // Unregistering alone would leave the updater requesting fixes, so updates are stopped as
        // well. This runs both from onPause and after the first fix.
        AppTransporteUrbanoApplication.getCurrent().getGpsLocationUpdater().removeGpsListener(this);
        AppTransporteUrbanoApplication.getCurrent().getGpsLocationUpdater().stopUpdatesForLocation();
    }

    /**
     * Rebuilds the info rows in a fixed order: hours, address, website or fallback URL, phone.
     * Each row is followed by a separator, and any field that is empty gets no row. It is called
     * once per resume from either the online or the offline path.
     */
    private void refreshData() {
        if (m_POI != null) {
            TextView tvName = (TextView) findViewById(R.id.poi_detalle_name);
            tvName.setTypeface(FontManager.getInstance().getRobotoTypeface());
            tvName.setText(StringUtils.getStringNullSafe(m_POI.getName()));
            tvName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            //Las imágenes no se muestran, usamos la imagen por defecto
            m_ivImagen.setImageResource(R.drawable.default_parada);

            //Eliminamos posibles hijos residuales en el contenedor
            try {
                // Clearing first stops a second refresh, for example after returning to the
                // screen, from adding the rows twice.
                if (m_llInfoContainer.getChildCount() > 0) {
                    m_llInfoContainer.removeAllViews();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d("Error eliminando las vistas del contenedor");
            }

            if (!StringUtils.isEmpty(m_POI.getHorario())) {
                // Inflated with a null parent, so the item's root layout attributes are ignored
                // and addView applies LinearLayout's default parameters.
                TextView newView = (TextView) m_inflater.inflate(R.layout.item_poi_detalle_info, null);
                newView.setTypeface(FontManager.getInstance().getRobotoTypeface());
                newView.setText(m_POI.getHorario());
                // The hours row uses a plain color; the tappable rows below use a color state list
                // so their text color follows the view state.
                newView.setTextColor(getResources().getColor(R.color.cl_grey_hard));

                m_llInfoContainer.addView(newView);

                m_llInfoContainer.addView(this.createNewSeparator());
            }

            if (!StringUtils.isEmpty(m_POI.getDireccion())) {
                TextView newView = (TextView) m_inflater.inflate(R.layout.item_poi_detalle_info, null);
                newView.setTypeface(FontManager.getInstance().getRobotoTypeface());
                newView.setText(m_POI.getDireccion());
                newView.setTextColor(getResources().getColorStateList(R.color.tcs_green_see_to_white));
                newView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // When checkLocationPermission returns false, the route is launched later
                        // from onRequestPermissionsResult if the user grants location.
                        if (checkLocationPermission()) {
                            launchComoLlegar();
                        }
                    }
                });

                m_llInfoContainer.addView(newView);

                m_llInfoContainer.addView(this.createNewSeparator());
            }

            String websiteToShow = "";

            // The website is preferred, and the Places "url" stored in the Google Plus field is
            // the fallback. For example, with an empty website and a stored url, the row shows and
            // opens that url; if both are empty, no row is added.
            if (!StringUtils.isEmpty(m_POI.getWebsite())) {
                websiteToShow = StringUtils.getStringNullSafe(m_POI.getWebsite());
            } else {
                websiteToShow = StringUtils.getStringNullSafe(m_POI.getGooglePlusUrl());
            }

            // A final copy is needed so the click listener below can capture it.
            final String url = websiteToShow;

            if (!StringUtils.isEmpty(websiteToShow)) {
                TextView newView = (TextView) m_inflater.inflate(R.layout.item_poi_detalle_info, null);
                newView.setTypeface(FontManager.getInstance().getRobotoTypeface());
                newView.setText(websiteToShow);
                newView.setTextColor(getResources().getColorStateList(R.color.tcs_green_see_to_white));
                newView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LaunchUtils.launchURL(POIDetalleActivity.this, url);
                    }
                });

                m_llInfoContainer.addView(newView);

                m_llInfoContainer.addView(this.createNewSeparator());
            }

            if (!StringUtils.isEmpty(m_POI.getTelefono())) {
                TextView newView = (TextView) m_inflater.inflate(R.layout.item_poi_detalle_info, null);
                newView.setTypeface(FontManager.getInstance().getRobotoTypeface());
                newView.setText(m_POI.getTelefono());
                newView.setTextColor(getResources().getColorStateList(R.color.tcs_green_see_to_white));
                newView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When call permission has to be requested, the call is placed from
                        // onRequestPermissionsResult using the phone number read again there.
                        if (checkCallPermission()) {
                            LaunchUtils.launchPhoneCall(POIDetalleActivity.this, m_POI.getTelefono());
                        }
                    }
                });

                m_llInfoContainer.addView(newView);

                m_llInfoContainer.addView(this.createNewSeparator());
            }
        }
    }

    /**
     * Builds one divider image, 10 dp high and wrap-content wide, centred in the container. The
     * padding of 4 is in raw pixels, not dp.
     */
    private ImageView createNewSeparator() {
        ImageView ivSeparator = new ImageView(this);
        ivSeparator.setImageResource(R.drawable.ic_divisor_triple);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DimensionUtils.getPixelsFromDPI(10));
        params.gravity = Gravity.CENTER;
        ivSeparator.setPadding(4, 4, 4, 4);
        ivSeparator.setScaleType(ScaleType.FIT_CENTER);
        ivSeparator.setLayoutParams(params);

        return ivSeparator;
    }

    /**
     * Needs a device location already cached by onNewLocationObtained. Without one, it shows the
     * no-origin dialog instead of waiting for a fix. The two Location objects with an empty
     * provider name only carry coordinates into GeoUtils.comoLlegarIntent.
     */
    private void launchComoLlegar() {
        if (AppTransporteUrbanoApplicationSecureCache.getInstance().getDeviceLocation() != null) {
            //Obtenemos la localización origen
            LatLng latLngOrigen = AppTransporteUrbanoApplicationSecureCache.getInstance().getDeviceLocation();

            //Extraemos la localización destino
            LatLng latLngDestino = null;
            // getLocation only gates the destination; the coordinates themselves come from the
            // separate latitude and longitude getters.
            if (m_POI != null && m_POI.getLocation() != null) {
                latLngDestino = new LatLng(m_POI.getLocationLatitude(), m_POI.getLocationLongitude());
            }

            if (latLngDestino != null) {
                Location locOrigin = new Location("");
                locOrigin.setLatitude(latLngOrigen.latitude);
                locOrigin.setLongitude(latLngOrigen.longitude);

                Location locDestination = new Location("");
                locDestination.setLatitude(latLngDestino.latitude);
                locDestination.setLongitude(latLngDestino.longitude);

                GeoUtils.comoLlegarIntent(this, locOrigin, locDestination);
            } else {
                InfoAlertManager.showInfoDialog(this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_NO_SE_ENCUENTRA_UBICACION_DESTINO), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
            }
        } else {
            InfoAlertManager.showInfoDialog(this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION_INICIAL), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
        }
    }

    private void dismissProgress() {
        if (m_progress != null) {
            m_progress.dismiss();
        }
    }

    /**
     * Runs on the AsyncTask's background thread. It returns true once the whole body has been read
     * and parseResponse has returned. parseResponse catches its own JSON and database errors, so a
     * malformed body still yields true and the screen refreshes from whatever m_POI holds.
     */
    private Boolean launchPlacesRequest() {

        if (m_POI == null) {
            return false;
        }

        // hacemos la llamada a la API de Google Places utilizando la referencia de nuestro POI
        String apiUrl = AppSettings.getInstance().toGooglePlacesURL("https://maps.googleapis.com/maps/api/place/details/json?reference={REFERENCE}&sensor=true&language=es&key={YOUR_API_KEY}")
                .replace("{REFERENCE}", StringUtils.getStringNullSafe(m_POI.getReference()))
                .replace("{YOUR_API_KEY}", AppTransporteUrbanoApplication.getInstance().getGooglePlacesAPIKey());

        // A network or read failure ends in false, so onPostExecute shows the stored values.
        BufferedReader reader = null;
        try {
            URL url = new URL(apiUrl);
            URLConnection urlConnection = url.openConnection();
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            // readLine drops line terminators, so the lines are joined without newlines; the JSON
            // parser does not need them.
            StringBuffer response = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }

            this.parseResponse(response.toString());

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both the success and the failure path. A failing close is only logged and
            // does not change the returned value.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * All writes for one response share a single transaction. Any exception rolls it back and
     * returns before the commit, so the POI row and its image rows are saved together or not at
     * all. The in-memory m_POI keeps setter changes made before the failure, and the next
     * refreshData shows them.
     */
    private void parseResponse(String response) {
        if (!StringUtils.isEmpty(response)) {
            AppTransporteUrbanoDatabase.getCurrent().beginTransaction();

            try {
                JSONObject root = new JSONObject(response);

                JSONObject jsonResult = (JSONObject) root.get("result");

                if (jsonResult != null) {

                    // Each field is overwritten only when its key is present; a missing key keeps
                    // the stored value.
                    if (jsonResult.has("formatted_phone_number")) {
                        m_POI.setTelefono(StringUtils.getStringNullSafe(jsonResult.getString("formatted_phone_number")));
                    }

                    if (jsonResult.has("url")) {
                        m_POI.setGooglePlusUrl(StringUtils.getStringNullSafe(jsonResult.getString("url")));
                    }

                    if (jsonResult.has("website")) {
                        m_POI.setWebsite(StringUtils.getStringNullSafe(jsonResult.getString("website")));
                    }

                    if (jsonResult.has("opening_hours")) {
                        JSONObject jsonOpeningHours = jsonResult.getJSONObject("opening_hours");

                        if (jsonOpeningHours.has("periods")) {
                            // Errors in the hours block are caught here, so they do not roll back
                            // the phone, URL and website already set.
                            try {
                                m_POI.setHorario(StringUtils.getStringNullSafe(this.parseTimetable(jsonOpeningHours.getJSONArray("periods"))));
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.d("Error parseando bloque de horarios de establecimiento " + m_POI.getName());
                            }
                        }

                    }

                    if (jsonResult.has("photos")) {
                        ArrayList<String> photoReferences = new ArrayList<String>();

                        JSONArray jsonPhotos = (JSONArray) jsonResult.get("photos");
                        // Keeps at most the first four photos; for example, a result with seven
                        // photos stores references 0 to 3. A photo without "photo_reference"
                        // throws and rolls back the whole transaction.
                        for (int i = 0; i < jsonPhotos.length() && i < 4; i++) {
                            photoReferences.add(jsonPhotos.getJSONObject(i).getString("photo_reference"));
                        }

                        //Borramos la info de imágenes anterior si existe
                        POIImagenTable.getCurrent().hardDeleteWithColumn(POIImagenTable.getCurrent().columnPoiId, m_POI.getOid());

                        // creamos los nuevos registros de imágenes
                        for (String photoRef : photoReferences) {
                            POIImagen poiImagen = new POIImagen();
                            poiImagen.setPoi(m_POI);
                            poiImagen.setPhotoReference(photoRef);
                            poiImagen.save();
                        }

                    }

                    // guardamos nuestro POI con la nueva información recuperada
                    m_POI.save();
                } else {
                    // This code runs on the background thread, so the Toast is posted to the main
                    // thread through m_Handler.
                    m_Handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(POIDetalleActivity.this, I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_POIS_A_MOSTRAR), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppTransporteUrbanoDatabase.getCurrent().rollback();
                return;
            }

            AppTransporteUrbanoDatabase.getCurrent().commit();
        }
    }

    /**
     * Groups the Places periods by day into one text line per day, formatted as "<day name>: open
     * - close | open - close". Open is parsed before close, and each parse may move m_iCurrentDay,
     * so a period is filed under the close node's day when it has a valid one. For example, open
     * day 5 "2200" and close day 6 "0200" give the slot "22:00 - 02:00" under day 6.
     */
    private String parseTimetable(JSONArray horario) throws JSONException {
        StringBuilder sbTiendaTiming = new StringBuilder();

        // Reset so a day left over from an earlier response cannot be used. Until some node
        // carries a valid day, slots are dropped.
        m_iCurrentDay = null;
        HashMap<Integer, StringBuilder> hmHorario = new HashMap<Integer, StringBuilder>();

        for (int i = 0; i < horario.length(); i++) {
            JSONObject jsonSlot = horario.getJSONObject(i);
            String slotOpen = "";
            String slotClose = "";

            if (jsonSlot.has("open")) {
                try {
                    slotOpen = this.parseOpenClosedNode(jsonSlot.getJSONObject("open"));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.d("Error parseando nodo de horario open");
                }
            }
            if (jsonSlot.has("close")) {
                try {
                    slotClose = this.parseOpenClosedNode(jsonSlot.getJSONObject("close"));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.d("Error parseando nodo de horario close");
                }
            }

            // A period whose nodes have no usable day is filed under the previous period's day,
            // because m_iCurrentDay carries over between iterations.
            if (m_iCurrentDay != null) {
                if (hmHorario.get(m_iCurrentDay) == null) {
                    //Plantilla inicial con primera franja
                    hmHorario.put(m_iCurrentDay, new StringBuilder().append(slotOpen).append(" - ").append(slotClose));
                } else {
                    //Recuperamos la plantilla inicial y a adimos la segunda franja
                    hmHorario.put(m_iCurrentDay, hmHorario.get(m_iCurrentDay).append(" | ").append(slotOpen).append(" - ").append(slotClose));
                }
            }
        }

        // HashMap gives no iteration-order guarantee, so the order of day lines is not tied to the
        // day numbers.
        Iterator<Entry<Integer, StringBuilder>> it = hmHorario.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<Integer, StringBuilder> pair = it.next();

            // Only indices that passed the length check in parseOpenClosedNode become keys.
            sbTiendaTiming.append(StaticResources.PLACES_WEEK_DAYS[pair.getKey()]);

            sbTiendaTiming.append(": ");

            sbTiendaTiming.append(pair.getValue().toString());

            // Every day line, including the last, ends with a newline.
            sbTiendaTiming.append("\n");
        }

        return sbTiendaTiming.toString();
    }

    /**
     * Returns the node's "time" as HH:MM from its first four characters, so "0930" becomes
     * "09:30". As a side effect it moves m_iCurrentDay to the node's day when that day is below
     * the table length. If "time" is shorter than four characters the substring throws, and the
     * caller leaves the slot empty while keeping any day already set.
     */
    private String parseOpenClosedNode(JSONObject jsonNode) throws JSONException {
        String formattedSlot = "";

        if (jsonNode.has("day")) {
            String strDay = jsonNode.getString("day");
            try {
                // A non-numeric day throws NumberFormatException, which is caught here, so
                // m_iCurrentDay keeps its previous value.
                Integer iDay = Integer.valueOf(strDay);
                if ((iDay < StaticResources.PLACES_WEEK_DAYS.length) && !iDay.equals(m_iCurrentDay)) {
                    m_iCurrentDay = iDay;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (jsonNode.has("time")) {
            String strTime = jsonNode.getString("time");
            formattedSlot = strTime.substring(0, 2) + ":" + strTime.substring(2, 4);
        }

        return formattedSlot;
    }

    /**
     * Nothing happens here; without a cached location, launchComoLlegar shows its no-origin
     * dialog.
     */
    @Override
    public void onLocationNotFound() {
    }

    @Override
    public void onGpsProvidersDisabled() {
    }

    /**
     * Only the first fix after each registration is cached, because updates stop right after it.
     * The next onResume registers the listener again.
     */
    @Override
    public void onNewLocationObtained(Location location) {
        if (location != null) {
            //Metemos en el caché la localización del usuario
            AppTransporteUrbanoApplicationSecureCache.getInstance().setDeviceLocation(new LatLng(location.getLatitude(), location.getLongitude()));

            //Desactivamos las peticiones a GPS y desregistramos el listener
            this.stopGPSUpdates();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The home/up button behaves like back instead of navigating to a parent screen.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == StaticResources.REQUEST_PERMISSION_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Nos registramos al proveedor GPS para actualizar la #localizacion de partida
                AppTransporteUrbanoApplication.getCurrent().getGpsLocationUpdater().startUpdatesForLocation(1000, 100);

                // si obtenemos permiso de ubicación continuamos con como llegar
                launchComoLlegar();
            } else {
                // mostramos un mensaje indicando que no podemos localizar = no lanzamos como llegar

                InfoAlertManager
                        .showInfoDialog(this, I18nUtils.getTranslatedResource(R.string.TR_LOCATION_PERMISSION_NEEDED), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
            }
        } else if (requestCode == StaticResources.REQUEST_PERMISSION_CALL) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Hacemos la llamada
                if (m_POI != null && !StringUtils.isEmpty(m_POI.getTelefono())) {
                    LaunchUtils.launchPhoneCall(POIDetalleActivity.this, m_POI.getTelefono());
                }
            } else {
                // mostramos un mensaje indicando que no podemos hacer llamadas desde la app

                InfoAlertManager
                        .showInfoDialog(this, I18nUtils.getTranslatedResource(R.string.TR_CALL_PERMISSION_NEEDED), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
            }
        }
    }

    //-------------------------------------------------------------------------------------------------------------------------
    // Inner classes
    //-------------------------------------------------------------------------------------------------------------------------
    private class DetailInfoRetriever extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... arg0) {

            // Runs off the main thread. The network request and the database transaction both
            // happen here.
            return POIDetalleActivity.this.launchPlacesRequest();
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            // onPostExecute runs on the main thread, so the dialog is closed and the rows are
            // rebuilt here whatever the outcome.
            POIDetalleActivity.this.dismissProgress();
            if (Boolean.TRUE.equals(result)) {
                // After a successful fetch the screen shows the values just saved; otherwise the
                // stored values are shown.
                m_Handler.post(new Runnable() {

                    @Override
                    public void run() {
                        POIDetalleActivity.this.refreshData();
                    }
                });
            } else {
                POIDetalleActivity.this.refreshData();
            }
        }
    }
}

/*
 * Shows contact details for two parties, the company and the explotación, taken from the current
 * application AppInfo record, with a pair of tabs to switch between them. onCreate builds the
 * action bar and the footer rows once. Each row's click handler reads m_isCompanyInfo when it is
 * clicked, so the same views serve both parties, and infoSectionSelection repaints the shared
 * image and text views. Phone calls and directions first pass a permission check, and
 * onRequestPermissionsResult resumes them after a grant. Directions use a device location read
 * from the secure cache, which the activity keeps filled by listening for GPS from onResume until
 * onPause or until the first fix arrives.
 */
package com.zenmeren.apptransporteurbano.opciones;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplicationSecureCache;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.model.AppInfo;
import com.zenmeren.apptransporteurbano.model.AppInfoTable;
import com.zenmeren.apptransporteurbano.utils.GeoLocationUtils;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.GeoUtils;
import com.zenmeren.commons.utils.IGpsLocationUpdaterListener;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.StringUtils;
import com.google.android.gms.maps.model.LatLng;

/**
 * Also acts as the GPS listener, so the Application's location updater calls back into this
 * activity while it is registered.
 */
public class InfoActivity extends AppTransporteUrbanoActionBarActivity implements IGpsLocationUpdaterListener {

    // propiedades
    private AppInfo m_appInfo;
    /**
     * Company tab. Its selected state is set only by infoSectionSelection, and only when
     * explotación data exists.
     */
    private TextView m_btnCompany;
    /**
     * Explotación tab. While both tabs are visible, it is always selected exactly when the company
     * tab is not.
     */
    private TextView m_btnExplotacion;
    /**
     * Chooses which party every row handler and refresh uses. It starts true, so the company is
     * shown first, and only the two tab listeners change it.
     */
    private boolean m_isCompanyInfo = true;
    /**
     * Set once in onCreate when every explotación text field is empty and its location is null.
     * From then on only company data is shown and the tab strip stays hidden.
     */
    private boolean m_isWithoutExplotacion = false;
    // viewHolder
    private ImageView ivImage;
    /**
     * Together with the fields below, these views are shared by both parties and are rewritten by
     * refreshCompanyInfo or refreshExplotacionInfo on each selection.
     */
    private TextView tvWeb;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvEmail;
    private TextView tvPrivacy;

    /*
     * (non-Javadoc)
     * @see com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity#onCreate(android.os
     * .Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // main
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, or those lookups return null.
        setContentView(R.layout.activity_info);
        // formateo la actionBar
        if (getAppTransporteUrbanoActionBar() != null) {
            // formateo
            getAppTransporteUrbanoActionBar().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(R.color.section_rutas)));
            // Enabling home as up makes the action bar send android.R.id.home, which
            // onOptionsItemSelected turns into a back press.
            getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
            getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
            // The custom view only appears with this flag set, and the built-in title is turned
            // off next so the title does not show twice.
            getAppTransporteUrbanoActionBar().setDisplayShowCustomEnabled(true);
            // uso el layout de título centrado
            getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(false);
            // Builds a title view centred across the full action bar width, using the translated
            // TR_INFORMACION text and the Roboto typeface.
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mCustomView = mInflater.inflate(R.layout.actionbar_title, null);
            TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.actionbar_title_center);
            mTitleTextView.setTypeface(FontManager.getInstance().getRobotoTypeface());
            mTitleTextView.setText(I18nUtils.getTranslatedResource(R.string.TR_INFORMACION));
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            mCustomView.setLayoutParams(layoutParams);
            // Shows the centred title view in place of the default action bar title.
            getAppTransporteUrbanoActionBar().setCustomView(mCustomView);
        }
        // obtengo la info de la aplicación
        m_appInfo = AppInfoTable.getCurrent().getApplicationAppInfo();
        // miro si hay
        if (m_appInfo == null) {
            // no hay info
            finish();
            // finish() does not end onCreate, so this return is what stops the code below from
            // calling getters on a null m_appInfo.
            return;
        }
        // selector de pestañas
        LinearLayout ll = (LinearLayout) findViewById(R.id.info_activity_seleccionar_pestanya);
        // The tab strip takes the same section colour as the action bar.
        ll.setBackgroundColor(getResources().getColor(R.color.section_rutas));
        // miro si hay datos de la explotadora
        if (StringUtils.isEmpty(m_appInfo.getExplotacionAddress())
                && StringUtils.isEmpty(m_appInfo.getExplotacionEmail())
                && StringUtils.isEmpty(m_appInfo.getExplotacionFacebook())
                && StringUtils.isEmpty(m_appInfo.getExplotacionInfoImage())
                && StringUtils.isEmpty(m_appInfo.getExplotacionPhone())
                && StringUtils.isEmpty(m_appInfo.getExplotacionTwitter())
                && StringUtils.isEmpty(m_appInfo.getExplotacionWeb())
                && StringUtils.isEmpty(m_appInfo.getExplotacionYoutube())
                && m_appInfo.getExplotacionLocation() == null) {
            // tipica info sin datos
            m_isWithoutExplotacion = true;
            // Hiding the strip removes both tabs, so the user cannot switch away from the company
            // data.
            ll.setVisibility(View.GONE);
        }
        // botones
        m_btnCompany = (TextView) findViewById(R.id.actionbar_plano_paradasBtn);
        m_btnCompany.setTypeface(FontManager.getInstance().getOpenSansBold());
        m_btnCompany.setTextColor(getResources().getColorStateList(R.color.tcs_white_to_section_rutas));
        m_btnCompany.setText(AppTransporteUrbanoApplication.getInstance().getEmpresaName());
        // Each tab listener sets the flag to its own party, then repaints through
        // infoSectionSelection.
        m_btnCompany.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // selecciono la compañia
                m_isCompanyInfo = true;
                // seleccion
                infoSectionSelection();
            }
        });
        // Explotación tab, labelled with the explotación name from the Application.
        m_btnExplotacion = (TextView) findViewById(R.id.actionbar_plano_lineasBtn);
        m_btnExplotacion.setTypeface(FontManager.getInstance().getOpenSansBold());
        m_btnExplotacion.setTextColor(getResources().getColorStateList(R.color.tcs_white_to_section_rutas));
        m_btnExplotacion.setText(AppTransporteUrbanoApplication.getInstance().getExplotacionName());
        m_btnExplotacion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // selecciono la explotadora
                m_isCompanyInfo = false;
                // Repaints the tabs and the shared views for the new value of the flag.
                infoSectionSelection();
            }
        });
        // obtengo los viewHolders
        ivImage = (ImageView) findViewById(R.id.info_activity_image);
        // opciones a pie de página
        LinearLayout item = (LinearLayout) findViewById(R.id.info_activity_web);
        // The description reads as TR_ACCEDER, TR_A and the translated word "web", joined by
        // spaces, through generateContentDescription.
        item.setContentDescription(generateContentDescription(I18nUtils.getTranslatedResource(R.string.TR_WEB)));
        // The party is chosen when the row is clicked, not when the listener is created, so the
        // row follows the current tab.
        item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // depende de la seleccion
                if (m_isCompanyInfo) {
                    // lanzo la web
                    LaunchUtils.launchURL(InfoActivity.this,
                            StringUtils.getStringNullSafe(m_appInfo.getCompanyWeb()));
                }
                else {
                    // lanzo la web
                    LaunchUtils.launchURL(InfoActivity.this,
                            StringUtils.getStringNullSafe(m_appInfo.getExplotacionWeb()));
                }
            }
        });
        // Every footer row inflates the same item layout, so its icon and text are found inside
        // the row with the same pair of ids.
        ImageView iv = (ImageView) item.findViewById(R.id.item_buscar_predef_options_icon);
        iv.setImageResource(R.drawable.ic_website);
        tvWeb = (TextView) item.findViewById(R.id.item_buscar_predef_options_text);
        tvWeb.setTypeface(FontManager.getInstance().getRobotoTypeface());
        // The web, email and privacy texts are tinted with the section colour. The phone and
        // address texts keep the colour set in the layout.
        tvWeb.setTextColor(getResources().getColor(R.color.section_rutas));
        // The item and iv variables are reused for each following row.
        item = (LinearLayout) findViewById(R.id.info_activity_phone);
        item.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_LLAMAR_A_INFORMACION));
        // launchCall runs here only when checkCallPermission returns true. Otherwise the call can
        // only go ahead through the 40003 branch of onRequestPermissionsResult.
        item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // pido permisos para llamar
                if (checkCallPermission())
                    launchCall();
            }
        });
        // Phone row icon and text view. The text is filled in later by the refresh methods.
        iv = (ImageView) item.findViewById(R.id.item_buscar_predef_options_icon);
        iv.setImageResource(R.drawable.ic_phonecall);
        tvPhone = (TextView) item.findViewById(R.id.item_buscar_predef_options_text);
        tvPhone.setTypeface(FontManager.getInstance().getRobotoTypeface());
        // Address row, where a tap asks for directions to the selected party's office.
        item = (LinearLayout) findViewById(R.id.info_activity_address);
        item.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_COMO_LLEGAR_A_LA_OFICINA));
        // Same pattern as the phone row: manageComoLlegar runs now if allowed, otherwise through
        // the 40002 branch of onRequestPermissionsResult.
        item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // pido permisos de ubicación
                if (checkLocationPermission())
                    manageComoLlegar();
            }
        });
        iv = (ImageView) item.findViewById(R.id.item_buscar_predef_options_icon);
        iv.setImageResource(R.drawable.ic_ubicar_en_mapa_grey);
        tvAddress = (TextView) item.findViewById(R.id.item_buscar_predef_options_text);
        tvAddress.setTypeface(FontManager.getInstance().getRobotoTypeface());
        // Email row, which opens an email to the selected party's address.
        item = (LinearLayout) findViewById(R.id.info_activity_email);
        item.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_ENVIAR_EMAIL));
        item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // depende de la seleccion
                if (m_isCompanyInfo) {
                    // lanzo el email
                    LaunchUtils.launchEmailAddress(InfoActivity.this,
                            StringUtils.getStringNullSafe(m_appInfo.getCompanyEmail()));
                }
                else {
                    // lanzo el email
                    LaunchUtils.launchEmailAddress(InfoActivity.this,
                            StringUtils.getStringNullSafe(m_appInfo.getExplotacionEmail()));
                }
            }
        });
        iv = (ImageView) item.findViewById(R.id.item_buscar_predef_options_icon);
        iv.setImageResource(R.drawable.ic_email);
        tvEmail = (TextView) item.findViewById(R.id.item_buscar_predef_options_text);
        tvEmail.setTypeface(FontManager.getInstance().getRobotoTypeface());
        tvEmail.setTextColor(getResources().getColor(R.color.section_rutas));
        item = (LinearLayout) findViewById(R.id.info_activity_privacy);
        item.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_POLITICA_DE_PRIVACIDAD));
        // The privacy row ignores the tab selection and reads AppInfo again from AppInfoTable. It
        // does nothing when that record or its legal info is empty, and otherwise converts the
        // HTML legal info to plain text and opens that text as a URL.
        item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // lanzo la web
                AppInfo appInfo = AppInfoTable.getCurrent().getApplicationAppInfo();
                if (appInfo != null && !StringUtils.isEmpty(appInfo.getLegalInfo()))
                    LaunchUtils.launchURL(InfoActivity.this, Html.fromHtml(appInfo.getLegalInfo()).toString());
            }
        });
        iv = (ImageView) item.findViewById(R.id.item_buscar_predef_options_icon);
        iv.setImageResource(R.drawable.ic_policy);
        // Converts 3 dp to pixels so the policy icon gets the same inset on every screen density.
        int pixels = DimensionUtils.getPixelsFromDPI(3);
        iv.setPadding(pixels, pixels, pixels, pixels);
        tvPrivacy = (TextView) item.findViewById(R.id.item_buscar_predef_options_text);
        tvPrivacy.setTypeface(FontManager.getInstance().getRobotoTypeface());
        // The privacy text is a fixed translated label, unlike the other rows, whose text comes
        // from party data.
        tvPrivacy.setText(I18nUtils.getTranslatedResource(R.string.TR_POLITICA_DE_PRIVACIDAD));
        tvPrivacy.setTextColor(getResources().getColor(R.color.section_rutas));
        // The social icons are plain ImageViews rather than footer rows. Each one opens the
        // selected party's URL for that network.
        iv = (ImageView) findViewById(R.id.info_activity_facebook);
        iv.setContentDescription(generateContentDescription(I18nUtils.getTranslatedResource(R.string.TR_FACEBOOK)));
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // depende de la seleccion
                if (m_isCompanyInfo) {
                    // lanzo facebook
                    LaunchUtils.launchURL(InfoActivity.this,
                            StringUtils.getStringNullSafe(m_appInfo.getCompanyFacebook()));
                }
                else {
                    // lanzo facebook
                    LaunchUtils.launchURL(InfoActivity.this,
                            StringUtils.getStringNullSafe(m_appInfo.getExplotacionFacebook()));
                }
            }
        });
        // Twitter icon, following the same company or explotación choice as Facebook.
        iv = (ImageView) findViewById(R.id.info_activity_twitter);
        iv.setContentDescription(generateContentDescription(I18nUtils.getTranslatedResource(R.string.TR_TWITTER)));
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // depende de la seleccion
                if (m_isCompanyInfo) {
                    // lanzo
                    LaunchUtils.launchURL(InfoActivity.this,
                            StringUtils.getStringNullSafe(m_appInfo.getCompanyTwitter()));
                }
                else {
                    // lanzo
                    LaunchUtils.launchURL(InfoActivity.this,
                            StringUtils.getStringNullSafe(m_appInfo.getExplotacionTwitter()));
                }
            }
        });
        // YouTube icon, following the same choice.
        iv = (ImageView) findViewById(R.id.info_activity_youtube);
        iv.setContentDescription(generateContentDescription(I18nUtils.getTranslatedResource(R.string.TR_YOUTUBE)));
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // depende de la seleccion
                if (m_isCompanyInfo) {
                    // lanzo
                    LaunchUtils.launchURL(InfoActivity.this, StringUtils.getStringNullSafe(m_appInfo.getCompanyYoutube()));
                }
                else {
                    // lanzo
                    LaunchUtils.launchURL(InfoActivity.this,
                            StringUtils.getStringNullSafe(m_appInfo.getExplotacionYoutube()));
                }
            }
        });
        // seleccion inicial
        infoSectionSelection();
        // añadimos la versión
        TextView tvVersionInfo = (TextView) findViewById(R.id.info_activity_version_info);
        // The version label goes below the party data and does not change between tabs.
        tvVersionInfo.setTypeface(FontManager.getInstance().getRobotoTypeface());
        // Stays null when the package lookup throws, which makes the label read "v-".
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A versionName of x gives the text "vx".
        tvVersionInfo.setText(String.format("v%s", pInfo != null ? pInfo.versionName : "-"));
    }

    /**
     * Builds the accessibility text as TR_ACCEDER + " " + TR_A + " " + resourceName, so it follows
     * the current translation.
     */
    private String generateContentDescription(String resourceName) {
        return I18nUtils.getTranslatedResource(R.string.TR_ACCEDER) + " "
                + I18nUtils.getTranslatedResource(R.string.TR_A) + " " + resourceName;
    }

    // manejo de la llamada telefónica
    private void launchCall() {
        // depende de la seleccion
        if (m_isCompanyInfo) {
            // llamo
            LaunchUtils.launchPhoneCall(InfoActivity.this,
                    StringUtils.getStringNullSafe(m_appInfo.getCompanyPhone()));
        }
        else {
            // llamo
            LaunchUtils.launchPhoneCall(InfoActivity.this,
                    StringUtils.getStringNullSafe(m_appInfo.getExplotacionPhone()));
        }
    }

    // manejador de la navegación
    private void manageComoLlegar() {
        // depende de la seleccion
        if (m_isCompanyInfo) {
            // compruebo que haya datos insertados de la compañia
            if (m_appInfo.getCompanyLocation() != null) {
                // compruebo si hay localización GPS
                if (AppTransporteUrbanoApplicationSecureCache.getInstance().getDeviceLocation() != null) {
                    // construyo las dos paradas que indican el origen y el destino
                    Location origin = new Location("");
                    // The origin comes from the device location held in the secure cache, the
                    // value that onNewLocationObtained stores. It is read again for each
                    // coordinate.
                    origin.setLatitude(AppTransporteUrbanoApplicationSecureCache.getInstance()
                            .getDeviceLocation().latitude);
                    origin.setLongitude(AppTransporteUrbanoApplicationSecureCache.getInstance()
                            .getDeviceLocation().longitude);
                    // The destination is the company's stored latitude and longitude. If the
                    // company location is null, this branch does nothing at all, with no dialog.
                    Location destination = new Location("");
                    destination.setLatitude(m_appInfo.getCompanyLocationLatitude());
                    destination.setLongitude(m_appInfo.getCompanyLocationLongitude());
                    // GeoUtils.comoLlegarIntent receives both points and starts the directions.
                    GeoUtils.comoLlegarIntent(this, origin, destination);
                }
                else {
                    // muestro dialogo indicando que no se ha podido obtener tu ubicación actual
                    InfoAlertManager.showInfoDialog(this,
                            I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION),
                            I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
                }
            }
        }
        else {
            // compruebo que haya datos insertados de la explotadora
            if (m_appInfo.getExplotacionLocation() != null) {
                // compruebo si hay localización GPS
                if (AppTransporteUrbanoApplicationSecureCache.getInstance().getDeviceLocation() != null) {
                    // construyo las dos paradas que indican el origen y el destino
                    Location origin = new Location("");
                    // Same steps as the company branch, using the explotación coordinates as the
                    // destination.
                    origin.setLatitude(AppTransporteUrbanoApplicationSecureCache.getInstance()
                            .getDeviceLocation().latitude);
                    origin.setLongitude(AppTransporteUrbanoApplicationSecureCache.getInstance()
                            .getDeviceLocation().longitude);
                    Location destination = new Location("");
                    destination.setLatitude(m_appInfo.getExplotacionLocationLatitude());
                    destination.setLongitude(m_appInfo.getExplotacionLocationLongitude());
                    // Starts directions from the cached device location to the explotación office.
                    GeoUtils.comoLlegarIntent(this, origin, destination);
                }
                else {
                    // muestro dialogo indicando que no se ha podido obtener tu ubicación actual
                    InfoAlertManager.showInfoDialog(this,
                            I18nUtils.getTranslatedResource(R.string.TR_ERROR_SIN_UBICACION),
                            I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
                }
            }
        }
    }

    // muestra y rellena los datos de la compañia
    private void refreshCompanyInfo() {
        // imagen
        AppTransporteUrbanoApplication.getInstance().getImageLoader()
                .displayImage(m_appInfo.getCompanyInfoImage(), ivImage);
        // rellenamos las etiquetas
        // web
        tvWeb.setText(StringUtils.getStringNullSafe(m_appInfo.getCompanyWeb()));
        // telefono
        tvPhone.setText(StringUtils.getStringNullSafe(m_appInfo.getCompanyPhone()));
        // address
        tvAddress.setText("");
        if (!StringUtils.isEmpty(m_appInfo.getCompanyAddress())) {
            // A stored address string takes priority, and reverse geocoding is only tried when
            // that string is empty.
            tvAddress.setText(m_appInfo.getCompanyAddress());
        }
        else {
            // location
            if (m_appInfo.getCompanyLocation() != null) {
                // Reverse geocodes the company coordinates through GeoLocationUtils, called
                // directly inside this refresh.
                Address address = GeoLocationUtils.getAddressByLocation(this, new LatLng(
                        m_appInfo.getCompanyLocationLatitude(), m_appInfo.getCompanyLocationLongitude()));
                // When no address is found, the address text stays empty.
                if (address != null) {
                    // genero el string con el resultado y lo seteo
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        sb.append(address.getAddressLine(i));
                        sb.append(" ");
                    }
                    // Shows the joined address lines.
                    tvAddress.setText(sb.toString());
                }
            }
        }
        // email
        tvEmail.setText(StringUtils.getStringNullSafe(m_appInfo.getCompanyEmail()));
    }

    // muestra y rellena los datos de la explotadora
    private void refreshExplotacionInfo() {
        // imagen
        AppTransporteUrbanoApplication.getInstance().getImageLoader()
                .displayImage(m_appInfo.getExplotacionInfoImage(), ivImage);
        // rellenamos las etiquetas
        // web
        tvWeb.setText(StringUtils.getStringNullSafe(m_appInfo.getExplotacionWeb()));
        // telefono
        tvPhone.setText(StringUtils.getStringNullSafe(m_appInfo.getExplotacionPhone()));
        // address
        tvAddress.setText("");
        if (!StringUtils.isEmpty(m_appInfo.getExplotacionAddress())) {
            // The explotación follows the same order: the stored address first, then reverse
            // geocoding of its location.
            tvAddress.setText(m_appInfo.getExplotacionAddress());
        }
        else {
            // location
            if (m_appInfo.getExplotacionLocation() != null) {
                // Reverse geocodes the explotación coordinates.
                Address address = GeoLocationUtils.getAddressByLocation(this, new LatLng(
                        m_appInfo.getExplotacionLocationLatitude(), m_appInfo.getExplotacionLocationLongitude()));
                if (address != null) {
                    // genero el string con el resultado y lo seteo
                    StringBuilder sb = new StringBuilder();
                    // Inclusive bound over the address lines, with the same joining as in
                    // refreshCompanyInfo.
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        sb.append(address.getAddressLine(i));
                        sb.append(" ");
                    }
                    // Shows the joined address lines.
                    tvAddress.setText(sb.toString());
                }
            }
        }
        // email
        tvEmail.setText(StringUtils.getStringNullSafe(m_appInfo.getExplotacionEmail()));
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        // Registering on each resume is paired with removing the listener in onPause, so updates
        // reach this activity only while it is in the foreground.
        super.onResume();
        // me añado al gestor de localización del Application
        AppTransporteUrbanoApplication.getCurrent().getGpsLocationUpdater().addGpsListener(this);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        // Unregisters the listener and stops location updates when the activity leaves the
        // foreground.
        super.onPause();
        System.gc();
        // dejo de escuchar la localización
        AppTransporteUrbanoApplication.getCurrent().getGpsLocationUpdater().removeGpsListener(this);
        // Stops the updater's location requests as well as removing this listener.
        AppTransporteUrbanoApplication.getCurrent().getGpsLocationUpdater().stopUpdatesForLocation();
    }

    // ############## IGpsLocationUpdaterListener ###############
    @Override
    public void onNewLocationObtained(Location location) {
        // miro si hay
        if (location != null) {
            // cargo en el caché
            AppTransporteUrbanoApplicationSecureCache.getInstance().setDeviceLocation(
                    new LatLng(location.getLatitude(), location.getLongitude()));
        }
        // dejo de escuchar la localización
        AppTransporteUrbanoApplication.getCurrent().getGpsLocationUpdater().removeGpsListener(this);
        // After the first callback the listener removes itself and stops updates, so each resume
        // or location grant refreshes the cache at most once. A null location leaves the cache as
        // it was.
        AppTransporteUrbanoApplication.getCurrent().getGpsLocationUpdater().stopUpdatesForLocation();
    }

    /**
     * A failed lookup does nothing here. manageComoLlegar shows its no-location dialog only when
     * the cache is empty.
     */
    @Override
    public void onLocationNotFound() {
    }

    /**
     * Disabled providers are ignored, and the cached location, if any, is still used.
     */
    @Override
    public void onGpsProvidersDisabled() {
    }

    // ############## ACTION BAR ###############
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu hMenu) {
        // menu
        MenuInflater menuInflater = getMenuInflater();
        // Inflates a menu whose single item is disabled and given the screen title as its
        // accessibility description.
        menuInflater.inflate(R.menu.menu_fake, hMenu);
        // recupero
        MenuItem peticion = hMenu.findItem(R.id.fake_action);
        // Turning the item off keeps it from responding to taps.
        peticion.setEnabled(false);
        // Gives the item the translated TR_INFORMACION text as its accessibility description.
        MenuItemCompat.setContentDescription(peticion, I18nUtils.getTranslatedResource(R.string.TR_INFORMACION));
        // The parent's result decides whether the menu is shown.
        return (super.onCreateOptionsMenu(hMenu));
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // hago mia una opción
        int itemId = item.getItemId();
        // The up arrow behaves like the back button and closes this screen.
        if (itemId == android.R.id.home) {
            super.onBackPressed();
            return (true);
        }
        // All other menu items are left to the parent class.
        return (super.onOptionsItemSelected(item));
    }

    // ######## UTILITY METHODS ######
    // maneja la seleccion de la compañia o explotadora como tipo de información relacionada
    private void infoSectionSelection() {
        // depende de si hay información de la explotadora
        if (m_isWithoutExplotacion) {
            // Without explotación data the company data is always painted, and the hidden tabs'
            // selected state is left untouched.
            refreshCompanyInfo();
        }
        else {
            // selección de la solapa
            m_btnCompany.setSelected(m_isCompanyInfo);
            // The two tabs always take opposite selected states, so exactly one is highlighted.
            m_btnExplotacion.setSelected((!m_isCompanyInfo));
            // Repaints the shared image and text views for the selected party.
            if (m_isCompanyInfo) {
                // info compañia
                refreshCompanyInfo();
            }
            else {
                // info explotadora
                refreshExplotacionInfo();
            }
        }
    }

    /**
     * Only grantResults[0] is checked, and an empty result, as when the request is cancelled,
     * counts as a denial. Codes other than 40002 and 40003 are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 40002: permiso de ubicación, 40003: permiso de llamada
        if (requestCode == StaticResources.REQUEST_PERMISSION_LOCATION) {
            // On a location grant, updates are started and manageComoLlegar runs straight away. It
            // therefore uses whatever location the cache already holds, and a later fix only fills
            // the cache for the next tap.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // lanzo la obtencion de ubicación
                AppTransporteUrbanoApplication.getCurrent().getGpsLocationUpdater()
                        .startUpdatesForLocation(1000, 100);
                // como llegar
                manageComoLlegar();
            }
            else {
                // muestro dialogo indicando que no se han aceptado los permisos
                InfoAlertManager.showInfoDialog(this,
                        I18nUtils.getTranslatedResource(R.string.TR_LOCATION_PERMISSION_NEEDED),
                        I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
            }
        }
        else if (requestCode == StaticResources.REQUEST_PERMISSION_CALL) {
            // On a call grant, the call goes to the party selected at the time the grant arrives.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // llamada
                launchCall();
            }
            else {
                // muestro dialogo indicando que no se han aceptado los permisos
                InfoAlertManager.showInfoDialog(this,
                        I18nUtils.getTranslatedResource(R.string.TR_CALL_PERMISSION_NEEDED),
                        I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
            }
        }

    }
}

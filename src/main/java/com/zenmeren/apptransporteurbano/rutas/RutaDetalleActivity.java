/*
 * Shows one stored route's summary (duration, distance, CO2 saving, start and end times, step
 * icons) and its step-by-step directions in a WebView, and lets the user share those directions as
 * HTML. onCreate looks the route up by the id extra and binds the views, but returns before
 * binding any view when no route is found, which is why every later method first tests m_Ruta.
 * Each onResume reloads the directions, either from HTML stored on the route or from its request
 * URL behind a progress dialog, and rebuilds the summary. When a page finishes, injected
 * JavaScript passes the rendered markup back through LoadListener into m_loadedHtml, and shareRuta
 * only acts once that field is filled.
 */
package com.zenmeren.apptransporteurbano.rutas;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.custom.CustomProgressDialog;
import com.zenmeren.apptransporteurbano.model.AppInfo;
import com.zenmeren.apptransporteurbano.model.AppInfoTable;
import com.zenmeren.apptransporteurbano.model.Route;
import com.zenmeren.apptransporteurbano.model.RouteTable;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.tracker.TrackerManager;
import com.zenmeren.commons.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RutaDetalleActivity extends AppTransporteUrbanoActionBarActivity {

    private TextView m_tvDuracion;
    private TextView m_tvDistancia;

    private TextView m_tvHorario;
    private TextView m_tvAhorro;
    private LinearLayout m_llIconsContainer;
    private WebView m_webView;
    private ProgressDialog m_progressDialog;

    /**
     * 24-hour hour and minute pattern, used for both ends of the schedule line.
     */
    private SimpleDateFormat m_sdf = new SimpleDateFormat("HH:mm");
    /**
     * At most one decimal digit, so 12.34 becomes "12.3" and 5.0 becomes "5"; the separator
     * follows the default locale.
     */
    private DecimalFormat m_decimalFormat = new DecimalFormat("#.#");

    /**
     * Loaded from RouteTable in onCreate; stays null when the extra is missing or no row matches,
     * and then nothing on screen is filled.
     */
    private Route m_Ruta;

    /**
     * Page markup captured from the WebView plus an appended download paragraph; stays empty until
     * processHTML runs, and sharing is skipped while it is empty.
     */
    private String m_loadedHtml;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruta_detalle);

        if (getAppTransporteUrbanoActionBar() != null) {
            getAppTransporteUrbanoActionBar().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(R.color.section_rutas)));
            getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
            getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
            getAppTransporteUrbanoActionBar().setDisplayShowCustomEnabled(true);
            getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(false);

            LayoutInflater inflator = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflator.inflate(R.layout.actionbar_title, null);
            TextView tvCenterTitle = (TextView) v.findViewById(R.id.actionbar_title_center);
            tvCenterTitle.setTypeface(FontManager.getInstance().getRobotoTypeface());
            tvCenterTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_RUTAS));
            v.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            getAppTransporteUrbanoActionBar().setCustomView(v);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("EXTRA_KEY_RUTA_ID")) {
                Long idRuta = extras.getLong("EXTRA_KEY_RUTA_ID");
                if (idRuta != null) {
                    m_Ruta = (Route) RouteTable.getCurrent().findOneByPk(idRuta);
                }
            }
        }

        // With no route the method stops before any findViewById, so all view fields stay null.
        if (m_Ruta == null) {
            return;
        }

        m_tvDuracion = (TextView) findViewById(R.id.ruta_resumen_item_duracion);
        m_tvDuracion.setTypeface(FontManager.getInstance().getRobotoTypefaceBold());
        m_tvDistancia = (TextView) findViewById(R.id.ruta_resumen_item_distancia);
        m_tvDistancia.setTypeface(FontManager.getInstance().getRobotoTypefaceBold());
        m_tvHorario = (TextView) findViewById(R.id.ruta_resumen_item_horario);
        m_tvHorario.setTypeface(FontManager.getInstance().getRobotoTypefaceBold());
        m_tvAhorro = (TextView) findViewById(R.id.ruta_resumen_item_co2_ahorro);
        m_tvAhorro.setTypeface(FontManager.getInstance().getRobotoTypeface());
        m_llIconsContainer = (LinearLayout) findViewById(R.id.ruta_resumen_item_icons_container);

        m_webView = (WebView) findViewById(R.id.ruta_detalle_directions);
        // JavaScript must be enabled for the javascript: URL in onPageFinished to reach the
        // HTMLOUT bridge.
        m_webView.getSettings().setJavaScriptEnabled(true);
        m_webView.getSettings().setUseWideViewPort(false);
        m_webView.getSettings().setLoadWithOverviewMode(true);
        m_webView.getSettings().setBuiltInZoomControls(true);
        m_webView.getSettings().setSupportZoom(true);
        // Exposes a LoadListener to page scripts under the name HTMLOUT, the name the injected
        // script calls.
        m_webView.addJavascriptInterface(new RutaDetalleActivity.LoadListener(), "HTMLOUT");

        m_webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Dismisses before capturing; when the content came from loadData no dialog was
                // created and dismissProgress does nothing.
                dismissProgress();
                // Serializes the html element's inner markup, rewraps it in html tags and hands it
                // to processHTML, which fills m_loadedHtml for sharing.
                view.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
                m_webView.setBackgroundColor(getResources().getColor(R.color.cl_grey_very_light));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running both on every resume means returning to the screen reloads the directions and
        // rebuilds the summary views.
        loadDirections();
        refreshData();
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

    private void dismissProgress() {
        if (m_progressDialog != null) {
            m_progressDialog.dismiss();
        }
    }

    /**
     * Prefers HTML cached on the route; only when that is empty does it fetch from the request
     * URL, the only path that shows the progress dialog.
     */
    public void loadDirections() {
        if (m_Ruta != null) {
            if (!StringUtils.isEmpty(m_Ruta.getDirectionsHtml())) {
                m_webView.loadDataWithBaseURL(null, m_Ruta.getDirectionsHtml(), "text/html", "UTF-8", null);
            } else {
                if (!StringUtils.isEmpty(m_Ruta.getUrlRequest())) {
                    m_progressDialog = new CustomProgressDialog(this,
                            I18nUtils.getTranslatedResource(R.string.TR_CARGANDO), R.drawable.ic_progress_reloj);
                    m_progressDialog.show();
                    // Cancelable so the user can back out of a slow fetch; otherwise
                    // onPageFinished closes it.
                    m_progressDialog.setCancelable(true);
                    m_progressDialog.setIndeterminate(true);

                    // Swaps the endpoint path so the same query returns HTML, e.g.
                    // ".../directions?o=a" becomes ".../directions-html?o=a"; a URL without
                    // "/directions?" loads unchanged.
                    String url = m_Ruta.getUrlRequest().replace("/directions?", "/directions-html?");
                    m_webView.loadUrl(url);
                }
            }
        }
    }

    private void refreshData() {
        if (m_Ruta != null) {
            // Falls back to a dash placeholder when no time is stored; otherwise GenericUtils
            // formats the seconds.
            m_tvDuracion.setText(m_Ruta.getTime() != null ? GenericUtils.secondsToHourMinuteString(
                    m_Ruta.getTime()) : "- h\n--'");
            // The distance goes into the translated km placeholder with one decimal, or "0,0" when
            // absent.
            m_tvDistancia.setText(String.format(
                    I18nUtils.getTranslatedResource(R.string.TR_DISTANCE_KM_PLACEHOLDER),
                    m_Ruta.getDistance() != null ? m_decimalFormat.format(
                            m_Ruta.getDistance()) : "0,0"));
            m_tvAhorro.setText(String.format(
                    I18nUtils.getTranslatedResource(R.string.TR_AHORRO_CO2_PLACEHOLDER),
                    m_Ruta.getCo2Saving() != null ? m_decimalFormat.format(
                            m_Ruta.getCo2Saving()) : "0,00"));
            String sEndDate = "--:--";
            if (m_Ruta.getEndDate() != null) {
                sEndDate = m_sdf.format(m_Ruta.getEndDate());
            } else if (m_Ruta.getStartDate() != null && m_Ruta.getTime() != null) {
                try {
                    Date d = new Date(
                            m_Ruta.getStartDate().getTime() + (int) (m_Ruta.getTime().floatValue() * 1000.0F));
                    sEndDate = m_sdf.format(d);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Builds "HH:mm - HH:mm", each side falling back to "--:--".
            m_tvHorario.setText((m_Ruta.getStartDate() != null ? m_sdf.format(
                    m_Ruta.getStartDate()) : "--:--").concat(" - ").concat(sEndDate));

            // Clears old icons so repeated resumes don't stack duplicates.
            if (m_llIconsContainer.getChildCount() > 0) {
                m_llIconsContainer.removeAllViews();
            }

            // The layout the helper returns replaces the field, so the next refresh clears that
            // layout.
            m_llIconsContainer = GenericUtils.addStepIconsToInfoRutaLayout(this, m_Ruta,
                    m_llIconsContainer, false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sugerir_activity, menu);
        // Reuses the suggest menu but shows a share icon; the item keeps the id
        // sugerir_action_send handled below.
        menu.findItem(R.id.sugerir_action_send).setIcon(R.drawable.ic_action_social_share);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up and home just finish this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.sugerir_action_send) {
            shareRuta();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void shareRuta() {
        // Does nothing until a page has finished and processHTML has stored its markup.
        if (!StringUtils.isEmpty(m_loadedHtml)) {
            String htmlCopy = String.copyValueOf(m_loadedHtml.toCharArray());
            // Puts the translated origin-to-destination line after every bare "<body>" tag; a body
            // tag with attributes doesn't match, and the text is then shared without that line.
            htmlCopy = htmlCopy.replace("<body>", "<body><head>".concat(
                    String.format(
                            I18nUtils.getTranslatedResource(R.string.TR_DESDE_HASTA_PLACEHOLDERS),
                            m_Ruta.getOriginName(), m_Ruta.getDestinationName())).concat(
                    "</head><br><br>"));

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/html");
            // Html.fromHtml turns the markup into styled text for apps that read EXTRA_TEXT.
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    Html.fromHtml(htmlCopy));
            // Title and subject carry the same translated text with the app name, since receiving
            // apps read one or the other.
            sendIntent.putExtra(Intent.EXTRA_TITLE,
                    String.format(I18nUtils.getTranslatedResource(R.string.TR_MI_RUTA_CON_SUBUS),
                            AppTransporteUrbanoApplication.getInstance().getAppName()));
            sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                    String.format(I18nUtils.getTranslatedResource(R.string.TR_MI_RUTA_CON_SUBUS),
                            AppTransporteUrbanoApplication.getInstance().getAppName()));
            startActivity(
                    Intent.createChooser(sendIntent, I18nUtils.getTranslatedResource(R.string.TR_ABRIR_CON)));

            // Logged only after the chooser has been started, never when there is no HTML.
            TrackerManager.getInstance().trackEvent("SHARE", "SHARE_RUTA",
                    "");
        }
    }

    /**
     * Registered as HTMLOUT; WebView calls processHTML on its own JavaScript thread, not the UI
     * thread.
     */
    private class LoadListener {

        @JavascriptInterface
        public void processHTML(String html) {
            // Empty markup is ignored, so the previous capture stays.
            if (!com.zenmeren.commons.utils.StringUtils.isEmpty(html)) {

                m_loadedHtml = html;

                // Get the share url
                AppInfo appInfo = AppInfoTable.getCurrent().getApplicationAppInfo();
                // When no app URL is stored the link is written with an empty href.
                String sAppurl = "";
                if (appInfo != null && !StringUtils.isEmpty(appInfo.getAppUrl())) {
                    sAppurl = appInfo.getAppUrl();
                }

                // Appends a download invitation whose link points at the app URL and shows the app
                // name; it only matches markup ending exactly in "</body></html>", otherwise the
                // captured HTML is kept unchanged.
                m_loadedHtml = m_loadedHtml.replace("</body></html>",
                        String.format(
                                "<br>" + "<p>¿Todavía no tienes la app de Subus? Descárgala en: <a href=\"%s\">%s</a></p>"
                                        + "</body></html>", sAppurl,
                                I18nUtils.getTranslatedResource(R.string.app_name)));
            }
        }
    }
}

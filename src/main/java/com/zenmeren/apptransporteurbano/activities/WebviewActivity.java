/*
 * Shows a single web page in a WebView under an action bar titled with the TR_CITA_PREVIA text.
 * start() puts the address into the EXTRA_KEY_URL extra. onCreate sets up the bar and the WebView,
 * then loadURL reads that extra, runs it through parseUrl to pull a bare address out of any
 * surrounding markup, and loads the result. The home arrow goes back.
 */
package com.zenmeren.apptransporteurbano.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.StringUtils;

public class WebviewActivity extends AppTransporteUrbanoActionBarActivity {

    /**
     * Callers use this so the address travels under the same key that loadURL reads.
     */
    public static void start(Context context, String url) {
        Intent starter = new Intent(context, WebviewActivity.class);
        starter.putExtra("EXTRA_KEY_URL", url);
        context.startActivity(starter);
    }

    //--------------------------------------------------------------------------
    // CICLO DE VIDA
    //--------------------------------------------------------------------------
    private WebView webView;
    /**
     * Stays empty when no extra was supplied, and in that case nothing is loaded.
     */
    private String mUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        if (getAppTransporteUrbanoActionBar() != null) {
            // The bar background is the drawable that StaticResources' menu colour map holds under
            // MENU_OPTION_CO2.
            getAppTransporteUrbanoActionBar().setBackgroundDrawable(getResources().getDrawable(StaticResources.getInstance().getMenuColors().get("MENU_OPTION_CO2")));
            getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
            getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
            getAppTransporteUrbanoActionBar().setDisplayShowCustomEnabled(true);
            getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(false);

            // Replaces the default title with a centred custom view; -1, -1 means MATCH_PARENT for
            // both width and height.
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customActBar = inflater.inflate(R.layout.actionbar_title, null);
            TextView actionbarTitle = (TextView) customActBar.findViewById(R.id.actionbar_title_center);
            actionbarTitle.setTypeface(FontManager.getInstance().getRobotoTypeface());
            // set actionbar title
            actionbarTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_CITA_PREVIA));
            ActionBar.LayoutParams layout = new ActionBar.LayoutParams(-1, -1, Gravity.CENTER);
            customActBar.setLayoutParams(layout);
            getAppTransporteUrbanoActionBar().setCustomView(customActBar);
        }

        webView = (WebView)findViewById(R.id.act_webview);
        // JavaScript and wide-viewport layout are on, with pinch zoom supported but no on-screen
        // zoom buttons.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        // Returning false keeps every link inside this WebView instead of handing it to another
        // app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        loadURL();
    }

    private void loadURL() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // getString with a default leaves mUrl empty rather than null when the key is missing.
            mUrl = extras.getString("EXTRA_KEY_URL", "");
        }

        if (!StringUtils.isEmpty(mUrl))
            webView.loadUrl(parseUrl(mUrl));
    }

    private String parseUrl(String url) {
        try {
            String[] parts = new String[0];
            boolean secure = false;

            // https is tested first, so a value containing both schemes is treated as secure.
            if (url.contains("https://")) {
                parts  = url.split("https://");
                secure = true;
            } else if (url.contains("http://")) {
                parts  = url.split("http://");
            }

            // Only the text after the first scheme occurrence is used. A part without </ leaves
            // url unchanged, and any exception, such as nothing following the scheme so that only
            // one part remains, also returns the input unchanged.
            if (parts.length > 0) {
                String rest = parts[1];

                // Cut the address at the end of its opening tag or the first closing tag, whichever
                // comes first, and strip quotes
                if (!StringUtils.isEmpty(rest) && rest.contains("</")) {
                    int start = rest.indexOf("</");
                    int tagEnd = rest.indexOf(">");
                    if (tagEnd >= 0 && tagEnd < start) {
                        start = tagEnd;
                    }
                    url = rest.substring(0, start);
                    url = url.replace("\"", "");

                    if (secure){
                        url = "https://" + url;
                    } else {
                        url = "http://" + url;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }


    //--------------------------------------------------------------------------
    // ACTION BAR
    //--------------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates a placeholder item, disables it, and gives it the page title as its content
        // description.
        getMenuInflater().inflate(R.menu.menu_fake, menu);
        MenuItem item = menu.findItem(R.id.fake_action);
        item.setEnabled(false);
        MenuItemCompat.setContentDescription(item, I18nUtils.getTranslatedResource(R.string.TR_CITA_PREVIA));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

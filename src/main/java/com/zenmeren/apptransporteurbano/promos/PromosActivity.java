/*
 * Pages through promotions in a ViewFlow with a circle indicator, and shows a placeholder image
 * when there are none. onCreate styles the action bar and wires the views; onResume reloads the
 * adapter every time the screen returns. The share menu action takes the promotion on screen to
 * sharePromotion. That method either downloads the promotion's image and shares it as a JPEG file,
 * or shares text only. The two static share methods build the same message and need only a Context
 * and a Promotion.
 */
package com.zenmeren.apptransporteurbano.promos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.model.AppInfo;
import com.zenmeren.apptransporteurbano.model.AppInfoTable;
import com.zenmeren.apptransporteurbano.model.Promotion;
import com.zenmeren.apptransporteurbano.promos.adapters.PromosViewFlowAdapter;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.tracker.TrackerManager;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.genericviewflow.CircleFlowIndicator;
import com.zenmeren.genericviewflow.ViewFlow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PromosActivity extends AppTransporteUrbanoActionBarActivity {

    private ViewFlow m_viewFlow;
    private CircleFlowIndicator m_indicator;
    private ImageView m_ivSinPromos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_promos);

        // Customize del actio bar
        if (getAppTransporteUrbanoActionBar() != null) {
            // Styling runs only when the action bar exists: section color background, up
            // navigation, and a centered custom title view in Roboto showing the translated promos
            // text in place of the default title.
            getAppTransporteUrbanoActionBar().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(R.color.section_saldo_promos)));
            getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
            getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
            getAppTransporteUrbanoActionBar().setDisplayShowCustomEnabled(true);
            getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(false);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.actionbar_title, null);
            TextView text = (TextView) v.findViewById(R.id.actionbar_title_center);
            text.setTypeface(FontManager.getInstance().getRobotoTypeface());
            text.setText(I18nUtils.getTranslatedResource(R.string.TR_PROMOS));
            // MATCH_PARENT on both axes with CENTER gravity lets the custom view span the bar, so
            // its text sits centered.
            v.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            getAppTransporteUrbanoActionBar().setCustomView(v);
        }

        m_viewFlow = (ViewFlow) findViewById(R.id.promos_activity_viewflow);
        m_indicator = (CircleFlowIndicator) findViewById(R.id.promos_activity_viewflow_indicator);
        // Attaches the indicator so its circles follow the flow's current page.
        m_viewFlow.setFlowIndicator(m_indicator);

        m_ivSinPromos = (ImageView) findViewById(R.id.promos_activity_sin_promos);
        // The no-promos image comes from StaticResources; refreshData decides whether it is
        // visible.
        m_ivSinPromos.setImageResource(StaticResources.getInstance().getImagenSinPromos());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only at creation, so promotions changed while the screen
        // was away are shown.
        refreshData();
    }

    /**
     * Creates the adapter only on the first call and reuses it afterwards. Each call repopulates
     * it and notifies the flow, then sets visibility. With zero promotions, the flow and indicator
     * are hidden and the placeholder is shown; otherwise the reverse.
     */
    private void refreshData() {

        PromosViewFlowAdapter adapter = (PromosViewFlowAdapter) m_viewFlow.getAdapter();

        if (adapter == null) {
            adapter = new PromosViewFlowAdapter(this);
            m_viewFlow.setAdapter(adapter);
        }

        adapter.populateAdapter();
        adapter.notifyDataSetChanged();

        if (adapter.getCount() == 0) {
            m_viewFlow.setVisibility(View.GONE);
            m_indicator.setVisibility(View.GONE);
            m_ivSinPromos.setVisibility(View.VISIBLE);
        } else {
            m_viewFlow.setVisibility(View.VISIBLE);
            m_indicator.setVisibility(View.VISIBLE);
            m_ivSinPromos.setVisibility(View.GONE);
        }

    }

    private Promotion getCurrentSelectedPromotion() {
        // The flow's selected item cast to Promotion; it may be null, and sharePromotion then does
        // nothing.
        return (Promotion)m_viewFlow.getSelectedItem();
    }

    // ACTION BAR METHODS
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Reuses the suggestion screen's menu but swaps its send icon for a share icon. The same
        // item id triggers the share in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_sugerir_activity, menu);
        menu.findItem(R.id.sugerir_action_send).setIcon(R.drawable.ic_action_social_share);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The home/up button behaves like back.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            case R.id.sugerir_action_send:
                sharePromotion(this, getCurrentSelectedPromotion());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Se comparte la promoción invocando a la aplicación predeterminada para compartir
     *
     * @param context
     *            the context
     * @param promotion
     *            the promotion
     */
    private void sharePromotion(final Context context, final Promotion promotion) {

        // Does nothing for a null promotion. Otherwise it records a SHARE_PROMO event with the
        // title. If there is an image URL, it loads the image asynchronously and shares from
        // onLoadingComplete: with the bitmap when one arrived, text-only otherwise. If loading
        // fails or is cancelled, or the loader is null, nothing is shared.
        if (promotion != null) {
            TrackerManager.getInstance().trackEvent("SHARE", "SHARE_PROMO",
                    StringUtils.getStringNullSafe(promotion.getTitle()));

            //Miramos si tiene imagen lo primero y luego compartimos
            if (!StringUtils.isEmpty(promotion.getImage())) {
                ImageLoader imageLoader = AppTransporteUrbanoApplication.getInstance().getImageLoader();
                if (imageLoader != null) {
                    imageLoader.loadImage(promotion.getImage(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if (bitmap != null) {
                                sharePromotionWithImage(context, promotion, bitmap);
                            } else {
                                sharePromotionNoImage(context, promotion);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }
            } else {
                sharePromotionNoImage(context, promotion);
            }

        }

    }

    public static void sharePromotionWithImage(final Context context, final Promotion promotion, Bitmap bitmap) {

        //Obtenemos la informacion de la app
        AppInfo appInfo = AppInfoTable.getCurrent().getApplicationAppInfo();
        // Stays empty when there is no AppInfo or its URL is empty, so the message is formatted
        // with an empty string rather than null.
        String appUrl = "";
        if (appInfo != null) {
            if (!StringUtils.isEmpty(appInfo.getAppUrl())) {
                appUrl = appInfo.getAppUrl();
            }
        }

        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT, I18nUtils.getTranslatedResource(R.string.app_name));
        share.putExtra(Intent.EXTRA_TITLE, I18nUtils.getTranslatedResource(R.string.app_name));
        share.putExtra(
                Intent.EXTRA_TEXT,
                String.format(I18nUtils
                        .getTranslatedResource(R.string.TR_TE_RECOMIENDO_LA_SIGUIENTE_PROMOCION_PARA_TRANSPORTE_URBANO),
                        promotion.getTitle(), appUrl));

        // The English locale keeps the timestamp format fixed whatever the device language.
        // createTempFile adds its own unique part between the "IMG_<timestamp>_" prefix and
        // ".jpg", so repeated shares within the same second get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "apptransporteurbano");
        boolean success = true;
        // The folder is created on first use; if mkdirs fails, the share is abandoned with only a
        // log entry.
        if (!storageDir.exists()) {
            success = storageDir.mkdirs();
        }
        // Save the image to a temporary file so it can be attached to the share intent
        if (success) {
            try {
                File image = File.createTempFile(imageFileName, /* prefix */
                        ".jpg", /* suffix */
                        storageDir /* directory */
                        );
                FileOutputStream out = new FileOutputStream(image);
                // Quality 100 is the highest JPEG quality. The stream is flushed and closed before
                // the Uri is attached, so the file is fully written when the receiving app opens
                // it.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();

                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
                context.startActivity(Intent.createChooser(share,
                        I18nUtils.getTranslatedResource(R.string.TR_COMPARTIR_A_TRAVES_DE)));
            } catch (Exception e) {
                // Any failure while writing the file or starting the chooser is only printed, and
                // no share happens.
                e.printStackTrace();
            }

        } else {
            Log.d("Sharing", "failed to create directory");
        }

    }

    /**
     * Text-only variant: same subject, title and message as the image version, but of type
     * text/plain and started directly with startActivity instead of through a chooser.
     */
    public static void sharePromotionNoImage(final Context context, final Promotion promotion) {
        //Obtenemos la informacion de la app
        AppInfo appInfo = AppInfoTable.getCurrent().getApplicationAppInfo();
        // Empty unless AppInfo exists with a non-empty URL, so the formatted message never
        // receives null for the link.
        String appUrl = "";
        if (appInfo != null) {
            if (!StringUtils.isEmpty(appInfo.getAppUrl())) {
                appUrl = appInfo.getAppUrl();
            }
        }

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, I18nUtils.getTranslatedResource(R.string.app_name));
        share.putExtra(Intent.EXTRA_TITLE, I18nUtils.getTranslatedResource(R.string.app_name));
        share.putExtra(
                Intent.EXTRA_TEXT,
                String.format(I18nUtils
                        .getTranslatedResource(R.string.TR_TE_RECOMIENDO_LA_SIGUIENTE_PROMOCION_PARA_TRANSPORTE_URBANO),
                        promotion.getTitle(), appUrl));

        share.setType("text/plain");
        context.startActivity(share);
    }

}

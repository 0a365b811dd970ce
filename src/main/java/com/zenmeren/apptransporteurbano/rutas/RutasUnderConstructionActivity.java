/*
 * Shows a placeholder screen for the routes section: a translated under-construction message and
 * image below a custom action bar. onCreate styles the action bar only when one exists, replacing
 * the standard title with an inflated title view, then fills in the message and image. The options
 * menu adds one disabled item whose only role is to carry a content description, and the home
 * arrow is handled as a back press.
 */
package com.zenmeren.apptransporteurbano.rutas;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.commons.i18n.I18nUtils;

public class RutasUnderConstructionActivity extends AppTransporteUrbanoActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutas_under_construction);

        // The action bar getter can return null. The whole title setup is then skipped, while the
        // message and image below are still set.
        if(getAppTransporteUrbanoActionBar() != null) {
            getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
            getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
            getAppTransporteUrbanoActionBar().setDisplayShowCustomEnabled(true);
            // The built-in title is hidden so only the custom view inflated below shows the
            // section name.
            getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(false);
            getAppTransporteUrbanoActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.section_lineas)));

            LayoutInflater inflator = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflator.inflate(R.layout.actionbar_title, null);

            TextView titulo = (TextView)v.findViewById(R.id.actionbar_title_center);

            titulo.setTypeface(FontManager.getInstance().getRobotoTypeface());
            titulo.setText(I18nUtils.getTranslatedResource(R.string.TR_RUTAS));

            // The same params go to both the view and setCustomView, so the title view fills the
            // full width and height of the action bar.
            final ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.LEFT);
            v.setLayoutParams(params);
            getAppTransporteUrbanoActionBar().setCustomView(v, params);
        }

        TextView tvMessage = (TextView)findViewById(R.id.rutas_under_construction_message);
        tvMessage.setTypeface(FontManager.getInstance().getRobotoTypeface());
        tvMessage.setText(I18nUtils.getTranslatedResource(R.string.TR_ESTA_SECCION_SE_ENCUENTRA_EN_CONSTRUCCION));

        ImageView ivImage = (ImageView)findViewById(R.id.rutas_under_construction_image);
        ivImage.setImageResource(StaticResources.getInstance().getImagenEnConstruccion());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.menu_fake, menu);

        // The item is disabled so tapping it does nothing. It stays in the menu to carry the
        // translated section name as its accessibility description.
        MenuItem mFakeItem = menu.findItem(R.id.fake_action);
        mFakeItem.setEnabled(false);
        MenuItemCompat.setContentDescription(mFakeItem, I18nUtils.getTranslatedResource(R.string.TR_RUTAS));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow behaves like the system back button, returning to whatever screen
            // opened this one rather than a fixed parent.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

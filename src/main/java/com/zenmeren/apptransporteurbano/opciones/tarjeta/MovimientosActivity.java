/*
 * Shows either the top-ups or the validation uses of the card currently held by
 * TarjetaReadingUtils, picking the mode once from a boolean intent extra. onCreate reads the flag,
 * builds a centred custom action bar title, and finds the list and its empty-state label. onResume
 * refills the list every time the screen returns, so it reflects whatever card is set at that
 * moment. Both refresh methods follow the same path: reuse or create the adapter, fill it from the
 * card or with an empty list, then show either the list or the empty label.
 */
package com.zenmeren.apptransporteurbano.opciones.tarjeta;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.opciones.tarjeta.adapters.MovimientosAdapter;
import com.zenmeren.apptransporteurbano.opciones.tarjeta.adapters.RecargasAdapter;
import com.zenmeren.commons.i18n.I18nUtils;

import java.util.ArrayList;

public class MovimientosActivity extends AppTransporteUrbanoActionBarActivity {

    private ListView m_lvMovimientos;
    private TextView m_tvNoItems;

    /**
     * Fixed after onCreate for the life of the activity. It decides the title, adapter type,
     * divider and menu icon, so the refresh methods can safely cast the list's existing adapter to
     * the matching type.
     */
    private boolean m_isRecargas = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_movimientos);

        Bundle bundle = getIntent().getExtras();
        // Without extras the flag stays false and the screen shows uses rather than top-ups.
        if (bundle != null) {
            m_isRecargas = bundle.getBoolean("EXTRA_KEY_IS_RECARGAS_MOVEMENTS", false);
        }

        ActionBar actionBar = getAppTransporteUrbanoActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(getResources().getDrawable(mSectionColorDrawable));
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            // The built-in title is hidden because the centred custom view inflated below replaces
            // it.
            actionBar.setDisplayShowTitleEnabled(false);

            LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the centring layout params are set by hand before it
            // becomes the custom view.
            View actionBarLayout = inflater.inflate(R.layout.actionbar_title, null);
            TextView titleTV = (TextView) actionBarLayout.findViewById(R.id.actionbar_title_center);
            titleTV.setTypeface(FontManager.getInstance().getRobotoTypeface());
            if (m_isRecargas) {
                titleTV.setText(I18nUtils.getTranslatedResource(R.string.TR_RECARGAS));
            }
            else {
                titleTV.setText(I18nUtils.getTranslatedResource(R.string.TR_MOVIMIENTOS));
            }


            actionBarLayout.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));

            actionBar.setCustomView(actionBarLayout);
        }

        m_tvNoItems = (TextView) this.findViewById(R.id.movimientos_no_items);
        m_tvNoItems.setTypeface(FontManager.getInstance().getOpenSansRegular());
        m_tvNoItems.setText(I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_INFORMACION_A_MOSTRAR));

        m_lvMovimientos = (ListView) this.findViewById(R.id.movimientos_list);
        if (m_isRecargas) {
            // The top-ups list is drawn without divider lines; the uses list keeps the layout's
            // default dividers.
            m_lvMovimientos.setDividerHeight(0);
        }
    }

    public void onResume() {
        super.onResume();
        // Refreshing here rather than only in onCreate means a card set while the screen was in
        // the background shows up on return.
        if (m_isRecargas) {
            refreshRecargasData();
        }
        else {
            refreshUsosData();
        }
    }

    public void onPause() {
        super.onPause();
    }

    private void refreshRecargasData() {

        // The adapter is null only on the first resume; later resumes reuse the same adapter and
        // just repopulate it.
        RecargasAdapter adapter = (RecargasAdapter) m_lvMovimientos.getAdapter();

        if (adapter == null) {
            adapter = new RecargasAdapter(this);
            m_lvMovimientos.setAdapter(adapter);
        }

        // With no current card the adapter gets an empty list, so earlier rows are cleared and the
        // no-information label appears.
        if (TarjetaReadingUtils.getInstance().getCurrentTarjeta() != null) {
            adapter.populateAdapter((ArrayList) TarjetaReadingUtils.getInstance().getCurrentTarjeta().getRecargas());
        }
        else {
            adapter.populateAdapter(new ArrayList<>());
        }
        adapter.notifyDataSetChanged();

        // Exactly one of the empty label and the list is visible; an empty card shows the label
        // and hides the list.
        if (adapter.getCount() == 0) {
            m_tvNoItems.setVisibility(View.VISIBLE);
            m_lvMovimientos.setVisibility(View.GONE);
        }
        else {
            m_tvNoItems.setVisibility(View.GONE);
            m_lvMovimientos.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow as refreshRecargasData, but it uses MovimientosAdapter and the card's validaciones
     * list.
     */
    private void refreshUsosData() {

        MovimientosAdapter adapter = (MovimientosAdapter) m_lvMovimientos.getAdapter();

        if (adapter == null) {
            adapter = new MovimientosAdapter(this);
            m_lvMovimientos.setAdapter(adapter);
        }

        if (TarjetaReadingUtils.getInstance().getCurrentTarjeta() != null) {
            adapter.populateAdapter((ArrayList) TarjetaReadingUtils.getInstance().getCurrentTarjeta().getValidaciones());
        }
        else {
            adapter.populateAdapter(new ArrayList<>());
        }
        adapter.notifyDataSetChanged();

        if (adapter.getCount() == 0) {
            m_tvNoItems.setVisibility(View.VISIBLE);
            m_lvMovimientos.setVisibility(View.GONE);
        }
        else {
            m_tvNoItems.setVisibility(View.GONE);
            m_lvMovimientos.setVisibility(View.VISIBLE);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fake, menu);

        // The inflated item is disabled, so it acts only as a section icon: purchases for top-ups,
        // calendar for uses.
        MenuItem fakeMenuItem = menu.findItem(R.id.fake_action);
        fakeMenuItem.setEnabled(false);
        if (m_isRecargas) {
            fakeMenuItem.setIcon(R.drawable.ic_compras_white);
        }
        else {
            fakeMenuItem.setIcon(R.drawable.ic_calendario_white);
        }

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow behaves exactly like the back button; every other item goes to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows one stop's details, found by id in the intent extras, and polls arrival estimates for it
 * every minute once resumed. onResume posts mEstimationsRunnable, which starts an async estimate
 * request and schedules itself again. The answer arrives in onEstimationTimeResponse, which copies
 * the estimates into m_alEstimaciones and posts refreshData to refill the RecyclerView adapter.
 * mIsEstimationInProgress keeps at most one request outstanding. The action bar menu offers
 * sharing and toggling the stop as a favourite, and the icon follows FavoritosManager's state.
 */
package com.zenmeren.apptransporteurbano.paradas;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.custom.PublicEstimation;
import com.zenmeren.apptransporteurbano.custom.VerticalAndBottomSpaceItemDecoration;
import com.zenmeren.apptransporteurbano.favoritos.FavoritosManager;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineStopTable;
import com.zenmeren.apptransporteurbano.paradas.adapter.ParadaDetalleRecyclerAdapter;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.apptransporteurbano.webservices.estimacion.EstimationTimeRequest;
import com.zenmeren.apptransporteurbano.webservices.estimacion.EstimationTimeResponse;
import com.zenmeren.apptransporteurbano.webservices.estimacion.IEstimationTimeResponseListener;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.commons.webservice.ServiceResponseError;

import java.util.ArrayList;

public class ParadaDetalleActivity extends AppTransporteUrbanoActionBarActivity implements IEstimationTimeResponseListener, IParadaDetalleCustomActionsListener {
    
    private LineStop mParada;
    private TextView m_tvNotificaciones;
    private MenuItem mActionFavorito;

    private boolean m_bIsOpenProximoSection = false;
    /**
     * Reused list holding the latest estimates. It is cleared and refilled in place, never
     * replaced, and is handed to the adapter on every refresh.
     */
    private ArrayList<PublicEstimation> m_alEstimaciones = new ArrayList<PublicEstimation>();

    private boolean m_isFromFavoritos = false;
    private RecyclerView mRecycler;

    /** Handlers */
    private Handler m_Handler = new Handler();
    /**
     * Each run starts a request and then schedules itself 60 * 1000 ms, that is one minute, later.
     * The request is skipped while the previous one is still open.
     */
    private Runnable mEstimationsRunnable = new Runnable() {
        public void run() {
            launchEstimacionesService();
            m_Handler.postDelayed(mEstimationsRunnable, 60 * 1000);
        }
    };
    /**
     * Set when a request starts and cleared at the end of onEstimationTimeResponse or by onError. While it stays
     * true, launchEstimacionesService starts nothing.
     */
    private boolean mIsEstimationInProgress = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_parada_detalle);

        // Reads the stop id and two boolean flags. Any missing key leaves the field at its
        // default.
        Bundle intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            if (intentExtras.containsKey("EXTRA_KEY_PARADA_ID")) {
                Long lParadaId = intentExtras.getLong("EXTRA_KEY_PARADA_ID");
                if (lParadaId != null) {
                    mParada = (LineStop) LineStopTable.getCurrent().findOneByPk(lParadaId);
                }
            }
            if (intentExtras.containsKey("EXTRA_KEY_LOOKING_FOR_NEXT_BUS")) {
                m_bIsOpenProximoSection = intentExtras.getBoolean("EXTRA_KEY_LOOKING_FOR_NEXT_BUS", false);
            }
            if (intentExtras.containsKey("EXTRA_KEY_IS_FAVORITOS")) {
                m_isFromFavoritos = intentExtras.getBoolean("EXTRA_KEY_IS_FAVORITOS");
            }
        }
        
        // If no stop was found, a dialog that closes the activity is shown and setup stops here,
        // so mRecycler stays null. Later calls rely on the mParada null checks in refreshData and
        // launchEstimacionesService.
        if (mParada == null) {
            InfoAlertManager.showInfoDialogWithActivityToFinish(this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_ACCEDIENDO_A_INFORMACION_PARADA), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
            return;
        }
        
        if (getAppTransporteUrbanoActionBar() != null) {
            getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
            getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
            getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(true);
            getAppTransporteUrbanoActionBar().setTitle(I18nUtils.getTranslatedResource(R.string.TR_PARADAS));
            // A value of 0 means no section colour is set, so the default bar background is kept.
            if (mSectionColorDrawable > 0) {
                getAppTransporteUrbanoActionBar().setBackgroundDrawable(this.getResources().getDrawable(mSectionColorDrawable));
            }
        }

        mRecycler = (RecyclerView) findViewById(R.id.parada_detalle_info_recycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(layoutManager);

        VerticalAndBottomSpaceItemDecoration decoration = new VerticalAndBottomSpaceItemDecoration(DimensionUtils.getPixelsFromDPI(1), DimensionUtils.getPixelsFromDPI(0));
        mRecycler.addItemDecoration(decoration);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Polling starts as soon as the activity resumes. The first request goes out on the next
        // pass of the handler.
        m_Handler.post(mEstimationsRunnable);

        // Draws the stop with whatever estimates are already held. On the first resume the list is
        // still empty.
        refreshData();
    }

    @Override
    public void onPause() {
        m_Handler.removeCallbacks(mEstimationsRunnable);
        super.onPause();
    }

    private void launchEstimacionesService() {
        if (mParada != null && !mIsEstimationInProgress) {
            mIsEstimationInProgress = true;
            // The stop's importation id is turned into an int with Integer.valueOf before it is
            // passed as the node.
            AppTransporteUrbanoApplication.getInstance().getEstimacionService().getEstimacionesByNodeAsync(new EstimationTimeRequest(), ParadaDetalleActivity.this, 1, Integer.valueOf(mParada.getImportationId()).intValue());
        }
    }

    private void refreshData() {
        if (mParada != null) {
            TextView parada_detalle_name = (TextView) findViewById(R.id.parada_detalle_name);
            parada_detalle_name.setTypeface(FontManager.getInstance().getRobotoTypeface());
            parada_detalle_name.setText(StringUtils.getStringNullSafe(mParada.getName()));
            parada_detalle_name.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_PARADA) + " - " + mParada.getName());

            // The adapter is created once and then reused. Later refreshes only repopulate it.
            ParadaDetalleRecyclerAdapter adapter = (ParadaDetalleRecyclerAdapter) mRecycler.getAdapter();
            if (adapter == null) {
                // The activity fills both constructor arguments.
                adapter = new ParadaDetalleRecyclerAdapter(this, this);
                mRecycler.setAdapter(adapter);
            }

            // Records which groups are expanded before the data is replaced, so populateAdapter
            // can keep them open. For example, if rows 0 and 2 are open, groupStates is [0, 2].
            ArrayList<Integer> groupStates = new ArrayList<Integer>();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.isGroupExpanded(i)) {
                    groupStates.add(i);
                }
            }

            // notifyDataSetChanged is needed after populateAdapter, or the RecyclerView keeps
            // showing the old rows.
            adapter.populateAdapter(mParada, m_alEstimaciones, groupStates);
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_parada_detalle_activity, menu);

        MenuItem itemShare = menu.findItem(R.id.parada_detalle_action_share);
        itemShare.setTitle(I18nUtils.getTranslatedResource(R.string.TR_COMPARTIR));
        itemShare.setIcon(R.drawable.ic_action_social_share);

        // mActionFavorito must be assigned before refreshFavoritoActionButton runs. Until then,
        // that method does nothing.
        mActionFavorito = menu.findItem(R.id.parada_detalle_action_favorito);
        mActionFavorito.setTitle(I18nUtils.getTranslatedResource(R.string.TR_FAVORITOS));
        refreshFavoritoActionButton();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            case R.id.parada_detalle_action_share: {
                LaunchUtils.shareRecomendarApp(this);
                return true;
            }
            case R.id.parada_detalle_action_favorito: {
                // Toggles the stop's favourite state, then redraws the icon so it matches the new
                // state.
                FavoritosManager.manageFavorito(this, mParada);
                refreshFavoritoActionButton();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void refreshFavoritoActionButton() {
        if (mActionFavorito != null) {
            // The off icon is the default. It is left in place if mParada is null.
            mActionFavorito.setIcon(R.drawable.ic_action_favorito_off);

            if (mParada != null) {
                if (FavoritosManager.isFavorito(mParada)) {
                    mActionFavorito.setIcon(R.drawable.ic_action_favorito_on);
                    MenuItemCompat.setContentDescription(mActionFavorito, I18nUtils.getTranslatedResource(R.string.TR_ELIMINAR_DE_FAVORITOS));
                }
                else {
                    mActionFavorito.setIcon(R.drawable.ic_action_favorito_off);
                    MenuItemCompat.setContentDescription(mActionFavorito, I18nUtils.getTranslatedResource(R.string.TR_ANYADIR_COMO_FAVORITO));
                }
            }
        }
    }

    @Override
    public void onEstimationTimeResponse(EstimationTimeResponse response) {
        // A null or unsuccessful response only shows a short error toast, and the held estimates
        // stay as they were.
        if (response != null && response.getSuccess()) {
            ArrayList<PublicEstimation> estimaciones = response.getEstimaciones();
            // A successful response with a null list changes nothing and triggers no redraw.
            if (estimaciones != null) {
                try {
                    m_alEstimaciones.clear();
                    m_alEstimaciones.addAll(estimaciones);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If copying fails, the list is emptied so that no partial list is drawn.
                    m_alEstimaciones.clear();
                }

                // refreshData touches views, so it is posted through m_Handler instead of being
                // run directly here.
                m_Handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                });
            }
        }
        else {
            m_Handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ParadaDetalleActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_OBTENIENDO_PROXIMOS_BUSES), Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Reached on every path through this method, so the next scheduled run can start a new
        // request.
        mIsEstimationInProgress = false;
    }

    @Override
    public void onError(ServiceResponseError error) {
        mIsEstimationInProgress = false;
    }

    @Override
    public void onRefreshFavButton() {
        // Posted to m_Handler so the menu icon is changed on the handler's thread, whatever thread
        // made the call.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                refreshFavoritoActionButton();
            }
        });
    }

}

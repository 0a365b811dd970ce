/*
 * Switches a stop-search panel between two modes: a block of fixed options (favourite stops, QR
 * scan) and a list of stop suggestions. The host activity feeds queries through updateParadasList
 * and resets the panel with cleanList. Both toggle the list and the options container as opposites
 * and then call updateMessageStatus, which shows the empty message only while the list is visible
 * and its adapter has no rows. A tapped suggestion is handed to the host, and the action depends
 * on whether the host is a PlanoActivity or a BuscarFavoritosActivity.
 */
package com.zenmeren.apptransporteurbano.plano;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.favoritos.BuscarFavoritosActivity;
import com.zenmeren.apptransporteurbano.favoritos.FavoritosListActivity;
import com.zenmeren.apptransporteurbano.favoritos.FavoritosManager;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.plano.adapters.BuscarParadasAdapter;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.StringUtils;

/**
 * Fragment para buscar paradas de diferentes maneras: eligiendo una parada favorita,
 * usando la cámara para escanear el código QR de una parada o mediante la lista de sugerencias.
 */
public class BuscarPlanoFragment extends Fragment {

    /**
     * The visibility of this list is the mode switch: updateMessageStatus reads it to decide
     * whether the empty message can appear at all.
     */
    private ListView m_lvParadas;
    /**
     * Always set to the opposite visibility of m_lvParadas by updateParadasList and cleanList.
     */
    private LinearLayout m_llOptionsContainer;
    // Cambiado en updateMessageStatus()
    private TextView m_tvEmptyMessage;
    /**
     * When true, updateParadasList shows the list even for an empty query and passes the flag to
     * populateAdapter; cleanList(true) resets it to false.
     */
    private boolean m_bIsFavoritas = false;

    /**
     * @return Una nueva instancia de BuscarPlanoFragment.
     */
    public static BuscarPlanoFragment newInstance() {
        // The fragment reads no arguments back, so the bundle is left empty.
        Bundle args = new Bundle();

        BuscarPlanoFragment fragment = new BuscarPlanoFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_plano_buscar, container, false);

        /**
         * Paradas opción
         */
        TextView paradasText = (TextView) view.findViewById(R.id.frg_plano_buscar_option_paradas_text);
        paradasText.setTypeface(FontManager.getInstance().getRobotoTypeface());
        // The whole translated string, HTML markup included, is uppercased before Html.fromHtml
        // parses it.
        paradasText.setText(Html.fromHtml(I18nUtils.getTranslatedResource(R.string.TR_PARADAS_FAVORITAS_BOLDFIRST).toUpperCase()));
        LinearLayout paradasContainer = (LinearLayout) view.findViewById(R.id.frg_plano_buscar_option_paradas_container);
        paradasContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFavoritosList = new Intent(BuscarPlanoFragment.this.getActivity(), FavoritosListActivity.class);
                intentFavoritosList.putExtra("EXTRA_KEY_FAV_TYPE", StaticResources.FAV_TYPE_PARADA);
                intentFavoritosList.putExtra("EXTRA_KEY_PICK_ITEM", true);
                intentFavoritosList.putExtra("EXTRA_KEY_FROM_PLANO_SECTION", true);
                // The cast requires the host to be an AppTransporteUrbanoActionBarActivity; any
                // other host throws ClassCastException when this option is tapped.
                intentFavoritosList.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE",
                        ((AppTransporteUrbanoActionBarActivity) BuscarPlanoFragment.this.getActivity()).getSectionColorDrawableResourceId());
                // Started on the host activity, so the REQUEST_CODE_PICK_ITEM result is delivered
                // to that activity's onActivityResult, not to this fragment.
                BuscarPlanoFragment.this.getActivity().startActivityForResult(intentFavoritosList, StaticResources.REQUEST_CODE_PICK_ITEM);

                // Forzar el cierre del teclado si la activity es PlanoActivity
                if (BuscarPlanoFragment.this.getActivity() instanceof PlanoActivity) {
                    GenericUtils.forceKeyboardClosing(BuscarPlanoFragment.this.getActivity(), ((PlanoActivity) BuscarPlanoFragment.this.getActivity()).getSearchView());
                }
            }
        });

        // Under BuscarFavoritosActivity the favourite-stops option is removed from the layout,
        // leaving only QR scanning and the suggestion list.
        if (BuscarPlanoFragment.this.getActivity() instanceof BuscarFavoritosActivity) {
            paradasContainer.setVisibility(View.GONE);
        }

        /**
         * QR Opción
         */
        TextView qrText = (TextView) view.findViewById(R.id.frg_plano_buscar_option_qr_text);
        qrText.setTypeface(FontManager.getInstance().getRobotoTypeface());
        qrText.setText(Html.fromHtml(I18nUtils.getTranslatedResource(R.string.TR_LECTOR_QR_BOLDFIRST).toUpperCase()));
        LinearLayout qrContainer = (LinearLayout) view.findViewById(R.id.frg_plano_buscar_option_qr_container);
        qrContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchUtils.launchScanQRActivityForResult(BuscarPlanoFragment.this.getActivity(), StaticResources.REQUEST_CODE_SCAN_QR);

                // Forzar el cierre del teclado si la activity es PlanoActivity
                if (BuscarPlanoFragment.this.getActivity() instanceof PlanoActivity) {
                    GenericUtils.forceKeyboardClosing(BuscarPlanoFragment.this.getActivity(), ((PlanoActivity) BuscarPlanoFragment.this.getActivity()).getSearchView());
                }
            }
        });

        m_lvParadas = (ListView) view.findViewById(R.id.frg_plano_buscar_suggestions_list);
        // Registered once here, while the adapter may still be null; it is only created by the
        // first updateParadasList call that shows the list.
        m_lvParadas.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is read at click time because it is created lazily, so a null check
                // is needed.
                BuscarParadasAdapter buscarParadasAdapter = (BuscarParadasAdapter) m_lvParadas.getAdapter();

                if (buscarParadasAdapter != null) {
                    // The item is cast to LineStop, and null items are ignored.
                    LineStop lineStop = (LineStop) buscarParadasAdapter.getItem(position);
                    if (lineStop != null) {
                        // The host type decides what a selection does; any other host activity
                        // makes the tap a no-op.
                        if (BuscarPlanoFragment.this.getActivity() instanceof PlanoActivity) {
                            ((PlanoActivity) BuscarPlanoFragment.this.getActivity()).makeSelectionOverParada(lineStop);
                            // Esconder el teclado tras seleccionar la parada
                            GenericUtils.forceKeyboardClosing(BuscarPlanoFragment.this.getActivity(), ((PlanoActivity) BuscarPlanoFragment.this.getActivity()).getSearchView());
                        } else if(BuscarPlanoFragment.this.getActivity() instanceof BuscarFavoritosActivity){
                            // Gestionamos el favorito de la parada seleccionada
                            FavoritosManager.manageFavorito(BuscarPlanoFragment.this.getActivity(), lineStop);
                            // The keyboard is closed before closeAndPropagate, while the activity
                            // and its search view are still available.
                            GenericUtils.forceKeyboardClosing(BuscarPlanoFragment.this.getActivity(),
                                    ((BuscarFavoritosActivity)BuscarPlanoFragment.this.getActivity()).getSearchView());

                            // Cerrar la BuscarFavoritosActivity y propagar el evento
                            ((BuscarFavoritosActivity) BuscarPlanoFragment.this.getActivity()).closeAndPropagate();
                        }
                    }
                }
            }
        });

        m_llOptionsContainer = (LinearLayout) view.findViewById(R.id.frg_plano_buscar_options_container);

        m_tvEmptyMessage = (TextView) view.findViewById(R.id.frg_plano_buscar_suggestions_empty_message);
        m_tvEmptyMessage.setTypeface(FontManager.getInstance().getRobotoTypeface());
        m_tvEmptyMessage.setText(I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_PARADAS_A_MOSTRAR));

        // At this point the adapter is always null, so if the layout starts with the list visible,
        // the message keeps its layout visibility; otherwise it is hidden.
        updateMessageStatus();

        /**
         * Se consumen todos los toques para que no lleguen a las vistas de debajo
         */
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true marks every touch on the root as handled.
                return true;
            }
        });


        return view;
    }

    /**
     * Shows the list when favourites mode is on or the query is non-empty. For example, with
     * m_bIsFavoritas false, "" goes to cleanList(false) and "cal" shows and repopulates the list.
     * Must run after onCreateView, since it dereferences the views set there.
     */
    public void updateParadasList(String query) {
        if ( (m_bIsFavoritas) || (!m_bIsFavoritas && !StringUtils.isEmpty(query)) ) {
            // The list and options are only toggled on the first change into list mode; later
            // queries just refill the adapter.
            if (m_lvParadas.getVisibility() != View.VISIBLE) {
                m_lvParadas.setVisibility(View.VISIBLE);
                m_llOptionsContainer.setVisibility(View.GONE);
            }

            BuscarParadasAdapter buscarParadasAdapter = (BuscarParadasAdapter) m_lvParadas.getAdapter();
            if (buscarParadasAdapter == null) {
                // Created with getActivity(), so the fragment must be attached when the first
                // non-empty query arrives.
                buscarParadasAdapter = new BuscarParadasAdapter(getActivity());
                m_lvParadas.setAdapter(buscarParadasAdapter);
            }
            // Order matters: the data is repopulated and notified before updateMessageStatus reads
            // getCount(), so the empty message reflects the new results.
            buscarParadasAdapter.populateAdapter(query, m_bIsFavoritas);
            buscarParadasAdapter.notifyDataSetChanged();
            updateMessageStatus();
        } else {
            // Passing false leaves m_bIsFavoritas untouched.
            cleanList(false);
        }
    }

    public boolean isFavoritas() {
        return m_bIsFavoritas;
    }

    /**
     * Returns to options mode. Only a true argument clears favourites mode, so callers that just
     * hide the list keep the flag.
     */
    public void cleanList(boolean bIsFavoritas) {
        if (bIsFavoritas) {
            m_bIsFavoritas = false;
        }

        m_lvParadas.setVisibility(View.GONE);
        m_llOptionsContainer.setVisibility(View.VISIBLE);
        // With the list now hidden, this always hides the empty message.
        updateMessageStatus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // No se guarda ningún estado
    }

    /**
     * Example: if the list is visible and the adapter has 0 rows, the message is shown; with 3
     * rows it is hidden. If the list is visible but no adapter exists yet, the message keeps its
     * current visibility.
     */
    private void updateMessageStatus() {
        if (m_lvParadas.getVisibility() == View.VISIBLE) {
            BuscarParadasAdapter buscarParadasAdapter = (BuscarParadasAdapter) m_lvParadas.getAdapter();
            if (buscarParadasAdapter != null) {
                if (buscarParadasAdapter.getCount() == 0) {
                    m_tvEmptyMessage.setVisibility(View.VISIBLE);
                } else {
                    m_tvEmptyMessage.setVisibility(View.GONE);
                }
            }
        } else {
            // In options mode the empty message is never shown, whatever the adapter holds.
            m_tvEmptyMessage.setVisibility(View.GONE);
        }
    }
}

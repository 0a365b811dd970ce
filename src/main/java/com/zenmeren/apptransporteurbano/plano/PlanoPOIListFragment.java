/*
 * Lists the points of interest that PlanoActivity.getFilteredPOIs returns, together with a query,
 * and opens the detail screen for a tapped item. It reuses the fragment_plano_pois layout, hides
 * the title-bar parts and stretches the list to full height. onCreateView fills the list with an
 * empty query, and onResumeFragment(query) refreshes it with the caller's query.
 */
package com.zenmeren.apptransporteurbano.plano;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.model.POI;
import com.zenmeren.apptransporteurbano.poi.adapters.POIListAdapter;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;

public class PlanoPOIListFragment extends Fragment {
    private ListView m_lvPOIs;
    private TextView m_tvEmptyMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_plano_pois, container, false);

        TextView tvTitle = (TextView) rootView.findViewById(R.id.frg_plano_lineas_title);
        // The title is INVISIBLE and keeps its space, while the triangle is GONE and takes none.
        tvTitle.setVisibility(View.INVISIBLE);
        ImageView ivTriangle = (ImageView) rootView.findViewById(R.id.frg_plano_lineas_title_triangle);
        ivTriangle.setVisibility(View.GONE);

        m_lvPOIs = (ListView) rootView.findViewById(R.id.frg_plano_lineas_list);
        // The cast requires the list's parent to be a RelativeLayout; the height becomes
        // MATCH_PARENT and the padding is cleared so the list fills its container.
        RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) m_lvPOIs.getLayoutParams();
        laParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        m_lvPOIs.setLayoutParams(laParams);
        m_lvPOIs.setPadding(0, 0, 0, 0);

        m_lvPOIs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                POIListAdapter adapter = (POIListAdapter) m_lvPOIs.getAdapter();
                if (adapter != null) {
                    POI poi = adapter.getItem(position);
                    // A null item is skipped instead of being passed to the detail launcher.
                    if (poi != null) {
                        LaunchUtils.launchPOIDetalle(PlanoPOIListFragment.this.getActivity(), poi);
                    }
                }
            }
        });

        m_tvEmptyMessage = (TextView) rootView.findViewById(R.id.frg_plano_lineas_list_message);
        m_tvEmptyMessage.setTypeface(FontManager.getInstance().getRobotoTypeface());
        m_tvEmptyMessage.setText(I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_POIS_A_MOSTRAR));

        refreshData("");

        // Consumes touches that no child handled, so they do not reach views behind the fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        return rootView;
    }

    private void refreshData(String query) {
        POIListAdapter adapter = (POIListAdapter) m_lvPOIs.getAdapter();
        if(adapter == null) {
            adapter = new POIListAdapter(getActivity());
            m_lvPOIs.setAdapter(adapter);
        }

        // Requires the host to be a PlanoActivity; its filtered POIs and the query are handed to
        // the adapter together on every refresh.
        adapter.populateAdapter(((PlanoActivity) getActivity()).getFilteredPOIs(), query);

        adapter.notifyDataSetChanged();

        // The empty message depends only on the row count after repopulating, so it is shown
        // exactly when the adapter reports zero rows.
        if (adapter.getCount() == 0) {
            m_tvEmptyMessage.setVisibility(View.VISIBLE);
        } else {
            m_tvEmptyMessage.setVisibility(View.GONE);
        }
    }


    public void onResumeFragment(String query) {
        refreshData(query);
    }
}

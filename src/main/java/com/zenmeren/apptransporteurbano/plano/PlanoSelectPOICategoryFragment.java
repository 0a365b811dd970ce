/*
 * Lets the user pick several POI categories from a foldable list, stores the picks in the
 * application cache and shows a dot on the title while any category is selected. Item taps toggle
 * a category in POICategoryListAdapter and copy its selected set to
 * AppTransporteUrbanoApplicationCache. The adapter is given this fragment as its listener, and
 * onPOICategoriesSelectedChange updates the dot. The title bar and the OK button both call
 * changeListViewFolding, which fades the list, flips m_isListViewUnfolded and reports the state to
 * PlanoActivity through onPOICategoryListUnfolded.
 */
package com.zenmeren.apptransporteurbano.plano;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplicationCache;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.IOnPOICategorySelectedListener;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.model.POICategory;
import com.zenmeren.apptransporteurbano.poi.adapters.POICategoryListAdapter;
import com.zenmeren.commons.i18n.I18nUtils;

public class PlanoSelectPOICategoryFragment extends Fragment implements IOnPOICategorySelectedListener {
    private ListView m_lvCategorias;
    private TextView m_tvOkButton;
    /**
     * Starts true, so the first toggle fades the list out; onResumeFragment sets it to false
     * without changing visibility, and isListUnfolded reports it.
     */
    private boolean m_isListViewUnfolded = true;
    private ImageView m_ivDot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_plano_pois, container, false);

        TextView tvTitle = (TextView) rootView.findViewById(R.id.frg_plano_lineas_title);
        tvTitle.setTypeface(FontManager.getInstance().getRobotoTypeface());
        tvTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_SELECCIONAR_CATEGORIA));
        tvTitle.setTextColor(getResources().getColorStateList(R.color.tcs_white_to_section_poi));

        RelativeLayout rlTitleContainer = (RelativeLayout) rootView.findViewById(R.id.frg_plano_lineas_title_container);
        rlTitleContainer.setBackgroundResource(R.drawable.ccs_section_favoritos);
        rlTitleContainer.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View event) {
                changeListViewFolding();
            }
        });

        m_tvOkButton = (TextView) rootView.findViewById(R.id.frg_plano_lineas_ok_btn);
        m_tvOkButton.setTextColor(getResources().getColorStateList(R.color.tcs_white_to_section_poi));
        m_tvOkButton.setTypeface(FontManager.getInstance().getRobotoTypeface());
        m_tvOkButton.setText("OK");
        m_tvOkButton.setVisibility(View.VISIBLE);
        // Does the same as tapping the title bar, so from the open state it closes the list.
        m_tvOkButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View event) {
                changeListViewFolding();
            }
        });

        ImageView ivTriangle = (ImageView) rootView.findViewById(R.id.frg_plano_lineas_title_triangle);
        ivTriangle.setImageResource(R.drawable.bg_poi_triangle);

        m_lvCategorias = (ListView) rootView.findViewById(R.id.frg_plano_lineas_list);

        m_lvCategorias.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                POICategoryListAdapter adapter = (POICategoryListAdapter) m_lvCategorias.getAdapter();
                if (adapter != null) {
                    // Each tap toggles the tapped category through managePOICategorySelection, and
                    // then the adapter's whole selected set is written to the application cache,
                    // so after a tap the cache matches the adapter.
                    POICategory category = (POICategory) adapter.getItem(position);
                    if (category != null) {
                        adapter.managePOICategorySelection(category);
                        AppTransporteUrbanoApplicationCache.getInstance().setPOICategoriesSelected(adapter.getCategoriesSelected());
                    }
                }
            }
        });

        // Looked up before refreshData, which sets the dot's visibility.
        m_ivDot = (ImageView) rootView.findViewById(R.id.frg_plano_lineas_title_mark);

        refreshData();

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        return rootView;
    }

    public void onResumeFragment() {
        m_isListViewUnfolded = false;
    }

    private void refreshData() {
        POICategoryListAdapter adapter = (POICategoryListAdapter) m_lvCategorias.getAdapter();
        if(adapter == null) {
            // This fragment is passed as the adapter's IOnPOICategorySelectedListener, which gives
            // the adapter a path to onPOICategoriesSelectedChange.
            adapter = new POICategoryListAdapter(getActivity(), this);
            m_lvCategorias.setAdapter(adapter);
        }

        adapter.populateAdapter();

        adapter.notifyDataSetChanged();

        // The dot is shown when at least one category is selected, so whatever populateAdapter
        // leaves selected is marked on first display.
        if (adapter.getCategoriesSelected().size() > 0) {
            m_ivDot.setVisibility(View.VISIBLE);
        } else {
            m_ivDot.setVisibility(View.GONE);
        }
    }


    /**
     * Fades the list and OK button together. They become GONE when the fade-out ends; the list is
     * made VISIBLE as the fade-in starts, while the flag and activity callback update immediately.
     */
    public void changeListViewFolding() {
        if (m_isListViewUnfolded) {
            Animation alphaAnim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
            alphaAnim.setFillAfter(true);
            alphaAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Only the list runs the fade; the OK button has no animation of its own and
                    // turns GONE when the list's fade-out ends.
                    m_lvCategorias.setVisibility(View.GONE);
                    m_tvOkButton.setVisibility(View.GONE);
                }
            });
            m_lvCategorias.startAnimation(alphaAnim);

        } else {
            Animation alphaAnimIn = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
            alphaAnimIn.setFillAfter(true);
            alphaAnimIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The list is already visible from the start of the fade-in, but the OK button
                    // reappears only when the fade ends.
                    m_lvCategorias.setVisibility(View.VISIBLE);
                    m_tvOkButton.setVisibility(View.VISIBLE);
                }
            });
            m_lvCategorias.setVisibility(View.VISIBLE);
            m_lvCategorias.startAnimation(alphaAnimIn);
        }

        // Because the flag flips when the animation starts, a tap during a fade takes the opposite
        // branch.
        m_isListViewUnfolded = !m_isListViewUnfolded;
        ((PlanoActivity)getActivity()).onPOICategoryListUnfolded(m_isListViewUnfolded);
    }

    /**
     * The returned flag can differ from what is on screen, for example after onResumeFragment or
     * while a fade is running.
     */
    public boolean isListUnfolded() {
        return m_isListViewUnfolded;
    }


    /**
     * The per-category callbacks do nothing here; only the set-level change below updates the
     * view.
     */
    @Override
    public void onPOICategorySelected(POICategory category) {
    }

    @Override
    public void onPOICategoryUnselected(POICategory category) {
    }

    @Override
    public void onPOICategoriesSelectedChange() {
        // The adapter is null only before refreshData has run, and in that case the dot is left as
        // it is.
        POICategoryListAdapter adapter = (POICategoryListAdapter) m_lvCategorias.getAdapter();

        if (adapter != null) {
            if (adapter.getCategoriesSelected().size() > 0) {
                m_ivDot.setVisibility(View.VISIBLE);
            } else {
                m_ivDot.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Shows the transit lines in a foldable expandable list on the plan screen and passes a tapped
 * line to the host PlanoActivity. onCreateView builds the title bar, the list, the group-indicator
 * position and the adapter once. Tapping the title bar calls changeListViewFolding, which fades
 * the list, flips m_isListViewUnfolded and reports the new state through onLineasListUnfolded. The
 * host must be a PlanoActivity, because both the child-click handler and the fold toggle cast
 * getActivity() to it.
 */
package com.zenmeren.apptransporteurbano.plano;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.lineas.adapters.LineasExpandableListAdapter;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.DimensionUtils;

public class PlanoLineasFragment extends Fragment {
    /**
     * Set in onCreateView and read by every other method, so changeListViewFolding and refreshData
     * must not run before the view exists.
     */
    private ExpandableListView m_lvLineas;
    /**
     * Starts false, so the first toggle takes the fade-in branch; onResumeFragment resets it to
     * false without changing the list's visibility.
     */
    private boolean m_isListViewUnfolded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_plano_lineas, container, false);

        TextView tvTitle = (TextView) rootView.findViewById(R.id.frg_plano_lineas_title);
        tvTitle.setTypeface(FontManager.getInstance().getRobotoTypeface());
        tvTitle.setText(I18nUtils.getTranslatedResource(R.string.TR_SELECCIONAR_LINEA));
        tvTitle.bringToFront();

        RelativeLayout rlTitleContainer = (RelativeLayout) rootView.findViewById(R.id.frg_plano_lineas_title_container);

        rlTitleContainer.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeListViewFolding();
            }
        });

        m_lvLineas = (ExpandableListView) rootView.findViewById(R.id.frg_plano_lineas_list);
        m_lvLineas.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The adapter is read back from the list rather than kept in a field, and the null
                // check covers the case where none has been attached.
                LineasExpandableListAdapter adapter = (LineasExpandableListAdapter) m_lvLineas.getExpandableListAdapter();
                if (adapter != null) {
                    Line line = (Line) adapter.getChild(groupPosition, childPosition);
                    ((PlanoActivity) getActivity()).loadSelectedLine(line);
                }
                // Returning false marks the click as not handled by this listener.
                return false;
            }
        });

        //posicion indicador
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The list has not been laid out yet, so getWidth() normally gives 0 here; it is only a
        // fallback for null display metrics and is replaced by the screen width otherwise.
        int screenWidth = m_lvLineas.getWidth();
        if (metrics != null) {
            screenWidth = metrics.widthPixels;
        }
        // Puts the group indicator in the rightmost 80 dp of the screen: if getPixelsFromDPI(80)
        // gives 240 on a 1080-pixel-wide display, the bounds are 840 to 1080.
        m_lvLineas.setIndicatorBoundsRelative(screenWidth - DimensionUtils.getPixelsFromDPI(80), screenWidth);

        refreshData();

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch that reaches the root without a child taking
                // it, so taps on empty parts of the fragment do not fall through to views behind
                // it.
                return true;
            }
        });

        return rootView;
    }

    public void onResumeFragment() {
        m_isListViewUnfolded = false;
    }


    private void refreshData() {
        // On the first call no adapter is attached, so one is created and set; later calls reuse
        // it and only repopulate it.
        LineasExpandableListAdapter adapter = (LineasExpandableListAdapter) m_lvLineas.getExpandableListAdapter();
        if(adapter == null) {
            adapter = new LineasExpandableListAdapter(getActivity());
            m_lvLineas.setAdapter(adapter);
        }

        adapter.populateAdapter();

        adapter.notifyDataSetChanged();
    }


    /**
     * Toggles between fade out and fade in. The list becomes GONE when the fade-out ends and is
     * made VISIBLE as the fade-in starts, but the flag and the activity callback change right away.
     */
    public void changeListViewFolding() {

        if (m_isListViewUnfolded) {
            Animation alphaAnim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
            alphaAnim.setFillAfter(true);
            alphaAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationRepeat(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation) {
                    m_lvLineas.setVisibility(View.GONE);
                }
            });
            m_lvLineas.startAnimation(alphaAnim);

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
                    m_lvLineas.setVisibility(View.VISIBLE);
                }
            });
            // The onAnimationEnd callback sets VISIBLE a second time, which has no further effect.
            m_lvLineas.setVisibility(View.VISIBLE);
            m_lvLineas.startAnimation(alphaAnimIn);
        }

        // Because the flag flips when the animation starts, a second tap during a fade takes the
        // opposite branch and starts the other animation.
        m_isListViewUnfolded = !m_isListViewUnfolded;
        ((PlanoActivity)getActivity()).onLineasListUnfolded(m_isListViewUnfolded);
    }
}

/*
 * Builds the short incidence preview for the main menu. Each row pairs an incidence with one of
 * its lines, or with no line. populateAdapter takes the latest incidences from IncidenceTable, one
 * set when GenericUtils.isAlicanteApp() is true and another otherwise, and expands them into
 * wrappers until a row limit is reached. getView uses the same flag to choose between two row
 * layouts that share one holder class and the same view ids. getIncidence maps a row back to its
 * incidence, and rows start empty until populateAdapter runs.
 */
package com.zenmeren.apptransporteurbano.incidences.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.model.Incidence;
import com.zenmeren.apptransporteurbano.model.IncidenceLine;
import com.zenmeren.apptransporteurbano.model.IncidenceTable;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.commons.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class IncidencesMainMenuAdapter extends BaseAdapter {

    /**
     * These limits count rows (wrappers), not incidences, so a single incidence with several lines
     * can fill every row.
     */
    private static final int INCIDENCES_LIMIT = 2;
    private static final int INCIDENCES_LIMIT_ALICANTE = 1;

    private ArrayList<IncidenceWrapper> m_alIncidences;
    private Context mContext;
    private SimpleDateFormat mSDF;

    public IncidencesMainMenuAdapter(Context aContext) {
        super();

        m_alIncidences = new ArrayList<IncidenceWrapper>();

        mContext = aContext;

        mSDF = new SimpleDateFormat("dd | MM | yyyy", Locale.getDefault());
    }    public void populateAdapter() {

        m_alIncidences.clear();


        // This empty list is replaced in both branches below.
        ArrayList<Incidence> alIncidences = new ArrayList<>();
        if(GenericUtils.isAlicanteApp()){
            alIncidences = IncidenceTable.getCurrent().getLastIncidence();
        } else {
            alIncidences = IncidenceTable.getCurrent().getLastTwoIncidences();

        }

        if(alIncidences.size() > 0){

            for(Incidence incidence : alIncidences){
                ArrayList<IncidenceLine> alLineas = incidence.getIncidenceLines();

                // Each line of an incidence becomes its own row while the wrapper count is under
                // the limit. Because the loop tests the wrapper list, later incidences add nothing
                // once it is full. For example, with limit 2, a first incidence with lines A, B
                // and C gives rows (A, first) and (B, first), and the second incidence is skipped.
                if(alLineas.size() > 0) {

                    if(GenericUtils.isAlicanteApp()){
                        for(int i=0; i < alLineas.size() && m_alIncidences.size() < INCIDENCES_LIMIT_ALICANTE; i++){
                            m_alIncidences.add(new IncidenceWrapper(alLineas.get(i).getLine(), incidence));
                        }
                    } else {
                        for(int i=0; i < alLineas.size() && m_alIncidences.size() < INCIDENCES_LIMIT; i++){
                            m_alIncidences.add(new IncidenceWrapper(alLineas.get(i).getLine(), incidence));
                        }
                    }




                } else {

                    // An incidence without lines still gets a single row whose line is null.
                    if(GenericUtils.isAlicanteApp() && m_alIncidences.size() < INCIDENCES_LIMIT_ALICANTE){
                        m_alIncidences.add(new IncidenceWrapper(null, incidence));
                    } else if(m_alIncidences.size() < INCIDENCES_LIMIT){
                        m_alIncidences.add(new IncidenceWrapper(null, incidence));
                    }



                }

            }

        }



    }    @Override
    public int getCount() {

        return m_alIncidences.size();
    }    @Override
    public Object getItem(int aiPosition) {

        // An out-of-range position returns null, and both row binders check for it.
        if (aiPosition >= 0 && aiPosition < m_alIncidences.size()) {
            return m_alIncidences.get(aiPosition);
        } else
            return null;
    }    @Override
    public long getItemId(int position) {

        if (position>=0 && position< m_alIncidences.size()){
            // The id is the wrapper's hashCode, and an out-of-range position gives 0.
            return (long)m_alIncidences.get(position).hashCode();
        } else
            return 0;
    }    public Incidence getIncidence(int aiPosition){

        // Returns the underlying incidence rather than the wrapper, so several rows made from one
        // incidence's lines return the same incidence. An out-of-range position gives null.
        if (aiPosition >= 0 && aiPosition < m_alIncidences.size()) {
            return m_alIncidences.get(aiPosition).getIncidence();
        } else
            return null;
    }    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // The layout is chosen on every call from the same flag populateAdapter uses.
        if(GenericUtils.isAlicanteApp()){
            return getNewFashionView(position, convertView, parent);
        } else
            return getRegularView(position, convertView, parent);
    }    public View getRegularView(int position, View convertView, ViewGroup parent) {
        View vRowView;
        IncidenceViewHolder incidenceViewHolder;

        // A recycled row is reused only when its tag holds this holder; otherwise a new row is
        // inflated with no parent.
        if(convertView == null || !(convertView.getTag() instanceof IncidenceViewHolder)){
            LayoutInflater vInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vRowView = vInflater.inflate(R.layout.item_main_menu_incidencias, null);

            incidenceViewHolder = new IncidenceViewHolder();
            incidenceViewHolder.message = (TextView) vRowView.findViewById(R.id.item_main_menu_incidencia_texto);
            incidenceViewHolder.message.setTypeface(FontManager.getInstance().getOpenSansCondensedBold());
            incidenceViewHolder.line = (TextView) vRowView.findViewById(R.id.item_main_menu_incidencia_linea);
            incidenceViewHolder.line.setTypeface(FontManager.getInstance().getOpenSansCondensedBold());
            incidenceViewHolder.lineContainer = (FrameLayout) vRowView.findViewById(R.id.item_main_menu_incidencia_linea_container);
            incidenceViewHolder.paradaIcon = (ImageView) vRowView.findViewById(R.id.item_main_menu_incidencia_parada);


            vRowView.setTag(incidenceViewHolder);

        } else {
            vRowView = convertView;
            incidenceViewHolder = (IncidenceViewHolder) vRowView.getTag();
        }

        IncidenceWrapper incidenceWrapper = (IncidenceWrapper) getItem(position);

        if(incidenceWrapper!= null && incidenceWrapper.getIncidence() != null){

            // A newline is always appended after the dates, so an incidence with no dates shows an
            // empty first line before its message.
            StringBuilder sb = new StringBuilder();
            if(incidenceWrapper.getIncidence().getStartDateApply() != null){
                sb.append(mSDF.format(incidenceWrapper.getIncidence().getStartDateApply()));
            }
            if(incidenceWrapper.getIncidence().getEndDateApply() != null){
                sb.append(" - ");
                sb.append(mSDF.format(incidenceWrapper.getIncidence().getEndDateApply()));
            }
            sb.append("\n");
            sb.append(StringUtils.getStringNullSafe(incidenceWrapper.getIncidence().getMessage()));


            incidenceViewHolder.message.setText(sb.toString());

            // Stop incidences show the stop icon in place of the line label.
            if(incidenceWrapper.getIncidence().isParadaIncidence()){

                incidenceViewHolder.line.setVisibility(View.GONE);
                incidenceViewHolder.paradaIcon.setVisibility(View.VISIBLE);
            } else {
                incidenceViewHolder.line.setVisibility(View.VISIBLE);
                incidenceViewHolder.paradaIcon.setVisibility(View.GONE);


                // INVISIBLE rather than GONE keeps the container's space in the layout when the
                // row has no line.
                if(incidenceWrapper.getLine() != null){

                    Line line = incidenceWrapper.getLine();
                    incidenceViewHolder.line.setText(StringUtils.getStringNullSafe(line.getAlias()));
                    incidenceViewHolder.lineContainer.setVisibility(View.VISIBLE);
                } else{

                    incidenceViewHolder.lineContainer.setVisibility(View.INVISIBLE);
                }

            }
        }

        return vRowView;
    }    public View getNewFashionView(int position, View convertView, ViewGroup parent) {
        View vRowView;
        IncidenceViewHolder incidenceViewHolder;

        if(convertView == null || !(convertView.getTag() instanceof IncidenceViewHolder)){
            LayoutInflater vInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vRowView = vInflater.inflate(R.layout.item_main_menu_incidencias_alicante, null);

            incidenceViewHolder = new IncidenceViewHolder();
            incidenceViewHolder.message = (TextView) vRowView.findViewById(R.id.item_main_menu_incidencia_texto);
            incidenceViewHolder.message.setTypeface(FontManager.getInstance().getRobotoTypeface());
            incidenceViewHolder.line = (TextView) vRowView.findViewById(R.id.item_main_menu_incidencia_linea);
            incidenceViewHolder.line.setTypeface(FontManager.getInstance().getOpenSansCondensedBold());
            incidenceViewHolder.lineContainer = (FrameLayout) vRowView.findViewById(R.id.item_main_menu_incidencia_linea_container);
            incidenceViewHolder.paradaIcon = (ImageView) vRowView.findViewById(R.id.item_main_menu_incidencia_parada);


            vRowView.setTag(incidenceViewHolder);

        } else {
            vRowView = convertView;
            incidenceViewHolder = (IncidenceViewHolder) vRowView.getTag();
        }

        IncidenceWrapper incidenceWrapper = (IncidenceWrapper) getItem(position);

        if(incidenceWrapper!= null && incidenceWrapper.getIncidence() != null){

            // Builds a fresh day/month/year formatter on each bind instead of using mSDF.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

            StringBuilder sb = new StringBuilder();

            if(incidenceWrapper.getIncidence().getStartDateApply() != null){
                sb.append(sdf.format(incidenceWrapper.getIncidence().getStartDateApply()));
            }
            if(incidenceWrapper.getIncidence().getEndDateApply() != null){
                sb.append(" - ");
                sb.append(sdf.format(incidenceWrapper.getIncidence().getEndDateApply()));
            }
            // As in getRegularView, the newline is added even when no date was written.
            sb.append("\n");
            sb.append(StringUtils.getStringNullSafe(incidenceWrapper.getIncidence().getMessage()));

            incidenceViewHolder.message.setText(sb.toString());

            // Visibility rules match getRegularView: the stop icon replaces the line label, and a
            // missing line hides the container but keeps its space.
            if(incidenceWrapper.getIncidence().isParadaIncidence()){

                incidenceViewHolder.line.setVisibility(View.GONE);
                incidenceViewHolder.paradaIcon.setVisibility(View.VISIBLE);

            } else {
                incidenceViewHolder.line.setVisibility(View.VISIBLE);
                incidenceViewHolder.paradaIcon.setVisibility(View.GONE);


                if(incidenceWrapper.getLine() != null){

                    Line line = incidenceWrapper.getLine();
                    incidenceViewHolder.line.setText(StringUtils.getStringNullSafe(line.getAlias()));
                    incidenceViewHolder.lineContainer.setVisibility(View.VISIBLE);

                } else{

                    incidenceViewHolder.lineContainer.setVisibility(View.INVISIBLE);
                }

            }
        }

        return vRowView;
    }    private static class IncidenceViewHolder {
        /**
         * Serves both row layouts, because both are looked up with the same view ids.
         */
        public TextView message;
        public TextView line;

        public ImageView paradaIcon;
        public FrameLayout lineContainer;
    }

    /**
     * Pairs an incidence with one of its lines so that each line can be its own row; the line is
     * null when the incidence has no lines.
     */
    private class IncidenceWrapper {

        private Line linea;

        private Incidence incidencia;

        public IncidenceWrapper(Line aLinea, Incidence aIncidencia){

            linea = aLinea;
            incidencia = aIncidencia;
        }

        public Line getLine() {
            return linea;
        }

        public Incidence getIncidence() {

            return incidencia;
        }

    }

}

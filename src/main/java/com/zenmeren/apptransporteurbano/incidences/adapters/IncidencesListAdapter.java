/*
 * Shows every current incidence as a list row. The adapter starts empty and shows nothing until
 * populateAdapter copies the incidences held by IncidenceTable.getCurrent() into its own list.
 * getCount, getItem and getItemId read that copy. getView binds each row to a date range, the
 * message and line icons. populateAdapter does not call notifyDataSetChanged, so the caller must
 * refresh the list after filling it.
 */
package com.zenmeren.apptransporteurbano.incidences.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.model.Incidence;
import com.zenmeren.apptransporteurbano.model.IncidenceTable;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.google.android.flexbox.FlexboxLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class IncidencesListAdapter extends BaseAdapter {


    private ArrayList<Incidence> m_alIncidences;
    private Context mContext;
    private SimpleDateFormat mSDF;

    public IncidencesListAdapter(Context aContext) {
        super();

        m_alIncidences = new ArrayList<Incidence>();
        mContext = aContext;

        // Formats day, month and four-digit year separated by " | ", using the device's default
        // locale.
        mSDF = new SimpleDateFormat("dd | MM | yyyy", Locale.getDefault());
    }    public void populateAdapter() {

        // Clearing before addAll makes repeated calls replace the rows instead of appending
        // duplicates.
        m_alIncidences.clear();

        m_alIncidences.addAll(IncidenceTable.getCurrent().getAllCurrentIncidences());


    }    @Override
    public int getCount() {

        return m_alIncidences.size();
    }    @Override
    public Object getItem(int aiPosition) {

        // An out-of-range position returns null instead of throwing, and getView checks for that
        // null.
        if (aiPosition >= 0 && aiPosition < m_alIncidences.size()) {
            return m_alIncidences.get(aiPosition);
        } else
            return null;
    }    @Override
    public long getItemId(int position) {

        if (position>=0 && position< m_alIncidences.size()){
            // The id comes from the incidence's hashCode, and an out-of-range position gives 0.
            return (long)m_alIncidences.get(position).hashCode();
        } else
            return 0;
    }    @Override
    public View getView(int position, View convertView, ViewGroup parent) {



        View vRowView;
        IncidenceViewHolder incidenceViewHolder;

        // A recycled row is reused only when its tag is this holder type; otherwise a new row is
        // inflated with no parent and its subviews are looked up once.
        if(convertView == null || !(convertView.getTag() instanceof IncidenceViewHolder)){
            LayoutInflater vInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vRowView = vInflater.inflate(R.layout.item_incidencia_list, null);

            incidenceViewHolder = new IncidenceViewHolder();
            incidenceViewHolder.message = (TextView) vRowView.findViewById(R.id.item_incidencia_list_text);
            incidenceViewHolder.message.setTypeface(FontManager.getInstance().getRobotoTypeface());
            incidenceViewHolder.lineContainer= (FlexboxLayout) vRowView.findViewById(R.id.item_incidencia_list_lines_container);
            vRowView.setTag(incidenceViewHolder);

        } else {
            vRowView = convertView;
            incidenceViewHolder = (IncidenceViewHolder) vRowView.getTag();
        }

        Incidence incidence = (Incidence) getItem(position);

        if(incidence!= null){

            // The flag records whether any date was written, so the blank-line separator is added
            // only then.
            boolean bAtLeastOneDatePrinted = false;
            StringBuilder sb = new StringBuilder();
            if(incidence.getStartDateApply() != null){
                sb.append(mSDF.format(incidence.getStartDateApply()));
                bAtLeastOneDatePrinted = true;
            }
            // With only an end date the text begins with " - ". With only a start date it reads
            // "start", two newlines, then the message. With neither date it is just the message.
            if(incidence.getEndDateApply() != null){
                sb.append(" - ");
                sb.append(mSDF.format(incidence.getEndDateApply()));
                bAtLeastOneDatePrinted = true;
            }

            if(bAtLeastOneDatePrinted){
                sb.append("\n\n");
            }

            sb.append(StringUtils.getStringNullSafe(incidence.getMessage()));


            incidenceViewHolder.message.setText(sb.toString());

            // Line icons for the incidence are added to the flexbox by GenericUtils, using this
            // context.
            GenericUtils.addLinesIconToIncidenceLayout(mContext, incidence, incidenceViewHolder.lineContainer);
        }

        return vRowView;
    }    private static class IncidenceViewHolder {
        /**
         * Holds the row's subviews so recycled rows skip findViewById; it is stored as the row
         * view's tag.
         */
        public TextView message;
        public FlexboxLayout lineContainer;
    }

}

/*
 * Lists computed routes as summary rows showing duration, distance, CO2 saving, start and end
 * clock times, and a strip of step icons. populateAdapter copies the given routes into its own
 * list, so later changes to the caller's list do not reach the rows until it is called again.
 * getView fills recycled rows through a holder and falls back to placeholder text for every
 * missing value. Only the row at position 1 shows the suggested-trips header.
 */
package com.zenmeren.apptransporteurbano.rutas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.model.Route;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.commons.i18n.I18nUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RutasResumenListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Route> m_alRutas = new ArrayList<Route>();
    /**
     * Formats times on a 24-hour clock, e.g. 07:05 or 19:40. One instance is shared by all rows,
     * and SimpleDateFormat is not thread-safe, so it must only be used from the thread that calls
     * getView.
     */
    private SimpleDateFormat m_sdf = new SimpleDateFormat("HH:mm");
    /**
     * Prints at most two decimals and drops trailing zeros, e.g. 3.456 gives 3.46 and 2.0 gives 2,
     * using the default locale's decimal separator.
     */
    private DecimalFormat m_decimalFormat = new DecimalFormat("#.##");

    public RutasResumenListAdapter(Context context){
        mContext = context;
    }

    /**
     * A null argument just empties the list.
     */
    public void populateAdapter(ArrayList<Route> alRutas){
        m_alRutas.clear();
        if(alRutas != null)
            m_alRutas.addAll(alRutas);
    }

    @Override
    public int getCount() {
        return  m_alRutas.size();
    }

    @Override
    public Route getItem(int position) {
        if(position >= 0 && position < m_alRutas.size()){
            return m_alRutas.get(position);
        }else{
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        if(position >= 0 && position < m_alRutas.size()){
            return m_alRutas.get(position).hashCode();
        }else{
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        RutaViewHolder holder;

        if (rowView !=null && rowView.getTag() instanceof RutaViewHolder) {
            holder = (RutaViewHolder) rowView.getTag();
        }else{
            LayoutInflater inflator = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflator.inflate(R.layout.item_ruta_resumen, null);
            holder = new RutaViewHolder();

            holder.header = (TextView)rowView.findViewById(R.id.ruta_resumen_header_text);
            holder.header.setTypeface(FontManager.getInstance().getRobotoTypefaceBold());
            // The header text is set once when the row is inflated. Only its visibility changes
            // per position below.
            holder.header.setText(I18nUtils.getTranslatedResource(R.string.TR_TRAYECTOS_SUGERIDOS));

            holder.duracion = (TextView)rowView.findViewById(R.id.ruta_resumen_item_duracion);
            holder.duracion.setTypeface(FontManager.getInstance().getRobotoTypefaceBold());

            holder.distancia = (TextView)rowView.findViewById(R.id.ruta_resumen_item_distancia);
            holder.distancia.setTypeface(FontManager.getInstance().getRobotoTypefaceBold());

            holder.horario = (TextView)rowView.findViewById(R.id.ruta_resumen_item_horario);
            holder.horario.setTypeface(FontManager.getInstance().getRobotoTypefaceBold());

            holder.ahorro = (TextView)rowView.findViewById(R.id.ruta_resumen_item_co2_ahorro);
            holder.ahorro.setTypeface(FontManager.getInstance().getRobotoTypeface());

            holder.iconsContainer = (LinearLayout)rowView.findViewById(R.id.ruta_resumen_item_icons_container);

            rowView.setTag(holder);
        }

        Route ruta = getItem(position);
        if (ruta != null) {
            // The duration is in seconds and is passed to GenericUtils to build the hour and
            // minute text. Without it, a two-line dash placeholder is shown.
            holder.duracion.setText(ruta.getTime() != null ? GenericUtils.secondsToHourMinuteString(ruta.getTime()) : "- h\n--'");
            holder.distancia.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_DISTANCE_KM_PLACEHOLDER),
                    ruta.getDistance() != null ? m_decimalFormat.format(ruta.getDistance()) : "0,00"));
            holder.ahorro.setText(String.format(I18nUtils.getTranslatedResource(R.string.TR_AHORRO_CO2_PLACEHOLDER),
                    ruta.getCo2Saving() != null ? m_decimalFormat.format(ruta.getCo2Saving()) : "0,00"));

            String sEndTime;
            // The end time comes from the end date when present, otherwise from start plus
            // duration, otherwise dashes. Any formatting failure also falls back to dashes, so one
            // bad route cannot break the row.
            if (ruta.getEndDate() != null) {
                try{
                    sEndTime = m_sdf.format(ruta.getEndDate());
                }catch(Exception ex){
                    ex.printStackTrace();
                    sEndTime = "--:--";
                }
            } else if (ruta.getStartDate() != null && ruta.getTime() != null) {
                // Without an end date, it is estimated from the start date plus the duration in seconds
                try{
                    // Seconds are converted to milliseconds and added to the start, e.g. a start
                    // of 09:15 with time 1800 gives 09:45.
                    Date dEndDate = new Date(ruta.getStartDate().getTime() + ((int)(ruta.getTime().floatValue() * 1000)));
                    sEndTime = m_sdf.format(dEndDate);
                }catch(Exception ex){
                    ex.printStackTrace();
                    sEndTime = "--:--";
                }
            }else{
                sEndTime = "--:--";
            }
            String sStartTime = ruta.getStartDate() != null ? m_sdf.format(ruta.getStartDate()) : "--:--";
            holder.horario.setText(sStartTime.concat(" - ").concat(sEndTime));

            // A recycled row still holds the previous route's icons. They are removed before new
            // ones are added, or they would accumulate.
            if(holder.iconsContainer.getChildCount() > 0){
                holder.iconsContainer.removeAllViews();
            }

            // Only position 1 shows the header, so it appears above the second row. Every other
            // row, including the first, hides it, which also resets rows recycled from position 1.
            holder.header.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            // The holder keeps whatever layout the helper returns, so later reuse of this row
            // works on that same container.
            holder.iconsContainer = GenericUtils.addStepIconsToInfoRutaLayout(mContext, ruta, holder.iconsContainer, false);
        }

        return rowView;
    }

    private static class RutaViewHolder {
        TextView header;
        TextView duracion;
        TextView distancia;
        TextView horario;
        TextView ahorro;
        LinearLayout iconsContainer;
    }

}

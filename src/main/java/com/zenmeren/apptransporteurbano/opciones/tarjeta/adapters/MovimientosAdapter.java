/*
 * Backs a scrolling list of card validation records (UsoValidacion). populateAdapter copies the
 * given records into the adapter's own list and sorts them newest first; the list view then calls
 * getCount, getItem and getView to draw one row per record. getView inflates item_movimiento only
 * when it cannot reuse a row, keeps the row's text views in a MovimientoHolder stored as the view
 * tag, resets every value to a placeholder and then fills it from the record. setRemainingTickets
 * derives the remaining-trips line from the ticket state text, and getTipoOperacion maps the
 * operation type to a translated label.
 */
package com.zenmeren.apptransporteurbano.opciones.tarjeta.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.renvoza.lib.PuntoUso;
import com.renvoza.lib.UsoValidacion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MovimientosAdapter extends BaseAdapter {

    /**
     * The adapter's own copy of the records. populateAdapter replaces its contents, and getCount,
     * getItem and getItemId all index into it.
     */
    private ArrayList<UsoValidacion> m_alMovimientos;

    /**
     * Formats operation dates with bars between day, month and year and the time after a dash,
     * using the default locale and time zone.
     */
    private SimpleDateFormat m_sdf;

    /**
     * Used to get the layout inflater and color resources, so it must be non-null before getView
     * runs.
     */
    private Context mContext;




    public MovimientosAdapter(Context mContext) {
        m_alMovimientos = new ArrayList<>();
        m_sdf = new SimpleDateFormat("dd|MM|yyyy - HH:mm");
        this.mContext=mContext;
    }

    /**
     * The list is cleared first, so a null argument leaves the adapter empty instead of keeping
     * the old rows. The comparator negates the date comparison so newer records come first. A
     * dated record sorts before an undated one: uso1 dated and uso2 undated gives -1. Two undated
     * records, or any null record, compare as equal. This method does not call
     * notifyDataSetChanged, so the caller decides when the list redraws.
     */
    public void populateAdapter(ArrayList<UsoValidacion> alMovimientos) {
        m_alMovimientos.clear();
        if (alMovimientos != null){
            m_alMovimientos.addAll(alMovimientos);
        }
        Collections.sort(m_alMovimientos, new Comparator<UsoValidacion>() {
            @Override
            public int compare(UsoValidacion uso1, UsoValidacion uso2) {
                if (uso1 == null || uso2 == null){
                    return 0;
                } else if (uso1.getFechaOperacion() == null || uso2.getFechaOperacion() == null){
                    return uso1.getFechaOperacion() != null ? - 1 : (uso2.getFechaOperacion() != null?1:0);
                } else {
                    return uso1.getFechaOperacion().compareTo(uso2.getFechaOperacion()) * -1;
                }
            }
        });
    }


    @Override
    public int getCount() {
        return m_alMovimientos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing for a position outside 0 to getCount()-1.
        return position >= 0 && position < getCount() ? m_alMovimientos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The record's hashCode serves as its id, and an out-of-range position gives 0.
        return position >= 0 && position < getCount() ? m_alMovimientos.get(position).hashCode() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View retVal = convertView;
        MovimientoHolder holder = null;

        // A convert view is reused only when its tag is a MovimientoHolder; anything else is
        // replaced by a fresh inflation, which keeps the cast in the else branch from failing.
        if(retVal == null || !(retVal.getTag() instanceof MovimientoHolder)) {
            holder = new MovimientoHolder();

            // create
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            retVal = li.inflate(R.layout.item_movimiento, null);

            // set holder
            holder.fechaLabel = (TextView) retVal.findViewById(R.id.item_movimiento_fecha_label);
            holder.fechaLabel.setTypeface(FontManager.getInstance().getOpenSansBold());
            holder.fechaValue = (TextView) retVal.findViewById(R.id.item_movimiento_fecha_value);
            holder.fechaValue.setTypeface(FontManager.getInstance().getOpenSansLight());

            holder.lineaLabel = (TextView) retVal.findViewById(R.id.item_movimiento_linea_label);
            holder.lineaLabel.setTypeface(FontManager.getInstance().getOpenSansBold());
            holder.lineaValue = (TextView) retVal.findViewById(R.id.item_movimiento_linea_value);
            holder.lineaValue.setTypeface(FontManager.getInstance().getOpenSansLight());

            holder.tituloLabel = (TextView) retVal.findViewById(R.id.item_movimiento_titulo_label);
            holder.tituloLabel.setTypeface(FontManager.getInstance().getOpenSansBold());
            holder.tituloValue = (TextView) retVal.findViewById(R.id.item_movimiento_titulo_value);
            holder.tituloValue.setTypeface(FontManager.getInstance().getOpenSansLight());

            holder.operadorLabel = (TextView) retVal.findViewById(R.id.item_movimiento_operador_label);
            holder.operadorLabel.setTypeface(FontManager.getInstance().getOpenSansBold());
            holder.operadorValue = (TextView) retVal.findViewById(R.id.item_movimiento_operador_value);
            holder.operadorValue.setTypeface(FontManager.getInstance().getOpenSansLight());

            holder.usosLabel = (TextView) retVal.findViewById(R.id.item_movimiento_usos_label);
            holder.usosLabel.setTypeface(FontManager.getInstance().getOpenSansBold());
            holder.usosValue = (TextView) retVal.findViewById(R.id.item_movimiento_usos_value);
            holder.usosValue.setTypeface(FontManager.getInstance().getOpenSansLight());

            holder.accesoLabel = (TextView) retVal.findViewById(R.id.item_movimiento_acceso_label);
            holder.accesoLabel.setTypeface(FontManager.getInstance().getOpenSansBold());
            holder.accesosValue = (TextView) retVal.findViewById(R.id.item_movimiento_acceso_value);
            holder.accesosValue.setTypeface(FontManager.getInstance().getOpenSansLight());
            holder.ticketsRestantes = (TextView) retVal.findViewById(R.id.item_movimiento_tickets_restantes_value);
            holder.ticketsRestantes.setTypeface(FontManager.getInstance().getOpenSansLight());

            // These label texts never change, so they are set once at creation and survive
            // recycling. The value views are rewritten on every call below.
            holder.fechaLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_FECHA));
            holder.tituloLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_TITULO));
            holder.operadorLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_OPERADOR));
            holder.usosLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_VIAJES_UTILIZADOS));
            holder.accesoLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_ACCESO));

            retVal.setTag(holder);
        } else {
            holder = (MovimientoHolder) retVal.getTag();
        }

        // fill values
        holder.fechaValue.setText("-");
        // The label here takes the point type's enum name and so gets reset along with the values.
        // ticketsRestantes is reset here too; setRemainingTickets fills it when the record has a
        // titulo.
        holder.ticketsRestantes.setText("");
        // Restores the default color, because setRemainingTickets may have turned a recycled row
        // red.
        holder.ticketsRestantes.setTextColor(mContext.getResources().getColor(R.color.cl_text_dark));
        holder.lineaLabel.setText("-");
        holder.lineaValue.setText("-");
        holder.operadorValue.setText("-");
        holder.tituloValue.setText("-");
        holder.usosValue.setText("-");
        holder.accesosValue.setText("-");

        // Because of getItem's bounds check, an invalid position leaves the row showing only
        // placeholders.
        UsoValidacion item = (UsoValidacion) getItem(position);
        if (item != null){
            if (item.getFechaOperacion() != null){
                holder.fechaValue.setText(m_sdf.format(item.getFechaOperacion()));
            }
            // The point type's enum name becomes the label. The name value is filled only for
            // Tipo.Linea, so any other point type keeps the dash.
            if (item.getLineaOrStation() != null && item.getLineaOrStation().getTipo() != null){
                holder.lineaLabel.setText(StringUtils.getStringNullSafe(item.getLineaOrStation().getTipo().name()));
                if (item.getLineaOrStation().getTipo() == PuntoUso.Tipo.Linea){
                    String sText = item.getLineaOrStation().getNombre();
                    if (!StringUtils.isEmpty(sText)) {
                        holder.lineaValue.setText(sText);
                    }
                }
            }
            if (item.getEmpresa() != null){
                // show the operator under the network's brand name
                String nombre = StringUtils.getStringNullSafe(item.getEmpresa().getNombre());
                // replace is case-sensitive, so only these three exact casings are rewritten; any
                // other mix of case is shown as received.
                nombre = nombre.replace("VALDISME","RED TAM");
                nombre = nombre.replace("valdisme","RED TAM");
                nombre = nombre.replace("Valdisme","RED TAM");

                holder.operadorValue.setText(nombre);
            }
            if (item.getTitulo() != null){
                holder.tituloValue.setText(StringUtils.getStringNullSafe(item.getTitulo().getTitulo()));


                // Only records that have a titulo get a remaining-trips line; all others keep the
                // empty text set above.
                setRemainingTickets(holder.ticketsRestantes, StringUtils.getStringNullSafe(item.getTitulo().getEstado()));

            }



            holder.usosValue.setText(String.valueOf(item.getUnidadesConsumidas()));
            holder.accesosValue.setText(StringUtils.getStringNullSafe(getTipoOperacion(item)));
        }

        return retVal;
    }





    /**
     * Finds the first space-separated token of value that StringUtils.isNumeric accepts and shows
     * it through the TR_TE_QUEDAN_PLACEHOLDER_VIAJES format. For example, a state of "Activo 2
     * viajes" yields "2", which is 3 or less and so shows in red; a count of 12 shows in grey. If
     * no token is numeric, the format gets "N/A" in grey. value must be non-null because split is
     * called on it.
     */
    private void setRemainingTickets(TextView textView, String value){
        if(textView==null)
            return;

        // This dash stays when split yields no tokens. For example, a value of a single space
        // splits into an empty array, so both the loop and the branches are skipped.
        textView.setText("-");
        // the first numeric word of the state is the number of remaining trips
        String numViajes="";
        String[] parts = value.split(" ");
        if(parts!=null && parts.length > 0){
            for(int i =0;i<parts.length;i++){
                if(StringUtils.isNumeric(parts[i])){
                    numViajes=parts[i];
                    break;
                }
            }

            if(!StringUtils.isEmpty(numViajes) && StringUtils.isNumeric(numViajes)){
                try {
                    textView.setText(String.format(I18nUtils.getTranslatedResourceForFormat(R.string.TR_TE_QUEDAN_PLACEHOLDER_VIAJES), numViajes));
                    // If parsing throws here, for instance on a token that isNumeric accepts but
                    // that does not fit in an int, the catch overwrites the count already shown
                    // with "N/A".
                    Integer viajes = Integer.valueOf(numViajes);

                    if(viajes <= 3)
                        textView.setTextColor(Color.RED);
                    else
                        textView.setTextColor(mContext.getResources().getColor(R.color.cl_grey_hard));

                }catch (Exception e){
                    e.printStackTrace();
                    textView.setText(String.format(I18nUtils.getTranslatedResourceForFormat(R.string.TR_TE_QUEDAN_PLACEHOLDER_VIAJES),"N/A"));
                    textView.setTextColor(mContext.getResources().getColor(R.color.cl_grey_hard));
                }


            }else{
                textView.setText(String.format(I18nUtils.getTranslatedResourceForFormat(R.string.TR_TE_QUEDAN_PLACEHOLDER_VIAJES),"N/A"));
                textView.setTextColor(mContext.getResources().getColor(R.color.cl_grey_hard));

            }
        }


    }

    /**
     * Any operation text containing "transbordo", in any case, becomes the transfer label, and any
     * other non-empty text becomes the validated-trip label. Text that StringUtils.isEmpty rejects
     * gives an empty string. item must be non-null.
     */
    public String getTipoOperacion(UsoValidacion item) {
        String retorno = item.getTipoOperacion();
        if(!StringUtils.isEmpty(retorno)){
            if(retorno.toLowerCase().contains("transbordo"))
                return I18nUtils.getTranslatedResource(R.string.TR_TRANSBORDO);
            else
                return I18nUtils.getTranslatedResource(R.string.TR_VIAJE_VALIDADO);
        }
        return "";
    }

    /**
     * Caches the row's text views so a recycled row skips findViewById. It lives in the row view's
     * tag.
     */
    private static class MovimientoHolder {
        TextView fechaLabel;
        TextView fechaValue;
        TextView lineaLabel;
        TextView lineaValue;
        TextView tituloLabel;
        TextView tituloValue;
        TextView operadorLabel;
        TextView operadorValue;
        TextView usosLabel;
        TextView usosValue;
        TextView accesoLabel;
        TextView accesosValue;
        TextView ticketsRestantes;
    }
}

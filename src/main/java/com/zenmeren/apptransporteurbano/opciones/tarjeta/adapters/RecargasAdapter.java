/*
 * Backs a list of card top-up records (UsoRecarga). populateAdapter copies the records into the
 * adapter's own list and sorts them newest first; getView then fills one item_recarga row per
 * record and reuses a RecargaHolder kept as the view tag. Each row shows the ticket title, the
 * date, the amount converted from cents, the operator name as the sales point and the raw
 * operation type, with the trips block hidden.
 */
package com.zenmeren.apptransporteurbano.opciones.tarjeta.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.renvoza.lib.UsoRecarga;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RecargasAdapter extends BaseAdapter {

    /**
     * The adapter's own copy of the records. populateAdapter replaces its contents, and the other
     * overrides read it by index.
     */
    private ArrayList<UsoRecarga> m_alMovimientos;

    /**
     * Formats operation dates with bars between day, month and year and the time after a dash,
     * using the default locale and time zone.
     */
    private SimpleDateFormat m_sdf;

    private Context mContext;



    public RecargasAdapter(Context mContext) {
        m_alMovimientos = new ArrayList<>();
        m_sdf = new SimpleDateFormat("dd|MM|yyyy - HH:mm");
        this.mContext=mContext;
    }

    /**
     * A null list empties the adapter. The sort puts the newest first: dated records come before
     * undated ones, while null records and pairs of undated ones compare as equal. No change
     * notification is sent from here.
     */
    public void populateAdapter(ArrayList<UsoRecarga> alMovimientos) {
        m_alMovimientos.clear();
        if (alMovimientos != null){
            m_alMovimientos.addAll(alMovimientos);
        }
        Collections.sort(m_alMovimientos, new Comparator<UsoRecarga>() {
            @Override
            public int compare(UsoRecarga uso1, UsoRecarga uso2) {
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
        // Returns null for a position outside 0 to getCount()-1 instead of throwing.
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
        RecargaHolder holder = null;

        // A convert view is reused only when its tag is a RecargaHolder, which keeps the cast in
        // the else branch from failing.
        if(retVal == null || !(retVal.getTag() instanceof RecargaHolder)) {
            holder = new RecargaHolder();

            // create
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            retVal = li.inflate(R.layout.item_recarga, null);

            // set holder
            holder.title = (TextView) retVal.findViewById(R.id.item_recarga_title);
            holder.title.setTypeface(FontManager.getInstance().getOpenSansBold());

            holder.fechaLabel = (TextView) retVal.findViewById(R.id.item_recarga_fecha_label);
            holder.fechaLabel.setTypeface(FontManager.getInstance().getOpenSansBold());
            holder.fechaValue = (TextView) retVal.findViewById(R.id.item_recarga_fecha_value);
            holder.fechaValue.setTypeface(FontManager.getInstance().getOpenSansLight());

            holder.viajesContainer = (LinearLayout) retVal.findViewById(R.id.item_recarga_viajes_container);
            holder.viajesLabel = (TextView) retVal.findViewById(R.id.item_recarga_viajes_label);
            holder.viajesLabel.setTypeface(FontManager.getInstance().getOpenSansBold());
            holder.viajesValue = (TextView) retVal.findViewById(R.id.item_recarga_viajes_value);
            holder.viajesValue.setTypeface(FontManager.getInstance().getOpenSansLight());

            holder.importeLabel = (TextView) retVal.findViewById(R.id.item_recarga_importe_label);
            holder.importeLabel.setTypeface(FontManager.getInstance().getOpenSansBold());
            holder.importeValue = (TextView) retVal.findViewById(R.id.item_recarga_importe_value);
            holder.importeValue.setTypeface(FontManager.getInstance().getOpenSansLight());

            holder.puntoVentaLabel = (TextView) retVal.findViewById(R.id.item_recarga_puntoventa_label);
            holder.puntoVentaLabel.setTypeface(FontManager.getInstance().getOpenSansBold());
            holder.puntoVentaValue = (TextView) retVal.findViewById(R.id.item_recarga_puntoventa_value);
            holder.puntoVentaValue.setTypeface(FontManager.getInstance().getOpenSansLight());

            holder.operacionLabel = (TextView) retVal.findViewById(R.id.item_recarga_operacion_label);
            holder.operacionLabel.setTypeface(FontManager.getInstance().getOpenSansBold());
            holder.operacionValue = (TextView) retVal.findViewById(R.id.item_recarga_operacion_value);
            holder.operacionValue.setTypeface(FontManager.getInstance().getOpenSansLight());

            // Label texts are fixed, so they are set only when the row is created.
            holder.fechaLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_FECHA));
            holder.viajesLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_VIAJES));
            holder.importeLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_IMPORTE));
            holder.puntoVentaLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_PUNTO_DE_VENTA));
            holder.operacionLabel.setText(I18nUtils.getTranslatedResource(R.string.TR_OPERACION));

            retVal.setTag(holder);
        } else {
            holder = (RecargaHolder) retVal.getTag();
        }

        // fill values
        holder.title.setText("-");
        // Values are reset to a dash so a recycled row never shows the previous record.
        // importeValue is not reset here because it is rewritten for every non-null item.
        holder.fechaValue.setText("-");
        holder.puntoVentaValue.setText("-");
        holder.operacionValue.setText("-");

        UsoRecarga item = (UsoRecarga) getItem(position);
        if (item != null){
            if (item.getTitulo() != null){
                holder.title.setText(StringUtils.getStringNullSafe(item.getTitulo().getTitulo()));
            }
            if (item.getFechaOperacion() != null){
                holder.fechaValue.setText(m_sdf.format(item.getFechaOperacion()));
            }

            // The trips block is hidden for every record, so viajesValue is never filled.
            holder.viajesContainer.setVisibility(View.GONE);
            // Cents are divided by 100 as a float and printed with String.valueOf before going
            // into the euros format. For example, 250 gives "2.5" and 1000 gives "10.0".
            holder.importeValue.setText(String.format(I18nUtils.getTranslatedResourceForFormat(R.string.TR_EUROS_PLACEHOLDER),String.valueOf(item.getImporteEnCentimos()*1.00f/100f)));

            if (item.getEmpresa() != null){
                // show the operator under the network's brand name
                String nombre = StringUtils.getStringNullSafe(item.getEmpresa().getNombre());
                // replace is case-sensitive, so only these three exact casings are rewritten; any
                // other mix of case is shown as received.
                nombre = nombre.replace("VALDISME","RED TAM");
                nombre = nombre.replace("valdisme","RED TAM");
                nombre = nombre.replace("Valdisme","RED TAM");
                holder.puntoVentaValue.setText(nombre);
            }
            // The operation type is shown as received, with no translation and no mapping.
            holder.operacionValue.setText(StringUtils.getStringNullSafe(item.getTipoOperacion()));
        }

        return retVal;

    }

    /**
     * Caches the row's views so a recycled row skips findViewById. It lives in the row view's tag.
     */
    private static class RecargaHolder {
        TextView title;
        TextView fechaLabel;
        TextView fechaValue;
        LinearLayout viajesContainer;
        TextView viajesLabel;
        TextView viajesValue;
        TextView importeLabel;
        TextView importeValue;
        TextView puntoVentaLabel;
        TextView puntoVentaValue;
        TextView operacionLabel;
        TextView operacionValue;
    }
}

/*
 * Feeds a list with shortcut options for choosing a route point, each with an id string, a
 * translated label and a grey icon. Nothing is shown until populateAdapter runs. That method
 * rebuilds the list from the route flag given at construction, the current QR setting and the
 * favourite counts in the local tables. getView then draws each option's icon and upper-cased
 * label, reusing rows through a holder kept in the view tag.
 */
package com.zenmeren.apptransporteurbano.rutas.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.model.LineStopFavoritoTable;
import com.zenmeren.apptransporteurbano.model.MyPlaceFavoritoTable;
import com.zenmeren.commons.i18n.I18nUtils;

import java.util.ArrayList;

public class PredefinedOptionsListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<PredefinedOption> m_alPredefinedOptions = new ArrayList<PredefinedOption>();
    /**
     * Fixed at construction. When false, populateAdapter leaves the list empty, so getCount
     * returns 0.
     */
    private boolean m_bIsRutas = false;
    /**
     * Read only inside populateAdapter, so a change made through setHideQR shows up only after the
     * next populate call followed by notifyDataSetChanged.
     */
    private boolean m_bHideQR = false;

    public PredefinedOptionsListAdapter(Context context, boolean isRutas){
        mContext = context;
        m_bIsRutas = isRutas;
    }

    /**
     * Clearing first makes repeated calls safe, since options never pile up. The order is fixed:
     * my location, favourite stops, locate on map, favourite places, QR reader. For example, with
     * no favourite stops, two favourite places and QR shown, the list holds four entries:
     * location, map, places, QR.
     */
    public void populateAdapter(){
        m_alPredefinedOptions.clear();

        if(m_bIsRutas){

            m_alPredefinedOptions.add(new PredefinedOption("PRE_OPT_MI_UBICACION",
                    I18nUtils.getTranslatedResource(R.string.TR_MI_UBICACION_BOLDFIRST), R.drawable.ic_mi_ubicacion_grey));

            // The table count is read on every populate, so this option follows favourite stops
            // added or deleted since the last call and appears only when at least one exists.
            if(LineStopFavoritoTable.getCurrent().countAll() > 0){
                m_alPredefinedOptions.add(new PredefinedOption("PRE_OPT_PARADAS_FAVORITAS",
                        I18nUtils.getTranslatedResource(R.string.TR_PARADAS_FAVORITAS_BOLDFIRST),R.drawable.ic_paradas_favoritas_grey));
            }

            m_alPredefinedOptions.add(new PredefinedOption("PRE_OPT_UBICAR_EN_MAPA",
                    I18nUtils.getTranslatedResource(R.string.TR_UBICAR_EN_MAPA_BOLDFIRST),R.drawable.ic_ubicar_en_mapa_grey));

            if(MyPlaceFavoritoTable.getCurrent().countAll() > 0){
                m_alPredefinedOptions.add(new PredefinedOption("PRE_OPT_LUGARES_FAVORITOS",
                        I18nUtils.getTranslatedResource(R.string.TR_LUGARES_FAVORITOS_BOLDFIRST),R.drawable.ic_lugares_favoritos_grey));
            }

            if(!m_bHideQR) {
                m_alPredefinedOptions.add(new PredefinedOption("PRE_OPT_LECTOR_QR",
                        I18nUtils.getTranslatedResource(R.string.TR_LECTOR_QR_BOLDFIRST), R.drawable.ic_qr_grey));
            }

        }
    }

    @Override
    public int getCount() {
        return  m_alPredefinedOptions.size();
    }

    @Override
    public PredefinedOption getItem(int position) {
        // Out-of-range positions give null instead of throwing, and getView checks for that null.
        if(position >= 0 && position < m_alPredefinedOptions.size()){
            return m_alPredefinedOptions.get(position);
        }else{
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        if(position >= 0 && position < m_alPredefinedOptions.size()){
            // PredefinedOption does not override hashCode, so ids come from object identity and
            // change each time populateAdapter builds new options.
            return m_alPredefinedOptions.get(position).hashCode();
        }else{
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        PredefinedOptionViewHolder holder;
        // A recycled row is reused only if its tag holds this adapter's holder. Any other view is
        // ignored and a fresh row is inflated.
        if (rowView !=null && rowView.getTag() instanceof PredefinedOptionViewHolder) {
            holder = (PredefinedOptionViewHolder) rowView.getTag();
        }else{
            LayoutInflater inflator = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflator.inflate(R.layout.item_buscar_predef_options, null);
            holder = new PredefinedOptionViewHolder();
            holder.icon = (ImageView)rowView.findViewById(R.id.item_buscar_predef_options_icon);
            holder.name = (TextView)rowView.findViewById(R.id.item_buscar_predef_options_text);
            holder.name.setTypeface(FontManager.getInstance().getRobotoTypeface());
            rowView.setTag(holder);
        }
        PredefinedOption currentOption = getItem(position);
        if(currentOption != null){
            holder.icon.setImageResource(currentOption.getIconId());
            // The label is upper-cased before Html.fromHtml parses it, so any markup in the
            // translated string is parsed in its upper-cased form.
            holder.name.setText(Html.fromHtml(currentOption.getName().toUpperCase()));
        }
        return rowView;
    }

    private static class PredefinedOptionViewHolder {
        ImageView icon;
        TextView name;
    }

    /**
     * A non-static inner class, so each option holds a reference to its adapter. The id is a fixed
     * string set in populateAdapter and is never displayed; only the name and icon drive the row.
     */
    public class PredefinedOption{
        private String id;
        private String name;
        private Integer iconId;

        public PredefinedOption(String id, String name, Integer iconId){
            this.id = id;
            this.name = name;
            this.iconId = iconId;
        }

        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public Integer getIconId() {
            return iconId;
        }
        public void setIconId(Integer iconId) {
            this.iconId = iconId;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
    }

    public void setHideQR(boolean m_bHideQR) {
        this.m_bHideQR = m_bHideQR;
    }
}

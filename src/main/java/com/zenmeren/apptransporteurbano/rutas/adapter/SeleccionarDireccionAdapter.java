/*
 * Lists address suggestions with the matched part of each name in bold and an optional description
 * line beneath. populateAdapter replaces the whole list with a copy of the given suggestions, or
 * leaves it empty when they are null or empty. getView reuses rows through a holder kept in the
 * view tag. It bolds the span given by each suggestion's coincidence offset and length, and hides
 * the description line when there is none.
 */
package com.zenmeren.apptransporteurbano.rutas.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.custom.MyCustomAddressSuggestion;
import com.zenmeren.commons.utils.StringUtils;

import java.util.ArrayList;

public class SeleccionarDireccionAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<MyCustomAddressSuggestion> m_alLugares = new ArrayList<MyCustomAddressSuggestion>();

    public SeleccionarDireccionAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces rather than appends, so each call reflects only the latest suggestion set. As with
     * any BaseAdapter, notifyDataSetChanged is needed afterwards for the list to redraw.
     */
    public void populateAdapter(ArrayList<MyCustomAddressSuggestion> lugares, boolean bIsSearchMode) {

        m_alLugares.clear();
        if (lugares != null && lugares.size() > 0) {
            m_alLugares.addAll(lugares);
        }
    }

    @Override
    public int getCount() {
        return m_alLugares.size();
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < m_alLugares.size()) {
            return m_alLugares.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        if (position >= 0 && position < m_alLugares.size()) {
            return m_alLugares.get(position).hashCode();
        } else {
            return 0;
        }
    }

    @SuppressWarnings("static-access")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        LugarViewHolder holder;
        // A recycled row is reused only if its tag holds this adapter's holder. Otherwise a fresh
        // row is inflated and both text views get the Open Sans typeface once.
        if (rowView != null && rowView.getTag() instanceof LugarViewHolder) {
            holder = (LugarViewHolder) rowView.getTag();
        } else {
            LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflator.inflate(R.layout.item_seleccionar_direccion_list, null); // En principio no se anida en ningún viewgroup.
            holder = new LugarViewHolder();
            holder.tvLugar = (TextView) rowView.findViewById(R.id.sdli_place_name);
            holder.tvLugar.setTypeface(FontManager.getInstance().getOpenSansRegular());
            holder.tvCiudad = (TextView) rowView.findViewById(R.id.sdli_place_city);
            holder.tvCiudad.setTypeface(FontManager.getInstance().getOpenSansRegular());
            rowView.setTag(holder);
        }
        MyCustomAddressSuggestion currentLugar = (MyCustomAddressSuggestion) getItem(position);
        if (currentLugar != null) {
            // A null name goes through StringUtils.getStringNullSafe, so the builder is never
            // given null.
            SpannableStringBuilder sb = new SpannableStringBuilder(StringUtils.getStringNullSafe(currentLugar.getName()));
            try {
                // Bold covers the characters from the offset up to offset plus length. For
                // example, the name Calle Mayor with offset 6 and length 5 bolds Mayor. An
                // out-of-range span makes setSpan throw; the exception is caught, so the name
                // still shows, just without bold.
                sb.setSpan(new StyleSpan(Typeface.BOLD), currentLugar.getCoincidenceOffset(),
                        currentLugar.getCoincidenceOffset() + currentLugar.getCoincidenceLenght(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }


            holder.tvLugar.setText(sb);
            // The description line is hidden when empty. Visibility is set in both branches, so a
            // recycled row never keeps the previous item's state.
            if (!StringUtils.isEmpty(currentLugar.getDescription())) {
                holder.tvCiudad.setText(StringUtils.getStringNullSafe(currentLugar.getDescription()));
                holder.tvCiudad.setVisibility(View.VISIBLE);
            } else {
                holder.tvCiudad.setVisibility(View.GONE);
            }
        }
        return rowView;
    }

    private static class LugarViewHolder {
        TextView tvLugar;
        TextView tvCiudad;

    }
}

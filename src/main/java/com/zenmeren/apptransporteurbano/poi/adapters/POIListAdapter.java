/*
 * Shows a list of POIs. Each row has the POI name, its image, the category name tinted in the
 * category color, and the category icon. populateAdapter copies the given POIs and, when a filter
 * text is given, keeps only those whose name contains it, ignoring case. getView binds each row
 * through a holder cached in the row's tag.
 */
package com.zenmeren.apptransporteurbano.poi.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.model.POI;
import com.zenmeren.apptransporteurbano.model.POICategory;
import com.zenmeren.apptransporteurbano.utils.ImagePickerUtils;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;

import java.util.ArrayList;

public class POIListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The rows currently shown, after filtering; each populateAdapter call rebuilds this list.
     */
    private ArrayList<POI> m_alPOIs = new ArrayList<POI>();


    public POIListAdapter(Context c) {
        mContext = c;
    }


    /**
     * Clears the rows first, so a null list leaves the adapter empty. With a non-empty filter, a
     * POI is kept only if its lowercased name contains the lowercased filter. For example, the
     * filter "Bus" keeps "Central bus stop" and drops "Museum". Input order is kept. When
     * StringUtils.isEmpty reports the filter empty, every POI is added.
     */
    public void populateAdapter(ArrayList<POI> pois, String poiFilter) {
        m_alPOIs.clear();
        if(pois != null){
            //si hay filtro se pintan solo los que coinciden y si no todos
            if(!StringUtils.isEmpty(poiFilter)){
                for (POI poi : pois) {
                    if(StringUtils.getStringNullSafe(poi.getName()).toLowerCase().contains(poiFilter.toLowerCase())){
                        m_alPOIs.add(poi);
                    }
                }
            }else{
                m_alPOIs.addAll(pois);
            }
        }
    }

    public int getCount() {
        return m_alPOIs.size();
    }

    @Override
    public POI getItem(int position) {
        // Typed as POI so getView needs no cast; positions out of range give null.
        if (position >= 0 && position < m_alPOIs.size()) {
            return m_alPOIs.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (position >= 0 && position < m_alPOIs.size()) {
            // The POI's hashCode widened to long; positions out of range give 0.
            return m_alPOIs.get(position).hashCode();
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        POIViewHolder uiElements;

        // Reuses a recycled row only when its tag is this holder. Otherwise it inflates the row,
        // applies the Roboto typeface to both labels once, and caches the four views in the tag.
        if (convertView != null && convertView.getTag() instanceof POIViewHolder) {
            uiElements = (POIViewHolder) convertView.getTag();
        } else {
            LayoutInflater mInflater;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // inflate the new layout
            convertView = mInflater.inflate(R.layout.item_plano_info_poi, null);

            uiElements = new POIViewHolder();
            uiElements.name = (TextView) convertView.findViewById(R.id.ipipoi_poi_name);
            uiElements.name.setTypeface(FontManager.getInstance().getRobotoTypeface());
            uiElements.catName = (TextView) convertView.findViewById(R.id.ipipoi_category_name);
            uiElements.catName.setTypeface(FontManager.getInstance().getRobotoTypeface());
            uiElements.catIcon = (ImageView) convertView.findViewById(R.id.ipipoi_category_icon);
            uiElements.image = (ImageView) convertView.findViewById(R.id.ipipoi_image);
            convertView.setTag(uiElements);
        }

        POI poi = getItem(position);

        if (poi != null) {

            uiElements.name.setText(StringUtils.getStringNullSafe(poi.getName()));

            // Requests the POI image for the row, passing 100 dp converted to pixels, as a string,
            // for the size.
            ImagePickerUtils.downloadPOIImage(poi, uiElements.image, String.valueOf(DimensionUtils.getPixelsFromDPI(100)));

            POICategory category = poi.getPoicategory();
            // When the POI has no category, the category label is emptied and the icon is cleared.
            if (category != null) {
                uiElements.catName.setText(StringUtils.getStringNullSafe(StaticResources.getInstance()
                        .getDisplayableNameForPOICategory(category)));

                try {
                    // The stored color is prepended with '#', so "FF8800" becomes "#FF8800". If
                    // parsing throws, the error is logged and the label keeps its current color.
                    // The icon still loads afterwards because the catch does not return.
                    uiElements.catName.setTextColor(Color.parseColor("#" + StringUtils.getStringNullSafe(category.getColor())));
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtils.d("AppTransporteUrbano - No se ha podido parsear el color de la categoría");
                }

                // Uses the category's list icon, not its general image.
                AppTransporteUrbanoApplication.getInstance().getImageLoader()
                        .displayImage(category.getIconList(), uiElements.catIcon);
            } else {
                uiElements.catName.setText("");
                AppTransporteUrbanoApplication.getInstance().getImageLoader()
                        .displayImage(null, uiElements.catIcon);
            }
        }
        return convertView;
    }

    private static class POIViewHolder {
        ImageView catIcon;
        TextView catName;
        TextView name;
        ImageView image;
    }
}

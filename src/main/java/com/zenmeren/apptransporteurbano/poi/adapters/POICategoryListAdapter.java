/*
 * Shows the POI categories as list rows, each with a name, an icon and a check mark, and tracks
 * which categories are checked. The checked set is a list of category oids. populateAdapter()
 * fills the rows from the category table and seeds the checked set from the secure cache. getView
 * reads the checked set to draw each row's mark. managePOICategorySelection toggles one oid,
 * redraws the list and informs the listener. Callers read the result through
 * getCategoriesSelected.
 */
package com.zenmeren.apptransporteurbano.poi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplicationSecureCache;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.IOnPOICategorySelectedListener;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.model.POICategory;
import com.zenmeren.apptransporteurbano.model.POICategoryTable;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public class POICategoryListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Rows in display order; getItem, getItemId and getIndexByItem all index into this list.
     */
    private ArrayList<POICategory> m_alCategories = new ArrayList<POICategory>();
    /**
     * Oids of the checked categories, compared by value; a row shows as checked only when its
     * category's oid is in this list.
     */
    private ArrayList<Long> m_alCategoriesSelected = new ArrayList<Long>();

    private IOnPOICategorySelectedListener m_categorySelectedListener;

    public POICategoryListAdapter(Context c, IOnPOICategorySelectedListener iOnPOICategorySelectedListener) {
        mContext = c;
        m_categorySelectedListener = iOnPOICategorySelectedListener;
    }


    /**
     * Replaces the rows with every category in the table, sorted ascending by oid (the true flag).
     * It then appends any ids saved in the secure cache that are not yet in the selection. Only the row list is
     * cleared first; the selection list is not.
     */
    public void populateAdapter() {
        // Loads all the categories ordered by oid and the selection stored in the secure cache
        m_alCategories.clear();
        Criteria criteriaPOICategories = new Criteria(POICategoryTable.getCurrent());
        criteriaPOICategories.setOrderBy(POICategoryTable.getCurrent().columnOid, true);

        m_alCategories.addAll(POICategoryTable.getCurrent().findWithCriteria(criteriaPOICategories));

        // The cache may hold no selection yet; null is skipped and the selection stays as it was.
        if (AppTransporteUrbanoApplicationSecureCache.getInstance().getPOICategoriesSelected() != null) {
            for (Long oid : AppTransporteUrbanoApplicationSecureCache.getInstance()
                    .getPOICategoriesSelected()) {
                if (!m_alCategoriesSelected.contains(oid)) {
                    m_alCategoriesSelected.add(oid);
                }
            }
        }

    }

    /**
     * Replaces the rows with the given list; null leaves the adapter empty. The selection is
     * untouched, so previously checked oids still show as checked if those categories appear here.
     */
    public void populateAdapter(ArrayList<POICategory> categories) {
        m_alCategories.clear();
        if(categories != null){
            m_alCategories.addAll(categories);
        }
    }

    public int getCount() {
        return m_alCategories.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions out of range give null, and getView then leaves the row unbound.
        if (position >= 0 && position < m_alCategories.size()) {
            return m_alCategories.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (position >= 0 && position < m_alCategories.size()) {
            // The id is the category's hashCode widened to long; positions out of range give 0.
            return m_alCategories.get(position).hashCode();
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CategoryViewHolder uiElements;
        // A recycled row is reused only if its tag is this holder type. Otherwise a fresh row is
        // inflated, its three views are looked up once and cached in the tag, so later binds skip
        // findViewById.
        if (convertView != null && convertView.getTag() instanceof CategoryViewHolder) {
            uiElements = (CategoryViewHolder) convertView.getTag();
        } else {
            LayoutInflater mInflater;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.item_poi_category_list, null);
            uiElements = new CategoryViewHolder();
            uiElements.icon = (ImageView) convertView.findViewById(R.id.poi_category_list_item_icon);
            uiElements.name = (TextView) convertView.findViewById(R.id.poi_category_list_item_name);
            uiElements.name.setTypeface(FontManager.getInstance().getRobotoTypeface());
            uiElements.check = (ImageView) convertView.findViewById(R.id.poi_category_list_item_check);
            convertView.setTag(uiElements);
        }

        POICategory category = (POICategory)getItem(position);

        if (category != null) {

            // The name comes from StaticResources and is passed through getStringNullSafe. The
            // icon is loaded from the category image by the app's image loader.
            uiElements.name.setText(StringUtils.getStringNullSafe(StaticResources.getInstance()
                    .getDisplayableNameForPOICategory(category)));
            AppTransporteUrbanoApplication.getInstance().getImageLoader()
                    .displayImage(category.getImage(), uiElements.icon);

            //Se pone el chulo
            if(m_alCategoriesSelected.contains(category.getOid())){
                uiElements.check.setImageResource(R.drawable.ic_poi_category_check_on);
            }else{
                uiElements.check.setImageResource(R.drawable.ic_poi_category_check_off);
            }



        }
        return convertView;
    }

    private static class CategoryViewHolder {
        ImageView icon;
        TextView name;
        ImageView check;
    }

    /**
     * Position of the category as found by equals, or -1 when absent.
     */
    public int getIndexByItem(POICategory category) {
        return m_alCategories.indexOf(category);
    }

    /**
     * Dropdown rows reuse the normal row layout and binding.
     */
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    /**
     * Toggles the category's oid: removes it when present, adds it otherwise. For example,
     * selection [3, 7] toggled with oid 7 becomes [3], and toggled with oid 5 becomes [3, 5]. The
     * list is redrawn before the listener, if any, is told the selection changed.
     */
    public void managePOICategorySelection(POICategory poiCategory) {

        if(m_alCategoriesSelected.contains(poiCategory.getOid())){
            m_alCategoriesSelected.remove(poiCategory.getOid());
        }else{
            m_alCategoriesSelected.add(poiCategory.getOid());
        }
        notifyDataSetChanged();
        if(m_categorySelectedListener != null){
            m_categorySelectedListener.onPOICategoriesSelectedChange();
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made by the caller alter which
     * rows show as checked.
     */
    public ArrayList<Long> getCategoriesSelected(){
        return m_alCategoriesSelected;
    }
}

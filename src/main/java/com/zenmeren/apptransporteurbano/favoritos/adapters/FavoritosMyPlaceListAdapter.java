/*
 * Lists the user's favourite places from the local database, one row per place, with its name, an
 * arrow and a favourite star. It follows the same pattern as the line adapter, except that there
 * is no visibility filter, no icon, no incidence marker and no content descriptions.
 * populateAdapter fills the list that every other method reads, and it must be followed by a
 * notifyDataSetChanged from the caller. A tap on the star goes to FavoritosManager, and the
 * listener is then told that places changed.
 */
package com.zenmeren.apptransporteurbano.favoritos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.IOnFavoritosChangeListener;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.favoritos.FavoritosManager;
import com.zenmeren.apptransporteurbano.model.MyPlace;
import com.zenmeren.apptransporteurbano.model.MyPlaceFavoritoTable;
import com.zenmeren.apptransporteurbano.model.MyPlaceTable;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public class FavoritosMyPlaceListAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	/**
	 * Filled only by populateAdapter and empty until the first call.
	 */
	private ArrayList<MyPlace> m_alMyPlaces = new ArrayList<MyPlace>();
	private LayoutInflater mInflater;
	private boolean mbIsLimited;
	/**
	 * Read only when a row is inflated, so it must be set through setPickingMode before rows
	 * exist.
	 */
	private boolean mbIsPickingMode;
	private IOnFavoritosChangeListener mFavChangeListener;

	public FavoritosMyPlaceListAdapter(Context context, boolean abIsLimited, IOnFavoritosChangeListener afavChangeListener) {
		super();
		mContext = context;
		mFavChangeListener = afavChangeListener;
		mbIsLimited = abIsLimited;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The inner join keeps only places that have a favourite record, ordered by that record's oid.
	 * Unlike lines, no visibility condition is applied.
	 */
	public void populateAdapter() {
		m_alMyPlaces.clear();
		Criteria criteria = new Criteria(MyPlaceTable.getCurrent());
		criteria.addInnerJoin(MyPlaceTable.getCurrent().getMyPlaceFavoritosRelationship());
		criteria.setOrderBy(MyPlaceFavoritoTable.getCurrent().columnOid, true);
		if (mbIsLimited) {
			// Example: with four favourite places, a limited adapter shows the first two.
			criteria.addLimit(2);
		}
		m_alMyPlaces.addAll(MyPlaceTable.getCurrent().findWithCriteria(criteria));
	}

    @Override
    public int getCount() {
        return m_alMyPlaces.size();
    }

    @Override
    public MyPlace getItem(int position) {
        // Out-of-range positions give null, and getView then leaves the row unchanged.
        if (position >= 0 && position < m_alMyPlaces.size()) {
            return m_alMyPlaces.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (position >= 0 && position < m_alMyPlaces.size()) {
            // The id comes from the place's hashCode; out-of-range positions give 0.
            return m_alMyPlaces.get(position).hashCode();
        }
        return 0;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    FavoritosViewHolder holder;
	    // Only views tagged with this holder are reused; anything else is replaced by a new row.
	    if (convertView != null && convertView.getTag() instanceof FavoritosViewHolder) {
	        //viewholder pattern.
	        holder = (FavoritosViewHolder) convertView.getTag();
	    } else {
	    	convertView = mInflater.inflate(R.layout.item_poi_fav_list, null);
            holder = new FavoritosViewHolder();
            holder.favicon = (ImageView) convertView.findViewById(R.id.ipfl_favi_icon);
            holder.favicon.setOnClickListener(this);
            holder.favicon.setClickable(true);
            // The unfocusable star lets the list keep receiving row clicks.
            holder.favicon.setFocusable(false);
            holder.favicon.setFocusableInTouchMode(false);
            holder.favicon.setVisibility(View.VISIBLE);
            holder.name = (TextView) convertView.findViewById(R.id.ipfl_poi_name);
            holder.name.setTypeface(FontManager.getInstance().getRobotoTypeface());
            holder.arrow = (ImageView) convertView.findViewById(R.id.ipfl_arrow);
            // Hidden once at inflation and never shown again on that view.
            if (mbIsLimited || mbIsPickingMode) {
                holder.arrow.setVisibility(View.INVISIBLE);
            }
            convertView.setTag(holder);
	    }
	    MyPlace item = getItem(position);
	    if (item != null) {
	    	holder.name.setText(StringUtils.getStringNullSafe(item.getName()));
	        // Only the image shows the state; the star has no spoken description here.
	        if (FavoritosManager.isFavorito(item)) {
	            holder.favicon.setImageResource(R.drawable.ic_info_favicon_on);
	        } else {
	            holder.favicon.setImageResource(R.drawable.ic_info_favicon_off);
	        }
	        // Lets onClick recover the place that belongs to this row.
	        holder.favicon.setTag(item);
	    }
	    return convertView;
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ipfl_favi_icon:
                MyPlace item = (MyPlace) v.getTag();
                if (item != null) {
                    // The change is applied before the listener hears about it, so any reload
                    // reflects it.
                    FavoritosManager.manageFavorito(mContext, item);
                    if (mFavChangeListener != null) {
                        mFavChangeListener.onFavoritosChangedForType(StaticResources.FAV_TYPE_LUGARES);
                    }
                }
                break;
            default:
                break;
        }
    }

    private static class FavoritosViewHolder {
        TextView name;
        ImageView favicon;
        ImageView arrow;
    }

    /**
     * Affects only rows inflated after this call.
     */
    public void setPickingMode(boolean abisPickingMode) {
        mbIsPickingMode = abisPickingMode;
    }
}

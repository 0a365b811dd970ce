/*
 * Lists favourite transit lines read from the local database, one row per line, showing its name,
 * icon, incidence marker and a favourite star. populateAdapter must run before the list is
 * displayed, since getCount, getItem and getView read only the list it fills, and it does not
 * notify observers itself. A tap on the star is passed to FavoritosManager, and the listener is
 * then told that line favourites changed, so the listener decides whether to reload. In limited
 * mode the query returns at most two lines, and rows hide their arrow, as they also do in picking
 * mode.
 */
package com.zenmeren.apptransporteurbano.favoritos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.IOnFavoritosChangeListener;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.favoritos.FavoritosManager;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineFavoritoTable;
import com.zenmeren.apptransporteurbano.model.LineTable;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public class FavoritosLineasListAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	/**
	 * Filled only by populateAdapter; it starts empty, so getCount is 0 until the first load.
	 */
	private ArrayList<Line> m_alLineas = new ArrayList<Line>();
	private LayoutInflater mInflater;
	/**
	 * When true, populateAdapter keeps at most two lines and new rows hide the arrow.
	 */
	private boolean mbIsLimited;
	/**
	 * Set through setPickingMode and read only when a row is first inflated. It must be set before
	 * rows are created, because recycled rows keep the arrow state they were inflated with.
	 */
	private boolean mbIsPickingMode;
	private IOnFavoritosChangeListener mFavChangeListener;

	public FavoritosLineasListAdapter(Context context, boolean abIsLimited, IOnFavoritosChangeListener afavChangeListener) {
		super();
		mContext = context;
		mFavChangeListener = afavChangeListener;
		mbIsLimited = abIsLimited;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The inner join with the favourites relationship keeps only lines that have a favourite
	 * record. Lines not marked visible are then dropped, and results are ordered by the favourite
	 * record's oid. Earlier contents are cleared first, so repeated calls never duplicate rows.
	 */
	public void populateAdapter() {
		m_alLineas.clear();
		Criteria criteria = new Criteria(LineTable.getCurrent());
		criteria.addInnerJoin(LineTable.getCurrent().getLineFavoritosRelationship());
		criteria.addWhereEquals(LineTable.getCurrent().columnVisible, Boolean.TRUE);
		criteria.setOrderBy(LineFavoritoTable.getCurrent().columnOid, true);
		if (mbIsLimited) {
			// Example: with five visible favourite lines, a limited adapter holds only the first
			// two in favourite-oid order.
			criteria.addLimit(2);
		}
		m_alLineas.addAll(LineTable.getCurrent().findWithCriteria(criteria));
	}

    @Override
    public int getCount() {
        return m_alLineas.size();
    }

    @Override
    public Line getItem(int position) {
        // Out-of-range positions give null instead of throwing, and getView then leaves that row's
        // previous content in place.
        if (position >= 0 && position < m_alLineas.size()) {
            return m_alLineas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (position >= 0 && position < m_alLineas.size()) {
            // The id is the Line's hashCode widened to long; out-of-range positions give 0.
            return m_alLineas.get(position).hashCode();
        }
        return 0;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        LineaViewHolder holder;
        // A recycled view is reused only when its tag holds this holder type; any other view is
        // replaced by a freshly inflated row.
        if (convertView != null && convertView.getTag() instanceof LineaViewHolder) {
            //viewholder pattern.
            holder = (LineaViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_plano_info_linea, null);
            holder = new LineaViewHolder();
            holder.root = (ViewGroup) convertView.findViewById(R.id.ipil_root);
            holder.favicon = (ImageView) convertView.findViewById(R.id.ipil_favi_icon);
            holder.favicon.setOnClickListener(this);
            holder.favicon.setClickable(true);
            // The star is kept out of focus so that the list can still deliver clicks on the row
            // itself.
            holder.favicon.setFocusable(false);
            holder.favicon.setFocusableInTouchMode(false);
            holder.favicon.setVisibility(View.VISIBLE);
            holder.name = (TextView) convertView.findViewById(R.id.ipil_linea_name);
            holder.name.setTypeface(FontManager.getInstance().getRobotoTypeface());
            holder.incidenceIcon = (ImageView) convertView.findViewById(R.id.ipil_incidence_icon);
            holder.arrow = (ImageView) convertView.findViewById(R.id.ipil_arrow);
            // The arrow is only ever hidden here, never made visible again.
            if (mbIsLimited || mbIsPickingMode) {
                holder.arrow.setVisibility(View.INVISIBLE);
            }
            holder.lineaIcon = (ImageView) convertView.findViewById(R.id.ipil_icon);
            convertView.setTag(holder);
        }
        Line item = getItem(position);
        if (item != null) {
        	holder.name.setText(StringUtils.getStringNullSafe(item.getName()));
            holder.root.setContentDescription(GenericUtils.getAccessibilityLineName(item));
            AppTransporteUrbanoApplication.getInstance().getImageLoader().displayImage(item.getImageIcon(), holder.lineaIcon);
            // The star's image and its spoken description follow the line's current favourite
            // state, so a filled star is described as removing the favourite.
            if (FavoritosManager.isFavorito(item)) {
                holder.favicon.setImageResource(R.drawable.ic_info_favicon_on);
                holder.favicon.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_ELIMINAR_DE_FAVORITOS).toLowerCase());
            } else {
                holder.favicon.setImageResource(R.drawable.ic_info_favicon_off);
                holder.favicon.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_ANYADIR_COMO_FAVORITO).toLowerCase());
            }
            // The row's Line is stored on the star so that onClick knows which line was tapped.
            // Binding a recycled row overwrites it.
            holder.favicon.setTag(item);
            if (item.hasIncidences()) {
            	holder.incidenceIcon.setVisibility(View.VISIBLE);
            } else {
            	holder.incidenceIcon.setVisibility(View.GONE);
            }
        }
        return convertView;
	}

    @Override
    public void onClick(View v) {
        // Only the star's id is handled, because the star is the only view wired to this listener.
        switch (v.getId()) {
            case R.id.ipil_favi_icon:
                Line item = (Line) v.getTag();
                if (item != null) {
                    // The change is applied before the listener is notified, so a reload triggered
                    // by the callback already sees the new state.
                    FavoritosManager.manageFavorito(mContext, item);
                    if (mFavChangeListener != null) {
                        mFavChangeListener.onFavoritosChangedForType(StaticResources.FAV_TYPE_LINEA);
                    }
                }
                break;
            default:
                break;
        }
    }

    private static class LineaViewHolder {
        ViewGroup root;
        TextView name;
        ImageView favicon;
        ImageView lineaIcon;
        ImageView arrow;
        ImageView incidenceIcon;
    }

    /**
     * Affects only rows inflated after the call; existing rows keep their arrow.
     */
    public void setPickingMode(boolean abisPickingMode) {
        mbIsPickingMode = abisPickingMode;
    }
}

/*
 * Backs a list of favourite stops. populateAdapter loads LineStop rows that have a favourite
 * record into m_alParadas. getView binds each row to a recycled view that shows the name, a
 * favourite toggle, an incidence marker and line icons. A tap on the favourite icon reaches
 * onClick, which reads the stop that getView stored in the icon's tag, passes it to
 * FavoritosManager and notifies the change listener. The rows change only when populateAdapter
 * runs again. The limited and picking flags decide how many rows load and whether the arrow is
 * shown.
 */
package com.zenmeren.apptransporteurbano.favoritos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.IOnFavoritosChangeListener;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.favoritos.FavoritosManager;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineStopFavoritoTable;
import com.zenmeren.apptransporteurbano.model.LineStopTable;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public class FavoritosParadasListAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;

	/**
	 * Holds the rows from the last populateAdapter call; it is empty until then, so getCount
	 * returns 0 before the first load.
	 */
	private ArrayList<LineStop> m_alParadas = new ArrayList<LineStop>();

	private LayoutInflater mInflater;

	/**
	 * When true, populateAdapter keeps at most two stops and newly inflated rows hide their arrow.
	 */
	private boolean mbIsLimited;

	private boolean mbIsPickingMode;

	private IOnFavoritosChangeListener mFavChangeListener;
	
	public FavoritosParadasListAdapter(final Context context, final boolean bIsLimited, final IOnFavoritosChangeListener favChangeListener) {
		this.mContext = context;
		this.mFavChangeListener = favChangeListener;
		this.mbIsLimited = bIsLimited;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Rebuilds the list from the database. The inner join keeps only stops that have a favourite
	 * record, non-visible stops are dropped, and rows follow the favourite record's oid. It never
	 * calls notifyDataSetChanged, so the caller must do that afterwards.
	 */
	public void populateAdapter() {		
		this.m_alParadas.clear();
		final Criteria criteria = new Criteria(LineStopTable.getCurrent());
		criteria.addInnerJoin(LineStopTable.getCurrent().getLineStopFavoritosRelationship());
		criteria.addWhereEquals(LineStopTable.getCurrent().columnVisible, true);
		criteria.setOrderBy(LineStopFavoritoTable.getCurrent().columnOid, true);
		if (mbIsLimited) {
			// For example, with five visible favourites a limited adapter keeps only the first two
			// in oid order.
			criteria.addLimit(2);
		}
		this.m_alParadas.addAll(LineStopTable.getCurrent().findWithCriteria(criteria));
	}

	@Override
	public int getCount() {
		return this.m_alParadas.size();
	}

	@Override
	public LineStop getItem(final int position) {
		LineStop item = null;
		// Out-of-range positions return null instead of throwing; getView checks for null and
		// leaves the row unbound.
		if (position >= 0 && position < this.m_alParadas.size()) {
			item = this.m_alParadas.get(position);
		}
		return item;
	}

	@Override
	public long getItemId(final int position) {
		long itemId = 0L;
		if (position >= 0 && position < this.m_alParadas.size()) {
			// The id is the stop's hashCode, or 0 for any position outside the list.
			itemId = this.m_alParadas.get(position).hashCode();
		}
		return itemId;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		ParadaViewHolder holder = null;
		// A recycled view is reused only if its tag is a ParadaViewHolder; otherwise a new row is
		// inflated and its child views are looked up once and cached in the holder.
		if (view != null && view.getTag() instanceof ParadaViewHolder) {
			holder = (ParadaViewHolder) view.getTag();
		}
		else {
			view = mInflater.inflate(R.layout.item_parada_fav_list, null);

			holder = new ParadaViewHolder();

			holder.root = (ViewGroup) view.findViewById(R.id.item_parada_fl_root);
			
			holder.favicon = (ImageView) view.findViewById(R.id.item_parada_fl_favi_icon);
			// The adapter itself handles this click, and the stop to act on comes from the icon's
			// tag, which is set on every bind below.
			holder.favicon.setOnClickListener(this);
			holder.favicon.setClickable(true);
			// Keeping the icon out of focus lets the list row stay focusable and clickable while
			// the icon still receives taps.
			holder.favicon.setFocusable(false);
			holder.favicon.setFocusableInTouchMode(false);
			
			holder.name = (TextView) view.findViewById(R.id.item_parada_fl_info_name);
			holder.name.setTypeface(FontManager.getInstance().getRobotoTypeface());
			
			holder.incidenceIcon = (ImageView) view.findViewById(R.id.item_parada_fl_incidence_icon);
			
			holder.lineasContainer = (LinearLayout) view.findViewById(R.id.item_parada_fl_info_lines_container);
			
			holder.arrow = (ImageView) view.findViewById(R.id.item_parada_fl_arrow);
			// This runs only when a row is inflated, so setPickingMode affects rows created after
			// it is set and not rows already recycled.
			if (mbIsLimited || mbIsPickingMode) {
				holder.arrow.setVisibility(View.INVISIBLE);
			}

			view.setTag(holder);
		}

		final LineStop parada = getItem(position);
		if (parada != null) {
			holder.root.setContentDescription(GenericUtils.getAccessibilityParadaNameWithLines(parada));
			
			holder.name.setText(StringUtils.getStringNullSafe(parada.getName()));
			
			// The icon image and its content description are both reset on every bind, because a
			// recycled row may still show the previous stop's state.
			if (FavoritosManager.isFavorito(parada)) {
				holder.favicon.setImageResource(R.drawable.ic_info_favicon_on);
				holder.favicon.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_ELIMINAR_DE_FAVORITOS).toLowerCase());
			}
			else {
				holder.favicon.setImageResource(R.drawable.ic_info_favicon_off);
				holder.favicon.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_ANYADIR_COMO_FAVORITO).toLowerCase());
			}
			// onClick reads this tag to find the stop that the tapped icon belongs to.
			holder.favicon.setTag(parada);
			
			if (parada.hasIncidences()) {
				holder.incidenceIcon.setVisibility(View.VISIBLE);
			}
			else {
				holder.incidenceIcon.setVisibility(View.GONE);
			}
			
			holder.lineasContainer = GenericUtils.addParadaLineNumberIconToParadaInfoLayout(mContext, parada, holder.lineasContainer);
			
			// Only the first row gets a 10dp top padding. The else branch resets the padding so
			// that a recycled first row does not carry the gap into another position.
			if (position == 0) {
				view.setPadding(DimensionUtils.getPixelsFromDPI(10), DimensionUtils.getPixelsFromDPI(10), 0, 0);
			}
			else {
				view.setPadding(DimensionUtils.getPixelsFromDPI(10), 0, 0, 0);
			}
		}

		return view;
	}

	private static class ParadaViewHolder {
		ViewGroup root;
		ImageView favicon;
		TextView name;
		ImageView incidenceIcon;
		LinearLayout lineasContainer;
		ImageView arrow;
	}
	
	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.item_parada_fl_favi_icon) {
			// A null tag means the icon was never bound to a stop, and the click is ignored.
			final LineStop parada = (LineStop) v.getTag();
			if (parada != null) {
				// The list is not repopulated here; the listener is how other code learns of the
				// change.
				FavoritosManager.manageFavorito(mContext, parada);
				if (mFavChangeListener != null) {
					// Tipo de favorito: paradas
					mFavChangeListener.onFavoritosChangedForType(StaticResources.FAV_TYPE_PARADA);
				}
			}
		}
	}
	
	/**
	 * Read only in getView when a row is first inflated.
	 */
	public void setPickingMode(final boolean ismode) {
		this.mbIsPickingMode = ismode;
	}
}

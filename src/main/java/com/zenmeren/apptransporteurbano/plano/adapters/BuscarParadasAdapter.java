/*
 * Backs a list of stops found by a text search, for a list widget. populateAdapter queries
 * LineStopTable for visible stops whose importation id or name contains the text, ignoring case
 * and accents, optionally limited to favourites, and ordered by name. getView then renders each
 * stop name and bolds the first occurrence of the search text. The last search text is kept in
 * mCurrentText so getView can highlight it, and the usual BaseAdapter notifyDataSetChanged is
 * needed after populating for the widget to redraw.
 */
package com.zenmeren.apptransporteurbano.plano.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineStopTable;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.criteria.Criteria;
import com.zenmeren.mdf.criteria.Criterion;
import com.zenmeren.mdf.criteria.CriterionOperator;

import java.util.ArrayList;

public class BuscarParadasAdapter extends BaseAdapter {

	/**
	 * Current results in query order, replaced wholesale by each populateAdapter call.
	 */
	private ArrayList<LineStop>	m_alParadas;
	private Context				mContext;
	/**
	 * Text of the last search; starts empty and is read by getView for highlighting.
	 */
	private String				mCurrentText;


	public BuscarParadasAdapter(Context context) {
		super();
		m_alParadas = new ArrayList<LineStop>();
		mCurrentText = "";
		mContext = context;
	}

	public void populateAdapter(String sParadaBuscar, boolean favoritos) {
		// Old results are cleared before the query runs, so results never pile up across searches.
		m_alParadas.clear();
		mCurrentText = sParadaBuscar;

		Criteria cr = new Criteria(LineStopTable.getCurrent());
		// The inner join keeps only stops that have a row in the favourites relationship.
		if (favoritos) {
			cr.addInnerJoin(LineStopTable.getCurrent().getLineStopFavoritosRelationship());
		}

		Criterion cOR = new Criterion();
		cOR.setOperator(CriterionOperator.OR);
		// Wrapping the text in % makes a contains match: "may" becomes "%may%" and matches "Plaza
		// Mayor".
		cOR.addOperandLikeIgnoreCaseIgnoringAccents(LineStopTable.getCurrent().columnImportationId, "%" + sParadaBuscar + "%");
		cOR.addOperandLikeIgnoreCaseIgnoringAccents(LineStopTable.getCurrent().columnName, "%" + sParadaBuscar + "%");

		Criterion cAND = new Criterion();
		cAND.setOperator(CriterionOperator.AND);
		// The final condition is visible = true AND (importation id LIKE OR name LIKE).
		cAND.addOperandEquals(LineStopTable.getCurrent().columnVisible, true);
		cAND.addOperand(cOR);

		cr.addWhere(cAND);
		cr.setOrderBy(LineStopTable.getCurrent().columnName, true);
		m_alParadas.addAll(LineStopTable.getCurrent().findWithCriteria(cr));
	}

	@Override
	public int getCount() {
		return m_alParadas.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Out-of-range positions yield null instead of throwing; getView relies on this by
		// skipping null stops.
		if (arg0 >= 0 && arg0 < m_alParadas.size()) {
			return m_alParadas.get(arg0);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int arg0) {
		if (arg0 >= 0 && arg0 < m_alParadas.size()) {
			// The id is the stop's hashCode, not a database key.
			return m_alParadas.get(arg0).hashCode();
		} else {
			return 0;
		}
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ParadaNameViewHolder viewHolder = null;

		// A recycled view is reused only when its tag is this adapter's holder; otherwise a fresh
		// row is inflated, and its TextView and font are cached in a new holder.
		if (arg1 == null || !(arg1.getTag() instanceof ParadaNameViewHolder)) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			arg1 = inflater.inflate(R.layout.item_buscar_paradas, null);

			viewHolder = new ParadaNameViewHolder();
			viewHolder.name = (TextView) arg1.findViewById(R.id.buscar_paradas_item_text);
			viewHolder.name.setTypeface(FontManager.getInstance().getRobotoTypeface());
			arg1.setTag(viewHolder);
		} else {
			viewHolder = (ParadaNameViewHolder) arg1.getTag();
		}

		LineStop stop = (LineStop) this.getItem(arg0);
		if (stop != null) {

			String sStopText = StringUtils.getStringNullSafe(stop.getName());

			// Highlight the searched text in bold inside the stop name
			int pos = sStopText.toLowerCase().indexOf(mCurrentText.toLowerCase());
			// Example: name "Plaza Mayor" with text "may" gives pos 6 and bolds characters 6 to 9.
			// An empty search gives pos 0 and an empty span. A stop matched only by its id, or
			// only through accent folding, finds no match here and shows plain.
			if (pos != -1 && mCurrentText.length() + pos <= sStopText.length()) {
				SpannableStringBuilder sb = new SpannableStringBuilder(sStopText);
				sb.setSpan(new StyleSpan(Typeface.BOLD), pos, pos + mCurrentText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				viewHolder.name.setText(sb);
			} else {
				viewHolder.name.setText(sStopText);
			}
		}

		return arg1;
	}

	private static class ParadaNameViewHolder {
		TextView name;
	}

}

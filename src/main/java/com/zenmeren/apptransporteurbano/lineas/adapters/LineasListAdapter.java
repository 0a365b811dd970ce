/*
 * Supplies transit lines as rows for an Android list or spinner. The lines come either from
 * LineTable, through a Criteria query for visible lines ordered by oid, or from a list the caller
 * passes in. Both populateAdapter overloads clear and refill the single list that every other
 * method reads. getView builds or recycles a row, caches its child views in a LineViewHolder tag,
 * and sets the name, accessibility description and icon.
 */
package com.zenmeren.apptransporteurbano.lineas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineTable;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public class LineasListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<Line> m_alLineas;


	public LineasListAdapter(Context mContext) {
		super();
		this.m_alLineas = new ArrayList<Line>();
		this.mContext = mContext;

	}

	public void populateAdapter() {
		m_alLineas.clear();
		Criteria crit = new Criteria(LineTable.getCurrent());
		crit.addWhereEquals(LineTable.getCurrent().columnVisible, true);
		crit.setOrderBy(LineTable.getCurrent().columnOid, true);

		m_alLineas.addAll(LineTable.getCurrent().findWithCriteria(crit));
	}

	/**
	 * A null argument leaves the adapter empty instead of failing.
	 */
	public void populateAdapter(ArrayList<Line> lineas) {
		m_alLineas.clear();
		if (lineas != null) {
			m_alLineas.addAll(lineas);
		}
	}

	@Override
	public int getCount() {
		return m_alLineas.size();
	}

	@Override
	public Object getItem(int position) {

		// Out-of-range positions give null, which getView checks, so such a row is left unfilled.
		if (position < 0 || position >= m_alLineas.size()) {
			return null;
		}
		return m_alLineas.get(position);
	}

	@Override
	public long getItemId(int position) {

		if (position < 0 || position >= m_alLineas.size()) {
			return 0;
		}
		// The id is the Line's hashCode, so ids are only as distinct as Line.hashCode makes them.
		return m_alLineas.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LineViewHolder holder = null;
		// A recycled view whose tag is not a LineViewHolder is inflated anew, because casting its
		// tag would throw.
		if (convertView == null || !(convertView.getTag() instanceof LineViewHolder)) {
			LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_lines_list, null);
			holder = new LineViewHolder();
			holder.root = ViewGroup.class.cast(convertView.findViewById(R.id.item_lines_root));
			holder.icon = ImageView.class.cast(convertView.findViewById(R.id.lines_list_item_icon));
			holder.name = TextView.class.cast(convertView.findViewById(R.id.lines_list_item_name));
			holder.name.setTypeface(FontManager.getInstance().getRobotoTypeface());

			convertView.setTag(holder);
		} else {
			holder = (LineViewHolder) convertView.getTag();
		}

		Line line = (Line) getItem(position);
		if (line != null) {
			holder.name.setText(StringUtils.getStringNullSafe(line.getName()));
			holder.root.setContentDescription(GenericUtils.getAccessibilityLineName(line));
			AppTransporteUrbanoApplication.getInstance().getImageLoader().displayImage(line.getImageIcon(), holder.icon);
		}

		return convertView;
	}
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		View view;
		view = getView(position, convertView, parent);
		// setPadding replaces all four sides, so dropdown rows get 10 dp on the left and zero on
		// the other three sides.
		view.setPadding(DimensionUtils.getPixelsFromDPI(10), 0, 0, 0);

		return view;
	}

	private static class LineViewHolder {
		ViewGroup root;
		ImageView icon;
		TextView name;
	}

	public int getIndexByItem(Line linea) {
		// Gives -1 when the line is absent; matching goes through Line.equals.
		return m_alLineas.indexOf(linea);
	}
}

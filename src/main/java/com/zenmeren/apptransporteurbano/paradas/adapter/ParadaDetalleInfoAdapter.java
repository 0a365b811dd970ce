/*
 * Backs an expandable list on a stop's detail screen with three fixed groups: waiting-time
 * estimations, connecting lines and current incidences. populateAdapter must run first: it
 * rebuilds the group headers and fills one child list per group, putting in a placeholder item
 * where estimations or incidences are missing. Every getter finds the group at a position, then
 * picks the matching child list by comparing the group's string id case-insensitively.
 * getChildView passes each row to one of three builders. Each builder reuses a recycled view only
 * when its tag holds the holder that builder creates.
 */
package com.zenmeren.apptransporteurbano.paradas.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.custom.CustomInfoItem;
import com.zenmeren.apptransporteurbano.custom.PublicEstimation;
import com.zenmeren.apptransporteurbano.model.Incidence;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineTable;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ParadaDetalleInfoAdapter extends BaseExpandableListAdapter {
	
	private Context mContext;
	/**
	 * Group headers. populateAdapter clears this list and refills it in a fixed order, so waiting
	 * times are always group 0, connections group 1 and incidences group 2.
	 */
	private ArrayList<CustomInfoItem> m_alGroups = new ArrayList<CustomInfoItem>();
	/**
	 * Child lists for the three groups. They hold the items shown under each header and are filled
	 * only by populateAdapter.
	 */
	private ArrayList<Line> m_alLines =  new ArrayList<Line>();
	private ArrayList<PublicEstimation> m_alEstimaciones =  new ArrayList<PublicEstimation>();
	private ArrayList<Incidence> m_alIncidencias = new ArrayList<Incidence>();
	
	/**
	 * Writes an incidence's start date as day, month and four-digit year separated by " | ", using
	 * the device's default locale.
	 */
	private SimpleDateFormat mSDF = new SimpleDateFormat("dd | MM | yyyy", Locale.getDefault());
	
	/**
	 * Written into an incidence's texto field to mark the placeholder row. getIncidenciasChildView
	 * looks for it to show the message without a date or icon.
	 */
	public static final String FAKE_NO_INCIDENCES = "FAKE_NO_INCIDENCES";

	/**
	 * Ids of the three groups. Every lookup compares them with equalsIgnoreCase.
	 */
	public static final String INFO_TIEMPOS = "INFO_TIEMPOS";
	public static final String INFO_CONEX = "INFO_CONEX";
	public static final String INFO_INCID = "INFO_INCID";
	
	/**
	 * The context is used only to get the layout inflater and the color resources.
	 */
	public ParadaDetalleInfoAdapter(Context context) {
		super();
        mContext = context;
	}
	
	/**
	 * Call this before the list is shown, and again whenever the data changes. The group headers
	 * and estimations are rebuilt on every call. Lines and incidences are replaced only when
	 * lineStop is non-null.
	 */
	public void populateAdapter(LineStop lineStop, ArrayList<PublicEstimation> operatorsEstimations) { 
		m_alGroups.clear();
		CustomInfoItem infoTiempo = new CustomInfoItem(INFO_TIEMPOS, R.drawable.ic_reloj, I18nUtils.getTranslatedResource(R.string.TR_TIEMPOS_DE_ESPERA));
		m_alGroups.add(infoTiempo);
		CustomInfoItem infoConex = new CustomInfoItem(INFO_CONEX, R.drawable.ic_conexiones, I18nUtils.getTranslatedResource(R.string.TR_CONEXIONES));
		m_alGroups.add(infoConex);
		CustomInfoItem infoIncid = new CustomInfoItem(INFO_INCID, R.drawable.ic_incidence, I18nUtils.getTranslatedResource(R.string.TR_INCIDENCIAS));
		m_alGroups.add(infoIncid);
	
		// With a null lineStop, the lines and incidences lists keep what an earlier call put in
		// them. On a first call they stay empty, so those two groups have no children.
		if (lineStop != null) {
			m_alLines.clear();
			m_alLines.addAll(lineStop.getLines());
			m_alIncidencias.clear();
			m_alIncidencias.addAll(lineStop.getCurrentIncidencesForLineStop());
			// If the stop has no current incidences, a single placeholder holding the translated
			// "no incidences" message is added, so the group shows one row.
			if (m_alIncidencias.size() == 0) {
				Incidence noIncidence = new Incidence();
				noIncidence.setMessage(I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_INCIDENCIAS_ASOCIADAS));
				noIncidence.setTexto(FAKE_NO_INCIDENCES);
				m_alIncidencias.add(noIncidence);
			}
		}	
		// A null or empty estimation list leaves exactly one fake PublicEstimation.
		// getTiemposChildView turns it into a "no estimation" message row.
		m_alEstimaciones.clear();
		if (operatorsEstimations != null && operatorsEstimations.size() > 0) {
			m_alEstimaciones.addAll(operatorsEstimations);
		} else {
			PublicEstimation noEstimation = new PublicEstimation();
			noEstimation.setFake(true);
			m_alEstimaciones.add(noEstimation);
		}	
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Object oChild = null;
		CustomInfoItem group = (CustomInfoItem) getGroup(groupPosition);
		if (group != null) {
			if (group.getId().equalsIgnoreCase(INFO_TIEMPOS)) {
				if (childPosition >= 0 && childPosition < m_alEstimaciones.size()) {
					oChild = m_alEstimaciones.get(childPosition);
				}	
			} else if (group.getId().equalsIgnoreCase(INFO_CONEX)) {
				if (childPosition >= 0 && childPosition < m_alLines.size()) {
					oChild = m_alLines.get(childPosition);
				}
			} else if (group.getId().equalsIgnoreCase(INFO_INCID)) {
				if (childPosition >= 0 && childPosition < m_alIncidencias.size()) {
					oChild = m_alIncidencias.get(childPosition);
				}	
			}	
		}	
		return oChild;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		long cId = 0;
		CustomInfoItem group = (CustomInfoItem) getGroup(groupPosition);
		if (group != null) {
			if (group.getId().equalsIgnoreCase(INFO_TIEMPOS)) {
				// estimations keep id 0
			} else if (group.getId().equalsIgnoreCase(INFO_CONEX)) {
				if (childPosition >= 0 && childPosition < m_alLines.size()) {
					cId = m_alLines.get(childPosition).hashCode(); 
				}	
			} else if (group.getId().equalsIgnoreCase(INFO_INCID)) {
				if (childPosition >= 0 && childPosition < m_alIncidencias.size()) {
					cId = m_alIncidencias.get(childPosition).hashCode(); 
				}	
			}	
		}	
		return cId;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View vChild = null;
		CustomInfoItem group = (CustomInfoItem) getGroup(groupPosition);
		if (group != null) {
			if (group.getId().equalsIgnoreCase(INFO_TIEMPOS)) {
				vChild = getTiemposChildView(groupPosition, childPosition, isLastChild, convertView, parent);
			} else if (group.getId().equalsIgnoreCase(INFO_CONEX)) {
				vChild = getConexionesChildView(groupPosition, childPosition, isLastChild, convertView, parent);
			} else if (group.getId().equalsIgnoreCase(INFO_INCID)) {
				vChild = getIncidenciasChildView(groupPosition, childPosition, isLastChild, convertView, parent);
			}	
		}	
		return vChild;
	}
	
	/**
	 * Builds a connection row: the line's name, plus its icon passed to the application's image
	 * loader.
	 */
	private View getConexionesChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		 
		LineViewHolder holder = null;
		// Incidence rows also use LineViewHolder but inflate a different layout, so a recycled
		// view tagged LineViewHolder can come from the other group. Only connection rows have a
		// divider, so a holder without one is not reused here.
		if (convertView != null && convertView.getTag() instanceof LineViewHolder && ((LineViewHolder) convertView.getTag()).divider != null) {
            holder = (LineViewHolder) convertView.getTag();
        } else {
	        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	        convertView = inflater.inflate(R.layout.item_lines_list, null);
	        holder = new LineViewHolder();
	        holder.icon = (ImageView) convertView.findViewById(R.id.lines_list_item_icon);
	        holder.name = (TextView)convertView.findViewById(R.id.lines_list_item_name);
	        holder.name.setTypeface(FontManager.getInstance().getRobotoTypeface());
	        holder.divider = convertView.findViewById(R.id.lines_list_item_divider);
	        // A non-null divider is what marks this holder as a connection holder for the reuse
	        // check above.
	        holder.divider.setVisibility(View.VISIBLE); 
	        // The 20 dp left padding indents child rows under their group header. The other two
	        // builders use the same indent.
	        convertView.setPadding(DimensionUtils.getPixelsFromDPI(20), 0, 0, 0);
	        convertView.setTag(holder);
        }

		Line line = (Line) getChild(groupPosition, childPosition);
		if (line != null) {
			try {            
				// The divider is set on every bind, because a recycled view may have been the last
				// row before.
				if (isLastChild) {
					holder.divider.setVisibility(View.GONE);
				} else {
					holder.divider.setVisibility(View.VISIBLE); 
				}
				holder.name.setText(StringUtils.getStringNullSafe(line.getName()));
				AppTransporteUrbanoApplication.getInstance().getImageLoader().displayImage(line.getImageIcon(), holder.icon);
            } catch (Exception ex) {
            	ex.printStackTrace();
            }
        }
		return convertView;
	}
	
	private View getTiemposChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		 
		EstimationViewHolder holder = null;
		// Only estimation rows create an EstimationViewHolder, so the type check alone is enough
		// for reuse.
		if (convertView != null && convertView.getTag() instanceof EstimationViewHolder) {
            holder = (EstimationViewHolder) convertView.getTag();
        } else {
	        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	        convertView = inflater.inflate(R.layout.item_proximo_bus_list, null);
	        holder = new EstimationViewHolder();
	        holder.estimationFirst = (TextView)convertView.findViewById(R.id.proximo_bus_item_tiempo_vh_first);
	        holder.estimationFirst.setTypeface(FontManager.getInstance().getRobotoTypeface());
	        holder.estimationSecond = (TextView)convertView.findViewById(R.id.proximo_bus_item_tiempo_vh_second);
	        holder.estimationSecond.setTypeface(FontManager.getInstance().getRobotoTypeface());
	        holder.lineIcon = (ImageView)convertView.findViewById(R.id.proximo_bus_item_icon);
	        holder.divider = (View)convertView.findViewById(R.id.proximo_bus_item_divider);
	        holder.divider.setVisibility(View.VISIBLE);
	        convertView.setPadding(DimensionUtils.getPixelsFromDPI(20), 0, 0, 0);
	        convertView.setTag(holder);
        }

		PublicEstimation pE = (PublicEstimation) getChild(groupPosition, childPosition);
		if (pE != null) {
			// The placeholder row hides the second time, the divider and the icon, leaving only
			// the message text.
			if (pE.isFake()) {
				holder.estimationFirst.setText(I18nUtils.getTranslatedResource(R.string.TR_NO_HAY_ESTIMACION_DE_PROXIMAS_LLEGADAS));
				holder.estimationSecond.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
				holder.lineIcon.setVisibility(View.GONE);
			} else {	
				// A recycled view may have shown the placeholder, so this branch sets the second
				// time, divider and icon visible again.
				holder.estimationFirst.setText(pE.getEstimationVHFirst());
				holder.estimationSecond.setText(pE.getEstimationVHSecond());
				holder.estimationSecond.setVisibility(View.VISIBLE);
				if (isLastChild) {
					holder.divider.setVisibility(View.GONE);
				} else {
					holder.divider.setVisibility(View.VISIBLE); 
				}
				holder.lineIcon.setVisibility(View.VISIBLE);
				// The estimation only carries a line alias. If no line matches it, the icon is
				// cleared so a recycled view does not show its previous image.
				Line myLine = LineTable.getCurrent().getLineByAlias(pE.getLine());
				if (myLine != null) {
					AppTransporteUrbanoApplication.getInstance().getImageLoader().displayImage(myLine.getImageIcon(), holder.lineIcon);
	    		} else {
					holder.lineIcon.setImageDrawable(null);
				}
			}	
		}
		return convertView;
	}
	
	/**
	 * Builds an incidence row: a light grey background, an icon and text. The placeholder shows
	 * only its message.
	 */
	private View getIncidenciasChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		 
		LineViewHolder holder = null;
		// Connection rows also use LineViewHolder. Such a view has the line layout, a null
		// background change and a non-null divider, so it is not reused here.
		if (convertView != null && convertView.getTag() instanceof LineViewHolder && ((LineViewHolder) convertView.getTag()).divider == null) {
            holder = (LineViewHolder) convertView.getTag();
        } else {
	        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	        convertView = inflater.inflate(R.layout.item_incidencia_resumen, null);
	        holder = new LineViewHolder();
	        holder.icon = (ImageView) convertView.findViewById(R.id.item_incidencia_resumen_icon);
	        holder.name = (TextView)convertView.findViewById(R.id.item_incidencia_resumen_text);
	        holder.name.setTypeface(FontManager.getInstance().getRobotoTypeface());
	        convertView.setPadding(DimensionUtils.getPixelsFromDPI(20), 0, 0, 0);
	        // The background is set only when a view is inflated. Reused incidence views already
	        // have it.
	        convertView.setBackgroundColor(mContext.getResources().getColor(R.color.cl_grey_very_light));
	        convertView.setTag(holder);
		}
		
		Incidence incid = (Incidence) getChild(groupPosition, childPosition);
		if (incid != null) {
			// The marker is compared case-insensitively, and a null texto becomes a string through
			// getStringNullSafe first, so real incidences with no texto are not mistaken for the
			// placeholder.
			if (FAKE_NO_INCIDENCES.equalsIgnoreCase(StringUtils.getStringNullSafe(incid.getTexto()))) {
				holder.name.setText(StringUtils.getStringNullSafe(incid.getMessage()));
				// INVISIBLE rather than GONE keeps the icon's space, so the placeholder text lines
				// up with real incidence text.
				holder.icon.setVisibility(View.INVISIBLE);
			} else {
				StringBuilder str = new StringBuilder();
				// With a start date, the text becomes the formatted date, a line break, then the
				// message. Without one, only the message is shown.
				if (incid.getStartDateApply() != null) {
					str.append(mSDF.format(incid.getStartDateApply()));
					str.append("\n");
				}
				str.append(StringUtils.getStringNullSafe(incid.getMessage()));
				holder.name.setText(str.toString());
				holder.icon.setVisibility(View.VISIBLE);
			}
        }
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int nChildCount = 0;
		CustomInfoItem group = (CustomInfoItem) getGroup(groupPosition);
		if (group != null) {
			if (group.getId().equalsIgnoreCase(INFO_TIEMPOS)) {
				nChildCount = m_alEstimaciones.size();
			} else if (group.getId().equalsIgnoreCase(INFO_CONEX)) {
				nChildCount = m_alLines.size();
			} else if (group.getId().equalsIgnoreCase(INFO_INCID)) {
				nChildCount = m_alIncidencias.size();
			}	
		}	
		return nChildCount;
	}

	@Override
	public Object getGroup(int groupPosition) {
    	Object oGroup = null;
    	if (groupPosition >= 0 && groupPosition < m_alGroups.size()) {
    		oGroup = m_alGroups.get(groupPosition); 
    	}	
		return oGroup;
	}

	@Override
	public int getGroupCount() {
		return m_alGroups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		long groupId = 0;
    	if (groupPosition >= 0 && groupPosition < m_alGroups.size()) {
    		groupId = m_alGroups.get(groupPosition).hashCode(); 
    	}	
		return groupId;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent) {
		
		GroupViewHolder holder = null;
		if (convertView != null && convertView.getTag() instanceof GroupViewHolder) {
            holder = (GroupViewHolder) convertView.getTag();
        } else {
	        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	        convertView = inflater.inflate(R.layout.item_parada_detalle_info, null);
	        holder = new GroupViewHolder();
	        holder.icon = (ImageView) convertView.findViewById(R.id.item_parada_detalle_info_icon);
	        holder.name = (TextView)convertView.findViewById(R.id.item_parada_detalle_info_title);
	        holder.name.setTypeface(FontManager.getInstance().getRobotoTypeface());
	        convertView.setTag(holder);
		}
		     
		CustomInfoItem pI = (CustomInfoItem) getGroup(groupPosition);
        if (pI != null) {
        	holder.icon.setImageResource(pI.getIconId());
        	holder.name.setText(pI.getName());
        }
        return convertView;
        
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	/**
	 * Shared by connection and incidence rows. divider is set only for connection rows and stays
	 * null for incidence rows, which is how the two builders tell recycled views apart.
	 */
	private static class LineViewHolder {
        public ImageView icon;
        public TextView name;
        public View divider;
	}

	/**
	 * Used only by waiting-time rows. The two TextViews hold the first and second times of an
	 * estimation.
	 */
	private static class EstimationViewHolder {
        public ImageView separator;
        public TextView estimationFirst;
        public TextView estimationSecond;
        public ImageView lineIcon;
        public View divider;
	}
	
	private static class GroupViewHolder {
        public ImageView icon;
        public TextView name;
	}
}

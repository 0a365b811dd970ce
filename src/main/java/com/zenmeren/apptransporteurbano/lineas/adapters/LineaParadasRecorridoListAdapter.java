/*
 * Shows the visible stops of one line in route order as a vertical route diagram. populateAdapter
 * runs a joined query over stops and their stop-line links for the given line, and getView draws
 * each stop with a start or intermediate icon, a connector that is hidden after the last stop, an
 * incidence marker and the numbers of the lines serving it. Row views are recycled through a
 * ParadaViewHolder kept in the row's tag.
 */
package com.zenmeren.apptransporteurbano.lineas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineStopLineTable;
import com.zenmeren.apptransporteurbano.model.LineStopTable;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public class LineaParadasRecorridoListAdapter extends BaseAdapter
{
	private Context												mContext;
	private LayoutInflater								mInflater;
	private ArrayList<LineStop>						m_alParadas	= new ArrayList<LineStop>();

	public LineaParadasRecorridoListAdapter( Context context )
	{
		mContext = context;
		mInflater = (LayoutInflater)mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}

	/**
	 * Unlike the other adapters here, no placeholder is added: a null line or an empty result
	 * leaves the list empty and getCount at 0.
	 */
	public void populateAdapter( Line line )
	{
		m_alParadas.clear();

		if( line != null )
		{
			// The inner join lets the query filter on the link table's line id, keep only stops
			// whose visible column is true, and order them by the stop-order column of the link.
			Criteria auxCriteria = new Criteria( LineStopTable.getCurrent() );
			auxCriteria.addInnerJoin( LineStopTable.getCurrent().getLineStopLinesRelationship() );
			auxCriteria.addWhereEquals( LineStopLineTable.getCurrent().columnLineId, line.getOid() );
			auxCriteria.addWhereEquals( LineStopTable.getCurrent().columnVisible, true );
			auxCriteria.setOrderBy( LineStopLineTable.getCurrent().columnOrdenParada, true );

			m_alParadas.addAll( LineStopTable.getCurrent().findWithCriteria( auxCriteria ) );
		}
	}

	@Override
	public int getCount()
	{
		return m_alParadas.size();
	}

	@Override
	public LineStop getItem( int position )
	{
		return ( ( position >= 0 )&&( position < m_alParadas.size() ) ? m_alParadas.get( position ) : null );
	}

	@Override
	public long getItemId( int position )
	{
		// The id is the LineStop's hashCode, or 0 for a position outside the list.
		return ( ( position >= 0 )&&( position < m_alParadas.size() ) ? m_alParadas.get( position ).hashCode() : 0 );
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		ParadaViewHolder holder;
		if( ( convertView == null )||( !( convertView.getTag() instanceof ParadaViewHolder ) ) )
		{
			convertView = mInflater.inflate( R.layout.item_parada_recorrido_list, null );

			holder = new ParadaViewHolder();
			holder.root = (ViewGroup)convertView.findViewById( R.id.item_parada_recorrido_root );
			holder.icon = (ImageView)convertView.findViewById( R.id.item_parada_recorrido_icon );
			holder.name = (TextView)convertView.findViewById( R.id.item_parada_recorrido_info_name );
			holder.name.setTypeface( FontManager.getInstance().getRobotoTypefaceBold() );
			holder.incidenceIcon = (ImageView)convertView.findViewById( R.id.item_parada_recorrido_incidence_icon );
			holder.lineasContainer = (LinearLayout)convertView.findViewById( R.id.item_parada_recorrido_info_lines_container );
			holder.arrow = (ImageView)convertView.findViewById( R.id.item_parada_recorrido_arrow );
			holder.dotLines = (ImageView)convertView.findViewById( R.id.item_parada_recorrido_dot_lines );

			convertView.setTag( holder );
		}
		else
		{
			holder = (ParadaViewHolder)convertView.getTag();
		}

		LineStop auxParada = getItem( position );
		if( auxParada != null )
		{
			holder.name.setText( StringUtils.getStringNullSafe( auxParada.getName() ) );
			holder.root.setContentDescription( GenericUtils.getAccessibilityParadaNameWithLines( auxParada ) );
			// Reset on every bind because a recycled row may still have the connector hidden from
			// being the last stop.
			holder.dotLines.setVisibility( View.VISIBLE );

			// First and last stops share the start icon. With three stops: position 0 gets the
			// start icon with its connector, position 1 the intermediate icon, position 2 the
			// start icon with the connector invisible. With one stop, position 0 is both first and
			// last, so its connector is hidden.
			if( ( position == 0 )||( position == ( getCount() - 1 ) ) )
			{
				holder.icon.setImageResource( R.drawable.ic_parada_recorrido_inicio );
				if( position == ( getCount() - 1 ) )
				{
					holder.dotLines.setVisibility( View.INVISIBLE );
				}
			}
			else
			{
				holder.icon.setImageResource( R.drawable.ic_parada_recorrido_intermedia );
			}

			if( auxParada.hasIncidences() )
			{
				holder.incidenceIcon.setVisibility( View.VISIBLE );
			}
			else
			{
				holder.incidenceIcon.setVisibility( View.GONE );
			}
			// The layout returned by GenericUtils is stored back in the holder, so later binds of
			// this row work with it.
			holder.lineasContainer = GenericUtils.addParadaLineNumberIconToParadaInfoLayout( mContext, auxParada, holder.lineasContainer );
		}

		return convertView;
	}

	private static class ParadaViewHolder
	{
		ViewGroup		root;
		ImageView		icon;
		TextView		name;
		ImageView		incidenceIcon;
		LinearLayout	lineasContainer;
		ImageView		dotLines;
		ImageView		arrow;
	}
}

/*
 * Builds a two-level list of visible lines: each group is one alias, and its children are every
 * line sharing that alias. populateAdapter reads the lines ordered by alias, merges neighbouring
 * lines whose aliases match ignoring case, stores one header line per group in m_alLineas and its
 * members in m_hashLineas, then reorders the headers with AlphanumComparator. Every accessor goes
 * from a group position to its header line and from that header to its child list, so both
 * collections must be rebuilt together. Group rows show the translated line label, the alias and
 * an icon; child rows show the line name, indented, with the icon hidden.
 */
package com.zenmeren.apptransporteurbano.lineas.adapters;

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
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineTable;
import com.zenmeren.apptransporteurbano.utils.AlphanumComparator;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class LineasExpandableListAdapter extends BaseExpandableListAdapter
{
	private Context													mContext;
	private ArrayList<Line>									m_alLineas		= new ArrayList<Line>();
	/**
	 * Keyed by the header Line object, so lookups depend on Line's equals and hashCode; each value
	 * list starts with its header line.
	 */
	private HashMap<Line, ArrayList<Line>>	m_hashLineas	= new HashMap<Line, ArrayList<Line>>();

	public LineasExpandableListAdapter( Context context )
	{
		mContext = context;
	}

	public void populateAdapter()
	{
		m_alLineas.clear();
		m_hashLineas.clear();

		ArrayList<Line> auxLineas = new ArrayList<Line>();
		Criteria auxCriteria = new Criteria( LineTable.getCurrent() );
		auxCriteria.addWhereEquals( LineTable.getCurrent().columnVisible, true );
		auxCriteria.setOrderBy( LineTable.getCurrent().columnAlias, true );
		// Ordering by alias puts equal aliases next to each other, which the loop below needs
		// because it only merges adjacent lines.
		auxLineas.addAll( LineTable.getCurrent().findWithCriteria( auxCriteria ) );

		ArrayList<Line> auxCompositeLine = new ArrayList<Line>();
		Line auxCabecera = null;

		// Lines A and B with alias "1" and C with alias "2" give header A with children [A, B],
		// then header C with children [C]. A group is stored only when a line with a different
		// alias shows up, so the last one is stored after the loop.
		for( Line line : auxLineas )
		{
			if( ( ( auxCabecera != null )&&( StringUtils.getStringNullSafe( line.getAlias() ).equalsIgnoreCase( StringUtils.getStringNullSafe( auxCabecera.getAlias() ) ) ) ) )
			{
				auxCompositeLine.add( line );
			}
			else
			{
				if( auxCabecera != null )
				{
					m_alLineas.add( auxCabecera );
					m_hashLineas.put( auxCabecera, auxCompositeLine );
				}
				auxCompositeLine = new ArrayList<Line>();
				auxCompositeLine.add( line );
				auxCabecera = line;
			}
		}

		// Stores the final group, which the loop never reaches; when no lines were found nothing
		// is stored and the list has no groups.
		if( auxCabecera != null )
		{
			m_alLineas.add( auxCabecera );
			m_hashLineas.put( auxCabecera, auxCompositeLine );
		}

		// Only the header list is reordered; each child list keeps the order from the query.
		Collections.sort( m_alLineas, new AlphanumComparator() );
	}

	@Override
	public int getGroupCount()
	{
		return m_alLineas.size();
	}

	@Override
	public int getChildrenCount( int groupPosition )
	{
		// Every stored group holds at least its header, so a valid position gives a count of at
		// least 1, and an invalid one gives 0.
		Line auxLine = (Line)getGroup( groupPosition );

		if( auxLine != null )
		{
			ArrayList<Line> subLines = m_hashLineas.get( auxLine );
			if( subLines != null )
			{
				return subLines.size();
			}
		}

		return 0;
	}

	@Override
	public Object getGroup( int groupPosition )
	{
		return ( ( groupPosition >= 0 )&&( groupPosition < getGroupCount() ) ?  m_alLineas.get( groupPosition ) : null );
	}

	@Override
	public Object getChild( int groupPosition, int childPosition )
	{
		Line auxLine = (Line)getGroup( groupPosition );

		if( auxLine != null )
		{
			ArrayList<Line> subLines = m_hashLineas.get( auxLine );
			if( subLines != null )
			{
				return ( ( ( childPosition >= 0 )&&( childPosition < subLines.size() ) )? subLines.get( childPosition ) : null );
			}
		}

		return null;
	}

	@Override
	public long getGroupId( int groupPosition )
	{
		return ( ( groupPosition >= 0 )&&( groupPosition < getGroupCount() ) ? m_alLineas.get( groupPosition ).hashCode() : 0 );
	}

	@Override
	public long getChildId( int groupPosition, int childPosition )
	{
		Line auxLine = (Line)getGroup( groupPosition );

		if( auxLine != null )
		{
			ArrayList<Line> subLines = m_hashLineas.get( auxLine );
			if( subLines != null )
			{
				return ( ( ( childPosition >= 0 )&&( childPosition < subLines.size() ) ) ? subLines.get( childPosition ).hashCode() : 0 );
			}
		}

		return 0;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public View getGroupView( int groupPosition, boolean isExpanded, View convertView, ViewGroup parent )
	{
		LineViewHolder holder;
		if( ( convertView == null )||( !( convertView.getTag() instanceof LineViewHolder ) ) )
		{
			LayoutInflater vi = (LayoutInflater)mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			convertView = vi.inflate( R.layout.item_lines_list, null );

			holder = new LineViewHolder();
			holder.root = (ViewGroup)convertView.findViewById( R.id.item_lines_root );
			holder.icon = (ImageView)convertView.findViewById( R.id.lines_list_item_icon );
			holder.name = (TextView)convertView.findViewById( R.id.lines_list_item_name );
			holder.name.setTypeface( FontManager.getInstance().getRobotoTypeface() );
			convertView.setTag( holder );
		}
		else
		{
			holder = (LineViewHolder)convertView.getTag();
		}

		Line line = (Line)getGroup( groupPosition );
		if( line != null )
		{
			// The same text is set as the content description, so screen readers announce the
			// group as the label followed by the alias.
			holder.name.setText( I18nUtils.getTranslatedResource( R.string.TR_LINEA ) + " " + line.getAlias() );
			holder.root.setContentDescription( I18nUtils.getTranslatedResource( R.string.TR_LINEA ) + " " + line.getAlias() );
			AppTransporteUrbanoApplication.getInstance().getImageLoader().displayImage( line.getImageIcon(), holder.icon );
		}

		return convertView;
	}

	@Override
	public View getChildView( int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent )
	{
		LineViewHolder holder;
		if( ( convertView == null )||( !( convertView.getTag() instanceof LineViewHolder ) ) )
		{
			LayoutInflater vi = (LayoutInflater)mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			convertView = vi.inflate( R.layout.item_lines_list, null );

			holder = new LineViewHolder();
			holder.root = (ViewGroup)convertView.findViewById( R.id.item_lines_root );
			holder.icon = (ImageView)convertView.findViewById( R.id.lines_list_item_icon );
			// Child rows hide the icon and indent the name by 52dp instead; these are set only
			// when the row is inflated, and the tagged holder keeps them on reuse.
			holder.icon.setVisibility( View.GONE );
			holder.name = (TextView)convertView.findViewById( R.id.lines_list_item_name );
			holder.name.setTypeface( FontManager.getInstance().getRobotoTypeface() );
			holder.name.setPadding( DimensionUtils.getPixelsFromDPI( 52 ), 0, 0, 0 );
			convertView.setTag( holder );
		}
		else
		{
			holder = (LineViewHolder)convertView.getTag();
		}

		Line line = (Line)getChild( groupPosition, childPosition );
		if( line != null )
		{
			holder.name.setText( StringUtils.getStringNullSafe( line.getName() ) );
			holder.root.setContentDescription( StringUtils.getStringNullSafe( line.getName() ) );
			// The icon is still handed to the image loader even though the child row keeps it
			// hidden.
			AppTransporteUrbanoApplication.getInstance().getImageLoader().displayImage( line.getImageIcon(), holder.icon );
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable( int groupPosition, int childPosition )
	{
		return true;
	}

	private static class LineViewHolder
	{
		ViewGroup		root;
		ImageView		icon;
		TextView		name;
	}
}

/*
 * Lists the current incidences of one line as text rows, or a single message row when there are
 * none. populateAdapter rebuilds the list from the given Line and adds a placeholder Incidence,
 * marked through its texto, if nothing was found. getView fills one shared row layout in two ways:
 * real incidences show an optional start date above the message and a visible icon, while the
 * placeholder shows only its message with the icon hidden and wider padding.
 */
package com.zenmeren.apptransporteurbano.lineas.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.model.Incidence;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class LineaIncidenciasListAdapter extends BaseAdapter
{
	public final static transient String	FAKE_NO_INCIDENCES	= "FAKE_NO_INCIDENCES";

	private Context											mContext;
	private ArrayList<Incidence>				m_alIncidencias	= new ArrayList<Incidence>();
	/**
	 * Shows the start date as two-digit day and month and four-digit year separated by " | ",
	 * using the device's default locale.
	 */
	private SimpleDateFormat						mSDF = new SimpleDateFormat( "dd | MM | yyyy", Locale.getDefault() );

	public LineaIncidenciasListAdapter( Context context )
	{
		mContext = context;
	}

	/**
	 * A null line yields no incidences, so it also ends with the single placeholder row; the list
	 * is cleared first, so repeated calls do not pile up entries.
	 */
	public void populateAdapter( Line line )
	{
		m_alIncidencias.clear();
		if( line != null )
		{
			m_alIncidencias.addAll( line.getAllCurrentIncidencesForLine() );
		}

		if( m_alIncidencias.size() == 0 )
		{
			Incidence auxIncidence = new Incidence();
			auxIncidence.setMessage( I18nUtils.getTranslatedResource( R.string.TR_NO_HAY_INCIDENCIAS_ASOCIADAS ) );
			auxIncidence.setTexto( FAKE_NO_INCIDENCES );

			m_alIncidencias.add( auxIncidence );
		}
	}

	@Override
	public int getCount()
	{
		return m_alIncidencias.size();
	}

	@Override
	public Incidence getItem( int position )
	{
		return ( ( ( position >= 0 )&&( position < m_alIncidencias.size() ) )? m_alIncidencias.get( position ) : null );
	}

	@Override
	public long getItemId( int position )
	{
		// The id is the Incidence's hashCode, or 0 for a position outside the list.
		return ( ( ( position >= 0 )&&( position < m_alIncidencias.size() ) )? m_alIncidencias.get( position ).hashCode() : 0 );
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		LineViewHolder holder;
		// The tag check makes sure the cached holder belongs to this layout before it is cast and
		// reused.
		if( ( convertView == null )||( !( convertView.getTag() instanceof LineViewHolder ) ) )
		{
			LayoutInflater vi = (LayoutInflater)mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			convertView = vi.inflate( R.layout.item_incidencia_resumen, null );

			holder = new LineViewHolder();
			holder.icon = (ImageView)convertView.findViewById( R.id.item_incidencia_resumen_icon );
			holder.name = (TextView)convertView.findViewById( R.id.item_incidencia_resumen_text );
			holder.name.setTypeface( FontManager.getInstance().getRobotoTypeface() );

			convertView.setPadding( DimensionUtils.getPixelsFromDPI( 20 ), 0, 0, 0 );
			convertView.setBackgroundColor( mContext.getResources().getColor( R.color.cl_grey_very_light ) );
			convertView.setTag( holder );
		}
		else
		{
			holder = (LineViewHolder)convertView.getTag();
		}

		Incidence auxIncidence = getItem( position );
		if( auxIncidence != null )
		{
			String texto = StringUtils.getStringNullSafe( auxIncidence.getTexto() );

			// The placeholder is recognised by its texto, compared ignoring case, against the
			// marker set in populateAdapter.
			if( !FAKE_NO_INCIDENCES.equalsIgnoreCase( texto ) )
			{
				StringBuilder sb = new StringBuilder();
				// With a start date the row reads as the formatted date, a newline, then the
				// message; without one only the message is shown.
				if( auxIncidence.getStartDateApply() != null )
				{
					sb.append( mSDF.format( auxIncidence.getStartDateApply() ) );
					sb.append( "\n" );
				}
				sb.append( StringUtils.getStringNullSafe( auxIncidence.getMessage() ) );

				holder.name.setText( sb.toString() );
				holder.icon.setVisibility( View.VISIBLE );
				convertView.setPadding( DimensionUtils.getPixelsFromDPI( 20 ), 0, 0, 0 );
			}
			else
			{
				holder.name.setText( StringUtils.getStringNullSafe( auxIncidence.getMessage() ) );
				holder.icon.setVisibility( View.GONE );

				// Placeholder padding is set here; real rows restore the default padding, so a
				// recycled view does not keep 56dp left and 10dp vertical padding.
				convertView.setPadding( DimensionUtils.getPixelsFromDPI( 56 ), DimensionUtils.getPixelsFromDPI( 10 ), 0, DimensionUtils.getPixelsFromDPI( 10 ) );
			}
		}

		return convertView;
	}

	private static class LineViewHolder
	{
		ImageView		icon;
		TextView		name;
		View				divider;
	}
}

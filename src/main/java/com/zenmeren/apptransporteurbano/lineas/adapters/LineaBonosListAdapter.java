/*
 * Fills a ListView with the fares read from BonoTable, using one row layout per fare and a single
 * grey message row when the table is empty. populateAdapter must run before the list asks for
 * rows; it rebuilds the in-memory list, and the list then reads it through getCount, getItem and
 * getView. getView picks the row kind by checking for the marker name and hands off to getBonoView
 * or getEmptyView. Each row kind caches its child views in its own holder, stored as the row's
 * tag.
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
import com.zenmeren.apptransporteurbano.model.Bono;
import com.zenmeren.apptransporteurbano.model.BonoTable;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.DimensionUtils;
import com.zenmeren.commons.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LineaBonosListAdapter extends BaseAdapter
{
	/**
	 * Marker put in the name of the placeholder Bono that populateAdapter adds when there are no
	 * fares; getView compares names against it with equals to choose the message row.
	 */
	public final static transient String	FAKE_NO_BONOS	= "_FAKE_NO_BONOS_";

	private Context											mContext;
	private LayoutInflater							m_Inflater;
	private ArrayList<Bono>							m_alBonos	= new ArrayList<Bono>();
	private DecimalFormat								m_df	= new DecimalFormat( "#.##" );

	public LineaBonosListAdapter( Context context )
	{
		mContext = context;
		m_Inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}

	/**
	 * Replaces the whole list on each call, so calling it twice never duplicates rows. If findAll
	 * yields nothing, one placeholder is added, so getCount is never 0 after this runs.
	 */
	public void populateAdapter()
	{
		m_alBonos.clear();
		m_alBonos.addAll( BonoTable.getCurrent().findAll() );

		if( m_alBonos.size() == 0 )
		{
			Bono auxBono = new Bono();
			auxBono.setBonoDescription( I18nUtils.getTranslatedResource( R.string.TR_NO_HAY_TARIFAS ) );
			auxBono.setName( FAKE_NO_BONOS );

			m_alBonos.add( auxBono );
		}
	}

	@Override
	public int getCount()
	{
		return m_alBonos.size();
	}

	@Override
	public Bono getItem( int position )
	{
		// Out-of-range positions give null instead of throwing; getView relies on this and returns
		// the recycled view untouched for them.
		return ( ( position >= 0 )&&( position < m_alBonos.size() ) ?  m_alBonos.get( position ) : null );
	}

	@Override
	public long getItemId( int position )
	{
		// The id is the Bono's hashCode, or 0 for a position outside the list.
		return ( ( position >= 0 )&&( position < m_alBonos.size() ) ?  m_alBonos.get( position ).hashCode() : 0 );
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		Bono auxBono = getItem( position );
		if( auxBono != null )
		{
			// Both row kinds come from one adapter that reports a single view type, so the
			// recycled view handed in may be of the other layout; each builder checks the tag
			// before reusing it.
			convertView = ( FAKE_NO_BONOS.equals( auxBono.getName() ) ? getEmptyView( position, convertView, parent, auxBono ) : getBonoView( position, convertView, parent, auxBono ) );
		}

		return convertView;
	}

	public View getBonoView( int position, View convertView, ViewGroup parent, Bono bono )
	{
		BonoViewHolder holder;
		// Reinflates when there is nothing to recycle or the recycled row was built by
		// getEmptyView, since a LineViewHolder tag would fail the cast below.
		if( ( convertView == null )||( !( convertView.getTag() instanceof BonoViewHolder ) ) )
		{
			convertView = m_Inflater.inflate( R.layout.item_tarifa, null );

			holder = new BonoViewHolder();
			holder.name = (TextView)convertView.findViewById( R.id.tarifa_item_name );
			holder.name.setTypeface( FontManager.getInstance().getRobotoTypeface() );
			holder.precio = (TextView)convertView.findViewById( R.id.tarifa_item_precio );
			holder.precio.setTypeface( FontManager.getInstance().getRobotoTypefaceBold() );
			holder.precioLabel = (TextView)convertView.findViewById( R.id.tarifa_item_precio_label );
			holder.precioLabel.setTypeface( FontManager.getInstance().getRobotoTypeface() );
			holder.descripcion = (TextView)convertView.findViewById( R.id.tarifa_item_descripcion );
			holder.descripcion.setTypeface( FontManager.getInstance().getRobotoTypeface() );
			holder.bonoImagen = (ImageView)convertView.findViewById( R.id.tarifa_item_bono_image );

			convertView.setTag( holder );
		}
		else
		{
			holder = (BonoViewHolder)convertView.getTag();
		}

		// The name is passed through StringUtils.getStringNullSafe before toUpperCase, which uses
		// the device's default locale.
		holder.name.setText( StringUtils.getStringNullSafe( bono.getName() ).toUpperCase() );
		if( bono.getPrice() != null )
		{
			// The "#.##" format keeps at most two decimals and drops trailing zeros, so a price of
			// 1.5 shows as "1.5", 2.0 as "2" and 1.234 as "1.23" before it is placed in the
			// translated euro pattern.
			holder.precio.setText( String.format( I18nUtils.getTranslatedResource( R.string.TR_EUROS_PLACEHOLDER ), m_df.format( bono.getPrice() ) ) );
		}
		else
		{
			holder.precio.setText( "--" );
		}
		holder.precioLabel.setText( I18nUtils.getTranslatedResource( R.string.TR_PRECIO_VIAJE_IVA_INC ) );
		holder.descripcion.setText( StringUtils.getStringNullSafe( bono.getBonoDescription() ) );

		// The bono image and the ImageView are handed to the application's shared image loader for
		// this row.
		AppTransporteUrbanoApplication.getInstance().getImageLoader().displayImage( bono.getImage(), holder.bonoImagen );

		return convertView;
	}

	public View getEmptyView( int position, View convertView, ViewGroup parent, Bono bono )
	{
		LineViewHolder holder;
		// Reinflates when the recycled row is null or carries a BonoViewHolder, for the same
		// reason as in getBonoView.
		if( ( convertView == null )||( !( convertView.getTag() instanceof LineViewHolder ) ) )
		{
			LayoutInflater vi = (LayoutInflater)mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			convertView = vi.inflate( R.layout.item_incidencia_resumen, null );

			holder = new LineViewHolder();
			holder.icon = (ImageView)convertView.findViewById( R.id.item_incidencia_resumen_icon );
			holder.name = (TextView)convertView.findViewById( R.id.item_incidencia_resumen_text );
			holder.name.setTypeface( FontManager.getInstance().getRobotoTypeface() );
			holder.icon.setVisibility( View.GONE );

			convertView.setPadding( DimensionUtils.getPixelsFromDPI( 20 ), 0, 0, 0 );
			convertView.setBackgroundColor( mContext.getResources().getColor( R.color.cl_grey_very_light ) );
			convertView.setTag( holder );
		}
		else
		{
			holder = (LineViewHolder)convertView.getTag();
		}

		holder.name.setText( StringUtils.getStringNullSafe( bono.getBonoDescription() ) );

		// Applied on every bind, so the 56dp left and 10dp vertical padding replaces the 20dp left
		// padding set at inflation.
		convertView.setPadding( DimensionUtils.getPixelsFromDPI( 56 ), DimensionUtils.getPixelsFromDPI( 10 ), 0, DimensionUtils.getPixelsFromDPI( 10 ) );

		return convertView;
	}

	public static class LineViewHolder
	{
		ImageView		icon;
		TextView		name;
		View				divider;
	}

	private static class BonoViewHolder
	{
		TextView		name;
		TextView		precio;
		TextView		precioLabel;
		TextView		descripcion;
		ImageView		bonoImagen;
	}
}

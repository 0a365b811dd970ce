/*
 * Shows a fixed list of seven day ids for choosing the days on which an alert repeats, with a tick
 * beside each selected day. The day list is filled once in the constructor; the selection is a
 * separate list that manageDiaSelection toggles, setSelectedDias replaces and getSelectedDias
 * returns. Day names come from StaticResources' repetition types, looked up by id.
 */
package com.zenmeren.apptransporteurbano.opciones.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;

import java.util.ArrayList;

public class RepeticionListAdapter extends BaseAdapter
{
	private static class DiaViewHolder
	{
		TextView dia;
		ImageView tick;
	}
	
	private Context mContext;
	private ArrayList<Integer> m_alDias;
	/**
	 * Ids in the order they were added, not in display order; manageDiaSelection never adds a
	 * duplicate, but setSelectedDias copies its input as given.
	 */
	private ArrayList<Integer> m_alSelectedDias;
	
	public RepeticionListAdapter(final Context context)
	{
		super();
		
		m_alDias = new ArrayList<Integer>();
		m_alSelectedDias = new ArrayList<Integer>();
		mContext = context;
		
		populateAdapter();
	}
	
	/**
	 * Insertion order sets display order: position 0 is id 2 and position 6 is id 1.
	 */
	private void populateAdapter()
	{
		m_alDias.clear();
		
		// Ids de los dias de la semana, de lunes a domingo
		m_alDias.add(2);
		m_alDias.add(3);
		m_alDias.add(4);
		m_alDias.add(5);
		m_alDias.add(6);
		m_alDias.add(7);
		m_alDias.add(1);
	}
	
	@Override
	public int getCount()
	{
		return m_alDias.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		if (position >= 0 && position < m_alDias.size())
		{
			return m_alDias.get(position);
		}
		
		return null;
	}
	
	@Override
	public long getItemId(int position)
	{
		if (position >= 0 && position < m_alDias.size())
		{
			// An Integer's hashCode is its value, so the item id equals the day id; for example,
			// position 6 gives id 1.
			return m_alDias.get(position).hashCode();
		}
		
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup)
	{
		DiaViewHolder holder = null;
		
		if (convertView != null && convertView.getTag() instanceof DiaViewHolder)
		{
			holder = (DiaViewHolder)convertView.getTag();
		}
		else
		{
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_dia, null);
			holder = new DiaViewHolder();
			
			holder.dia = (TextView)convertView.findViewById(R.id.dia_item_nombre);
			holder.dia.setTypeface(FontManager.getInstance().getRobotoTypeface());
			
			holder.tick = (ImageView)convertView.findViewById(R.id.dia_item_tick);
			// Colour and tick image are fixed at inflation; only the tick's visibility changes per
			// row.
			holder.dia.setTextColor(mContext.getResources().getColor(R.color.cl_green_notificar));
			holder.tick.setImageResource(R.drawable.ic_tick);
			
			convertView.setTag(holder);
		}
		
		Integer dia = (Integer)getItem(position);
		
		if (dia != null)
		{
			holder.dia.setText(StaticResources.getInstance().getRepeticionTipos().get(dia));
			
			if (m_alSelectedDias.contains(dia))
			{
				holder.tick.setVisibility(View.VISIBLE);
			}
			else
			{
				// INVISIBLE keeps the tick's space, so text stays aligned whether or not a day is
				// selected.
				holder.tick.setVisibility(View.INVISIBLE);
			}
		}
		
		return convertView;
	}
	
	public void manageDiaSelection(final Integer day)
	{
		if (m_alSelectedDias.contains(day))
		{
			// day is an Integer, so this calls remove(Object) and removes the value; a plain int
			// would remove by index instead.
			m_alSelectedDias.remove(day);
		}
		else
		{
			m_alSelectedDias.add(day);
		}
		
		notifyDataSetChanged();
	}
	
	public ArrayList<Integer> getSelectedDias()
	{
		// Returns the adapter's own list, so changes made by the caller change the ticks shown.
		return m_alSelectedDias;
	}
	
	/**
	 * Null clears the selection. Unlike manageDiaSelection, this does not call
	 * notifyDataSetChanged.
	 */
	public void setSelectedDias(final ArrayList<Integer> dias)
	{
		m_alSelectedDias.clear();
		
		if (dias != null)
		{
			m_alSelectedDias.addAll(dias);
		}
	}
}

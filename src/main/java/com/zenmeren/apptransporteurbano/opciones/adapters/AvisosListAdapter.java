/*
 * Shows the saved arrival alerts as list rows and lets the user switch each one on or off from its
 * row. populateAdapter copies every alert from ArrivalAlertTable into memory, and getView binds
 * one alert per row: times, stop name, line icon, repeat days and the on/off button. Each row's
 * button carries its alert in its tag, and this adapter is the click listener for every button.
 * onClick flips the alert's active flag, saves it, schedules or cancels the alarm through
 * AvisosUtils, then redraws the list.
 */
package com.zenmeren.apptransporteurbano.opciones.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.model.ArrivalAlert;
import com.zenmeren.apptransporteurbano.model.ArrivalAlertTable;
import com.zenmeren.apptransporteurbano.opciones.avisos.AvisosUtils;
import com.zenmeren.apptransporteurbano.utils.GenericUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.tracker.TrackerManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AvisosListAdapter extends BaseAdapter implements android.view.View.OnClickListener
{
	private static class AvisoViewHolder
	{
		RadioButton avisoSwitch;
		TextView horario;
		ImageView lineIcon;
		TextView nombre;
		TextView schedule;
	}
	
	private Context mContext;
	/**
	 * Rows currently shown; stays empty until populateAdapter runs, and is replaced in full on
	 * each call.
	 */
	ArrayList<ArrivalAlert> m_alAvisos;
	
	/**
	 * 24-hour format, so a start of 8:05 and an end of 9:30 show as "08:05" above "09:30".
	 */
	private SimpleDateFormat m_sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
	
	public AvisosListAdapter(final Context context)
	{
		super();
		
		m_alAvisos = new ArrayList<ArrivalAlert>();
		mContext = context;
	}
	
	/**
	 * Does not call notifyDataSetChanged, so a caller refreshing a visible list must do that
	 * itself afterwards.
	 */
	public void populateAdapter()
	{
		m_alAvisos.clear();
		
		// Recuperamos todos los avisos en la tabla
		List<ArrivalAlert> alAll = ArrivalAlertTable.getCurrent().findAll();
		m_alAvisos.addAll(alAll);
	}
	
	@Override
	public int getCount()
	{
		return m_alAvisos.size();
	}
	
	@Override
	public ArrivalAlert getItem(int position)
	{
		// Out-of-range positions give null, and getView then returns the row without binding any
		// alert.
		if (position >= 0 && position < m_alAvisos.size())
		{
			return m_alAvisos.get(position);
		}
		
		return null;
	}
	
	@Override
	public long getItemId(int position)
	{
		if (position >= 0 && position < m_alAvisos.size())
		{
			// The id comes from the alert's hashCode rather than from its position.
			return m_alAvisos.get(position).hashCode();
		}
		
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AvisoViewHolder holder = null;
		
		// A recycled view is reused only when its tag is this holder type; anything else gets a
		// fresh inflation.
		if (convertView != null && convertView.getTag() instanceof AvisoViewHolder)
		{
			holder = (AvisoViewHolder)convertView.getTag();
		}
		else
		{
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_avisos, null);
			holder = new AvisoViewHolder();
			
			holder.lineIcon = (ImageView)convertView.findViewById(R.id.avisos_item_line_icon);
			
			holder.avisoSwitch = (RadioButton)convertView.findViewById(R.id.avisos_item_line_switch);
			// The button stays clickable but not focusable, so it handles its own clicks without
			// taking focus from the list row.
			holder.avisoSwitch.setClickable(true);
			holder.avisoSwitch.setFocusable(false);
			holder.avisoSwitch.setFocusableInTouchMode(false);
			// One listener serves every row; onClick finds which alert was pressed through the tag
			// set during binding.
			holder.avisoSwitch.setOnClickListener(this);
			
			holder.horario = (TextView)convertView.findViewById(R.id.avisos_item_horario);
			holder.horario.setTypeface(FontManager.getInstance().getRobotoTypeface());
			holder.nombre = (TextView)convertView.findViewById(R.id.avisos_item_nombre);
			holder.nombre.setTypeface(FontManager.getInstance().getRobotoTypeface());
			holder.schedule = (TextView)convertView.findViewById(R.id.avisos_item_schedule);
			holder.schedule.setTypeface(FontManager.getInstance().getRobotoTypeface());
			// The colour scheme is picked once per inflated row from isAllowRoutes; recycled rows
			// keep the drawable and colour they were inflated with.
			if(AppTransporteUrbanoApplication.getInstance().isAllowRoutes()){
				holder.avisoSwitch.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.ic_avisos_lineas_switch_selector));
				holder.schedule.setTextColor(mContext.getResources().getColor(R.color.section_lineas));
			}else{
				holder.avisoSwitch.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.ic_avisos_switch_selector));
				holder.schedule.setTextColor(mContext.getResources().getColor(R.color.section_rutas));
			}
			
			convertView.setTag(holder);
		}
		
		ArrivalAlert alarm = getItem(position);
		
		if (alarm != null)
		{
			if(AppTransporteUrbanoApplication.getInstance().isAllowRoutes()){
				holder.horario.setBackgroundColor(mContext.getResources().getColor(R.color.section_lineas));
			}else{
				holder.horario.setBackgroundColor(mContext.getResources().getColor(R.color.section_rutas));
			}
			
			// Both dates are needed; if either is null, horario keeps whatever text the view
			// already had.
			if (alarm.getStartDate() != null && alarm.getEndDate() != null)
			{
				holder.horario.setText(m_sdf.format(alarm.getStartDate()) + "\n" + m_sdf.format(alarm.getEndDate()));
			}
			
			if (alarm.getLineStop() != null)
			{
				holder.nombre.setText(StringUtils.getStringNullSafe(alarm.getLineStop().getName()));
			}
			
			if(alarm.getLine() != null)
			{
				AppTransporteUrbanoApplication.getInstance().getImageLoader().displayImage(alarm.getLine().getImageIcon(), holder.lineIcon);
			}
			
			// Boolean.TRUE.equals treats a null flag as inactive.
			if(Boolean.TRUE.equals(alarm.getActivo()))
			{
				holder.avisoSwitch.setChecked(true);
			}
			else
			{
				holder.avisoSwitch.setChecked(false);
			}
			
			// Reset on every bind because views are recycled; otherwise a click could toggle the
			// alert of an earlier row.
			holder.avisoSwitch.setTag(alarm);
			
			// Day ids follow RepeticionListAdapter's order: 2 to 6 are Monday to Friday, 7 is
			// Saturday and 1 is Sunday.
			ArrayList<Integer> alSchedule = alarm.getScheduleTypesIdAsIntegerList();
			StringBuilder sb = new StringBuilder();
			
			// Creamos la cadena de dias
			for (int i = 0; i < alSchedule.size(); i++)
			{
				// A failed lookup is skipped, but the separator still depends only on the index,
				// so the remaining names keep their commas.
				try
				{
					Integer id = alSchedule.get(i);
					sb.append(StaticResources.getInstance().getRepeticionTipos().get(id));
					
					// No comma after the last id: [2, 4] gives the two names joined by ", ".
					if (i != (alSchedule.size() - 1))
					{
						sb.append(", ");
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			// Only exactly Monday to Friday gets the weekday label: [2,3,4,5,6] shows
			// TR_ENTRE_SEMANA, while [2,3,4,5,6,7] falls through to the joined names.
			if (alSchedule.contains(2) && alSchedule.contains(3) && alSchedule.contains(4) && alSchedule.contains(5) && alSchedule.contains(6) && !alSchedule.contains(7)
					&& !alSchedule.contains(1))
			{
				holder.schedule.setText(I18nUtils.getTranslatedResource(R.string.TR_ENTRE_SEMANA));
			}
			else if (alSchedule.contains(7) && alSchedule.contains(1) && !alSchedule.contains(2) && !alSchedule.contains(3) && !alSchedule.contains(4) && !alSchedule.contains(5)
					&& !alSchedule.contains(6))
			{
				holder.schedule.setText(I18nUtils.getTranslatedResource(R.string.TR_FIN_DE_SEMANA));
			}
			else
			{
				holder.schedule.setText(sb.toString());
			}
			
			// Logging only: writes the start time as epoch milliseconds and as a UTC date; the row
			// itself is not changed.
			if (alarm.getStartDate() != null)
			{
				Date dateX = new Date(alarm.getStartDate().getTime());
				String time1 = dateX.toString();
				
				LogUtils.d("--> AVISOS:: (inicio) " + alarm.getStartDate().getTime());
				
				Date startDate = new Date(alarm.getStartDate().getTime());
				@SuppressLint("SimpleDateFormat")
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				sdf.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
				
				LogUtils.d(String.format("--> AVISOS:: (inicio convertido)" + sdf.format(startDate)));
			}
			
		}
		
		return convertView;
	}
	
	@Override
	public void onClick(View v)
	{
		// The alert bound to this button in getView; null if the button was never bound.
		ArrivalAlert alarm = (ArrivalAlert)v.getTag();
		
		if (alarm != null)
		{
			// A null flag counts as off, so the first click on such an alert turns it on.
			alarm.setActivo(!Boolean.TRUE.equals(alarm.getActivo()));
			// The new state is stored before the alarm is scheduled or cancelled.
			alarm.save();
			
			if (alarm.getActivo())
			{
				// Programamos un nuevo aviso con los datos indicados
				AvisosUtils.scheduleAlarm(mContext, alarm, false);
				GenericUtils.showCustomToast(mContext, I18nUtils.getTranslatedResource(R.string.TR_AVISO_ACTIVADO), R.drawable.ic_progress_alarma);
				TrackerManager.getInstance().trackEvent("AVISOS", "AVISO_RESTART", "");
			}
			else
			{
				// Cancelamos la alarma anterior
				AvisosUtils.cancelAlarm(mContext, alarm);
				TrackerManager.getInstance().trackEvent("AVISOS", "AVISO_STOP", "");
			}
			
			// Redraws the rows so the button reflects the saved state.
			notifyDataSetChanged();
		}
	}
}

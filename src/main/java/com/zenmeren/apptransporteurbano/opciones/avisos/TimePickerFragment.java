/*
 * Shows a full-screen, 24-hour time picker for choosing an alert time and hands the result to
 * AvisosCrearActivity. The layout's date picker is hidden, so only hour and minute are chosen. The
 * host calls unfoldFragment after the view exists to set the departure flag and preset the picker.
 * "Ahora" resets the picker to now. Accept builds a Calendar for today at the chosen time and
 * calls onDateTimeSelected on the host.
 */
package com.zenmeren.apptransporteurbano.opciones.avisos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.commons.i18n.I18nUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * The TimePicker hour and minute getters and setters used below are deprecated in newer Android
 * APIs.
 */
@SuppressWarnings("deprecation")
public class TimePickerFragment extends Fragment {

	private DatePicker m_datePicker;
	private TimePicker m_timePicker;
	
	/**
	 * Set by unfoldFragment. It decides whether "Ahora" adds a minute and is passed back with the
	 * result.
	 */
	private boolean m_bDepartureTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_ruta_datepicker, null);
		m_datePicker = (DatePicker) v.findViewById(R.id.ruta_dp_fragment_datepicker);
		m_datePicker.setVisibility(View.GONE);
		m_timePicker = (TimePicker) v.findViewById(R.id.ruta_dp_fragment_timepicker);
		m_timePicker.setIs24HourView(true);
		TextView tvAceptar = (TextView) v.findViewById(R.id.ruta_dp_fragment_aceptar_button);
		tvAceptar.setTypeface(FontManager.getInstance().getRobotoTypeface());
		tvAceptar.setText(I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		tvAceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				acceptDateTimeAndCloseFragment();
			}
		});
		TextView tvAhora = (TextView) v.findViewById(R.id.ruta_dp_fragment_ahora_button);
		tvAhora.setTypeface(FontManager.getInstance().getRobotoTypeface());
		tvAhora.setText(I18nUtils.getTranslatedResource(R.string.TR_AHORA));
		tvAhora.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentDateTime(null);
			}
		});
		if (AppTransporteUrbanoApplication.getInstance().isAllowRoutes()) {
    		tvAceptar.setBackgroundResource(R.drawable.ccs_white_to_section_lineas);
    		tvAhora.setBackgroundResource(R.drawable.ccs_white_to_section_lineas);
    	} else {
    		tvAceptar.setBackgroundResource(R.drawable.ccs_white_to_section_rutas);
    		tvAhora.setBackgroundResource(R.drawable.ccs_white_to_section_rutas);
    	}
		// Consume touches so they don't reach the views underneath
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});		
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}
	
	/**
	 * m_timePicker only exists after onCreateView, so this must be called once the view is
	 * created.
	 */
	public void unfoldFragment(boolean bDepartureTime, Date currentTime) {
		m_bDepartureTime = bDepartureTime;
		setCurrentDateTime(currentTime);
	}

	private void setCurrentDateTime(Date currentTime) {
		Calendar c = Calendar.getInstance();
		// A given time is shown as is. With no time and a departure flag, now plus one minute is
		// used: at 14:59 the picker shows 15:00, and at 23:59 it shows 00:00.
		if (currentTime != null) {
			c.setTime(currentTime);
		} else if (m_bDepartureTime) {
			c.add(Calendar.MINUTE, 1);
		}
		int currentHour = c.get(Calendar.HOUR_OF_DAY);
		int currentMinute = c.get(Calendar.MINUTE);
		m_timePicker.setCurrentHour(currentHour);
		m_timePicker.setCurrentMinute(currentMinute);
	}
	
	private void acceptDateTimeAndCloseFragment() {
		// The date part is today's, from Calendar.getInstance(). Only hour, minute and seconds are
		// replaced.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, m_timePicker.getCurrentHour());
		c.set(Calendar.MINUTE, m_timePicker.getCurrentMinute());
		c.set(Calendar.SECOND, 0);
		((AvisosCrearActivity) getActivity()).onDateTimeSelected(c, m_bDepartureTime);
	}
}

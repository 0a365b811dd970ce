package com.zenmeren.apptransporteurbano.rutas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.commons.i18n.I18nUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and time picker of the route request: the chosen departure or arrival goes back to the
 * hosting RutasPeticionActivity, which also shows and hides this fragment.
 */
@SuppressWarnings("deprecation")
public class RutaDatePickerFragment extends Fragment {

	private DatePicker m_datePicker;
	private TimePicker m_timePicker;

	private boolean m_bDepartureTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_ruta_datepicker, container, false);
		m_datePicker = (DatePicker) v.findViewById(R.id.ruta_dp_fragment_datepicker);
		m_timePicker = (TimePicker) v.findViewById(R.id.ruta_dp_fragment_timepicker);
		m_timePicker.setIs24HourView(true);
		TextView tvAceptar = (TextView) v.findViewById(R.id.ruta_dp_fragment_aceptar_button);
		tvAceptar.setTypeface(FontManager.getInstance().getRobotoTypeface());
		tvAceptar.setText(I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		tvAceptar.setBackgroundResource(R.drawable.ccs_white_to_section_rutas);
		tvAceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				acceptDateTimeAndCloseFragment();
			}
		});
		TextView tvAhora = (TextView) v.findViewById(R.id.ruta_dp_fragment_ahora_button);
		tvAhora.setTypeface(FontManager.getInstance().getRobotoTypeface());
		tvAhora.setText(I18nUtils.getTranslatedResource(R.string.TR_AHORA));
		tvAhora.setBackgroundResource(R.drawable.ccs_white_to_section_rutas);
		tvAhora.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentDateTime(null);
			}
		});
		// Consume touches so they don't reach the views underneath
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		return v;
	}

	/**
	 * Opens the picker at the given date and time, or at now when there is none. Must be called
	 * after the view is created.
	 */
	public void unfoldFragment(boolean bDepartureTime, Date currentTime) {
		m_bDepartureTime = bDepartureTime;
		setCurrentDateTime(currentTime);
	}

	private void setCurrentDateTime(Date currentTime) {
		// With no time given, a departure is set one minute past now, so 10:59:30 shows 11:00
		Calendar c = Calendar.getInstance();
		if (currentTime != null) {
			c.setTime(currentTime);
		} else if (m_bDepartureTime) {
			c.add(Calendar.MINUTE, 1);
		}
		m_datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		m_timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		m_timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
	}

	private void acceptDateTimeAndCloseFragment() {
		// The chosen day at HH:mm:00.000
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(m_datePicker.getYear(), m_datePicker.getMonth(), m_datePicker.getDayOfMonth(),
				m_timePicker.getCurrentHour(), m_timePicker.getCurrentMinute(), 0);
		((RutasPeticionActivity) getActivity()).onDateTimeSelected(c, m_bDepartureTime);
	}
}

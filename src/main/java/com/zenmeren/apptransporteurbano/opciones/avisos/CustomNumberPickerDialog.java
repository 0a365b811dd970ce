/*
 * Shows a dialog with a cyclic wheel of minutes from 01 to 60 and reports the chosen item to an
 * IOnNumberPickedListener when the accept button is tapped. The constructors only store the
 * context, the listener and an optional preset. The wheel and its adapter are built in onCreate,
 * which runs when the dialog is first shown. The dialog registers itself with the adapter so that
 * each wheel change updates the wheel's content description.
 */
package com.zenmeren.apptransporteurbano.opciones.avisos;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.IOnNumberPickedListener;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.custom.ATUNumericWheelAdapter;
import com.zenmeren.commons.i18n.I18nUtils;

import kankan.wheel.widget.WheelView;

public class CustomNumberPickerDialog extends Dialog implements ATUNumericWheelAdapter.IOnNumericWheelChangedListener {
	
	private Context mContext;
	private IOnNumberPickedListener m_numberListener;
	/**
	 * Zero-based wheel index to select on creation; -1 means no preset.
	 */
	private int m_iInitialValue = -1;
	
	private WheelView m_wheel;
	
	public CustomNumberPickerDialog(Context context, int theme) {
		super(context, theme);
		initDialog(context, null);
	}

	public CustomNumberPickerDialog(Context context, IOnNumberPickedListener numberListener) {
		super(context);
		initDialog(context, numberListener);
	}
	
	public CustomNumberPickerDialog(Context context, IOnNumberPickedListener numberListener, int initialValue) {
		super(context);
		initDialog(context, numberListener);
		// Wheel items are zero-based while the shown values start at 1
		m_iInitialValue = initialValue - 1;
	}

	private void initDialog(Context context, IOnNumberPickedListener numberListener) {
		mContext = context;
		m_numberListener = numberListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_number_picker);
		setTitle(I18nUtils.getTranslatedResource(R.string.TR_MINUTOS_DE_ANTELACION));
		m_wheel = (WheelView) findViewById(R.id.number_picker_wheel);
		m_wheel.setCyclic(true);
		m_wheel.setCustomShadowColors(new int[] {0xFFFFFFFF, 0x33FFFFFF, 0x33FFFFFF});
		m_wheel.setDrawShadows(false);
		// Items run from 1 to 60 and are shown as two digits, so 5 is shown as "05".
		ATUNumericWheelAdapter numberPickerWheelAdapter = new ATUNumericWheelAdapter(mContext, 1, 60, "%02d");
        numberPickerWheelAdapter.setOnNumericWheelChangedListener(this);
        numberPickerWheelAdapter.setTextColor(mContext.getResources().getColor(R.color.cl_grey_hard));
        // The highlight colour of the selected number follows the app's section colours, depending
        // on whether routes are enabled.
        if (AppTransporteUrbanoApplication.getInstance().isAllowRoutes()) {
        	numberPickerWheelAdapter.setSelectedTextColor(mContext.getResources().getColor(R.color.section_lineas));
    	} else {
    		numberPickerWheelAdapter.setSelectedTextColor(mContext.getResources().getColor(R.color.section_rutas));
    	}
        numberPickerWheelAdapter.setTextGravity(Gravity.CENTER);
        m_wheel.setViewAdapter(numberPickerWheelAdapter);
        // The preset is applied only if it falls inside the adapter's items. A constructor value
        // of 0 gives -1 and leaves the wheel at its default item.
        if (m_iInitialValue >= 0 && m_iInitialValue < numberPickerWheelAdapter.getItemsCount()) {
        	m_wheel.setCurrentItem(m_iInitialValue);
        }
        m_wheel.invalidate();
        TextView tvAceptarButton = (TextView) findViewById(R.id.number_picker_aceptar);
        tvAceptarButton.setTypeface(FontManager.getInstance().getRobotoTypeface());
        tvAceptarButton.setText(I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
        tvAceptarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_numberListener != null) {
					// Reports the wheel's item index, not the shown number: "05" is index 4. With
					// no listener set, the button neither reports nor dismisses.
					m_numberListener.onNumberPicked(m_wheel.getCurrentItem());
					dismiss();
				}
			}
		});
	}

	@Override
	public void onNumericWheelChanged(int newValue) {
		// Keeps the wheel's content description equal to the current value so accessibility
		// services can announce it.
		m_wheel.setContentDescription(String.valueOf(newValue));
	}
	
}

package com.zenmeren.apptransporteurbano.custom;

import android.content.Context;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Implementación personalizada de NumericWheelAdapter que notifica
 * a un listener el nuevo valor cada vez que se ejecuta onChanged
 * 
 */
public class ATUNumericWheelAdapter extends NumericWheelAdapter {
	
	/**
	 * Listener para recibir la notificación del cambio de valor de la rueda
	 */
	private IOnNumericWheelChangedListener mOnNumericWheelChangedListener;
	public void setOnNumericWheelChangedListener(IOnNumericWheelChangedListener onNumericWheelChangedListener) {
		mOnNumericWheelChangedListener = onNumericWheelChangedListener;
	}
	
    // Default constructor
    public ATUNumericWheelAdapter(Context context) {
        super(context);
    }

    // Constructor
    public ATUNumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context,minValue,maxValue);
    }
    
    // Constructor
    public ATUNumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context,minValue,maxValue,format);
    }

	/**
	 * super.onChanged runs before the listener, so the listener sees the adapter already updated.
	 * Without a listener the change is only handled by the base class.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		super.onChanged(wheel, oldValue, newValue);
		if (mOnNumericWheelChangedListener != null) {
			mOnNumericWheelChangedListener.onNumericWheelChanged(newValue);
		}
	}
    
    /**
     * Receives only the new value, not the old value or the wheel, so one listener per adapter is
     * the expected use.
     */
    public interface IOnNumericWheelChangedListener {
    	public void onNumericWheelChanged(int newValue);
    }
	
}

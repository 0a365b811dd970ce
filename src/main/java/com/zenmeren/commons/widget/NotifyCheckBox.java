package com.zenmeren.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * 
 * Extension of {@link CheckBox} that allows to choose if changes of checked
 * state are notified in setChecked method
 */
public class NotifyCheckBox extends AppCompatCheckBox {

	private OnCheckedChangeListener _listener;

	public NotifyCheckBox(Context context) {
		super(context);

	}

	public NotifyCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotifyCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		// The listener is kept here so it can be put back after a silent state change.
		_listener = listener;
		super.setOnCheckedChangeListener(listener);
	}

	/**
	 * Set the checked state of this button. The button is not notified of the
	 * changes only in case notify is set to false
	 * 
	 * @param checked
	 *            True to check the button, false to uncheck it
	 * @param notify
	 *            if you don't want to be notified of any property change,
	 *            you can pass false here.
	 */
	public void setChecked(boolean checked, boolean notify) {
		if (!notify) {
			// The listener is detached around setChecked so that it does not fire, then
			// reattached. The checked state still changes.
			super.setOnCheckedChangeListener(null);
			super.setChecked(checked);
			super.setOnCheckedChangeListener(_listener);
		} else {
			super.setChecked(checked);
		}
	}

}

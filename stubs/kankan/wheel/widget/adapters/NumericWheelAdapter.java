// Stand-in for android-wheel's NumericWheelAdapter, in the form this project uses (it follows the wheel's current item).
package kankan.wheel.widget.adapters;

import android.content.Context;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/** The integers from minValue to maxValue, optionally formatted. */
public class NumericWheelAdapter extends AbstractWheelTextAdapter implements OnWheelChangedListener {

	public static final int DEFAULT_MIN_VALUE = 0;
	public static final int DEFAULT_MAX_VALUE = 9;

	private final int m_minValue;
	private final int m_maxValue;
	private final String m_format;

	public NumericWheelAdapter(Context context) {
		this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		m_minValue = minValue;
		m_maxValue = maxValue;
		m_format = format;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = m_minValue + index;
		return m_format != null ? String.format(m_format, value) : Integer.toString(value);
	}

	@Override
	public int getItemsCount() {
		return m_maxValue - m_minValue + 1;
	}

	/** The wheel's new item becomes the one shown as selected. */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		setCurrentItemOnAdapter(newValue);
		notifyDataChangedEvent();
	}
}

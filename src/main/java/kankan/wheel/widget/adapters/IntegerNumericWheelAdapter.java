/*
 * Feeds a wheel picker with integers from minValue upward in steps of mStep, producing each label
 * from its index. As a wheel listener, it stores the selected index and fires a data-changed
 * event, and configureTextView then styles the label that matches the current item as selected.
 * getCurrentValue and setCurrentValue convert between index and value using the same range check
 * as getItemText.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class IntegerNumericWheelAdapter extends AbstractWheelTextAdapter implements OnWheelChangedListener {

    /**
     * The default min value
     */
    private static final int DEFAULT_MIN_VALUE = 0;
    /**
     * The default max value
     */
    public static final int DEFAULT_MAX_VALUE = 10;
    private static final int DEFAULT_STEP = 1;
    // Values
    private int minValue;
    private int maxValue;
    /**
     * A String.format pattern applied to the int value; null uses Integer.toString.
     */
    private String format;
    private int mStep;

    public IntegerNumericWheelAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE, DEFAULT_STEP);
    }

    public IntegerNumericWheelAdapter(Context context, int minValue, int maxValue, int step) {
        this(context, minValue, maxValue, step, null);
    }

    public IntegerNumericWheelAdapter(Context context, int minValue, int maxValue, int step, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.mStep = step;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // With min 0 and step 3, index 2 gives 6.
            int value = minValue + index * mStep;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Integer division: min 0, max 10, step 3 gives 10/3 + 1 = 4 items, showing 0, 3, 6 and 9. A step
        // of zero throws ArithmeticException.
        return (maxValue - minValue) / mStep + 1;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is the index the wheel moved to. Storing it before notifying means those
        // reacting to the event already see the new current item.
        setCurrentItemOnAdapter(newValue);
        notifyDataChangedEvent();
    }

    // Layout

    @Override
    protected void configureTextView(TextView view, String s) {

        // Any exception while styling, such as a null text from an out-of-range current item, is
        // printed and swallowed. The view then keeps whatever style it had.
        try {

            // A label is selected when its text matches the current item's text, ignoring case.
            // The two branches differ only in color and text size.
            if (s.equalsIgnoreCase(getItemText(m_iCurrentItem).toString())) {
                view.setTextColor(getSelectedTextColor());
                if (getTextGravity() != -1)
                    view.setGravity(getTextGravity());
                else
                    view.setGravity(Gravity.CENTER);
                view.setTextSize(getSelectedTextSize());
                view.setLines(1);

                if (m_typeface != null)
                    view.setTypeface(m_typeface);
                else
                    view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

            } else {
                view.setTextColor(getTextColor());
                if (getTextGravity() != -1)
                    view.setGravity(getTextGravity());
                else
                    view.setGravity(Gravity.CENTER);
                view.setTextSize(getTextSize());
                view.setLines(1);

                if (m_typeface != null)
                    view.setTypeface(m_typeface);
                else
                    view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public Integer getCurrentValue(int index) {

        // Returns null for indexes outside 0 to getItemsCount()-1. With min 0, max 10 and step 3,
        // index 4 is rejected.
        if (index < 0 || index >= getItemsCount())
            return null;

        return minValue + index * mStep;

    }

    public void setCurrentValue(int value) {

        // The division is done in floating point and rounded, so the nearest value is picked:
        // 5 with step 3 gives index 2, value 6.
        int index = Math.round((value - minValue) / (float) mStep);

        // An index past either end is ignored and the selection stays. For example, value 11 with
        // min 0, max 10 and step 3 gives 11/3 = 3.67, which rounds to 4 and is rejected; value 10
        // rounds to 3, which selects 9.
        if (index < 0 || index >= getItemsCount())
            return;

        setCurrentItemOnAdapter(index);

        notifyDataChangedEvent();
    }

    public int getCurrentItemIndex() {
        return getCurrentItemOnAdapter();
    }
}

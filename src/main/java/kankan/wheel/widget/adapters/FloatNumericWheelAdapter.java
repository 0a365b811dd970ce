/*
 * Feeds a wheel picker with evenly spaced decimal values from minValue to maxValue, building each
 * label from its index instead of storing a list. It also listens to the wheel: it copies the
 * newly selected index into the adapter and fires a data-changed event, so configureTextView
 * restyles the label that matches the current item. Callers can read a value back by index, or
 * move the selection to the index nearest a given value.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class FloatNumericWheelAdapter extends AbstractWheelTextAdapter implements OnWheelChangedListener
{
    /** The default min value */
    private static final float DEFAULT_MIN_VALUE = 0;
    /** The default max value */
    public static final float DEFAULT_MAX_VALUE = 10;
    private static final float DEFAULT_STEP = 0.1f;

    // Values
    private float minValue;
    private float maxValue;
    /**
     * A String.format pattern applied to the float value; null falls back to Float.toString.
     */
    private String format;
    private float mStep;

    public FloatNumericWheelAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE, DEFAULT_STEP);
    }

    public FloatNumericWheelAdapter(Context context, float minValue, float maxValue, float step) {
        this(context, minValue, maxValue, step, null);
    }

    public FloatNumericWheelAdapter(Context context, float minValue, float maxValue, float step, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.mStep = step;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // Computed from the index each time: with min 0 and step 0.1, index 25 is 0 + 25*0.1.
            float value = minValue + index*mStep;
            return format != null ? String.format(format, value) : Float.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // The +1 is in steps, so both ends are included: min 0, max 10, step 0.1 gives 101 items,
        // last value 10. A zero step divides by zero.
        return (int) ((maxValue - minValue)/mStep + 0.001f) + 1;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Stores the wheel's new index before notifying, so anything reacting to the event sees
        // the new current item.
        setCurrentItemOnAdapter(newValue);
        notifyDataChangedEvent();
    }

    // Layout

    @Override
    protected void configureTextView(TextView view, String s) {

        // A label is styled as selected when its text matches the current item's text, ignoring
        // case. The two branches differ only in color and text size. If the current index is out
        // of range, getItemText returns null and toString throws.
        if (s.equalsIgnoreCase(getItemText(m_iCurrentItem).toString()))
        {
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

        }
        else
        {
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
    }

    public Float getCurrentValue(int index){

        // Uses the same range rule as getItemText, returning null instead of a value past either
        // end.
        if(index <0 || index>=getItemsCount())
            return null;

        return minValue + index*mStep;

    }

    public void setCurrentValue(float value){

        // Rounds to the nearest step: 0.26 with min 0 and step 0.1 gives 2.6, which is index 3,
        // value 0.3. Values off either end are ignored and leave the selection unchanged.
        int index= Math.round((value -minValue)/mStep);

        if(index<0 || index>=getItemsCount())
            return;

        setCurrentItemOnAdapter(index);

        notifyDataChangedEvent();
    }

    public int getCurrentItemIndex(){
        return getCurrentItemOnAdapter();
    }
}

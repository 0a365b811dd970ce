// Stand-in for android-wheel's AbstractWheelTextAdapter, in the form this project's adapters extend (current item, selected text colour and size, gravity).
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements WheelViewAdapter directly, whereas android-wheel's class extends
 * AbstractWheelAdapter, which also offers notifyDataInvalidatedEvent; this stub has no such
 * method.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
	public static final int DEFAULT_SELECTED_TEXT_COLOR = 0xFF101010;
	/** Text sizes in sp. */
	public static final int DEFAULT_TEXT_SIZE = 18;
	public static final int DEFAULT_SELECTED_TEXT_SIZE = 22;

	protected Context context;
	/** Index of the item shown as selected. */
	protected int m_iCurrentItem;
	/** Typeface for every item; null for bold sans-serif. */
	protected Typeface m_typeface;

	private int m_textColor = DEFAULT_TEXT_COLOR;
	private int m_selectedTextColor = DEFAULT_SELECTED_TEXT_COLOR;
	private int m_textSize = DEFAULT_TEXT_SIZE;
	private int m_selectedTextSize = DEFAULT_SELECTED_TEXT_SIZE;
	/** -1 when unset: items are centred. */
	private int m_textGravity = -1;

	private final List<DataSetObserver> m_observers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract CharSequence getItemText(int index);

	public int getTextColor() {
		return m_textColor;
	}

	public void setTextColor(int textColor) {
		m_textColor = textColor;
	}

	public int getSelectedTextColor() {
		return m_selectedTextColor;
	}

	public void setSelectedTextColor(int selectedTextColor) {
		m_selectedTextColor = selectedTextColor;
	}

	public int getTextSize() {
		return m_textSize;
	}

	public void setTextSize(int textSize) {
		m_textSize = textSize;
	}

	public int getSelectedTextSize() {
		return m_selectedTextSize;
	}

	public void setSelectedTextSize(int selectedTextSize) {
		m_selectedTextSize = selectedTextSize;
	}

	public int getTextGravity() {
		return m_textGravity;
	}

	public void setTextGravity(int textGravity) {
		m_textGravity = textGravity;
	}

	public void setCurrentItemOnAdapter(int currentItem) {
		m_iCurrentItem = currentItem;
	}

	public int getCurrentItemOnAdapter() {
		return m_iCurrentItem;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// Always a plain TextView; the item and text layout resources that android-wheel's
		// constructors accept have no counterpart here.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
		CharSequence text = getItemText(index);
		String s = text != null ? text.toString() : "";
		view.setText(s);
		configureTextView(view, s);
		return view;
	}

	/** Styles an item; the one whose text is the current item's is shown as selected. */
	protected void configureTextView(TextView view, String text) {
		CharSequence current = getItemText(m_iCurrentItem);
		boolean selected = current != null && text.equals(current.toString());
		view.setTextColor(selected ? m_selectedTextColor : m_textColor);
		view.setTextSize(selected ? m_selectedTextSize : m_textSize);
		view.setGravity(m_textGravity != -1 ? m_textGravity : Gravity.CENTER);
		view.setLines(1);
		if (m_typeface != null) {
			view.setTypeface(m_typeface);
		} else {
			view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		}
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		m_observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		m_observers.remove(observer);
	}

	/** Tells the wheels showing this adapter to redraw their items. */
	public void notifyDataChangedEvent() {
		for (DataSetObserver observer : new ArrayList<DataSetObserver>(m_observers)) {
			observer.onChanged();
		}
	}
}

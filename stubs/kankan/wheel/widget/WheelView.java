// Stand-in for android-wheel's WheelView (the wheel library isn't served by Maven Central): a vertical picker of five rows, the middle one current.
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Built from one child view per row, unlike android-wheel's WheelView, which extends View and
 * draws its items itself.
 */
public class WheelView extends LinearLayout {

	/**
	 * Fixed here, whereas android-wheel lets setVisibleItems change how many rows show.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter m_adapter;
	private int m_currentItem;
	private boolean m_cyclic;
	private boolean m_drawShadows = true;
	private int[] m_shadowColors = new int[] { 0xFF111111, 0x00AAAAAA, 0x00AAAAAA };
	private final List<OnWheelChangedListener> m_changingListeners = new ArrayList<OnWheelChangedListener>();

	private float m_touchY;
	private float m_downY;

	private final DataSetObserver m_observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildItems();
		}

		@Override
		public void onInvalidated() {
			rebuildItems();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
		setWillNotDraw(false);
	}

	/** An adapter that is also an OnWheelChangedListener hears of every change of the current item. */
	public void setViewAdapter(WheelViewAdapter adapter) {
		if (m_adapter != null) {
			m_adapter.unregisterDataSetObserver(m_observer);
			if (m_adapter instanceof OnWheelChangedListener) {
				removeChangingListener((OnWheelChangedListener) m_adapter);
			}
		}
		m_adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(m_observer);
			// android-wheel's setViewAdapter only swaps the data observer; adding the adapter as a
			// changing listener happens only in this stub.
			if (adapter instanceof OnWheelChangedListener) {
				addChangingListener((OnWheelChangedListener) adapter);
			}
		}
		rebuildItems();
	}

	public WheelViewAdapter getViewAdapter() {
		return m_adapter;
	}

	public void setCyclic(boolean cyclic) {
		m_cyclic = cyclic;
		rebuildItems();
	}

	public boolean isCyclic() {
		return m_cyclic;
	}

	public void setDrawShadows(boolean drawShadows) {
		m_drawShadows = drawShadows;
		invalidate();
	}

	public boolean getDrawShadows() {
		return m_drawShadows;
	}

	/** Gradient colours of the top and bottom shadows, from the edge inwards. */
	public void setCustomShadowColors(int[] colors) {
		m_shadowColors = colors.clone();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		m_changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		m_changingListeners.remove(listener);
	}

	public int getCurrentItem() {
		return m_currentItem;
	}

	/** An index out of range wraps round on a cyclic wheel and is ignored otherwise. */
	public void setCurrentItem(int index) {
		int count = m_adapter != null ? m_adapter.getItemsCount() : 0;
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!m_cyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index != m_currentItem) {
			int old = m_currentItem;
			m_currentItem = index;
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(m_changingListeners)) {
				listener.onChanged(this, old, index);
			}
			rebuildItems();
		}
	}

	private void rebuildItems() {
		removeAllViews();
		int count = m_adapter != null ? m_adapter.getItemsCount() : 0;
		if (count == 0) {
			return;
		}
		for (int row = -VISIBLE_ITEMS / 2; row <= VISIBLE_ITEMS / 2; row++) {
			int index = m_currentItem + row;
			if (m_cyclic) {
				index = ((index % count) + count) % count;
			}
			View item = index >= 0 && index < count ? m_adapter.getItem(index, null, this) : null;
			if (item == null) {
				// A blank row of the same height keeps the current item in the middle
				item = m_adapter.getItem(m_currentItem, null, this);
				item.setVisibility(INVISIBLE);
			}
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		invalidate();
	}

	/** Dragging moves one item per row height; a tap on a row above or below makes it current. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// There is no fling or smooth scrolling and there are no scrolling or clicking listeners,
		// unlike android-wheel; dragging jumps a whole item per row height.
		if (!isEnabled() || m_adapter == null || getHeight() == 0) {
			return false;
		}
		float rowHeight = getHeight() / (float) VISIBLE_ITEMS;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			m_touchY = m_downY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			int steps = (int) ((m_touchY - event.getY()) / rowHeight);
			if (steps != 0) {
				setCurrentItem(m_currentItem + steps);
				m_touchY -= steps * rowHeight;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getY() - m_downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				int row = (int) (event.getY() / rowHeight) - VISIBLE_ITEMS / 2;
				if (row != 0) {
					setCurrentItem(m_currentItem + row);
				}
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Draws no centre highlight or background, which android-wheel's wheel does draw.
		super.dispatchDraw(canvas);
		if (m_drawShadows && getHeight() > 0) {
			int shadowHeight = getHeight() / VISIBLE_ITEMS * (VISIBLE_ITEMS / 2);
			GradientDrawable top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, m_shadowColors);
			top.setBounds(0, 0, getWidth(), shadowHeight);
			top.draw(canvas);
			GradientDrawable bottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, m_shadowColors);
			bottom.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
			bottom.draw(canvas);
		}
	}
}

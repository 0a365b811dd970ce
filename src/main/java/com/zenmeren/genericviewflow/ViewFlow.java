/*
 * Shows adapter items as full-width pages placed side by side and moves between them through the
 * view's horizontal scroll offset, where page n sits at n times the page width. resetPages builds
 * a child for every item up front and runs again whenever the adapter reports a change. A touch
 * becomes a drag in onInterceptTouchEvent once it passes the touch slop. onTouchEvent then follows
 * the finger and, on release, snaps to a page according to the fling velocity or to the nearest
 * page, with the Scroller driving the animation through computeScroll. An attached FlowIndicator
 * is told of every scroll offset change and every page switch.
 */
package com.zenmeren.genericviewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Lista horizontal de páginas del tamaño de la vista que se pasan deslizando el dedo. Cada
 * elemento del adaptador es una página; la página visible es el elemento seleccionado.
 */
public class ViewFlow extends AdapterView<Adapter> {

	private static final int SNAP_VELOCITY = 600;
	private static final int SNAP_DURATION_MILLIS = 300;

	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private Adapter adapter;
	private final ArrayList<View> pages = new ArrayList<View>();
	private int currentPage;
	private FlowIndicator indicator;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchState = TOUCH_STATE_REST;
	private float lastMotionX;
	private int touchSlop;
	private int maximumVelocity;

	/**
	 * Any change to the adapter's data rebuilds every page, and the current page is clamped to the
	 * new count.
	 */
	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetPages();
		}

		@Override
		public void onInvalidated() {
			resetPages();
		}
	};

	public ViewFlow(Context context) {
		super(context);
		init(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/*
	 * ############################################################
	 * ############### ADAPTADOR Y SELECCIÓN
	 * ############################################################
	 */

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// The previous adapter is unregistered so that its later changes no longer rebuild this
		// view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		if (this.adapter != null) {
			this.adapter.registerDataSetObserver(dataSetObserver);
		}
		currentPage = 0;
		resetPages();
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		this.indicator = flowIndicator;
		if (indicator != null) {
			indicator.setViewFlow(this);
		}
	}

	/**
	 * @return número de páginas
	 */
	public int getPageCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public int getSelectedItemPosition() {
		// With no pages this returns INVALID_POSITION rather than the stale currentPage.
		return getPageCount() == 0 ? INVALID_POSITION : currentPage;
	}

	@Override
	public View getSelectedView() {
		return currentPage < pages.size() ? pages.get(currentPage) : null;
	}

	/**
	 * Muestra la página sin animación.
	 */
	@Override
	public void setSelection(int position) {
		if (getPageCount() == 0) {
			return;
		}
		// A running snap is stopped first; otherwise computeScroll would keep moving the view away
		// from the new page.
		scroller.forceFinished(true);
		currentPage = clampPage(position);
		scrollTo(currentPage * getPageWidth(), 0);
		notifySwitched();
	}

	/**
	 * Pasa a la página con animación.
	 */
	public void snapToPage(int position) {
		int page = clampPage(position);
		// The animation starts from wherever the view is now. With a page width of 1080, scrollX
		// 700 and page 1, delta is 380 px, run over 300 ms. currentPage changes at once, before
		// the animation ends.
		int delta = page * getPageWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, delta, 0, SNAP_DURATION_MILLIS);
		boolean changed = page != currentPage;
		currentPage = page;
		invalidate();
		if (changed) {
			notifySwitched();
		}
	}

	private int clampPage(int position) {
		// With no pages this yields 0, because min(position, -1) is then raised back to 0.
		return Math.max(0, Math.min(position, getPageCount() - 1));
	}

	private int getPageWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	/**
	 * Vuelve a pedir todas las páginas al adaptador.
	 */
	private void resetPages() {
		removeAllViewsInLayout();
		pages.clear();
		int count = getPageCount();
		for (int i = 0; i < count; i++) {
			// Every item's view is created fresh, with no recycled view, and all pages stay
			// attached as children.
			View page = adapter.getView(i, null, this);
			ViewGroup.LayoutParams params = page.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			// Children are added without a layout request each; one requestLayout follows once the
			// loop ends.
			addViewInLayout(page, -1, params, true);
			pages.add(page);
		}
		currentPage = count == 0 ? 0 : clampPage(currentPage);
		scroller.forceFinished(true);
		// Before the first layout the page width is 0, so this scrolls to 0; onLayout realigns
		// once the width is known.
		scrollTo(currentPage * getPageWidth(), 0);
		requestLayout();
		invalidate();
		notifySwitched();
	}

	private void notifySwitched() {
		if (indicator != null) {
			indicator.onSwitched(currentPage);
		}
	}

	/*
	 * ############################################################
	 * ############### MEDIDA Y COLOCACIÓN
	 * ############################################################
	 */

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Each page is measured to exactly the width minus horizontal padding, whatever the width
		// spec's mode.
		int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int maxChildHeight = 0;
		for (View page : pages) {
			int childHeightSpec;
			// Pages get the parent's height mode passed on: unbounded stays unbounded, an exact
			// height stays exact, and an upper limit stays a limit on the height left after
			// padding.
			if (heightMode == MeasureSpec.UNSPECIFIED) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			} else {
				int available = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom());
				childHeightSpec = MeasureSpec.makeMeasureSpec(available,
						heightMode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
			}
			page.measure(childWidthSpec, childHeightSpec);
			maxChildHeight = Math.max(maxChildHeight, page.getMeasuredHeight());
		}
		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			// Without an exact height, the tallest page plus padding is used, capped by any
			// AT_MOST limit.
			height = maxChildHeight + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int pageWidth = getPageWidth();
		int childLeft = getPaddingLeft();
		for (View page : pages) {
			// Pages are placed left to right, each one page width wide, starting at the left
			// padding.
			page.layout(childLeft, getPaddingTop(), childLeft + pageWidth, getPaddingTop() + page.getMeasuredHeight());
			childLeft += pageWidth;
		}
		// The scroll offset is realigned only when the bounds changed and no snap is animating, so
		// a running snap is not cut short.
		if (changed && scroller.isFinished()) {
			// El ancho de página puede haber cambiado: se recoloca en la página actual
			scrollTo(currentPage * pageWidth, 0);
		}
	}

	/*
	 * ############################################################
	 * ############### DESPLAZAMIENTO
	 * ############################################################
	 */

	@Override
	public void computeScroll() {
		// Each frame moves the view one animation step and requests another frame until the
		// Scroller finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (indicator != null) {
			indicator.onScrolled(h, v, oldh, oldv);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// Once a drag has started, move events are taken without checking the slop again.
		if (action == MotionEvent.ACTION_MOVE && touchState == TOUCH_STATE_SCROLLING) {
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastMotionX = ev.getX();
				// A touch that lands during a snap animation is taken at once, so the user can
				// catch the moving page.
				touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
				trackVelocity(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				// Only horizontal movement past the slop starts a drag; the parent is then asked
				// not to intercept the rest of the gesture.
				if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
					touchState = TOUCH_STATE_SCROLLING;
					lastMotionX = ev.getX();
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				trackVelocity(ev);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touchState = TOUCH_STATE_REST;
				recycleVelocityTracker();
				break;
			default:
				break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent.
		return touchState == TOUCH_STATE_SCROLLING;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getPageCount() == 0) {
			return false;
		}
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				lastMotionX = ev.getX();
				touchState = TOUCH_STATE_SCROLLING;
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchState == TOUCH_STATE_SCROLLING) {
					// Moving the finger left gives a positive delta, which scrolls toward later
					// pages. The target is clamped between the first and last page; with 3 pages
					// of 1080 px, the maximum is 2160.
					int deltaX = (int) (lastMotionX - ev.getX());
					lastMotionX = ev.getX();
					int maxScroll = (getPageCount() - 1) * getPageWidth();
					int target = Math.max(0, Math.min(maxScroll, getScrollX() + deltaX));
					scrollTo(target, 0);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (touchState == TOUCH_STATE_SCROLLING) {
					// Velocity is in pixels per second (units of 1000 ms), capped at the system's
					// maximum fling speed. A positive value means the finger moved right, toward
					// earlier pages.
					velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
					float velocityX = velocityTracker.getXVelocity();
					// A fling faster than SNAP_VELOCITY moves exactly one page, however short the
					// drag; slower releases settle on the nearest page.
					if (velocityX > SNAP_VELOCITY && currentPage > 0) {
						snapToPage(currentPage - 1);
					} else if (velocityX < -SNAP_VELOCITY && currentPage < getPageCount() - 1) {
						snapToPage(currentPage + 1);
					} else {
						snapToDestination();
					}
				}
				touchState = TOUCH_STATE_REST;
				recycleVelocityTracker();
				break;
			case MotionEvent.ACTION_CANCEL:
				snapToDestination();
				touchState = TOUCH_STATE_REST;
				recycleVelocityTracker();
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * Pasa a la página que ocupa más de media pantalla.
	 */
	private void snapToDestination() {
		int pageWidth = getPageWidth();
		if (pageWidth > 0) {
			// Rounds the offset to the nearest page. With a width of 1080, scrollX 1700 gives
			// (1700 + 540) / 1080 = 2, while 1500 gives 1.
			snapToPage((getScrollX() + pageWidth / 2) / pageWidth);
		}
	}

	private void trackVelocity(MotionEvent ev) {
		// The tracker is obtained when first needed and recycled at the end of each gesture.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}

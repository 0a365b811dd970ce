/*
 * Draws one dot per page of the ViewFlow it is attached to, filling the dot of the current page
 * and outlining the rest. The ViewFlow pushes state in: setViewFlow reads the selected page, and
 * each page switch stores the new page and asks for a new measure. The page count is read from the
 * ViewFlow again at measure and draw time, so it is never cached here.
 */
package com.zenmeren.genericviewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indicador de páginas de un ViewFlow: un círculo por página, centrados en horizontal; el de la
 * página actual relleno y los demás solo con el borde.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private static final float RADIUS_DP = 4f;
	private static final float SPACING_DP = 8f;
	private static final float STROKE_DP = 1f;
	private static final int COLOR = 0xFF666666;

	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private float spacing;

	private ViewFlow viewFlow;
	private int currentPosition;

	public CircleFlowIndicator(Context context) {
		super(context);
		init();
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Sizes are converted from dp once, at construction; at density 2, for example, the radius is
	 * 8 px, the spacing 16 px and the stroke 2 px.
	 */
	private void init() {
		float density = getResources().getDisplayMetrics().density;
		radius = RADIUS_DP * density;
		spacing = SPACING_DP * density;
		activePaint.setStyle(Paint.Style.FILL);
		activePaint.setColor(COLOR);
		inactivePaint.setStyle(Paint.Style.STROKE);
		inactivePaint.setStrokeWidth(STROKE_DP * density);
		inactivePaint.setColor(COLOR);
	}

	@Override
	public void setViewFlow(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
		// An empty ViewFlow reports INVALID_POSITION (-1), and clamping keeps the position at 0
		// instead.
		this.currentPosition = Math.max(0, viewFlow.getSelectedItemPosition());
		requestLayout();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
	}

	@Override
	public void onSwitched(int position) {
		currentPosition = position;
		// El número de páginas puede haber cambiado
		requestLayout();
		invalidate();
	}

	private int getCount() {
		return viewFlow == null ? 0 : viewFlow.getPageCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// The width is padding plus every diameter, the gaps between dots and one stroke width so
		// the outlines are not clipped; with the density-2 sizes and 3 pages that is 48 + 32 + 2 =
		// 82 px plus padding.
		int desiredWidth = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
				+ count * 2 * radius + Math.max(0, count - 1) * spacing + inactivePaint.getStrokeWidth());
		int desiredHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius + inactivePaint.getStrokeWidth());
		setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float contentWidth = count * 2 * radius + (count - 1) * spacing;
		float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// startX is the centre of the first dot, which keeps the row centred in the width left
		// after padding, even when the view is laid out wider than it asked for.
		float startX = getPaddingLeft() + (availableWidth - contentWidth) / 2f + radius;
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float centerX = startX + i * (2 * radius + spacing);
			// Only the dot whose index equals currentPosition gets the filled paint.
			canvas.drawCircle(centerX, centerY, radius, i == currentPosition ? activePaint : inactivePaint);
		}
	}
}

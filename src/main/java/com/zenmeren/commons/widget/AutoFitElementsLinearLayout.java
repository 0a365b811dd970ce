/*
 * Arranges views into rows inside a vertical LinearLayout. Each added view joins the current
 * horizontal row until its measured width exceeds the space left, and then a new row starts.
 * currentRow and rowGapSpace carry state between calls. A row is attached only when the next row
 * is created or addCurrentRow is called, so callers must call addCurrentRow after the last item.
 */
package com.zenmeren.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class AutoFitElementsLinearLayout extends LinearLayout {

	private LinearLayout currentRow;

	/**
	 * Width in pixels still free in currentRow, reset to this layout's measured width for each new
	 * row.
	 */
	private int rowGapSpace;

	private LayoutParams rowLayoutParams;

	public AutoFitElementsLinearLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public AutoFitElementsLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	public void addItem(View view) throws RuntimeException {
		int gridWidth = this.getMeasuredWidth();

		try {
			// hack: view must be prepared to be measured before is added to the
			// layout
			view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		} catch (NullPointerException e) {
			addView(view);
			return;
		}
		int elementWidth = view.getMeasuredWidth();

		// Fails unless this layout has already been measured.
		if (gridWidth == 0) {
			throw new RuntimeException("Parent Layout width not available!");

		}

		// create a new row if there is no room on this one
		if (currentRow == null || (elementWidth > rowGapSpace)) {
			// With width 300 and items 120, 120 and 100, the gap is 60 after two items, so the 100
			// starts a new row.
			createNewRowAndAddOld();
		}

		currentRow.addView(view);
		rowGapSpace -= elementWidth;
	}

	private void createNewRowAndAddOld() {
		addCurrentRow();
		currentRow = new LinearLayout(getContext());

		if (rowLayoutParams == null) {
			// One params object is created once and shared by every row.
			rowLayoutParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		currentRow.setLayoutParams(rowLayoutParams);

		currentRow.setOrientation(LinearLayout.HORIZONTAL);
		rowGapSpace = this.getMeasuredWidth();
	}

	public void addCurrentRow() {
		// The parent check keeps a row from being added twice.
		if (currentRow != null && currentRow.getParent() == null) {
			addView(currentRow);
		}
	}
}

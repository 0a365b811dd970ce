/*
 * RecyclerView spacing: a gap of verticalSpace pixels under every row but the last, and
 * bottomSpace pixels under the last row (room after the list's end).
 */
package com.zenmeren.apptransporteurbano.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalAndBottomSpaceItemDecoration extends RecyclerView.ItemDecoration {

	private final int mVerticalSpace;
	private final int mBottomSpace;

	public VerticalAndBottomSpaceItemDecoration(int verticalSpace, int bottomSpace) {
		mVerticalSpace = verticalSpace;
		mBottomSpace = bottomSpace;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		if (position == RecyclerView.NO_POSITION) {
			return;
		}
		int count = state.getItemCount();
		outRect.bottom = position == count - 1 ? mBottomSpace : mVerticalSpace;
	}
}

package com.zenmeren.apptransporteurbano.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pinch-zoom image view of the app's layouts (the bono picture). The zoom, drag and double tap
 * are those of the shared commons widget.
 */
public class ZoomableImageView extends com.zenmeren.commons.widget.ZoomableImageView {

	public ZoomableImageView(Context context) {
		super(context);
	}

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZoomableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

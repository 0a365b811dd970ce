package com.zenmeren.commons.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView que muestra la imagen centrada y entera, y permite ampliarla con dos dedos (hasta
 * MAX_ZOOM veces), desplazarla arrastrando y alternar entre ampliada y entera con doble toque.
 * La imagen nunca se reduce por debajo del tamaño entero ni deja huecos al desplazarla.
 */
public class ZoomableImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;
	private static final float DOUBLE_TAP_ZOOM = 2.5f;

	/**
	 * Imagen entera y centrada
	 */
	private final Matrix baseMatrix = new Matrix();
	/**
	 * Zoom y desplazamiento del usuario sobre la matriz base
	 */
	private final Matrix zoomMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] matrixValues = new float[9];

	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public ZoomableImageView(Context context) {
		super(context);
		init(context);
	}

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ZoomableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				zoomMatrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float zoom = getZoom();
				if (zoom > 1.01f) {
					zoomMatrix.reset();
					applyMatrix();
				} else {
					zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	/**
	 * @return ampliación actual respecto a la imagen entera (1 = entera)
	 */
	public float getZoom() {
		zoomMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetZoomForNewImage();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		resetZoomForNewImage();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		resetZoomForNewImage();
	}

	/**
	 * Una imagen nueva se muestra entera, sin la ampliación de la anterior (zoomMatrix es null
	 * mientras el constructor de ImageView pone la imagen del layout).
	 */
	private void resetZoomForNewImage() {
		if (zoomMatrix != null) {
			zoomMatrix.reset();
			updateBaseMatrix();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		boolean handled = scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			handled = gestureDetector.onTouchEvent(event) || handled;
		}
		if (getZoom() > 1.01f && getParent() != null) {
			// Con la imagen ampliada el arrastre es para la imagen, no para un padre desplazable
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return handled || super.onTouchEvent(event);
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float zoom = getZoom();
		float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
		zoomMatrix.postScale(target / zoom, target / zoom, focusX, focusY);
		applyMatrix();
	}

	private void updateBaseMatrix() {
		Drawable drawable = getDrawable();
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		baseMatrix.reset();
		if (drawable != null && viewWidth > 0 && viewHeight > 0
				&& drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			RectF destination = new RectF(0, 0, viewWidth, viewHeight);
			baseMatrix.setRectToRect(source, destination, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	/**
	 * Combina la matriz base con la del usuario, corrigiendo el desplazamiento para que la imagen
	 * cubra la vista (o quede centrada si es más pequeña), y la aplica.
	 */
	private void applyMatrix() {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(zoomMatrix);
			RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawMatrix.mapRect(bounds);
			float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
			float dx = correction(bounds.left, bounds.right, viewWidth);
			float dy = correction(bounds.top, bounds.bottom, viewHeight);
			if (dx != 0 || dy != 0) {
				zoomMatrix.postTranslate(dx, dy);
				drawMatrix.postTranslate(dx, dy);
			}
		} else {
			drawMatrix.reset();
		}
		setImageMatrix(drawMatrix);
	}

	private static float correction(float start, float end, float viewSize) {
		float size = end - start;
		if (size <= viewSize) {
			return (viewSize - size) / 2f - start;
		} else if (start > 0) {
			return -start;
		} else if (end < viewSize) {
			return viewSize - end;
		}
		return 0;
	}
}

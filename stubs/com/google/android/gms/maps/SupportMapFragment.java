// Stand-in for the Google Maps SDK's SupportMapFragment (the real renderer needs Google Play services): hands out a GoogleMap and draws its contents plainly.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

public class SupportMapFragment extends Fragment {

	private GoogleMap m_map;

	public SupportMapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new PlainMapView(inflater.getContext());
	}

	/** The map comes to the callback on the main thread, after the current message. */
	public void getMapAsync(final OnMapReadyCallback callback) {
		final GoogleMap map = getMap();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(map);
			}
		});
	}

	private GoogleMap getMap() {
		if (m_map == null) {
			m_map = new GoogleMap(this);
		}
		return m_map;
	}

	/** Paints the polylines, circles and markers over a plain background; no tiles. */
	private class PlainMapView extends FrameLayout {

		private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		PlainMapView(Context context) {
			super(context);
			setWillNotDraw(false);
			setBackgroundColor(0xffeae6df);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			GoogleMap map = getMap();
			Projection projection = map.getProjection();
			m_paint.setStyle(Paint.Style.STROKE);
			m_paint.setStrokeCap(Paint.Cap.ROUND);
			m_paint.setStrokeJoin(Paint.Join.ROUND);
			for (Polyline polyline : map.getPolylines()) {
				Path path = new Path();
				boolean first = true;
				for (LatLng point : polyline.getPoints()) {
					Point p = projection.toScreenLocation(point);
					if (first) {
						path.moveTo(p.x, p.y);
					} else {
						path.lineTo(p.x, p.y);
					}
					first = false;
				}
				m_paint.setColor(polyline.getColor());
				m_paint.setStrokeWidth(polyline.getWidth());
				canvas.drawPath(path, m_paint);
			}
			for (Circle circle : map.getCircles()) {
				Point c = projection.toScreenLocation(circle.getCenter());
				float radius = (float) (circle.getRadius() / projection.metersPerPixel(circle.getCenter().latitude));
				m_paint.setStyle(Paint.Style.FILL);
				m_paint.setColor(circle.getFillColor());
				canvas.drawCircle(c.x, c.y, radius, m_paint);
				m_paint.setStyle(Paint.Style.STROKE);
				m_paint.setColor(circle.getStrokeColor());
				m_paint.setStrokeWidth(circle.getStrokeWidth());
				canvas.drawCircle(c.x, c.y, radius, m_paint);
			}
			m_paint.setStyle(Paint.Style.FILL);
			for (Marker marker : map.getMarkers()) {
				if (marker.getPosition() == null) {
					continue;
				}
				Point p = projection.toScreenLocation(marker.getPosition());
				Bitmap icon = marker.getIcon() != null ? marker.getIcon().toBitmap(getResources()) : null;
				// The marker's own anchor setting is not read here, unlike the Maps SDK, which
				// places the icon by it.
				if (icon != null) {
					// Anchored at the middle of the bottom edge, as map pins are
					canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
				} else {
					// Without an icon, a red dot with an 8 dp radius is drawn just above the
					// point, where the Maps SDK draws its default pin.
					float r = 8 * getResources().getDisplayMetrics().density;
					m_paint.setColor(0xffe53935);
					canvas.drawCircle(p.x, p.y - r, r, m_paint);
				}
			}
		}
	}
}

// Stand-in for the Google Maps SDK's GoogleMap (the real renderer needs Google Play services): keeps what the app draws, its camera and listeners.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapOwner;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap implements MapOwner {

	public static final int MAP_TYPE_NONE = 0;
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final SupportMapFragment m_fragment;
	private final Handler m_handler = new Handler(Looper.getMainLooper());
	private final UiSettings m_uiSettings = new UiSettings();

	private final List<Marker> m_markers = new ArrayList<Marker>();
	private final List<Polyline> m_polylines = new ArrayList<Polyline>();
	private final List<Circle> m_circles = new ArrayList<Circle>();
	private int m_markerCount;

	private CameraPosition m_camera = new CameraPosition(new LatLng(0, 0), CameraUpdateFactory.MIN_ZOOM, 0, 0);
	private final int[] m_padding = new int[4];
	private int m_mapType = MAP_TYPE_NORMAL;
	private boolean m_trafficEnabled;

	private OnMapClickListener m_mapClickListener;
	private OnMapLongClickListener m_mapLongClickListener;
	private OnMarkerClickListener m_markerClickListener;
	private OnMarkerDragListener m_markerDragListener;
	private OnInfoWindowClickListener m_infoWindowClickListener;
	private InfoWindowAdapter m_infoWindowAdapter;
	private OnCameraChangeListener m_cameraChangeListener;

	private Marker m_infoWindowMarker;
	private View m_infoWindowView;
	/** The callback of the camera move still under way, told onCancel if another move starts first. */
	private CancelableCallback m_pendingCallback;
	private int m_moveCount;

	GoogleMap(SupportMapFragment fragment) {
		m_fragment = fragment;
	}

	// Settings

	public void setMapType(int type) {
		m_mapType = type;
		invalidate();
	}

	public int getMapType() {
		return m_mapType;
	}

	public void setPadding(int left, int top, int right, int bottom) {
		m_padding[0] = left;
		m_padding[1] = top;
		m_padding[2] = right;
		m_padding[3] = bottom;
	}

	public void setTrafficEnabled(boolean enabled) {
		m_trafficEnabled = enabled;
	}

	public boolean isTrafficEnabled() {
		return m_trafficEnabled;
	}

	public UiSettings getUiSettings() {
		return m_uiSettings;
	}

	// Listeners

	public void setOnMapClickListener(OnMapClickListener listener) {
		m_mapClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		m_mapLongClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		m_markerClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		m_markerDragListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		m_infoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		m_infoWindowAdapter = adapter;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		m_cameraChangeListener = listener;
	}

	// Drawing

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, "m" + (m_markerCount++), options);
		m_markers.add(marker);
		invalidate();
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(this, options);
		m_polylines.add(polyline);
		invalidate();
		return polyline;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(this, options);
		m_circles.add(circle);
		invalidate();
		return circle;
	}

	/** Removes every marker, polyline and circle. */
	public void clear() {
		for (Marker marker : new ArrayList<Marker>(m_markers)) {
			marker.remove();
		}
		m_polylines.clear();
		m_circles.clear();
		invalidate();
	}

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(m_markers);
	}

	public List<Polyline> getPolylines() {
		return new ArrayList<Polyline>(m_polylines);
	}

	public List<Circle> getCircles() {
		return new ArrayList<Circle>(m_circles);
	}

	/** The marker whose info window is open, or null. */
	public Marker getInfoWindowMarker() {
		return m_infoWindowMarker;
	}

	/** The view the InfoWindowAdapter gave for the open info window, or null. */
	public View getInfoWindowView() {
		return m_infoWindowView;
	}

	// Camera

	public CameraPosition getCameraPosition() {
		return m_camera;
	}

	public Projection getProjection() {
		return new Projection(m_camera, getViewWidth(), getViewHeight(), m_padding.clone(), getDensity());
	}

	/**
	 * The camera takes its new position at once; the callback's onFinish and the camera change
	 * listener follow on the main thread, as when an animation ends. A move started before that
	 * cancels the one under way (its callback gets onCancel).
	 */
	public void animateCamera(CameraUpdate update, CancelableCallback callback) {
		CameraPosition position = update.apply(this);
		if (m_pendingCallback != null) {
			CancelableCallback cancelled = m_pendingCallback;
			m_pendingCallback = null;
			cancelled.onCancel();
		}
		m_camera = position;
		m_pendingCallback = callback;
		final int move = ++m_moveCount;
		invalidate();
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				if (move != m_moveCount) {
					return;
				}
				CancelableCallback finished = m_pendingCallback;
				m_pendingCallback = null;
				if (finished != null) {
					finished.onFinish();
				}
				if (m_cameraChangeListener != null) {
					m_cameraChangeListener.onCameraChange(m_camera);
				}
			}
		});
	}

	// What a user would do on the map, for runs and tests

	public void performMapClick(LatLng point) {
		if (m_mapClickListener != null) {
			m_mapClickListener.onMapClick(point);
		}
	}

	public void performMapLongClick(LatLng point) {
		if (m_mapLongClickListener != null) {
			m_mapLongClickListener.onMapLongClick(point);
		}
	}

	/** Unless the listener consumes the click, the map opens the marker's info window and centres on it. */
	public void performMarkerClick(Marker marker) {
		if (m_markerClickListener != null && m_markerClickListener.onMarkerClick(marker)) {
			return;
		}
		marker.showInfoWindow();
		animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), m_camera.zoom), null);
	}

	public void performInfoWindowClick(Marker marker) {
		if (m_infoWindowClickListener != null) {
			m_infoWindowClickListener.onInfoWindowClick(marker);
		}
	}

	/** Drags a draggable marker to the given place, telling the drag listener start, drag and end. */
	public void performMarkerDrag(Marker marker, LatLng to) {
		if (!marker.isDraggable()) {
			return;
		}
		if (m_markerDragListener != null) {
			m_markerDragListener.onMarkerDragStart(marker);
		}
		marker.setPosition(to);
		if (m_markerDragListener != null) {
			m_markerDragListener.onMarkerDrag(marker);
			m_markerDragListener.onMarkerDragEnd(marker);
		}
	}

	// MapOwner: what markers, polylines and circles tell the map

	@Override
	public void onChanged(Object item) {
		invalidate();
	}

	@Override
	public void onRemoved(Object item) {
		if (item == m_infoWindowMarker) {
			onShowInfoWindow(m_infoWindowMarker, false);
		}
		m_markers.remove(item);
		m_polylines.remove(item);
		m_circles.remove(item);
		invalidate();
	}

	@Override
	public void onShowInfoWindow(Marker marker, boolean show) {
		if (show) {
			if (m_infoWindowMarker != null && m_infoWindowMarker != marker) {
				m_infoWindowMarker.setInfoWindowShown(false);
			}
			m_infoWindowMarker = marker;
			marker.setInfoWindowShown(true);
			m_infoWindowView = null;
			if (m_infoWindowAdapter != null) {
				m_infoWindowView = m_infoWindowAdapter.getInfoWindow(marker);
				if (m_infoWindowView == null) {
					m_infoWindowView = m_infoWindowAdapter.getInfoContents(marker);
				}
			}
		} else if (marker == m_infoWindowMarker) {
			marker.setInfoWindowShown(false);
			m_infoWindowMarker = null;
			m_infoWindowView = null;
		}
		invalidate();
	}

	// For the camera updates and the map view

	int getViewWidth() {
		View view = m_fragment.getView();
		return view != null ? view.getWidth() : 0;
	}

	int getViewHeight() {
		View view = m_fragment.getView();
		return view != null ? view.getHeight() : 0;
	}

	float getDensity() {
		View view = m_fragment.getView();
		return view != null ? view.getResources().getDisplayMetrics().density : 1f;
	}

	int[] getPadding() {
		return m_padding.clone();
	}

	private void invalidate() {
		View view = m_fragment.getView();
		if (view != null) {
			view.postInvalidate();
		}
	}
}

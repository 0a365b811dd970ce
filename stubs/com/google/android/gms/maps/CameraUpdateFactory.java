// Stand-in for the Google Maps SDK's CameraUpdateFactory (the real SDK needs Google Play services).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	/**
	 * Zoom is clamped to a fixed 2 to 21 here, while the Maps SDK's limits depend on map type and
	 * location.
	 */
	static final float MIN_ZOOM = 2f;
	static final float MAX_ZOOM = 21f;

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(GoogleMap map) {
				CameraPosition current = map.getCameraPosition();
				return new CameraPosition(latLng, clampZoom(zoom), current.tilt, current.bearing);
			}
		};
	}

	/** The largest zoom at which the bounds fit the view less the map padding and this padding (pixels). */
	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(GoogleMap map) {
				int width = map.getViewWidth();
				int height = map.getViewHeight();
				if (width <= 0 || height <= 0) {
					throw new IllegalStateException("Map size can't be 0: layout has not yet occurred for the map view");
				}
				int[] mapPadding = map.getPadding();
				double availableWidth = Math.max(1, width - mapPadding[0] - mapPadding[2] - 2 * padding);
				double availableHeight = Math.max(1, height - mapPadding[1] - mapPadding[3] - 2 * padding);
				double west = Projection.x(bounds.southwest.longitude);
				double east = Projection.x(bounds.northeast.longitude);
				if (east < west) {
					east += 1;
				}
				double north = Projection.y(bounds.northeast.latitude);
				double south = Projection.y(bounds.southwest.latitude);
				double world = Math.min(availableWidth / Math.max(east - west, 1e-12), availableHeight / Math.max(south - north, 1e-12));
				float zoom = clampZoom((float) (Math.log(world / Projection.worldSize(0, map.getDensity())) / Math.log(2)));
				LatLng center = new LatLng(Projection.latitude((north + south) / 2), (west + east) / 2 * 360.0 - 180.0);
				// The current tilt and bearing are kept, while the Maps SDK's newLatLngBounds
				// gives a bearing and tilt of 0.
				CameraPosition current = map.getCameraPosition();
				return new CameraPosition(center, zoom, current.tilt, current.bearing);
			}
		};
	}

	/** Moves the camera target by the given pixels (positive x east, positive y south). */
	public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(GoogleMap map) {
				CameraPosition current = map.getCameraPosition();
				LatLng target = map.getProjection().fromTargetOffset(xPixel, yPixel);
				return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
			}
		};
	}

	static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}
}

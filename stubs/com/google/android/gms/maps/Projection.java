// Stand-in for the Google Maps SDK's Projection (the real SDK needs Google Play services): Web Mercator from a snapshot of the camera and view size.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

	private static final double MAX_LATITUDE = 85.05112878;

	private final LatLng target;
	private final int width;
	private final int height;
	/** World width in pixels at the camera's zoom. */
	private final double world;
	/** Screen point of the camera target: the middle of the view less the map padding. */
	private final double centerX;
	private final double centerY;

	Projection(CameraPosition camera, int width, int height, int[] padding, float density) {
		this.target = camera.target;
		this.width = width;
		this.height = height;
		this.world = worldSize(camera.zoom, density);
		this.centerX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
		this.centerY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
	}

	public Point toScreenLocation(LatLng location) {
		double dx = (x(location.longitude) - x(target.longitude)) * world;
		double dy = (y(location.latitude) - y(target.latitude)) * world;
		return new Point((int) Math.round(centerX + dx), (int) Math.round(centerY + dy));
	}

	public LatLng fromScreenLocation(Point point) {
		return fromScreen(point.x, point.y);
	}

	public VisibleRegion getVisibleRegion() {
		LatLng nearLeft = fromScreen(0, height);
		LatLng nearRight = fromScreen(width, height);
		LatLng farLeft = fromScreen(0, 0);
		LatLng farRight = fromScreen(width, 0);
		LatLngBounds bounds = new LatLngBounds(new LatLng(nearLeft.latitude, nearLeft.longitude), new LatLng(farRight.latitude, farRight.longitude));
		return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
	}

	/** Metres covered by one screen pixel at the given latitude. */
	double metersPerPixel(double latitude) {
		return Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * 6378137.0 / world;
	}

	/** The point this many pixels away from the camera target. */
	LatLng fromTargetOffset(double dx, double dy) {
		return fromScreen(centerX + dx, centerY + dy);
	}

	LatLng fromScreen(double px, double py) {
		double mx = x(target.longitude) + (px - centerX) / world;
		double my = y(target.latitude) + (py - centerY) / world;
		return new LatLng(latitude(my), mx * 360.0 - 180.0);
	}

	static double worldSize(float zoom, float density) {
		return 256.0 * density * Math.pow(2, zoom);
	}

	/** Mercator x in [0, 1] from west to east. */
	static double x(double longitude) {
		return (longitude + 180.0) / 360.0;
	}

	/** Mercator y in [0, 1] from north to south. */
	static double y(double latitude) {
		double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	static double latitude(double y) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
	}
}

// Stand-in for the Google Maps SDK's BitmapDescriptor (the real SDK needs Google Play services): keeps what the icon was built from.
package com.google.android.gms.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {

	private final Bitmap bitmap;
	private final int resourceId;
	private final String path;

	BitmapDescriptor(Bitmap bitmap, int resourceId, String path) {
		this.bitmap = bitmap;
		this.resourceId = resourceId;
		this.path = path;
	}

	/** The bitmap given to fromBitmap, else null. */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/** The resource given to fromResource, else 0. */
	public int getResourceId() {
		return resourceId;
	}

	/** The file given to fromPath, else null. */
	public String getPath() {
		return path;
	}

	/** The image to draw: the bitmap itself, or the resource or file decoded now (null if they can't be read). */
	public Bitmap toBitmap(Resources resources) {
		if (bitmap != null) {
			return bitmap;
		}
		if (path != null) {
			return BitmapFactory.decodeFile(path);
		}
		return resources != null && resourceId != 0 ? BitmapFactory.decodeResource(resources, resourceId) : null;
	}
}

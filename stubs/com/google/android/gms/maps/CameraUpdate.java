// Stand-in for the Google Maps SDK's CameraUpdate (the real SDK needs Google Play services): a change that the map applies to its camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

	CameraUpdate() {
	}

	/** The camera after this change; may throw IllegalStateException when the map has no size yet. */
	abstract CameraPosition apply(GoogleMap map);
}

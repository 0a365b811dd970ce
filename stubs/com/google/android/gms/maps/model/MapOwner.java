// Part of the Google Maps SDK stand-in (no such type in the real SDK): what markers, polylines and circles tell the map that holds them.
package com.google.android.gms.maps.model;

public interface MapOwner {

	void onChanged(Object item);

	void onRemoved(Object item);

	void onShowInfoWindow(Marker marker, boolean show);
}

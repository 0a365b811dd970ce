/*
 * A place that caches its distance to the user. getDistance computes the distance again only when
 * it gets a non-null location that differs from the last one. Otherwise it returns the stored
 * value.
 */
package com.zenmeren.apptransporteurbano.model;

import com.zenmeren.commons.utils.GeoUtils;
import com.google.android.gms.maps.model.LatLng;

public class MyPlace extends BaseMyPlace {
    private LatLng m_userLocation;
    private Double m_distance;

    public Double getDistance(LatLng location) {
        // If either location is null, the previous result is returned, which is null before any
        // successful computation.
        if (getLocation() != null && location != null && !location.equals(m_userLocation)) {
            m_userLocation = location;
            LatLng latLng = new LatLng(getLocation().latitude, getLocation().longitude);
            m_distance = GeoUtils.getDistance(location.latitude, location.longitude, latLng.latitude, latLng.longitude);
        }
        return m_distance;
    }
}

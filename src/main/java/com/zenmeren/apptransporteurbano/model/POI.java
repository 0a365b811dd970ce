/*
 * A point of interest that caches its distance to the user's position. The distance is computed
 * again only when a new non-null location arrives that differs from the cached one.
 */
package com.zenmeren.apptransporteurbano.model;

import com.zenmeren.commons.utils.GeoUtils;
import com.google.android.gms.maps.model.LatLng;

public class POI extends BasePOI {
    private LatLng m_userLocation;
    private Double m_distance;

    public Double getDistance(LatLng location) {
        // A null argument or a missing own location leaves the cached distance as it is, which is
        // null until the first computation.
        if (getLocation() != null && location != null && !location.equals(m_userLocation)) {
            m_userLocation = location;
            LatLng latLng = new LatLng(getLocation().latitude, getLocation().longitude);
            m_distance = GeoUtils.getDistance(location.latitude, location.longitude, latLng.latitude, latLng.longitude);
        }
        return m_distance;
    }
}

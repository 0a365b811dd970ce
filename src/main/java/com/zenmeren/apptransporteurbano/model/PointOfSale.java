/*
 * A point of sale that caches its distance to the user. The distance is computed again only when a
 * non-null location differs from the one used last time.
 */
package com.zenmeren.apptransporteurbano.model;

import com.zenmeren.commons.utils.GeoUtils;
import com.google.android.gms.maps.model.LatLng;

public class PointOfSale extends BasePointOfSale {
    private LatLng m_userLocation;
    private Double m_distance;

    public Double getDistance(LatLng location) {
        // If this point has no location or the argument is null, the old value is returned, which
        // is null at first.
        if (getLocation() != null && location != null && !location.equals(m_userLocation)) {
            m_userLocation = location;
            LatLng latLng = new LatLng(getLocation().latitude, getLocation().longitude);
            m_distance = GeoUtils.getDistance(location.latitude, location.longitude, latLng.latitude, latLng.longitude);
        }
        return m_distance;
    }
}

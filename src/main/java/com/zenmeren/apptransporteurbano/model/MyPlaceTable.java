/*
 * Finds a stored place at an exact latitude and longitude, or builds a new unsaved place named
 * after the first line of its reverse-geocoded address. The lookup uses equality on both
 * coordinates, so a position that differs even slightly produces a new place. The caller must save
 * a new place if it should be kept.
 */
package com.zenmeren.apptransporteurbano.model;

import android.content.Context;
import android.location.Address;

import com.zenmeren.apptransporteurbano.utils.GeoLocationUtils;
import com.zenmeren.mdf.criteria.Criteria;
import com.google.android.gms.maps.model.LatLng;

public class MyPlaceTable extends BaseMyPlaceTable {
    private static MyPlaceTable CURRENT;

    public MyPlaceTable() {
        CURRENT = this;
    }

    public static MyPlaceTable getCurrent() {
        return CURRENT;
    }

    public MyPlace getOrCreateMyPlace(Context context, LatLng latLng) {
        // A null position returns null without querying.
        if (latLng != null) {
            // Buscar en base de datos un lugar con esta ubicación
            Criteria criteria = new Criteria(CURRENT);
            criteria.addWhereEquals(columnLocationLatitude, latLng.latitude);
            criteria.addWhereEquals(columnLocationLongitude, latLng.longitude);
            // Both coordinates must match exactly. For example, 40.0 and 40.0000001 count as
            // different places.
            MyPlace myPlace = findOneWithCriteria(criteria);
            // Si lo hemos encontrado, devolver el lugar
            if (myPlace != null) {
                return myPlace;
            } else {
                // Si no lo hemos encontrado, crear el lugar (sin guardarlo) y devolverlo
                myPlace = new MyPlace();
                // Copies the coordinates into a fresh LatLng instead of storing the caller's
                // object.
                LatLng location = new LatLng(latLng.latitude, latLng.longitude);
                myPlace.setLocation(location);
                // Reverse geocoding may return null. In that case, or when the address has no
                // lines, the place keeps whatever name its constructor gave it.
                Address address = GeoLocationUtils.getAddressByLocation(context, latLng);
                if (address != null && address.getMaxAddressLineIndex() != -1) {
                    myPlace.setName(address.getAddressLine(0));
                }
                return myPlace;
            }
        }
        return null;
    }

}

/*
 * Converts place names or coordinates into Android Address objects using the platform Geocoder
 * with a Spanish locale, and estimates a map zoom level from a map width and a distance. Both
 * lookups ask for up to five matches and return the first. If there are no matches, they post an
 * info dialog and return null. An IOException is printed and also yields null.
 */
package com.zenmeren.apptransporteurbano.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeoLocationUtils {
    
    public static Address getAddressByName(final Context context, String placeName) {
        if (!StringUtils.isEmpty(placeName)) {
            Geocoder coder = new Geocoder(context, new Locale("es"));
            try {
                List<Address> addresses = coder.getFromLocationName(placeName, 5);

                if (addresses.size() > 0) {
                    return addresses.get(0);
                } else {
                    // The dialog is posted to the application's handler, so it runs on that
                    // handler's thread later, while this method returns null straight away.
                    AppTransporteUrbanoApplication.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            InfoAlertManager.showInfoDialog(context, I18nUtils.getTranslatedResource(R.string.TR_ERROR_SELECCIONA_LUGAR_VALIDO), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
                        }
                    });
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Reached for an empty name, no match, or a failed lookup.
        return null;
    }

    public static Address getAddressByLocation(final Context context, LatLng latLng) {
        // A null coordinate skips the lookup and gives null without showing any dialog.
        if (latLng != null) {
            Geocoder coder = new Geocoder(context, new Locale("es"));
            try {
                List<Address> addresses = coder.getFromLocation(latLng.latitude, latLng.longitude, 5);

                if (addresses.size() > 0) {
                    return addresses.get(0);
                } else {
                    AppTransporteUrbanoApplication.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            InfoAlertManager.showInfoDialog(context, I18nUtils.getTranslatedResource(R.string.TR_ERROR_SELECCIONA_LUGAR_VALIDO), I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
                        }
                    });
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return null;
    }
    
    public static int calculateZoomLevel(int mapWidth, int latLngRoadDistance) {
        // The scale starts at 1, so the result is the number of halvings plus one. With a width of
        // 0 the loop never runs and 1 is returned.
        int scale = 1;
        double metersPerPixel = 156542.984375;
        // Halve the scale until the map width fits within the distance
        while (mapWidth * metersPerPixel > latLngRoadDistance) {
            metersPerPixel /= 2;
            // Example: width 1000 and distance 5000 stop after 15 halvings, when metersPerPixel is
            // about 4.78, which returns 16.
            scale++;
        }
        LogUtils.d("Zoom level = " + scale);
        return scale;
    }

}

/*
 * Provides geographic helpers for the map screens. Four near-copies turn a list of stops, points
 * of sale, POIs or saved places into its nearest entries. Each one captures the caller's
 * coordinates in an anonymous DistanceCalculator, wraps it with DistanceComparator.create and
 * hands it to ResultsHelper.filterFirstMin along with the limit. getMaxBoundingBox uses the
 * great-circle destination-point formula to project the centre north, south, east and west by a
 * given number of metres, and returns the corners of the box that encloses those four points.
 * deg2rad and rad2deg are the conversions that formula needs.
 */
package com.zenmeren.apptransporteurbano.utils.distancia;

import android.location.Location;

import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.MyPlace;
import com.zenmeren.apptransporteurbano.model.POI;
import com.zenmeren.apptransporteurbano.model.PointOfSale;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class DistanciaUtils {
    /**
     * This is the mean Earth radius in metres. It turns a distance in metres into an angle in
     * radians for getMaxBoundingBox.
     */
    private static final double EARTHRADIUS = 6371010; // meters

    /**
     * Orders the stops by straight line distance from myLatLng, computed by
     * Location.distanceBetween in metres, and keeps the nearest maxResults through
     * ResultsHelper.filterFirstMin.
     */
    public static List<LineStop> orderAndFilterParadasUsingRealDistanceTo(final LatLng myLatLng, ArrayList<LineStop> paradas, int maxResults) {
        // The coordinates are copied into final locals so the anonymous calculator can capture
        // them. They are read once, and myLatLng must not be null.
        final double lat1 = myLatLng.latitude;
        final double lon1 = myLatLng.longitude;

        return ResultsHelper.filterFirstMin(maxResults,
            paradas,
            DistanceComparator.create(new DistanceCalculator<LineStop>() {

                @Override
                public Double calculateDistanceTo(LineStop parada) {
                    double lat2 = parada.getLocationLatitude();
                    double lon2 = parada.getLocationLongitude();
                    // Location.distanceBetween writes the distance in metres into results[0]. A
                    // one-element array is enough because the bearing slots are not wanted.
                    float[] results = new float[1];
                    Location.distanceBetween(lat1, lon1, lat2, lon2, results);
                    return (double) results[0];
                }
            }, true)
        );
    }

    /**
     * Does the same as the stop version, for points of sale, with the limit given by maxResults.
     */
    public static List<PointOfSale> orderAndFilterPuntosDeVentaUsingRealDistanceTo(final LatLng myLatLng, ArrayList<PointOfSale> puntosDeVentaCercanos, int maxResults) {
        final double lat1 = myLatLng.latitude;
        final double lon1 = myLatLng.longitude;

        return ResultsHelper.filterFirstMin(maxResults, puntosDeVentaCercanos, DistanceComparator.create(new DistanceCalculator<PointOfSale>() {

            @Override
            public Double calculateDistanceTo(PointOfSale puntoDeVenta) {
                double lat2 = puntoDeVenta.getLocationLatitude();
                double lon2 = puntoDeVenta.getLocationLongitude();
                float[] results = new float[1];
                Location.distanceBetween(lat1, lon1, lat2, lon2, results);
                return (double) results[0];
            }
        }, true));
    }

    /**
     * Does the same as the stop version, for POIs.
     */
    public static List<POI> orderAndFilterPOIsUsingRealDistanceTo(final LatLng myLatLng, ArrayList<POI> POIsInRange, int maxResults) {
        final double lat1 = myLatLng.latitude;
        final double lon1 = myLatLng.longitude;

        return ResultsHelper.filterFirstMin(maxResults, POIsInRange, DistanceComparator.create(new DistanceCalculator<POI>() {

            @Override
            public Double calculateDistanceTo(POI poi) {
                double lat2 = poi.getLocationLatitude();
                double lon2 = poi.getLocationLongitude();
                float[] results = new float[1];
                Location.distanceBetween(lat1, lon1, lat2, lon2, results);
                return (double) results[0];
            }
        }, true));
    }

    /**
     * Does the same as the stop version, for the user's saved places.
     */
    public static List<MyPlace> orderAndFilterLugaresUsingRealDistanceTo(final LatLng myLatLng, ArrayList<MyPlace> lugares, int maxResults ) {
        final double lat1 = myLatLng.latitude;
        final double lon1 = myLatLng.longitude;

        return ResultsHelper.filterFirstMin(maxResults, lugares, DistanceComparator.create(new DistanceCalculator<MyPlace>() {

            @Override
            public Double calculateDistanceTo(MyPlace lugar) {
                double lat2 = lugar.getLocationLatitude();
                double lon2 = lugar.getLocationLongitude();
                float[] results = new float[1];
                Location.distanceBetween(lat1, lon1, lat2, lon2, results);
                return (double) results[0];
            }
        }, true) );
    }

    /**
     * Calcula 2 puntos tipo latitud,longitud que representan el rectangulo de distancia especificada partiendo desde
     * el punto central
     * @param iDecMapCenterLatitude Latitud del Punto central
     * @param iDecMapCenterLongitude Longitud del Punto central
     * @param aiMetreDistanceToBox Distancia en Metros desde la posicion central al extremo
     * @return [0] Punto Inferior Izquierdo (sur-oeste) Latitud, Longitud [1] Punto Superior Derecho (nor-este) Latitud, Longitud
     */
    public static ArrayList<LatLng> getMaxBoundingBox(double iDecMapCenterLatitude, double iDecMapCenterLongitude, float aiMetreDistanceToBox) {
        double oDecMaxLatNorth;
        double oDecMaxLatSouth;
        double oDecMaxLngEast;
        double oDecMaxLngWest;

        System.out.println(String.format("Lat: %s, Lng: %s, Metros %s --> Millas %s", iDecMapCenterLatitude, iDecMapCenterLongitude, aiMetreDistanceToBox, aiMetreDistanceToBox));

        // The distance is turned into an angle in radians. For example, 1000 m / 6371010 gives
        // about 0.000157 rad, which is about 0.008993°.
        double lAngularDistance = aiMetreDistanceToBox / EARTHRADIUS;
        // The bearings are clockwise from north, so 0 is north, 180 south, 90 east and 270 west.
        // Only the north/south latitudes and the east/west longitudes are used later.
        double lDegBearing1 = deg2rad(0);
        double lDegBearing2 = deg2rad(180);
        double lDegBearing3 = deg2rad(90);
        double lDegBearing4 = deg2rad(270);
        double lDecCenterLat = deg2rad(iDecMapCenterLatitude);
        double lDecCenterLng = deg2rad(iDecMapCenterLongitude);

        // This is the destination latitude for a start latitude, a bearing and an angular
        // distance. At the equator, 1000 m north gives +0.008993°.
        double lResponseLat1 = Math.asin(Math.sin(lDecCenterLat) * Math.cos(lAngularDistance)
                + Math.cos(lDecCenterLat) * Math.sin(lAngularDistance) * Math.cos(lDegBearing1));
        // The longitude shift grows as the cosine of the latitude falls. At the equator 1000 m
        // east gives 0.008993°, but at 60° latitude it gives about 0.018°, because the offset is
        // about d / cos(lat).
        double lResponseLng1 = lDecCenterLng
                + Math.atan2(Math.sin(lDegBearing1) * Math.sin(lAngularDistance) * Math.cos(lDecCenterLat),
                Math.cos(lAngularDistance) - Math.sin(lDecCenterLat) * Math.sin(lResponseLat1));

        double lResponseLat2 = Math.asin(Math.sin(lDecCenterLat) * Math.cos(lAngularDistance)
                + Math.cos(lDecCenterLat) * Math.sin(lAngularDistance) * Math.cos(lDegBearing2));
        double lResponseLng2 = lDecCenterLng
                + Math.atan2(Math.sin(lDegBearing2) * Math.sin(lAngularDistance) * Math.cos(lDecCenterLat),
                Math.cos(lAngularDistance) - Math.sin(lDecCenterLat) * Math.sin(lResponseLat2));

        double lResponseLat3 = Math.asin(Math.sin(lDecCenterLat) * Math.cos(lAngularDistance)
                + Math.cos(lDecCenterLat) * Math.sin(lAngularDistance) * Math.cos(lDegBearing3));
        double lResponseLng3 = lDecCenterLng
                + Math.atan2(Math.sin(lDegBearing3) * Math.sin(lAngularDistance) * Math.cos(lDecCenterLat),
                Math.cos(lAngularDistance) - Math.sin(lDecCenterLat) * Math.sin(lResponseLat3));

        double lResponseLat4 = Math.asin(Math.sin(lDecCenterLat) * Math.cos(lAngularDistance)
                + Math.cos(lDecCenterLat) * Math.sin(lAngularDistance) * Math.cos(lDegBearing4));
        double lResponseLng4 = lDecCenterLng
                + Math.atan2(Math.sin(lDegBearing4) * Math.sin(lAngularDistance) * Math.cos(lDecCenterLat),
                Math.cos(lAngularDistance) - Math.sin(lDecCenterLat) * Math.sin(lResponseLat4));

        // Only the north/south points give latitudes and only the east/west points give
        // longitudes. The longitudes of the north/south points equal the centre's, because the
        // sine of 0 or 180 degrees is zero or near it.
        oDecMaxLatNorth = rad2deg(lResponseLat1);
        oDecMaxLatSouth = rad2deg(lResponseLat2);
        oDecMaxLngEast = rad2deg(lResponseLng3);
        oDecMaxLngWest = rad2deg(lResponseLng4);

        ArrayList<LatLng> boundingBox = new ArrayList<LatLng>();
        // The corners are combined from separate projections, so the box spans the full
        // north-south and east-west reach from the centre.
        boundingBox.add(new LatLng(oDecMaxLatSouth, oDecMaxLngWest));
        boundingBox.add(new LatLng(oDecMaxLatNorth, oDecMaxLngEast));

        return boundingBox;
    }


    /*::  This function converts decimal degrees to radians             :*/
    /*::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::*/
    public static double deg2rad(double deg) {
        // Converts degrees to radians, e.g. 180 gives π and 90 gives π/2.
        return (deg * Math.PI / 180.0);
    }

    /*:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::*/
    /*::  This function converts radians to decimal degrees             :*/
    /*:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::*/
    public static double rad2deg(double rad) {
        // Converts radians back to degrees, e.g. 0.000157 rad gives about 0.008993°.
        return (rad * 180.0 / Math.PI);
    }

}

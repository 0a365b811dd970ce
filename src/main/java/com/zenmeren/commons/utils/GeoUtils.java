/*
 * Geographic helpers for building Location objects, great-circle distance, bearing and destination
 * point on a sphere, decoding encoded polylines, and launching map or navigation intents.
 * getDistance returns kilometres, and calculatePointFromBearingAndDistance also takes kilometres
 * and divides them by RADIUS_OF_EARTH_KM. The intent helpers build view URIs and call
 * startActivity on the given Context. Only comoLlegarIntentUsingWaze catches a missing handler.
 */
package com.zenmeren.commons.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import java.util.ArrayList;

public class GeoUtils {
    
    /**
     * Sphere radius in kilometres, used only to turn a travelled distance into an angle.
     */
    public static final double RADIUS_OF_EARTH_KM = 6378.1;
    
    public static final long TO_E6 = 1000000;
    
    /**
     * The provider name only labels the Location. Time, accuracy and other fields keep their
     * defaults.
     */
    public static Location toLocation(double lat, double lng){
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lng);
        location.setLatitude(lat);
        return location;
    }
    
    /**
     * A null argument yields 0, the same result as two identical points.
     */
    public static double getDistance(Location loc1, Location loc2){
        if(loc1 == null || loc2 == null){
            return 0;
        }      
        
        return getDistance(loc1.getLatitude(), loc1.getLongitude(), loc2.getLatitude(), loc2.getLongitude());
    }
    
    /**
     * Uses the spherical law of cosines. The central angle in degrees becomes nautical miles (60
     * per degree), then statute miles (×1.1515), then kilometres (×1.609344), so one degree of
     * separation gives about 111.19 km.
     */
    public static double getDistance(double latitude1, double longitude1, double latitude2, double longitude2){
        
        double theta = longitude1 - longitude2;
        double dist = Math.sin(deg2rad(latitude1)) * Math.sin(deg2rad(latitude2)) + Math.cos(deg2rad(latitude1)) * Math.cos(deg2rad(latitude2)) * Math.cos(deg2rad(theta));
        // Rounding can push the cosine a little above 1 for identical points, so it is clamped
        // to the valid range before acos.
        dist = Math.acos(Math.max(-1.0, Math.min(1.0, dist)));
        dist = rad2deg(dist);
        dist = Math.abs(dist * 60 * 1.1515 * 1.609344);
        
        return dist;
    }
    
    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }
    
    /**
     * Method to decode geographic points returned in a google maps request in JSON format.
     * @param encodedString
     * @return ArrayList<Location>
     */
    public static ArrayList<Location> decodePolyline(String encodedString) {
        ArrayList<Location> locationsList = new ArrayList<Location>();
        int index = 0;
        int len = encodedString.length();
        int lat = 0, lng = 0;
        // Each delta is stored as 5-bit groups offset by 63, with bit 0x20 set on every group but
        // the last. For example, 'A' is 65; minus 63 gives 2, with no continuation bit, and 2 is
        // even, so the delta is 1, or 0.00001 degrees. '@' gives 1, which is odd, so the delta is
        // ~0, that is -1.
        while (index < len) {
            int b;
            int shift = 0;
            int result = 0;
            do {
                b = encodedString.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encodedString.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;
            
            // The running totals are raw integers scaled by 1e5 and are divided back to degrees.
            // A truncated string throws StringIndexOutOfBoundsException.
            locationsList.add(GeoUtils.toLocation(lat / 1E5, lng / 1E5));
        }

        return locationsList;
    }

    /**
     * Opens a directions URL with start and destination given as latitude,longitude, and a null
     * Location leaves its parameter empty. ActivityNotFoundException is not caught here.
     */
    public static void comoLlegarIntent(Context context, Location miPosicion, Location refugio){

        StringBuilder builder = new StringBuilder();

        builder.append("http://maps.google.com/maps");
        builder.append("?saddr=" );

        if(miPosicion != null){
            builder.append( String.valueOf(miPosicion.getLatitude()));
            builder.append(",");
            builder.append( String.valueOf(miPosicion.getLongitude()));
        }

        builder.append( "&daddr=");

        if(refugio != null){
            builder.append( String.valueOf(refugio.getLatitude()));
            builder.append(",");
            builder.append( String.valueOf(refugio.getLongitude()));
        }

        Uri uri = Uri.parse(builder.toString());

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }
    
    public static void comoLlegarIntentUsingWaze(Context context, Location destination, boolean checkMarketOnError) {
    	try {
			if (destination != null) {
				String url = String.format("waze://?ll=%s,%s&navigate=yes", WebserviceUtils.formatDouble(destination.getLatitude()), WebserviceUtils.formatDouble(destination.getLongitude()));
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		    	context.startActivity(intent); 	
			}
		} catch (ActivityNotFoundException e) {
			if (checkMarketOnError) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze"));
				context.startActivity(intent);	
			} else {
				comoLlegarIntent(context, null, destination);
			}
		}
    }
    
    /**
     * Builds the same navigation intent without starting it, and returns null for a null
     * destination.
     */
    public static Intent getComoLlegarIntentUsingWaze(Location destination) {
    	Intent intent = null;
		if (destination != null) {
			String url = String.format("waze://?ll=%s,%s&navigate=yes", WebserviceUtils.formatDouble(destination.getLatitude()), WebserviceUtils.formatDouble(destination.getLongitude()));
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));	
		}
		return intent;
    }
    
    /**
     * Spaces become '+' for the geo query, and other characters reach Uri.parse unescaped. Nothing
     * is launched when StringUtils.isEmpty rejects the address.
     */
    public static void launchIntentToFindLocationForAddress(Context context, String address) {
    	
    	if (!StringUtils.isEmpty(address)) {
	    	address = address.replace(' ', '+');
	    	Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + address));
	    	context.startActivity(intent);	
    	}
    	
    }
    
    /**
     * Returns the initial bearing in degrees clockwise from north. From 0,0 to 0,1, y is positive
     * and x is 0, so atan2 gives 90, which is east. Heading west gives -90, which +360 and % 360
     * turn into 270.
     */
    public static double bearing(Location startLocation, Location endLocation){
        double longitude1 = startLocation.getLongitude();
        double longitude2 = endLocation.getLongitude();
        double latitude1 = Math.toRadians(startLocation.getLatitude());
        double latitude2 = Math.toRadians(endLocation.getLatitude());
        double longDiff = Math.toRadians(longitude2 - longitude1);
        double y = Math.sin(longDiff) * Math.cos(latitude2);
        double x = Math.cos(latitude1) * Math.sin(latitude2) - Math.sin(latitude1) * Math.cos(latitude2) * Math.cos(longDiff);

        return (Math.toDegrees(Math.atan2(y, x))+360) % 360;
    }
   
    /**
     * Get the end point knowing the start point, the bearing and the traveled length.
     * @param location Start location
     * @param bearing Bearing in degrees
     * @param distance Traveled distance (in kilometers)
     * @return Final location
     */
    public static Location calculatePointFromBearingAndDistance(Location location, double bearing, double distance){
    
        // The distance becomes an angle in radians. For 10 km, 10 / 6378.1 is about 0.001568, so
        // heading 0 from the equator ends near latitude 0.0898 degrees.
        bearing = Math.toRadians(bearing);
        distance = distance / RADIUS_OF_EARTH_KM;
        double startLat = Math.toRadians(location.getLatitude());
        double startLong = Math.toRadians(location.getLongitude());
        
        double endLat = Math.asin(Math.sin(startLat)*Math.cos(distance) +
          Math.cos(startLat)*Math.sin(distance)*Math.cos(bearing));
        double endLong = startLong + Math.atan2(Math.sin(bearing)*Math.sin(distance)*Math.cos(startLat),
          Math.cos(distance)-Math.sin(startLat)*Math.sin(endLat));

        return GeoUtils.toLocation(Math.toDegrees(endLat), Math.toDegrees(endLong));
    }
    
    /**
     * True when either the GPS or the network provider is enabled. An exception from either check
     * counts as that provider being disabled.
     */
    public static boolean checkLocationSettings(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        
        boolean gpsEnabled = false;
        boolean networkEnabled = false;
        
        try {
            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            
        }
        
        try {
            networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            
        }
        
        return gpsEnabled || networkEnabled;
     }
    
}

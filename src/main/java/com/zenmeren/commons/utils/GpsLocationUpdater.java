/*
 * Wraps LocationManager to pick a provider, request updates, and retry after failures, reporting
 * to registered IGpsLocationUpdaterListener objects. A constructor chooses a fine or coarse
 * provider and stores its last known fix. startUpdatesForLocation then posts the update request
 * through a Handler: at once on a first call, or after mTimeBetweenRetries when retrying. The
 * internal LocationListener feeds each fix or provider-disabled event to updateWithNewLocation,
 * which resets or raises two failure counters. stopUpdatesForLocation cancels pending posts and
 * unregisters the listener.
 */
package com.zenmeren.commons.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

public class GpsLocationUpdater {
    
    /**
     * Delay in milliseconds before an update request is reposted after a failed attempt.
     */
    private static final Long DEFAULT_TIME_BETWEEN_RETRIES = 30000L;
    
    // Cantidad de intentos hasta cambiar el nivel de precision
    private static final int MAX_RETRIES = 5;
    
    // Cantidad de intentos hasta informar que no se pudo encontrar la posicion
    private static final int MAX_RETRIES_FOR_NOTIFICATION = 3;
    
    /**
     * Consecutive failed attempts since the last fix or provider switch. Reaching
     * getMaxAllowedRetries makes the next start fall back to a coarse provider.
     */
    private int iRetries = 0;
    /**
     * Separate failure count for listener notification, reset each time onLocationNotFound is
     * sent.
     */
    private int iRetriesToInform = 0;
    
    private Context mContext;
    private LocationManager mLocationManager;
    /**
     * Optional replacement listener. Once set, getLocationListener returns it, so fixes bypass
     * updateWithNewLocation and its retry logic.
     */
    private LocationListener mLocationListener;
    private Location mLocation;
    private String mProvider;
    private Long mTimeBetweenRetries;
    /**
     * Null or non-positive limits fall back to MAX_RETRIES and MAX_RETRIES_FOR_NOTIFICATION.
     */
    private Integer miMaxRetries;
    private Integer miMaxRetriesForNotification;
    /**
     * Marks that the next start follows a failure, so its request is delayed.
     */
    private boolean mBRetrying = false;
    /**
     * Last request parameters, reused when a failure restarts updates. Both stay 0 until a start
     * call stores them.
     */
    private int mLastMinDistance;
    private int mLastMinTime;
    /**
     * Created on the constructing thread, which therefore needs a Looper. Delayed requests run on
     * that thread.
     */
    private Handler handler = new Handler();
    private boolean m_useBestProviderAlways = true;
    private ArrayList<IGpsLocationUpdaterListener> locationListeners = new ArrayList<IGpsLocationUpdaterListener>();
        
    /**
     * No listener can be registered yet, so a last known fix is only stored and resets the
     * counters.
     */
    public GpsLocationUpdater(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mTimeBetweenRetries = DEFAULT_TIME_BETWEEN_RETRIES;
        
        getBestProvider();
        
        if (!StringUtils.isEmpty(mProvider)) {
            mLocation = mLocationManager.getLastKnownLocation(mProvider);
            if (mLocation != null) {
                updateWithNewLocation(mLocation);
            }
        }
    }
    
    public GpsLocationUpdater(Context context, boolean bestProviderAlways) {
        mContext = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        m_useBestProviderAlways = bestProviderAlways;
        mTimeBetweenRetries = DEFAULT_TIME_BETWEEN_RETRIES;
        
        if (m_useBestProviderAlways) {
        	getBestProvider();
        }
        else {
        	getBestProviderWithLowAccuracy();
        }
        
        if (!StringUtils.isEmpty(mProvider)) {
            mLocation = mLocationManager.getLastKnownLocation(mProvider);
            if (mLocation != null) {
                updateWithNewLocation(mLocation);
            }
        }
    }
    
    /**
     * Also sets the retry limits that getMaxAllowedRetries and getMaxAllowedRetriesForNotification
     * read.
     */
    public GpsLocationUpdater(Context context, boolean bestProviderAlways, int maxRetries, int maxRetriesForNotification) {
        mContext = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        m_useBestProviderAlways = bestProviderAlways;
        mTimeBetweenRetries = DEFAULT_TIME_BETWEEN_RETRIES;
        miMaxRetries = maxRetries;
        miMaxRetriesForNotification = maxRetriesForNotification;
        
        if (m_useBestProviderAlways) {
        	getBestProvider();
        }
        else {
        	getBestProviderWithLowAccuracy();
        }
        
        if (!StringUtils.isEmpty(mProvider)) {
            mLocation = mLocationManager.getLastKnownLocation(mProvider);
            if (mLocation != null) {
                updateWithNewLocation(mLocation);
            }
        }
    }
    
    private void getBestProvider() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        // Only enabled providers are considered, so mProvider can end up null when none is on.
        mProvider = mLocationManager.getBestProvider(criteria, true);
    }
    
    private void getBestProviderWithLowAccuracy() {
    	Criteria criteria = new Criteria();                	
    	criteria.setAccuracy(Criteria.ACCURACY_COARSE);
    	criteria.setAltitudeRequired(false);
    	criteria.setBearingRequired(false);
    	criteria.setCostAllowed(true);
    	criteria.setPowerRequirement(Criteria.POWER_LOW);
    	mProvider = mLocationManager.getBestProvider(criteria, true);
    }  
    
    public String getProvider() {
        return mProvider;
    }

    /**
     * The next start call uses this provider unless the retry limit forces a coarse reselection.
     */
    public void setProvider(String provider) {
        LogUtils.d("GpsLocationUpdater --> " + "Using provider: " + provider);
        
        mProvider = provider;
    }
    
    public boolean enableGpsStatusListener(GpsStatus.Listener listener) {
    	return mLocationManager.addGpsStatusListener(listener);
    }
    
    public void disableGpsStatusListener(GpsStatus.Listener listener) {
    	mLocationManager.removeGpsStatusListener(listener);
    }
    
    /**
     * Only two callbacks act: a fix is passed on, and a disabled provider counts as a failed
     * attempt.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            updateWithNewLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider){
            updateWithNewLocation(null);
        }

        @Override
        public void onProviderEnabled(String provider){
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras){
        }
    };
    
    /**
     * With the defaults, each null update reposts the request after 30 seconds. The third
     * consecutive failure sends onLocationNotFound and resets that count. On the fifth failure,
     * the restart switches to a coarse provider and resets iRetries.
     */
    private void updateWithNewLocation(Location location) {
    	
        String latLongString = null;
        
        if (location != null) {
            mLocation = location;
            iRetries = 0;
            iRetriesToInform = 0;
            latLongString = "Lat: " + location.getLatitude() + " Long: " + location.getLongitude();

            for (IGpsLocationUpdaterListener listener : locationListeners) {
                listener.onNewLocationObtained(location);
            }
        } else {
            iRetries++;
            iRetriesToInform++;
            mBRetrying = true;
            
            // The restart runs before the notification check, so when onLocationNotFound arrives a
            // retry is already posted.
            startUpdatesForLocation(mLastMinTime, mLastMinDistance);
            
            if (iRetriesToInform >= getMaxAllowedRetriesForNotification()) {
                iRetriesToInform = 0;
                
                for (IGpsLocationUpdaterListener listener : locationListeners) {
                    listener.onLocationNotFound();
                }
            }
            
            latLongString = "No location found!";
        }
        
        LogUtils.d("GpsLocationUpdater --> " + "Actualizando con nueva location" + " (" + iRetries + ") " + latLongString);
    }
    
    public Location getLocation() {
        return mLocation;
    }
    
    public void stopUpdatesForLocation() {
    	LogUtils.d("GpsLocationUpdater --> " + "STOP RECEIVING UPDATES");
        // Pending delayed requests that were posted to the handler are cancelled, so updates
        // do not resume after a stop.
        handler.removeCallbacksAndMessages(null);
        // Uses getLocationListener, so a replacement set through setLocationListener is the one
        // removed. iRetriesToInform is kept.
        mLocationManager.removeUpdates(getLocationListener());
        iRetries = 0;
    }
        
    /**
     * Provider choice runs first. A null provider is looked up again by the accuracy preference;
     * otherwise a reached retry limit switches to coarse accuracy. With no provider, listeners get
     * onGpsProvidersDisabled and nothing is posted.
     */
    public void startUpdatesForLocation(final int minTime, final int minDistance) {
    	
    	LogUtils.d("GpsLocationUpdater --> " + "START RECEIVING UPDATES");
    	
    	if (mProvider == null) {
            LogUtils.d("GpsLocationUpdater --> " + "Best provider FINE accuracy");   
            if (m_useBestProviderAlways) {
				getBestProvider();
            }
            else {
            	getBestProviderWithLowAccuracy();
            }
        }
	    else if (iRetries >= getMaxAllowedRetries()) {
	        LogUtils.d("GpsLocationUpdater --> " + "Changing to COARSE accuracy");     
	        getBestProviderWithLowAccuracy();
	        
	        iRetries = 0;
	    }
    	
        if (mProvider != null) {
            long delayedTime = 0L;
            
            mLastMinTime = minTime;
            mLastMinDistance = minDistance;
            
            // The delay applies once per failure, and clearing the flag lets a later plain start
            // post at once.
            if (mBRetrying) {
                delayedTime = mTimeBetweenRetries;
                mBRetrying = false;
            }
            
            LogUtils.d("GpsLocationUpdater --> " + "Looking for location");
            
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // mProvider is read when the post runs, not when it is made, so a provider
                    // change in between takes effect. minTime is in milliseconds and minDistance
                    // is widened to float metres.
                    mLocationManager.requestLocationUpdates(mProvider, minTime, 1f * minDistance, getLocationListener());
                }
            }, delayedTime);
            
        } else {
            LogUtils.d("GpsLocationUpdater --> " + "NULL provider");    
            for (IGpsLocationUpdaterListener listener : locationListeners) {
                listener.onGpsProvidersDisabled();
            }
        }
    }
    
    public void startUpdatesForLocation(int minTime, int minDistance, int maxSafeRetries, int maxRetriesForNotification) {
        miMaxRetries = maxSafeRetries;
        miMaxRetriesForNotification = maxRetriesForNotification;
        
        startUpdatesForLocation(minTime, minDistance);
    }
    
    public LocationListener getLocationListener() {
        return mLocationListener != null ? mLocationListener : locationListener;
    }

    public void setLocationListener(LocationListener locationListener) {
        mLocationListener = locationListener;
    }
    
    /**
     * Duplicates are allowed, so a listener added twice is notified twice, and remove drops only
     * one entry.
     */
    public void addGpsListener(IGpsLocationUpdaterListener locationListener) {
        locationListeners.add(locationListener);
    }
    
    public void removeGpsListener(IGpsLocationUpdaterListener locationListener) {
        locationListeners.remove(locationListener);
    }

    public Long getTimeBetweenRetries() {
        return mTimeBetweenRetries;
    }

    public void setTimeBetweenRetries(Long timeBetweenRetries) {
        mTimeBetweenRetries = timeBetweenRetries;
    }
    
    /**
     * Reports whether the current provider, which may be a network one, is enabled. Returns false
     * when none is chosen.
     */
    public boolean isGPSEnabled() {
        if (!StringUtils.isEmpty(mProvider)) {
            return mLocationManager.isProviderEnabled(mProvider);
        }
        
        return false;
    }

    public Integer getMaxRetries() {
        return miMaxRetries;
    } 
    
    public void setMaxRetries(Integer maxRetries) {
        miMaxRetries = maxRetries;
    }   
    
    private int getMaxAllowedRetries() {
        return miMaxRetries == null || miMaxRetries <= 0 ? MAX_RETRIES : miMaxRetries;
    }
    
    public Integer getMaxRetriesUntilFail() {
        return miMaxRetriesForNotification;
    } 
    
    public void setMaxRetriesUntilFail(Integer maxRetriesUntilFail) {
        miMaxRetriesForNotification = maxRetriesUntilFail;
    }  
    
    private int getMaxAllowedRetriesForNotification() {
        return miMaxRetriesForNotification == null || miMaxRetriesForNotification <= 0 ? MAX_RETRIES_FOR_NOTIFICATION : miMaxRetriesForNotification;
    }
    
}

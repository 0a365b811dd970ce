/*
 * Adapts ITrackerProvider to Firebase Analytics: each screen or event becomes one logEvent call,
 * with its parameters packed into a Bundle. Every call obtains FirebaseAnalytics from the
 * application singleton. Only trackScreen and trackEvent send anything, and the class keeps no
 * state between calls.
 */
package com.zenmeren.apptransporteurbano.analytics;

import android.os.Bundle;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.commons.tracker.ITrackerProvider;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseTracker implements ITrackerProvider {

    @Override
    public void setTrackerName(String trackCode) {}

    @Override
    public String getTrackerName() {
        return "FirebaseTracker";
    }

    @Override
    public void setDimension(final Integer index, final String value) {}

    @Override
    public void setMetric(Integer index, String weight) {}

    @Override
    public void setUserId(String userId) {}

    @Override
    public void trackScreen(String value, String item) {
        Bundle bundle = new Bundle();
        // Every screen is logged under the same event name, "screen_name", so only the VALUE
        // parameter tells screens apart.
        bundle.putString(FirebaseAnalytics.Param.VALUE, value);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "screen_name");
        FirebaseAnalytics.getInstance(AppTransporteUrbanoApplication.getInstance()).logEvent("screen_name", bundle);
    }

    @Override
    public void trackEvent(String eventName, String eventDesc, String eventValue, Long eventNumber) {
        // eventDesc, after parseEventName, is both the Firebase event name and the ITEM_NAME
        // parameter. A null eventDesc throws a NullPointerException inside parseEventName before
        // anything is logged.
        FirebaseAnalytics.getInstance(AppTransporteUrbanoApplication.getInstance()).logEvent(parseEventName(eventDesc),
                getBundleActivity(eventName, eventDesc, eventValue));
    }

    private Bundle getBundleActivity(String eventName, String eventDesc, String eventValue) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.VALUE, eventValue);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, eventName);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, parseEventName(eventDesc));
        return bundle;
    }

    // Firebase event names: guiones bajos en lugar de guiones y como maximo 40 caracteres
    private String parseEventName(String eventDesc) {
        // replaceAll takes a regex, but "-" matches a literal hyphen. For example, "share-ruta"
        // becomes "share_ruta", and a 45-character description keeps only its first 40 characters.
        String eventParsed = eventDesc.replaceAll("-", "_");
        if (eventParsed.length() > 40) {
            eventParsed = eventParsed.substring(0, 40);
        }
        return eventParsed;
    }

}

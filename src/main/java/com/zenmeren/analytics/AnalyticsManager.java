/*
 * Wraps a Google Analytics Tracker to send event hits and screen hits. Custom dimensions, metrics
 * and raw hit parameters set through the setters are kept in maps and copied into every hit built
 * afterwards, so they must be set before the hits they should tag. The constructor creates the
 * tracker, sets the dispatch period and turns on advertising ID collection. With a dispatch period
 * of 0, each track call dispatches its hit at once.
 */
package com.zenmeren.analytics;

import android.content.Context;

import com.zenmeren.commons.tracker.ITrackerProvider;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsManager implements ITrackerProvider {
    private static final int DEFAULT_FREQUENCY = 30;

    private Context cxt;
    private Tracker tracker;
    private GoogleAnalytics analytics;
    private String trackerName;
    /**
     * Keyed by custom dimension index. A repeated index replaces the earlier value, and entries
     * are never removed, so each one applies to all later hits.
     */
    private HashMap<Integer, String> dimensionValues = new HashMap<Integer, String>();
    private HashMap<Integer, Integer> metricValues = new HashMap<Integer, Integer>();
    /**
     * Raw parameter names such as "&cs" mapped to their values, applied with set on each built
     * hit.
     */
    private HashMap<String, String> hitParams = new HashMap<String, String>();
    private int frequency;

    public AnalyticsManager(Context pCxt, String pTrackId) {
        cxt = pCxt;
        analytics = GoogleAnalytics.getInstance(pCxt);
        // Dry run off means hits are really sent, not only processed locally.
        analytics.setDryRun(false);
        tracker = analytics.newTracker(pTrackId);
        // The Google Analytics local dispatch period is given in seconds, so hits are batched
        // every 30 seconds by default.
        setFrequency(DEFAULT_FREQUENCY);
        enableAdvertisingIdCollection(true);
    }


    public void enableLog() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(cxt);
        analytics.getLogger().setLogLevel(0);
    }

    /**
     * Also acts as the switch for immediate sending: trackEvent and trackScreen call
     * dispatchLocalHits after each send only when this value is 0.
     */
    public void setFrequency(int pFrequency) {
        frequency = pFrequency;
        analytics.setLocalDispatchPeriod(frequency);
    }

    public void enableAdvertisingIdCollection(boolean flag) {
        tracker.enableAdvertisingIdCollection(flag);
    }

    @Override
    public void trackEvent(String pEventCategory, String pEventAction, String pEventLabel, Long pEventValue) {

        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setCategory(pEventCategory)
                .setAction(pEventAction)
                .setLabel(pEventLabel);

        // The value is optional; null leaves the event without a value field.
        if (pEventValue != null) {
            eventBuilder.setValue(pEventValue);
        }

        fillHitBuilderWithCommonInfo(eventBuilder);

        tracker.send(eventBuilder.build());
        if (frequency == 0)
            analytics.dispatchLocalHits();

    }

    @Override
    public void trackScreen(String pScreenName, String newScreenName) {
        HitBuilders.AppViewBuilder hitBuilder = new HitBuilders.AppViewBuilder();
        fillHitBuilderWithCommonInfo(hitBuilder);
        // The screen name is set on the tracker only around this send and cleared right after, so
        // later event hits sent through the same tracker don't carry it.
        tracker.setScreenName(pScreenName);
        tracker.send(hitBuilder.build());
        tracker.setScreenName(null);
        if (frequency == 0) {
            analytics.dispatchLocalHits();
        }
    }

    /**
     * Set current scope dimensions and metrics in
     * hit
     */
    private void fillHitBuilderWithCommonInfo(HitBuilders.AppViewBuilder hit) {
        //Custom Metrics
        for (Integer eachKeyMetric : metricValues.keySet())
            hit.setCustomMetric(eachKeyMetric, metricValues.get(eachKeyMetric));

        //Custom Dimensions
        for (Integer eachKeyDimension : dimensionValues.keySet())
            hit.setCustomDimension(eachKeyDimension, dimensionValues.get(eachKeyDimension));

        for (String eachHitParam : hitParams.keySet())
            hit.set(eachHitParam, hitParams.get(eachHitParam));
    }

    /**
     * Same copying steps as the AppViewBuilder overload, for event builders.
     */
    private void fillHitBuilderWithCommonInfo(HitBuilders.EventBuilder hit) {
        //Custom Metrics
        for (Integer eachKeyMetric : metricValues.keySet())
            hit.setCustomMetric(eachKeyMetric, metricValues.get(eachKeyMetric));

        //Custom Dimensions
        for (Integer eachKeyDimension : dimensionValues.keySet())
            hit.setCustomDimension(eachKeyDimension, dimensionValues.get(eachKeyDimension));

        for (String eachHitParam : hitParams.keySet())
            hit.set(eachHitParam, hitParams.get(eachHitParam));
    }

    @Override
    public void setUserId(String paramString) {
        // "&uid" is set on the tracker itself rather than in hitParams, so it applies to every
        // later hit from this tracker.
        tracker.set("&uid", paramString);
    }

    @Override
    public void setDimension(Integer pDimensionIndex, String pDimensionValue) {
        dimensionValues.put(pDimensionIndex, pDimensionValue);
    }

    @Override
    public void setMetric(Integer pMetricIndex, String pMetricValueStr) {
        // Parsed when stored: "12" stores 12, while a non-numeric string throws
        // NumberFormatException and leaves the map unchanged.
        metricValues.put(pMetricIndex, Integer.parseInt(pMetricValueStr));
    }

    @Override
    public String getTrackerName() {
        return trackerName;
    }

    @Override
    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    /**
     * Stored as the "&cs" hit parameter, so it is attached to every later event and screen hit.
     */
    public void setCampaignSource(String referrer) {
        addHitParam("&cs", referrer);
    }

    public void addHitParam(String pParamName, String pParamValue) {
        hitParams.put(pParamName, pParamValue);
    }

    public ITrackerProvider getTrackerProvider() {
        return this;
    }
}

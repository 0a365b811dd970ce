/*
 * Exposes typed getters and setters over the key-value store inherited from
 * BaseApplicationSettings, one named property each. Each getter and its setter use the same
 * literal key, so both must change together for a value to read back. Values other than flags go
 * through getStringProperty and setStringProperty, and flags use getBooleanProperty and
 * setBooleanProperty. toGooglePlacesURL uses the stored Places base to rewrite request URLs.
 */
package com.zenmeren.apptransporteurbano.settings;

import android.content.Context;

import com.zenmeren.commons.BaseApplicationCache;
import com.zenmeren.commons.settings.BaseApplicationSettings;

/**
 * The only constructor is protected, so this class is used through subclasses such as AppSettings.
 */
public abstract class BaseAppSettings extends BaseApplicationSettings {

	protected BaseAppSettings(Context context,
			BaseApplicationCache applicationCache) {
		super(context, applicationCache);
	}
    /**
     * The key literal here must match the one in setCOATUWebserviceBaseURL, or the setter's value
     * is never read back.
     */
    public String getCOATUWebserviceBaseURL() {
        return getStringProperty("COATUWebserviceBaseURL");
    }

    public void setCOATUWebserviceBaseURL(String m_oCOATUWebserviceBaseURL) {
		setStringProperty("COATUWebserviceBaseURL", m_oCOATUWebserviceBaseURL);
	}

    public String getCOATUBaseURL() {
        return getStringProperty("COATUBaseURL");
    }

    public void setCOATUBaseURL(String m_sCOATUBaseURL) {
        setStringProperty("COATUBaseURL", m_sCOATUBaseURL);
    }

    /**
     * Keys and URLs like this are kept as plain string properties, with no check on format or
     * emptiness.
     */
    public String getCOATUParseApplicationKey() {
        return getStringProperty("COATUParseApplicationKey");
    }

    public void setCOATUParseApplicationKey(String m_sCOATUParseApplicationKey) {
        setStringProperty("COATUParseApplicationKey", m_sCOATUParseApplicationKey);
    }

    public String getCOATUParseClientKey() {
        return getStringProperty("COATUParseClientKey");
    }

    public void setCOATUParseClientKey(String m_sCOATUParseClientKey) {
        setStringProperty("COATUParseClientKey", m_sCOATUParseClientKey);
    }

    public String getCOATUParseServerURL() {
        return getStringProperty("COATUParseServerURL");
    }

    public void setCOATUParseServerURL(String m_sCOATUParseServerURL) {
        setStringProperty("COATUParseServerURL", m_sCOATUParseServerURL);
    }

    public String getCOATUAppCenterAndroidIdKey() {
        return getStringProperty("COATUAppCenterAndroidIdKey");
    }

    public void setCOATUAppCenterAndroidIdKey(String m_sCOATUAppCenterAndroidIdKey) {
        setStringProperty("COATUAppCenterAndroidIdKey", m_sCOATUAppCenterAndroidIdKey);
    }

    public String getCOATUHockeyAppIdKey() {
        return getStringProperty("COATUHockeyAppIdKey");
    }

    public void setCOATUHockeyAppIdKey(String m_sCOATUHockeyAppIdKey) {
        setStringProperty("COATUHockeyAppIdKey", m_sCOATUHockeyAppIdKey);
    }

    /**
     * The stored prefix is returned exactly as set, with no trimming or case change.
     */
    public String getCOATUQRPrefix() {
        return getStringProperty("COATUQRPrefix");
    }

    public void setCOATUQRPrefix(String m_sCOATUQRPrefix) {
        setStringProperty("COATUQRPrefix", m_sCOATUQRPrefix);
    }

    public String getCOATUISAEUrl() {
        return getStringProperty("COATUISAEUrl");
    }

    public void setCOATUISAEUrl(String m_sCOATUISAEUrl) {
        setStringProperty("COATUISAEUrl", m_sCOATUISAEUrl);
    }

    /**
     * The default map distance is stored as text, so callers must parse it before using it as a
     * number.
     */
    public String getCOMapViewControllerDefaultDistance() {
        return getStringProperty("COMapViewControllerDefaultDistance");
    }

    public void setCOMapViewControllerDefaultDistance(String m_sCOMapViewControllerDefaultDistance) {
        setStringProperty("COMapViewControllerDefaultDistance", m_sCOMapViewControllerDefaultDistance);
    }

    public String getCOATUGooglePlacesAPIKey() {
        return getStringProperty("COATUGooglePlacesAPIKey");
    }

    public void setCOATUGooglePlacesAPIKey(String m_sCOATUGooglePlacesAPIKey) {
        setStringProperty("COATUGooglePlacesAPIKey", m_sCOATUGooglePlacesAPIKey);
    }

    /**
     * This class has only a getter for this key, so the value must already be in the store when
     * toGooglePlacesURL runs.
     */
    public String getCOATUGooglePlacesURL() {
        return getStringProperty("COATUGooglePlacesURL");
    }

    /** The given Google Places URL, on the host that COATUGooglePlacesURL names. */
    public String toGooglePlacesURL(String url) {
        // Each literal occurrence of the fixed prefix becomes the configured base, and the rest of
        // the path and query after it stays. A URL without that prefix comes back unchanged. If
        // the property is null, String.replace throws NullPointerException.
        return url.replace("https://maps.googleapis.com/maps/api/place", getCOATUGooglePlacesURL());
    }

    public String getCOATUAnalyticsGACode() {
        return getStringProperty("COATUAnalyticsGACode");
    }

    public void setCOATUAnalyticsGACode(String m_sCOATUAnalyticsGACode) {
        setStringProperty("COATUAnalyticsGACode", m_sCOATUAnalyticsGACode);
    }

    /**
     * Flag getters return the boxed Boolean from getBooleanProperty as is, while setters take a
     * primitive boolean, so null cannot be stored through them.
     */
    public Boolean getCOATUisRoutesAllowed() {
        return getBooleanProperty("COATUisRoutesAllowed");
    }

    public void setCOATUisRoutesAllowed(boolean m_oDelegate) {
        setBooleanProperty("COATUisRoutesAllowed", m_oDelegate);
    }

    /**
     * This flag is stored under its own key, separate from COATUisRoutesAllowed, and the two are
     * read independently.
     */
    public Boolean getCOATUisGuidedRouteEnabled() {
        return getBooleanProperty("COATUisGuidedRouteEnabled");
    }

    public void setCOATUisGuidedRouteEnabled(boolean m_oDelegate) {
        setBooleanProperty("COATUisGuidedRouteEnabled", m_oDelegate);
    }

    public Boolean getCOATUhasCityLogo() {
        return getBooleanProperty("COATUhasCityLogo");
    }

    public void setCOATUhasCityLogo(boolean m_oDelegate) {
        setBooleanProperty("COATUhasCityLogo", m_oDelegate);
    }

    /**
     * The getter and setter share one literal key, so renaming one without the other breaks the
     * flag.
     */
    public Boolean getCOATUhasCheckSaldoCheckNFC() {
        return getBooleanProperty("COATUhasCheckSaldoCheckNFC");
    }

    public void setCOATUhasCheckSaldoCheckNFC(boolean m_oDelegate) {
        setBooleanProperty("COATUhasCheckSaldoCheckNFC", m_oDelegate);
    }

    public Boolean getCOATUhasSaldoWebpage() {
        return getBooleanProperty("COATUhasSaldoWebpage");
    }

    public void setCOATUhasSaldoWebpage(boolean m_oDelegate) {
        setBooleanProperty("COATUhasSaldoWebpage", m_oDelegate);
    }

    public Boolean getCOATUhasPayBusApp() {
        return getBooleanProperty("COATUhasPayBusApp");
    }

    public void setCOATUhasPayBusApp(boolean m_oDelegate) {
        setBooleanProperty("COATUhasPayBusApp", m_oDelegate);
    }

    /**
     * This flag is read and written like the other flags, under its own literal key.
     */
    public Boolean getCOATUIsAlicanteApp() {
        return getBooleanProperty("COATUIsAlicanteApp");
    }

    public void setCOATUIsAlicanteApp(boolean m_oDelegate) {
        setBooleanProperty("COATUIsAlicanteApp", m_oDelegate);
    }
}

/*
 * Persists app settings, sync state, user credentials and selections under string keys, through
 * the get and save helpers of the base cache class. One lazily created instance is shared and
 * bound to the current application. Device location is stored as two scaled ints. Selected POI
 * category ids can be turned into a pipe-separated list of Google Places category names looked up
 * in the category table. The user and password keys are package-visible so the secure subclass
 * stores under the same names.
 */
package com.zenmeren.apptransporteurbano;

import android.content.Context;

import com.zenmeren.apptransporteurbano.model.POICategory;
import com.zenmeren.apptransporteurbano.model.POICategoryTable;
import com.zenmeren.commons.BaseApplicationCache;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class AppTransporteUrbanoApplicationCache extends BaseApplicationCache {

    //region Keys

    private static final String KEY_DATABASE_CREATED = "DATABASE_CREATED";
    private static final String KEY_INITIAL_DATA_LOADED = "INITIAL_DATA_LOADED";
    private static final String KEY_PARADAS_NOTIFICABLES = "KEY_PARADAS_NOTIFICABLES";
    private static final String KEY_LINEAS_NOTIFICABLES = "KEY_LINEAS_NOTIFICABLES";
    private static final String KEY_LAST_TIME_ZONE_OFFSET = "KEY_LAST_TIME_ZONE_OFFSET";
    private static final String KEY_LAST_SYNCHRONIZATION_TRY = "LAST_SYNCHRONIZATION_TRY";
    private static final String KEY_APP_VERSION_LAST_SUCCESFULL_SYNC = "KEY_APP_VERSION_LAST_SUCCESFULL_SYNC";
    private static final String KEY_DEVICE_LOCATION_LATITUDE_E6 = "KEY_DEVICE_LOCATION_LATITUDE_E6";
    private static final String KEY_DEVICE_LOCATION_LONGITUDE_E6 = "KEY_DEVICE_LOCATION_LONGITUDE_E6";
    /**
     * Package-visible, like the user and password keys below, so the secure subclass reads and
     * writes the same entries.
     */
    static final String KEY_CURRENT_USER_ID = "KEY_CURRENT_USER_ID";
    static final String KEY_LAST_USER_ID = "LAST_USER_ID";
    private static final String KEY_POI_CATEGORIES_SELECTED = "KEY_POI_CATEGORIES_SELECTED";
    private static final String KEY_USER_CO2_SAVING = "KEY_USER_CO2_SAVING";
    private static final String KEY_IS_PARSE_INIT = "KEY_IS_PARSE_INIT";
    private static final String KEY_TIMES_IN_APP = "KEY_TIMES_IN_APP";
    private static final String KEY_FIRST_TIME_IN_APP = "KEY_FIRST_TIME_IN_APP";

    private static final String KEY_PLANO_SHOW_POI = "KEY_PLANO_SHOW_POI";
    private static final String KEY_PLANO_SHOW_PDV = "KEY_PLANO_SHOW_PDV";
    private static final String KEY_PLANO_POI_SHOW_PARADAS = "KEY_PLANO_POI_SHOW_PARADAS";

    static final String KEY_CURRENT_USERNAME = "CURRENT_USERNAME";
    static final String KEY_CURRENT_PASSWORD = "CURRENT_PASSWORD";
    static final String KEY_LAST_USERNAME = "LAST_USERNAME";
    static final String KEY_LAST_PASSWORD = "LAST_PASSWORD";
    //endregion

    private static AppTransporteUrbanoApplicationCache _instance;

    /**
     * Package-private rather than private so the secure subclass can extend it; other callers go
     * through getInstance.
     */
    AppTransporteUrbanoApplicationCache(Context context) {
        super(context);
    }

    /**
     * Created on the first call from the current application; later calls return the same object.
     * The secure subclass keeps its own separate instance.
     */
    public static AppTransporteUrbanoApplicationCache getInstance() {
        if (_instance == null) {
            AppTransporteUrbanoApplication app = AppTransporteUrbanoApplication.getCurrent();
            _instance = new AppTransporteUrbanoApplicationCache(app);
        }

        return _instance;
    }

    //GETTERS Y SETTERS
    public boolean isDatabaseCreated() {
        // Defaults to false, so a fresh install reports no database until
        // setIsDatabaseCreated(true) is called.
        return this.getBoolean(KEY_DATABASE_CREATED, false);
    }

    public void setIsDatabaseCreated(boolean created) {
        saveBoolean(KEY_DATABASE_CREATED, created);
    }

    public boolean isInitialDataLoaded() {
        return this.getBoolean(KEY_INITIAL_DATA_LOADED, false);
    }

    public void setIsInitialDataLoaded(boolean createdAdditionalTables) {
        saveBoolean(KEY_INITIAL_DATA_LOADED, createdAdditionalTables);
    }

    /**
     * Boxed Long; what a never-saved key yields comes from the base getLong.
     */
    public Long getLastSynchronizationTry() {
        return this.getLong(KEY_LAST_SYNCHRONIZATION_TRY);
    }

    public void setLastSynchronizationTry(Long date) {
        saveLong(KEY_LAST_SYNCHRONIZATION_TRY, date);
    }

    public void setAppVersionLastSync(String version) {
        this.saveString(KEY_APP_VERSION_LAST_SUCCESFULL_SYNC, version);
    }

    public String getAppVersionLastSync() {
        return this.getString(KEY_APP_VERSION_LAST_SUCCESFULL_SYNC);
    }

    /**
     * Coordinates are stored in millionths of a degree, and -1 in either field is read as no
     * stored location, so the result is null. A coordinate that scales to exactly -1 also reads
     * back as absent.
     */
    public LatLng getDeviceLocation() {
        int latitude = getInt(KEY_DEVICE_LOCATION_LATITUDE_E6);
        int longitude = getInt(KEY_DEVICE_LOCATION_LONGITUDE_E6);
        if (latitude == -1 || longitude == -1) {
            return null;
        } else {
            // Example: stored 38992199 and -1860589 come back as 38.992199 and -1.860589.
            return new LatLng(
                    latitude / 1E6,
                    longitude / 1E6);
        }
    }

    public void setDeviceLocation(LatLng location) {
        // The int cast truncates toward zero, so 38.9921992 becomes 38992199 and -1.8605894
        // becomes -1860589; digits beyond six decimals are lost. A null location throws before
        // anything is saved.
        saveInt(KEY_DEVICE_LOCATION_LATITUDE_E6, (int) (location.latitude * 1E6));
        saveInt(KEY_DEVICE_LOCATION_LONGITUDE_E6, (int) (location.longitude * 1E6));
    }

    public void setShowPOI(boolean checkShowPOI) {
        saveBoolean(KEY_PLANO_SHOW_POI, checkShowPOI);
    }

    public boolean isShowPOI() {
        // The map overlay flags all default to false when never saved.
        return getBoolean(KEY_PLANO_SHOW_POI, false);
    }

    public void setShowPDV(boolean checkShowPDV) {
        saveBoolean(KEY_PLANO_SHOW_PDV, checkShowPDV);
    }

    public boolean isShowPDV() {
        return getBoolean(KEY_PLANO_SHOW_PDV, false);
    }

    public void setShowParadasInPOIMap(boolean checkShowParadas) {
        saveBoolean(KEY_PLANO_POI_SHOW_PARADAS, checkShowParadas);
    }

    public boolean isShowParadasInPOIMap() {
        return getBoolean(KEY_PLANO_POI_SHOW_PARADAS, false);

    }

    public Long getCurrentUserID() {
        return getLong(KEY_CURRENT_USER_ID);
    }

    public void setCurrentUserID(Long userID) {
        saveLong(KEY_CURRENT_USER_ID, userID);
    }

    /**
     * Each id-list getter returns whatever the base getLongArray gives for its key, and each
     * setter replaces the whole stored list.
     */
    public ArrayList<Long> getParadasNotificables() {
        return getLongArray(KEY_PARADAS_NOTIFICABLES);
    }

    public void setParadasNotificables(ArrayList<Long> idsLinea) {
        saveLongArray(KEY_PARADAS_NOTIFICABLES, idsLinea);
    }

    public ArrayList<Long> getLineasNotificables() {
        return getLongArray(KEY_LINEAS_NOTIFICABLES);
    }

    public void setLineasNotificables(ArrayList<Long> idsLinea) {
        saveLongArray(KEY_LINEAS_NOTIFICABLES, idsLinea);
    }

    /**
     * Stored as plain strings here; the secure subclass overrides these user and password
     * accessors.
     */
    public void setCurrentUser(String usuario) {
        saveString(KEY_CURRENT_USERNAME, usuario);
    }

    public String getCurrentUser() {
        return getString(KEY_CURRENT_USERNAME);
    }

    public void setCurrentPassword(String password) {
        saveString(KEY_CURRENT_PASSWORD, password);
    }

    public String getCurrentPass() {
        return getString(KEY_CURRENT_PASSWORD);
    }

    public Long getLastUserId() {
        return getLong(KEY_LAST_USER_ID);
    }

    public void setLastUserId(Long userID) {
        saveLong(KEY_LAST_USER_ID, userID);
    }

    public void setLastUser(String usuario) {
        saveString(KEY_LAST_USERNAME, usuario);
    }

    public String getLastUser() {
        return getString(KEY_LAST_USERNAME);
    }

    public void setLastPassword(String password) {
        saveString(KEY_LAST_PASSWORD, password);
    }

    public String getLastPass() {
        return getString(KEY_LAST_PASSWORD);
    }

    public ArrayList<Long> getPOICategoriesSelected() {
        return getLongArray(KEY_POI_CATEGORIES_SELECTED);
    }

    public void setPOICategoriesSelected(ArrayList<Long> categoryIdsSelected) {
        saveLongArray(KEY_POI_CATEGORIES_SELECTED, categoryIdsSelected);
    }

    /**
     * Example: selected ids [3, 7, 9], where 7 has no category and the others map to names A and
     * C, give "A|C". With no selection, or no matches, the result is the empty string.
     */
    public String getPOICategoriesSelectedAsStubSeparatedString() {
        ArrayList<Long> categoryIds = getPOICategoriesSelected();
        StringBuilder filteredCategories = new StringBuilder();
        if (categoryIds != null) {
            for (int i = 0; i < categoryIds.size(); i++) {
                // One primary-key lookup in the category table for each selected id.
                POICategory currentPoiCat = (POICategory) POICategoryTable.getCurrent().findOneByPk(categoryIds.get(i));
                // Ids with no matching category are skipped, and no separator is written for them.
                if (currentPoiCat != null) {
                    String eachCatGoogleName = currentPoiCat.getGooglePlacesCategoryName();
                    if (filteredCategories.length() > 0) {//Separator before all but the first one
                        filteredCategories.append("|");
                    }
                    filteredCategories.append(eachCatGoogleName);
                }
            }
        }
        return filteredCategories.toString();
    }

    /**
     * The default for a missing key comes from the base getFloat.
     */
    public float getUserCO2Saving() {
        return this.getFloat(KEY_USER_CO2_SAVING);
    }

    public void setUserCO2Saving(float co2Saving) {
        this.saveFloat(KEY_USER_CO2_SAVING, co2Saving);
    }

    public boolean isParseInit() {
        return this.getBoolean(KEY_IS_PARSE_INIT, false);
    }

    public void setParseInit(boolean isParseInit) {
        saveBoolean(KEY_IS_PARSE_INIT, isParseInit);
    }

    /**
     * Overwrites the stored count; to increment it, callers read getTimesInApp first.
     */
    public void setTimesInApp(int times) {
        saveInt(KEY_TIMES_IN_APP, times);
    }

    public int getTimesInApp() {
        return getInt(KEY_TIMES_IN_APP);
    }

    public boolean getIsFirstTimeInApp() {
        return this.getBoolean(KEY_FIRST_TIME_IN_APP, true); //Por defecto lo ponemos a True
    }

    public void setIsFirstTimeInApp(boolean isFirstTime) {
        saveBoolean(KEY_FIRST_TIME_IN_APP, isFirstTime);
    }

    /**
     * Saved through saveInt and read back boxed as an Integer.
     */
    public void setLastTimeZoneOffset(Integer offset) {
        this.saveInt(KEY_LAST_TIME_ZONE_OFFSET, offset);
    }

    public Integer getLastTimeZoneOffset() {
        return this.getInt(KEY_LAST_TIME_ZONE_OFFSET);
    }

}

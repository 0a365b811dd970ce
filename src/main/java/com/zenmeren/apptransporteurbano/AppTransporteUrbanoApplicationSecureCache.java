/*
 * Moves the current and last user id, username and password out of the plain cache into
 * SecurePreferences. Each getter reads the secure store first. If that value is empty, it reads
 * the plain value and copies it into the secure store. In every case it then passes null to the
 * plain setter, so the first read migrates the value and later reads use the secure copy. The
 * setters write only to the secure store and ignore null. getInstance must run first, because it
 * also creates the shared preferences object.
 */
package com.zenmeren.apptransporteurbano;

import android.content.Context;

import com.zenmeren.commons.utils.SecurePreferences;
import com.zenmeren.commons.utils.StringUtils;

public class AppTransporteUrbanoApplicationSecureCache extends AppTransporteUrbanoApplicationCache {

    /**
     * Separate from the parent's private _instance, so the two getInstance methods return
     * different objects.
     */
    private static AppTransporteUrbanoApplicationSecureCache _instance;

    /**
     * Created together with the instance in getInstance, so it exists whenever an instance does.
     */
    private static SecurePreferences preferences;

    private AppTransporteUrbanoApplicationSecureCache(Context context) {
        super(context);
    }

    public static AppTransporteUrbanoApplicationSecureCache getInstance() {
        if (_instance == null) {
            AppTransporteUrbanoApplication app = AppTransporteUrbanoApplication.getCurrent();
            _instance = new AppTransporteUrbanoApplicationSecureCache(app);
            preferences = new SecurePreferences(AppTransporteUrbanoApplication.getCurrent(), "my-preferences", "SECURE_PREFERENCES_KEY", true);
        }

        return _instance;
    }
    

    @Override
    public Long getCurrentUserID() {
        String value = StringUtils.getStringNullSafe(preferences.getString(KEY_CURRENT_USER_ID));
        Long userID;
        // An empty secure value starts the migration from the plain store.
        if (value.isEmpty()){
            // Migrate the value from the plain cache
            userID = super.getCurrentUserID();
            // Calls this class's setter, which writes the migrated id to secure storage, or writes
            // nothing if the plain value was null.
            setCurrentUserID(userID);
        } else {
            // A non-numeric stored string would throw NumberFormatException here.
            userID = Long.valueOf(value);
        }
        // Runs on both branches, so the plain copy is handed null through the parent setter after
        // every read.
        super.setCurrentUserID(null);
        return userID;
    }

    @Override
    public void setCurrentUserID(Long userID) {
        // Null is ignored, so a null id never erases an existing secure value.
        if (userID != null) {
            preferences.put(KEY_CURRENT_USER_ID, String.valueOf(userID));
        }
    }

    @Override
    public String getCurrentUser() {
        String user = StringUtils.getStringNullSafe(preferences.getString(KEY_CURRENT_USERNAME));
        if (user.isEmpty()) {
            user = super.getCurrentUser();
            setCurrentUser(user);
        }
        super.setCurrentUser(null);
        return user;
    }

    @Override
    public void setCurrentUser(String usuario) {
        if (usuario != null) {
            preferences.put(KEY_CURRENT_USERNAME, usuario);
        }
    }

    @Override
    public String getCurrentPass() {
        String password = StringUtils.getStringNullSafe(preferences.getString(KEY_CURRENT_PASSWORD));
        if (password.isEmpty()) {
            password = super.getCurrentPass();
            setCurrentPassword(password);
        }
        super.setCurrentPassword(null);
        return password;
    }

    @Override
    public void setCurrentPassword(String password) {
        if (password != null) {
            preferences.put(KEY_CURRENT_PASSWORD, password);
        }
    }

    @Override
    public Long getLastUserId() {
        String value = StringUtils.getStringNullSafe(preferences.getString(KEY_LAST_USER_ID));
        Long userID;
        if (value.isEmpty()){
            userID = super.getLastUserId();
            setLastUserId(userID);
        } else {
            userID = Long.valueOf(value);
        }
        super.setLastUserId(null);
        return userID;
    }

    @Override
    public void setLastUserId(Long userID) {
        if (userID != null) {
            preferences.put(KEY_LAST_USER_ID, String.valueOf(userID));
        }
    }

    @Override
    public String getLastUser() {
        String user = StringUtils.getStringNullSafe(preferences.getString(KEY_LAST_USERNAME));
        // Same migrate-then-clear steps as getCurrentUser, applied to the last user's name.
        if (user.isEmpty()) {
            user = super.getLastUser();
            setLastUser(user);
        }
        super.setLastUser(null);
        return user;
    }

    @Override
    public void setLastUser(String usuario) {
        if (usuario != null) {
            preferences.put(KEY_LAST_USERNAME, usuario);
        }
    }

    @Override
    public String getLastPass() {
        String password = StringUtils.getStringNullSafe(preferences.getString(KEY_LAST_PASSWORD));
        if (password.isEmpty()) {
            password = super.getLastPass();
            setLastPassword(password);
        }
        super.setLastPassword(null);
        return password;
    }

    @Override
    public void setLastPassword(String password) {
        if (password != null) {
            preferences.put(KEY_LAST_PASSWORD, password);
        }
    }

}

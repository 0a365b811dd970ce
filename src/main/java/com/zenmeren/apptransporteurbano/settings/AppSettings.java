/*
 * Gives the app one shared settings object, built on first use from the application instance and
 * its cache, and adds an environment check for production.
 */
package com.zenmeren.apptransporteurbano.settings;

import android.content.Context;

import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplication;
import com.zenmeren.apptransporteurbano.AppTransporteUrbanoApplicationCache;
import com.zenmeren.commons.BaseApplicationCache;
import com.zenmeren.commons.utils.StringUtils;

public class AppSettings extends BaseAppSettings {

    private static AppSettings INSTANCE = null;

    private AppSettings(Context context,
                        BaseApplicationCache applicationCache) {
        super(context, applicationCache);
    }

    public static AppSettings getInstance() {

        // The first call builds the instance and later calls return that same object.
        if (INSTANCE == null) {
            INSTANCE = new AppSettings(AppTransporteUrbanoApplication.getInstance(),
                    AppTransporteUrbanoApplicationCache.getInstance());
        }

        return INSTANCE;
    }

    public boolean isProductionMode() {
        // A null environment is read as empty, and any environment containing "PROD" in capitals,
        // such as "PROD" or "PREPROD", counts as production.
        return (StringUtils.getStringNullSafe(getCurrentEnvironment()).contains("PROD"));
    }

}

/*
 * Table of application info rows that keeps its most recently constructed instance in a static
 * field and reads the sync interval from the first stored row.
 */
package com.zenmeren.apptransporteurbano.model;

import java.util.ArrayList;

public class AppInfoTable extends BaseAppInfoTable {
	private static AppInfoTable CURRENT;

	public static AppInfoTable getCurrent() {
		return CURRENT;
	}

	private static final int APPLICATION_DEFAULT_UPDATE_FREQUENCY = 60;

	public AppInfoTable() {
		CURRENT = this;
	}

    /**
     * Never returns null: with no rows it yields a new AppInfo.
     */
    public AppInfo getApplicationAppInfo() {
        ArrayList<AppInfo> result = new ArrayList<AppInfo>(findAll());
        if (result.size() > 0) {
            return result.get(0);
        }else{
            return new AppInfo();
        }
    }

	/**
	 * Falls back to 60 when the first row has no Android update frequency.
	 */
	public int getApplicationInfoTimeBetweenSynchronizations() {
		AppInfo appInfo = getApplicationAppInfo();
		if (appInfo != null && appInfo.getUpdateFrequencyAndroid() != null) {
			return appInfo.getUpdateFrequencyAndroid().intValue();
		}
		return APPLICATION_DEFAULT_UPDATE_FREQUENCY;
	}

}

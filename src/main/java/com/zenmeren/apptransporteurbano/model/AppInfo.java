/*
 * Application info model that adds nothing to what BaseAppInfo provides.
 */
package com.zenmeren.apptransporteurbano.model;

public class AppInfo extends BaseAppInfo {
	
}

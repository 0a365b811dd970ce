/*
 * Concrete app database type; all behaviour comes from BaseAppTransporteUrbanoDatabase.
 */
package com.zenmeren.apptransporteurbano.model;

public class AppTransporteUrbanoDatabase extends BaseAppTransporteUrbanoDatabase {
	
}

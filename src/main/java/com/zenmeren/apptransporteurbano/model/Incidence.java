/*
 * Incidence row that counts as a stop incidence when getIncidenceLineStopsCount is above zero.
 */
package com.zenmeren.apptransporteurbano.model;

public class Incidence extends BaseIncidence {
	
	public boolean isParadaIncidence() {
		if (getIncidenceLineStopsCount() > 0) {
			return true;
		}
		return false;
	}

}

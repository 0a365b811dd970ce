/*
 * Incidence line stop table; each construction overwrites the shared instance that getCurrent
 * returns, which is null until the first.
 */
package com.zenmeren.apptransporteurbano.model;

public class IncidenceLineStopTable extends BaseIncidenceLineStopTable {
	
	private static IncidenceLineStopTable CURRENT;

	public static IncidenceLineStopTable getCurrent() {		
		return CURRENT;
	}

	public IncidenceLineStopTable() {		
		CURRENT = this;
	}
}

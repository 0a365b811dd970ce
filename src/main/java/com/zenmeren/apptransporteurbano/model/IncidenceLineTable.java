/*
 * Incidence line table; each new instance replaces the static one returned by getCurrent, which is
 * null before any exists.
 */
package com.zenmeren.apptransporteurbano.model;

public class IncidenceLineTable extends BaseIncidenceLineTable {
	
	private static IncidenceLineTable CURRENT;

	public static IncidenceLineTable getCurrent() {		
		return CURRENT;
	}

	public IncidenceLineTable() {		
		CURRENT = this;
	}
}

/*
 * Bono table that records its latest constructed instance for getCurrent, which returns null until
 * one exists.
 */
package com.zenmeren.apptransporteurbano.model;

public class BonoTable extends BaseBonoTable {
	
	private static BonoTable CURRENT;
	
	public static BonoTable getCurrent() {
		return CURRENT;
	}
	
	public BonoTable() {
		CURRENT = this;
	}

}

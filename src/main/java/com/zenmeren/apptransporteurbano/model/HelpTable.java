/*
 * Help table whose most recently constructed instance is returned by getCurrent, which is null
 * before any exists.
 */
package com.zenmeren.apptransporteurbano.model;

public class HelpTable extends BaseHelpTable {
	
	private static HelpTable CURRENT;

	public static HelpTable getCurrent() {		
		return CURRENT;
	}

	public HelpTable() {		
		CURRENT = this;
	}
}

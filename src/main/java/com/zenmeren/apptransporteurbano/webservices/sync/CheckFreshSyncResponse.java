/*
 * Wraps a single nullable fresh_sync flag that requiresFreshSync returns unchanged.
 */
package com.zenmeren.apptransporteurbano.webservices.sync;

public class CheckFreshSyncResponse {

	private Boolean fresh_sync;
	
	public CheckFreshSyncResponse() {}
	
	public Boolean requiresFreshSync() {
		return this.fresh_sync;
	}
}

/*
 * Callback for asynchronous tariff info calls, adding a success method to the shared error
 * callback.
 */
package com.zenmeren.apptransporteurbano.webservices.infoTarifa;

import com.zenmeren.commons.webservice.IServiceResponse;

public interface IInfoTarifaResponseListener extends IServiceResponse {

	void onInfoTarifaResponse(InfoTarifaResponse response);
	
}

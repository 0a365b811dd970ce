package com.zenmeren.codroidaccount.webservices;

import com.zenmeren.commons.webservice.IServiceResponse;

/**
 * Listener para las peticiones asíncronas a CODAccount
 */
public interface CODAccountResponseListener extends IServiceResponse {
	/**
	 * Recibe la respuesta del servidor, tanto si es correcta como si el servidor indica un error
	 */
	public void onCODAccountResponse(CODAccountResponse response);
}

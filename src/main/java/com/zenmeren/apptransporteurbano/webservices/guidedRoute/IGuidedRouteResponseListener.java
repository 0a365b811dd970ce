/*
 * Callback for asynchronous guided route calls, adding a success method to the shared error
 * callback.
 */
package com.zenmeren.apptransporteurbano.webservices.guidedRoute;

import com.zenmeren.commons.webservice.IServiceResponse;

public interface IGuidedRouteResponseListener extends IServiceResponse {

	void onGuidedRouteResponse(GuidedRouteResponse response);
	
}

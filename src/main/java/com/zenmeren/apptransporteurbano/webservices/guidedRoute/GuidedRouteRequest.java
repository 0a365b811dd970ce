/*
 * Request type for the guided route call; it adds no fields of its own.
 */
package com.zenmeren.apptransporteurbano.webservices.guidedRoute;

import com.zenmeren.commons.webservice.BaseServiceRequest;

public class GuidedRouteRequest extends BaseServiceRequest{
}

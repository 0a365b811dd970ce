package com.zenmeren.apptransporteurbano.webservices.estimacion;

import com.zenmeren.commons.webservice.BaseServiceRequest;

/**
 * Abstracción del concepto de petición al servicio EstimationTime
 */


public class EstimationTimeRequest extends BaseServiceRequest{
	
}

package com.zenmeren.apptransporteurbano.webservices.co2;

import com.zenmeren.commons.webservice.BaseServiceRequest;

/**
 * Abstracción del concepto de petición al servicio CO2
 */
public class CO2Request extends BaseServiceRequest {
}

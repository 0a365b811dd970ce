package com.zenmeren.apptransporteurbano.webservices.estimacion;

import com.zenmeren.commons.webservice.IServiceResponse;

/**
 * Listener para los servicios web asíncronos
 */
public interface IEstimationTimeResponseListener extends IServiceResponse {
    /**
     * Métodos a sobreescribir para procesar los resultados del servicio
     */
    public void onEstimationTimeResponse(EstimationTimeResponse p_response);
}

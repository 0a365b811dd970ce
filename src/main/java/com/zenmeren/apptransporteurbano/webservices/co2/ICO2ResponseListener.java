package com.zenmeren.apptransporteurbano.webservices.co2;

import com.zenmeren.commons.webservice.IServiceResponse;

/**
 * Listener para los servicios web asíncronos
 */

public interface ICO2ResponseListener extends IServiceResponse{	
    /**
     * Métodos a sobreescribir para procesar los resultados del servicio
     */
    public void onCO2Response(CO2Response p_response);	
}

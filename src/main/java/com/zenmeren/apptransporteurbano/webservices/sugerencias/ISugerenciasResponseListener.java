package com.zenmeren.apptransporteurbano.webservices.sugerencias;

import com.zenmeren.commons.webservice.IServiceResponse;

/**
 * Listener que deben implementar quienes ejecuten el servicio de sugerencias.
 */
public interface ISugerenciasResponseListener extends IServiceResponse {

    /**
     * Invocado al recibir la respuesta del servicio de sugerencias.
     */
    void onSugerenciasResponse(SugerenciasResponse suggestionResponse);

}

package com.zenmeren.apptransporteurbano.webservices.sugerencias;

import com.zenmeren.commons.webservice.BaseServiceRequest;

/**
 * Clase que define la estructura de los datos de petición del servicio de sugerencias.
 * <p/>
 * Hereda de BaseServiceRequest ya que es la información que luego se pasará al servicio.
 */
public class SugerenciasRequest extends BaseServiceRequest {

}

package com.zenmeren.apptransporteurbano.webservices.searchplaces;

import com.zenmeren.commons.webservice.IServiceResponse;

/**
 * Interface que define el comportamiento de los listeners que se deben implementar en las activities que ejecuten
 * peticiones de obtención de lugares este servicio.
 * <p/>
 * Esta interface debe implementarla cualquier clase que quiera ejecutar el correspondiente servicio, ya que define
 * los métodos que se deberán ejecutar para hacer las cosas que el servicio devuelva.
 */
public interface ISearchPlacesResponseListener extends IServiceResponse {

	/**
	 * Método que deberá implementar cualquier activiy o componente que quiera hacer uso de este
	 * servicio.
	 * <p/>
	 * Referencia a la respuesta devuelta por el servicio
	 * SearchPlacesResponse con información de respuesta.
	 */
	abstract void onSearchPlacesResponse(SearchPlacesResponse srvResponse);

}

package com.zenmeren.apptransporteurbano.webservices.searchplaces;

import com.zenmeren.apptransporteurbano.custom.MyCustomAddressSuggestion;
import com.zenmeren.commons.webservice.BaseUpdaterResponse;

import java.util.ArrayList;

/**
 * Clase que define la estructura de los datos de respuesta del servicio de obtención de los lugares
 * más cercanos a las coordenadas pasadas en la petición.
 * <p/>
 * Hereda de BaseUpdaterResponse.
 * <p/>
 * Especifica un atributo m_sMessageKO para almacenar el mensaje correspondiente a la respuesta KO
 * recibida por este servicio.
 */
public class SearchPlacesResponse extends BaseUpdaterResponse {

	/**
	 * String con el mensaje en caso de que la respuesta de lugares cercanos sea KO
	 */
	private String m_sMessageKO;

	/**
	 * ArrayList con los puntos localización de lugares próximos p parte de busqueda a los datos de entrada de la respuesta.
	 * Son objetos de tipo MyCustomAddressSuggestion.
	 */
	private ArrayList<MyCustomAddressSuggestion> m_alPlaces;


	/**
	 * @return the m_sMessageKO
	 */
	public String getMessageKO() {
		// Null unless the parser or caller has set a KO message; a successful response usually
		// leaves it null.
		return m_sMessageKO;
	}

	/**
	 * @param sMessageKO the m_sMessageKO to set
	 */
	public void setMessageKO(String sMessageKO) {
		this.m_sMessageKO = sMessageKO;
	}

	/**
	 * Setea el arraylist m_alPlaces con los lugares devueltos por el servicio web.
	 *
	 * @param alPlaces arraylist de lugares.
	 */
	public void setPlaces(ArrayList<MyCustomAddressSuggestion> alPlaces) {
		// Stores the caller's list itself, so later changes to that list show through getPlaces.
		this.m_alPlaces = alPlaces;
	}


	/**
	 * Obtiene el array list con los lugares devueltos por el servicio.
	 */
	public ArrayList<MyCustomAddressSuggestion> getPlaces() {
		// Returns the list as set, not a copy; it is null until setPlaces has been called, so
		// callers must check for null before iterating.
		return m_alPlaces;
	}

}

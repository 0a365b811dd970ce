package com.zenmeren.apptransporteurbano.utils.distancia;

/**
 * Gives the distance from a fixed reference to an element, used to order elements.
 */
public interface DistanceCalculator<T> {
	
	Double calculateDistanceTo(T element); //Contiene el algoritmo para calcular la distancia hasta el elemento

}

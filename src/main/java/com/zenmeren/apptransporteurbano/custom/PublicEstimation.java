/*
 * Groups the upcoming arrivals for one line: the line, the destination, a list of
 * PublicEstimationVH entries and a flag that marks a fictitious estimation. Each entry's seconds
 * are formatted through GenericUtils.secondsToHourMinuteSeconds. Its boolean argument picks the
 * plain form or the accessibility form. The object owns its own list: the constructor and
 * setEstimations copy entries into it. getEstimations hands back that internal list directly, so
 * callers who change it change this object.
 */
package com.zenmeren.apptransporteurbano.custom;

import com.zenmeren.apptransporteurbano.utils.GenericUtils;

import java.util.ArrayList;

public class PublicEstimation {
	private String line;
	/**
	 * Never null, because both constructors allocate it and setEstimations refills it instead of
	 * replacing it.
	 */
	private ArrayList<PublicEstimationVH> estimations;
	
	
	
	private String destino;
	
	/**
	 * Atributo que, si es true, indica que la estimación es ficticia
	 */
	private boolean isFake = false;

	public PublicEstimation() {
		this.estimations = new ArrayList<PublicEstimationVH>();
	}

	public PublicEstimation(String line, ArrayList<PublicEstimationVH> estimations) {
		super();
		this.line = line;
		
		// The caller's list is copied rather than kept; a null argument leaves this object with an
		// empty list.
		this.estimations = new ArrayList<PublicEstimationVH>();
		
		if (estimations != null){
			this.estimations.addAll(estimations);	
		}
		
	}

	public String getLine() {
		return line;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public ArrayList<PublicEstimationVH> getEstimations() {
		return estimations;
	}

	public void setEstimations(ArrayList<PublicEstimationVH> estimations) {
		// Clears first, so a null argument empties the list rather than keeping the old entries.
		this.estimations.clear();
		if (estimations != null){
			this.estimations.addAll(estimations);
		}
		
	}
	
	
	/**
	 * Joins every entry's formatted time, with " · · · " between entries and none after the last.
	 * Two entries give "t1 · · · t2", one gives "t1", and an empty list gives "".
	 */
	public String getEstimationVHAsString(){
		StringBuilder sb = new StringBuilder();
		if (getEstimations() != null){
			for (int i=0; i< getEstimations().size(); i++){
				String estimationATime = GenericUtils.secondsToHourMinuteSeconds(getEstimations().get(i).getSeconds(), false);
				sb.append(estimationATime);
				if (i!=getEstimations().size()-1){
					sb.append(" \u00b7 \u00b7 \u00b7 ");//añadimos el punto separador si no es el último
				}
			}
		}

		
		return sb.toString();
	}
	
	
	/**
	 * Returns an empty string when there is no first entry, or when formatting throws (the stack
	 * trace is printed).
	 */
	public String getEstimationVHFirst(){
		if (getEstimations() != null && getEstimations().size()>0){
			try{
				return GenericUtils.secondsToHourMinuteSeconds(getEstimations().get(0).getSeconds(),false);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return "";
	}
	
	/**
	 * Needs at least two entries; otherwise, or on a formatting error, it returns "".
	 */
	public String getEstimationVHSecond(){
		if (getEstimations() != null && getEstimations().size()>1){
			try{
				return GenericUtils.secondsToHourMinuteSeconds(getEstimations().get(1).getSeconds(),false);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return "";
	}
	
	
	/**
	 * En el caso de que si exista estimación de llegadas, devuelve un string con el primer valor del tiempo
	 * Tal y como lo devolvería el método getEstimationVHFirst() pero envuelto en strings más integrados con 
	 * las funciones de accesibilidad
	 * 
	 */
	public String getEstimationVHFirstAccesible(){
		if (getEstimations() != null && getEstimations().size()>0){
			try{
				return GenericUtils.secondsToHourMinuteSeconds(getEstimations().get(0).getSeconds(),true);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return "";
	}
	
	
	/**
	 *  En el caso de que si exista estimación de llegadas, devuelve un string con el segundo valor del tiempo
	 * Tal y como lo devolvería el método getEstimationVHSecond() pero envuelto en strings más integrados con 
	 * las funciones de accesibilidad
	 * 
	 */
	public String getEstimationVHSecondAccesible(){
		if (getEstimations() != null && getEstimations().size()>1){
			try{
				return GenericUtils.secondsToHourMinuteSeconds(getEstimations().get(1).getSeconds(),true);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return "";
	}
	
	
	/**
	 * Returns the raw seconds of the first arrival, or -1 when there is none or reading it throws,
	 * so -1 means "no estimation".
	 */
	public int getFirstEstimationInSeconds(){
		
		if (getEstimations() != null && getEstimations().size()>0){
			try{
				return getEstimations().get(0).getSeconds();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return -1;
	}

	public boolean isFake() {
		return isFake;
	}

	public void setFake(boolean isFake) {
		this.isFake = isFake;
	}

	public String getDestino() {
		return destino;
	}

	public void setDestino(String destino) {
		this.destino = destino;
	}
	
	

}

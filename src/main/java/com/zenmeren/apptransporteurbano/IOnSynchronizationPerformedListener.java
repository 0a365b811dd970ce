package com.zenmeren.apptransporteurbano;

/**
 * Implemented by screens that need to hear when a sync they started ends, successfully or not.
 */
public interface IOnSynchronizationPerformedListener {

	/**
	 * Este método se invoca cuando se ha realizado una sincronización completa.
	 * 
	 */
	public void onSynchronizationPerformed();
	
	/**
	 * Este método se invoca cuando se ha intentado realizar una sincronización pero no se ha podido llevar a cabo correctamente.
	 * 
	 * @param strErrorMsg			Mensaje de error explicando porque se ha producido el error.
	 */
	public void onSynchronizationPerformedWithErrors(String strErrorMsg);
	
}

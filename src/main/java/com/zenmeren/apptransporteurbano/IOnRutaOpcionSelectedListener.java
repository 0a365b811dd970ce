/*
 * Callback that receives the position and tag of a selected option.
 */
package com.zenmeren.apptransporteurbano;

public interface IOnRutaOpcionSelectedListener {

	public void onRutaOpcionSelected(int iRutaOpcionPosition, String strOpcionTag);
}

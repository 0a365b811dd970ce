/*
 * Receives the typed password on confirm, or a cancel when the dialog closes any other way.
 */
package com.zenmeren.apptransporteurbano.opciones;

public interface IOnPasswordConfirmListener {
	public void onPasswordConfirmed(String pass);
	public void onPasswordCancel();
}

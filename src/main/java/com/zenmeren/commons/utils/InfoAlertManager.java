package com.zenmeren.commons.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Diálogos de aviso de la aplicación. Se deben llamar desde el hilo de la interfaz.
 */
public class InfoAlertManager {

	/**
	 * Aviso con un único botón que lo cierra.
	 */
	public static AlertDialog showInfoDialog(Context context, String message, String buttonText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setPositiveButton(buttonText, null);
		return builder.show();
	}

	/**
	 * Aviso que, al cerrarse de cualquier forma, termina la actividad.
	 */
	public static AlertDialog showInfoDialogWithActivityToFinish(final Activity activity, String message, String buttonText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		builder.setPositiveButton(buttonText, null);
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				activity.finish();
			}
		});
		return builder.show();
	}

	/**
	 * Aviso con un único botón que ejecuta el listener. No se puede cerrar sin pulsarlo.
	 */
	public static AlertDialog showInfoDialogWithCustomListener(Activity activity, String message, String buttonText, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(buttonText, listener);
		return builder.show();
	}

	/**
	 * Pregunta con título: aceptar ejecuta el listener, cancelar solo cierra el diálogo.
	 */
	public static AlertDialog showInfoDialogWithCancelButtonAndCustomListener(Activity activity, String title, String message,
			String okButtonText, String cancelButtonText, DialogInterface.OnClickListener okListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(okButtonText, okListener);
		builder.setNegativeButton(cancelButtonText, null);
		return builder.show();
	}

	/**
	 * Pregunta con título y un listener para cada botón. No se puede cerrar sin elegir.
	 */
	public static AlertDialog showInfoDialogWithCancelButtonAndCustomListenerForBothActions(Activity activity, String title, String message,
			String okButtonText, String cancelButtonText, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(okButtonText, okListener);
		builder.setNegativeButton(cancelButtonText, cancelListener);
		return builder.show();
	}

	/**
	 * Diálogo de progreso indeterminado, sin mostrar; el llamante lo muestra y lo cierra.
	 */
	public static Dialog getProgressDialog(Context context, String title, String message) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		return progressDialog;
	}
}

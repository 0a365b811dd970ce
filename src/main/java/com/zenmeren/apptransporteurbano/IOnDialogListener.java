/*
 * Callback with one method for an accepting dismiss and one for cancelling.
 */
package com.zenmeren.apptransporteurbano;

public interface IOnDialogListener {

    void onDialogDismissWithAccept();

    void onDialogDismissWithCancel();
}

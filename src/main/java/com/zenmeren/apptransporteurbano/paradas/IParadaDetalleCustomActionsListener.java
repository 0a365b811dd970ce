/*
 * Callback for asking an implementing screen to redraw its favourite button.
 */
package com.zenmeren.apptransporteurbano.paradas;

public interface IParadaDetalleCustomActionsListener {

    public void onRefreshFavButton();
}

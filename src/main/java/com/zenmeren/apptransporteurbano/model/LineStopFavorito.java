/*
 * Favourite stop entity; all of its state and behaviour come from BaseLineStopFavorito.
 */
package com.zenmeren.apptransporteurbano.model;

public class LineStopFavorito extends BaseLineStopFavorito {

}

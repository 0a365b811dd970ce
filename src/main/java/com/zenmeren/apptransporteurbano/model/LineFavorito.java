/*
 * Favourite line entity; all of its state and behaviour come from BaseLineFavorito.
 */
package com.zenmeren.apptransporteurbano.model;

public class LineFavorito extends BaseLineFavorito {

}

/*
 * Favourite-place entity, with everything inherited from BaseMyPlaceFavorito.
 */
package com.zenmeren.apptransporteurbano.model;

public class MyPlaceFavorito extends BaseMyPlaceFavorito {
    
}

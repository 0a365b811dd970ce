/*
 * Favourite point-of-interest entity, with everything inherited from BasePOIFavorito.
 */
package com.zenmeren.apptransporteurbano.model;

public class POIFavorito extends BasePOIFavorito {
}

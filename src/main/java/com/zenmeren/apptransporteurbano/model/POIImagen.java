/*
 * Image entity for points of interest, with everything inherited from BasePOIImagen.
 */
package com.zenmeren.apptransporteurbano.model;

public class POIImagen extends BasePOIImagen {
}

/*
 * Category entity for points of interest, with everything inherited from BasePOICategory.
 */
package com.zenmeren.apptransporteurbano.model;

public class POICategory extends BasePOICategory {
}

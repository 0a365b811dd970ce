/*
 * Table accessor that also picks a representative image for a POI by taking the first image in
 * that POI's list, without querying the table.
 */
package com.zenmeren.apptransporteurbano.model;

public class POIImagenTable extends BasePOIImagenTable {
    private static POIImagenTable CURRENT;

    public POIImagenTable() {
        CURRENT = this;
    }

    public static POIImagenTable getCurrent() {
        return CURRENT;
    }

    public POIImagen getOneImageForPOI(POI poi) {
        POIImagen poiImagen = null;
        // poi must not be null. With zero images the result is null.
        if (poi.getPoiImagenesCount() > 0) {
            poiImagen = poi.getPoiImagenes().get(0);
        }
        return poiImagen;
    }
}

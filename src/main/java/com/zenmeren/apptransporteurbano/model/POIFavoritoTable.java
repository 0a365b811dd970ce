/*
 * Table accessor that keeps its latest constructed instance in a static field. getCurrent returns
 * it, or null beforehand.
 */
package com.zenmeren.apptransporteurbano.model;

public class POIFavoritoTable extends BasePOIFavoritoTable {
    private static POIFavoritoTable CURRENT;

    public POIFavoritoTable() {
        CURRENT = this;
    }

    public static POIFavoritoTable getCurrent() {
        return CURRENT;
    }
}

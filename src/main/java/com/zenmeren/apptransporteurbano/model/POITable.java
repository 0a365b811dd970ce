/*
 * Table accessor whose static field holds the latest constructed instance, or null.
 */
package com.zenmeren.apptransporteurbano.model;

public class POITable extends BasePOITable {
    private static POITable CURRENT;

    public POITable() {
        CURRENT = this;
    }

    public static POITable getCurrent() {
        return CURRENT;
    }
}

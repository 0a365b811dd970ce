/*
 * Table accessor that keeps its latest constructed instance statically. getCurrent returns it, or
 * null before construction.
 */
package com.zenmeren.apptransporteurbano.model;

public class PointOfSaleTable extends BasePointOfSaleTable {
    private static PointOfSaleTable CURRENT;

    public PointOfSaleTable() {
        CURRENT = this;
    }

    public static PointOfSaleTable getCurrent() {
        return CURRENT;
    }
}

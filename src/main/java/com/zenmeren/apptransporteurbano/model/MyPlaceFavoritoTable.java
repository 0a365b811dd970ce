/*
 * Table accessor that keeps its latest constructed instance in a static field. getCurrent returns
 * it, or null before any construction.
 */
package com.zenmeren.apptransporteurbano.model;

public class MyPlaceFavoritoTable extends BaseMyPlaceFavoritoTable {
    private static MyPlaceFavoritoTable CURRENT;

    public MyPlaceFavoritoTable() {
        CURRENT = this;
    }

    public static MyPlaceFavoritoTable getCurrent() {
        return CURRENT;
    }
}

/*
 * Table for favourite lines; its constructor publishes the newest instance for static access
 * through getCurrent.
 */
package com.zenmeren.apptransporteurbano.model;

public class LineFavoritoTable extends BaseLineFavoritoTable {

    private static LineFavoritoTable CURRENT;

    public static LineFavoritoTable getCurrent() {
        return CURRENT;
    }

    public LineFavoritoTable() {
        super();
        CURRENT = this;
    }
}

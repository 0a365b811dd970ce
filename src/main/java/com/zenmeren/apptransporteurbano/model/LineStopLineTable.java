/*
 * Table accessor that keeps its latest constructed instance in a static field. getCurrent returns
 * that instance, or null if none has been built yet.
 */
package com.zenmeren.apptransporteurbano.model;

public class LineStopLineTable extends BaseLineStopLineTable {
    private static LineStopLineTable CURRENT;

    public LineStopLineTable() {
        CURRENT = this;
    }

    public static LineStopLineTable getCurrent() {
        return CURRENT;
    }
}

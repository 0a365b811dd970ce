/*
 * Table accessor that keeps its latest constructed instance in a static field. getCurrent returns
 * it, or null until one is built.
 */
package com.zenmeren.apptransporteurbano.model;

public class TicketHistoryTypeTable extends BaseTicketHistoryTypeTable {
    private static TicketHistoryTypeTable CURRENT;

    public TicketHistoryTypeTable() {
        CURRENT = this;
    }

    public static TicketHistoryTypeTable getCurrent() {
        return CURRENT;
    }
}

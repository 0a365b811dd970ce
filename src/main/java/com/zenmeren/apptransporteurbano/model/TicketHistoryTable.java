/*
 * Table accessor that keeps its latest constructed instance in a static field. getCurrent returns
 * it, or null first.
 */
package com.zenmeren.apptransporteurbano.model;

public class TicketHistoryTable extends BaseTicketHistoryTable {
    private static TicketHistoryTable CURRENT;

    public TicketHistoryTable() {
        CURRENT = this;
    }

    public static TicketHistoryTable getCurrent() {
        return CURRENT;
    }
}

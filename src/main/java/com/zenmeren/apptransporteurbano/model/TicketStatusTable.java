/*
 * Table accessor that keeps its latest constructed instance in a static field. getCurrent returns
 * it, or null beforehand.
 */
package com.zenmeren.apptransporteurbano.model;

public class TicketStatusTable extends BaseTicketStatusTable {
    private static TicketStatusTable CURRENT;

    public TicketStatusTable() {
        CURRENT = this;
    }

    public static TicketStatusTable getCurrent() {
        return CURRENT;
    }
}

/*
 * Table accessor whose static field holds the latest constructed instance, or null.
 */
package com.zenmeren.apptransporteurbano.model;

public class TicketTable extends BaseTicketTable {
    private static TicketTable CURRENT;

    public TicketTable() {
        CURRENT = this;
    }

    public static TicketTable getCurrent() {
        return CURRENT;
    }
}

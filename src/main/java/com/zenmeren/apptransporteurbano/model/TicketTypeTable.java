/*
 * Table accessor that keeps its latest constructed instance statically. getCurrent returns it, or
 * null.
 */
package com.zenmeren.apptransporteurbano.model;

public class TicketTypeTable extends BaseTicketTypeTable {
    private static TicketTypeTable CURRENT;

    public TicketTypeTable() {
        CURRENT = this;
    }

    public static TicketTypeTable getCurrent() {
        return CURRENT;
    }
}

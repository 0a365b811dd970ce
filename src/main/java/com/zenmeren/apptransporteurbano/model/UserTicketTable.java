/*
 * Table accessor that keeps its latest constructed instance statically. getCurrent returns it, or
 * null beforehand.
 */
package com.zenmeren.apptransporteurbano.model;

public class UserTicketTable extends BaseUserTicketTable {
    private static UserTicketTable CURRENT;

    public UserTicketTable() {
        CURRENT = this;
    }

    public static UserTicketTable getCurrent() {
        return CURRENT;
    }
}

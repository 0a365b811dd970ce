/*
 * Table accessor whose static field holds the latest constructed instance, or null.
 */
package com.zenmeren.apptransporteurbano.model;

public class UserTable extends BaseUserTable {
    private static UserTable CURRENT;

    public UserTable() {
        CURRENT = this;
    }

    public static UserTable getCurrent() {
        return CURRENT;
    }
}

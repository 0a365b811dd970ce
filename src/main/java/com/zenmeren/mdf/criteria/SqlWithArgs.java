package com.zenmeren.mdf.criteria;

import java.util.ArrayList;

/**
 * SQL text with "?" placeholders and the arguments for them, in placeholder order.
 */
public class SqlWithArgs {

    private String sql;
    private ArrayList<Object> args;

    public SqlWithArgs(String sql, ArrayList<Object> args) {
        this.sql = sql;
        this.args = args;
    }

    public String getSql() {
        return sql;
    }

    public ArrayList<Object> getArgs() {
        return args;
    }

    @Override
    public String toString() {
        return sql + " " + args;
    }
}

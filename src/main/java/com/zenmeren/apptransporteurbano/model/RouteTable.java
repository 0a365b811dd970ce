package com.zenmeren.apptransporteurbano.model;

public class RouteTable extends BaseRouteTable {
    private static RouteTable CURRENT;

    public RouteTable() {
        CURRENT = this;
    }

    public static RouteTable getCurrent() {
        return CURRENT;
    }
}

package com.zenmeren.apptransporteurbano.model;

public class Route extends BaseRoute {

}

package com.zenmeren.apptransporteurbano;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenmeren.subusalbacete";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "albacetePROD";
  public static final int VERSION_CODE = 39;
  public static final String VERSION_NAME = "1.15.1";
  public static final double default_map_center_latitude = 38.9921992D;
  public static final double default_map_center_longitude = -1.8605894D;
}

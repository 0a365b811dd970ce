/*
 * Describes the SQLite "route" table to the framework's BaseTable and offers typed queries that
 * return Route objects. The constructor sets the table's names, label and sync mode. initColumns
 * then builds one DatabaseColumn per SQL column, registers it with addColumn, and finally hands
 * five of those columns to the base class as its version, created, modified, deleted and status
 * columns. The finders either format their own SELECT against the column's SQL name and
 * getStatusColumn(), or delegate to the base class through a Criteria. Every result row becomes a
 * Route through buildObjectFromNativeQueryCursor, which starts from createNewObject.
 */
package com.zenmeren.apptransporteurbano.model;

import android.database.Cursor;
import android.util.Log;

import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.DatabaseColumn;
import com.zenmeren.mdf.DatabaseColumnType;
import com.zenmeren.mdf.SqliteDatabaseColumnType;
import com.zenmeren.mdf.TableSyncMode;
import com.zenmeren.mdf.collections.MDFCriteriaLazyArrayList;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

/**
 * Abstract, so it is only instantiated through a subclass, which inherits the column fields, the
 * constants and all finder methods below.
 */
public abstract class BaseRouteTable extends BaseTable {

    /**
     * Property-name constants are passed to setPropertyName. Each equals its SQL column name
     * except oid, whose SQL column is "_id". The two POI names keep their upper-case prefix in
     * both forms.
     */
    public static final String ROUTE_PROPERTY_OID = "oid";
    public static final String ROUTE_PROPERTY_NAME = "name";
    public static final String ROUTE_PROPERTY_URL_REQUEST = "url_request";
    public static final String ROUTE_PROPERTY_DISTANCE = "distance";
    public static final String ROUTE_PROPERTY_TIME = "time";
    public static final String ROUTE_PROPERTY_START_DATE = "start_date";
    public static final String ROUTE_PROPERTY_END_DATE = "end_date";
    public static final String ROUTE_PROPERTY_CO2_SAVING = "co2_saving";
    public static final String ROUTE_PROPERTY_LINE_STOP_ORIGIN_ID = "line_stop_origin_id";
    public static final String ROUTE_PROPERTY_LINE_STOP_DESTINATION_ID = "line_stop_destination_id";
    public static final String ROUTE_PROPERTY_MY_PLACE_ORIGIN_ID = "my_place_origin_id";
    public static final String ROUTE_PROPERTY_MY_PLACE_DESTINATION_ID = "my_place_destination_id";
    public static final String ROUTE_PROPERTY_POINT_OF_SALE_ORIGIN_ID = "point_of_sale_origin_id";
    public static final String ROUTE_PROPERTY_POINT_OF_SALE_DESTINATION_ID = "point_of_sale_destination_id";
    public static final String ROUTE_PROPERTY_POI_ORIGIN_ID = "POI_origin_id";
    public static final String ROUTE_PROPERTY_POI_DESTINATION_ID = "POI_destination_id";
    public static final String ROUTE_PROPERTY_STEPS_SUMMARY = "steps_summary";
    public static final String ROUTE_PROPERTY_LOCATION_ORIGIN_LATITUDE = "location_origin_latitude";
    public static final String ROUTE_PROPERTY_LOCATION_ORIGIN_LONGITUDE = "location_origin_longitude";
    public static final String ROUTE_PROPERTY_LOCATION_DESTINATION_LATITUDE = "location_destination_latitude";
    public static final String ROUTE_PROPERTY_LOCATION_DESTINATION_LONGITUDE = "location_destination_longitude";
    public static final String ROUTE_PROPERTY_ORIGIN_NAME = "origin_name";
    public static final String ROUTE_PROPERTY_DESTINATION_NAME = "destination_name";
    public static final String ROUTE_PROPERTY_DIRECTIONS_HTML = "directions_html";
    public static final String ROUTE_PROPERTY_FECHAALTA = "fechaalta";
    public static final String ROUTE_PROPERTY_FECHABAJA = "fechabaja";
    public static final String ROUTE_PROPERTY_FECHAMOD = "fechamod";
    public static final String ROUTE_PROPERTY_SIN_VERSION = "sin_version";
    public static final String ROUTE_PROPERTY_STATUS = "status";
    public static final String ROUTE_PROPERTY_USERALTA = "useralta";
    public static final String ROUTE_PROPERTY_USERMOD = "usermod";
    public static final String ROUTE_PROPERTY_USERBAJA = "userbaja";

    /**
     * Logical table name assigned to name in the constructor; it differs only in case from the SQL
     * name "route" below, so the two must not be swapped.
     */
    public static final String ROUTE_TABLE_NAME = "Route";

    public static final String ROUTE_SQL_TABLE_NAME = "route";
    /**
     * "_id" is the column name Android's CursorAdapter requires, and initColumns marks this column
     * with setAndroidIdColumn(true).
     */
    public static final String ROUTE_SQL_COLUMN_OID = "_id";
    public static final String ROUTE_SQL_COLUMN_NAME = "name";
    public static final String ROUTE_SQL_COLUMN_URL_REQUEST = "url_request";
    public static final String ROUTE_SQL_COLUMN_DISTANCE = "distance";
    public static final String ROUTE_SQL_COLUMN_TIME = "time";
    public static final String ROUTE_SQL_COLUMN_START_DATE = "start_date";
    public static final String ROUTE_SQL_COLUMN_END_DATE = "end_date";
    public static final String ROUTE_SQL_COLUMN_CO2_SAVING = "co2_saving";
    public static final String ROUTE_SQL_COLUMN_LINE_STOP_ORIGIN_ID = "line_stop_origin_id";
    public static final String ROUTE_SQL_COLUMN_LINE_STOP_DESTINATION_ID = "line_stop_destination_id";
    public static final String ROUTE_SQL_COLUMN_MY_PLACE_ORIGIN_ID = "my_place_origin_id";
    public static final String ROUTE_SQL_COLUMN_MY_PLACE_DESTINATION_ID = "my_place_destination_id";
    public static final String ROUTE_SQL_COLUMN_POINT_OF_SALE_ORIGIN_ID = "point_of_sale_origin_id";
    public static final String ROUTE_SQL_COLUMN_POINT_OF_SALE_DESTINATION_ID = "point_of_sale_destination_id";
    public static final String ROUTE_SQL_COLUMN_POI_ORIGIN_ID = "POI_origin_id";
    public static final String ROUTE_SQL_COLUMN_POI_DESTINATION_ID = "POI_destination_id";
    public static final String ROUTE_SQL_COLUMN_STEPS_SUMMARY = "steps_summary";
    public static final String ROUTE_SQL_COLUMN_LOCATION_ORIGIN_LATITUDE = "location_origin_latitude";
    public static final String ROUTE_SQL_COLUMN_LOCATION_ORIGIN_LONGITUDE = "location_origin_longitude";
    public static final String ROUTE_SQL_COLUMN_LOCATION_DESTINATION_LATITUDE = "location_destination_latitude";
    public static final String ROUTE_SQL_COLUMN_LOCATION_DESTINATION_LONGITUDE = "location_destination_longitude";
    public static final String ROUTE_SQL_COLUMN_ORIGIN_NAME = "origin_name";
    public static final String ROUTE_SQL_COLUMN_DESTINATION_NAME = "destination_name";
    public static final String ROUTE_SQL_COLUMN_DIRECTIONS_HTML = "directions_html";
    public static final String ROUTE_SQL_COLUMN_FECHAALTA = "fechaalta";
    public static final String ROUTE_SQL_COLUMN_FECHABAJA = "fechabaja";
    public static final String ROUTE_SQL_COLUMN_FECHAMOD = "fechamod";
    public static final String ROUTE_SQL_COLUMN_SIN_VERSION = "sin_version";
    public static final String ROUTE_SQL_COLUMN_STATUS = "status";
    public static final String ROUTE_SQL_COLUMN_USERALTA = "useralta";
    public static final String ROUTE_SQL_COLUMN_USERMOD = "usermod";
    public static final String ROUTE_SQL_COLUMN_USERBAJA = "userbaja";

    /**
     * Public descriptors that stay null until initColumns runs. Callers pass one of them as the
     * filter column to findOneWithColumn or findWithColumn, whose query reads its SQL name.
     */
    public DatabaseColumn columnOid;
    public DatabaseColumn columnName;
    public DatabaseColumn columnUrlRequest;
    public DatabaseColumn columnDistance;
    public DatabaseColumn columnTime;
    public DatabaseColumn columnStartDate;
    public DatabaseColumn columnEndDate;
    public DatabaseColumn columnCo2Saving;
    public DatabaseColumn columnLineStopOriginId;
    public DatabaseColumn columnLineStopDestinationId;
    public DatabaseColumn columnMyPlaceOriginId;
    public DatabaseColumn columnMyPlaceDestinationId;
    public DatabaseColumn columnPointOfSaleOriginId;
    public DatabaseColumn columnPointOfSaleDestinationId;
    public DatabaseColumn columnPOIOriginId;
    public DatabaseColumn columnPOIDestinationId;
    public DatabaseColumn columnStepsSummary;
    public DatabaseColumn columnLocationOriginLatitude;
    public DatabaseColumn columnLocationOriginLongitude;
    public DatabaseColumn columnLocationDestinationLatitude;
    public DatabaseColumn columnLocationDestinationLongitude;
    public DatabaseColumn columnOriginName;
    public DatabaseColumn columnDestinationName;
    public DatabaseColumn columnDirectionsHtml;
    public DatabaseColumn columnFechaalta;
    public DatabaseColumn columnFechabaja;
    public DatabaseColumn columnFechamod;
    public DatabaseColumn columnSinVersion;
    public DatabaseColumn columnStatus;
    public DatabaseColumn columnUseralta;
    public DatabaseColumn columnUsermod;
    public DatabaseColumn columnUserbaja;

    /**
     * Sets the table's identity after the base constructor has run: logical name "Route", SQL name
     * "route", display label "Ruta".
     */
    public BaseRouteTable() {
        super();
        name = ROUTE_TABLE_NAME;
        sqlTableName = ROUTE_SQL_TABLE_NAME;
        label = "Ruta";
        // Selects TableSyncModeNone for this table, although the oid column below still carries
        // the sync name "id".
        syncMode = TableSyncMode.TableSyncModeNone;
    }

    /**
     * Builds and registers every column; registration follows the order of the addColumn calls
     * here, not the order of the constants above. The audit columns are added last, in the order
     * status, three user columns, three date columns, then the version. Each block sets the SQL
     * name, property name, display label, framework type, type string and SQLite type before
     * addColumn, so a new column should be fully configured before it is registered.
     */
    @Override
    public void initColumns() {
        // Primary key: the only column that is non-nullable, autoincremented, flagged as the
        // Android id column and given a sync name ("id").
        columnOid = new DatabaseColumn();
        columnOid.setSqlName(ROUTE_SQL_COLUMN_OID);
        columnOid.setPropertyName(ROUTE_PROPERTY_OID);
        columnOid.setLabel("Oid");
        columnOid.setDbType(DatabaseColumnType.PKInteger);
        columnOid.setDbTypeString("PKINT");
        columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnOid.setPk(true);
        columnOid.setNullable(false);
        columnOid.setAndroidIdColumn(true);
        columnOid.setSyncName("id");
        columnOid.setAutoincrement(true);
        addColumn(columnOid);

        // Free-text route name; nullable, so a route can be stored without one.
        columnName = new DatabaseColumn();
        columnName.setSqlName(ROUTE_SQL_COLUMN_NAME);
        columnName.setPropertyName(ROUTE_PROPERTY_NAME);
        columnName.setLabel("Nombre");
        columnName.setDbType(DatabaseColumnType.Varchar);
        columnName.setDbTypeString("VARCHAR");
        columnName.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnName.setPk(false);
        columnName.setAutoincrement(false);
        columnName.setNullable(true);
        columnName.setAutoincrement(false);
        addColumn(columnName);

        // Stores the url_request value as a nullable VARCHAR; its display label is "Alias".
        columnUrlRequest = new DatabaseColumn();
        columnUrlRequest.setSqlName(ROUTE_SQL_COLUMN_URL_REQUEST);
        columnUrlRequest.setPropertyName(ROUTE_PROPERTY_URL_REQUEST);
        columnUrlRequest.setLabel("Alias");
        columnUrlRequest.setDbType(DatabaseColumnType.Varchar);
        columnUrlRequest.setDbTypeString("VARCHAR");
        columnUrlRequest.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnUrlRequest.setPk(false);
        columnUrlRequest.setAutoincrement(false);
        columnUrlRequest.setNullable(true);
        columnUrlRequest.setAutoincrement(false);
        addColumn(columnUrlRequest);

        // Distance is FLOAT both in the framework type and in the SQLite type, unlike the
        // coordinates further down, which use Double.
        columnDistance = new DatabaseColumn();
        columnDistance.setSqlName(ROUTE_SQL_COLUMN_DISTANCE);
        columnDistance.setPropertyName(ROUTE_PROPERTY_DISTANCE);
        columnDistance.setLabel("Distancia");
        columnDistance.setDbType(DatabaseColumnType.Float);
        columnDistance.setDbTypeString("FLOAT");
        columnDistance.setSqliteType(SqliteDatabaseColumnType.Float);
        columnDistance.setPk(false);
        columnDistance.setAutoincrement(false);
        columnDistance.setNullable(true);
        columnDistance.setAutoincrement(false);
        addColumn(columnDistance);

        // Duration value, stored as a nullable FLOAT like distance.
        columnTime = new DatabaseColumn();
        columnTime.setSqlName(ROUTE_SQL_COLUMN_TIME);
        columnTime.setPropertyName(ROUTE_PROPERTY_TIME);
        columnTime.setLabel("Duracion");
        columnTime.setDbType(DatabaseColumnType.Float);
        columnTime.setDbTypeString("FLOAT");
        columnTime.setSqliteType(SqliteDatabaseColumnType.Float);
        columnTime.setPk(false);
        columnTime.setAutoincrement(false);
        columnTime.setNullable(true);
        columnTime.setAutoincrement(false);
        addColumn(columnTime);

        // Framework type is DateTime, yet the SQLite type is Integer, so the stored value is an
        // integer, not a date string; the same holds for the end date below.
        columnStartDate = new DatabaseColumn();
        columnStartDate.setSqlName(ROUTE_SQL_COLUMN_START_DATE);
        columnStartDate.setPropertyName(ROUTE_PROPERTY_START_DATE);
        columnStartDate.setLabel("Fecha de inicio");
        columnStartDate.setDbType(DatabaseColumnType.DateTime);
        columnStartDate.setDbTypeString("DATETIME");
        columnStartDate.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnStartDate.setPk(false);
        columnStartDate.setAutoincrement(false);
        columnStartDate.setNullable(true);
        columnStartDate.setAutoincrement(false);
        addColumn(columnStartDate);

        // End date, stored like the start date: framework DateTime, SQLite Integer, nullable.
        columnEndDate = new DatabaseColumn();
        columnEndDate.setSqlName(ROUTE_SQL_COLUMN_END_DATE);
        columnEndDate.setPropertyName(ROUTE_PROPERTY_END_DATE);
        columnEndDate.setLabel("Fecha de fin");
        columnEndDate.setDbType(DatabaseColumnType.DateTime);
        columnEndDate.setDbTypeString("DATETIME");
        columnEndDate.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnEndDate.setPk(false);
        columnEndDate.setAutoincrement(false);
        columnEndDate.setNullable(true);
        columnEndDate.setAutoincrement(false);
        addColumn(columnEndDate);

        // CO2 saving, another nullable FLOAT.
        columnCo2Saving = new DatabaseColumn();
        columnCo2Saving.setSqlName(ROUTE_SQL_COLUMN_CO2_SAVING);
        columnCo2Saving.setPropertyName(ROUTE_PROPERTY_CO2_SAVING);
        columnCo2Saving.setLabel("Ahorro CO2");
        columnCo2Saving.setDbType(DatabaseColumnType.Float);
        columnCo2Saving.setDbTypeString("FLOAT");
        columnCo2Saving.setSqliteType(SqliteDatabaseColumnType.Float);
        columnCo2Saving.setPk(false);
        columnCo2Saving.setAutoincrement(false);
        columnCo2Saving.setNullable(true);
        columnCo2Saving.setAutoincrement(false);
        addColumn(columnCo2Saving);

        // The origin and destination references use the PKInteger type and the "PKINT" string of
        // the primary key but setPk(false), and all are nullable. Origin and destination each get
        // four such id columns (line stop, my place, point of sale, POI), and initRelationships
        // declares no relationship for any of them.
        columnLineStopOriginId = new DatabaseColumn();
        columnLineStopOriginId.setSqlName(ROUTE_SQL_COLUMN_LINE_STOP_ORIGIN_ID);
        columnLineStopOriginId.setPropertyName(ROUTE_PROPERTY_LINE_STOP_ORIGIN_ID);
        columnLineStopOriginId.setLabel("Parada origen");
        columnLineStopOriginId.setDbType(DatabaseColumnType.PKInteger);
        columnLineStopOriginId.setDbTypeString("PKINT");
        columnLineStopOriginId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnLineStopOriginId.setPk(false);
        columnLineStopOriginId.setAutoincrement(false);
        columnLineStopOriginId.setNullable(true);
        columnLineStopOriginId.setAutoincrement(false);
        addColumn(columnLineStopOriginId);

        // Destination line stop, configured exactly like the origin line stop above.
        columnLineStopDestinationId = new DatabaseColumn();
        columnLineStopDestinationId.setSqlName(ROUTE_SQL_COLUMN_LINE_STOP_DESTINATION_ID);
        columnLineStopDestinationId.setPropertyName(ROUTE_PROPERTY_LINE_STOP_DESTINATION_ID);
        columnLineStopDestinationId.setLabel("Parada destino");
        columnLineStopDestinationId.setDbType(DatabaseColumnType.PKInteger);
        columnLineStopDestinationId.setDbTypeString("PKINT");
        columnLineStopDestinationId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnLineStopDestinationId.setPk(false);
        columnLineStopDestinationId.setAutoincrement(false);
        columnLineStopDestinationId.setNullable(true);
        columnLineStopDestinationId.setAutoincrement(false);
        addColumn(columnLineStopDestinationId);

        // "My place" origin reference, same integer, nullable, non-key setup as the line-stop ids.
        columnMyPlaceOriginId = new DatabaseColumn();
        columnMyPlaceOriginId.setSqlName(ROUTE_SQL_COLUMN_MY_PLACE_ORIGIN_ID);
        columnMyPlaceOriginId.setPropertyName(ROUTE_PROPERTY_MY_PLACE_ORIGIN_ID);
        columnMyPlaceOriginId.setLabel("Lugar origen");
        columnMyPlaceOriginId.setDbType(DatabaseColumnType.PKInteger);
        columnMyPlaceOriginId.setDbTypeString("PKINT");
        columnMyPlaceOriginId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnMyPlaceOriginId.setPk(false);
        columnMyPlaceOriginId.setAutoincrement(false);
        columnMyPlaceOriginId.setNullable(true);
        columnMyPlaceOriginId.setAutoincrement(false);
        addColumn(columnMyPlaceOriginId);

        // "My place" destination reference, mirroring the origin one.
        columnMyPlaceDestinationId = new DatabaseColumn();
        columnMyPlaceDestinationId.setSqlName(ROUTE_SQL_COLUMN_MY_PLACE_DESTINATION_ID);
        columnMyPlaceDestinationId.setPropertyName(ROUTE_PROPERTY_MY_PLACE_DESTINATION_ID);
        columnMyPlaceDestinationId.setLabel("Lugar destino");
        columnMyPlaceDestinationId.setDbType(DatabaseColumnType.PKInteger);
        columnMyPlaceDestinationId.setDbTypeString("PKINT");
        columnMyPlaceDestinationId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnMyPlaceDestinationId.setPk(false);
        columnMyPlaceDestinationId.setAutoincrement(false);
        columnMyPlaceDestinationId.setNullable(true);
        columnMyPlaceDestinationId.setAutoincrement(false);
        addColumn(columnMyPlaceDestinationId);

        // Point-of-sale origin reference; the display label abbreviates it as "PDV".
        columnPointOfSaleOriginId = new DatabaseColumn();
        columnPointOfSaleOriginId.setSqlName(ROUTE_SQL_COLUMN_POINT_OF_SALE_ORIGIN_ID);
        columnPointOfSaleOriginId.setPropertyName(ROUTE_PROPERTY_POINT_OF_SALE_ORIGIN_ID);
        columnPointOfSaleOriginId.setLabel("PDV origen");
        columnPointOfSaleOriginId.setDbType(DatabaseColumnType.PKInteger);
        columnPointOfSaleOriginId.setDbTypeString("PKINT");
        columnPointOfSaleOriginId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnPointOfSaleOriginId.setPk(false);
        columnPointOfSaleOriginId.setAutoincrement(false);
        columnPointOfSaleOriginId.setNullable(true);
        columnPointOfSaleOriginId.setAutoincrement(false);
        addColumn(columnPointOfSaleOriginId);

        // Point-of-sale destination reference, mirroring the origin one.
        columnPointOfSaleDestinationId = new DatabaseColumn();
        columnPointOfSaleDestinationId.setSqlName(ROUTE_SQL_COLUMN_POINT_OF_SALE_DESTINATION_ID);
        columnPointOfSaleDestinationId.setPropertyName(ROUTE_PROPERTY_POINT_OF_SALE_DESTINATION_ID);
        columnPointOfSaleDestinationId.setLabel("PDV destino");
        columnPointOfSaleDestinationId.setDbType(DatabaseColumnType.PKInteger);
        columnPointOfSaleDestinationId.setDbTypeString("PKINT");
        columnPointOfSaleDestinationId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnPointOfSaleDestinationId.setPk(false);
        columnPointOfSaleDestinationId.setAutoincrement(false);
        columnPointOfSaleDestinationId.setNullable(true);
        columnPointOfSaleDestinationId.setAutoincrement(false);
        addColumn(columnPointOfSaleDestinationId);

        // POI origin reference; its SQL name keeps the upper-case "POI_" prefix, so queries must
        // use the constant rather than a lower-cased name.
        columnPOIOriginId = new DatabaseColumn();
        columnPOIOriginId.setSqlName(ROUTE_SQL_COLUMN_POI_ORIGIN_ID);
        columnPOIOriginId.setPropertyName(ROUTE_PROPERTY_POI_ORIGIN_ID);
        columnPOIOriginId.setLabel("POI origen");
        columnPOIOriginId.setDbType(DatabaseColumnType.PKInteger);
        columnPOIOriginId.setDbTypeString("PKINT");
        columnPOIOriginId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnPOIOriginId.setPk(false);
        columnPOIOriginId.setAutoincrement(false);
        columnPOIOriginId.setNullable(true);
        columnPOIOriginId.setAutoincrement(false);
        addColumn(columnPOIOriginId);

        // POI destination reference, with the same upper-case prefix as the origin one.
        columnPOIDestinationId = new DatabaseColumn();
        columnPOIDestinationId.setSqlName(ROUTE_SQL_COLUMN_POI_DESTINATION_ID);
        columnPOIDestinationId.setPropertyName(ROUTE_PROPERTY_POI_DESTINATION_ID);
        columnPOIDestinationId.setLabel("POI destino");
        columnPOIDestinationId.setDbType(DatabaseColumnType.PKInteger);
        columnPOIDestinationId.setDbTypeString("PKINT");
        columnPOIDestinationId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnPOIDestinationId.setPk(false);
        columnPOIDestinationId.setAutoincrement(false);
        columnPOIDestinationId.setNullable(true);
        columnPOIDestinationId.setAutoincrement(false);
        addColumn(columnPOIDestinationId);

        // Nullable VARCHAR for the steps summary text.
        columnStepsSummary = new DatabaseColumn();
        columnStepsSummary.setSqlName(ROUTE_SQL_COLUMN_STEPS_SUMMARY);
        columnStepsSummary.setPropertyName(ROUTE_PROPERTY_STEPS_SUMMARY);
        columnStepsSummary.setLabel("Steps summary");
        columnStepsSummary.setDbType(DatabaseColumnType.Varchar);
        columnStepsSummary.setDbTypeString("VARCHAR");
        columnStepsSummary.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnStepsSummary.setPk(false);
        columnStepsSummary.setAutoincrement(false);
        columnStepsSummary.setNullable(true);
        columnStepsSummary.setAutoincrement(false);
        addColumn(columnStepsSummary);

        // The four coordinate columns are Double in both type systems and nullable. Latitude and
        // longitude share one display label per end ("Posición de origen" or "Posición de
        // destino"), so labels alone cannot tell them apart.
        columnLocationOriginLatitude = new DatabaseColumn();
        columnLocationOriginLatitude.setSqlName(ROUTE_SQL_COLUMN_LOCATION_ORIGIN_LATITUDE);
        columnLocationOriginLatitude.setPropertyName(ROUTE_PROPERTY_LOCATION_ORIGIN_LATITUDE);
        columnLocationOriginLatitude.setLabel("Posición de origen");
        columnLocationOriginLatitude.setDbType(DatabaseColumnType.Double);
        columnLocationOriginLatitude.setDbTypeString("DOUBLE");
        columnLocationOriginLatitude.setSqliteType(SqliteDatabaseColumnType.Double);
        columnLocationOriginLatitude.setPk(false);
        columnLocationOriginLatitude.setAutoincrement(false);
        columnLocationOriginLatitude.setNullable(true);
        addColumn(columnLocationOriginLatitude);

        // Origin longitude; pairs with the origin latitude above under the same label.
        columnLocationOriginLongitude = new DatabaseColumn();
        columnLocationOriginLongitude.setSqlName(ROUTE_SQL_COLUMN_LOCATION_ORIGIN_LONGITUDE);
        columnLocationOriginLongitude.setPropertyName(ROUTE_PROPERTY_LOCATION_ORIGIN_LONGITUDE);
        columnLocationOriginLongitude.setLabel("Posición de origen");
        columnLocationOriginLongitude.setDbType(DatabaseColumnType.Double);
        columnLocationOriginLongitude.setDbTypeString("DOUBLE");
        columnLocationOriginLongitude.setSqliteType(SqliteDatabaseColumnType.Double);
        columnLocationOriginLongitude.setPk(false);
        columnLocationOriginLongitude.setAutoincrement(false);
        columnLocationOriginLongitude.setNullable(true);
        addColumn(columnLocationOriginLongitude);

        // Destination latitude, same Double setup as the origin coordinates.
        columnLocationDestinationLatitude = new DatabaseColumn();
        columnLocationDestinationLatitude.setSqlName(ROUTE_SQL_COLUMN_LOCATION_DESTINATION_LATITUDE);
        columnLocationDestinationLatitude.setPropertyName(ROUTE_PROPERTY_LOCATION_DESTINATION_LATITUDE);
        columnLocationDestinationLatitude.setLabel("Posición de destino");
        columnLocationDestinationLatitude.setDbType(DatabaseColumnType.Double);
        columnLocationDestinationLatitude.setDbTypeString("DOUBLE");
        columnLocationDestinationLatitude.setSqliteType(SqliteDatabaseColumnType.Double);
        columnLocationDestinationLatitude.setPk(false);
        columnLocationDestinationLatitude.setAutoincrement(false);
        columnLocationDestinationLatitude.setNullable(true);
        addColumn(columnLocationDestinationLatitude);

        // Destination longitude; pairs with the destination latitude under the same label.
        columnLocationDestinationLongitude = new DatabaseColumn();
        columnLocationDestinationLongitude.setSqlName(ROUTE_SQL_COLUMN_LOCATION_DESTINATION_LONGITUDE);
        columnLocationDestinationLongitude.setPropertyName(ROUTE_PROPERTY_LOCATION_DESTINATION_LONGITUDE);
        columnLocationDestinationLongitude.setLabel("Posición de destino");
        columnLocationDestinationLongitude.setDbType(DatabaseColumnType.Double);
        columnLocationDestinationLongitude.setDbTypeString("DOUBLE");
        columnLocationDestinationLongitude.setSqliteType(SqliteDatabaseColumnType.Double);
        columnLocationDestinationLongitude.setPk(false);
        columnLocationDestinationLongitude.setAutoincrement(false);
        columnLocationDestinationLongitude.setNullable(true);
        addColumn(columnLocationDestinationLongitude);

        // Display name of the origin, held as text beside the origin id columns and coordinates.
        columnOriginName = new DatabaseColumn();
        columnOriginName.setSqlName(ROUTE_SQL_COLUMN_ORIGIN_NAME);
        columnOriginName.setPropertyName(ROUTE_PROPERTY_ORIGIN_NAME);
        columnOriginName.setLabel("Nombre del origen");
        columnOriginName.setDbType(DatabaseColumnType.Varchar);
        columnOriginName.setDbTypeString("VARCHAR");
        columnOriginName.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnOriginName.setPk(false);
        columnOriginName.setAutoincrement(false);
        columnOriginName.setNullable(true);
        columnOriginName.setAutoincrement(false);
        addColumn(columnOriginName);

        // Display name of the destination, the counterpart of the origin name.
        columnDestinationName = new DatabaseColumn();
        columnDestinationName.setSqlName(ROUTE_SQL_COLUMN_DESTINATION_NAME);
        columnDestinationName.setPropertyName(ROUTE_PROPERTY_DESTINATION_NAME);
        columnDestinationName.setLabel("Nombre del destino");
        columnDestinationName.setDbType(DatabaseColumnType.Varchar);
        columnDestinationName.setDbTypeString("VARCHAR");
        columnDestinationName.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnDestinationName.setPk(false);
        columnDestinationName.setAutoincrement(false);
        columnDestinationName.setNullable(true);
        columnDestinationName.setAutoincrement(false);
        addColumn(columnDestinationName);

        // The only column here given a schema version, 3L, set before its other properties. Its
        // framework type is Html, but SQLite stores it as Text.
        columnDirectionsHtml = new DatabaseColumn();
        columnDirectionsHtml.setDatabaseSchemaVersion(3L);
        columnDirectionsHtml.setSqlName(ROUTE_SQL_COLUMN_DIRECTIONS_HTML);
        columnDirectionsHtml.setPropertyName(ROUTE_PROPERTY_DIRECTIONS_HTML);
        columnDirectionsHtml.setLabel("Indicaciones ruta");
        columnDirectionsHtml.setDbType(DatabaseColumnType.Html);
        columnDirectionsHtml.setDbTypeString("HTML");
        columnDirectionsHtml.setSqliteType(SqliteDatabaseColumnType.Text);
        columnDirectionsHtml.setPk(false);
        columnDirectionsHtml.setAutoincrement(false);
        columnDirectionsHtml.setNullable(true);
        columnDirectionsHtml.setAutoincrement(false);
        addColumn(columnDirectionsHtml);

        // Record status as a single Char with type string "STATUS"; it becomes statusColumn at the
        // end of this method. Both column finders below skip rows whose value here is 'D'.
        columnStatus = new DatabaseColumn();
        columnStatus.setSqlName(ROUTE_SQL_COLUMN_STATUS);
        columnStatus.setPropertyName(ROUTE_PROPERTY_STATUS);
        columnStatus.setLabel("Estado registro");
        columnStatus.setDbType(DatabaseColumnType.Char);
        columnStatus.setDbTypeString("STATUS");
        columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
        columnStatus.setPk(false);
        columnStatus.setAutoincrement(false);
        columnStatus.setNullable(true);
        columnStatus.setAutoincrement(false);
        addColumn(columnStatus);

        // The three user columns reuse the PKInteger type with their own type strings USER_ALTA,
        // USER_MOD and USER_BAJA, stored as SQLite integers and nullable.
        columnUseralta = new DatabaseColumn();
        columnUseralta.setSqlName(ROUTE_SQL_COLUMN_USERALTA);
        columnUseralta.setPropertyName(ROUTE_PROPERTY_USERALTA);
        columnUseralta.setLabel("Usuario alta");
        columnUseralta.setDbType(DatabaseColumnType.PKInteger);
        columnUseralta.setDbTypeString("USER_ALTA");
        columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUseralta.setPk(false);
        columnUseralta.setAutoincrement(false);
        columnUseralta.setNullable(true);
        columnUseralta.setAutoincrement(false);
        addColumn(columnUseralta);

        // Modifying user, set up like the creating user above with type string USER_MOD.
        columnUsermod = new DatabaseColumn();
        columnUsermod.setSqlName(ROUTE_SQL_COLUMN_USERMOD);
        columnUsermod.setPropertyName(ROUTE_PROPERTY_USERMOD);
        columnUsermod.setLabel("Usuario modificación");
        columnUsermod.setDbType(DatabaseColumnType.PKInteger);
        columnUsermod.setDbTypeString("USER_MOD");
        columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUsermod.setPk(false);
        columnUsermod.setAutoincrement(false);
        columnUsermod.setNullable(true);
        columnUsermod.setAutoincrement(false);
        addColumn(columnUsermod);

        // Deleting user, type string USER_BAJA, stored as a nullable integer.
        columnUserbaja = new DatabaseColumn();
        columnUserbaja.setSqlName(ROUTE_SQL_COLUMN_USERBAJA);
        columnUserbaja.setPropertyName(ROUTE_PROPERTY_USERBAJA);
        columnUserbaja.setLabel("Usuario baja");
        columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
        columnUserbaja.setDbTypeString("USER_BAJA");
        columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUserbaja.setPk(false);
        columnUserbaja.setAutoincrement(false);
        columnUserbaja.setNullable(true);
        columnUserbaja.setAutoincrement(false);
        addColumn(columnUserbaja);

        // The three audit dates are framework Long values stored as SQLite Integer, tagged
        // CREATION_DATE, MODIFICATION_DATE and DELETION_DATE. They become createdAtColumn,
        // modifiedAtColumn and deletedAtColumn below.
        columnFechaalta = new DatabaseColumn();
        columnFechaalta.setSqlName(ROUTE_SQL_COLUMN_FECHAALTA);
        columnFechaalta.setPropertyName(ROUTE_PROPERTY_FECHAALTA);
        columnFechaalta.setLabel("Fecha alta");
        columnFechaalta.setDbType(DatabaseColumnType.Long);
        columnFechaalta.setDbTypeString("CREATION_DATE");
        columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechaalta.setPk(false);
        columnFechaalta.setAutoincrement(false);
        columnFechaalta.setNullable(true);
        columnFechaalta.setAutoincrement(false);
        addColumn(columnFechaalta);

        // Modification date, type string MODIFICATION_DATE; assigned to modifiedAtColumn below.
        columnFechamod = new DatabaseColumn();
        columnFechamod.setSqlName(ROUTE_SQL_COLUMN_FECHAMOD);
        columnFechamod.setPropertyName(ROUTE_PROPERTY_FECHAMOD);
        columnFechamod.setLabel("Fecha modificación");
        columnFechamod.setDbType(DatabaseColumnType.Long);
        columnFechamod.setDbTypeString("MODIFICATION_DATE");
        columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechamod.setPk(false);
        columnFechamod.setAutoincrement(false);
        columnFechamod.setNullable(true);
        columnFechamod.setAutoincrement(false);
        addColumn(columnFechamod);

        // Deletion date, type string DELETION_DATE; assigned to deletedAtColumn below.
        columnFechabaja = new DatabaseColumn();
        columnFechabaja.setSqlName(ROUTE_SQL_COLUMN_FECHABAJA);
        columnFechabaja.setPropertyName(ROUTE_PROPERTY_FECHABAJA);
        columnFechabaja.setLabel("Fecha baja");
        columnFechabaja.setDbType(DatabaseColumnType.Long);
        columnFechabaja.setDbTypeString("DELETION_DATE");
        columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechabaja.setPk(false);
        columnFechabaja.setAutoincrement(false);
        columnFechabaja.setNullable(true);
        columnFechabaja.setAutoincrement(false);
        addColumn(columnFechabaja);

        // Integer record version with type string "VERSION"; assigned to versionColumn just below.
        columnSinVersion = new DatabaseColumn();
        columnSinVersion.setSqlName(ROUTE_SQL_COLUMN_SIN_VERSION);
        columnSinVersion.setPropertyName(ROUTE_PROPERTY_SIN_VERSION);
        columnSinVersion.setLabel("Versión registro");
        columnSinVersion.setDbType(DatabaseColumnType.Integer);
        columnSinVersion.setDbTypeString("VERSION");
        columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnSinVersion.setPk(false);
        columnSinVersion.setAutoincrement(false);
        columnSinVersion.setNullable(true);
        columnSinVersion.setAutoincrement(false);
        addColumn(columnSinVersion);
        // These assignments must stay after the blocks above, because each reads a field created
        // there; moved earlier, they would store null.
        versionColumn = columnSinVersion;
        createdAtColumn = columnFechaalta;
        modifiedAtColumn = columnFechamod;
        deletedAtColumn = columnFechabaja;
        statusColumn = columnStatus;
    }

    /**
     * Empty: no relationships are declared, so the origin and destination id columns stay plain
     * integer values.
     */
    @Override
    public void initRelationships() {
    }

    /**
     * @return new Route instance
     */
    @Override
    public Route createNewObject(){
        // Returns a fresh, unfilled Route; both cursor-building methods below start from this
        // object and fill it.
        return new Route();
    }

    /**
     * Build object from cursor of native query
     */
    @Override
    public Route buildObjectFromNativeQueryCursor(android.database.Cursor cursor) {
        // When the cursor check fails the method returns null instead of a Route, so list-building
        // callers such as findWithColumn and findWithNativeSql can end up holding null entries.
        if (!cursorHasPrimaryKeyAndAlias(cursor)) {
            return null;
        }
        Route newObject;
        newObject = createNewObject();
        fillObjectWithNativeQueryCursor(newObject, cursor);
        return newObject;
    }

    /**
     * Build object from cursor of native query
     */
    @Override
    public Route buildObjectFromNativeQueryCursorAndAlias(android.database.Cursor cursor, String cursorObjectAlias) {
        // Alias variant for cursors whose columns come from a query that names this table with an
        // alias; the same alias is passed to both the check and the fill step.
        if (!cursorHasPrimaryKeyAndAlias(cursor, cursorObjectAlias)) {
            return null;
        }
        Route newObject;
        newObject = createNewObject();
        fillObjectWithNativeQueryCursor(newObject, cursor, cursorObjectAlias);
        return newObject;
    }

    /**
     * Find Route object based on a specified DatabaseColumn and value.
     *
     * @param column the DatabaseColumn where we will apply the filter
     * @param value the value that we want to search
     * @return the Route object found
     */
    public Route findOneWithColumn(DatabaseColumn column, Object value){
        // Only the filter value is bound as a parameter; table, column, status column and order-by
        // text are formatted in. With columnName and "Casa" the SQL begins "SELECT * FROM route
        // WHERE name = ? AND status != 'D'". Under SQL NULL rules, a row with a NULL status also
        // fails != 'D' and is not returned. The status column comes from getStatusColumn(), so it
        // must be set before this runs.
        String query = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart());
        // value.toString() is evaluated here, so a null value throws NullPointerException before
        // any query runs; every value is bound as a string.
        Cursor cursor = database.executeSelect(query, new String[]{ value.toString() });
        try {
            // Reads only the first row, which is the first under whatever order getOrderByPart()
            // adds; returns null when nothing matches.
            if (cursor.moveToNext())
                return buildObjectFromNativeQueryCursor(cursor);
            else
                return null;
        } finally {
            // Closing in finally frees the cursor even when building the object throws; unlike
            // findWithColumn, that exception is not caught and reaches the caller.
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Find Route objects based on a specified DatabaseColumn and value.
     *
     * @param column the DatabaseColumn where we will apply the filter
     * @param value the value that we want to search
     * @return the Route objects found
     */
    public ArrayList<Route> findWithColumn(DatabaseColumn column, Object value){
        // Same query and binding as findOneWithColumn, but every matching row is read into the
        // list.
        String query = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart());
        ArrayList<Route> resultArray = new ArrayList<>();
        Cursor cursor = database.executeSelect(query, new String[]{ value.toString() });
        try {
            while (cursor.moveToNext()) {
                resultArray.add(buildObjectFromNativeQueryCursor(cursor));
            }
        } catch (Exception e) {
            Log.e("BaseRouteTable", "Error reading rows in findWithColumn", e);
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return resultArray;
    }

    /**
     * Runs caller-supplied SQL unchanged: no status filter and no order-by part are added. Rows
     * are built through buildObjectFromNativeQueryCursor, so rows that fail its check become null
     * entries. Read errors are handled as in findWithColumn: logged, and null is returned.
     */
    public ArrayList<Route> findWithNativeSql(String query){
        ArrayList<Route> resultArray = new ArrayList<>();
        Cursor cursor = database.executeSelect(query);
        try {
            while (cursor.moveToNext()) {
                resultArray.add(buildObjectFromNativeQueryCursor(cursor));
            }
        } catch (Exception e) {
            Log.e("BaseRouteTable", "Error reading rows in findWithNativeSql", e);
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return resultArray;
    }

    /**
     * Find Route table objects based on a specified criteria. 
     * You can customize the filter and the ordering of the query.
     * 
     * @param criteria the filter and order to apply the query
     * @return an array with the records found
     */
    public ArrayList<Route> findWithCriteria(Criteria criteria){
        // Delegates the query to fillArrayObjectsWithCriteria, so filtering and ordering come only
        // from the given Criteria; the status 'D' condition of the column finders is not added
        // here.
        ArrayList<Route> resultArray = new ArrayList<>();
        fillArrayObjectsWithCriteria(criteria, resultArray);
        return resultArray;
    }

    /**
     * Find Route table objects based on a specified criteria. 
     * You can customize the filter and the ordering of the query.
     * This method is done lazy, and loads each object from the database on demand.
     * 
     * @param criteria the filter and order to apply the query
     * @return an array with the records found (that will be loaded on demand)
     */
    public MDFCriteriaLazyArrayList<Route> findWithCriteriaLazy(Criteria criteria) {
        // Returns at once with a list that keeps the criteria and this table; rows are loaded from
        // the database only when elements are accessed.
        return new MDFCriteriaLazyArrayList<>(criteria, this);
    }

    /**
     * @return an array with all elements of this type found in the database and ordered by default if has been specified.
     */
    public ArrayList<Route> findAll(){
        // A Criteria built with only this table carries no filter of its own, so the result set
        // depends on fillArrayObjectsWithCriteria and the table's default ordering.
        ArrayList<Route> resultArray = new ArrayList<>();
        Criteria criteria = new Criteria(this);
        fillArrayObjectsWithCriteria(criteria, resultArray);
        return resultArray;
    }

    /**
     * Find one object of the table given a criteria.
     * 
     * @param criteria the criteria to perform the query
     * @return the object found based on the specified criteria
     */
    public Route findOneWithCriteria(Criteria criteria){
        // Loads every matching row into a list and keeps only the first, so cost grows with the
        // number of matches; add a limit to the criteria if only one row is needed. Returns null
        // when the list is empty.
        ArrayList<Route> resultArray = new ArrayList<>();
        fillArrayObjectsWithCriteria(criteria, resultArray);
        if (resultArray.size() > 0)
            return resultArray.get(0);
        return null;
    }
}

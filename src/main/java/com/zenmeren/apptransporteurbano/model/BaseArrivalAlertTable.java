/*
 * Maps the arrival_alert SQLite table to ArrivalAlert objects for the BaseTable framework and
 * provides typed lookups over it. The constructor sets only the table metadata. initColumns builds
 * one DatabaseColumn per field, registers each with addColumn, and tells the base class which
 * columns hold version, creation, modification, deletion and status data. initRelationships then
 * links the two foreign-key columns to the LineStop and Line tables, so it depends on initColumns
 * having run first. The find methods either read Cursor rows themselves, building each object
 * through createNewObject and fillObjectWithNativeQueryCursor, or hand a Criteria to
 * fillArrayObjectsWithCriteria.
 */
package com.zenmeren.apptransporteurbano.model;

import android.database.Cursor;

import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.collections.MDFCriteriaLazyArrayList;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

/**
 * Abstract, so it is used through a subclass. Its relationships name
 * ArrivalAlertTable.getCurrent() as the table on the foreign-key side.
 */
public abstract  class BaseArrivalAlertTable extends BaseTable
{
    /**
     * The SQL table name reaches every generated query through sqlTableName. The constructor
     * assigns this string and the logical name below as literals, not through these constants, so
     * a rename has to change both places.
     */
    public static final String ARRIVALALERT_SQL_TABLE_NAME = "arrival_alert";
    public static final String ARRIVALALERT_TABLE_NAME = "ArrivalAlert";

    /**
     * Property names identify fields on the object side. Each one matches its SQL column name
     * except oid, whose column is _id.
     */
    public static final String ARRIVALALERT_PROPERTY_OID = "oid";
    public static final String ARRIVALALERT_PROPERTY_START_DATE = "start_date";
    public static final String ARRIVALALERT_PROPERTY_END_DATE = "end_date";
    public static final String ARRIVALALERT_PROPERTY_LINE_STOP_ID = "line_stop_id";
    public static final String ARRIVALALERT_PROPERTY_LINE_ID = "line_id";
    public static final String ARRIVALALERT_PROPERTY_MINUTOS_ANTELACION = "minutos_antelacion";
    public static final String ARRIVALALERT_PROPERTY_ACTIVO = "activo";
    public static final String ARRIVALALERT_PROPERTY_LUNES = "lunes";
    public static final String ARRIVALALERT_PROPERTY_MARTES = "martes";
    public static final String ARRIVALALERT_PROPERTY_MIERCOLES = "miercoles";
    public static final String ARRIVALALERT_PROPERTY_JUEVES = "jueves";
    public static final String ARRIVALALERT_PROPERTY_VIERNES = "viernes";
    public static final String ARRIVALALERT_PROPERTY_SABADO = "sabado";
    public static final String ARRIVALALERT_PROPERTY_DOMINGO = "domingo";
    public static final String ARRIVALALERT_PROPERTY_PLATFORM_TYPE = "platform_type";
    public static final String ARRIVALALERT_PROPERTY_PARSE_OBJECT_ID = "parse_object_id";
    public static final String ARRIVALALERT_PROPERTY_STATUS = "status";
    public static final String ARRIVALALERT_PROPERTY_USERALTA = "useralta";
    public static final String ARRIVALALERT_PROPERTY_USERMOD = "usermod";
    public static final String ARRIVALALERT_PROPERTY_USERBAJA = "userbaja";
    public static final String ARRIVALALERT_PROPERTY_FECHAALTA = "fechaalta";
    public static final String ARRIVALALERT_PROPERTY_FECHAMOD = "fechamod";
    public static final String ARRIVALALERT_PROPERTY_FECHABAJA = "fechabaja";
    public static final String ARRIVALALERT_PROPERTY_SIN_VERSION = "sin_version";

    /**
     * Column names as stored in SQLite. _id follows the Android convention for a cursor row id,
     * and the oid column is flagged with setAndroidIdColumn(true) in initColumns.
     */
    public static final String ARRIVALALERT_SQL_COLUMN_OID = "_id";
    public static final String ARRIVALALERT_SQL_COLUMN_START_DATE = "start_date";
    public static final String ARRIVALALERT_SQL_COLUMN_END_DATE = "end_date";
    public static final String ARRIVALALERT_SQL_COLUMN_LINE_STOP_ID = "line_stop_id";
    public static final String ARRIVALALERT_SQL_COLUMN_LINE_ID = "line_id";
    public static final String ARRIVALALERT_SQL_COLUMN_MINUTOS_ANTELACION = "minutos_antelacion";
    public static final String ARRIVALALERT_SQL_COLUMN_ACTIVO = "activo";
    public static final String ARRIVALALERT_SQL_COLUMN_LUNES = "lunes";
    public static final String ARRIVALALERT_SQL_COLUMN_MARTES = "martes";
    public static final String ARRIVALALERT_SQL_COLUMN_MIERCOLES = "miercoles";
    public static final String ARRIVALALERT_SQL_COLUMN_JUEVES = "jueves";
    public static final String ARRIVALALERT_SQL_COLUMN_VIERNES = "viernes";
    public static final String ARRIVALALERT_SQL_COLUMN_SABADO = "sabado";
    public static final String ARRIVALALERT_SQL_COLUMN_DOMINGO = "domingo";
    public static final String ARRIVALALERT_SQL_COLUMN_PLATFORM_TYPE = "platform_type";
    public static final String ARRIVALALERT_SQL_COLUMN_PARSE_OBJECT_ID = "parse_object_id";
    public static final String ARRIVALALERT_SQL_COLUMN_STATUS = "status";
    public static final String ARRIVALALERT_SQL_COLUMN_USERALTA = "useralta";
    public static final String ARRIVALALERT_SQL_COLUMN_USERMOD = "usermod";
    public static final String ARRIVALALERT_SQL_COLUMN_USERBAJA = "userbaja";
    public static final String ARRIVALALERT_SQL_COLUMN_FECHAALTA = "fechaalta";
    public static final String ARRIVALALERT_SQL_COLUMN_FECHAMOD = "fechamod";
    public static final String ARRIVALALERT_SQL_COLUMN_FECHABAJA = "fechabaja";
    public static final String ARRIVALALERT_SQL_COLUMN_SIN_VERSION = "sin_version";

    /* Relaciones */
    public static final String ARRIVALALERT_LINE_STOP_RELATIONSHIP_NAME = "line_stop";
    /**
     * Each relationship name is also set as that relationship's inverse name in initRelationships.
     */
    public static final String ARRIVALALERT_LINE_RELATIONSHIP_NAME = "line";


    /**
     * Each field is assigned in initColumns and stays null until that runs. Any code reading them,
     * including initRelationships and the status filter used by the finds, must run after it.
     */
    public com.zenmeren.mdf.DatabaseColumn columnOid;
    public com.zenmeren.mdf.DatabaseColumn columnStartDate;
    public com.zenmeren.mdf.DatabaseColumn columnEndDate;
    public com.zenmeren.mdf.DatabaseColumn columnLineStopId;
    public com.zenmeren.mdf.DatabaseColumn columnLineId;
    public com.zenmeren.mdf.DatabaseColumn columnMinutosAntelacion;
    public com.zenmeren.mdf.DatabaseColumn columnActivo;
    public com.zenmeren.mdf.DatabaseColumn columnLunes;
    public com.zenmeren.mdf.DatabaseColumn columnMartes;
    public com.zenmeren.mdf.DatabaseColumn columnMiercoles;
    public com.zenmeren.mdf.DatabaseColumn columnJueves;
    public com.zenmeren.mdf.DatabaseColumn columnViernes;
    public com.zenmeren.mdf.DatabaseColumn columnSabado;
    public com.zenmeren.mdf.DatabaseColumn columnDomingo;
    public com.zenmeren.mdf.DatabaseColumn columnPlatformType;
    public com.zenmeren.mdf.DatabaseColumn columnParseObjectId;
    public com.zenmeren.mdf.DatabaseColumn columnStatus;
    public com.zenmeren.mdf.DatabaseColumn columnUseralta;
    public com.zenmeren.mdf.DatabaseColumn columnUsermod;
    public com.zenmeren.mdf.DatabaseColumn columnUserbaja;
    public com.zenmeren.mdf.DatabaseColumn columnFechaalta;
    public com.zenmeren.mdf.DatabaseColumn columnFechamod;
    public com.zenmeren.mdf.DatabaseColumn columnFechabaja;
    public com.zenmeren.mdf.DatabaseColumn columnSinVersion;



    /**
     * Built in initRelationships and exposed by the two getters below. Both are null before that
     * call.
     */
    protected com.zenmeren.mdf.TableRelationship line_stopRelationship;
    protected com.zenmeren.mdf.TableRelationship lineRelationship;




    /**
     * Sets only table metadata. Columns and relationships are created later by initColumns and
     * initRelationships. The label is the display text, and TableSyncModeWrite is stored as this
     * table's sync mode on the base class.
     */
    public BaseArrivalAlertTable()
    {
        this.name = "ArrivalAlert";
        this.sqlTableName = "arrival_alert";
        this.label = "Alarma llegada";
        this.syncMode = com.zenmeren.mdf.TableSyncMode.TableSyncModeWrite;
    }

    @Override
    public void initColumns()
    {
        /* Inicialización de las columnas */
        this.columnOid = new com.zenmeren.mdf.DatabaseColumn();
        // The key column carries three names: _id in SQL, oid as its property, and id as its sync
        // name. It is the only column set as primary key, non-nullable, autoincrement and Android
        // id. Every other column below is nullable and not a key.
        this.columnOid.setSqlName(ARRIVALALERT_SQL_COLUMN_OID);
        this.columnOid.setPropertyName(ARRIVALALERT_PROPERTY_OID);
        this.columnOid.setLabel("Oid");
        this.columnOid.setDbType(com.zenmeren.mdf.DatabaseColumnType.PKInteger);
        this.columnOid.setDbTypeString("PKINT");
        this.columnOid.setSqliteType(com.zenmeren.mdf.SqliteDatabaseColumnType.Integer);
        this.columnOid.setPk(true);
        this.columnOid.setNullable(false);
        this.columnOid.setAndroidIdColumn(true);
        this.columnOid.setSyncName("id");
        this.columnOid.setAutoincrement(true);
        this.addColumn(this.columnOid);
        // start_date and end_date are declared DATETIME but given the SQLite Integer type, so they
        // use integer storage rather than text.
        this.columnStartDate = new com.zenmeren.mdf.DatabaseColumn();
        this.columnStartDate.setSqlName(ARRIVALALERT_SQL_COLUMN_START_DATE);
        this.columnStartDate.setPropertyName(ARRIVALALERT_PROPERTY_START_DATE);
        this.columnStartDate.setLabel("Fecha de inicio");
        this.columnStartDate.setDbType(com.zenmeren.mdf.DatabaseColumnType.DateTime);
        this.columnStartDate.setDbTypeString("DATETIME");
        this.columnStartDate.setSqliteType(com.zenmeren.mdf.SqliteDatabaseColumnType.Integer);
        this.columnStartDate.setPk(false);
        this.columnStartDate.setAutoincrement(false);
        this.columnStartDate.setNullable(true);
		this.columnStartDate.setAutoincrement(false);
        this.addColumn(this.columnStartDate);
        this.columnEndDate = new com.zenmeren.mdf.DatabaseColumn();
        this.columnEndDate.setSqlName(ARRIVALALERT_SQL_COLUMN_END_DATE);
        this.columnEndDate.setPropertyName(ARRIVALALERT_PROPERTY_END_DATE);
        this.columnEndDate.setLabel("Fecha de fin");
        this.columnEndDate.setDbType(com.zenmeren.mdf.DatabaseColumnType.DateTime);
        this.columnEndDate.setDbTypeString("DATETIME");
        this.columnEndDate.setSqliteType(com.zenmeren.mdf.SqliteDatabaseColumnType.Integer);
        this.columnEndDate.setPk(false);
        this.columnEndDate.setAutoincrement(false);
        this.columnEndDate.setNullable(true);
		this.columnEndDate.setAutoincrement(false);
        this.addColumn(this.columnEndDate);
        // line_stop_id and line_id share the PKInteger type of oid but have setPk(false). They are
        // the foreign-key columns that initRelationships pairs with LineStop and Line. Because
        // both are nullable, an alert row can exist without either link.
        this.columnLineStopId = new com.zenmeren.mdf.DatabaseColumn();
        this.columnLineStopId.setSqlName(ARRIVALALERT_SQL_COLUMN_LINE_STOP_ID);
        this.columnLineStopId.setPropertyName(ARRIVALALERT_PROPERTY_LINE_STOP_ID);
        this.columnLineStopId.setLabel("Id Parada");
        this.columnLineStopId.setDbType(com.zenmeren.mdf.DatabaseColumnType.PKInteger);
        this.columnLineStopId.setDbTypeString("PKINT");
        this.columnLineStopId.setSqliteType(com.zenmeren.mdf.SqliteDatabaseColumnType.Integer);
        this.columnLineStopId.setPk(false);
        this.columnLineStopId.setAutoincrement(false);
        this.columnLineStopId.setNullable(true);
		this.columnLineStopId.setAutoincrement(false);
        this.addColumn(this.columnLineStopId);
        this.columnLineId = new com.zenmeren.mdf.DatabaseColumn();
        this.columnLineId.setSqlName(ARRIVALALERT_SQL_COLUMN_LINE_ID);
        this.columnLineId.setPropertyName(ARRIVALALERT_PROPERTY_LINE_ID);
        this.columnLineId.setLabel("Id l\u00ednea");
        this.columnLineId.setDbType(com.zenmeren.mdf.DatabaseColumnType.PKInteger);
        this.columnLineId.setDbTypeString("PKINT");
        this.columnLineId.setSqliteType(com.zenmeren.mdf.SqliteDatabaseColumnType.Integer);
        this.columnLineId.setPk(false);
        this.columnLineId.setAutoincrement(false);
        this.columnLineId.setNullable(true);
		this.columnLineId.setAutoincrement(false);
        this.addColumn(this.columnLineId);
        // A plain nullable integer. Nothing in this file gives it a range or default.
        this.columnMinutosAntelacion = new com.zenmeren.mdf.DatabaseColumn();
        this.columnMinutosAntelacion.setSqlName(ARRIVALALERT_SQL_COLUMN_MINUTOS_ANTELACION);
        this.columnMinutosAntelacion.setPropertyName(ARRIVALALERT_PROPERTY_MINUTOS_ANTELACION);
        this.columnMinutosAntelacion.setLabel("Minutos de antelacion");
        this.columnMinutosAntelacion.setDbType(com.zenmeren.mdf.DatabaseColumnType.Integer);
        this.columnMinutosAntelacion.setDbTypeString("INTEGER");
        this.columnMinutosAntelacion.setSqliteType(com.zenmeren.mdf.SqliteDatabaseColumnType.Integer);
        this.columnMinutosAntelacion.setPk(false);
        this.columnMinutosAntelacion.setAutoincrement(false);
        this.columnMinutosAntelacion.setNullable(true);
		this.columnMinutosAntelacion.setAutoincrement(false);
        this.addColumn(this.columnMinutosAntelacion);
        // activo and the seven weekday flags that follow use the Boolean type with SQLite Bool
        // storage. All are nullable, so code reading them must expect null as well as true and
        // false.
        this.columnActivo = new com.zenmeren.mdf.DatabaseColumn();
        this.columnActivo.setSqlName(ARRIVALALERT_SQL_COLUMN_ACTIVO);
        this.columnActivo.setPropertyName(ARRIVALALERT_PROPERTY_ACTIVO);
        this.columnActivo.setLabel("Activo");
        this.columnActivo.setDbType(com.zenmeren.mdf.DatabaseColumnType.Boolean);
        this.columnActivo.setDbTypeString("BOOLEAN");
        this.columnActivo.setSqliteType(com.zenmeren.mdf.SqliteDatabaseColumnType.Bool);
        this.columnActivo.setPk(false);
        this.columnActivo.setAutoincrement(false);
        this.columnActivo.setNullable(true);
		this.columnActivo.setAutoincrement(false);
        this.addColumn(this.columnActivo);
        // One flag per weekday, from lunes to domingo, each built by the same block. Adding or
        // removing one means adding or removing a property constant, an SQL constant, a field and
        // a block here.
        this.columnLunes = new com.zenmeren.mdf.DatabaseColumn();
        this.columnLunes.setSqlName(ARRIVALALERT_SQL_COLUMN_LUNES);
        this.columnLunes.setPropertyName(ARRIVALALERT_PROPERTY_LUNES);
        this.columnLunes.setLabel("Repetir en lunes");
        this.columnLunes.setDbType(com.zenmeren.mdf.DatabaseColumnType.Boolean);
        this.columnLunes.setDbTypeString("BOOLEAN");
        this.columnLunes.setSqliteType(com.zenmeren.mdf.SqliteDatabaseColumnType.Bool);
        this.columnLunes.setPk(false);
        this.columnLunes.setAutoincrement(false);
        this.columnLunes.setNullable(true);
		this.columnLunes.setAutoincrement(false);
        this.addColumn(this.columnLunes);
        this.columnMartes = new com.zenmeren.mdf.DatabaseColumn();
        this.columnMartes.setSqlName(ARRIVALALERT_SQL_COLUMN_MARTES);
        this.columnMartes.setPropertyName(ARRIVALALERT_PROPERTY_MARTES);
        this.columnMartes.setLabel("Repetir en martes");
        this.columnMartes.setDbType(com.zenmeren.mdf.DatabaseColumnType.Boolean);
        this.columnMartes.setDbTypeString("BOOLEAN");
        this.columnMartes.setSqliteType(com.zenmeren.mdf.SqliteDatabaseColumnType.Bool);
        this.columnMartes.setPk(false);
        this.columnMartes.setAutoincrement(false);
        this.columnMartes.setNullable(true);
		this.columnMartes.setAutoincrement(false);
        this.addColumn(this.columnMartes);
        this.columnMiercoles = new com.zenmeren.mdf.DatabaseColumn();
        this.columnMiercoles.setSqlName(ARRIVALALERT_SQL_COLUMN_MIERCOLES);
        this.columnMiercoles.setPropertyName(ARRIVALALERT_PROPERTY_MIERCOLES);
        this.columnMiercoles.setLabel("Repetir en mi\u00e9rcoles");
        this.columnMiercoles.setDbType(com.zenmeren.mdf.DatabaseColumnType.Boolean);
        this.columnMiercoles.setDbTypeString("BOOLEAN");
        this.columnMiercoles.setSqliteType(com.zenmeren.mdf.SqliteDatabaseColumnType.Bool);
        this.columnMiercoles.setPk(false);
        this.columnMiercoles.setAutoincrement(false);
        this.columnMiercoles.setNullable(true);
		this.columnMiercoles.setAutoincrement(false);
        this.addColumn(this.columnMiercoles);
        this.columnJueves = new com.zenmeren.mdf.DatabaseColumn();
        this.columnJueves.setSqlName(ARRIVALALERT_SQL_COLUMN_JUEVES);
        this.columnJueves.setPropertyName(ARRIVALALERT_PROPERTY_JUEVES);
        this.columnJueves.setLabel("Repetir en jueves");
        this.columnJueves.setDbType(com.zenmeren.mdf.DatabaseColumnType.Boolean);
        this.columnJueves.setDbTypeString("BOOLEAN");
        this.columnJueves.setSqliteType(com.zenmeren.mdf.SqliteDatabaseColumnType.Bool);
        this.columnJueves.setPk(false);
        this.columnJueves.setAutoincrement(false);
        this.columnJueves.setNullable(true);
		this.columnJueves.setAutoincrement(false);
        this.addColumn(this.columnJueves);
        this.columnViernes = new com.zenmeren.mdf.DatabaseColumn();
        this.columnViernes.setSqlName(ARRIVALALERT_SQL_COLUMN_VIERNES);
        this.columnViernes.setPropertyName(ARRIVALALERT_PROPERTY_VIERNES);
        this.columnViernes.setLabel("Repetir en viernes");
        this.columnViernes.setDbType(com.zenmeren.mdf.DatabaseColumnType.Boolean);
        this.columnViernes.setDbTypeString("BOOLEAN");
        this.columnViernes.setSqliteType(com.zenmeren.mdf.SqliteDatabaseColumnType.Bool);
        this.columnViernes.setPk(false);
        this.columnViernes.setAutoincrement(false);
        this.columnViernes.setNullable(true);
		this.columnViernes.setAutoincrement(false);
        this.addColumn(this.columnViernes);
        this.columnSabado = new com.zenmeren.mdf.DatabaseColumn();
        this.columnSabado.setSqlName(ARRIVALALERT_SQL_COLUMN_SABADO);
        this.columnSabado.setPropertyName(ARRIVALALERT_PROPERTY_SABADO);
        this.columnSabado.setLabel("Repetir en s\u00e1bado");
        this.columnSabado.setDbType(com.zenmeren.mdf.DatabaseColumnType.Boolean);
        this.columnSabado.setDbTypeString("BOOLEAN");
        this.columnSabado.setSqliteType(com.zenmeren.mdf.SqliteDatabaseColumnType.Bool);
        this.columnSabado.setPk(false);
        this.columnSabado.setAutoincrement(false);
        this.columnSabado.setNullable(true);
		this.columnSabado.setAutoincrement(false);
        this.addColumn(this.columnSabado);
        this.columnDomingo = new com.zenmeren.mdf.DatabaseColumn();
        this.columnDomingo.setSqlName(ARRIVALALERT_SQL_COLUMN_DOMINGO);
        this.columnDomingo.setPropertyName(ARRIVALALERT_PROPERTY_DOMINGO);
        this.columnDomingo.setLabel("Repetir en domingo");
        this.columnDomingo.setDbType(com.zenmeren.mdf.DatabaseColumnType.Boolean);
        this.columnDomingo.setDbTypeString("BOOLEAN");
        this.columnDomingo.setSqliteType(com.zenmeren.mdf.SqliteDatabaseColumnType.Bool);
        this.columnDomingo.setPk(false);
        this.columnDomingo.setAutoincrement(false);
        this.columnDomingo.setNullable(true);
		this.columnDomingo.setAutoincrement(false);
        this.addColumn(this.columnDomingo);
        // An integer column whose label names two numeric codes. This file does not check stored
        // values against them.
        this.columnPlatformType = new com.zenmeren.mdf.DatabaseColumn();
        this.columnPlatformType.setSqlName(ARRIVALALERT_SQL_COLUMN_PLATFORM_TYPE);
        this.columnPlatformType.setPropertyName(ARRIVALALERT_PROPERTY_PLATFORM_TYPE);
        this.columnPlatformType.setLabel("ios(1) o android(2)");
        this.columnPlatformType.setDbType(com.zenmeren.mdf.DatabaseColumnType.Integer);
        this.columnPlatformType.setDbTypeString("INTEGER");
        this.columnPlatformType.setSqliteType(com.zenmeren.mdf.SqliteDatabaseColumnType.Integer);
        this.columnPlatformType.setPk(false);
        this.columnPlatformType.setAutoincrement(false);
        this.columnPlatformType.setNullable(true);
		this.columnPlatformType.setAutoincrement(false);
        this.addColumn(this.columnPlatformType);
        // The only Varchar column in the table. It holds a text object identifier, is nullable and
        // has no key or relationship here.
        this.columnParseObjectId = new com.zenmeren.mdf.DatabaseColumn();
        this.columnParseObjectId.setSqlName(ARRIVALALERT_SQL_COLUMN_PARSE_OBJECT_ID);
        this.columnParseObjectId.setPropertyName(ARRIVALALERT_PROPERTY_PARSE_OBJECT_ID);
        this.columnParseObjectId.setLabel("Parse Object id");
        this.columnParseObjectId.setDbType(com.zenmeren.mdf.DatabaseColumnType.Varchar);
        this.columnParseObjectId.setDbTypeString("VARCHAR");
        this.columnParseObjectId.setSqliteType(com.zenmeren.mdf.SqliteDatabaseColumnType.Varchar);
        this.columnParseObjectId.setPk(false);
        this.columnParseObjectId.setAutoincrement(false);
        this.columnParseObjectId.setNullable(true);
		this.columnParseObjectId.setAutoincrement(false);
        this.addColumn(this.columnParseObjectId);
        // A single-character status of Char type. Its dbTypeString is STATUS rather than an SQL
        // type name. The same pattern holds for USER_ALTA, USER_MOD, USER_BAJA, CREATION_DATE,
        // MODIFICATION_DATE, DELETION_DATE and VERSION below.
        this.columnStatus = new com.zenmeren.mdf.DatabaseColumn();
        this.columnStatus.setSqlName(ARRIVALALERT_SQL_COLUMN_STATUS);
        this.columnStatus.setPropertyName(ARRIVALALERT_PROPERTY_STATUS);
        this.columnStatus.setLabel("Estado registro");
        this.columnStatus.setDbType(com.zenmeren.mdf.DatabaseColumnType.Char);
        this.columnStatus.setDbTypeString("STATUS");
        this.columnStatus.setSqliteType(com.zenmeren.mdf.SqliteDatabaseColumnType.Char);
        this.columnStatus.setPk(false);
        this.columnStatus.setAutoincrement(false);
        this.columnStatus.setNullable(true);
		this.columnStatus.setAutoincrement(false);
        this.addColumn(this.columnStatus);
        // The three user columns use PKInteger with integer storage. None is a key, and
        // initRelationships gives them no relationship.
        this.columnUseralta = new com.zenmeren.mdf.DatabaseColumn();
        this.columnUseralta.setSqlName(ARRIVALALERT_SQL_COLUMN_USERALTA);
        this.columnUseralta.setPropertyName(ARRIVALALERT_PROPERTY_USERALTA);
        this.columnUseralta.setLabel("Usuario alta");
        this.columnUseralta.setDbType(com.zenmeren.mdf.DatabaseColumnType.PKInteger);
        this.columnUseralta.setDbTypeString("USER_ALTA");
        this.columnUseralta.setSqliteType(com.zenmeren.mdf.SqliteDatabaseColumnType.Integer);
        this.columnUseralta.setPk(false);
        this.columnUseralta.setAutoincrement(false);
        this.columnUseralta.setNullable(true);
		this.columnUseralta.setAutoincrement(false);
        this.addColumn(this.columnUseralta);
        this.columnUsermod = new com.zenmeren.mdf.DatabaseColumn();
        this.columnUsermod.setSqlName(ARRIVALALERT_SQL_COLUMN_USERMOD);
        this.columnUsermod.setPropertyName(ARRIVALALERT_PROPERTY_USERMOD);
        this.columnUsermod.setLabel("Usuario modificaci\u00f3n");
        this.columnUsermod.setDbType(com.zenmeren.mdf.DatabaseColumnType.PKInteger);
        this.columnUsermod.setDbTypeString("USER_MOD");
        this.columnUsermod.setSqliteType(com.zenmeren.mdf.SqliteDatabaseColumnType.Integer);
        this.columnUsermod.setPk(false);
        this.columnUsermod.setAutoincrement(false);
        this.columnUsermod.setNullable(true);
		this.columnUsermod.setAutoincrement(false);
        this.addColumn(this.columnUsermod);
        this.columnUserbaja = new com.zenmeren.mdf.DatabaseColumn();
        this.columnUserbaja.setSqlName(ARRIVALALERT_SQL_COLUMN_USERBAJA);
        this.columnUserbaja.setPropertyName(ARRIVALALERT_PROPERTY_USERBAJA);
        this.columnUserbaja.setLabel("Usuario baja");
        this.columnUserbaja.setDbType(com.zenmeren.mdf.DatabaseColumnType.PKInteger);
        this.columnUserbaja.setDbTypeString("USER_BAJA");
        this.columnUserbaja.setSqliteType(com.zenmeren.mdf.SqliteDatabaseColumnType.Integer);
        this.columnUserbaja.setPk(false);
        this.columnUserbaja.setAutoincrement(false);
        this.columnUserbaja.setNullable(true);
		this.columnUserbaja.setAutoincrement(false);
        this.addColumn(this.columnUserbaja);
        // The three date columns here are typed Long, while start_date and end_date are DateTime.
        // All five use SQLite Integer storage.
        this.columnFechaalta = new com.zenmeren.mdf.DatabaseColumn();
        this.columnFechaalta.setSqlName(ARRIVALALERT_SQL_COLUMN_FECHAALTA);
        this.columnFechaalta.setPropertyName(ARRIVALALERT_PROPERTY_FECHAALTA);
        this.columnFechaalta.setLabel("Fecha alta");
        this.columnFechaalta.setDbType(com.zenmeren.mdf.DatabaseColumnType.Long);
        this.columnFechaalta.setDbTypeString("CREATION_DATE");
        this.columnFechaalta.setSqliteType(com.zenmeren.mdf.SqliteDatabaseColumnType.Integer);
        this.columnFechaalta.setPk(false);
        this.columnFechaalta.setAutoincrement(false);
        this.columnFechaalta.setNullable(true);
		this.columnFechaalta.setAutoincrement(false);
        this.addColumn(this.columnFechaalta);
        this.columnFechamod = new com.zenmeren.mdf.DatabaseColumn();
        this.columnFechamod.setSqlName(ARRIVALALERT_SQL_COLUMN_FECHAMOD);
        this.columnFechamod.setPropertyName(ARRIVALALERT_PROPERTY_FECHAMOD);
        this.columnFechamod.setLabel("Fecha modificaci\u00f3n");
        this.columnFechamod.setDbType(com.zenmeren.mdf.DatabaseColumnType.Long);
        this.columnFechamod.setDbTypeString("MODIFICATION_DATE");
        this.columnFechamod.setSqliteType(com.zenmeren.mdf.SqliteDatabaseColumnType.Integer);
        this.columnFechamod.setPk(false);
        this.columnFechamod.setAutoincrement(false);
        this.columnFechamod.setNullable(true);
		this.columnFechamod.setAutoincrement(false);
        this.addColumn(this.columnFechamod);
        this.columnFechabaja = new com.zenmeren.mdf.DatabaseColumn();
        this.columnFechabaja.setSqlName(ARRIVALALERT_SQL_COLUMN_FECHABAJA);
        this.columnFechabaja.setPropertyName(ARRIVALALERT_PROPERTY_FECHABAJA);
        this.columnFechabaja.setLabel("Fecha baja");
        this.columnFechabaja.setDbType(com.zenmeren.mdf.DatabaseColumnType.Long);
        this.columnFechabaja.setDbTypeString("DELETION_DATE");
        this.columnFechabaja.setSqliteType(com.zenmeren.mdf.SqliteDatabaseColumnType.Integer);
        this.columnFechabaja.setPk(false);
        this.columnFechabaja.setAutoincrement(false);
        this.columnFechabaja.setNullable(true);
		this.columnFechabaja.setAutoincrement(false);
        this.addColumn(this.columnFechabaja);
        // The row version column. It is handed to the base class as versionColumn at the end of
        // this method.
        this.columnSinVersion = new com.zenmeren.mdf.DatabaseColumn();
        this.columnSinVersion.setSqlName(ARRIVALALERT_SQL_COLUMN_SIN_VERSION);
        this.columnSinVersion.setPropertyName(ARRIVALALERT_PROPERTY_SIN_VERSION);
        this.columnSinVersion.setLabel("Versi\u00f3n registro");
        this.columnSinVersion.setDbType(com.zenmeren.mdf.DatabaseColumnType.Integer);
        this.columnSinVersion.setDbTypeString("VERSION");
        this.columnSinVersion.setSqliteType(com.zenmeren.mdf.SqliteDatabaseColumnType.Integer);
        this.columnSinVersion.setPk(false);
        this.columnSinVersion.setAutoincrement(false);
        this.columnSinVersion.setNullable(true);
		this.columnSinVersion.setAutoincrement(false);
        this.addColumn(this.columnSinVersion);

        // These assignments point the base class at the columns it handles specially. They must
        // follow the creation blocks above, or the base fields would receive null. The finds
        // filter on getStatusColumn(), and the status column is registered here as statusColumn.
        this.versionColumn = this.columnSinVersion;
        this.createdAtColumn = this.columnFechaalta;
        this.modifiedAtColumn = this.columnFechamod;
        this.deletedAtColumn = this.columnFechabaja;
        this.statusColumn = this.columnStatus;
    }

    /**
     * Returns a new, empty ArrivalAlert on each call. Both build methods below fill it from a
     * cursor, and the narrowed return type spares callers a cast.
     */
    @Override
    public com.zenmeren.apptransporteurbano.model.ArrivalAlert createNewObject()
    {
        return new com.zenmeren.apptransporteurbano.model.ArrivalAlert();
    }

    /* initRelationships, getRelationship's */
    @Override
    public void initRelationships()
    {
        /* ArrivalAlert - LineStop */
        this.line_stopRelationship = new com.zenmeren.mdf.TableRelationship();
        // This method reads columnLineStopId and columnLineId, and the columnOid of the
        // lineStopTable and lineTable held by the database. So initColumns must already have run
        // on this table and on those two. this.database must be a BaseAppTransporteUrbanoDatabase,
        // or the casts below throw ClassCastException.
        this.line_stopRelationship.setForeignKeyTable(ArrivalAlertTable.getCurrent());
        this.line_stopRelationship.setPrimaryKeyTable(com.zenmeren.apptransporteurbano.model.LineStopTable.getCurrent());
        this.line_stopRelationship.setName(ARRIVALALERT_LINE_STOP_RELATIONSHIP_NAME);
        this.line_stopRelationship.setInverseName(ARRIVALALERT_LINE_STOP_RELATIONSHIP_NAME);
        // ManyToOne because the alert row holds the key, so many alerts can reference one line
        // stop. The no-action cascade type is set on both relationships.
        this.line_stopRelationship.setType(com.zenmeren.mdf.TableRelationshipType.ManyToOne);
        this.line_stopRelationship.setCascadeType(com.zenmeren.mdf.CascadeType.CascadeTypeNoAction);
        // The stop table's oid and columnLineStopId, added next, form the single key column pair
        // of this link.
        this.line_stopRelationship.addPrimaryKeyColumn(((com.zenmeren.apptransporteurbano.model.BaseAppTransporteUrbanoDatabase) this.database).lineStopTable.columnOid);
        this.line_stopRelationship.addForeignKeyColumn(this.columnLineStopId);
        this.addRelationship(this.line_stopRelationship);
        /* ArrivalAlert - Line */
        this.lineRelationship = new com.zenmeren.mdf.TableRelationship();
        // Same setup for line: line_id points at the Line table's oid, again ManyToOne with the
        // no-action cascade type.
        this.lineRelationship.setForeignKeyTable(ArrivalAlertTable.getCurrent());
        this.lineRelationship.setPrimaryKeyTable(com.zenmeren.apptransporteurbano.model.LineTable.getCurrent());
        this.lineRelationship.setName(ARRIVALALERT_LINE_RELATIONSHIP_NAME);
        this.lineRelationship.setInverseName(ARRIVALALERT_LINE_RELATIONSHIP_NAME);
        this.lineRelationship.setType(com.zenmeren.mdf.TableRelationshipType.ManyToOne);
        this.lineRelationship.setCascadeType(com.zenmeren.mdf.CascadeType.CascadeTypeNoAction);
        this.lineRelationship.addPrimaryKeyColumn(((com.zenmeren.apptransporteurbano.model.BaseAppTransporteUrbanoDatabase) this.database).lineTable.columnOid);
        this.lineRelationship.addForeignKeyColumn(this.columnLineId);
        this.addRelationship(this.lineRelationship);
    }

    /**
     * Returns null if initRelationships has not run yet. The same holds for getLineRelationship.
     */
    public com.zenmeren.mdf.TableRelationship getLineStopRelationship()
    {
        return this.line_stopRelationship;
    }
    public com.zenmeren.mdf.TableRelationship getLineRelationship()
    {
        return this.lineRelationship;
    }


    /* buildObjectFromNativeQueryCursor & buildObjectFromNativeQueryCursorAndAlias */
    @Override
    public com.zenmeren.apptransporteurbano.model.ArrivalAlert buildObjectFromNativeQueryCursor(Cursor cursor)
    {
        // Returns null rather than an empty object when cursorHasPrimaryKeyAndAlias rejects the
        // current row. The cursor must already be positioned on a row, and this method does not
        // move it.
        if(!cursorHasPrimaryKeyAndAlias(cursor))
            return null;
        com.zenmeren.apptransporteurbano.model.ArrivalAlert o = this.createNewObject();
        fillObjectWithNativeQueryCursor(o, cursor);
        return o;
    }

    @Override
    public com.zenmeren.apptransporteurbano.model.ArrivalAlert buildObjectFromNativeQueryCursorAndAlias(Cursor cursor,String tableAlias)
    {
        // Same as buildObjectFromNativeQueryCursor, but the key check and the column reads go
        // through tableAlias. It is meant for rows where this table's columns are reached under
        // that alias.
        if(!cursorHasPrimaryKeyAndAlias(cursor, tableAlias))
            return null;
        com.zenmeren.apptransporteurbano.model.ArrivalAlert o = this.createNewObject();
        fillObjectWithNativeQueryCursor(o, cursor, tableAlias);
        return o;
    }

    /* FIND methods */
    public com.zenmeren.apptransporteurbano.model.ArrivalAlert findOneWithColumn(com.zenmeren.mdf.DatabaseColumn column, Object value)
    {
        // For column columnLineId and value 7 the query is SELECT * FROM arrival_alert WHERE
        // line_id = ? AND status != 'D', followed by getOrderByPart(), with "7" bound to the
        // placeholder. The table and column names are formatted into the text, while the value is
        // bound. In SQL a NULL status also fails the != test, so rows whose status is NULL never
        // match.
        String query = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(), "D", this.getOrderByPart());
        // value must not be null, since toString() is called on it. Every value, whatever its
        // type, is bound as a string.
        Cursor c = this.database.executeSelect(query, new String[] { value.toString() });
        try
        {
            // Only the first row is read. Returning from inside the loop still runs the finally
            // block, so the cursor is closed. Which row comes first depends on getOrderByPart().
            while(c.moveToNext())
            {
                return this.buildObjectFromNativeQueryCursor(c);
            }
        }
        finally
        {
            if(c != null)
                c.close();
        }
        // Reached when the query returns no rows. No exception is caught here, so a failure during
        // the read propagates as thrown.
        return null;
    }

    public java.util.ArrayList<com.zenmeren.apptransporteurbano.model.ArrivalAlert> findWithColumn(com.zenmeren.mdf.DatabaseColumn column, Object value)
    {
        java.util.ArrayList<com.zenmeren.apptransporteurbano.model.ArrivalAlert> a = new java.util.ArrayList<com.zenmeren.apptransporteurbano.model.ArrivalAlert>();
        // Same query and binding as findOneWithColumn, but every matching row is collected in
        // cursor order.
        String query = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(), "D", this.getOrderByPart());
        Cursor c = database.executeSelect(query, new String[] { value.toString() });
        try
        {
            while(c.moveToNext())
            {
                // If the build returns null for a row, that null is added to the list as is.
                com.zenmeren.apptransporteurbano.model.ArrivalAlert o = this.buildObjectFromNativeQueryCursor(c);
                a.add(o);
            }
        }
        catch(Exception e)
        {
            // Any exception while reading rows is rethrown with its cause instead of returning a
            // partly filled list. An empty list means no match. The cursor is still closed by
            // finally.
            throw new RuntimeException(e);
        }
        finally
        {
            if(c != null)
                c.close();
        }
        return a;
    }

    /**
     * The query runs exactly as given, with no status filter or ordering added, so the caller's
     * SQL decides which rows come back. Its columns must suit buildObjectFromNativeQueryCursor,
     * which needs the primary key to build an object.
     */
    public java.util.ArrayList<com.zenmeren.apptransporteurbano.model.ArrivalAlert> findWithNativeSql(String query)
    {
        java.util.ArrayList<com.zenmeren.apptransporteurbano.model.ArrivalAlert> a = new java.util.ArrayList<com.zenmeren.apptransporteurbano.model.ArrivalAlert>();
        Cursor c = this.database.executeSelect(query);
        try
        {
            while(c.moveToNext())
            {
                a.add(this.buildObjectFromNativeQueryCursor(c));
            }
        }
        catch(Exception e)
        {
            // As in findWithColumn, a failure is rethrown rather than giving the rows read so far.
            throw new RuntimeException(e);
        }
        finally
        {
            if(c != null)
                c.close();
        }
        return a;
    }

    public java.util.ArrayList<com.zenmeren.apptransporteurbano.model.ArrivalAlert> findWithCriteria(com.zenmeren.mdf.criteria.Criteria criteria)
    {
        // A new list is created on each call, and fillArrayObjectsWithCriteria fills it in place.
        java.util.ArrayList<com.zenmeren.apptransporteurbano.model.ArrivalAlert> a = new java.util.ArrayList<com.zenmeren.apptransporteurbano.model.ArrivalAlert>();
        this.fillArrayObjectsWithCriteria(criteria, a);
        return a;
    }

    /**
     * findWithCriteriaLazy
     * @return a lazy array list
     */
    public MDFCriteriaLazyArrayList<com.zenmeren.apptransporteurbano.model.ArrivalAlert> findWithCriteriaLazy(Criteria criteria)
    {
        // No query runs in this method. The criteria and this table are handed to
        // MDFCriteriaLazyArrayList, and the returned list is typed to ArrivalAlert.
        return new MDFCriteriaLazyArrayList<ArrivalAlert>(criteria, this);
    }

    public java.util.ArrayList<com.zenmeren.apptransporteurbano.model.ArrivalAlert> findAll()
    {
        java.util.ArrayList<com.zenmeren.apptransporteurbano.model.ArrivalAlert> a = new java.util.ArrayList<com.zenmeren.apptransporteurbano.model.ArrivalAlert>();
        // The Criteria is built from this table alone, with no conditions added, so the result is
        // whatever fillArrayObjectsWithCriteria returns for an unrestricted criteria.
        this.fillArrayObjectsWithCriteria(new com.zenmeren.mdf.criteria.Criteria(this), a);
        return a;
    }

    public com.zenmeren.apptransporteurbano.model.ArrivalAlert findOneWithCriteria(com.zenmeren.mdf.criteria.Criteria criteria)
    {
        ArrayList<com.zenmeren.apptransporteurbano.model.ArrivalAlert> a = new java.util.ArrayList<com.zenmeren.apptransporteurbano.model.ArrivalAlert>();
        // All matching rows are loaded and only the first is kept. With three matches, a holds
        // three alerts and a.get(0) is returned. With none, the size check yields null instead of
        // an IndexOutOfBoundsException.
        this.fillArrayObjectsWithCriteria(criteria, a);
        return (a.size()>0)?a.get(0):null;
    }
}

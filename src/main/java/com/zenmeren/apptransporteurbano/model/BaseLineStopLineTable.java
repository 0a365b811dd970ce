package com.zenmeren.apptransporteurbano.model;

import android.database.Cursor;
import android.util.Log;

import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.CascadeType;
import com.zenmeren.mdf.DatabaseColumn;
import com.zenmeren.mdf.DatabaseColumnType;
import com.zenmeren.mdf.SqliteDatabaseColumnType;
import com.zenmeren.mdf.TableRelationship;
import com.zenmeren.mdf.TableRelationshipType;
import com.zenmeren.mdf.TableSyncMode;
import com.zenmeren.mdf.collections.MDFCriteriaLazyArrayList;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public abstract class BaseLineStopLineTable extends BaseTable {

    //Logical name for table 'LineStopLine'
    public static final String LINESTOPLINE_TABLE_NAME = "LineStopLine";

    //SQL name for table 'LineStopLine'
    public static final String LINESTOPLINE_SQL_TABLE_NAME = "linestopline";

    //Name of the column 'oid' in table 'LineStopLine'
    public static final String LINESTOPLINE_PROPERTY_OID = "oid";
    //Name of the SQL column 'oid' in table 'LineStopLine'
    public static final String LINESTOPLINE_SQL_COLUMN_OID = "_id";

    //Name of the column 'fechaalta' in table 'LineStopLine'
    public static final String LINESTOPLINE_PROPERTY_FECHAALTA = "fechaalta";
    //Name of the SQL column 'fechaalta' in table 'LineStopLine'
    public static final String LINESTOPLINE_SQL_COLUMN_FECHAALTA = "fechaalta";

    //Name of the column 'fechabaja' in table 'LineStopLine'
    public static final String LINESTOPLINE_PROPERTY_FECHABAJA = "fechabaja";
    //Name of the SQL column 'fechabaja' in table 'LineStopLine'
    public static final String LINESTOPLINE_SQL_COLUMN_FECHABAJA = "fechabaja";

    //Name of the column 'fechamod' in table 'LineStopLine'
    public static final String LINESTOPLINE_PROPERTY_FECHAMOD = "fechamod";
    //Name of the SQL column 'fechamod' in table 'LineStopLine'
    public static final String LINESTOPLINE_SQL_COLUMN_FECHAMOD = "fechamod";

    //Name of the column 'importation_id' in table 'LineStopLine'
    public static final String LINESTOPLINE_PROPERTY_IMPORTATION_ID = "importation_id";
    //Name of the SQL column 'importation_id' in table 'LineStopLine'
    public static final String LINESTOPLINE_SQL_COLUMN_IMPORTATION_ID = "importation_id";

    //Name of the column 'line_id' in table 'LineStopLine'
    public static final String LINESTOPLINE_PROPERTY_LINE_ID = "line_id";
    //Name of the SQL column 'line_id' in table 'LineStopLine'
    public static final String LINESTOPLINE_SQL_COLUMN_LINE_ID = "line_id";

    //Name of the column 'line_stop_id' in table 'LineStopLine'
    public static final String LINESTOPLINE_PROPERTY_LINE_STOP_ID = "line_stop_id";
    //Name of the SQL column 'line_stop_id' in table 'LineStopLine'
    public static final String LINESTOPLINE_SQL_COLUMN_LINE_STOP_ID = "line_stop_id";

    //Name of the column 'orden_parada' in table 'LineStopLine'
    public static final String LINESTOPLINE_PROPERTY_ORDEN_PARADA = "orden_parada";
    //Name of the SQL column 'orden_parada' in table 'LineStopLine'
    public static final String LINESTOPLINE_SQL_COLUMN_ORDEN_PARADA = "orden_parada";

    //Name of the column 'status' in table 'LineStopLine'
    public static final String LINESTOPLINE_PROPERTY_STATUS = "status";
    //Name of the SQL column 'status' in table 'LineStopLine'
    public static final String LINESTOPLINE_SQL_COLUMN_STATUS = "status";

    //Name of the column 'useralta' in table 'LineStopLine'
    public static final String LINESTOPLINE_PROPERTY_USERALTA = "useralta";
    //Name of the SQL column 'useralta' in table 'LineStopLine'
    public static final String LINESTOPLINE_SQL_COLUMN_USERALTA = "useralta";

    //Name of the column 'usermod' in table 'LineStopLine'
    public static final String LINESTOPLINE_PROPERTY_USERMOD = "usermod";
    //Name of the SQL column 'usermod' in table 'LineStopLine'
    public static final String LINESTOPLINE_SQL_COLUMN_USERMOD = "usermod";

    //Name of the column 'userbaja' in table 'LineStopLine'
    public static final String LINESTOPLINE_PROPERTY_USERBAJA = "userbaja";
    //Name of the SQL column 'userbaja' in table 'LineStopLine'
    public static final String LINESTOPLINE_SQL_COLUMN_USERBAJA = "userbaja";

    //Name of the column 'sin_version' in table 'LineStopLine'
    public static final String LINESTOPLINE_PROPERTY_SIN_VERSION = "sin_version";
    //Name of the SQL column 'sin_version' in table 'LineStopLine'
    public static final String LINESTOPLINE_SQL_COLUMN_SIN_VERSION = "sin_version";

    //Column 'oid' in table 'LineStopLine'
    public DatabaseColumn columnOid;
    //Column 'fechaalta' in table 'LineStopLine'
    public DatabaseColumn columnFechaalta;
    //Column 'fechabaja' in table 'LineStopLine'
    public DatabaseColumn columnFechabaja;
    //Column 'fechamod' in table 'LineStopLine'
    public DatabaseColumn columnFechamod;
    //Column 'importation_id' in table 'LineStopLine'
    public DatabaseColumn columnImportationId;
    //Column 'line_id' in table 'LineStopLine'
    public DatabaseColumn columnLineId;
    //Column 'line_stop_id' in table 'LineStopLine'
    public DatabaseColumn columnLineStopId;
    //Column 'orden_parada' in table 'LineStopLine'
    public DatabaseColumn columnOrdenParada;
    //Column 'status' in table 'LineStopLine'
    public DatabaseColumn columnStatus;
    //Column 'useralta' in table 'LineStopLine'
    public DatabaseColumn columnUseralta;
    //Column 'usermod' in table 'LineStopLine'
    public DatabaseColumn columnUsermod;
    //Column 'userbaja' in table 'LineStopLine'
    public DatabaseColumn columnUserbaja;
    //Column 'sin_version' in table 'LineStopLine'
    public DatabaseColumn columnSinVersion;

    //Name of the relationship 'lineStop' in table 'LineStopLine'
    public static final String LINESTOPLINE_LINESTOP_RELATIONSHIP_NAME = "lineStop";

    //Name of the relationship 'line' in table 'LineStopLine'
    public static final String LINESTOPLINE_LINE_RELATIONSHIP_NAME = "line";

    //Relationship variables for table 'LineStopLine'
    protected TableRelationship lineStopRelationship;
    protected TableRelationship lineRelationship;


    //Table configuration
    {

        name = LINESTOPLINE_TABLE_NAME;
        sqlTableName = LINESTOPLINE_SQL_TABLE_NAME;
        label = "Parada línea";

        //Sync mode
        syncMode = TableSyncMode.TableSyncModeRead;

    }

    //Return a new object
    @Override
    public LineStopLine createNewObject() {
        return new LineStopLine();
    }

    //Inits the relationships
    @Override
    public void initRelationships() {

        // Ties line_stop_id in this table to the oid of LineStopTable. It is many-to-one, so many
        // rows here can point at one stop. CascadeTypeNoAction leaves rows here alone when that
        // stop changes.
        lineStopRelationship = new TableRelationship();

        lineStopRelationship.setForeignKeyTable(LineStopLineTable.getCurrent());
        lineStopRelationship.setPrimaryKeyTable(LineStopTable.getCurrent());

        //Set the logical and inverse names of the relationship
        lineStopRelationship.setName(LINESTOPLINE_LINESTOP_RELATIONSHIP_NAME);
        // The inverse name is the same as the forward name, "lineStop".
        lineStopRelationship.setInverseName(LINESTOPLINE_LINESTOP_RELATIONSHIP_NAME);
        lineStopRelationship.setType(TableRelationshipType.ManyToOne);
        lineStopRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);

        //Set primary key columns
        lineStopRelationship.addPrimaryKeyColumn(((BaseAppTransporteUrbanoDatabase)database).lineStopTable.columnOid);

        //Set foreign key columns
        lineStopRelationship.addForeignKeyColumn(columnLineStopId);

        addRelationship(lineStopRelationship);

        // Ties line_id to the oid of LineTable. It is many-to-one with no cascade, the same as the
        // lineStop relationship.
        lineRelationship = new TableRelationship();

        lineRelationship.setForeignKeyTable(LineStopLineTable.getCurrent());
        lineRelationship.setPrimaryKeyTable(LineTable.getCurrent());

        //Set the logical and inverse names of the relationship
        lineRelationship.setName(LINESTOPLINE_LINE_RELATIONSHIP_NAME);
        lineRelationship.setInverseName(LINESTOPLINE_LINE_RELATIONSHIP_NAME);
        lineRelationship.setType(TableRelationshipType.ManyToOne);
        lineRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);

        //Set primary key columns
        lineRelationship.addPrimaryKeyColumn(((BaseAppTransporteUrbanoDatabase)database).lineTable.columnOid);

        //Set foreign key columns
        lineRelationship.addForeignKeyColumn(columnLineId);

        addRelationship(lineRelationship);

    }

    //Gets the relationship for variable lineStop
    public TableRelationship getLineStopRelationship() {
        return lineStopRelationship;
    }

    //Gets the relationship for variable line
    public TableRelationship getLineRelationship() {
        return lineRelationship;
    }

    //Inits the columns
    @Override
    public void initColumns() {

        //Configure the column oid
        columnOid = new DatabaseColumn();
        columnOid.setSqlName(LINESTOPLINE_SQL_COLUMN_OID);
        columnOid.setPropertyName(LINESTOPLINE_PROPERTY_OID);
        columnOid.setLabel("Oid");
        // This is the table's only primary key. It is non-null and autoincremented, so new rows
        // get their id from SQLite. It serves as the Android id column and is sent in sync as
        // "id", while its SQL name is "_id".
        columnOid.setDbType(DatabaseColumnType.PKInteger);
        columnOid.setDbTypeString("PKINT");
        columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnOid.setPk(true);
        columnOid.setNullable(false);
        columnOid.setAndroidIdColumn(true);
        columnOid.setSyncName("id");
        columnOid.setAutoincrement(true);

        addColumn(columnOid);

        //Configure the column importationId
        columnImportationId = new DatabaseColumn();
        columnImportationId.setSqlName(LINESTOPLINE_SQL_COLUMN_IMPORTATION_ID);
        columnImportationId.setPropertyName(LINESTOPLINE_PROPERTY_IMPORTATION_ID);
        columnImportationId.setLabel("Importation_id");
        columnImportationId.setDbType(DatabaseColumnType.Varchar);
        columnImportationId.setDbTypeString("VARCHAR");
        columnImportationId.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnImportationId.setPk(false);
        columnImportationId.setAutoincrement(false);
        columnImportationId.setNullable(true);
        columnImportationId.setAutoincrement(false);

        addColumn(columnImportationId);

        //Configure the column lineId
        columnLineId = new DatabaseColumn();
        columnLineId.setSqlName(LINESTOPLINE_SQL_COLUMN_LINE_ID);
        columnLineId.setPropertyName(LINESTOPLINE_PROPERTY_LINE_ID);
        columnLineId.setLabel("Línea");
        // It is typed PKINT like a primary key, but setPk(false) keeps it an ordinary nullable
        // column. It acts as the foreign key of the line relationship.
        columnLineId.setDbType(DatabaseColumnType.PKInteger);
        columnLineId.setDbTypeString("PKINT");
        columnLineId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnLineId.setPk(false);
        columnLineId.setAutoincrement(false);
        columnLineId.setNullable(true);
        columnLineId.setAutoincrement(false);

        addColumn(columnLineId);

        //Configure the column lineStopId
        columnLineStopId = new DatabaseColumn();
        columnLineStopId.setSqlName(LINESTOPLINE_SQL_COLUMN_LINE_STOP_ID);
        columnLineStopId.setPropertyName(LINESTOPLINE_PROPERTY_LINE_STOP_ID);
        columnLineStopId.setLabel("Parada");
        // It is an ordinary nullable column, not a key of this table. It acts as the foreign key
        // of the lineStop relationship.
        columnLineStopId.setDbType(DatabaseColumnType.PKInteger);
        columnLineStopId.setDbTypeString("PKINT");
        columnLineStopId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnLineStopId.setPk(false);
        columnLineStopId.setAutoincrement(false);
        columnLineStopId.setNullable(true);
        columnLineStopId.setAutoincrement(false);

        addColumn(columnLineStopId);

        //Configure the column ordenParada
        columnOrdenParada = new DatabaseColumn();
        columnOrdenParada.setSqlName(LINESTOPLINE_SQL_COLUMN_ORDEN_PARADA);
        columnOrdenParada.setPropertyName(LINESTOPLINE_PROPERTY_ORDEN_PARADA);
        columnOrdenParada.setLabel("Orden de parada en la línea");
        columnOrdenParada.setDbType(DatabaseColumnType.Integer);
        columnOrdenParada.setDbTypeString("INTEGER");
        columnOrdenParada.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnOrdenParada.setPk(false);
        columnOrdenParada.setAutoincrement(false);
        columnOrdenParada.setNullable(true);
        columnOrdenParada.setAutoincrement(false);

        addColumn(columnOrdenParada);

        //Configure the column status
        columnStatus = new DatabaseColumn();
        columnStatus.setSqlName(LINESTOPLINE_SQL_COLUMN_STATUS);
        columnStatus.setPropertyName(LINESTOPLINE_PROPERTY_STATUS);
        columnStatus.setLabel("Estado registro");
        // The type string is "STATUS", not a plain char type. The find-by-column queries compare
        // this column with 'D'.
        columnStatus.setDbType(DatabaseColumnType.Char);
        columnStatus.setDbTypeString("STATUS");
        columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
        columnStatus.setPk(false);
        columnStatus.setAutoincrement(false);
        columnStatus.setNullable(true);
        columnStatus.setAutoincrement(false);

        addColumn(columnStatus);

        //Configure the column useralta
        columnUseralta = new DatabaseColumn();
        columnUseralta.setSqlName(LINESTOPLINE_SQL_COLUMN_USERALTA);
        columnUseralta.setPropertyName(LINESTOPLINE_PROPERTY_USERALTA);
        columnUseralta.setLabel("Usuario alta");
        columnUseralta.setDbType(DatabaseColumnType.PKInteger);
        columnUseralta.setDbTypeString("USER_ALTA");
        columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUseralta.setPk(false);
        columnUseralta.setAutoincrement(false);
        columnUseralta.setNullable(true);
        columnUseralta.setAutoincrement(false);

        addColumn(columnUseralta);

        //Configure the column usermod
        columnUsermod = new DatabaseColumn();
        columnUsermod.setSqlName(LINESTOPLINE_SQL_COLUMN_USERMOD);
        columnUsermod.setPropertyName(LINESTOPLINE_PROPERTY_USERMOD);
        columnUsermod.setLabel("Usuario modificación");
        columnUsermod.setDbType(DatabaseColumnType.PKInteger);
        columnUsermod.setDbTypeString("USER_MOD");
        columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUsermod.setPk(false);
        columnUsermod.setAutoincrement(false);
        columnUsermod.setNullable(true);
        columnUsermod.setAutoincrement(false);

        addColumn(columnUsermod);

        //Configure the column userbaja
        columnUserbaja = new DatabaseColumn();
        columnUserbaja.setSqlName(LINESTOPLINE_SQL_COLUMN_USERBAJA);
        columnUserbaja.setPropertyName(LINESTOPLINE_PROPERTY_USERBAJA);
        columnUserbaja.setLabel("Usuario baja");
        columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
        columnUserbaja.setDbTypeString("USER_BAJA");
        columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUserbaja.setPk(false);
        columnUserbaja.setAutoincrement(false);
        columnUserbaja.setNullable(true);
        columnUserbaja.setAutoincrement(false);

        addColumn(columnUserbaja);

        //Configure the column fechaalta
        columnFechaalta = new DatabaseColumn();
        columnFechaalta.setSqlName(LINESTOPLINE_SQL_COLUMN_FECHAALTA);
        columnFechaalta.setPropertyName(LINESTOPLINE_PROPERTY_FECHAALTA);
        columnFechaalta.setLabel("Fecha alta");
        columnFechaalta.setDbType(DatabaseColumnType.Long);
        columnFechaalta.setDbTypeString("CREATION_DATE");
        columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechaalta.setPk(false);
        columnFechaalta.setAutoincrement(false);
        columnFechaalta.setNullable(true);
        columnFechaalta.setAutoincrement(false);

        addColumn(columnFechaalta);

        //Configure the column fechamod
        columnFechamod = new DatabaseColumn();
        columnFechamod.setSqlName(LINESTOPLINE_SQL_COLUMN_FECHAMOD);
        columnFechamod.setPropertyName(LINESTOPLINE_PROPERTY_FECHAMOD);
        columnFechamod.setLabel("Fecha modificación");
        columnFechamod.setDbType(DatabaseColumnType.Long);
        columnFechamod.setDbTypeString("MODIFICATION_DATE");
        columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechamod.setPk(false);
        columnFechamod.setAutoincrement(false);
        columnFechamod.setNullable(true);
        columnFechamod.setAutoincrement(false);

        addColumn(columnFechamod);

        //Configure the column fechabaja
        columnFechabaja = new DatabaseColumn();
        columnFechabaja.setSqlName(LINESTOPLINE_SQL_COLUMN_FECHABAJA);
        columnFechabaja.setPropertyName(LINESTOPLINE_PROPERTY_FECHABAJA);
        columnFechabaja.setLabel("Fecha baja");
        columnFechabaja.setDbType(DatabaseColumnType.Long);
        columnFechabaja.setDbTypeString("DELETION_DATE");
        columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechabaja.setPk(false);
        columnFechabaja.setAutoincrement(false);
        columnFechabaja.setNullable(true);
        columnFechabaja.setAutoincrement(false);

        addColumn(columnFechabaja);

        //Configure the column sinVersion
        columnSinVersion = new DatabaseColumn();
        columnSinVersion.setSqlName(LINESTOPLINE_SQL_COLUMN_SIN_VERSION);
        columnSinVersion.setPropertyName(LINESTOPLINE_PROPERTY_SIN_VERSION);
        columnSinVersion.setLabel("Versión registro");
        columnSinVersion.setDbType(DatabaseColumnType.Integer);
        columnSinVersion.setDbTypeString("VERSION");
        columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnSinVersion.setPk(false);
        columnSinVersion.setAutoincrement(false);
        columnSinVersion.setNullable(true);
        columnSinVersion.setAutoincrement(false);

        addColumn(columnSinVersion);

        // These links tell the base class which columns hold the record version, the creation,
        // modification and deletion dates, and the status. The status column is the one the
        // find-by-column queries test against 'D'. Each must point to a column already added
        // above.
        versionColumn = columnSinVersion;
        createdAtColumn = columnFechaalta;
        modifiedAtColumn = columnFechamod;
        deletedAtColumn = columnFechabaja;
        statusColumn = columnStatus;


    }

    //Builds a new object and fills with the information from a native query cursor
    @Override
    public LineStopLine buildObjectFromNativeQueryCursor(Cursor c) {
        // With no primary key in the cursor the row is not mapped and null is returned. Callers
        // that collect rows then get null elements.
        if (!cursorHasPrimaryKeyAndAlias(c)) {
            return null;
        }
        LineStopLine newObject = this.createNewObject();
        this.fillObjectWithNativeQueryCursor(newObject, c);
        return newObject;
    }

    //Builds a new object and fills with the information from a native query cursor
    @Override
    public LineStopLine buildObjectFromNativeQueryCursorAndAlias(Cursor c, String alias) {
        // The same check as buildObjectFromNativeQueryCursor, but the columns are looked up under
        // the given alias, so joined queries must prefix this table's columns with that alias.
        if (!cursorHasPrimaryKeyAndAlias(c, alias)) {
            return null;
        }
        LineStopLine newObject = this.createNewObject();
        this.fillObjectWithNativeQueryCursor(newObject, c, alias);
        return newObject;
    }

    //Finds the objects with a simple filter
    public LineStopLine findOneWithColumn(DatabaseColumn column, Object value) {

        // Rows whose status column holds 'D' are left out. Only value goes in as a bind argument;
        // the table, column and order-by text are pasted into the SQL, so column must be one of
        // this table's own columns.
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(), "D",this.getOrderByPart());

        // value must not be null: toString() is called on it before the query runs, so a null
        // throws NullPointerException. Every value is bound as text, so a number like 42 goes in
        // as "42".
        Cursor c = this.database.executeSelect(sql, new String[]{value.toString()});
        try {
            // Only the first row is read and returned; any further matches are ignored. With an
            // order-by part set, that decides which matching row comes back.
            while (c.moveToNext()) {
                // This can be null when the cursor lacks the primary key column, so a null result
                // does not always mean no row matched.
                LineStopLine o = this.buildObjectFromNativeQueryCursor(c);
                return o;
            }
        } finally {
            // The close runs on the early return inside the loop too, so the cursor is closed
            // whether a row was found or not.
            if (c != null) {
                c.close();
            }
        }
        // Reached only when no row matched.
        return null;

    }

    //Finds the objects with a simple filter
    public ArrayList<LineStopLine> findWithColumn(DatabaseColumn column, Object value) {

        ArrayList<LineStopLine> array = new ArrayList<LineStopLine>();

        // The same query as findOneWithColumn: status 'D' rows are excluded and value is bound as
        // text. A null value throws before the try block, so that error reaches the caller instead
        // of becoming a null result.
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(), "D",this.getOrderByPart());
        Cursor c = this.database.executeSelect(sql, new String[]{value.toString()});

        try {
            // Every matching row is read, in the order given by the order-by part.
            while (c.moveToNext()) {
                // Create a new instance of LineStopLine
                LineStopLine o = this.buildObjectFromNativeQueryCursor(c);
                // An element can be null when buildObjectFromNativeQueryCursor rejects the row, so
                // callers may find null entries in the list.
                array.add(o);
            }
        } catch (Exception e) {
            // Any failure while reading gives null rather than a partial list, so callers must
            // tell null apart from an empty list, which means no match.
            Log.e(LINESTOPLINE_TABLE_NAME, "Error reading rows in findWithColumn", e);
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return array;

    }

    //Finds the objects with a native SQL query
    public ArrayList<LineStopLine> findWithNativeSql(String sql) {

        ArrayList<LineStopLine> array = new ArrayList<LineStopLine>();

        // The SQL runs exactly as given, with no status filter and no bind arguments. The select
        // list must include the primary key column or every row maps to null.
        Cursor c = this.database.executeSelect(sql);
        try {
            while (c.moveToNext()) {
                // Create a new instance of LineStopLine
                LineStopLine o = this.buildObjectFromNativeQueryCursor(c);
                array.add(o);
            }
        } catch (Exception e) {
            // As in findWithColumn, a failure gives null, not a partial or empty list.
            Log.e(LINESTOPLINE_TABLE_NAME, "Error reading rows in findWithNativeSql", e);
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return array;

    }

    //Finds the objects with the given criteria
    public ArrayList<LineStopLine> findWithCriteria(Criteria criteria) {
        ArrayList<LineStopLine> array = new ArrayList<LineStopLine>();
        // The list is filled in place; whatever status filtering applies comes from the criteria
        // handling in the base class, not from this method.
        this.fillArrayObjectsWithCriteria(criteria, array);
        return array;
    }

    //Finds the objects with the given criteria (lazy)
    public MDFCriteriaLazyArrayList<LineStopLine> findWithCriteriaLazy(Criteria criteria) {
        // Rows are loaded on demand through this table, not all at once.
        return new MDFCriteriaLazyArrayList<>(criteria, this);
    }

    //Find all the objects
    public ArrayList<LineStopLine> findAll() {
        ArrayList<LineStopLine> array = new ArrayList<LineStopLine>();
        // A Criteria with no conditions added, so the result is every row the base-class criteria
        // handling returns.
        this.fillArrayObjectsWithCriteria(new Criteria(this), array);
        return array;
    }

    //Finds one object with the given criteria
    public LineStopLine findOneWithCriteria(Criteria criteria) {
        ArrayList<LineStopLine> array = new ArrayList<LineStopLine>();
        // Every match is loaded even though only the first is kept, so a broad criteria costs a
        // full fetch.
        this.fillArrayObjectsWithCriteria(criteria, array);
        // No match gives null, never an exception.
        if (array.size() > 0) {
            return array.get(0);
        }
        return null;
    }

}

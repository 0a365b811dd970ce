/*
 * Describes the SQLite table behind IncidenceLine objects for the mdf framework and gives typed
 * lookups over it. The constructor sets the table names and sync mode, initColumns builds the
 * column metadata, and initRelationships then links the incidence_id and line_id columns to the
 * primary keys of the incidence and line tables. initRelationships reads columnIncidenceId and
 * columnLineId, which initColumns assigns, so the columns must be built first. The finders either
 * run SQL through database.executeSelect and turn each cursor row into an IncidenceLine, or pass a
 * Criteria to the inherited fillArrayObjectsWithCriteria.
 */
package com.zenmeren.apptransporteurbano.model;

import android.database.Cursor;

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

/**
 * Abstract base for IncidenceLineTable. The relationships use IncidenceLineTable.getCurrent() as
 * their foreign-key side, and every object this class builds comes from createNewObject.
 */
public abstract class BaseIncidenceLineTable extends BaseTable {

    /**
     * Logical table name assigned to name, kept apart from the lowercase SQL name that the finders
     * put into their SELECT statements.
     */
    public static final String INCIDENCELINE_TABLE_NAME = "IncidenceLine";
    public static final String INCIDENCELINE_SQL_TABLE_NAME = "incidenceline";

    /**
     * Used by lineRelationship as both its name and its inverse name.
     */
    public static final String INCIDENCELINE_LINE_RELATIONSHIP_NAME = "line";

    /**
     * Used by incidenceRelationship as both its name and its inverse name, in the same way as the
     * line relationship.
     */
    public static final String INCIDENCELINE_INCIDENCE_RELATIONSHIP_NAME = "incidence";

    /**
     * The object property is "oid", but the SQL column below is "_id" and initColumns sets the
     * sync name to "id", so one key has three names.
     */
    public static final String INCIDENCELINE_PROPERTY_OID = "oid";
    public static final String INCIDENCELINE_SQL_COLUMN_OID = "_id";
    /**
     * Each column field stays null until initColumns runs and assigns it.
     */
    public DatabaseColumn columnOid;
    public static final String INCIDENCELINE_PROPERTY_LINE_ID = "line_id";
    public static final String INCIDENCELINE_SQL_COLUMN_LINE_ID = "line_id";
    public DatabaseColumn columnLineId;
    public static final String INCIDENCELINE_PROPERTY_INCIDENCE_ID = "incidence_id";
    public static final String INCIDENCELINE_SQL_COLUMN_INCIDENCE_ID = "incidence_id";
    public DatabaseColumn columnIncidenceId;
    public static final String INCIDENCELINE_PROPERTY_STATUS = "status";
    public static final String INCIDENCELINE_SQL_COLUMN_STATUS = "status";
    public DatabaseColumn columnStatus;
    public static final String INCIDENCELINE_PROPERTY_USERALTA = "useralta";
    public static final String INCIDENCELINE_SQL_COLUMN_USERALTA = "useralta";
    public DatabaseColumn columnUseralta;
    public static final String INCIDENCELINE_PROPERTY_USERMOD = "usermod";
    public static final String INCIDENCELINE_SQL_COLUMN_USERMOD = "usermod";
    public DatabaseColumn columnUsermod;
    public static final String INCIDENCELINE_PROPERTY_USERBAJA = "userbaja";
    public static final String INCIDENCELINE_SQL_COLUMN_USERBAJA = "userbaja";
    public DatabaseColumn columnUserbaja;
    public static final String INCIDENCELINE_PROPERTY_FECHAALTA = "fechaalta";
    public static final String INCIDENCELINE_SQL_COLUMN_FECHAALTA = "fechaalta";
    public DatabaseColumn columnFechaalta;
    public static final String INCIDENCELINE_PROPERTY_FECHAMOD = "fechamod";
    public static final String INCIDENCELINE_SQL_COLUMN_FECHAMOD = "fechamod";
    public DatabaseColumn columnFechamod;
    public static final String INCIDENCELINE_PROPERTY_FECHABAJA = "fechabaja";
    public static final String INCIDENCELINE_SQL_COLUMN_FECHABAJA = "fechabaja";
    public DatabaseColumn columnFechabaja;
    public static final String INCIDENCELINE_PROPERTY_SIN_VERSION = "sin_version";
    public static final String INCIDENCELINE_SQL_COLUMN_SIN_VERSION = "sin_version";
    public DatabaseColumn columnSinVersion;
    /**
     * Both relationships are assigned only in initRelationships, so their getters return null
     * before that call.
     */
    protected TableRelationship lineRelationship, incidenceRelationship;

    /**
     * Sets only the names, the label and the sync mode (TableSyncModeRead). Columns and
     * relationships are added later by initColumns and initRelationships.
     */
    public BaseIncidenceLineTable() {
        name = INCIDENCELINE_TABLE_NAME;
        sqlTableName = INCIDENCELINE_SQL_TABLE_NAME;
        label = "Incidencia Línea";
        this.syncMode = TableSyncMode.TableSyncModeRead;
    }

    /**
     * Factory that the cursor builders call, so every row becomes a new IncidenceLine instance.
     */
    public IncidenceLine createNewObject() {
        return new IncidenceLine();
    }

    /**
     * Declares both many-to-one links with no cascade action, each pairing one local nullable
     * foreign-key column with the oid column of the target table.
     */
    public void initRelationships() {

        this.incidenceRelationship = new TableRelationship();
        // The foreign-key side is the table returned by IncidenceLineTable.getCurrent(), not
        // necessarily this instance.
        this.incidenceRelationship.setForeignKeyTable(IncidenceLineTable.getCurrent());
        this.incidenceRelationship.setPrimaryKeyTable(IncidenceTable.getCurrent());
        this.incidenceRelationship.setName(INCIDENCELINE_INCIDENCE_RELATIONSHIP_NAME);
        this.incidenceRelationship.setInverseName(INCIDENCELINE_INCIDENCE_RELATIONSHIP_NAME);
        this.incidenceRelationship.setType(TableRelationshipType.ManyToOne);
        this.incidenceRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        // Casts database to BaseAppTransporteUrbanoDatabase, so this fails unless the table
        // belongs to that database type. That database's incidenceTable must already have
        // columnOid set, or a null primary-key column is added.
        this.incidenceRelationship.addPrimaryKeyColumn(((BaseAppTransporteUrbanoDatabase) database).incidenceTable.columnOid);
        // Pairs incidence_id, the column built in initColumns, with the incidence table's primary
        // key added just above.
        this.incidenceRelationship.addForeignKeyColumn(columnIncidenceId);
        this.addRelationship(this.incidenceRelationship);

        this.lineRelationship = new TableRelationship();
        this.lineRelationship.setForeignKeyTable(IncidenceLineTable.getCurrent());
        this.lineRelationship.setPrimaryKeyTable(LineTable.getCurrent());
        this.lineRelationship.setName(INCIDENCELINE_LINE_RELATIONSHIP_NAME);
        this.lineRelationship.setInverseName(INCIDENCELINE_LINE_RELATIONSHIP_NAME);
        this.lineRelationship.setType(TableRelationshipType.ManyToOne);
        this.lineRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        // Same rule as the incidence link: lineTable's columnOid must already exist on the
        // database.
        this.lineRelationship.addPrimaryKeyColumn(((BaseAppTransporteUrbanoDatabase) database).lineTable.columnOid);
        this.lineRelationship.addForeignKeyColumn(columnLineId);
        this.addRelationship(this.lineRelationship);
    }

    public TableRelationship getIncidenceRelationship() {
        return this.incidenceRelationship;
    }

    public TableRelationship getLineRelationship() {
        return this.lineRelationship;
    }

    /**
     * Builds every column in order with addColumn, then hands five of them to the base class as
     * special-purpose columns.
     */
    public void initColumns() {
        // The only primary key: an autoincrementing, non-nullable integer that is also flagged as
        // the Android id column.
        columnOid = new DatabaseColumn();
        columnOid.setSqlName(INCIDENCELINE_SQL_COLUMN_OID);
        columnOid.setPropertyName(INCIDENCELINE_PROPERTY_OID);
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

        // Uses the PKInteger type because it holds a line oid, but setPk(false) and
        // setNullable(true) make it a plain nullable reference.
        columnLineId = new DatabaseColumn();
        columnLineId.setSqlName(INCIDENCELINE_SQL_COLUMN_LINE_ID);
        columnLineId.setPropertyName(INCIDENCELINE_PROPERTY_LINE_ID);
        columnLineId.setLabel("Línea");
        columnLineId.setDbType(DatabaseColumnType.PKInteger);
        columnLineId.setDbTypeString("PKINT");
        columnLineId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnLineId.setPk(false);
        columnLineId.setAutoincrement(false);
        columnLineId.setNullable(true);
        columnLineId.setAutoincrement(false);
        addColumn(columnLineId);

        // Holds the oid of an incidence. It is nullable, so a row may have no incidence.
        columnIncidenceId = new DatabaseColumn();
        columnIncidenceId.setSqlName(INCIDENCELINE_SQL_COLUMN_INCIDENCE_ID);
        columnIncidenceId.setPropertyName(INCIDENCELINE_PROPERTY_INCIDENCE_ID);
        columnIncidenceId.setLabel("Incidencia");
        columnIncidenceId.setDbType(DatabaseColumnType.PKInteger);
        columnIncidenceId.setDbTypeString("PKINT");
        columnIncidenceId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnIncidenceId.setPk(false);
        columnIncidenceId.setAutoincrement(false);
        columnIncidenceId.setNullable(true);
        columnIncidenceId.setAutoincrement(false);
        addColumn(columnIncidenceId);

        // Char status column. findOneWithColumn and findWithColumn drop rows whose status is 'D'.
        columnStatus = new DatabaseColumn();
        columnStatus.setSqlName(INCIDENCELINE_SQL_COLUMN_STATUS);
        columnStatus.setPropertyName(INCIDENCELINE_PROPERTY_STATUS);
        columnStatus.setLabel("Estado registro");
        columnStatus.setDbType(DatabaseColumnType.Char);
        columnStatus.setDbTypeString("STATUS");
        columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
        columnStatus.setPk(false);
        columnStatus.setAutoincrement(false);
        columnStatus.setNullable(true);
        columnStatus.setAutoincrement(false);
        addColumn(columnStatus);

        // The user columns (alta, mod, baja) hold integer values and differ only in their type
        // tag: USER_ALTA, USER_MOD or USER_BAJA.
        columnUseralta = new DatabaseColumn();
        columnUseralta.setSqlName(INCIDENCELINE_SQL_COLUMN_USERALTA);
        columnUseralta.setPropertyName(INCIDENCELINE_PROPERTY_USERALTA);
        columnUseralta.setLabel("Usuario alta");
        columnUseralta.setDbType(DatabaseColumnType.PKInteger);
        columnUseralta.setDbTypeString("USER_ALTA");
        columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUseralta.setPk(false);
        columnUseralta.setAutoincrement(false);
        columnUseralta.setNullable(true);
        columnUseralta.setAutoincrement(false);
        addColumn(columnUseralta);

        columnUsermod = new DatabaseColumn();
        columnUsermod.setSqlName(INCIDENCELINE_SQL_COLUMN_USERMOD);
        columnUsermod.setPropertyName(INCIDENCELINE_PROPERTY_USERMOD);
        columnUsermod.setLabel("Usuario modificación");
        columnUsermod.setDbType(DatabaseColumnType.PKInteger);
        columnUsermod.setDbTypeString("USER_MOD");
        columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUsermod.setPk(false);
        columnUsermod.setAutoincrement(false);
        columnUsermod.setNullable(true);
        columnUsermod.setAutoincrement(false);
        addColumn(columnUsermod);

        columnUserbaja = new DatabaseColumn();
        columnUserbaja.setSqlName(INCIDENCELINE_SQL_COLUMN_USERBAJA);
        columnUserbaja.setPropertyName(INCIDENCELINE_PROPERTY_USERBAJA);
        columnUserbaja.setLabel("Usuario baja");
        columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
        columnUserbaja.setDbTypeString("USER_BAJA");
        columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUserbaja.setPk(false);
        columnUserbaja.setAutoincrement(false);
        columnUserbaja.setNullable(true);
        columnUserbaja.setAutoincrement(false);
        addColumn(columnUserbaja);

        // The date columns are declared Long and stored as SQLite INTEGER, so dates live as
        // numbers rather than text.
        columnFechaalta = new DatabaseColumn();
        columnFechaalta.setSqlName(INCIDENCELINE_SQL_COLUMN_FECHAALTA);
        columnFechaalta.setPropertyName(INCIDENCELINE_PROPERTY_FECHAALTA);
        columnFechaalta.setLabel("Fecha alta");
        columnFechaalta.setDbType(DatabaseColumnType.Long);
        columnFechaalta.setDbTypeString("CREATION_DATE");
        columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechaalta.setPk(false);
        columnFechaalta.setAutoincrement(false);
        columnFechaalta.setNullable(true);
        columnFechaalta.setAutoincrement(false);
        addColumn(columnFechaalta);

        columnFechamod = new DatabaseColumn();
        columnFechamod.setSqlName(INCIDENCELINE_SQL_COLUMN_FECHAMOD);
        columnFechamod.setPropertyName(INCIDENCELINE_PROPERTY_FECHAMOD);
        columnFechamod.setLabel("Fecha modificación");
        columnFechamod.setDbType(DatabaseColumnType.Long);
        columnFechamod.setDbTypeString("MODIFICATION_DATE");
        columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechamod.setPk(false);
        columnFechamod.setAutoincrement(false);
        columnFechamod.setNullable(true);
        columnFechamod.setAutoincrement(false);
        addColumn(columnFechamod);

        columnFechabaja = new DatabaseColumn();
        columnFechabaja.setSqlName(INCIDENCELINE_SQL_COLUMN_FECHABAJA);
        columnFechabaja.setPropertyName(INCIDENCELINE_PROPERTY_FECHABAJA);
        columnFechabaja.setLabel("Fecha baja");
        columnFechabaja.setDbType(DatabaseColumnType.Long);
        columnFechabaja.setDbTypeString("DELETION_DATE");
        columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechabaja.setPk(false);
        columnFechabaja.setAutoincrement(false);
        columnFechabaja.setNullable(true);
        columnFechabaja.setAutoincrement(false);
        addColumn(columnFechabaja);

        // Integer column tagged VERSION, which becomes the table's versionColumn below.
        columnSinVersion = new DatabaseColumn();
        columnSinVersion.setSqlName(INCIDENCELINE_SQL_COLUMN_SIN_VERSION);
        columnSinVersion.setPropertyName(INCIDENCELINE_PROPERTY_SIN_VERSION);
        columnSinVersion.setLabel("Versión registro");
        columnSinVersion.setDbType(DatabaseColumnType.Integer);
        columnSinVersion.setDbTypeString("VERSION");
        columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnSinVersion.setPk(false);
        columnSinVersion.setAutoincrement(false);
        columnSinVersion.setNullable(true);
        columnSinVersion.setAutoincrement(false);
        addColumn(columnSinVersion);
        // These assignments tell the base table which columns hold the version, the creation,
        // modification and deletion times, and the status.
        versionColumn = columnSinVersion;
        createdAtColumn = columnFechaalta;
        modifiedAtColumn = columnFechamod;
        deletedAtColumn = columnFechabaja;
        statusColumn = columnStatus;
    }

    /**
     * Build object and fill it, based on Native Query statement cursor data.
     *
     * @param cursor Native Query statement cursor.
     */
    public IncidenceLine buildObjectFromNativeQueryCursor(Cursor cursor) {
        // Returns null when the check on the cursor fails. The list finders add that result
        // without checking it, so their lists can hold null entries.
        if (!cursorHasPrimaryKeyAndAlias(cursor)) return null;
        IncidenceLine element = createNewObject();
        fillObjectWithNativeQueryCursor(element, cursor);
        return element;
    }

    /**
     * Build object based on cursor of Native Query statement with custom table aliasing.
     *
     * @param cursor Native Query statement cursor.
     * @param alias  Table alias.
     */
    public IncidenceLine buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
        // Same as the method above, but the check and the fill both use the given table alias.
        if (!cursorHasPrimaryKeyAndAlias(cursor, alias)) return null;
        IncidenceLine element = createNewObject();
        fillObjectWithNativeQueryCursor(element, cursor, alias);
        return element;
    }

    /**
     * Get one element from Table based on Column search condition.
     *
     * @param column Column search condition.
     * @param value  Column value.
     */
    public IncidenceLine findOneWithColumn(DatabaseColumn column, Object value) {
        // Table and column names are formatted into the SQL and only the value is bound. For
        // line_id and value 7 this gives "SELECT * FROM incidenceline WHERE line_id = ? AND status
        // != 'D' ..." with the argument "7". A null value throws on toString, and in SQL a NULL
        // status fails the != test, so such rows are skipped.
        Cursor cursor = database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart()), new String[]{value.toString()});
        try {
            // Reads only the first row, so when several rows match, the order from getOrderByPart
            // decides which one is returned.
            if (cursor.moveToNext()) {
                IncidenceLine element = buildObjectFromNativeQueryCursor(cursor);
                return element;
            }
        } finally {
            // The finally block closes the cursor even when the return above exits early.
            if (cursor != null)
                cursor.close();
        }
        // Reached when the query returns no rows.
        return null;
    }

    /**
     * Get all elements from Table based on Column search condition.
     *
     * @param column SQL column for search condition.
     * @param value  Value for search condition.
     * @return Element contains all elements matching the search condition.
     */
    public ArrayList<IncidenceLine> findWithColumn(DatabaseColumn column, Object value) {
        // Runs the same status-filtered query as findOneWithColumn but collects every row. No
        // match gives an empty list.
        ArrayList<IncidenceLine> allSearchElements = new ArrayList<IncidenceLine>();

        Cursor cursor = database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart()), new String[]{value.toString()});

        try {
            while (cursor.moveToNext()) {
                IncidenceLine element = buildObjectFromNativeQueryCursor(cursor);
                allSearchElements.add(element);
            }
        } catch (Exception ex) {
            // An exception while reading rows returns null rather than a partial or empty list, so
            // callers must handle both null and empty.
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }

        return allSearchElements;
    }

    /**
     * Get elements from Table based on native SQL search statement.
     *
     * @param nativeSelectSql Native SQL select statement.
     * @return Element contains all elements matching the search condition.
     */
    public ArrayList<IncidenceLine> findWithNativeSql(String nativeSelectSql) {
        ArrayList<IncidenceLine> allSearchElements = new ArrayList<IncidenceLine>();

        // Runs the caller's SQL as given, with no status filter and no bound arguments.
        Cursor cursor = database.executeSelect(nativeSelectSql);

        try {
            while (cursor.moveToNext()) {
                // Each row goes through buildObjectFromNativeQueryCursor, so the select must
                // include the columns that its check needs, or the list gets null entries.
                allSearchElements.add(buildObjectFromNativeQueryCursor(cursor));
            }
        } catch (Exception ex) {
            // As in findWithColumn, an error while reading rows gives null instead of a list.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return allSearchElements;
    }

    /**
     * Get all elements from Table based search condition.
     *
     * @param criteria Criteria search condition.
     */
    public ArrayList<IncidenceLine> findWithCriteria(Criteria criteria) {
        // Delegates to fillArrayObjectsWithCriteria, which adds the matches to the list passed in.
        // The same list is returned.
        ArrayList<IncidenceLine> allSearchElements = new ArrayList<IncidenceLine>();
        fillArrayObjectsWithCriteria(criteria, allSearchElements);
        return allSearchElements;
    }

    /**
     * Get all elements from Table based search condition, creating instance of lazy collection.
     *
     * @param criteria Criteria search condition.
     */
    public MDFCriteriaLazyArrayList<IncidenceLine> findWithCriteriaLazy(Criteria criteria) {
        // Runs no query here. The returned list keeps the criteria and this table to load rows on
        // demand.
        return new MDFCriteriaLazyArrayList<IncidenceLine>(criteria, this);
    }

    /**
     * Get all elements from Table.
     */
    public ArrayList<IncidenceLine> findAll() {
        ArrayList<IncidenceLine> allSearchElements = new ArrayList<IncidenceLine>();
        // A Criteria built with only this table and no conditions adds nothing to narrow the
        // search, so it is used to fetch all rows.
        Criteria c = new Criteria(this);
        fillArrayObjectsWithCriteria(c, allSearchElements);
        return allSearchElements;
    }

    /**
     * Get one element from Table based search condition.
     *
     * @param criteria Criteria search condition.
     */
    public IncidenceLine findOneWithCriteria(Criteria criteria) {
        // Loads every match and then keeps the first, so a broad criteria still reads all rows. No
        // match gives null.
        ArrayList<IncidenceLine> allSearchElements = new ArrayList<IncidenceLine>();
        fillArrayObjectsWithCriteria(criteria, allSearchElements);
        if (allSearchElements.size() > 0)
            return allSearchElements.get(0);
        else
            return null;
    }
}

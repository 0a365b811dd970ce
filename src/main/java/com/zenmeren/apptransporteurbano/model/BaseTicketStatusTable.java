/*
 * Describes the SQLite table ticket_status to the mapping framework and builds TicketStatus
 * objects from it. It covers the table's names, its ten column definitions and its one-to-many
 * relationship to user tickets. initColumns creates the column objects and marks which ones hold
 * version, timestamps and status. initRelationships reads columnOid, so it depends on initColumns
 * having run first. The column finders build SQL directly, skip rows whose status column is 'D',
 * and close their cursors in finally blocks; the criteria finders delegate to
 * fillArrayObjectsWithCriteria. Objects built from a cursor come back null when the cursor lacks
 * the primary key, so result lists can contain null entries.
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

public abstract class BaseTicketStatusTable extends BaseTable {
    /**
     * Each field has an SQL name, used in queries, and a property name, used on the object. They
     * match except for oid, which is stored in the SQL column "_id".
     */
    public static final String TICKETSTATUS_SQL_TABLE_NAME = "ticket_status";
    public static final String TICKETSTATUS_TABLE_NAME = "TicketStatus";
    public static final String TICKETSTATUS_SQL_COLUMN_OID = "_id";
    public static final String TICKETSTATUS_PROPERTY_OID = "oid";
    public static final String TICKETSTATUS_SQL_COLUMN_NAME = "name";
    public static final String TICKETSTATUS_PROPERTY_NAME = "name";
    public static final String TICKETSTATUS_SQL_COLUMN_STATUS = "status";
    public static final String TICKETSTATUS_PROPERTY_STATUS = "status";
    public static final String TICKETSTATUS_SQL_COLUMN_USERALTA = "useralta";
    public static final String TICKETSTATUS_PROPERTY_USERALTA = "useralta";
    public static final String TICKETSTATUS_SQL_COLUMN_USERMOD = "usermod";
    public static final String TICKETSTATUS_PROPERTY_USERMOD = "usermod";
    public static final String TICKETSTATUS_SQL_COLUMN_USERBAJA = "userbaja";
    public static final String TICKETSTATUS_PROPERTY_USERBAJA = "userbaja";
    public static final String TICKETSTATUS_SQL_COLUMN_FECHAALTA = "fechaalta";
    public static final String TICKETSTATUS_PROPERTY_FECHAALTA = "fechaalta";
    public static final String TICKETSTATUS_SQL_COLUMN_FECHAMOD = "fechamod";
    public static final String TICKETSTATUS_PROPERTY_FECHAMOD = "fechamod";
    public static final String TICKETSTATUS_SQL_COLUMN_FECHABAJA = "fechabaja";
    public static final String TICKETSTATUS_PROPERTY_FECHABAJA = "fechabaja";
    public static final String TICKETSTATUS_SQL_COLUMN_SIN_VERSION = "sin_version";
    public static final String TICKETSTATUS_PROPERTY_SIN_VERSION = "sin_version";

    /**
     * Key used by BaseTicketStatus when it records changes to the user-tickets list.
     */
    public static final String TICKETSTATUS_USER_TICKETS_RELATIONSHIP_NAME = "user_tickets";


    /**
     * These column objects are null until initColumns runs; BaseTicketStatus reads them as map
     * keys.
     */
    public DatabaseColumn columnOid;
    public DatabaseColumn columnName;
    public DatabaseColumn columnStatus;
    public DatabaseColumn columnUseralta;
    public DatabaseColumn columnUsermod;
    public DatabaseColumn columnUserbaja;
    public DatabaseColumn columnFechaalta;
    public DatabaseColumn columnFechamod;
    public DatabaseColumn columnFechabaja;
    public DatabaseColumn columnSinVersion;

    /**
     * Set by initRelationships; null before that call.
     */
    protected TableRelationship user_ticketsRelationship;


    public BaseTicketStatusTable() {
        super();

        // Schema version reported for this table.
        setDatabaseSchemaVersion(2L);

        this.name = TICKETSTATUS_TABLE_NAME;
        this.sqlTableName = TICKETSTATUS_SQL_TABLE_NAME;
        this.label = "Ticket Status";
        // Marked for read-only synchronisation.
        this.syncMode = TableSyncMode.TableSyncModeRead;
    }

    @Override
    public TicketStatus createNewObject() {
        return new TicketStatus();
    }

    @Override
    public void initRelationships() {
        // Links this table's oid to the ticket-status foreign key in the user-ticket table, so one
        // status owns many user tickets.
        user_ticketsRelationship = new TableRelationship();
        user_ticketsRelationship.setForeignKeyTable(UserTicketTable.getCurrent());
        user_ticketsRelationship.setPrimaryKeyTable(TicketStatusTable.getCurrent());
        user_ticketsRelationship.setName(TICKETSTATUS_USER_TICKETS_RELATIONSHIP_NAME);
        // The inverse name is the SQL table name, not a property name.
        user_ticketsRelationship.setInverseName(TICKETSTATUS_SQL_TABLE_NAME);
        user_ticketsRelationship.setType(TableRelationshipType.OneToMany);
        // No cascade action is configured for the user tickets of a status.
        user_ticketsRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        user_ticketsRelationship.addPrimaryKeyColumn(columnOid);
        // The foreign-key column is taken from the userTicketTable field of this table's database,
        // cast to the app database class. The foreign-key table in the line above comes from
        // UserTicketTable.getCurrent() instead.
        user_ticketsRelationship.addForeignKeyColumn(((BaseAppTransporteUrbanoDatabase) this.database).userTicketTable.columnTicketStatusId);
        this.addRelationship(user_ticketsRelationship);
    }

    public TableRelationship getUserTicketsRelationship() {
        return user_ticketsRelationship;
    }


    @Override
    public void initColumns() {
        // Autoincrementing integer primary key, flagged as the Android id column and named "id"
        // for synchronisation.
        columnOid = new DatabaseColumn();
        columnOid.setSqlName(TICKETSTATUS_SQL_COLUMN_OID);
        columnOid.setPropertyName(TICKETSTATUS_PROPERTY_OID);
        columnOid.setLabel("Oid");
        columnOid.setDbType(DatabaseColumnType.PKInteger);
        columnOid.setDbTypeString("PKINT");
        columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnOid.setPk(true);
        columnOid.setNullable(false);
        columnOid.setAndroidIdColumn(true);
        columnOid.setSyncName("id");
        columnOid.setAutoincrement(true);
        this.addColumn(columnOid);

        columnName = new DatabaseColumn();
        columnName.setSqlName(TICKETSTATUS_SQL_COLUMN_NAME);
        columnName.setPropertyName(TICKETSTATUS_PROPERTY_NAME);
        columnName.setLabel("Nombre del estado");
        columnName.setDbType(DatabaseColumnType.Varchar);
        columnName.setDbTypeString("VARCHAR");
        columnName.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnName.setPk(false);
        columnName.setAutoincrement(false);
        columnName.setNullable(true);
        columnName.setAutoincrement(false);
        this.addColumn(columnName);

        columnStatus = new DatabaseColumn();
        columnStatus.setSqlName(TICKETSTATUS_SQL_COLUMN_STATUS);
        columnStatus.setPropertyName(TICKETSTATUS_PROPERTY_STATUS);
        columnStatus.setLabel("Estado registro");
        columnStatus.setDbType(DatabaseColumnType.Char);
        // The dbTypeString here and in the later columns carries a role tag such as STATUS,
        // USER_ALTA, CREATION_DATE or VERSION, not a SQL type; the SQLite storage type comes from
        // setSqliteType.
        columnStatus.setDbTypeString("STATUS");
        columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
        columnStatus.setPk(false);
        columnStatus.setAutoincrement(false);
        columnStatus.setNullable(true);
        columnStatus.setAutoincrement(false);
        this.addColumn(columnStatus);

        columnUseralta = new DatabaseColumn();
        columnUseralta.setSqlName(TICKETSTATUS_SQL_COLUMN_USERALTA);
        columnUseralta.setPropertyName(TICKETSTATUS_PROPERTY_USERALTA);
        columnUseralta.setLabel("Usuario alta");
        // The user columns reuse the PKInteger type, but setPk(false) keeps them out of the
        // primary key.
        columnUseralta.setDbType(DatabaseColumnType.PKInteger);
        columnUseralta.setDbTypeString("USER_ALTA");
        columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUseralta.setPk(false);
        columnUseralta.setAutoincrement(false);
        columnUseralta.setNullable(true);
        columnUseralta.setAutoincrement(false);
        this.addColumn(columnUseralta);

        columnUsermod = new DatabaseColumn();
        columnUsermod.setSqlName(TICKETSTATUS_SQL_COLUMN_USERMOD);
        columnUsermod.setPropertyName(TICKETSTATUS_PROPERTY_USERMOD);
        columnUsermod.setLabel("Usuario modificación");
        columnUsermod.setDbType(DatabaseColumnType.PKInteger);
        columnUsermod.setDbTypeString("USER_MOD");
        columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUsermod.setPk(false);
        columnUsermod.setAutoincrement(false);
        columnUsermod.setNullable(true);
        columnUsermod.setAutoincrement(false);
        this.addColumn(columnUsermod);

        columnUserbaja = new DatabaseColumn();
        columnUserbaja.setSqlName(TICKETSTATUS_SQL_COLUMN_USERBAJA);
        columnUserbaja.setPropertyName(TICKETSTATUS_PROPERTY_USERBAJA);
        columnUserbaja.setLabel("Usuario baja");
        columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
        columnUserbaja.setDbTypeString("USER_BAJA");
        columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUserbaja.setPk(false);
        columnUserbaja.setAutoincrement(false);
        columnUserbaja.setNullable(true);
        columnUserbaja.setAutoincrement(false);
        this.addColumn(columnUserbaja);

        columnFechaalta = new DatabaseColumn();
        columnFechaalta.setSqlName(TICKETSTATUS_SQL_COLUMN_FECHAALTA);
        columnFechaalta.setPropertyName(TICKETSTATUS_PROPERTY_FECHAALTA);
        columnFechaalta.setLabel("Fecha alta");
        // The three date columns are stored as SQLite integers and read back as Long.
        columnFechaalta.setDbType(DatabaseColumnType.Long);
        columnFechaalta.setDbTypeString("CREATION_DATE");
        columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechaalta.setPk(false);
        columnFechaalta.setAutoincrement(false);
        columnFechaalta.setNullable(true);
        columnFechaalta.setAutoincrement(false);
        this.addColumn(columnFechaalta);

        columnFechamod = new DatabaseColumn();
        columnFechamod.setSqlName(TICKETSTATUS_SQL_COLUMN_FECHAMOD);
        columnFechamod.setPropertyName(TICKETSTATUS_PROPERTY_FECHAMOD);
        columnFechamod.setLabel("Fecha modificación");
        columnFechamod.setDbType(DatabaseColumnType.Long);
        columnFechamod.setDbTypeString("MODIFICATION_DATE");
        columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechamod.setPk(false);
        columnFechamod.setAutoincrement(false);
        columnFechamod.setNullable(true);
        columnFechamod.setAutoincrement(false);
        this.addColumn(columnFechamod);

        columnFechabaja = new DatabaseColumn();
        columnFechabaja.setSqlName(TICKETSTATUS_SQL_COLUMN_FECHABAJA);
        columnFechabaja.setPropertyName(TICKETSTATUS_PROPERTY_FECHABAJA);
        columnFechabaja.setLabel("Fecha baja");
        columnFechabaja.setDbType(DatabaseColumnType.Long);
        columnFechabaja.setDbTypeString("DELETION_DATE");
        columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechabaja.setPk(false);
        columnFechabaja.setAutoincrement(false);
        columnFechabaja.setNullable(true);
        columnFechabaja.setAutoincrement(false);
        this.addColumn(columnFechabaja);

        columnSinVersion = new DatabaseColumn();
        columnSinVersion.setSqlName(TICKETSTATUS_SQL_COLUMN_SIN_VERSION);
        columnSinVersion.setPropertyName(TICKETSTATUS_PROPERTY_SIN_VERSION);
        columnSinVersion.setLabel("Versión registro");
        columnSinVersion.setDbType(DatabaseColumnType.Integer);
        columnSinVersion.setDbTypeString("VERSION");
        columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnSinVersion.setPk(false);
        columnSinVersion.setAutoincrement(false);
        columnSinVersion.setNullable(true);
        columnSinVersion.setAutoincrement(false);
        this.addColumn(columnSinVersion);

        // Tells the base table which columns hold the row version, the creation, modification and
        // deletion times, and the status. The status column feeds the 'D' filter in the finders
        // below.
        this.versionColumn = this.columnSinVersion;
        this.createdAtColumn = this.columnFechaalta;
        this.modifiedAtColumn = this.columnFechamod;
        this.deletedAtColumn = this.columnFechabaja;
        this.statusColumn = this.columnStatus;
    }

    @Override
    public TicketStatus buildObjectFromNativeQueryCursor(Cursor cursor) {
        // Returns null rather than building an object when the cursor lacks the primary key (and
        // alias), which callers must tolerate.
        if (!cursorHasPrimaryKeyAndAlias(cursor)) return null;

        TicketStatus obj = createNewObject();
        fillObjectWithNativeQueryCursor(obj, cursor);
        return obj;
    }

    @Override
    public TicketStatus buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
        if (!cursorHasPrimaryKeyAndAlias(cursor, alias)) return null;

        TicketStatus obj = createNewObject();
        fillObjectWithNativeQueryCursor(obj, cursor, alias);
        return obj;
    }

    public TicketStatus findOneWithColumn(DatabaseColumn column, Object value) {
        Cursor cursor = null;
        TicketStatus assignTicketStatus = null;
        try {
            // Only the value is bound as a parameter; the table, column and order-by text go into
            // the SQL through format. Searching by name builds "SELECT * FROM ticket_status WHERE
            // name = ? AND <status column> != 'D' <order by>". A null value throws
            // NullPointerException at toString.
            cursor = this.database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                    sqlTableName,
                    column.getSqlName(),
                    getStatusColumn().getSqlName(),
                    "D",
                    getOrderByPart()),
                    new String[]{value.toString()});
            // Takes the first row only, so getOrderByPart decides which match is returned; no rows
            // gives null.
            while (cursor.moveToNext()) {
                assignTicketStatus = buildObjectFromNativeQueryCursor(cursor);
                break;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return assignTicketStatus;
    }

    public ArrayList<TicketStatus> findWithColumn(DatabaseColumn column, Object value) {
        ArrayList<TicketStatus> resultSet = new ArrayList<TicketStatus>();
        // The cursor is opened outside the try, so a failing select propagates as is and not as a
        // RuntimeException.
        Cursor cursor = this.database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                sqlTableName,
                column.getSqlName(),
                getStatusColumn().getSqlName(),
                "D",
                getOrderByPart()),
                new String[] {value.toString()});
        try {
            while (cursor.moveToNext()) {
                // A row missing the primary key adds a null entry rather than being skipped.
                resultSet.add(buildObjectFromNativeQueryCursor(cursor));
            }
        } catch (Exception e) {
            // A failure while reading rows is rethrown rather than returning a partial list; an
            // empty list means no matches.
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultSet;
    }

    /**
     * Runs the caller's SQL unchanged: no 'D' filter, no ordering and no parameters. Rows must
     * include the primary key column or they become null entries.
     */
    public ArrayList<TicketStatus> findWithNativeSql(String sql) {
        ArrayList<TicketStatus> resultSet = new ArrayList<TicketStatus>();
        Cursor cursor = this.database.executeSelect(sql);
        try {
            while (cursor.moveToNext()) {
                resultSet.add(buildObjectFromNativeQueryCursor(cursor));
            }
        } catch (Exception e) {
            // Wraps any read failure so no partial list is returned.
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultSet;
    }

    public ArrayList<TicketStatus> findWithCriteria(Criteria criteria) {
        ArrayList<TicketStatus> result = new ArrayList<TicketStatus>();
        // The caller's criteria drives filtering and ordering; the list starts empty and is filled
        // in place.
        fillArrayObjectsWithCriteria(criteria, result);
        return result;
    }

    public MDFCriteriaLazyArrayList<TicketStatus> findWithCriteriaLazy(Criteria criteria) {
        // Builds no list here: returns a list object bound to the criteria and this table for the
        // lazy collection to use.
        return new MDFCriteriaLazyArrayList<TicketStatus>(criteria, this);
    }

    public ArrayList<TicketStatus> findAll() {
        // A criteria with no conditions added, so filtering is left to the criteria defaults and
        // fillArrayObjectsWithCriteria.
        Criteria criteria = new Criteria(this);
        ArrayList<TicketStatus> result = new ArrayList<TicketStatus>();
        fillArrayObjectsWithCriteria(criteria, result);
        return result;
    }

    public TicketStatus findOneWithCriteria(Criteria criteria) {
        ArrayList<TicketStatus> array = new ArrayList<TicketStatus>();
        // Loads every matching row and then keeps only the first, so narrow the criteria for large
        // tables.
        fillArrayObjectsWithCriteria(criteria, array);
        if (array.size() > 0) {
            return array.get(0);
        }
        // Null when nothing matches.
        return null;
    }

}

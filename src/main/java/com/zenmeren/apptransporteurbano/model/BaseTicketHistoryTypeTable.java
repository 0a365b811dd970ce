/*
 * Describes the ticket_history_type SQLite table to the mdf layer: its names, column definitions,
 * the roles of its audit columns, a one-to-many link to TicketHistory rows, and finders that turn
 * cursor rows into TicketHistoryType objects. The constructor sets the names, the schema version
 * and a read-only sync mode. initColumns builds the DatabaseColumn objects and must run before
 * initRelationships, which reads columnOid and the TicketHistory foreign key column reached
 * through the database object. The column finders build their own SQL that skips rows whose status
 * is "D", while the criteria finders hand the query to the inherited fillArrayObjectsWithCriteria.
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

public abstract class BaseTicketHistoryTypeTable extends BaseTable {

    /**
     * Logical name used by the framework; the table name in SQLite is the next constant.
     */
    public static final String TICKETHISTORYTYPE_TABLE_NAME = "TicketHistoryType";
    public static final String TICKETHISTORYTYPE_SQL_TABLE_NAME = "ticket_history_type";

    public static final String TICKETHISTORYTYPE_PROPERTY_OID = "oid";

    /**
     * The oid property is stored in the SQLite column "_id", while initColumns gives it the sync
     * name "id".
     */
    public static final String TICKETHISTORYTYPE_SQL_COLUMN_OID = "_id";

    public static final String TICKETHISTORYTYPE_PROPERTY_NAME = "name";

    public static final String TICKETHISTORYTYPE_SQL_COLUMN_NAME = "name";

	public static final String TICKETHISTORYTYPE_PROPERTY_STATUS = "status";

	public static final String TICKETHISTORYTYPE_SQL_COLUMN_STATUS = "status";

	public static final String TICKETHISTORYTYPE_PROPERTY_USERALTA = "useralta";

	public static final String TICKETHISTORYTYPE_SQL_COLUMN_USERALTA = "useralta";

	public static final String TICKETHISTORYTYPE_PROPERTY_USERMOD = "usermod";

	public static final String TICKETHISTORYTYPE_SQL_COLUMN_USERMOD = "usermod";

	public static final String TICKETHISTORYTYPE_PROPERTY_USERBAJA = "userbaja";

	public static final String TICKETHISTORYTYPE_SQL_COLUMN_USERBAJA = "userbaja";

	public static final String TICKETHISTORYTYPE_PROPERTY_FECHAALTA = "fechaalta";

	public static final String TICKETHISTORYTYPE_SQL_COLUMN_FECHAALTA = "fechaalta";

	public static final String TICKETHISTORYTYPE_PROPERTY_FECHAMOD = "fechamod";

	public static final String TICKETHISTORYTYPE_SQL_COLUMN_FECHAMOD = "fechamod";

	public static final String TICKETHISTORYTYPE_PROPERTY_FECHABAJA = "fechabaja";

	public static final String TICKETHISTORYTYPE_SQL_COLUMN_FECHABAJA = "fechabaja";

	public static final String TICKETHISTORYTYPE_PROPERTY_SIN_VERSION = "sin_version";

	public static final String TICKETHISTORYTYPE_SQL_COLUMN_SIN_VERSION = "sin_version";


    /**
     * Also used by BaseTicketHistoryType as the key when it records changes to the related list.
     */
    public static final String TICKETHISTORYTYPE_TICKET_HISTORIES_RELATIONSHIP_NAME ="ticket_histories";

 	/**
 	 * Filled in by initColumns and null until then; BaseTicketHistoryType uses them as map keys
 	 * for its values.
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
 * Created by initRelationships and null before it runs.
 */
protected TableRelationship ticket_historiesRelationship;


   public BaseTicketHistoryTypeTable() {
	   	super();

        // Schema version of this table definition as reported to the framework.
        setDatabaseSchemaVersion(2L);
        name = TICKETHISTORYTYPE_TABLE_NAME;
        sqlTableName = TICKETHISTORYTYPE_SQL_TABLE_NAME;
        label = "Ticket History Type";
		
		// Read is the only sync mode set for this table.
		syncMode = TableSyncMode.TableSyncModeRead;
    }

    @Override
    public TicketHistoryType createNewObject(){
        return new TicketHistoryType();
    }


    @Override
	public void initRelationships(){
 		// Direction: this table holds the primary key and TicketHistory holds the foreign key, so
 		// one type maps to many histories.
 		ticket_historiesRelationship = new TableRelationship();
		ticket_historiesRelationship.setForeignKeyTable(TicketHistoryTable.getCurrent());
		ticket_historiesRelationship.setPrimaryKeyTable(TicketHistoryTypeTable.getCurrent());
		ticket_historiesRelationship.setName(BaseTicketHistoryTypeTable.TICKETHISTORYTYPE_TICKET_HISTORIES_RELATIONSHIP_NAME);
		// The name of the property on the TicketHistory side that points back to its type.
		ticket_historiesRelationship.setInverseName("ticket_history_type");
		ticket_historiesRelationship.setType(TableRelationshipType.OneToMany);
		// Because of NoAction, deleting a type row is not set to cascade to its histories through
		// this relationship.
		ticket_historiesRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
		// Requires initColumns to have run already, since otherwise columnOid is still null.
		ticket_historiesRelationship.addPrimaryKeyColumn(columnOid);
		ticket_historiesRelationship
                .addForeignKeyColumn(((BaseAppTransporteUrbanoDatabase)database).ticketHistoryTable.columnTicketHistoryTypeId);
		addRelationship(ticket_historiesRelationship);
  	}

		public TableRelationship getTicketHistoriesRelationship() {
		return this.ticket_historiesRelationship;
	}

    @Override
    public void initColumns() {
        // Autoincrement integer primary key that cannot be null and is flagged as the Android id
        // column.
        columnOid = new DatabaseColumn();
        columnOid.setSqlName(TICKETHISTORYTYPE_SQL_COLUMN_OID);
        columnOid.setPropertyName(TICKETHISTORYTYPE_PROPERTY_OID);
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

        // The remaining columns are all nullable and none of them is a key; each one's property
        // name and SQL name are the same strings.
        columnName = new DatabaseColumn();
        columnName.setSqlName(TICKETHISTORYTYPE_SQL_COLUMN_NAME);
        columnName.setPropertyName(TICKETHISTORYTYPE_PROPERTY_NAME);
        columnName.setLabel("Nombre del tipo");
        columnName.setDbType(DatabaseColumnType.Varchar);
        columnName.setDbTypeString("VARCHAR");
        columnName.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnName.setPk(false);
        columnName.setAutoincrement(false);
        columnName.setNullable(true);
        columnName.setAutoincrement(false);
        addColumn(columnName);
        columnStatus = new DatabaseColumn();
        columnStatus.setSqlName(TICKETHISTORYTYPE_SQL_COLUMN_STATUS);
        columnStatus.setPropertyName(TICKETHISTORYTYPE_PROPERTY_STATUS);
        columnStatus.setLabel("Estado registro");
        columnStatus.setDbType(DatabaseColumnType.Char);
        columnStatus.setDbTypeString("STATUS");
        columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
        columnStatus.setPk(false);
        columnStatus.setAutoincrement(false);
        columnStatus.setNullable(true);
        columnStatus.setAutoincrement(false);
        addColumn(columnStatus);
        // The three user columns hold integer user ids, stored as SQLite integers to match the
        // Long accessors in the object class.
        columnUseralta = new DatabaseColumn();
        columnUseralta.setSqlName(TICKETHISTORYTYPE_SQL_COLUMN_USERALTA);
        columnUseralta.setPropertyName(TICKETHISTORYTYPE_PROPERTY_USERALTA);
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
        columnUsermod.setSqlName(TICKETHISTORYTYPE_SQL_COLUMN_USERMOD);
        columnUsermod.setPropertyName(TICKETHISTORYTYPE_PROPERTY_USERMOD);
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
        columnUserbaja.setSqlName(TICKETHISTORYTYPE_SQL_COLUMN_USERBAJA);
        columnUserbaja.setPropertyName(TICKETHISTORYTYPE_PROPERTY_USERBAJA);
        columnUserbaja.setLabel("Usuario baja");
        columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
        columnUserbaja.setDbTypeString("USER_BAJA");
        columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUserbaja.setPk(false);
        columnUserbaja.setAutoincrement(false);
        columnUserbaja.setNullable(true);
        columnUserbaja.setAutoincrement(false);
        addColumn(columnUserbaja);
        // The three date columns are Long values stored as SQLite integers; their type strings
        // label them as the creation, modification and deletion dates.
        columnFechaalta = new DatabaseColumn();
        columnFechaalta.setSqlName(TICKETHISTORYTYPE_SQL_COLUMN_FECHAALTA);
        columnFechaalta.setPropertyName(TICKETHISTORYTYPE_PROPERTY_FECHAALTA);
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
        columnFechamod.setSqlName(TICKETHISTORYTYPE_SQL_COLUMN_FECHAMOD);
        columnFechamod.setPropertyName(TICKETHISTORYTYPE_PROPERTY_FECHAMOD);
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
        columnFechabaja.setSqlName(TICKETHISTORYTYPE_SQL_COLUMN_FECHABAJA);
        columnFechabaja.setPropertyName(TICKETHISTORYTYPE_PROPERTY_FECHABAJA);
        columnFechabaja.setLabel("Fecha baja");
        columnFechabaja.setDbType(DatabaseColumnType.Long);
        columnFechabaja.setDbTypeString("DELETION_DATE");
        columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechabaja.setPk(false);
        columnFechabaja.setAutoincrement(false);
        columnFechabaja.setNullable(true);
        columnFechabaja.setAutoincrement(false);
        addColumn(columnFechabaja);
        columnSinVersion = new DatabaseColumn();
        columnSinVersion.setSqlName(TICKETHISTORYTYPE_SQL_COLUMN_SIN_VERSION);
        columnSinVersion.setPropertyName(TICKETHISTORYTYPE_PROPERTY_SIN_VERSION);
        columnSinVersion.setLabel("Versión registro");
        columnSinVersion.setDbType(DatabaseColumnType.Integer);
        columnSinVersion.setDbTypeString("VERSION");
        columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnSinVersion.setPk(false);
        columnSinVersion.setAutoincrement(false);
        columnSinVersion.setNullable(true);
        columnSinVersion.setAutoincrement(false);
        addColumn(columnSinVersion);


        // Assigns the inherited role fields so that the framework knows which columns carry the
        // version, the three audit dates and the record status.
        versionColumn = columnSinVersion;
        createdAtColumn = columnFechaalta;
        modifiedAtColumn = columnFechamod;
        deletedAtColumn = columnFechabaja;

        statusColumn = columnStatus;
    }

    @Override
	public TicketHistoryType buildObjectFromNativeQueryCursor(Cursor cursor) {
        // A row without the primary key yields null instead of an object, and callers such as
        // findWithColumn add that null to their lists.
        if(!cursorHasPrimaryKeyAndAlias(cursor)) {
     		return null;
        }
        TicketHistoryType object = createNewObject();
        fillObjectWithNativeQueryCursor(object, cursor);
        return object;

    }

    @Override
	public TicketHistoryType buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
        if(!cursorHasPrimaryKeyAndAlias(cursor, alias)) {
     		return null;
        }
        TicketHistoryType object = createNewObject();
        fillObjectWithNativeQueryCursor(object, cursor, alias);
        return object;
    }

	


    public TicketHistoryType findOneWithColumn(DatabaseColumn column, Object value) {
        TicketHistoryType object = null;
         Cursor cursor = null;
        try {
        // For example, findOneWithColumn(columnName, "X") runs "SELECT * FROM ticket_history_type
        // WHERE name = ? AND <status column> != 'D' <order by part>" with "X" bound to the
        // placeholder; the value is bound, not pasted in.
        String query = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                                sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart());
        // The value is passed through toString, so a null value throws NullPointerException, and
        // matching is done on its string form.
        cursor = database.executeSelect(query, new String[] {value.toString()});
            // Only the first row in the query's order is read; the break ends the loop at once.
            while(cursor.moveToNext()) {
                object = buildObjectFromNativeQueryCursor(cursor);
                break;
            }
        } finally {
            // The cursor is closed even when reading throws, but the exception itself is not
            // caught here.
            if (cursor != null) {
                cursor.close();
            }
        }
        return object;
    }

    public ArrayList<TicketHistoryType> findWithColumn(DatabaseColumn column, Object
                                                                           value) {
        ArrayList<TicketHistoryType> objects = new ArrayList<>();
        String query = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName,
                column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart());
        // Rows marked "D" are left out. If reading fails, the error is rethrown instead of
        // returning a partial list.
        Cursor cursor = database.executeSelect(query, new String[] { value.toString() });
        // executeSelect runs before the try, so any failure there propagates unwrapped and needs
        // no close.
        try {
            while (cursor.moveToNext()) {
                TicketHistoryType object = buildObjectFromNativeQueryCursor(cursor);
                objects.add(object);
            }
        } catch (Exception e) {
            // Checked and unchecked errors are both wrapped in a RuntimeException.
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return objects;
    }

    /**
     * The SQL string is run unchanged, with no status filter added. Any exception while reading
     * is rethrown.
     */
    public ArrayList<TicketHistoryType> findWithNativeSql(String sql) {
        ArrayList<TicketHistoryType> objects = new ArrayList<>();
        // The caller's SQL must select the primary key, since rows without it are added as null
        // entries.
        Cursor cursor = database.executeSelect(sql);
        try {
            while (cursor.moveToNext()) {
                TicketHistoryType object = buildObjectFromNativeQueryCursor(cursor);
                objects.add(object);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return objects;
    }

    /**
    * Returns the objects matching the given criteria.
    */
    public ArrayList<TicketHistoryType> findWithCriteria(Criteria criteria) {
        ArrayList<TicketHistoryType> objects = new ArrayList<>();
        // Filling appends to the list passed in, which is why a fresh list is created for each
        // call.
        fillArrayObjectsWithCriteria(criteria, objects);
        return objects;
    }

    /**
     * Returns a MDFCriteriaLazyArrayList<object> to be used as the resultList of a query.
     */
    public MDFCriteriaLazyArrayList<TicketHistoryType> findWithCriteriaLazy(Criteria criteria){
        // The lazy list keeps the criteria and this table and is returned without any query being
        // run by this method.
        return new MDFCriteriaLazyArrayList<>(criteria, this);
    }

    /**
    * Obtains all the objects of this table
    */
    public ArrayList<TicketHistoryType> findAll() {
        ArrayList<TicketHistoryType> objects = new ArrayList<>();
        // A Criteria with no conditions added, so the matching rows are whatever
        // fillArrayObjectsWithCriteria returns for an unfiltered query.
        Criteria criteria = new Criteria(this);
        fillArrayObjectsWithCriteria(criteria, objects);
        return objects;
    }

    /**
    * Returns the first object found with this criteria
    */
    public TicketHistoryType findOneWithCriteria(Criteria criteria) {
    	TicketHistoryType object = null;
    	ArrayList<TicketHistoryType> objects = new ArrayList<TicketHistoryType>();
        // All matching rows are loaded and only the first is kept, so a broad criteria still costs
        // a full fetch.
        fillArrayObjectsWithCriteria(criteria, objects);

        // With no match the method returns null instead of throwing.
        if(objects.size() > 0) {
        	object = objects.get(0);
        }

        return object;
    }
}

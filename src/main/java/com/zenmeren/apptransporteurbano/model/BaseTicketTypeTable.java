/*
 * Describes the ticket_type table to the persistence layer and provides finders that return
 * TicketType objects. The constructor sets the table's names, label, schema version and sync mode.
 * initColumns creates and registers each column, then marks which ones serve as the version,
 * creation, modification, deletion and status columns. initRelationships then links this table's
 * oid to the ticket type column of TicketTable as a one-to-many relationship. The column finders
 * build SQL directly and skip rows whose status is 'D'. The criteria finders delegate to inherited
 * query helpers.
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

public abstract class BaseTicketTypeTable extends BaseTable {
	public static final String TICKETTYPE_TABLE_NAME = "TicketType";
	/**
	 * Name used in SQL, separate from the logical table name above.
	 */
	public static final String TICKETTYPE_SQL_TABLE_NAME = "ticket_type";

	public static final String TICKETTYPE_SQL_COLUMN_OID = "_id";
	public static final String TICKETTYPE_PROPERTY_OID = "oid";
	/**
	 * BaseTicketType reports changes to its ticket list under this key. The value equals the name
	 * given to the relationship in initRelationships.
	 */
	public static final String TICKETTYPE_TICKET_TYPE_TICKETS_RELATIONSHIP_NAME = "ticket_type_tickets";

	public static final String TICKETTYPE_SQL_COLUMN_NAME = "name";
	public static final String TICKETTYPE_PROPERTY_NAME = "name";

	public static final String TICKETTYPE_SQL_COLUMN_STATUS = "status";
	public static final String TICKETTYPE_PROPERTY_STATUS = "status";

	public static final String TICKETTYPE_SQL_COLUMN_USERALTA = "useralta";
	public static final String TICKETTYPE_PROPERTY_USERALTA = "useralta";

	public static final String TICKETTYPE_SQL_COLUMN_USERMOD = "usermod";
	public static final String TICKETTYPE_PROPERTY_USERMOD = "usermod";

	public static final String TICKETTYPE_SQL_COLUMN_USERBAJA = "userbaja";
	public static final String TICKETTYPE_PROPERTY_USERBAJA = "userbaja";

	public static final String TICKETTYPE_SQL_COLUMN_FECHAALTA = "fechaalta";
	public static final String TICKETTYPE_PROPERTY_FECHAALTA = "fechaalta";

	public static final String TICKETTYPE_SQL_COLUMN_FECHAMOD = "fechamod";
	public static final String TICKETTYPE_PROPERTY_FECHAMOD = "fechamod";

	public static final String TICKETTYPE_SQL_COLUMN_FECHABAJA = "fechabaja";
	public static final String TICKETTYPE_PROPERTY_FECHABAJA = "fechabaja";

	public static final String TICKETTYPE_SQL_COLUMN_SIN_VERSION = "sin_version";
	public static final String TICKETTYPE_PROPERTY_SIN_VERSION = "sin_version";

	/**
	 * Each column field stays null until initColumns assigns it.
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
	 * Built in initRelationships, which reads columnOid, so initColumns must have run first.
	 */
	protected TableRelationship ticket_type_ticketsRelationship;

	public BaseTicketTypeTable() {
		// Schema version 2, passed as a long literal.
		setDatabaseSchemaVersion(2l);
		this.name = TICKETTYPE_TABLE_NAME;
		this.sqlTableName = TICKETTYPE_SQL_TABLE_NAME;
		this.label = "Ticket Type";
		this.syncMode = TableSyncMode.TableSyncModeRead;
    }

	@Override
	public TicketType createNewObject() {
		return new TicketType();
	}

	@Override
	public void initRelationships() {
		// Relationship: ticket_type_tickets
		ticket_type_ticketsRelationship = new TableRelationship();
		// TicketTable holds the foreign key and this table holds the primary key, so each ticket
		// points at one ticket type. The inverse side is named ticket_type.
		ticket_type_ticketsRelationship.setForeignKeyTable(TicketTable.getCurrent());
		ticket_type_ticketsRelationship.setPrimaryKeyTable(TicketTypeTable.getCurrent());
		ticket_type_ticketsRelationship.setName("ticket_type_tickets");
		ticket_type_ticketsRelationship.setInverseName("ticket_type");
		ticket_type_ticketsRelationship.setType(TableRelationshipType.OneToMany);
		// The cascade type is set to no action for this relationship.
		ticket_type_ticketsRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
		ticket_type_ticketsRelationship.addPrimaryKeyColumn(columnOid);
		// The foreign key column is taken from the database's ticketTable. This requires database
		// to be a BaseAppTransporteUrbanoDatabase whose ticketTable columns already exist;
		// otherwise the cast or the field access fails.
		ticket_type_ticketsRelationship.addForeignKeyColumn(((BaseAppTransporteUrbanoDatabase)database).ticketTable.columnTicketTypeId);
		addRelationship(ticket_type_ticketsRelationship);

	}

	public TableRelationship getTicketTypeTicketsRelationship() {
		return ticket_type_ticketsRelationship;
	}

	@Override
	public void initColumns() {

		// Primary key: stored in SQL as _id, exposed as the property oid, and named id for sync.
		// It is auto-incremented, non-null and marked as the Android id column.
		columnOid = new DatabaseColumn();
		columnOid.setSqlName(TICKETTYPE_SQL_COLUMN_OID);
		columnOid.setPropertyName(TICKETTYPE_PROPERTY_OID);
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

		// Nullable text column for the type's name.
		columnName = new DatabaseColumn();
		columnName.setSqlName(TICKETTYPE_SQL_COLUMN_NAME);
		columnName.setPropertyName(TICKETTYPE_PROPERTY_NAME);
		columnName.setLabel("Nombre del tipo");
		columnName.setDbType(DatabaseColumnType.Varchar);
		columnName.setDbTypeString("VARCHAR");
		columnName.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnName.setPk(false);
		columnName.setAutoincrement(false);
		columnName.setNullable(true);
		columnName.setAutoincrement(false);
		addColumn(columnName);

		// Stored as a single character. The column finders below exclude rows where it equals 'D'.
		columnStatus = new DatabaseColumn();
		columnStatus.setSqlName(TICKETTYPE_SQL_COLUMN_STATUS);
		columnStatus.setPropertyName(TICKETTYPE_PROPERTY_STATUS);
		columnStatus.setLabel("Estado registro");
		columnStatus.setDbType(DatabaseColumnType.Char);
		columnStatus.setDbTypeString("STATUS");
		columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
		columnStatus.setPk(false);
		columnStatus.setAutoincrement(false);
		columnStatus.setNullable(true);
		columnStatus.setAutoincrement(false);
		addColumn(columnStatus);

		columnUseralta = new DatabaseColumn();
		columnUseralta.setSqlName(TICKETTYPE_SQL_COLUMN_USERALTA);
		columnUseralta.setPropertyName(TICKETTYPE_PROPERTY_USERALTA);
		columnUseralta.setLabel("Usuario alta");
		// The three user columns are declared with the PKInteger type, but setPk(false) keeps them
		// out of the primary key. All three are nullable.
		columnUseralta.setDbType(DatabaseColumnType.PKInteger);
		columnUseralta.setDbTypeString("USER_ALTA");
		columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUseralta.setPk(false);
		columnUseralta.setAutoincrement(false);
		columnUseralta.setNullable(true);
		columnUseralta.setAutoincrement(false);
		addColumn(columnUseralta);

		columnUsermod = new DatabaseColumn();
		columnUsermod.setSqlName(TICKETTYPE_SQL_COLUMN_USERMOD);
		columnUsermod.setPropertyName(TICKETTYPE_PROPERTY_USERMOD);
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
		columnUserbaja.setSqlName(TICKETTYPE_SQL_COLUMN_USERBAJA);
		columnUserbaja.setPropertyName(TICKETTYPE_PROPERTY_USERBAJA);
		columnUserbaja.setLabel("Usuario baja");
		columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
		columnUserbaja.setDbTypeString("USER_BAJA");
		columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUserbaja.setPk(false);
		columnUserbaja.setAutoincrement(false);
		columnUserbaja.setNullable(true);
		columnUserbaja.setAutoincrement(false);
		addColumn(columnUserbaja);

		// The three date columns hold Long values and are stored as SQLite integers.
		columnFechaalta = new DatabaseColumn();
		columnFechaalta.setSqlName(TICKETTYPE_SQL_COLUMN_FECHAALTA);
		columnFechaalta.setPropertyName(TICKETTYPE_PROPERTY_FECHAALTA);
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
		columnFechamod.setSqlName(TICKETTYPE_SQL_COLUMN_FECHAMOD);
		columnFechamod.setPropertyName(TICKETTYPE_PROPERTY_FECHAMOD);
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
		columnFechabaja.setSqlName(TICKETTYPE_SQL_COLUMN_FECHABAJA);
		columnFechabaja.setPropertyName(TICKETTYPE_PROPERTY_FECHABAJA);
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
		columnSinVersion.setSqlName(TICKETTYPE_SQL_COLUMN_SIN_VERSION);
		columnSinVersion.setPropertyName(TICKETTYPE_PROPERTY_SIN_VERSION);
		columnSinVersion.setLabel("Versión registro");
		columnSinVersion.setDbType(DatabaseColumnType.Integer);
		columnSinVersion.setDbTypeString("VERSION");
		columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnSinVersion.setPk(false);
		columnSinVersion.setAutoincrement(false);
		columnSinVersion.setNullable(true);
		columnSinVersion.setAutoincrement(false);
		addColumn(columnSinVersion);
		// Registers the version column. The following lines assign the creation, modification and
		// deletion date columns and the status column to the inherited role fields. These
		// assignments need the columns above to exist already.
		this.versionColumn = columnSinVersion;

		this.createdAtColumn = columnFechaalta;
		this.modifiedAtColumn = columnFechamod;
		this.deletedAtColumn = columnFechabaja;

		this.statusColumn = columnStatus;

	}

	@Override
	public TicketType buildObjectFromNativeQueryCursor(Cursor cursor) {
		// Returns null when the cursor lacks this table's primary key, so callers can receive
		// null.
		if (!cursorHasPrimaryKeyAndAlias(cursor)) return null;
		TicketType object = createNewObject();
		fillObjectWithNativeQueryCursor(object,cursor);
		return object;
	}

	@Override
	public TicketType buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
		// Same as above, but checks for and reads the columns under the given alias.
		if (!cursorHasPrimaryKeyAndAlias(cursor,alias)) return null;
		TicketType object = createNewObject();
		fillObjectWithNativeQueryCursor(object,cursor,alias);
		return object;
	}

    public TicketType findOneWithColumn(DatabaseColumn col,Object value) {
	    // With col = columnName and value "A", this runs SELECT * FROM ticket_type WHERE name = ?
	    // AND status != 'D' followed by the order-by part, binding "A". A null value throws
	    // NullPointerException at value.toString(). In SQL, rows with a NULL status also fail the
	    // != test and are excluded.
	    Cursor cursor = database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",sqlTableName,col.getSqlName(),getStatusColumn().getSqlName(),"D",getOrderByPart()),new String[] { value.toString() });
		try {
            // Only the first row is used and further matches are ignored. Exceptions are not
            // wrapped in this method.
            boolean bol_cursor = cursor.moveToNext();
            if (!bol_cursor){
                return null;
            }
            TicketType mdf_object = buildObjectFromNativeQueryCursor(cursor);
            return mdf_object;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

    public ArrayList<TicketType> findWithColumn(DatabaseColumn col,Object value) {
		ArrayList<TicketType> objects = new ArrayList<TicketType>();
		// Same filtered query as findOneWithColumn, but every matching row is mapped.
		Cursor cursor = database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",sqlTableName,col.getSqlName(),getStatusColumn().getSqlName(),"D",getOrderByPart()),new String[] { value.toString() });
		try {
            while (cursor.moveToNext()) {
                // A row without the primary key maps to null, and that null is still added to the
                // list.
                TicketType mdf_object = buildObjectFromNativeQueryCursor(cursor);
                objects.add(mdf_object);
            }   
		} catch (Exception exp) {
			// Any failure while reading is rethrown unchecked, after the finally block has closed
			// the cursor.
			throw new RuntimeException(exp);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return objects;
	}

	public ArrayList<TicketType> findWithNativeSql(String sql) {
		ArrayList<TicketType> objects = new ArrayList<TicketType>();
		// Runs the caller's SQL as given, with no parameters and no status filter. A row without
		// this table's primary key yields a null entry.
		Cursor cursor = database.executeSelect(sql);
		try {
            while (cursor.moveToNext()) {
                TicketType mdf_object = buildObjectFromNativeQueryCursor(cursor);
                objects.add(mdf_object);
            }   
		} catch (Exception exp) {
			throw new RuntimeException(exp);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return objects;
	}


	public ArrayList<TicketType> findWithCriteria(Criteria criteria) {
		ArrayList<TicketType> objects = new ArrayList<TicketType>();
		fillArrayObjectsWithCriteria(criteria,objects);
		return objects;
	}


	public MDFCriteriaLazyArrayList<TicketType> findWithCriteriaLazy(Criteria criteria) {
		// No query runs here; the returned list is given the criteria and this table to load from.
		MDFCriteriaLazyArrayList<TicketType> objects = new MDFCriteriaLazyArrayList<TicketType>(criteria,this);
		return objects;
	}

	public ArrayList<TicketType> findAll() {
		ArrayList<TicketType> objects = new ArrayList<TicketType>();
		// No conditions are added to this criteria, so the rows returned depend only on what
		// fillArrayObjectsWithCriteria applies on its own.
		Criteria criteria = new Criteria(this);
		fillArrayObjectsWithCriteria(criteria,objects);
		return objects;
	}

	public TicketType findOneWithCriteria(Criteria criteria) {
		ArrayList<TicketType> objects = new ArrayList<TicketType>();
		fillArrayObjectsWithCriteria(criteria,objects);
		// All matching rows are loaded before the first is taken. An empty result returns null.
		if (objects.size()>0) {
			return objects.get(0);
		} else {
			return null;
		}
	}


}

/*
 * Describes the SQLite table that links an incidence to a line stop, and turns its rows into
 * IncidenceLineStop objects. The constructor sets only the table's identity; initColumns creates
 * the eleven DatabaseColumn fields that BaseIncidenceLineStop reads through its thisTable, and
 * initRelationships wires the two many-to-one links to Incidence and LineStop. initRelationships
 * reads columnIncidenceId and columnLineStopId, so it gets usable foreign-key columns only if
 * initColumns has already run. The finders build SQL or Criteria queries, run them through
 * database, and map each cursor row to an object through the build methods.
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
 * BaseIncidenceLineStopTable implements a database dependent part of the table
 *
 */
public abstract class BaseIncidenceLineStopTable extends BaseTable {	    
    /**
     * name is the logical table name, and sqlTableName is the one pasted into the hand-built SQL
     * in findOneWithColumn and findWithColumn.
     */
    public static final String INCIDENCELINESTOP_TABLE_NAME = "IncidenceLineStop";
    public static final String INCIDENCELINESTOP_SQL_TABLE_NAME = "incidencelinestop";

    public static final String INCIDENCELINESTOP_PROPERTY_OID = "oid";
    /**
     * The logical property "oid" is stored in the SQL column "_id"; initColumns also marks that
     * column as the Android id column and gives it the sync name "id".
     */
    public static final String INCIDENCELINESTOP_SQL_COLUMN_OID = "_id";
    public static final String INCIDENCELINESTOP_PROPERTY_LINE_STOP_ID = "line_stop_id";
    public static final String INCIDENCELINESTOP_SQL_COLUMN_LINE_STOP_ID = "line_stop_id";
    
    public static final String INCIDENCELINESTOP_PROPERTY_INCIDENCE_ID = "incidence_id";
    public static final String INCIDENCELINESTOP_SQL_COLUMN_INCIDENCE_ID = "incidence_id";
    
    public static final String INCIDENCELINESTOP_PROPERTY_STATUS = "status";
    public static final String INCIDENCELINESTOP_SQL_COLUMN_STATUS = "status";
    
    public static final String INCIDENCELINESTOP_PROPERTY_USERALTA = "useralta";
    public static final String INCIDENCELINESTOP_SQL_COLUMN_USERALTA = "useralta";
    
    public static final String INCIDENCELINESTOP_PROPERTY_USERMOD = "usermod";
    public static final String INCIDENCELINESTOP_SQL_COLUMN_USERMOD = "usermod";
    
    public static final String INCIDENCELINESTOP_PROPERTY_USERBAJA = "userbaja";
    public static final String INCIDENCELINESTOP_SQL_COLUMN_USERBAJA = "userbaja";
    
    public static final String INCIDENCELINESTOP_PROPERTY_FECHAALTA = "fechaalta";
    public static final String INCIDENCELINESTOP_SQL_COLUMN_FECHAALTA = "fechaalta";
    
    public static final String INCIDENCELINESTOP_PROPERTY_FECHAMOD = "fechamod";
    public static final String INCIDENCELINESTOP_SQL_COLUMN_FECHAMOD = "fechamod";
    
    public static final String INCIDENCELINESTOP_PROPERTY_FECHABAJA = "fechabaja";
    public static final String INCIDENCELINESTOP_SQL_COLUMN_FECHABAJA = "fechabaja";
    
    public static final String INCIDENCELINESTOP_PROPERTY_SIN_VERSION = "sin_version";
    public static final String INCIDENCELINESTOP_SQL_COLUMN_SIN_VERSION = "sin_version";
    
	/**
	 * Each of these strings is passed to its relationship as both name and inverse name.
	 * BaseIncidenceLineStop records relationship changes under the same literals, "lineStop" and
	 * "incidence".
	 */
	public static final String INCIDENCELINESTOP_LINESTOP_RELATIONSHIP_NAME = "lineStop";
    public static final String INCIDENCELINESTOP_INCIDENCE_RELATIONSHIP_NAME = "incidence";

   /**
    * The column fields are public so that BaseIncidenceLineStop can key its valuesByColumn map by
    * them. They stay null until initColumns runs.
    */
   public DatabaseColumn columnOid;
   public DatabaseColumn columnLineStopId;
   public DatabaseColumn columnIncidenceId;
   public DatabaseColumn columnStatus;
   public DatabaseColumn columnUseralta;
   public DatabaseColumn columnUsermod;
   public DatabaseColumn columnUserbaja;
   public DatabaseColumn columnFechaalta;
   public DatabaseColumn columnFechamod;
   public DatabaseColumn columnFechabaja;
   public DatabaseColumn columnSinVersion;

    /**
     * Both stay null until initRelationships runs, and BaseIncidenceLineStop passes them to
     * getValue and setValue as cache slots for the related objects.
     */
    protected TableRelationship lineStopRelationship;
    protected TableRelationship incidenceRelationship;
    /**
     * Columns and relationships are not built here; initColumns and initRelationships fill them in
     * later.
     */
    public BaseIncidenceLineStopTable() {
  	 super();
 	 name = INCIDENCELINESTOP_TABLE_NAME;
 	 sqlTableName =  INCIDENCELINESTOP_SQL_TABLE_NAME;
 	 label = "Incidencia Parada";
 	 syncMode = TableSyncMode.TableSyncModeRead;
    }

    
    /**
     * The build methods use this to get a fresh empty object before filling it from a cursor. The
     * no-argument constructor of BaseIncidenceLineStop binds it to
     * IncidenceLineStopTable.getCurrent().
     */
    public IncidenceLineStop createNewObject() {
  	 return new IncidenceLineStop();
    }
    
    /**
     * Both relationships have this table on the foreign-key side, so many IncidenceLineStop rows
     * can point at one Incidence or one LineStop. CascadeTypeNoAction is set on both.
     */
    public void initRelationships() {
    	
      incidenceRelationship = new TableRelationship();
      incidenceRelationship.setForeignKeyTable(IncidenceLineStopTable.getCurrent());
      incidenceRelationship.setPrimaryKeyTable(IncidenceTable.getCurrent());
      incidenceRelationship.setName(INCIDENCELINESTOP_INCIDENCE_RELATIONSHIP_NAME);
      incidenceRelationship.setInverseName(INCIDENCELINESTOP_INCIDENCE_RELATIONSHIP_NAME);
      incidenceRelationship.setType(TableRelationshipType.ManyToOne);
      incidenceRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
      // The cast assumes database is a BaseAppTransporteUrbanoDatabase; any other database type
      // throws ClassCastException here. That database's incidenceTable must already have its
      // columnOid.
      incidenceRelationship.addPrimaryKeyColumn(((BaseAppTransporteUrbanoDatabase)database).incidenceTable.columnOid);
      // columnIncidenceId is null if initColumns has not yet run, and the relationship then holds
      // a null foreign-key column.
      incidenceRelationship.addForeignKeyColumn(columnIncidenceId);
      addRelationship(incidenceRelationship);
      
      lineStopRelationship = new TableRelationship();
      lineStopRelationship.setForeignKeyTable(IncidenceLineStopTable.getCurrent());
      lineStopRelationship.setPrimaryKeyTable(LineStopTable.getCurrent());
      lineStopRelationship.setName(INCIDENCELINESTOP_LINESTOP_RELATIONSHIP_NAME);
      lineStopRelationship.setInverseName(INCIDENCELINESTOP_LINESTOP_RELATIONSHIP_NAME);
      lineStopRelationship.setType(TableRelationshipType.ManyToOne);
      lineStopRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
      // Same pattern as the incidence link: LineStop's columnOid is the primary key side, and this
      // table's line_stop_id is the foreign key.
      lineStopRelationship.addPrimaryKeyColumn(((BaseAppTransporteUrbanoDatabase)database).lineStopTable.columnOid);
      lineStopRelationship.addForeignKeyColumn(columnLineStopId);
      addRelationship(lineStopRelationship);
      
    }

    /**
    * Get the incidenceRelationship object 
    * @return table relationship object to Incidence.
    */
    public TableRelationship getIncidenceRelationship() {
       return incidenceRelationship;
    }

    /**
    * Get the lineStopRelationship object 
    * @return table relationship object to LineStop.
    */
    public TableRelationship getLineStopRelationship() {
       return lineStopRelationship;
    }

   /**
    * Each column is built, configured and registered with addColumn, in order from oid to
    * sin_version. The last block hands five of them to the base class for their special roles.
    */
   public void initColumns() {
    	
    	

       columnOid = new DatabaseColumn();
       columnOid.setSqlName(INCIDENCELINESTOP_SQL_COLUMN_OID);
       columnOid.setPropertyName(INCIDENCELINESTOP_PROPERTY_OID);
       columnOid.setLabel("Oid");
       // The oid is the only column with setPk(true), the only non-nullable one, and the only
       // autoincrement one, so new rows get their key from SQLite.
       columnOid.setDbType(DatabaseColumnType.PKInteger);
       columnOid.setDbTypeString("PKINT");
       columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
       columnOid.setPk(true);
       columnOid.setNullable(false);
       columnOid.setAndroidIdColumn(true);
       columnOid.setSyncName("id");
       columnOid.setAutoincrement(true);
       
  	 addColumn(columnOid);
   	
    	

       columnLineStopId = new DatabaseColumn();
       columnLineStopId.setSqlName(INCIDENCELINESTOP_SQL_COLUMN_LINE_STOP_ID);
       columnLineStopId.setPropertyName(INCIDENCELINESTOP_PROPERTY_LINE_STOP_ID);
       columnLineStopId.setLabel("Parada");
       // line_stop_id uses the same PKInteger type as the oid but with pk false. On the object
       // side it is wrapped in an MDFTableKey bound to LineStopTable.
       columnLineStopId.setDbType(DatabaseColumnType.PKInteger);
       columnLineStopId.setDbTypeString("PKINT");
       columnLineStopId.setSqliteType(SqliteDatabaseColumnType.Integer);
       columnLineStopId.setPk(false);
       columnLineStopId.setAutoincrement(false);
       
       // Nullable, so a row may have no line stop. getLineStopId then falls back to the cached
       // LineStop, and getLineStop returns null when both are absent.
       columnLineStopId.setNullable(true);
       columnLineStopId.setAutoincrement(false);
       
  	 addColumn(columnLineStopId);
   	
    	

       columnIncidenceId = new DatabaseColumn();
       columnIncidenceId.setSqlName(INCIDENCELINESTOP_SQL_COLUMN_INCIDENCE_ID);
       columnIncidenceId.setPropertyName(INCIDENCELINESTOP_PROPERTY_INCIDENCE_ID);
       columnIncidenceId.setLabel("Incidencia");
       // incidence_id follows the same pattern; the object side wraps it in an MDFTableKey bound
       // to IncidenceTable.
       columnIncidenceId.setDbType(DatabaseColumnType.PKInteger);
       columnIncidenceId.setDbTypeString("PKINT");
       columnIncidenceId.setSqliteType(SqliteDatabaseColumnType.Integer);
       columnIncidenceId.setPk(false);
       columnIncidenceId.setAutoincrement(false);
       
       columnIncidenceId.setNullable(true);
       columnIncidenceId.setAutoincrement(false);
       
  	 addColumn(columnIncidenceId);
   	
    	

       columnStatus = new DatabaseColumn();
       columnStatus.setSqlName(INCIDENCELINESTOP_SQL_COLUMN_STATUS);
       columnStatus.setPropertyName(INCIDENCELINESTOP_PROPERTY_STATUS);
       columnStatus.setLabel("Estado registro");
       // The status is stored as a Char column, and the finders below skip rows whose status is
       // 'D'.
       columnStatus.setDbType(DatabaseColumnType.Char);
       columnStatus.setDbTypeString("STATUS");
       columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
       columnStatus.setPk(false);
       columnStatus.setAutoincrement(false);
       
       columnStatus.setNullable(true);
       columnStatus.setAutoincrement(false);
       
  	 addColumn(columnStatus);
   	
    	

       columnUseralta = new DatabaseColumn();
       columnUseralta.setSqlName(INCIDENCELINESTOP_SQL_COLUMN_USERALTA);
       columnUseralta.setPropertyName(INCIDENCELINESTOP_PROPERTY_USERALTA);
       columnUseralta.setLabel("Usuario alta");
       // The three audit user columns are stored as PKInteger values, each with its own type
       // string. The object getters return them as plain Long, not MDFTableKey.
       columnUseralta.setDbType(DatabaseColumnType.PKInteger);
       columnUseralta.setDbTypeString("USER_ALTA");
       columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
       columnUseralta.setPk(false);
       columnUseralta.setAutoincrement(false);
       
       columnUseralta.setNullable(true);
       columnUseralta.setAutoincrement(false);
       
  	 addColumn(columnUseralta);
   	
    	

       columnUsermod = new DatabaseColumn();
       columnUsermod.setSqlName(INCIDENCELINESTOP_SQL_COLUMN_USERMOD);
       columnUsermod.setPropertyName(INCIDENCELINESTOP_PROPERTY_USERMOD);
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
       columnUserbaja.setSqlName(INCIDENCELINESTOP_SQL_COLUMN_USERBAJA);
       columnUserbaja.setPropertyName(INCIDENCELINESTOP_PROPERTY_USERBAJA);
       columnUserbaja.setLabel("Usuario baja");
       columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
       columnUserbaja.setDbTypeString("USER_BAJA");
       columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
       columnUserbaja.setPk(false);
       columnUserbaja.setAutoincrement(false);
       
       columnUserbaja.setNullable(true);
       columnUserbaja.setAutoincrement(false);
       
  	 addColumn(columnUserbaja);
   	
        
      columnFechaalta = new DatabaseColumn();
      columnFechaalta.setSqlName(INCIDENCELINESTOP_SQL_COLUMN_FECHAALTA);
      columnFechaalta.setPropertyName(INCIDENCELINESTOP_PROPERTY_FECHAALTA);
      columnFechaalta.setLabel("Fecha alta");
      // The three date columns are Long values kept in SQLite integer columns, tagged
      // CREATION_DATE, MODIFICATION_DATE and DELETION_DATE.
      columnFechaalta.setDbType(DatabaseColumnType.Long);
      columnFechaalta.setDbTypeString("CREATION_DATE");
      columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
      columnFechaalta.setPk(false);
      columnFechaalta.setAutoincrement(false);
       
      columnFechaalta.setNullable(true);
      columnFechaalta.setAutoincrement(false);
       
      addColumn(columnFechaalta);
        
      columnFechamod = new DatabaseColumn();
      columnFechamod.setSqlName(INCIDENCELINESTOP_SQL_COLUMN_FECHAMOD);
      columnFechamod.setPropertyName(INCIDENCELINESTOP_PROPERTY_FECHAMOD);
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
      columnFechabaja.setSqlName(INCIDENCELINESTOP_SQL_COLUMN_FECHABAJA);
      columnFechabaja.setPropertyName(INCIDENCELINESTOP_PROPERTY_FECHABAJA);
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
      columnSinVersion.setSqlName(INCIDENCELINESTOP_SQL_COLUMN_SIN_VERSION);
      columnSinVersion.setPropertyName(INCIDENCELINESTOP_PROPERTY_SIN_VERSION);
      columnSinVersion.setLabel("Versión registro");
      // sin_version is an Integer, unlike the Long columns, and BaseIncidenceLineStop casts it to
      // Integer.
      columnSinVersion.setDbType(DatabaseColumnType.Integer);
      columnSinVersion.setDbTypeString("VERSION");
      columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
      columnSinVersion.setPk(false);
      columnSinVersion.setAutoincrement(false);
       
      columnSinVersion.setNullable(true);
      columnSinVersion.setAutoincrement(false);
       
      addColumn(columnSinVersion);
        
               // Registers the special-role columns with the base class: the version, the
               // creation, modification and deletion dates, and the status. Without statusColumn,
               // the getStatusColumn() calls in the finders would have no column to filter on.
               this.versionColumn = columnSinVersion;
         this.createdAtColumn = columnFechaalta;
         this.modifiedAtColumn = columnFechamod;
         this.deletedAtColumn = columnFechabaja;
         this.statusColumn = columnStatus;
   }

@Override
   public IncidenceLineStop buildObjectFromNativeQueryCursor(Cursor cursor) {
	// It returns null when the cursor lacks the primary key, so callers that collect results can
	// receive null entries.
	if (!cursorHasPrimaryKeyAndAlias(cursor)) {
		return null;
	}
	IncidenceLineStop object = createNewObject();
	fillObjectWithNativeQueryCursor(object, cursor);
	return object;
 }
	
@Override
   public IncidenceLineStop buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
	// Same as the single-cursor version, but the primary key and the filled columns are looked up
	// under the given alias.
	if (!cursorHasPrimaryKeyAndAlias(cursor, alias)) {
		return null;
	}
	IncidenceLineStop object = createNewObject();
	fillObjectWithNativeQueryCursor(object, cursor, alias);
	return object;
 }
	    
	public IncidenceLineStop findOneWithColumn(DatabaseColumn column, Object value) {
		Cursor cursor = null;
		IncidenceLineStop ret = null;
		try {
			// Only value is bound as a parameter; the table, column and status names are formatted
			// into the text. For example, columnIncidenceId with value 5 becomes "SELECT * FROM
			// incidencelinestop WHERE incidence_id = ? AND status != 'D' " plus the order-by part,
			// with "5" bound. Under SQL rules NULL != 'D' is not true, so rows with a null status
			// are left out too. A null value throws NullPointerException at value.toString().
			String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, 
				 column.getSqlName(), this.getStatusColumn().getSqlName(), "D", getOrderByPart());
			cursor = database.executeSelect(sql, new String[] {value.toString()});
			// The break keeps only the first row, so getOrderByPart() decides which match is
			// returned. No match leaves ret null.
			while (cursor.moveToNext()) {
				ret = buildObjectFromNativeQueryCursor(cursor);
				break;
			}
			return ret;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
    public java.util.ArrayList<IncidenceLineStop> findWithColumn(DatabaseColumn column, Object value) {
	    // Built with the same filtered SQL as findOneWithColumn, but it collects every row.
	    java.util.ArrayList ret = new java.util.ArrayList<IncidenceLineStop>();
		String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, 
			column.getSqlName(), this.getStatusColumn().getSqlName(), "D", getOrderByPart());
		// executeSelect is called outside the try, so a failure here propagates. A failure while
		// reading rows is caught below.
		Cursor cursor = database.executeSelect(sql, new String[] {value.toString()});
		try {
			while (cursor.moveToNext()) {
				// Rows without a primary key add null items to the list.
				IncidenceLineStop item = buildObjectFromNativeQueryCursor(cursor);
				ret.add(item);
			}
		} catch (Exception e) {
			// A failure while reading makes the method return null, not a partial or empty list,
			// so callers must tell null from empty.
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();	
			}
		}
		return ret;
	}
	
	/**
	 * The SQL runs exactly as given, with no bound parameters and no status filter, and any
	 * failure while reading rows is rethrown wrapped in RuntimeException.
	 */
	public java.util.ArrayList<IncidenceLineStop> findWithNativeSql(String sql) {
	    java.util.ArrayList ret = new java.util.ArrayList<IncidenceLineStop>();
		Cursor cursor = database.executeSelect(sql);
		try {
			while (cursor.moveToNext()) {
				IncidenceLineStop item = buildObjectFromNativeQueryCursor(cursor);
				ret.add(item);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (cursor != null) {
				cursor.close();	
			}
		}
		return ret;
	}
	
	public java.util.ArrayList<IncidenceLineStop> findWithCriteria(Criteria criteria) {
		// Matching, ordering and any status handling are left to fillArrayObjectsWithCriteria in
		// the base class; an empty result yields an empty list, not null.
		java.util.ArrayList ret = new java.util.ArrayList<IncidenceLineStop>();
		this.fillArrayObjectsWithCriteria(criteria, ret);
		return ret;
	}
	
	public MDFCriteriaLazyArrayList<IncidenceLineStop> findWithCriteriaLazy(Criteria criteria) {
		// Wraps the criteria and this table in an MDFCriteriaLazyArrayList and runs no query
		// itself.
		return new MDFCriteriaLazyArrayList(criteria, this);
	}
	
	public java.util.ArrayList<IncidenceLineStop> findAll() {
	    java.util.ArrayList ret = new java.util.ArrayList<IncidenceLineStop>();
	    // A Criteria built with only this table carries no conditions of its own.
	    Criteria criteria = new Criteria(this);
	    this.fillArrayObjectsWithCriteria(criteria, ret);
	    return ret;
	}
	
	public IncidenceLineStop findOneWithCriteria(Criteria criteria) {
		// All matches are loaded before the first is taken, so the Criteria's ordering picks the
		// result. No match returns null.
		java.util.ArrayList<IncidenceLineStop> ret = new java.util.ArrayList<IncidenceLineStop>();
		this.fillArrayObjectsWithCriteria(criteria, ret);
		if (ret.size() > 0) {
			return ret.get(0);
		} else {
			return null;
		}
	}
	
}

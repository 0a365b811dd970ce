/*
 * Defines the SQLite table for line-stop records and maps its rows to LineStop objects. The
 * constructor sets the table's names and read-only sync mode. initColumns builds one column
 * descriptor per field and assigns the version, creation, modification, deletion and status
 * columns to inherited fields. initRelationships then links four child tables to the oid column,
 * so it needs initColumns to have run first. The finder methods either run SQL through the
 * database directly or pass a Criteria to the inherited fill routine, and every cursor row becomes
 * an object through buildObjectFromNativeQueryCursor.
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
 * Abstract, so instances come from a subclass; the LineStopTable.getCurrent() calls below refer to
 * one such subclass.
 */
public abstract class BaseLineStopTable extends BaseTable {		

    /**
     * For every column except the oid, the SQL name and the property name are the same string.
     */
    public static final String LINESTOP_TABLE_NAME = "LineStop";
  public static final String LINESTOP_SQL_TABLE_NAME	  = "line_stop";
    /**
     * The key is stored as "_id" in SQL but exposed as the property "oid", and initColumns gives
     * it a third name, "id", for sync.
     */
    public static final String LINESTOP_SQL_COLUMN_OID = "_id";
    public static final String LINESTOP_PROPERTY_OID = "oid";
    public static final String LINESTOP_SQL_COLUMN_IMPORTATION_ID = "importation_id";
    public static final String LINESTOP_PROPERTY_IMPORTATION_ID = "importation_id";
    public static final String LINESTOP_SQL_COLUMN_NAME = "name";
    public static final String LINESTOP_PROPERTY_NAME = "name";
	public static final String LINESTOP_SQL_COLUMN_LOCATION_LATITUDE = "location_latitude";
	public static final String LINESTOP_PROPERTY_LOCATION_LATITUDE = "location_latitude";
	public static final String LINESTOP_SQL_COLUMN_LOCATION_LONGITUDE = "location_longitude";
	public static final String LINESTOP_PROPERTY_LOCATION_LONGITUDE = "location_longitude";
  public static final String LINESTOP_SQL_COLUMN_VISIBLE = "visible";
  public static final String LINESTOP_PROPERTY_VISIBLE = "visible";
    public static final String LINESTOP_SQL_COLUMN_IMAGE = "image";
    public static final String LINESTOP_PROPERTY_IMAGE = "image";
    public static final String LINESTOP_SQL_COLUMN_IMAGELOCALPATH = "imageLocalPath";
  public static final String LINESTOP_PROPERTY_IMAGELOCALPATH = "imageLocalPath";
	public static final String LINESTOP_SQL_COLUMN_STATUS = "status";
	public static final String LINESTOP_PROPERTY_STATUS = "status";
  public static final String LINESTOP_SQL_COLUMN_USERALTA = "useralta";
  public static final String LINESTOP_PROPERTY_USERALTA = "useralta";
  public static final String LINESTOP_SQL_COLUMN_USERMOD = "usermod";
  public static final String LINESTOP_PROPERTY_USERMOD = "usermod";
  public static final String LINESTOP_SQL_COLUMN_USERBAJA = "userbaja";
  public static final String LINESTOP_PROPERTY_USERBAJA = "userbaja";
  public static final String LINESTOP_SQL_COLUMN_FECHAALTA = "fechaalta";
  public static final String LINESTOP_PROPERTY_FECHAALTA = "fechaalta";
  public static final String LINESTOP_SQL_COLUMN_FECHAMOD = "fechamod";
  public static final String LINESTOP_PROPERTY_FECHAMOD = "fechamod";
  public static final String LINESTOP_SQL_COLUMN_FECHABAJA = "fechabaja";
  public static final String LINESTOP_PROPERTY_FECHABAJA = "fechabaja";
  public static final String LINESTOP_SQL_COLUMN_SIN_VERSION = "sin_version";
  public static final String LINESTOP_PROPERTY_SIN_VERSION = "sin_version";

      /**
       * Each relationship name is paired with a field that initRelationships fills; the matching
       * getter returns null until that method has run.
       */
      public static final String LINESTOP_LINESTOPLINES_RELATIONSHIP_NAME = "lineStopLines";
  protected TableRelationship lineStopLinesRelationship;
      public static final String LINESTOP_INCIDENCELINESTOPS_RELATIONSHIP_NAME = "incidenceLineStops";
  protected TableRelationship incidenceLineStopsRelationship;
      public static final String LINESTOP_LINE_STOP_ARRIVAL_ALERTS_RELATIONSHIP_NAME = "line_stop_arrival_alerts";
  protected TableRelationship line_stop_arrival_alertsRelationship;
      public static final String LINESTOP_LINE_STOP_FAVORITOS_RELATIONSHIP_NAME = "line_stop_favoritos";
  protected TableRelationship line_stop_favoritosRelationship;


	public BaseLineStopTable(){
	  name = LINESTOP_TABLE_NAME;
	  sqlTableName = LINESTOP_SQL_TABLE_NAME;
  		label                    = "Parada";
  		// Read sync mode is the only sync setting made for this table; later code that writes line
  		// stops should check this mode first.
  		syncMode                 = TableSyncMode.TableSyncModeRead;
	}


	/**
	 * Always returns a new, empty LineStop; the two cursor builders fill it afterwards.
	 */
	@Override
	public LineStop createNewObject(){
		return new LineStop();
	}



  	/**
  	 * Builds four one-to-many links from this table to child tables, all with no cascade action.
  	 * The primary key side of each link is columnOid, so this must run after initColumns, because
  	 * before that the field is null. The foreign key side comes from the shared database object
  	 * cast to BaseAppTransporteUrbanoDatabase, so the cast fails if database is of another type.
  	 */
  	@Override
	public void initRelationships(){	  
		 	TableRelationship relationship;	 	
	 	      // A single local variable is reused, so each relationship must be stored in its own
	 	      // field before the next new TableRelationship() replaces it.
	 	      relationship = new TableRelationship();
	        relationship.setForeignKeyTable(LineStopLineTable.getCurrent());
	        relationship.setPrimaryKeyTable(LineStopTable.getCurrent());
	        relationship.setName(LINESTOP_LINESTOPLINES_RELATIONSHIP_NAME);
	        relationship.setInverseName("lineStop");
	        relationship.setType(TableRelationshipType.OneToMany);
	        relationship.setCascadeType(CascadeType.CascadeTypeNoAction);         
          relationship.addPrimaryKeyColumn(columnOid);
	        // This reads the child table's columnLineStopId field at the moment the method runs,
	        // so a column that is not yet set would be passed as null.
	        relationship.addForeignKeyColumn(((BaseAppTransporteUrbanoDatabase) database).lineStopLineTable.columnLineStopId);
	        addRelationship(relationship);
	        lineStopLinesRelationship = relationship;
	      relationship = new TableRelationship();
	        relationship.setForeignKeyTable(IncidenceLineStopTable.getCurrent());
	        relationship.setPrimaryKeyTable(LineStopTable.getCurrent());
	        relationship.setName(LINESTOP_INCIDENCELINESTOPS_RELATIONSHIP_NAME);
	        relationship.setInverseName("lineStop");
	        relationship.setType(TableRelationshipType.OneToMany);
	        relationship.setCascadeType(CascadeType.CascadeTypeNoAction);         
          relationship.addPrimaryKeyColumn(columnOid);
	        relationship.addForeignKeyColumn(((BaseAppTransporteUrbanoDatabase) database).incidenceLineStopTable.columnLineStopId);
	        addRelationship(relationship);
	        incidenceLineStopsRelationship = relationship;
	      relationship = new TableRelationship();
	        relationship.setForeignKeyTable(ArrivalAlertTable.getCurrent());
	        relationship.setPrimaryKeyTable(LineStopTable.getCurrent());
	        relationship.setName(LINESTOP_LINE_STOP_ARRIVAL_ALERTS_RELATIONSHIP_NAME);
	        // The inverse name here is "line_stop" with an underscore, not "lineStop" as in the
	        // first two links; code that looks up the inverse by name must use the exact spelling.
	        relationship.setInverseName("line_stop");
	        relationship.setType(TableRelationshipType.OneToMany);
	        relationship.setCascadeType(CascadeType.CascadeTypeNoAction);         
          relationship.addPrimaryKeyColumn(columnOid);
	        relationship.addForeignKeyColumn(((BaseAppTransporteUrbanoDatabase) database).arrivalAlertTable.columnLineStopId);
	        addRelationship(relationship);
	        line_stop_arrival_alertsRelationship = relationship;
	      relationship = new TableRelationship();
	        relationship.setForeignKeyTable(LineStopFavoritoTable.getCurrent());
	        relationship.setPrimaryKeyTable(LineStopTable.getCurrent());
	        relationship.setName(LINESTOP_LINE_STOP_FAVORITOS_RELATIONSHIP_NAME);
	        relationship.setInverseName("line_stop");
	        relationship.setType(TableRelationshipType.OneToMany);
	        relationship.setCascadeType(CascadeType.CascadeTypeNoAction);         
          relationship.addPrimaryKeyColumn(columnOid);
	        relationship.addForeignKeyColumn(((BaseAppTransporteUrbanoDatabase) database).lineStopFavoritoTable.columnLineStopId);
	        addRelationship(relationship);
	        line_stop_favoritosRelationship = relationship;
	}
  	 
		  /**
		   * Returns the link to the line-stop-line table that initRelationships created, or null
		   * if that method has not run.
		   */
		  public TableRelationship getLineStopLinesRelationship(){
		    return lineStopLinesRelationship;
		  }
	 
	 
		  public TableRelationship getIncidenceLineStopsRelationship(){
		    return incidenceLineStopsRelationship;
		  }
	 
	 
		  public TableRelationship getLineStopArrivalAlertsRelationship(){
		    return line_stop_arrival_alertsRelationship;
		  }
	 
	 
		  public TableRelationship getLineStopFavoritosRelationship(){
		    return line_stop_favoritosRelationship;
		  }
	 
	 


	/**
	 * Public handles to the descriptors that initColumns creates; the relationships and finders
	 * use them, for example columnOid as the primary key.
	 */
	public DatabaseColumn columnOid;	
	public DatabaseColumn columnImportationId;	
	public DatabaseColumn columnName;	
	public DatabaseColumn columnLocationLatitude;	
	public DatabaseColumn columnLocationLongitude;	
	    public DatabaseColumn columnVisible;
	public DatabaseColumn columnImage;	
		public DatabaseColumn columnImageLocalPath;	
	public DatabaseColumn columnStatus;	
	public DatabaseColumn columnUseralta;	
	public DatabaseColumn columnUsermod;	
	public DatabaseColumn columnUserbaja;	
	public DatabaseColumn columnFechaalta;	
	public DatabaseColumn columnFechamod;	
	public DatabaseColumn columnFechabaja;	
	public DatabaseColumn columnSinVersion;	

  /**
   * Each block creates one descriptor, configures it, passes it to addColumn and keeps it in its
   * field. The order of the blocks is the order of the addColumn calls. The final five assignments
   * reuse descriptors built here, so they must come after all the blocks.
   */
  @Override
	public void initColumns(){

		  DatabaseColumn column;

		//OID
		  column = new DatabaseColumn();
		      column.setSqlName(LINESTOP_SQL_COLUMN_OID);
		      column.setPropertyName(LINESTOP_PROPERTY_OID);
	        column.setLabel("Oid");
	        // The only column marked as primary key, non-nullable, autoincrement and Android id
	        // column.
	        column.setDbType(DatabaseColumnType.PKInteger); 
	        column.setDbTypeString("PKINT");
	        column.setSqliteType(SqliteDatabaseColumnType.Integer);
	        column.setPk(true);
	        column.setNullable(false);
	        column.setAndroidIdColumn(true);
	        // Under sync the key is known as "id", while the SQL column is "_id".
	        column.setSyncName("id");
	        column.setAutoincrement(true);
	        addColumn(column);
	        columnOid = column;
	    
		  column = new DatabaseColumn();
		      column.setSqlName(LINESTOP_SQL_COLUMN_IMPORTATION_ID);
		      column.setPropertyName(LINESTOP_PROPERTY_IMPORTATION_ID);
	        column.setLabel("Importation_id");
	        column.setDbType(DatabaseColumnType.Varchar); 
	        column.setDbTypeString("VARCHAR");
	        column.setSqliteType(SqliteDatabaseColumnType.Varchar);
	        column.setPk(false);
	        column.setAutoincrement(false);
	        column.setNullable(true);
	        column.setAutoincrement(false);
	        addColumn(column);
	        columnImportationId = column;
	    
		  column = new DatabaseColumn();
		      column.setSqlName(LINESTOP_SQL_COLUMN_NAME);
		      column.setPropertyName(LINESTOP_PROPERTY_NAME);
	        column.setLabel("Nombre");
	        column.setDbType(DatabaseColumnType.Varchar); 
	        column.setDbTypeString("VARCHAR");
	        column.setSqliteType(SqliteDatabaseColumnType.Varchar);
	        column.setPk(false);
	        column.setAutoincrement(false);
	        column.setNullable(true);
	        column.setAutoincrement(false);
	        addColumn(column);
	        columnName = column;
	    
		  column = new DatabaseColumn();
		      column.setSqlName(LINESTOP_SQL_COLUMN_LOCATION_LATITUDE);
		      column.setPropertyName(LINESTOP_PROPERTY_LOCATION_LATITUDE);
	        // Latitude and longitude share the label "Posición GPS", so a label alone cannot tell
	        // the two columns apart.
	        column.setLabel("Posición GPS");
	        column.setDbType(DatabaseColumnType.Double); 
	        column.setDbTypeString("DOUBLE");
	        column.setSqliteType(SqliteDatabaseColumnType.Double);
	        column.setPk(false);
	        column.setAutoincrement(false);
	        column.setNullable(true);
	        addColumn(column);
	        columnLocationLatitude = column;
	    
		  column = new DatabaseColumn();
		      column.setSqlName(LINESTOP_SQL_COLUMN_LOCATION_LONGITUDE);
		      column.setPropertyName(LINESTOP_PROPERTY_LOCATION_LONGITUDE);
	        column.setLabel("Posición GPS");
	        column.setDbType(DatabaseColumnType.Double); 
	        column.setDbTypeString("DOUBLE");
	        column.setSqliteType(SqliteDatabaseColumnType.Double);
	        column.setPk(false);
	        column.setAutoincrement(false);
	        column.setNullable(true);
	        addColumn(column);
	        columnLocationLongitude = column;
	    
          column = new DatabaseColumn();
              column.setSqlName(LINESTOP_SQL_COLUMN_VISIBLE);
              column.setPropertyName(LINESTOP_PROPERTY_VISIBLE);
            column.setLabel("Línea visible");
            
            // Stored with the SQLite Bool type, and nullable like every other non-key column here.
            column.setDbType(DatabaseColumnType.Boolean); 
            column.setDbTypeString("BOOLEAN");
            column.setSqliteType(SqliteDatabaseColumnType.Bool);
            column.setPk(false);
            column.setAutoincrement(false);
            column.setNullable(true);
            column.setAutoincrement(false);
            addColumn(column);
            columnVisible = column;

          column = new DatabaseColumn();
        // Only the image and imageLocalPath columns set a database schema version, both to the
        // same value.
        column.setDatabaseSchemaVersion(new Long(6));
		      column.setSqlName(LINESTOP_SQL_COLUMN_IMAGE);
		      column.setPropertyName(LINESTOP_PROPERTY_IMAGE);
	        column.setLabel("Imagen parada");
	        column.setDbType(DatabaseColumnType.Image); 
	        column.setDbTypeString("IMAGE");
	        // The image is declared with the Image type, but its SQLite storage type is Varchar.
	        column.setSqliteType(SqliteDatabaseColumnType.Varchar);
	        column.setPk(false);
	        column.setAutoincrement(false);
	        column.setNullable(true);
	        column.setAutoincrement(false);
	        addColumn(column);
	        columnImage = column;
          // Only automatic upload is switched on for this column's file; automatic download is
          // off.
          columnImage.setAutoSyncDownloadFile(false);
          columnImage.setAutoSyncUploadFile(true);
	        // This companion column has no label and no dbTypeString, unlike the other columns.
	        column = new DatabaseColumn();
		      column.setSqlName(LINESTOP_SQL_COLUMN_IMAGELOCALPATH);
		      column.setPropertyName(LINESTOP_PROPERTY_IMAGELOCALPATH);
	        column.setDbType(DatabaseColumnType.LocalFile); 
	        column.setSqliteType(SqliteDatabaseColumnType.Varchar);
          column.setDatabaseSchemaVersion(new Long(6));
	        column.setPk(false);
	        column.setAutoincrement(false);
	        column.setNullable(true);
	        // Sync is off for this column, so the local path stays on the device, while the image
	        // column itself keeps syncing.
	        column.setSync(false);
	        // Links the path column to the image column before the path column is registered;
	        // columnImage still refers to the image descriptor even though column has been
	        // reassigned.
	        columnImage.setLocalFileColumn(column);
	        addColumn(column);
	        columnImageLocalPath = column;
	    
		  column = new DatabaseColumn();
		      column.setSqlName(LINESTOP_SQL_COLUMN_STATUS);
		      column.setPropertyName(LINESTOP_PROPERTY_STATUS);
	        column.setLabel("Estado registro");
	        column.setDbType(DatabaseColumnType.Char); 
	        // Unlike the other columns, the dbTypeString here ("STATUS") is not a SQL type name.
	        // The finders compare this column against 'D'.
	        column.setDbTypeString("STATUS");
	        column.setSqliteType(SqliteDatabaseColumnType.Char);
	        column.setPk(false);
	        column.setAutoincrement(false);
	        column.setNullable(true);
	        column.setAutoincrement(false);
	        addColumn(column);
	        columnStatus = column;
	    
		  column = new DatabaseColumn();
		      column.setSqlName(LINESTOP_SQL_COLUMN_USERALTA);
		      column.setPropertyName(LINESTOP_PROPERTY_USERALTA);
	        column.setLabel("Usuario alta");
	        // The three user columns use the PKInteger type without being primary keys
	        // (setPk(false)).
	        column.setDbType(DatabaseColumnType.PKInteger); 
	        column.setDbTypeString("USER_ALTA");
	        column.setSqliteType(SqliteDatabaseColumnType.Integer);
	        column.setPk(false);
	        column.setAutoincrement(false);
	        column.setNullable(true);
	        column.setAutoincrement(false);
	        addColumn(column);
	        columnUseralta = column;
	    
		  column = new DatabaseColumn();
		      column.setSqlName(LINESTOP_SQL_COLUMN_USERMOD);
		      column.setPropertyName(LINESTOP_PROPERTY_USERMOD);
	        column.setLabel("Usuario modificación");
	        column.setDbType(DatabaseColumnType.PKInteger); 
	        column.setDbTypeString("USER_MOD");
	        column.setSqliteType(SqliteDatabaseColumnType.Integer);
	        column.setPk(false);
	        column.setAutoincrement(false);
	        column.setNullable(true);
	        column.setAutoincrement(false);
	        addColumn(column);
	        columnUsermod = column;
	    
		  column = new DatabaseColumn();
		      column.setSqlName(LINESTOP_SQL_COLUMN_USERBAJA);
		      column.setPropertyName(LINESTOP_PROPERTY_USERBAJA);
	        column.setLabel("Usuario baja");
	        column.setDbType(DatabaseColumnType.PKInteger); 
	        column.setDbTypeString("USER_BAJA");
	        column.setSqliteType(SqliteDatabaseColumnType.Integer);
	        column.setPk(false);
	        column.setAutoincrement(false);
	        column.setNullable(true);
	        column.setAutoincrement(false);
	        addColumn(column);
	        columnUserbaja = column;
	    
		  column = new DatabaseColumn();
		      column.setSqlName(LINESTOP_SQL_COLUMN_FECHAALTA);
		      column.setPropertyName(LINESTOP_PROPERTY_FECHAALTA);
	        column.setLabel("Fecha alta");
	        // The three date columns are Long values stored as SQLite Integer; their dbTypeStrings
	        // name a date role instead of a SQL type.
	        column.setDbType(DatabaseColumnType.Long); 
	        column.setDbTypeString("CREATION_DATE");
	        column.setSqliteType(SqliteDatabaseColumnType.Integer);
	        column.setPk(false);
	        column.setAutoincrement(false);
	        column.setNullable(true);
	        column.setAutoincrement(false);
	        addColumn(column);
	        columnFechaalta = column;
	    
		  column = new DatabaseColumn();
		      column.setSqlName(LINESTOP_SQL_COLUMN_FECHAMOD);
		      column.setPropertyName(LINESTOP_PROPERTY_FECHAMOD);
	        column.setLabel("Fecha modificación");
	        column.setDbType(DatabaseColumnType.Long); 
	        column.setDbTypeString("MODIFICATION_DATE");
	        column.setSqliteType(SqliteDatabaseColumnType.Integer);
	        column.setPk(false);
	        column.setAutoincrement(false);
	        column.setNullable(true);
	        column.setAutoincrement(false);
	        addColumn(column);
	        columnFechamod = column;
	    
		  column = new DatabaseColumn();
		      column.setSqlName(LINESTOP_SQL_COLUMN_FECHABAJA);
		      column.setPropertyName(LINESTOP_PROPERTY_FECHABAJA);
	        column.setLabel("Fecha baja");
	        column.setDbType(DatabaseColumnType.Long); 
	        column.setDbTypeString("DELETION_DATE");
	        column.setSqliteType(SqliteDatabaseColumnType.Integer);
	        column.setPk(false);
	        column.setAutoincrement(false);
	        column.setNullable(true);
	        column.setAutoincrement(false);
	        addColumn(column);
	        columnFechabaja = column;
	    
		  column = new DatabaseColumn();
		      column.setSqlName(LINESTOP_SQL_COLUMN_SIN_VERSION);
		      column.setPropertyName(LINESTOP_PROPERTY_SIN_VERSION);
	        column.setLabel("Versión registro");
	        // The record version is a plain Integer column.
	        column.setDbType(DatabaseColumnType.Integer); 
	        column.setDbTypeString("VERSION");
	        column.setSqliteType(SqliteDatabaseColumnType.Integer);
	        column.setPk(false);
	        column.setAutoincrement(false);
	        column.setNullable(true);
	        column.setAutoincrement(false);
	        addColumn(column);
	        columnSinVersion = column;
	    
		// These five inherited fields point at descriptors built above, so they share the same
		// objects rather than holding copies.
		versionColumn = columnSinVersion;
		createdAtColumn = columnFechaalta;
		modifiedAtColumn = columnFechamod;
		deletedAtColumn = columnFechabaja;
		statusColumn = columnStatus;

	}


	/**
	 * Returns null when the cursor lacks this table's primary key, so callers that collect rows
	 * can receive null elements.
	 */
	@Override
	public LineStop buildObjectFromNativeQueryCursor(Cursor cursor){

		// The check uses this table's default alias handling, while the overload below takes the
		// alias explicitly.
		boolean pkInResult = cursorHasPrimaryKeyAndAlias(cursor);

		if (!pkInResult) {
			return null;
		}

		LineStop object = this.createNewObject();
		this.fillObjectWithNativeQueryCursor(object, cursor);
		return object;
	}

	/**
	 * Same as the builder above, but the key check and the column reads use the given table alias,
	 * for joined queries where column names carry that alias.
	 */
	@Override
	public LineStop buildObjectFromNativeQueryCursorAndAlias(Cursor cursor,String tableAlias){

		boolean pkInResult = cursorHasPrimaryKeyAndAlias(cursor,tableAlias);

		if (!pkInResult) {
			return null;
		}

		LineStop object = this.createNewObject();
		this.fillObjectWithNativeQueryCursor(object, cursor, tableAlias);
		return object;
	}



	/**
	 * Returns the first row, in getOrderByPart order, whose given column equals value and whose
	 * status is not 'D'. Returns null when nothing matches, or when the row lacks the key. A null
	 * value throws at value.toString().
	 */
	public LineStop findOneWithColumn(DatabaseColumn column, Object value){
		LineStop ret = null;
		// The column and table names are formatted into the SQL text, while the value is bound
		// through the ? placeholder. For example, columnName with "Plaza" gives "SELECT * FROM
		// line_stop WHERE name = ? AND status != 'D'" plus the ordering part, with "Plaza" as the
		// argument.
		String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(), "D", this.getOrderByPart());

		String[] selectionArgs = new String[1];
		// Every value is bound as its string form, so a number such as 42 is passed as "42".
		selectionArgs[0] = value.toString();
		Cursor cursor = database.executeSelect(sql, selectionArgs);
		try {
			// Only the first row is read; any further matches are ignored.
			if (cursor.moveToNext()) {
				ret = this.buildObjectFromNativeQueryCursor(cursor);
			}	
		}finally{
			if(cursor!=null)cursor.close();
		}
		return ret;		
	}


	/**
	 * Same filter as findOneWithColumn, but all matches are collected. Any exception while reading
	 * rows is rethrown instead of returning a partial list; an empty list means no match.
	 */
	public ArrayList<LineStop> findWithColumn(DatabaseColumn column, Object value){
		ArrayList<LineStop> ret=new ArrayList<LineStop>();
		String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column .getSqlName(), this.getStatusColumn().getSqlName(), "D", this.getOrderByPart());

		String[] selectionArgs = new String[1];
		selectionArgs[0] = value.toString();
		Cursor cursor = database.executeSelect(sql, selectionArgs);
		try {
			while (cursor.moveToNext()) {
				ret.add(this.buildObjectFromNativeQueryCursor(cursor));
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return ret;
	}


	/**
	 * Runs the given SQL as written, with no bound arguments and no status filter, so rows marked
	 * 'D' are returned unless the query excludes them. It rethrows any exception while
	 * reading. Each row must carry this table's primary key, or a null element is added.
	 */
	public ArrayList<LineStop> findWithNativeSql(String sql){
		ArrayList<LineStop> ret=new ArrayList<LineStop>();

		// The single-argument executeSelect is used because there are no bound arguments, so any
		// values must already be written into the SQL text.
		Cursor cursor = database.executeSelect(sql);
		try {
			while (cursor.moveToNext()) {
				ret.add(this.buildObjectFromNativeQueryCursor(cursor));
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return ret;
	}


	/**
	 * Unlike findWithColumn, no 'D' status filter is added here, so the result depends only on the
	 * criteria and the inherited fill routine.
	 */
	public ArrayList<LineStop> findWithCriteria(Criteria criteria){
		ArrayList<LineStop> objects = new ArrayList<>();
		fillArrayObjectsWithCriteria(criteria,objects);
		return objects;
	}

  /**
   * Only builds the list object, passing the criteria and this table to it; no query is run inside
   * this method.
   */
  public MDFCriteriaLazyArrayList <LineStop> findWithCriteriaLazy(Criteria criteria){
    MDFCriteriaLazyArrayList <LineStop> objects = new MDFCriteriaLazyArrayList<LineStop>(criteria,this);
    return objects;
  }

	/**
	 * Uses a Criteria with no conditions added, so which rows come back depends only on the
	 * inherited fill routine.
	 */
	public ArrayList<LineStop> findAll(){
	  ArrayList<LineStop> objects=new ArrayList<LineStop>();
		Criteria criteria = new Criteria(this);
	  fillArrayObjectsWithCriteria(criteria,objects);
		return objects;
	}
	
	/**
	 * Loads every match into a list and then returns element 0, so a broad criteria still reads
	 * all matching rows. Returns null when the list is empty.
	 */
	public LineStop findOneWithCriteria(Criteria criteria){
	  ArrayList<LineStop> objects=new ArrayList<LineStop>();
		fillArrayObjectsWithCriteria(criteria,objects);
		if(objects != null && objects.size()>0){
			return objects.get(0);
		}else{
			return null;
		}
	}

}

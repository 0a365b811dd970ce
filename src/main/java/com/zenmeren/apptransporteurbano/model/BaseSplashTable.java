/*
 * Describes the splash table's schema to the mdf layer and reads its rows back as Splash objects.
 * The constructor sets the logical and SQL table names, a label and the TableSyncModeRead sync
 * mode. initColumns builds one DatabaseColumn per column, registers it and stores it in a field.
 * The finders then build SQL from those column names, run it on the inherited database, and turn
 * each cursor row into a Splash through buildObjectFromNativeQueryCursor. Criteria-based finders
 * pass the work to the inherited fillArrayObjectsWithCriteria.
 */
package com.zenmeren.apptransporteurbano.model;

import android.database.Cursor;

import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.DatabaseColumn;
import com.zenmeren.mdf.DatabaseColumnType;
import com.zenmeren.mdf.SqliteDatabaseColumnType;
import com.zenmeren.mdf.TableSyncMode;
import com.zenmeren.mdf.collections.MDFCriteriaLazyArrayList;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public abstract class BaseSplashTable extends BaseTable{
	
	/**
	 * The constructor copies these two values into name and sqlTableName, and the finders that
	 * build SQL use sqlTableName.
	 */
	public final static String SPLASH_TABLE_NAME = "Splash";
	public final static String SPLASH_SQL_TABLE_NAME = "splash";
	/**
	 * The SQL_COLUMN constants feed setSqlName and the PROPERTY constants feed setPropertyName in
	 * initColumns. Every pair holds the same string except oid, which is stored in the _id column.
	 */
	public final static String SPLASH_SQL_COLUMN_OID = "_id";
	public final static String SPLASH_PROPERTY_OID = "oid";
	public final static String SPLASH_SQL_COLUMN_START_DATE = "start_date";
	public final static String SPLASH_PROPERTY_START_DATE = "start_date";
	public final static String SPLASH_SQL_COLUMN_END_DATE = "end_date";
	public final static String SPLASH_PROPERTY_END_DATE = "end_date";
	public final static String SPLASH_SQL_COLUMN_IMAGE = "image";
	public final static String SPLASH_PROPERTY_IMAGE = "image";
	public final static String SPLASH_SQL_COLUMN_IMAGELOCALPATH = "imageLocalPath";
	public final static String SPLASH_PROPERTY_IMAGELOCALPATH = "imageLocalPath";
	public final static String SPLASH_SQL_COLUMN_PRIORITY = "priority";
	public final static String SPLASH_PROPERTY_PRIORITY = "priority";
	public final static String SPLASH_SQL_COLUMN_STATUS = "status";
	public final static String SPLASH_PROPERTY_STATUS = "status";
	public final static String SPLASH_SQL_COLUMN_USERALTA = "useralta";
	public final static String SPLASH_PROPERTY_USERALTA = "useralta";
	public final static String SPLASH_SQL_COLUMN_USERMOD = "usermod";
	public final static String SPLASH_PROPERTY_USERMOD = "usermod";
	public final static String SPLASH_SQL_COLUMN_USERBAJA = "userbaja";
	public final static String SPLASH_PROPERTY_USERBAJA = "userbaja";
	public final static String SPLASH_SQL_COLUMN_FECHAALTA = "fechaalta";
	public final static String SPLASH_PROPERTY_FECHAALTA = "fechaalta";
	public final static String SPLASH_SQL_COLUMN_FECHAMOD = "fechamod";
	public final static String SPLASH_PROPERTY_FECHAMOD = "fechamod";
	public final static String SPLASH_SQL_COLUMN_FECHABAJA = "fechabaja";
	public final static String SPLASH_PROPERTY_FECHABAJA = "fechabaja";
	public final static String SPLASH_SQL_COLUMN_SIN_VERSION = "sin_version";
	public final static String SPLASH_PROPERTY_SIN_VERSION = "sin_version";
	

	/**
	 * Each field is assigned in initColumns to the column it registers, so all of them are null
	 * until that method has run.
	 */
	public DatabaseColumn columnOid;
	public DatabaseColumn columnStartDate;
	public DatabaseColumn columnEndDate;
	public DatabaseColumn columnImage;
	public DatabaseColumn columnImageLocalPath;
	public DatabaseColumn columnPriority;
	public DatabaseColumn columnStatus;
	public DatabaseColumn columnUseralta;
	public DatabaseColumn columnUsermod;
	public DatabaseColumn columnUserbaja;
	public DatabaseColumn columnFechaalta;
	public DatabaseColumn columnFechamod;
	public DatabaseColumn columnFechabaja;
	public DatabaseColumn columnSinVersion;
	

	public BaseSplashTable()
	{
		super();
		this.name = SPLASH_TABLE_NAME;
		this.sqlTableName = SPLASH_SQL_TABLE_NAME;
		this.label = "Pantalla Splash";
		// The base table receives TableSyncModeRead as the sync mode for this table.
		this.syncMode = TableSyncMode.TableSyncModeRead;
			}
	
	@Override
	public void initRelationships() {
	}
	
	@Override
	public Splash createNewObject() {
		// Both cursor builders below call this, so every Splash they return starts as a fresh
		// instance.
		return new Splash();
	}

	@Override
	public void initColumns() {
		// Each block creates a column, configures it, passes it to addColumn and keeps it in its
		// field. The addColumn calls register columns in this order, and the single local variable
		// is reused for every block.
		DatabaseColumn column;
		column = new DatabaseColumn();
		column.setSqlName( SPLASH_SQL_COLUMN_OID );
		column.setPropertyName( SPLASH_PROPERTY_OID );
		column.setLabel( "Oid" );
		column.setDbType( DatabaseColumnType.PKInteger );
		column.setDbTypeString( "PKINT" );
		column.setSqliteType( SqliteDatabaseColumnType.Integer );
		column.setPk( true );
		column.setNullable( false );
		column.setAndroidIdColumn( true );
		// The key is stored locally as _id, but sync exchanges it under the name id.
		column.setSyncName( "id" );
		column.setAutoincrement( true );
		this.addColumn(column);
		this.columnOid = column;
		column = new DatabaseColumn();
		column.setSqlName( SPLASH_SQL_COLUMN_START_DATE );
		column.setPropertyName( SPLASH_PROPERTY_START_DATE );
		column.setLabel( "Fecha de inicio" );
		column.setDbType( DatabaseColumnType.Date );
		column.setDbTypeString( "DATE" );
		// The start and end dates are typed Date for the framework but stored in SQLite as
		// integers.
		column.setSqliteType( SqliteDatabaseColumnType.Integer );
		column.setPk( false );
		column.setAutoincrement( false );
		column.setNullable( true );
		column.setAutoincrement( false );
		this.addColumn(column);
		this.columnStartDate = column;
		column = new DatabaseColumn();
		column.setSqlName( SPLASH_SQL_COLUMN_END_DATE );
		column.setPropertyName( SPLASH_PROPERTY_END_DATE );
		column.setLabel( "Fecha de fin" );
		column.setDbType( DatabaseColumnType.Date );
		column.setDbTypeString( "DATE" );
		column.setSqliteType( SqliteDatabaseColumnType.Integer );
		column.setPk( false );
		column.setAutoincrement( false );
		column.setNullable( true );
		column.setAutoincrement( false );
		this.addColumn(column);
		this.columnEndDate = column;
		column = new DatabaseColumn();
		column.setSqlName( SPLASH_SQL_COLUMN_IMAGE );
		column.setPropertyName( SPLASH_PROPERTY_IMAGE );
		column.setLabel( "Imagen" );
		column.setDbType( DatabaseColumnType.Image );
		column.setDbTypeString( "IMAGE" );
		column.setSqliteType( SqliteDatabaseColumnType.Varchar );
		column.setPk( false );
		column.setAutoincrement( false );
		column.setNullable( true );
		column.setAutoincrement( false );
		this.addColumn(column);
		this.columnImage = column;
		// Automatic download and upload of the image file are switched off for this column.
		this.columnImage.setAutoSyncDownloadFile( false );
		this.columnImage.setAutoSyncUploadFile( false );
		// This companion column gets no label or dbTypeString and is excluded from sync. It is
		// linked to the image column through setLocalFileColumn before it is registered, so it
		// holds a local file path next to the synced image value.
		column = new DatabaseColumn();
		column.setSqlName( SPLASH_SQL_COLUMN_IMAGELOCALPATH );
		column.setPropertyName( SPLASH_PROPERTY_IMAGELOCALPATH );
		column.setDbType( DatabaseColumnType.LocalFile );
		column.setSqliteType( SqliteDatabaseColumnType.Varchar );
		column.setPk( false );
		column.setAutoincrement( false );
		column.setNullable( true );
		column.setSync( false );
		this.columnImage.setLocalFileColumn( column );
		this.addColumn(column);
		this.columnImageLocalPath = column;
		column = new DatabaseColumn();
		column.setSqlName( SPLASH_SQL_COLUMN_PRIORITY );
		column.setPropertyName( SPLASH_PROPERTY_PRIORITY );
		column.setLabel( "Prioridad" );
		column.setDbType( DatabaseColumnType.Integer );
		column.setDbTypeString( "INTEGER" );
		column.setSqliteType( SqliteDatabaseColumnType.Integer );
		column.setPk( false );
		column.setAutoincrement( false );
		column.setNullable( true );
		column.setAutoincrement( false );
		this.addColumn(column);
		this.columnPriority = column;
		column = new DatabaseColumn();
		column.setSqlName( SPLASH_SQL_COLUMN_STATUS );
		column.setPropertyName( SPLASH_PROPERTY_STATUS );
		column.setLabel( "Estado registro" );
		column.setDbType( DatabaseColumnType.Char );
		column.setDbTypeString( "STATUS" );
		column.setSqliteType( SqliteDatabaseColumnType.Char );
		column.setPk( false );
		column.setAutoincrement( false );
		column.setNullable( true );
		column.setAutoincrement( false );
		this.addColumn(column);
		this.columnStatus = column;
		column = new DatabaseColumn();
		column.setSqlName( SPLASH_SQL_COLUMN_USERALTA );
		column.setPropertyName( SPLASH_PROPERTY_USERALTA );
		column.setLabel( "Usuario alta" );
		// The three user columns carry the PKInteger type but setPk(false), so none of them is
		// part of the primary key.
		column.setDbType( DatabaseColumnType.PKInteger );
		column.setDbTypeString( "USER_ALTA" );
		column.setSqliteType( SqliteDatabaseColumnType.Integer );
		column.setPk( false );
		column.setAutoincrement( false );
		column.setNullable( true );
		column.setAutoincrement( false );
		this.addColumn(column);
		this.columnUseralta = column;
		column = new DatabaseColumn();
		column.setSqlName( SPLASH_SQL_COLUMN_USERMOD );
		column.setPropertyName( SPLASH_PROPERTY_USERMOD );
		column.setLabel( "Usuario modificación" );
		column.setDbType( DatabaseColumnType.PKInteger );
		column.setDbTypeString( "USER_MOD" );
		column.setSqliteType( SqliteDatabaseColumnType.Integer );
		column.setPk( false );
		column.setAutoincrement( false );
		column.setNullable( true );
		column.setAutoincrement( false );
		this.addColumn(column);
		this.columnUsermod = column;
		column = new DatabaseColumn();
		column.setSqlName( SPLASH_SQL_COLUMN_USERBAJA );
		column.setPropertyName( SPLASH_PROPERTY_USERBAJA );
		column.setLabel( "Usuario baja" );
		column.setDbType( DatabaseColumnType.PKInteger );
		column.setDbTypeString( "USER_BAJA" );
		column.setSqliteType( SqliteDatabaseColumnType.Integer );
		column.setPk( false );
		column.setAutoincrement( false );
		column.setNullable( true );
		column.setAutoincrement( false );
		this.addColumn(column);
		this.columnUserbaja = column;
		column = new DatabaseColumn();
		column.setSqlName( SPLASH_SQL_COLUMN_FECHAALTA );
		column.setPropertyName( SPLASH_PROPERTY_FECHAALTA );
		column.setLabel( "Fecha alta" );
		// The creation, modification and deletion columns are Long values stored as SQLite
		// integers, and they are wired to the base table's timestamp hooks at the end of this
		// method.
		column.setDbType( DatabaseColumnType.Long );
		column.setDbTypeString( "CREATION_DATE" );
		column.setSqliteType( SqliteDatabaseColumnType.Integer );
		column.setPk( false );
		column.setAutoincrement( false );
		column.setNullable( true );
		column.setAutoincrement( false );
		this.addColumn(column);
		this.columnFechaalta = column;
		column = new DatabaseColumn();
		column.setSqlName( SPLASH_SQL_COLUMN_FECHAMOD );
		column.setPropertyName( SPLASH_PROPERTY_FECHAMOD );
		column.setLabel( "Fecha modificación" );
		column.setDbType( DatabaseColumnType.Long );
		column.setDbTypeString( "MODIFICATION_DATE" );
		column.setSqliteType( SqliteDatabaseColumnType.Integer );
		column.setPk( false );
		column.setAutoincrement( false );
		column.setNullable( true );
		column.setAutoincrement( false );
		this.addColumn(column);
		this.columnFechamod = column;
		column = new DatabaseColumn();
		column.setSqlName( SPLASH_SQL_COLUMN_FECHABAJA );
		column.setPropertyName( SPLASH_PROPERTY_FECHABAJA );
		column.setLabel( "Fecha baja" );
		column.setDbType( DatabaseColumnType.Long );
		column.setDbTypeString( "DELETION_DATE" );
		column.setSqliteType( SqliteDatabaseColumnType.Integer );
		column.setPk( false );
		column.setAutoincrement( false );
		column.setNullable( true );
		column.setAutoincrement( false );
		this.addColumn(column);
		this.columnFechabaja = column;
		column = new DatabaseColumn();
		column.setSqlName( SPLASH_SQL_COLUMN_SIN_VERSION );
		column.setPropertyName( SPLASH_PROPERTY_SIN_VERSION );
		column.setLabel( "Versión registro" );
		column.setDbType( DatabaseColumnType.Integer );
		column.setDbTypeString( "VERSION" );
		column.setSqliteType( SqliteDatabaseColumnType.Integer );
		column.setPk( false );
		column.setAutoincrement( false );
		column.setNullable( true );
		column.setAutoincrement( false );
		this.addColumn(column);
		this.columnSinVersion = column;
		// These lines tell the base table which columns hold the row version, the three timestamps
		// and the record status. They read fields assigned above, so they must stay after every
		// column block or they would store null.
		this.versionColumn = this.columnSinVersion;
		this.createdAtColumn = this.columnFechaalta;
		this.modifiedAtColumn = this.columnFechamod;
		this.deletedAtColumn = this.columnFechabaja;
		this.statusColumn = this.columnStatus;
			}
	
	
    @Override
    public Splash buildObjectFromNativeQueryCursor(Cursor c){
    	// The method returns null when the base check finds the cursor lacks the primary key;
    	// otherwise every mapped column is copied into a new Splash.
    	if (!this.cursorHasPrimaryKeyAndAlias(c))
    		return null;
    			
    	Splash obj = this.createNewObject();
    	this.fillObjectWithNativeQueryCursor(obj, c);
    	return obj;
    }
    
	@Override
	public Splash buildObjectFromNativeQueryCursorAndAlias(Cursor c, String andAlias){
    	// This works like the method above, but it looks up the key and the columns through the
    	// given alias, for cursors from joins where column names are prefixed.
    	if (!this.cursorHasPrimaryKeyAndAlias(c, andAlias))
    		return null;
    			
    	Splash obj = this.createNewObject();
    	this.fillObjectWithNativeQueryCursor(obj, c, andAlias);
    	return obj;
    }
    
	public Splash findOneWithColumn(DatabaseColumn dc, Object value)
	{
		// "D" marks deleted rows
		String query = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, dc.getSqlName(), this.getStatusColumn().getSqlName(), "D", this.getOrderByPart());
		// The value is bound as a parameter through toString, so a null value throws
		// NullPointerException here. Column names and the order-by text are formatted straight
		// into the SQL. For example, columnPriority with 5 gives SELECT * FROM splash WHERE
		// priority = ? AND status != 'D' plus the order-by part, with "5" bound.
		Cursor c = this.database.executeSelect(query, new String[]{ value.toString() });
		try {
			// Only the first row in the order-by ordering is used, and no match yields null.
			// Unlike findWithColumn, exceptions here are not wrapped.
			if (!c.moveToNext())
				return null;
			
			Splash obj = this.buildObjectFromNativeQueryCursor(c);
			return obj;
		}
		finally {
			// The finally block closes the cursor on every exit, including the early null return.
			if (c != null)
				c.close();
		}
	}

	/**
	 * This runs the same query as findOneWithColumn but collects every non-deleted match. An entry
	 * is null wherever buildObjectFromNativeQueryCursor returns null for a row.
	 */
	public ArrayList<Splash> findWithColumn(DatabaseColumn dc, Object value)
	{
		ArrayList<Splash> ret = new ArrayList<Splash>();
		String query = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, dc.getSqlName(), this.getStatusColumn().getSqlName(), "D", this.getOrderByPart());
		Cursor c = this.database.executeSelect(query, new String[]{ value.toString() });
		try {
			while(c.moveToNext()){
				Splash obj = this.buildObjectFromNativeQueryCursor(c);
				ret.add(obj);
			}
			return ret;
		}
		catch (Exception e){
			// Any failure during iteration is rethrown unchecked, and the finally block still
			// closes the cursor.
			throw new RuntimeException(e);
		}
		finally {
			if (c != null)
				c.close();
		}
	}

	/**
	 * The SQL runs exactly as given, with no status filter or ordering added. Rows must include
	 * the primary key, or their entries come back null.
	 */
	public ArrayList<Splash> findWithNativeSql(String sql)
	{
		ArrayList<Splash> ret = new ArrayList<Splash>();
		Cursor c = this.database.executeSelect(sql);
		try {
			while(c.moveToNext()){
				Splash obj = this.buildObjectFromNativeQueryCursor(c);
				ret.add(obj);
			}
			return ret;
		}
		catch (Exception e){
			throw new RuntimeException(e);
		}
		finally {
			if (c != null)
				c.close();
		}
	}
	
	/**
	 * The criteria decide the filtering and ordering, and the matches are appended to a new list.
	 */
	public ArrayList<Splash> findWithCriteria(Criteria criteria)
	{
		ArrayList<Splash> ret = new ArrayList<Splash>();
		this.fillArrayObjectsWithCriteria(criteria, ret);
		return ret;
	}
	
	public MDFCriteriaLazyArrayList<Splash> findWithCriteriaLazy(Criteria criteria)
	{
		// No rows are read here. The list receives the criteria and this table, and loading is
		// left to it.
		return new MDFCriteriaLazyArrayList<Splash>(criteria, this);
	}

	public ArrayList<Splash> findAll()
	{
		ArrayList<Splash> ret = new ArrayList<Splash>();
		// This Criteria is built from the table alone with no conditions added here, so the result
		// is whatever fillArrayObjectsWithCriteria returns for an unconstrained query.
		Criteria criteria = new Criteria(this);
		this.fillArrayObjectsWithCriteria(criteria, ret);
		return ret;
	}

	public Splash findOneWithCriteria(Criteria criteria)
	{
		ArrayList<Splash> list = new ArrayList<Splash>();
		this.fillArrayObjectsWithCriteria(criteria, list);

		// The full result is loaded, but only its first element is returned, or null when nothing
		// matched.
		if (list.size() > 0)
			return list.get(0);
		else
			return null;
	}

}

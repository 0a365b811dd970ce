/*
 * Describes the SQLite table behind LineStopFavorito rows and reads those rows back as objects.
 * The constructor sets the table names and the sync mode. initColumns builds and registers the ten
 * column descriptors and hands the version, audit-date and status columns to the base class.
 * initRelationships then links line_stop_id to the oid column of the line stop table. The finders
 * do one of three things: build SQL that skips rows with status 'D', run caller SQL untouched, or
 * pass a Criteria to the base class. Every cursor-based finder turns rows into objects through
 * buildObjectFromNativeQueryCursor.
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
import com.zenmeren.mdf.criteria.Criteria;

/**
 * The column fields stay null until initColumns runs, and line_stopRelationship stays null until
 * initRelationships runs.
 */
public abstract class BaseLineStopFavoritoTable extends BaseTable {
	
	//vars para columnas y propiedades
	public DatabaseColumn columnOid;
	public DatabaseColumn columnLineStopId;
	public DatabaseColumn columnStatus;
	public DatabaseColumn columnUseralta;
	public DatabaseColumn columnUsermod;
	public DatabaseColumn columnUserbaja;
	public DatabaseColumn columnFechaalta;
	public DatabaseColumn columnFechamod;
	public DatabaseColumn columnFechabaja;
	public DatabaseColumn columnSinVersion;
	//Nombre columna/propiedad relación
	protected TableRelationship line_stopRelationship;

	//nombre de columna en la base de datos
	public static final String LINESTOPFAVORITO_SQL_COLUMN_OID="_id";
	/**
	 * SQL names and property names match for every column except the key, which is _id in SQL and
	 * oid on the object.
	 */
	public static final String LINESTOPFAVORITO_SQL_COLUMN_LINE_STOP_ID="line_stop_id";
	public static final String LINESTOPFAVORITO_SQL_COLUMN_STATUS="status";
	public static final String LINESTOPFAVORITO_SQL_COLUMN_USERALTA="useralta";
	public static final String LINESTOPFAVORITO_SQL_COLUMN_USERMOD="usermod";
	public static final String LINESTOPFAVORITO_SQL_COLUMN_USERBAJA="userbaja";
	public static final String LINESTOPFAVORITO_SQL_COLUMN_FECHAALTA="fechaalta";
	public static final String LINESTOPFAVORITO_SQL_COLUMN_FECHAMOD="fechamod";
	public static final String LINESTOPFAVORITO_SQL_COLUMN_FECHABAJA="fechabaja";
	public static final String LINESTOPFAVORITO_SQL_COLUMN_SIN_VERSION="sin_version";
	//nombre de propiedades en el objeto
	public static final String LINESTOPFAVORITO_PROPERTY_OID="oid";
	public static final String LINESTOPFAVORITO_PROPERTY_LINE_STOP_ID="line_stop_id";
	public static final String LINESTOPFAVORITO_PROPERTY_STATUS="status";
	public static final String LINESTOPFAVORITO_PROPERTY_USERALTA="useralta";
	public static final String LINESTOPFAVORITO_PROPERTY_USERMOD="usermod";
	public static final String LINESTOPFAVORITO_PROPERTY_USERBAJA="userbaja";
	public static final String LINESTOPFAVORITO_PROPERTY_FECHAALTA="fechaalta";
	public static final String LINESTOPFAVORITO_PROPERTY_FECHAMOD="fechamod";
	public static final String LINESTOPFAVORITO_PROPERTY_FECHABAJA="fechabaja";
	public static final String LINESTOPFAVORITO_PROPERTY_SIN_VERSION="sin_version";
	//nombre de tabla en sql y en el objeto
	public static final String LINESTOPFAVORITO_SQL_TABLE_NAME="line_stop_favorito";
	public static final String LINESTOPFAVORITO_TABLE_NAME="LineStopFavorito";

	/**
	 * name and label carry the object-side name, while sqlTableName is the one the finders below
	 * put into their SQL.
	 */
	public BaseLineStopFavoritoTable(){
		this.name = LINESTOPFAVORITO_TABLE_NAME;
		this.sqlTableName = LINESTOPFAVORITO_SQL_TABLE_NAME;
		this.label = "LineStopFavorito";
		this.syncMode = TableSyncMode.TableSyncModeNone;
	}

	@Override
	public LineStopFavorito createNewObject(){
		return new LineStopFavorito();
	}

	@Override
	public void initRelationships() {
		// Uses columnLineStopId, so initColumns must already have run for the foreign key column
		// to be set.
		line_stopRelationship = new TableRelationship();
		line_stopRelationship.setForeignKeyTable(LineStopFavoritoTable.getCurrent());
		line_stopRelationship.setPrimaryKeyTable(LineStopTable.getCurrent());
		line_stopRelationship.setName("line_stop");
		line_stopRelationship.setInverseName("line_stop");
		// Many favourite rows can point at one line stop, and no cascade action is configured for
		// it.
		line_stopRelationship.setType(TableRelationshipType.ManyToOne);
		line_stopRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
		// The cast throws ClassCastException unless database is a BaseAppTransporteUrbanoDatabase,
		// and that database's lineStopTable must already have its columnOid built.
		line_stopRelationship.addPrimaryKeyColumn(((BaseAppTransporteUrbanoDatabase)database).lineStopTable.columnOid);
		line_stopRelationship.addForeignKeyColumn(columnLineStopId);
		this.addRelationship(line_stopRelationship);
	}
	
	public TableRelationship getLineStopRelationship(){
		return line_stopRelationship;
	}

	@Override
	public void initColumns(){
		// _id is the row id column name Android's CursorAdapter requires, while the sync name
		// given to the same key is id; the key is a non-null autoincrementing integer.
		columnOid = new DatabaseColumn();
		columnOid.setSqlName(LINESTOPFAVORITO_SQL_COLUMN_OID);
		columnOid.setPropertyName(LINESTOPFAVORITO_PROPERTY_OID);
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

		// Typed PKInteger like the oid it references, but it is not a key of this table and is
		// nullable, so a favourite row can hold no stop.
		columnLineStopId = new DatabaseColumn();
		columnLineStopId.setSqlName(LINESTOPFAVORITO_SQL_COLUMN_LINE_STOP_ID);
		columnLineStopId.setPropertyName(LINESTOPFAVORITO_PROPERTY_LINE_STOP_ID);
		columnLineStopId.setLabel("Line_stop_id");
		columnLineStopId.setDbType(DatabaseColumnType.PKInteger);
		columnLineStopId.setDbTypeString("PKINT");
		columnLineStopId.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnLineStopId.setPk(false);
		columnLineStopId.setAutoincrement(false);
		columnLineStopId.setNullable(true);
		columnLineStopId.setAutoincrement(false);
		addColumn(columnLineStopId);

		// Single-character state column; findOneWithColumn and findWithColumn treat the value D as
		// excluded.
		columnStatus = new DatabaseColumn();
		columnStatus.setSqlName(LINESTOPFAVORITO_SQL_COLUMN_STATUS);
		columnStatus.setPropertyName(LINESTOPFAVORITO_PROPERTY_STATUS);
		columnStatus.setLabel("Estado registro");
		columnStatus.setDbType(DatabaseColumnType.Char);
		columnStatus.setDbTypeString("STATUS");
		columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
		columnStatus.setPk(false);
		columnStatus.setAutoincrement(false);
		columnStatus.setNullable(true);
		columnStatus.setAutoincrement(false);
		addColumn(columnStatus);

		// The three user columns reuse the PKInteger type and differ only by name and type string.
		columnUseralta = new DatabaseColumn();
		columnUseralta.setSqlName(LINESTOPFAVORITO_SQL_COLUMN_USERALTA);
		columnUseralta.setPropertyName(LINESTOPFAVORITO_PROPERTY_USERALTA);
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
		columnUsermod.setSqlName(LINESTOPFAVORITO_SQL_COLUMN_USERMOD);
		columnUsermod.setPropertyName(LINESTOPFAVORITO_PROPERTY_USERMOD);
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
		columnUserbaja.setSqlName(LINESTOPFAVORITO_SQL_COLUMN_USERBAJA);
		columnUserbaja.setPropertyName(LINESTOPFAVORITO_PROPERTY_USERBAJA);
		columnUserbaja.setLabel("Usuario baja");
		columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
		columnUserbaja.setDbTypeString("USER_BAJA");
		columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUserbaja.setPk(false);
		columnUserbaja.setAutoincrement(false);
		columnUserbaja.setNullable(true);
		columnUserbaja.setAutoincrement(false);
		addColumn(columnUserbaja);

		// The three date columns are declared Long and stored in SQLite INTEGER columns.
		columnFechaalta = new DatabaseColumn();
		columnFechaalta.setSqlName(LINESTOPFAVORITO_SQL_COLUMN_FECHAALTA);
		columnFechaalta.setPropertyName(LINESTOPFAVORITO_PROPERTY_FECHAALTA);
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
		columnFechamod.setSqlName(LINESTOPFAVORITO_SQL_COLUMN_FECHAMOD);
		columnFechamod.setPropertyName(LINESTOPFAVORITO_PROPERTY_FECHAMOD);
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
		columnFechabaja.setSqlName(LINESTOPFAVORITO_SQL_COLUMN_FECHABAJA);
		columnFechabaja.setPropertyName(LINESTOPFAVORITO_PROPERTY_FECHABAJA);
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
		columnSinVersion.setSqlName(LINESTOPFAVORITO_SQL_COLUMN_SIN_VERSION);
		columnSinVersion.setPropertyName(LINESTOPFAVORITO_PROPERTY_SIN_VERSION);
		columnSinVersion.setLabel("Versión registro");
		columnSinVersion.setDbType(DatabaseColumnType.Integer);
		columnSinVersion.setDbTypeString("VERSION");
		columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnSinVersion.setPk(false);
		columnSinVersion.setAutoincrement(false);
		columnSinVersion.setNullable(true);
		columnSinVersion.setAutoincrement(false);
		addColumn(columnSinVersion);
		// Fills the version, date and status slots inherited from BaseTable with the columns built
		// above.
		versionColumn = columnSinVersion;
		createdAtColumn = columnFechaalta;
		modifiedAtColumn = columnFechamod;
		deletedAtColumn = columnFechabaja;
		statusColumn = columnStatus;
	}

	@Override
	public LineStopFavorito buildObjectFromNativeQueryCursor(Cursor sqliteCursor) {
		// Returns null instead of an object when cursorHasPrimaryKeyAndAlias rejects the row, so
		// callers must handle a null result.
		if(!cursorHasPrimaryKeyAndAlias(sqliteCursor)) return null;
		LineStopFavorito result = createNewObject();
		fillObjectWithNativeQueryCursor(result,sqliteCursor);
		return result;
	}

	@Override
	public LineStopFavorito buildObjectFromNativeQueryCursorAndAlias(Cursor sqliteCursor,String alias) {
		// Same check and fill as buildObjectFromNativeQueryCursor, with the given alias passed to
		// both steps.
		if(!cursorHasPrimaryKeyAndAlias(sqliteCursor, alias) ) return null;
		LineStopFavorito result = createNewObject();
		fillObjectWithNativeQueryCursor(result, sqliteCursor,alias);
		return result;
	}

	public LineStopFavorito findOneWithColumn(DatabaseColumn column,Object colValue){
		// With columnLineStopId this gives SELECT * FROM line_stop_favorito WHERE line_stop_id = ?
		// AND status != 'D' followed by the order-by part. The value is bound as a string, so a
		// null colValue throws NullPointerException. Rows whose status is NULL also fail the !=
		// comparison in SQL and are left out.
		String sqlQuery = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart());
		Cursor cursor = database.executeSelect(sqlQuery, new String[] {colValue.toString()});
		// No catch here, so read failures reach the caller unwrapped, unlike in findWithColumn.
		try {
			// The loop returns on its first pass, so only the first row in order-by order is
			// built, and finally still closes the cursor.
			while (cursor.moveToNext()) {
				return buildObjectFromNativeQueryCursor(cursor);
			}
		}finally{
			if(cursor!=null) cursor.close();
		}
		// Reached only when the query matched no row.
		return null;
	}

	public java.util.ArrayList<LineStopFavorito> findWithColumn(DatabaseColumn column,Object colValue){
		java.util.ArrayList<LineStopFavorito> result = new java.util.ArrayList<LineStopFavorito>();
		// Same query and string binding as findOneWithColumn, but every matching row is kept.
		String sqlQuery = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart());
		Cursor cursor = database.executeSelect(sqlQuery, new String[] {colValue.toString()});
		try {
			while (cursor.moveToNext()) {
				// A row rejected by the primary key check adds a null entry to the list.
				result.add(buildObjectFromNativeQueryCursor(cursor));
			}
		}catch(Exception e){
			// Wraps any failure while reading in an unchecked RuntimeException that keeps the
			// cause.
			throw new RuntimeException(e);
		}finally{
			if(cursor!=null) cursor.close();
		}
		return result;
	}

	/**
	 * Runs the given SQL as is, without any deleted-status filter. A read failure is rethrown
	 * and an empty list is returned when nothing matches.
	 */
	public java.util.ArrayList<LineStopFavorito> findWithNativeSql(String nativeSql) {
		java.util.ArrayList<LineStopFavorito> result = new java.util.ArrayList<LineStopFavorito>();
		Cursor cursor = database.executeSelect(nativeSql);
		try {
			while (cursor.moveToNext()) {
				// As in findWithColumn, a row without a usable primary key adds a null entry.
				result.add(buildObjectFromNativeQueryCursor(cursor));
			}
		}catch(Exception e){
			throw new RuntimeException(e);
		}finally{
			if(cursor!=null) cursor.close();
		}
		return result;
	}

	public java.util.ArrayList<LineStopFavorito> findWithCriteria(Criteria criteria){
		java.util.ArrayList<LineStopFavorito> result = new java.util.ArrayList<LineStopFavorito>();
		// Loading is left to fillArrayObjectsWithCriteria, which fills the list passed in.
		fillArrayObjectsWithCriteria(criteria, result);
		return result;
	}

	public com.zenmeren.mdf.collections.MDFCriteriaLazyArrayList<LineStopFavorito> findWithCriteriaLazy(Criteria criteria) {
		// No query runs here; the criteria and this table are only handed to the lazy list.
		return new com.zenmeren.mdf.collections.MDFCriteriaLazyArrayList<LineStopFavorito>(criteria, this);
	}

	public java.util.ArrayList<LineStopFavorito> findAll() {
		java.util.ArrayList<LineStopFavorito> result = new java.util.ArrayList<LineStopFavorito>();
		// The Criteria has no conditions added, so the result depends only on what
		// fillArrayObjectsWithCriteria applies by itself.
		Criteria criteria = new Criteria(this);
		fillArrayObjectsWithCriteria(criteria, result);
		return result;
	}
	
	public LineStopFavorito findOneWithCriteria(Criteria criteria){
		java.util.ArrayList<LineStopFavorito> result = new java.util.ArrayList<LineStopFavorito>();
		fillArrayObjectsWithCriteria(criteria, result);
		// Loads every matching row and keeps the first, or returns null when the list is empty.
		if(result.size()>0) return result.get(0);
		else return null;
	}
	
	

}

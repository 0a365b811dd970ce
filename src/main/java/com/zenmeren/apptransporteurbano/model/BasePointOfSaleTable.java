/*
 * Maps point-of-sale records between the SQLite table point_of_sale and PointOfSale objects. The
 * constructor sets the table names and sync mode, initColumns builds one DatabaseColumn per field
 * and registers it, and the two build methods turn a cursor row into a PointOfSale. The find
 * methods either run their own SELECT through database.executeSelect, closing the cursor in a
 * finally block, or hand a Criteria to the inherited fillArrayObjectsWithCriteria. The public
 * column fields stay null until initColumns runs, and the find-by-column queries read the status
 * column that initColumns assigns, so initColumns must run before them.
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

/**
 * Declared abstract, so it is only instantiated through a subclass; createNewObject fixes the row
 * type to PointOfSale.
 */
public abstract class BasePointOfSaleTable extends BaseTable {

	/**
	 * The logical name is kept in name, while the SQL strings below embed the separate SQLite
	 * table name.
	 */
	public static final String POINTOFSALE_TABLE_NAME = "PointOfSale";
	public static final String POINTOFSALE_SQL_TABLE_NAME = "point_of_sale";

	/**
	 * Property names key each column on the object side; they match the SQL names below except for
	 * oid.
	 */
	public static final String POINTOFSALE_PROPERTY_OID = "oid";
	public static final String POINTOFSALE_PROPERTY_NAME = "name";
	public static final String POINTOFSALE_PROPERTY_LOCATION_LATITUDE = "location_latitude";
	public static final String POINTOFSALE_PROPERTY_LOCATION_LONGITUDE = "location_longitude";
	public static final String POINTOFSALE_PROPERTY_STATUS = "status";
	public static final String POINTOFSALE_PROPERTY_USERALTA = "useralta";
	public static final String POINTOFSALE_PROPERTY_USERMOD = "usermod";
	public static final String POINTOFSALE_PROPERTY_USERBAJA = "userbaja";
	public static final String POINTOFSALE_PROPERTY_FECHAALTA = "fechaalta";
	public static final String POINTOFSALE_PROPERTY_FECHAMOD = "fechamod";
	public static final String POINTOFSALE_PROPERTY_FECHABAJA = "fechabaja";
	public static final String POINTOFSALE_PROPERTY_SIN_VERSION = "sin_version";

	/**
	 * The key column is _id in SQLite but oid as a property, and columnOid is also flagged as the
	 * Android id column.
	 */
	public static final String POINTOFSALE_SQL_COLUMN_OID = "_id";
	public static final String POINTOFSALE_SQL_COLUMN_NAME = "name";
	public static final String POINTOFSALE_SQL_COLUMN_LOCATION_LATITUDE = "location_latitude";
	public static final String POINTOFSALE_SQL_COLUMN_LOCATION_LONGITUDE = "location_longitude";
	public static final String POINTOFSALE_SQL_COLUMN_STATUS = "status";
	public static final String POINTOFSALE_SQL_COLUMN_USERALTA = "useralta";
	public static final String POINTOFSALE_SQL_COLUMN_USERMOD = "usermod";
	public static final String POINTOFSALE_SQL_COLUMN_USERBAJA = "userbaja";
	public static final String POINTOFSALE_SQL_COLUMN_FECHAALTA = "fechaalta";
	public static final String POINTOFSALE_SQL_COLUMN_FECHAMOD = "fechamod";
	public static final String POINTOFSALE_SQL_COLUMN_FECHABAJA = "fechabaja";
	public static final String POINTOFSALE_SQL_COLUMN_SIN_VERSION = "sin_version";

	/**
	 * Each field is null until initColumns assigns it; five of them are later reused as the
	 * version, timestamp and status slots.
	 */
	public DatabaseColumn columnOid;
	public DatabaseColumn columnName;
	public DatabaseColumn columnLocationLatitude;
	public DatabaseColumn columnLocationLongitude;
	public DatabaseColumn columnStatus;
	public DatabaseColumn columnUseralta;
	public DatabaseColumn columnUsermod;
	public DatabaseColumn columnUserbaja;
	public DatabaseColumn columnFechaalta;
	public DatabaseColumn columnFechamod;
	public DatabaseColumn columnFechabaja;
	public DatabaseColumn columnSinVersion;

	public BasePointOfSaleTable(){
		this.name = POINTOFSALE_TABLE_NAME;
		this.sqlTableName = POINTOFSALE_SQL_TABLE_NAME;
		this.label = "Punto de venta";
		this.syncMode = TableSyncMode.TableSyncModeRead;
	}

	@Override
	public PointOfSale createNewObject()
	{
		return new PointOfSale();
	}

	@Override
	public void initColumns() {
		// The key column carries three names: _id in SQLite, oid as property and id as sync name.
		// It is the only column set as primary key, non-nullable or autoincrement.
		columnOid = new DatabaseColumn();
		columnOid.setSqlName(POINTOFSALE_SQL_COLUMN_OID);
		columnOid.setPropertyName(POINTOFSALE_PROPERTY_OID);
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

		columnName = new DatabaseColumn();
		columnName.setSqlName(POINTOFSALE_SQL_COLUMN_NAME);
		columnName.setPropertyName(POINTOFSALE_PROPERTY_NAME);
		columnName.setLabel("Nombre");
		columnName.setDbType(DatabaseColumnType.Varchar);
		columnName.setDbTypeString("VARCHAR");
		columnName.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnName.setPk(false);
		columnName.setAutoincrement(false);
		columnName.setNullable(true);
		columnName.setAutoincrement(false);
		addColumn(columnName);

		// Latitude and longitude are two separate nullable DOUBLE columns that share one label.
		columnLocationLatitude = new DatabaseColumn();
		columnLocationLatitude.setSqlName(POINTOFSALE_SQL_COLUMN_LOCATION_LATITUDE);
		columnLocationLatitude.setPropertyName(POINTOFSALE_PROPERTY_LOCATION_LATITUDE);
		columnLocationLatitude.setLabel("Posición GPS");
		columnLocationLatitude.setDbType(DatabaseColumnType.Double);
		columnLocationLatitude.setDbTypeString("DOUBLE");
		columnLocationLatitude.setSqliteType(SqliteDatabaseColumnType.Double);
		columnLocationLatitude.setPk(false);
		columnLocationLatitude.setAutoincrement(false);
		columnLocationLatitude.setNullable(true);
		addColumn(columnLocationLatitude);

		columnLocationLongitude = new DatabaseColumn();
		columnLocationLongitude.setSqlName(POINTOFSALE_SQL_COLUMN_LOCATION_LONGITUDE);
		columnLocationLongitude.setPropertyName(POINTOFSALE_PROPERTY_LOCATION_LONGITUDE);
		columnLocationLongitude.setLabel("Posición GPS");
		columnLocationLongitude.setDbType(DatabaseColumnType.Double);
		columnLocationLongitude.setDbTypeString("DOUBLE");
		columnLocationLongitude.setSqliteType(SqliteDatabaseColumnType.Double);
		columnLocationLongitude.setPk(false);
		columnLocationLongitude.setAutoincrement(false);
		columnLocationLongitude.setNullable(true);
		addColumn(columnLocationLongitude);

		// Status is a nullable CHAR column; findOneWithColumn and findWithColumn skip rows whose
		// value is 'D'.
		columnStatus = new DatabaseColumn();
		columnStatus.setSqlName(POINTOFSALE_SQL_COLUMN_STATUS);
		columnStatus.setPropertyName(POINTOFSALE_PROPERTY_STATUS);
		columnStatus.setLabel("Estado registro");
		columnStatus.setDbType(DatabaseColumnType.Char);
		columnStatus.setDbTypeString("STATUS");
		columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
		columnStatus.setPk(false);
		columnStatus.setAutoincrement(false);
		columnStatus.setNullable(true);
		columnStatus.setAutoincrement(false);
		addColumn(columnStatus);

		// The three user columns use the PKInteger type like columnOid but are not primary keys
		// and are stored as SQLite integers.
		columnUseralta = new DatabaseColumn();
		columnUseralta.setSqlName(POINTOFSALE_SQL_COLUMN_USERALTA);
		columnUseralta.setPropertyName(POINTOFSALE_PROPERTY_USERALTA);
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
		columnUsermod.setSqlName(POINTOFSALE_SQL_COLUMN_USERMOD);
		columnUsermod.setPropertyName(POINTOFSALE_PROPERTY_USERMOD);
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
		columnUserbaja.setSqlName(POINTOFSALE_SQL_COLUMN_USERBAJA);
		columnUserbaja.setPropertyName(POINTOFSALE_PROPERTY_USERBAJA);
		columnUserbaja.setLabel("Usuario baja");
		columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
		columnUserbaja.setDbTypeString("USER_BAJA");
		columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUserbaja.setPk(false);
		columnUserbaja.setAutoincrement(false);
		columnUserbaja.setNullable(true);
		columnUserbaja.setAutoincrement(false);
		addColumn(columnUserbaja);

		// The three date columns hold Long values in SQLite integer columns, each with its own
		// type string.
		columnFechaalta = new DatabaseColumn();
		columnFechaalta.setSqlName(POINTOFSALE_SQL_COLUMN_FECHAALTA);
		columnFechaalta.setPropertyName(POINTOFSALE_PROPERTY_FECHAALTA);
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
		columnFechamod.setSqlName(POINTOFSALE_SQL_COLUMN_FECHAMOD);
		columnFechamod.setPropertyName(POINTOFSALE_PROPERTY_FECHAMOD);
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
		columnFechabaja.setSqlName(POINTOFSALE_SQL_COLUMN_FECHABAJA);
		columnFechabaja.setPropertyName(POINTOFSALE_PROPERTY_FECHABAJA);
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
		columnSinVersion.setSqlName(POINTOFSALE_SQL_COLUMN_SIN_VERSION);
		columnSinVersion.setPropertyName(POINTOFSALE_PROPERTY_SIN_VERSION);
		columnSinVersion.setLabel("Versión registro");
		columnSinVersion.setDbType(DatabaseColumnType.Integer);
		columnSinVersion.setDbTypeString("VERSION");
		columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnSinVersion.setPk(false);
		columnSinVersion.setAutoincrement(false);
		columnSinVersion.setNullable(true);
		columnSinVersion.setAutoincrement(false);
		addColumn(columnSinVersion);


		//Campos especiales
		this.versionColumn = columnSinVersion;
		// These slots point at the same column objects already added above, so they must be set
		// after those columns are built; statusColumn here is what the find-by-column queries
		// read.
		this.createdAtColumn = columnFechaalta;
		this.modifiedAtColumn = columnFechamod;
		this.deletedAtColumn = columnFechabaja;
		this.statusColumn = columnStatus;	
	}

	/**
	 * No relationships are declared for this table.
	 */
	@Override
	public void initRelationships() {
	}
	
	@Override
	public PointOfSale buildObjectFromNativeQueryCursor(Cursor cursor) {
		// When cursorHasPrimaryKeyAndAlias rejects the row this returns null instead of an object,
		// so callers must handle null.
		if(!cursorHasPrimaryKeyAndAlias(cursor))
			return null;
		PointOfSale obj = createNewObject();
		fillObjectWithNativeQueryCursor(obj, cursor);
		return obj;
	}

	@Override
	public PointOfSale buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String sqlAlias) {
		// Same as the method above, but sqlAlias is passed to both the check and the fill.
		if(!cursorHasPrimaryKeyAndAlias(cursor, sqlAlias))
			return null;
		PointOfSale obj = createNewObject();
		fillObjectWithNativeQueryCursor(obj, cursor, sqlAlias);
		return obj;
	}
	
	//Fetching......
	public PointOfSale findOneWithColumn(DatabaseColumn column, Object value) {
		// Builds, for example, SELECT * FROM point_of_sale WHERE name = ? AND status != 'D'
		// followed by getOrderByPart(). Only the value is bound as a parameter; the table and
		// column names are formatted into the text. Under SQL comparison rules, a row whose status
		// is NULL also fails != 'D' and is skipped.
		String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
				sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D",
				getOrderByPart());
		// value must be non-null because toString is called on it, and it is always bound in its
		// string form.
		Cursor cursor = database.executeSelect(sql, new String[]{value.toString()});
		PointOfSale res = null;
		try {
			// Only the first row in query order is read. No match gives null, and so does a row
			// that the build step rejects.
			if (cursor.moveToNext())
				res = buildObjectFromNativeQueryCursor(cursor);
		} finally {
			// The cursor is closed on both normal return and exception.
			if(cursor != null)
				cursor.close();
		}
		return res;
	}
	/**
	 * Returns every matching row that is not marked "D". It rethrows rather than returning a
	 * partial list if building any row throws.
	 */
	public ArrayList<PointOfSale> findWithColumn(DatabaseColumn column, Object value) {
		// Same query text as findOneWithColumn, but every returned row is read.
		String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
				sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D",
				getOrderByPart());

		ArrayList<PointOfSale> res = new ArrayList<PointOfSale>();
		Cursor cursor = database.executeSelect(sql, new String[]{value.toString()});
		try {
			// A row rejected by buildObjectFromNativeQueryCursor is added as a null entry, so the
			// list can contain nulls.
			while (cursor.moveToNext())
				res.add(buildObjectFromNativeQueryCursor(cursor));
		} catch (Exception e) {
			// An exception discards the rows read so far and is rethrown with its cause.
			throw new RuntimeException(e);
		} finally {
			if(cursor != null)
				cursor.close();
		}
		return res;
	}
	
	/**
	 * Runs the caller's SQL as given, with no status filter and no bound parameters. Rows are
	 * built the same way, so a row without the primary key comes back as a null entry.
	 */
	public ArrayList<PointOfSale> findWithNativeSql(String nativeSql)
	{
		ArrayList<PointOfSale> res = new ArrayList<PointOfSale>();
		Cursor cursor = database.executeSelect(nativeSql);
		try {
			while (cursor.moveToNext())
				res.add(buildObjectFromNativeQueryCursor(cursor));
		} catch(Exception e) {
			throw new RuntimeException(e);
		} finally {
			if(cursor != null)
				cursor.close();
		}
		return res;
	}
	
	/**
	 * Filtering and row building are left to the inherited fillArrayObjectsWithCriteria, which
	 * fills res in place.
	 */
	public ArrayList<PointOfSale> findWithCriteria(Criteria criteria) {
		ArrayList<PointOfSale> res = new ArrayList<PointOfSale>();
		fillArrayObjectsWithCriteria(criteria, res);
		return res;
	}

	/**
	 * Runs no query here; the list is handed the criteria and this table.
	 */
	public MDFCriteriaLazyArrayList<PointOfSale> findWithCriteriaLazy(Criteria criteria){
		return new MDFCriteriaLazyArrayList<PointOfSale>(criteria, this);
	}
	
	public ArrayList<PointOfSale> findAll(){
		ArrayList<PointOfSale> res = new ArrayList<PointOfSale>();
		// A Criteria built on this table with no added conditions, sent through the same fill
		// path.
		fillArrayObjectsWithCriteria(new Criteria(this), res);
		return res;
	}
	
	/**
	 * Loads every row the criteria matches and keeps the first, so a criteria that matches many
	 * rows still reads them all; an empty result gives null.
	 */
	public PointOfSale findOneWithCriteria(Criteria criteria) {
		ArrayList<PointOfSale> res = new ArrayList<PointOfSale>();
		fillArrayObjectsWithCriteria(criteria, res);
		if(res.size()>0)
			return res.get(0);
		return null;
	}
}

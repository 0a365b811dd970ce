/*
 * Describes the poi_imagen SQLite table to the mdf framework and turns its rows into POIImagen
 * objects. initColumns builds eleven column descriptors and gives five of them the version,
 * creation, modification, deletion and status roles. initRelationships then links poi_id to the
 * oid column of the POI table as a many-to-one relationship, so it needs initColumns to have run
 * first and this.database to be a BaseAppTransporteUrbanoDatabase. The find methods either run SQL
 * through this.database.executeSelect and build one object per cursor row, or pass a Criteria to
 * fillArrayObjectsWithCriteria; each method that opens a cursor closes it in a finally block.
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

public abstract class BasePOIImagenTable extends BaseTable {

	/**
	 * Column descriptors stay null until initColumns assigns them, and initRelationships and the
	 * queries read them after that.
	 */
	public DatabaseColumn columnOid;
	public DatabaseColumn columnPoiId;
	public DatabaseColumn columnPhotoReference;
	public DatabaseColumn columnStatus;
	public DatabaseColumn columnUseralta;
	public DatabaseColumn columnUsermod;
	public DatabaseColumn columnUserbaja;
	public DatabaseColumn columnFechaalta;
	public DatabaseColumn columnFechamod;
	public DatabaseColumn columnFechabaja;
	public DatabaseColumn columnSinVersion;

	/**
	 * Logical name used by the framework, while the SQL name below is the one the hand-built
	 * queries put after FROM through sqlTableName.
	 */
	public static final String POIIMAGEN_TABLE_NAME = "POIImagen";
	public static final String POIIMAGEN_SQL_TABLE_NAME = "poi_imagen";

	public static final String POIIMAGEN_PROPERTY_OID = "oid";
	public static final String POIIMAGEN_PROPERTY_POI_ID = "poi_id";
	public static final String POIIMAGEN_PROPERTY_PHOTO_REFERENCE = "photo_reference";
	public static final String POIIMAGEN_PROPERTY_STATUS = "status";
	public static final String POIIMAGEN_PROPERTY_USERALTA = "useralta";
	public static final String POIIMAGEN_PROPERTY_USERMOD = "usermod";
	public static final String POIIMAGEN_PROPERTY_USERBAJA = "userbaja";
	public static final String POIIMAGEN_PROPERTY_FECHAALTA = "fechaalta";
	public static final String POIIMAGEN_PROPERTY_FECHAMOD = "fechamod";
	public static final String POIIMAGEN_PROPERTY_FECHABAJA = "fechabaja";
	public static final String POIIMAGEN_PROPERTY_SIN_VERSION = "sin_version";

	/**
	 * The oid property is stored in the SQLite column _id, which initColumns also marks as the
	 * Android id column.
	 */
	public static final String POIIMAGEN_SQL_COLUMN_OID = "_id";
	public static final String POIIMAGEN_SQL_COLUMN_POI_ID = "poi_id";
	public static final String POIIMAGEN_SQL_COLUMN_PHOTO_REFERENCE = "photo_reference";
	public static final String POIIMAGEN_SQL_COLUMN_STATUS = "status";
	public static final String POIIMAGEN_SQL_COLUMN_USERALTA = "useralta";
	public static final String POIIMAGEN_SQL_COLUMN_USERMOD = "usermod";
	public static final String POIIMAGEN_SQL_COLUMN_USERBAJA = "userbaja";
	public static final String POIIMAGEN_SQL_COLUMN_FECHAALTA = "fechaalta";
	public static final String POIIMAGEN_SQL_COLUMN_FECHAMOD = "fechamod";
	public static final String POIIMAGEN_SQL_COLUMN_FECHABAJA = "fechabaja";
	public static final String POIIMAGEN_SQL_COLUMN_SIN_VERSION = "sin_version";

	/**
	 * Assigned only by initRelationships, so getPoiRelationship returns null before that call.
	 */
	protected TableRelationship poiRelationship;
	public static final String POIIMAGEN_POI_RELATIONSHIP_NAME = "poi";

	public BasePOIImagenTable() {
		super();
		this.name = POIIMAGEN_TABLE_NAME;
		this.sqlTableName = POIIMAGEN_SQL_TABLE_NAME;
		this.label = "POIImagen";

		// TableSyncModeNone is set here, so this table starts out excluded from sync.
		this.syncMode = TableSyncMode.TableSyncModeNone;
	}

	@Override
	public POIImagen createNewObject() {
		return new POIImagen();
	}

	@Override
	public void initRelationships() {
		poiRelationship = new TableRelationship();
		// This table holds the foreign key (poi_id) and the POI table is the referenced side,
		// which is what makes the link ManyToOne: many images per POI.
		poiRelationship.setForeignKeyTable(POIImagenTable.getCurrent());
		poiRelationship.setPrimaryKeyTable(POITable.getCurrent());
		poiRelationship.setName(POIIMAGEN_POI_RELATIONSHIP_NAME);
		poiRelationship.setInverseName("poi");
		poiRelationship.setType(TableRelationshipType.ManyToOne);
		poiRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
		// The cast throws ClassCastException if the database is of another type, and the POI
		// table's columnOid must already be initialized or a null column is registered as the
		// primary key.
		poiRelationship.addPrimaryKeyColumn(((BaseAppTransporteUrbanoDatabase) this.database).pOITable.columnOid);
		// columnPoiId is set by initColumns, so calling this method before initColumns would
		// register a null foreign key column.
		poiRelationship.addForeignKeyColumn(columnPoiId);
		this.addRelationship(poiRelationship);
	}

	public TableRelationship getPoiRelationship() {
		return poiRelationship;
	}

	@Override
	public void initColumns() {

		columnOid = new DatabaseColumn();
		columnOid.setSqlName(POIIMAGEN_SQL_COLUMN_OID);
		columnOid.setPropertyName(POIIMAGEN_PROPERTY_OID);
		columnOid.setLabel("Oid");
		columnOid.setDbType(DatabaseColumnType.PKInteger);
		// One column carries three names: SQL name _id, property name oid and sync name id.
		columnOid.setDbTypeString("PKINT");
		columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);;
		columnOid.setPk(true);
		columnOid.setNullable(false);
		columnOid.setAndroidIdColumn(true);;
		columnOid.setSyncName("id");
		columnOid.setAutoincrement(true);;
		this.addColumn(columnOid);

		columnPoiId = new DatabaseColumn();
		columnPoiId.setSqlName(POIIMAGEN_SQL_COLUMN_POI_ID);
		columnPoiId.setPropertyName(POIIMAGEN_PROPERTY_POI_ID);
		columnPoiId.setLabel("Poi_id");
		// poi_id uses the same integer key type as the POI primary key it points to, but is
		// neither a key nor required, so an image row may have no POI.
		columnPoiId.setDbType(DatabaseColumnType.PKInteger);
		columnPoiId.setDbTypeString("PKINT");
		columnPoiId.setSqliteType(SqliteDatabaseColumnType.Integer);;
		columnPoiId.setPk(false);
		columnPoiId.setAutoincrement(false);
		columnPoiId.setNullable(true);
		columnPoiId.setAutoincrement(false);;
		this.addColumn(columnPoiId);

		columnPhotoReference = new DatabaseColumn();
		columnPhotoReference.setSqlName(POIIMAGEN_SQL_COLUMN_PHOTO_REFERENCE);
		columnPhotoReference.setPropertyName(POIIMAGEN_PROPERTY_PHOTO_REFERENCE);
		columnPhotoReference.setLabel("Photo_reference");
		columnPhotoReference.setDbType(DatabaseColumnType.Varchar);
		columnPhotoReference.setDbTypeString("VARCHAR");
		columnPhotoReference.setSqliteType(SqliteDatabaseColumnType.Varchar);;
		columnPhotoReference.setPk(false);
		columnPhotoReference.setAutoincrement(false);
		columnPhotoReference.setNullable(true);
		columnPhotoReference.setAutoincrement(false);;
		this.addColumn(columnPhotoReference);

		columnStatus = new DatabaseColumn();
		columnStatus.setSqlName(POIIMAGEN_SQL_COLUMN_STATUS);
		columnStatus.setPropertyName(POIIMAGEN_PROPERTY_STATUS);
		columnStatus.setLabel("Estado registro");
		columnStatus.setDbType(DatabaseColumnType.Char);
		// The type strings STATUS, USER_ALTA, USER_MOD, USER_BAJA, CREATION_DATE,
		// MODIFICATION_DATE, DELETION_DATE and VERSION tag the audit columns, while the SQLite
		// storage type comes from setSqliteType.
		columnStatus.setDbTypeString("STATUS");
		columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);;
		columnStatus.setPk(false);
		columnStatus.setAutoincrement(false);
		columnStatus.setNullable(true);
		columnStatus.setAutoincrement(false);;
		this.addColumn(columnStatus);

		columnUseralta = new DatabaseColumn();
		columnUseralta.setSqlName(POIIMAGEN_SQL_COLUMN_USERALTA);
		columnUseralta.setPropertyName(POIIMAGEN_PROPERTY_USERALTA);
		columnUseralta.setLabel("Usuario alta");
		columnUseralta.setDbType(DatabaseColumnType.PKInteger);
		columnUseralta.setDbTypeString("USER_ALTA");
		columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);;
		columnUseralta.setPk(false);
		columnUseralta.setAutoincrement(false);
		columnUseralta.setNullable(true);
		columnUseralta.setAutoincrement(false);;
		this.addColumn(columnUseralta);

		columnUsermod = new DatabaseColumn();
		columnUsermod.setSqlName(POIIMAGEN_SQL_COLUMN_USERMOD);
		columnUsermod.setPropertyName(POIIMAGEN_PROPERTY_USERMOD);
		columnUsermod.setLabel("Usuario modificación");
		columnUsermod.setDbType(DatabaseColumnType.PKInteger);
		columnUsermod.setDbTypeString("USER_MOD");
		columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);;
		columnUsermod.setPk(false);
		columnUsermod.setAutoincrement(false);
		columnUsermod.setNullable(true);
		columnUsermod.setAutoincrement(false);;
		this.addColumn(columnUsermod);

		columnUserbaja = new DatabaseColumn();
		columnUserbaja.setSqlName(POIIMAGEN_SQL_COLUMN_USERBAJA);
		columnUserbaja.setPropertyName(POIIMAGEN_PROPERTY_USERBAJA);
		columnUserbaja.setLabel("Usuario baja");
		columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
		columnUserbaja.setDbTypeString("USER_BAJA");
		columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);;
		columnUserbaja.setPk(false);
		columnUserbaja.setAutoincrement(false);
		columnUserbaja.setNullable(true);
		columnUserbaja.setAutoincrement(false);;
		this.addColumn(columnUserbaja);

		columnFechaalta = new DatabaseColumn();
		columnFechaalta.setSqlName(POIIMAGEN_SQL_COLUMN_FECHAALTA);
		columnFechaalta.setPropertyName(POIIMAGEN_PROPERTY_FECHAALTA);
		columnFechaalta.setLabel("Fecha alta");
		// Dates are held as Long values in a SQLite INTEGER column.
		columnFechaalta.setDbType(DatabaseColumnType.Long);
		columnFechaalta.setDbTypeString("CREATION_DATE");
		columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);;
		columnFechaalta.setPk(false);
		columnFechaalta.setAutoincrement(false);
		columnFechaalta.setNullable(true);
		columnFechaalta.setAutoincrement(false);;
		this.addColumn(columnFechaalta);

		columnFechamod = new DatabaseColumn();
		columnFechamod.setSqlName(POIIMAGEN_SQL_COLUMN_FECHAMOD);
		columnFechamod.setPropertyName(POIIMAGEN_PROPERTY_FECHAMOD);
		columnFechamod.setLabel("Fecha modificación");
		columnFechamod.setDbType(DatabaseColumnType.Long);
		columnFechamod.setDbTypeString("MODIFICATION_DATE");
		columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);;
		columnFechamod.setPk(false);
		columnFechamod.setAutoincrement(false);
		columnFechamod.setNullable(true);
		columnFechamod.setAutoincrement(false);;
		this.addColumn(columnFechamod);

		columnFechabaja = new DatabaseColumn();
		columnFechabaja.setSqlName(POIIMAGEN_SQL_COLUMN_FECHABAJA);
		columnFechabaja.setPropertyName(POIIMAGEN_PROPERTY_FECHABAJA);
		columnFechabaja.setLabel("Fecha baja");
		columnFechabaja.setDbType(DatabaseColumnType.Long);
		columnFechabaja.setDbTypeString("DELETION_DATE");
		columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);;
		columnFechabaja.setPk(false);
		columnFechabaja.setAutoincrement(false);
		columnFechabaja.setNullable(true);
		columnFechabaja.setAutoincrement(false);;
		this.addColumn(columnFechabaja);

		columnSinVersion = new DatabaseColumn();
		columnSinVersion.setSqlName(POIIMAGEN_SQL_COLUMN_SIN_VERSION);
		columnSinVersion.setPropertyName(POIIMAGEN_PROPERTY_SIN_VERSION);
		columnSinVersion.setLabel("Versión registro");
		columnSinVersion.setDbType(DatabaseColumnType.Integer);
		columnSinVersion.setDbTypeString("VERSION");
		columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);;
		columnSinVersion.setPk(false);
		columnSinVersion.setAutoincrement(false);
		columnSinVersion.setNullable(true);
		columnSinVersion.setAutoincrement(false);;
		this.addColumn(columnSinVersion);

		// These assignments hand the framework the columns that play the version, creation,
		// modification, deletion and status roles.
		this.versionColumn = this.columnSinVersion;
		this.createdAtColumn = this.columnFechaalta;
		this.modifiedAtColumn = this.columnFechamod;
		this.deletedAtColumn = this.columnFechabaja;
		this.statusColumn = this.columnStatus;
	}

	@Override
	public POIImagen buildObjectFromNativeQueryCursor(Cursor nativeQueryCursor) {
		// A row is turned into an object only when cursorHasPrimaryKeyAndAlias accepts the cursor,
		// so callers can receive null for a row.
		if (!this.cursorHasPrimaryKeyAndAlias(nativeQueryCursor)) {
			return null;
		}
		POIImagen result = this.createNewObject();
		this.fillObjectWithNativeQueryCursor(result, nativeQueryCursor);
		return result;
	}

	@Override
	public POIImagen buildObjectFromNativeQueryCursorAndAlias(Cursor nativeQueryCursor, String tableAlias) {
		// Same as the method above, but the check and the filling use the given table alias to
		// pick this table's columns out of a joined result.
		if (!this.cursorHasPrimaryKeyAndAlias(nativeQueryCursor, tableAlias)) {
			return null;
		}
		POIImagen result = this.createNewObject();
		this.fillObjectWithNativeQueryCursor(result, nativeQueryCursor, tableAlias);
		return result;
	}

	/**
	 * Finds the first non-deleted {@link POIImagen} object with the
	 * {@code column} property equal to {@code value}.
	 * 
	 * @param column
	 *            A {@link DatabaseColumn} of {@link POIImagen}
	 * @param value
	 *            The searching value
	 * @return The first matching {@link POIImagen} object, or {@code null} if
	 *         no row matches.
	 */
	public POIImagen findOneWithColumn(DatabaseColumn column, Object value) {
		// Only the column name is concatenated into the SQL, while the value is bound to the ?
		// placeholder; for columnPoiId the text reads WHERE poi_id = ? AND <status column> != 'D'
		// followed by getOrderByPart(). Rows whose status is NULL also fail the != test under SQL
		// comparison rules, so they are left out too.
		String whereWithParamsClause = "WHERE " + column.getSqlName() + " = ? AND " + getStatusColumn().getSqlName() + " != '" + "D" + "' " + this.getOrderByPart();
		String sql = String.format("SELECT * FROM %s %s", sqlTableName, whereWithParamsClause);
		// The value is bound as its toString() text, and a null value throws NullPointerException
		// here, before any cursor exists.
		Cursor nativeQueryCursor = this.database.executeSelect(sql, new String[] { value.toString() });
		try {
			// The loop returns on its first pass, so at most one row is built; it is the first row
			// in the order from getOrderByPart, and the finally block still closes the cursor on
			// that return.
			while (nativeQueryCursor.moveToNext()) {
				POIImagen objectRetrieved = this.buildObjectFromNativeQueryCursor(nativeQueryCursor);
				return objectRetrieved;
			}
			// Reached only when the query returned no rows.
			return null;
		} finally {
			if (nativeQueryCursor != null) {
				nativeQueryCursor.close();
			}
		}
	}

	/**
	 * Finds the non-deleted {@link POIImagen} objects with the
	 * {@code column} property equal to {@code value}.
	 * 
	 * @param column
	 *            A {@link DatabaseColumn} of {@link POIImagen}
	 * @param value
	 *            The searching value
	 * @return A list of {@link POIImagen} objects. Throws a RuntimeException if an
	 *         error occurred.
	 */
	public ArrayList<POIImagen> findWithColumn(DatabaseColumn column, Object value) {
		ArrayList<POIImagen> result = new ArrayList<POIImagen>();
		// Same filter and ordering as findOneWithColumn, but every matching row is kept.
		String whereWithParamsClause = "WHERE " + column.getSqlName() + " = ? AND " + getStatusColumn().getSqlName() + " != '" + "D" + "' " + this.getOrderByPart();
		String sql = String.format("SELECT * FROM %s %s", sqlTableName, whereWithParamsClause);
		Cursor nativeQueryCursor = this.database.executeSelect(sql, new String[] { value.toString() });
		try {
			while (nativeQueryCursor.moveToNext()) {
				POIImagen objectRetrieved = this.buildObjectFromNativeQueryCursor(nativeQueryCursor);
				// Null results from buildObjectFromNativeQueryCursor are added as they are, so the
				// list may hold null entries.
				result.add(objectRetrieved);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (nativeQueryCursor != null) {
				nativeQueryCursor.close();
			}
		}
		return result;
	}

	/**
	 * Finds {@link POIImagen} objects within the result of the given
	 * {@code nativeSql}
	 * 
	 * @param nativeSql
	 *            A native sql
	 * @return A list of {@link POIImagen} objects. Throws a RuntimeException if an
	 *         error occurred.
	 */
	public ArrayList<POIImagen> findWithNativeSql(String nativeSql) {
		ArrayList<POIImagen> result = new ArrayList<POIImagen>();
		// The caller's SQL runs as given, with no bound parameters and no status filter, and rows
		// that fail the primary-key check become null entries.
		Cursor nativeQueryCursor = this.database.executeSelect(nativeSql);
		try {
			while (nativeQueryCursor.moveToNext()) {
				POIImagen objectRetrieved = this.buildObjectFromNativeQueryCursor(nativeQueryCursor);
				result.add(objectRetrieved);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (nativeQueryCursor != null) {
				nativeQueryCursor.close();
			}
		}
		return result;
	}

	/**
	 * Use this method to retrieve objects when you have some searching
	 * criteria. This method will return ALL objects that fits the expressed
	 * criteria.
	 * 
	 * @param criteria
	 * @return An ArrayList of objects of type {@link POIImagen}.
	 */
	public ArrayList<POIImagen> findWithCriteria(Criteria criteria) {
		ArrayList<POIImagen> resultArray = new ArrayList<POIImagen>();
		// fillArrayObjectsWithCriteria fills resultArray in place, and it is returned even when
		// nothing matched.
		this.fillArrayObjectsWithCriteria(criteria, resultArray);
		return resultArray;
	}

	/**
	 * Use this method to retrieve objects lazily when you have some searching
	 * criteria.
	 * 
	 * @param criteria
	 * @return An {@link MDFCriteriaLazyArrayList} to retrieve the resulting
	 *         objects on different pages.
	 */
	public MDFCriteriaLazyArrayList<POIImagen> findWithCriteriaLazy(Criteria criteria) {
		// The criteria and this table are handed to the lazy list, which does the paging.
		return new MDFCriteriaLazyArrayList<POIImagen>(criteria, this);
	}

	/**
	 * Use this method to retrieve all objects stored, using a default
	 * {@link Criteria} for this table.
	 * 
	 * @return An ArrayList of objects of type {@link POIImagen}.
	 */
	public ArrayList<POIImagen> findAll() {
		ArrayList<POIImagen> resultArray = new ArrayList<POIImagen>();
		// A Criteria built on this table, with no conditions added here.
		Criteria criteria = new Criteria(this);

		this.fillArrayObjectsWithCriteria(criteria, resultArray);
		return resultArray;
	}

	/**
	 * Get a single object from the database that fits the specified criteria.
	 * 
	 * 
	 * @param criteria
	 *            The criteria desired to get the object that fits it.
	 * 
	 * @return A single object of type {@link POIImagen} that fits the given
	 *         criteria, or {@code null} if none does.
	 * 
	 */
	public POIImagen findOneWithCriteria(Criteria criteria) {
		ArrayList<POIImagen> objects = new ArrayList<POIImagen>();

		// All matching rows are loaded and only the first is kept; with no match the result is
		// null.
		this.fillArrayObjectsWithCriteria(criteria, objects);
		if (objects.size() > 0)
			return objects.get(0);
		else
			return null;
	}

}

/*
 * Defines the schema of the SQLite table "bono" for the com.zenmeren.mdf framework and the queries
 * that turn its rows into Bono objects. The constructor sets the table's names, label and sync
 * mode, and initColumns creates each DatabaseColumn, registers it through addColumn and then hands
 * the version, timestamp, deletion and status columns to the base class. Every finder reads rows
 * through a Cursor or a Criteria, and rows read from a cursor are converted by
 * buildObjectFromNativeQueryCursor, which starts from createNewObject. The public column fields
 * are assigned only in initColumns, so they stay null until it has run.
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
 * Each column is exposed as a public DatabaseColumn field plus two constants: the property name
 * used on the object and the SQL column name. The two are equal for every column except the key,
 * whose property is "oid" and whose SQL column is "_id".
 */
public abstract class BaseBonoTable extends BaseTable {


	@Override
	public Bono createNewObject(){
		return new Bono();
	}

	public DatabaseColumn columnOid;
	
	public static final String BONO_PROPERTY_OID = "oid";
	public static final String BONO_SQL_COLUMN_OID = "_id";	
	
	public DatabaseColumn columnName;
	
	public static final String BONO_PROPERTY_NAME = "name";
	public static final String BONO_SQL_COLUMN_NAME = "name";	
	
	public DatabaseColumn columnBonoDescription;
	
	public static final String BONO_PROPERTY_BONO_DESCRIPTION = "bono_description";
	public static final String BONO_SQL_COLUMN_BONO_DESCRIPTION = "bono_description";	
	
	public DatabaseColumn columnPrice;
	
	public static final String BONO_PROPERTY_PRICE = "price";
	public static final String BONO_SQL_COLUMN_PRICE = "price";	
	
	public DatabaseColumn columnImage;
	
	public static final String BONO_PROPERTY_IMAGE = "image";
	public static final String BONO_SQL_COLUMN_IMAGE = "image";	
	
	public DatabaseColumn columnImageLocalPath;
	
	public static final String BONO_PROPERTY_IMAGELOCALPATH = "imageLocalPath";
	public static final String BONO_SQL_COLUMN_IMAGELOCALPATH = "imageLocalPath";	
	
	public DatabaseColumn columnStatus;
	
	public static final String BONO_PROPERTY_STATUS = "status";
	public static final String BONO_SQL_COLUMN_STATUS = "status";	
	
	public DatabaseColumn columnUseralta;
	
	public static final String BONO_PROPERTY_USERALTA = "useralta";
	public static final String BONO_SQL_COLUMN_USERALTA = "useralta";	
	
	public DatabaseColumn columnUsermod;
	
	public static final String BONO_PROPERTY_USERMOD = "usermod";
	public static final String BONO_SQL_COLUMN_USERMOD = "usermod";	
	
	public DatabaseColumn columnUserbaja;
	
	public static final String BONO_PROPERTY_USERBAJA = "userbaja";
	public static final String BONO_SQL_COLUMN_USERBAJA = "userbaja";	
	
	public DatabaseColumn columnFechaalta;
	
	public static final String BONO_PROPERTY_FECHAALTA = "fechaalta";
	public static final String BONO_SQL_COLUMN_FECHAALTA = "fechaalta";	
	
	public DatabaseColumn columnFechamod;
	
	public static final String BONO_PROPERTY_FECHAMOD = "fechamod";
	public static final String BONO_SQL_COLUMN_FECHAMOD = "fechamod";	
	
	public DatabaseColumn columnFechabaja;
	
	public static final String BONO_PROPERTY_FECHABAJA = "fechabaja";
	public static final String BONO_SQL_COLUMN_FECHABAJA = "fechabaja";	
	
	public DatabaseColumn columnSinVersion;
	
	public static final String BONO_PROPERTY_SIN_VERSION = "sin_version";
	public static final String BONO_SQL_COLUMN_SIN_VERSION = "sin_version";	

	
	public static final String BONO_TABLE_NAME = "Bono";
	public static final String BONO_SQL_TABLE_NAME = "bono";
	

	/**
	 * The logical name "Bono" and the SQL name "bono" differ only in case; queries in this class
	 * use sqlTableName, which holds the lowercase form.
	 */
	public BaseBonoTable() {
		this.name = BONO_TABLE_NAME;
		this.sqlTableName = BONO_SQL_TABLE_NAME;
		
		this.label = "Bono";
		
		// The table is marked with the read sync mode.
		this.syncMode = TableSyncMode.TableSyncModeRead;
	
		
	}

	@Override
	public void initRelationships() {
		
		


		
		
	}

	@Override
	public void initColumns() {
	
		columnOid = new DatabaseColumn();
		columnOid.setSqlName(BONO_SQL_COLUMN_OID);
		columnOid.setPropertyName(BONO_PROPERTY_OID);
		columnOid.setLabel("Oid");

		
		// The key has three names: "_id" in SQL, "oid" on the object and "id" in sync data. The
		// database value is an integer primary key that cannot be null and is auto-incremented.
		columnOid.setDbType(DatabaseColumnType.PKInteger);
		columnOid.setDbTypeString("PKINT");
		columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
				
		columnOid.setPk(true);
		columnOid.setNullable(false);
		columnOid.setAndroidIdColumn(true);
		columnOid.setSyncName("id");
		
		columnOid.setAutoincrement(true);
	
		
		addColumn(columnOid);
	
		
		// Name and description are nullable VARCHAR columns with no further rules.
		columnName = new DatabaseColumn();
		columnName.setSqlName(BONO_SQL_COLUMN_NAME);
		columnName.setPropertyName(BONO_PROPERTY_NAME);
		columnName.setLabel("Nombre");

		
		columnName.setDbType(DatabaseColumnType.Varchar);
		columnName.setDbTypeString("VARCHAR");
		columnName.setSqliteType(SqliteDatabaseColumnType.Varchar);
		
		columnName.setPk(false);
		
		columnName.setAutoincrement(false);
		columnName.setNullable(true);
		
		columnName.setAutoincrement(false);
	
		
		addColumn(columnName);
	
		
		columnBonoDescription = new DatabaseColumn();
		columnBonoDescription.setSqlName(BONO_SQL_COLUMN_BONO_DESCRIPTION);
		columnBonoDescription.setPropertyName(BONO_PROPERTY_BONO_DESCRIPTION);
		columnBonoDescription.setLabel("Descripción");

		
		columnBonoDescription.setDbType(DatabaseColumnType.Varchar);
		columnBonoDescription.setDbTypeString("VARCHAR");
		columnBonoDescription.setSqliteType(SqliteDatabaseColumnType.Varchar);
		
		columnBonoDescription.setPk(false);
		
		columnBonoDescription.setAutoincrement(false);
		columnBonoDescription.setNullable(true);
		
		columnBonoDescription.setAutoincrement(false);
	
		
		addColumn(columnBonoDescription);
	
		
		// Price is stored as a nullable SQLite double.
		columnPrice = new DatabaseColumn();
		columnPrice.setSqlName(BONO_SQL_COLUMN_PRICE);
		columnPrice.setPropertyName(BONO_PROPERTY_PRICE);
		columnPrice.setLabel("Precio");

		
		columnPrice.setDbType(DatabaseColumnType.Double);
		columnPrice.setDbTypeString("DOUBLE");
		columnPrice.setSqliteType(SqliteDatabaseColumnType.Double);
		
		columnPrice.setPk(false);
		
		columnPrice.setAutoincrement(false);
		columnPrice.setNullable(true);
		
		columnPrice.setAutoincrement(false);
	
		
		addColumn(columnPrice);
	
		
		columnImage = new DatabaseColumn();
		columnImage.setSqlName(BONO_SQL_COLUMN_IMAGE);
		columnImage.setPropertyName(BONO_PROPERTY_IMAGE);
		columnImage.setLabel("Imagen delantera");

		
		// The framework type is Image, but SQLite stores the column as VARCHAR, so the row holds a
		// string reference and not the image bytes.
		columnImage.setDbType(DatabaseColumnType.Image);
		columnImage.setDbTypeString("IMAGE");
		columnImage.setSqliteType(SqliteDatabaseColumnType.Varchar);
		
		columnImage.setPk(false);
		
		columnImage.setAutoincrement(false);
		columnImage.setNullable(true);
		
		columnImage.setAutoincrement(false);
		

		addColumn(columnImage);
		
		// Automatic file download and upload are switched off for this column, so any transfer of
		// the referenced file is not started by the sync.
		columnImage.setAutoSyncDownloadFile(false);
		columnImage.setAutoSyncUploadFile(false);

		
		// Holds the on-device path of the image. It has no label and no type string, unlike the
		// other columns.
		columnImageLocalPath = new DatabaseColumn();
		columnImageLocalPath.setSqlName(BONO_SQL_COLUMN_IMAGELOCALPATH);
		columnImageLocalPath.setPropertyName(BONO_PROPERTY_IMAGELOCALPATH);
			
		
		columnImageLocalPath.setDbType(DatabaseColumnType.LocalFile);
		columnImageLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);
		
		columnImageLocalPath.setPk(false);
		
		columnImageLocalPath.setAutoincrement(false);
		columnImageLocalPath.setNullable(true);
		
		// Excluded from sync, so the path stays local to the device.
		columnImageLocalPath.setSync(false);
		
		// Links the image column to this path column, so the framework knows which column stores
		// the local copy of each image.
		columnImage.setLocalFileColumn(columnImageLocalPath);

		
		addColumn(columnImageLocalPath);
	
		
		// Record status stored as a CHAR. The column-based finders below treat the value "D" as
		// deleted.
		columnStatus = new DatabaseColumn();
		columnStatus.setSqlName(BONO_SQL_COLUMN_STATUS);
		columnStatus.setPropertyName(BONO_PROPERTY_STATUS);
		columnStatus.setLabel("Estado registro");

		
		columnStatus.setDbType(DatabaseColumnType.Char);
		columnStatus.setDbTypeString("STATUS");
		columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
		
		columnStatus.setPk(false);
		
		columnStatus.setAutoincrement(false);
		columnStatus.setNullable(true);
		
		columnStatus.setAutoincrement(false);
	
		
		addColumn(columnStatus);
	
		
		// The three user columns use the PKInteger framework type but are not keys: they are
		// nullable SQLite integers told apart by their type strings USER_ALTA, USER_MOD and
		// USER_BAJA.
		columnUseralta = new DatabaseColumn();
		columnUseralta.setSqlName(BONO_SQL_COLUMN_USERALTA);
		columnUseralta.setPropertyName(BONO_PROPERTY_USERALTA);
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
		columnUsermod.setSqlName(BONO_SQL_COLUMN_USERMOD);
		columnUsermod.setPropertyName(BONO_PROPERTY_USERMOD);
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
		columnUserbaja.setSqlName(BONO_SQL_COLUMN_USERBAJA);
		columnUserbaja.setPropertyName(BONO_PROPERTY_USERBAJA);
		columnUserbaja.setLabel("Usuario baja");

		
		columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
		columnUserbaja.setDbTypeString("USER_BAJA");
		columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		
		columnUserbaja.setPk(false);
		
		columnUserbaja.setAutoincrement(false);
		columnUserbaja.setNullable(true);
		
		columnUserbaja.setAutoincrement(false);
	
		
		addColumn(columnUserbaja);
	
		
		// The three date columns are Long values in SQLite integers. Their type strings,
		// CREATION_DATE, MODIFICATION_DATE and DELETION_DATE, separate them.
		columnFechaalta = new DatabaseColumn();
		columnFechaalta.setSqlName(BONO_SQL_COLUMN_FECHAALTA);
		columnFechaalta.setPropertyName(BONO_PROPERTY_FECHAALTA);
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
		columnFechamod.setSqlName(BONO_SQL_COLUMN_FECHAMOD);
		columnFechamod.setPropertyName(BONO_PROPERTY_FECHAMOD);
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
		columnFechabaja.setSqlName(BONO_SQL_COLUMN_FECHABAJA);
		columnFechabaja.setPropertyName(BONO_PROPERTY_FECHABAJA);
		columnFechabaja.setLabel("Fecha baja");

		
		columnFechabaja.setDbType(DatabaseColumnType.Long);
		columnFechabaja.setDbTypeString("DELETION_DATE");
		columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		
		columnFechabaja.setPk(false);
		
		columnFechabaja.setAutoincrement(false);
		columnFechabaja.setNullable(true);
		
		columnFechabaja.setAutoincrement(false);
	
		
		addColumn(columnFechabaja);
	
		
		// Record version, a nullable integer with type string VERSION.
		columnSinVersion = new DatabaseColumn();
		columnSinVersion.setSqlName(BONO_SQL_COLUMN_SIN_VERSION);
		columnSinVersion.setPropertyName(BONO_PROPERTY_SIN_VERSION);
		columnSinVersion.setLabel("Versión registro");

		
		columnSinVersion.setDbType(DatabaseColumnType.Integer);
		columnSinVersion.setDbTypeString("VERSION");
		columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
		
		columnSinVersion.setPk(false);
		
		columnSinVersion.setAutoincrement(false);
		columnSinVersion.setNullable(true);
		
		columnSinVersion.setAutoincrement(false);
	
		
		addColumn(columnSinVersion);
	
		// Columns with a special role for versioning, timestamps and soft deletion
		versionColumn = columnSinVersion;
		
		createdAtColumn = columnFechaalta;
			
		modifiedAtColumn = columnFechamod;
			
		deletedAtColumn = columnFechabaja;
	
		// findOneWithColumn and findWithColumn read this column's SQL name through
		// getStatusColumn(), so they depend on this assignment having run.
		statusColumn = columnStatus;
	}
	
	@Override
	public Bono buildObjectFromNativeQueryCursor(Cursor cursor){
		if(!cursorHasPrimaryKeyAndAlias(cursor)){
			return null;
		}
		Bono newObject = createNewObject();
		fillObjectWithNativeQueryCursor(newObject, cursor);
		return newObject;
	}
	
	@Override
	public Bono buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias){
		if(!cursorHasPrimaryKeyAndAlias(cursor, alias)){
			return null;
		}
		Bono newObject = createNewObject();
		fillObjectWithNativeQueryCursor(newObject, cursor, alias);
		return newObject;
	}
	
	/**
	 * Returns the first non-deleted row whose column equals value, in the order set by
	 * getOrderByPart(), or null when nothing matches. The value is bound as value.toString(), so
	 * value must not be null. For columnName and "X", the query is SELECT * FROM bono WHERE name =
	 * ? AND status != 'D' followed by the order part, with "X" bound to the placeholder. A row
	 * whose status is NULL also fails the != test in SQL, so it is not returned.
	 */
	public Bono findOneWithColumn(DatabaseColumn column, Object value){
		Bono returnObject = null;
		
		// Rows with status "D" are deleted and skipped
		String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart());
		
		Cursor cursor = database.executeSelect(sql, new String[]{ value.toString() });

		try {
			// The loop runs at most once because of the break, so only the first row is built. If
			// that row fails the key check, the result is null even when later rows exist.
			while(cursor.moveToNext()){
				returnObject = buildObjectFromNativeQueryCursor(cursor);
				break;
			}
		} finally{
			// The cursor is closed in finally, so it is released even when building the object
			// throws. Unlike findWithColumn, exceptions here reach the caller unwrapped.
			if(cursor!=null){
				cursor.close();
			}
		}
		
		return returnObject;
	}

	/**
	 * Returns every non-deleted row matching the value. The list is empty when nothing matches,
	 * and if building any row throws, the error is rethrown as a RuntimeException.
	 */
	public ArrayList<Bono> findWithColumn(DatabaseColumn column, Object value){
		ArrayList<Bono> returnObject = new ArrayList<Bono>();
		
		// Same query as findOneWithColumn, with the same deleted and NULL status exclusion and the
		// same non-null requirement on value.
		String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart());
		
		Cursor cursor = database.executeSelect(sql, new String[]{ value.toString() });

		try {
			while(cursor.moveToNext()){
				// A row rejected by the key check adds null, so the list can hold null entries.
				returnObject.add(buildObjectFromNativeQueryCursor(cursor));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		
		return returnObject;
	}
	
	/**
	 * Runs the SQL exactly as given, with no status filter, so deleted rows are included unless
	 * the query excludes them. Throws instead of returning a partial list if building a row fails.
	 */
	public ArrayList<Bono> findWithNativeSql(String sql){
		ArrayList<Bono> returnObject = new ArrayList<Bono>();
		
		// The query is executed without bound arguments, so any values must already be inside the
		// SQL string.
		Cursor cursor = database.executeSelect(sql);

		try {
			while(cursor.moveToNext()){
				returnObject.add(buildObjectFromNativeQueryCursor(cursor));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		
		return returnObject;
	}
	
	
	/**
	 * The result contains whatever rows fillArrayObjectsWithCriteria adds for the criteria. It is
	 * always a new list, never null.
	 */
	public ArrayList<Bono> findWithCriteria(Criteria criteria){
		ArrayList<Bono> returnArray = new ArrayList<Bono>();
		fillArrayObjectsWithCriteria(criteria, returnArray);
		return returnArray;
	}
	
	/**
	 * Returns at once with a list that holds the criteria and this table. No query runs here, and
	 * rows are loaded by the list later.
	 */
	public MDFCriteriaLazyArrayList<Bono> findWithCriteriaLazy(Criteria criteria){
		return new MDFCriteriaLazyArrayList<Bono>(criteria, this);
	}
	
	public ArrayList<Bono> findAll(){
		ArrayList<Bono> returnArray = new ArrayList<Bono>();
		// A Criteria made only from this table, with no conditions added, so findAll returns
		// whatever that bare criteria selects.
		Criteria criteria = new Criteria(this);
		
		fillArrayObjectsWithCriteria(criteria, returnArray);
		return returnArray;
	}

	/**
	 * Loads every matching row and returns the first, or null if there is none, so a broad
	 * criteria still reads all of its rows.
	 */
	public Bono findOneWithCriteria(Criteria criteria){
		ArrayList<Bono> array = new ArrayList<Bono>();
		fillArrayObjectsWithCriteria(criteria, array);
		if(array.size()>0){
			return array.get(0);
		}
		return null;
	}

}

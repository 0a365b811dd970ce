/*
 * Describes the SQLite promotion table: its table and column names, the column metadata built in
 * initColumns, and a many-to-one link from each promotion's poi_id to the POI table's oid.
 * initRelationships reads columnPoiId and the POI table's columnOid, so the column setup of both
 * tables must already have run when it is called. Query helpers turn cursor rows into Promotion
 * objects through createNewObject and fillObjectWithNativeQueryCursor. The column-based finders
 * drop rows whose status is D, and the criteria-based ones fill their lists through
 * fillArrayObjectsWithCriteria.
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
 * Abstract base holding the promotion schema and finders. The relationship setup gets the
 * foreign-key table from PromotionTable.getCurrent(), not from this, so that accessor must already
 * resolve when initRelationships runs.
 */
public abstract class BasePromotionTable extends BaseTable {

	/**
	 * The entity name and the SQL table name differ only in case. The constructor repeats both as
	 * literals rather than using these constants.
	 */
	public static final String PROMOTION_TABLE_NAME = "Promotion";
	public static final String PROMOTION_SQL_TABLE_NAME = "promotion";
	
	
	/* Start DBMAP GENERATED FIELDS */

	

	public static final String PROMOTION_PROPERTY_OID = "oid";
	/**
	 * The key has three names. The object property is oid, the SQL column is _id (columnOid is
	 * also flagged as the Android id column), and columnOid's sync name is id.
	 */
	public static final String PROMOTION_SQL_COLUMN_OID = "_id"; 
	
	public static final String PROMOTION_PROPERTY_TITLE = "title";
	public static final String PROMOTION_SQL_COLUMN_TITLE = "title"; 
	
	/**
	 * Same string as both property and SQL name. It is the foreign-key column that poiRelationship
	 * joins to the POI table's oid.
	 */
	public static final String PROMOTION_PROPERTY_POI_ID = "poi_id";
	public static final String PROMOTION_SQL_COLUMN_POI_ID = "poi_id"; 
	
	//Relationship poi declaration
	
	public static final String PROMOTION_POI_RELATIONSHIP_NAME = "poi"; 
	
	
	/**
	 * Stays null until initRelationships runs, so getPoiRelationship returns null before that
	 * point.
	 */
	protected TableRelationship poiRelationship;

	public static final String PROMOTION_PROPERTY_PROMOTION_DESCRIPTION = "promotion_description";
	public static final String PROMOTION_SQL_COLUMN_PROMOTION_DESCRIPTION = "promotion_description"; 
	
	public static final String PROMOTION_PROPERTY_IMAGE = "image";
	public static final String PROMOTION_SQL_COLUMN_IMAGE = "image"; 
	
	public static final String PROMOTION_PROPERTY_IMAGELOCALPATH = "imageLocalPath";
	public static final String PROMOTION_SQL_COLUMN_IMAGELOCALPATH = "imageLocalPath"; 
	
	public static final String PROMOTION_PROPERTY_START_DATE = "start_date";
	public static final String PROMOTION_SQL_COLUMN_START_DATE = "start_date"; 
	
	public static final String PROMOTION_PROPERTY_END_DATE = "end_date";
	public static final String PROMOTION_SQL_COLUMN_END_DATE = "end_date"; 
	
	public static final String PROMOTION_PROPERTY_STATUS = "status";
	public static final String PROMOTION_SQL_COLUMN_STATUS = "status"; 
	
	public static final String PROMOTION_PROPERTY_USERALTA = "useralta";
	public static final String PROMOTION_SQL_COLUMN_USERALTA = "useralta"; 
	
	public static final String PROMOTION_PROPERTY_USERMOD = "usermod";
	public static final String PROMOTION_SQL_COLUMN_USERMOD = "usermod"; 
	
	public static final String PROMOTION_PROPERTY_USERBAJA = "userbaja";
	public static final String PROMOTION_SQL_COLUMN_USERBAJA = "userbaja"; 
	
	public static final String PROMOTION_PROPERTY_FECHAALTA = "fechaalta";
	public static final String PROMOTION_SQL_COLUMN_FECHAALTA = "fechaalta"; 
	
	public static final String PROMOTION_PROPERTY_FECHAMOD = "fechamod";
	public static final String PROMOTION_SQL_COLUMN_FECHAMOD = "fechamod"; 
	
	public static final String PROMOTION_PROPERTY_FECHABAJA = "fechabaja";
	public static final String PROMOTION_SQL_COLUMN_FECHABAJA = "fechabaja"; 
	
	public static final String PROMOTION_PROPERTY_SIN_VERSION = "sin_version";
	public static final String PROMOTION_SQL_COLUMN_SIN_VERSION = "sin_version"; 
	

	/* columns */
	
	public DatabaseColumn columnOid;
	/**
	 * Each column field is null until initColumns assigns it. The finders and initRelationships
	 * dereference them afterwards.
	 */
	public DatabaseColumn columnTitle;
	public DatabaseColumn columnPoiId;
	public DatabaseColumn columnPromotionDescription;
	public DatabaseColumn columnImage;
	public DatabaseColumn columnImageLocalPath;
	public DatabaseColumn columnStartDate;
	public DatabaseColumn columnEndDate;
	public DatabaseColumn columnStatus;
	public DatabaseColumn columnUseralta;
	public DatabaseColumn columnUsermod;
	public DatabaseColumn columnUserbaja;
	public DatabaseColumn columnFechaalta;
	public DatabaseColumn columnFechamod;
	public DatabaseColumn columnFechabaja;
	public DatabaseColumn columnSinVersion;

	/* end columns */
	

	public TableRelationship getPoiRelationship()
	{
		// Returns the same object that initRelationships registered through addRelationship, not a
		// copy.
		return poiRelationship;
	}


	/* End DBMAP GENERATED FIELDS */
	
	public BasePromotionTable()
	{
		super();
		
		this.name = "Promotion";
		this.sqlTableName = "promotion";
		// Unlike name and sqlTableName, the label is user-facing text with an accent, so it is not
		// derived from the other names.
		this.label = "Promoción";
		
		// This table is marked read-only for sync. That is unlike the image column, which is
		// separately flagged for automatic upload.
		syncMode = TableSyncMode.TableSyncModeRead; 
		
	}
	
	
    /**
     * Returns a new instance for the entity Promotion.
     *
     * @return a new instance for the entity Promotion.
     */
    @Override
    public Promotion createNewObject() {  
        // Each call yields a fresh Promotion. Both build methods call this only after the cursor
        // check passes, so no object is created for rejected rows.
        return new Promotion();
    }


	@Override
	public void initRelationships() {
		poiRelationship = new TableRelationship();
		
		
		// Foreign-key side: Promotion rows hold poi_id. Primary-key side: the POI table.
		poiRelationship.setForeignKeyTable(PromotionTable.getCurrent());
		poiRelationship.setPrimaryKeyTable(POITable.getCurrent());
		poiRelationship.setName("poi");
		// The inverse name is the same string, "poi", as the relationship name.
		poiRelationship.setInverseName("poi");
		poiRelationship.setType(TableRelationshipType.ManyToOne);
		// No cascade is set, so the relationship carries no delete or update action from POI to
		// Promotion.
		poiRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
		
		// The cast needs database to be a BaseAppTransporteUrbanoDatabase, or a ClassCastException
		// follows. pOITable.columnOid must already be built, and so must columnPoiId on the next
		// line, or null columns are registered.
		poiRelationship.addPrimaryKeyColumn(((BaseAppTransporteUrbanoDatabase)database).pOITable.columnOid);
		poiRelationship.addForeignKeyColumn(columnPoiId);
		addRelationship(poiRelationship);
	}



	@Override
	public void initColumns() {
		/* Start DBMAP GENERATED FIELDS */
		
		columnOid= new DatabaseColumn();
		// columnOid is the only column set as primary key, non-nullable and autoincrement. All
		// other columns are nullable, non-key and non-autoincrement.
		columnOid.setSqlName("_id");
		columnOid.setPropertyName("oid");
		columnOid.setLabel("Oid");
		columnOid.setDbType(DatabaseColumnType.PKInteger);
		// The type string is a separate tag from the DatabaseColumnType enum. Several columns
		// share PKInteger yet carry different strings, such as PKINT, USER_ALTA and USER_MOD.
		columnOid.setDbTypeString("PKINT");
		columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnOid.setPk(true);
		columnOid.setNullable(false);
		columnOid.setAndroidIdColumn(true);
		columnOid.setSyncName("id");
		columnOid.setAutoincrement(true);
		addColumn(columnOid);
		
		columnTitle= new DatabaseColumn();
		columnTitle.setSqlName("title");
		columnTitle.setPropertyName("title");
		columnTitle.setLabel("Nombre");
		columnTitle.setDbType(DatabaseColumnType.Varchar);
		columnTitle.setDbTypeString("VARCHAR");
		columnTitle.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnTitle.setPk(false);
		columnTitle.setAutoincrement(false);
		columnTitle.setNullable(true);
		columnTitle.setAutoincrement(false);
		addColumn(columnTitle);
		
		columnPoiId= new DatabaseColumn();
		columnPoiId.setSqlName("poi_id");
		columnPoiId.setPropertyName("poi_id");
		columnPoiId.setLabel("Punto de interés");
		// Typed PKInteger with an INTEGER SQLite type so its values are the same kind as the POI
		// table's oid. It is still not a key of this table.
		columnPoiId.setDbType(DatabaseColumnType.PKInteger);
		columnPoiId.setDbTypeString("PKINT");
		columnPoiId.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnPoiId.setPk(false);
		columnPoiId.setAutoincrement(false);
		columnPoiId.setNullable(true);
		columnPoiId.setAutoincrement(false);
		addColumn(columnPoiId);
		
		columnPromotionDescription= new DatabaseColumn();
		columnPromotionDescription.setSqlName("promotion_description");
		columnPromotionDescription.setPropertyName("promotion_description");
		columnPromotionDescription.setLabel("Descripción");
		columnPromotionDescription.setDbType(DatabaseColumnType.Text);
		columnPromotionDescription.setDbTypeString("TEXT");
		columnPromotionDescription.setSqliteType(SqliteDatabaseColumnType.Text);
		columnPromotionDescription.setPk(false);
		columnPromotionDescription.setAutoincrement(false);
		columnPromotionDescription.setNullable(true);
		columnPromotionDescription.setAutoincrement(false);
		addColumn(columnPromotionDescription);
		
		columnImage= new DatabaseColumn();
		columnImage.setSqlName("image");
		columnImage.setPropertyName("image");
		columnImage.setLabel("Imagen");
		// The logical type is Image, but SQLite stores it as VARCHAR, so the column holds text
		// rather than binary data.
		columnImage.setDbType(DatabaseColumnType.Image);
		columnImage.setDbTypeString("IMAGE");
		columnImage.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnImage.setPk(false);
		columnImage.setAutoincrement(false);
		columnImage.setNullable(true);
		columnImage.setAutoincrement(false);
		addColumn(columnImage);
		
		 //Adding column custom elements
		columnImage.setAutoSyncDownloadFile(false);
		// Sync is one-way for this column. Files are uploaded automatically but not downloaded
		// automatically.
		columnImage.setAutoSyncUploadFile(true);
		
		
		
		
		
		// Carries no label or type string, unlike the other columns. It is set to the LocalFile
		// type and paired with columnImage just below.
		columnImageLocalPath= new DatabaseColumn(); 
		columnImageLocalPath.setSqlName("imageLocalPath");
		columnImageLocalPath.setPropertyName("imageLocalPath");
		columnImageLocalPath.setDbType(DatabaseColumnType.LocalFile);
		columnImageLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnImageLocalPath.setPk(false);
		columnImageLocalPath.setAutoincrement(false);
		columnImageLocalPath.setNullable(true);
		columnImageLocalPath.setSync(false); //Do not sync imageLocalPath column
		// This link needs columnImageLocalPath built first, which is why it follows the setup of
		// both columns.
		columnImage.setLocalFileColumn(columnImageLocalPath); //Set imageLocalPath as property of image column
		addColumn(columnImageLocalPath);
		
		
		columnStartDate= new DatabaseColumn();
		columnStartDate.setSqlName("start_date");
		columnStartDate.setPropertyName("start_date");
		columnStartDate.setLabel("Fecha de inicio");
		// Start and end dates use the DateTime logical type but an INTEGER SQLite type, so they
		// are stored as numbers rather than as text.
		columnStartDate.setDbType(DatabaseColumnType.DateTime);
		columnStartDate.setDbTypeString("DATETIME");
		columnStartDate.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnStartDate.setPk(false);
		columnStartDate.setAutoincrement(false);
		columnStartDate.setNullable(true);
		columnStartDate.setAutoincrement(false);
		addColumn(columnStartDate);
		
		columnEndDate= new DatabaseColumn();
		columnEndDate.setSqlName("end_date");
		columnEndDate.setPropertyName("end_date");
		columnEndDate.setLabel("Fecha de fin");
		columnEndDate.setDbType(DatabaseColumnType.DateTime);
		columnEndDate.setDbTypeString("DATETIME");
		columnEndDate.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnEndDate.setPk(false);
		columnEndDate.setAutoincrement(false);
		columnEndDate.setNullable(true);
		columnEndDate.setAutoincrement(false);
		addColumn(columnEndDate);
		
		columnStatus= new DatabaseColumn();
		columnStatus.setSqlName("status");
		columnStatus.setPropertyName("status");
		columnStatus.setLabel("Estado registro");
		columnStatus.setDbType(DatabaseColumnType.Char);
		// The type string STATUS marks this as the status column. The finders compare its value to
		// D to leave those rows out.
		columnStatus.setDbTypeString("STATUS");
		columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
		columnStatus.setPk(false);
		columnStatus.setAutoincrement(false);
		columnStatus.setNullable(true);
		columnStatus.setAutoincrement(false);
		addColumn(columnStatus);
		
		columnUseralta= new DatabaseColumn();
		columnUseralta.setSqlName("useralta");
		columnUseralta.setPropertyName("useralta");
		columnUseralta.setLabel("Usuario alta");
		// The user-audit columns reuse PKInteger with INTEGER storage but are not keys. Their type
		// strings tell the three roles apart.
		columnUseralta.setDbType(DatabaseColumnType.PKInteger);
		columnUseralta.setDbTypeString("USER_ALTA");
		columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUseralta.setPk(false);
		columnUseralta.setAutoincrement(false);
		columnUseralta.setNullable(true);
		columnUseralta.setAutoincrement(false);
		addColumn(columnUseralta);
		
		columnUsermod= new DatabaseColumn();
		columnUsermod.setSqlName("usermod");
		columnUsermod.setPropertyName("usermod");
		columnUsermod.setLabel("Usuario modificación");
		columnUsermod.setDbType(DatabaseColumnType.PKInteger);
		columnUsermod.setDbTypeString("USER_MOD");
		columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUsermod.setPk(false);
		columnUsermod.setAutoincrement(false);
		columnUsermod.setNullable(true);
		columnUsermod.setAutoincrement(false);
		addColumn(columnUsermod);
		
		columnUserbaja= new DatabaseColumn();
		columnUserbaja.setSqlName("userbaja");
		columnUserbaja.setPropertyName("userbaja");
		columnUserbaja.setLabel("Usuario baja");
		columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
		columnUserbaja.setDbTypeString("USER_BAJA");
		columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUserbaja.setPk(false);
		columnUserbaja.setAutoincrement(false);
		columnUserbaja.setNullable(true);
		columnUserbaja.setAutoincrement(false);
		addColumn(columnUserbaja);
		
		columnFechaalta= new DatabaseColumn();
		columnFechaalta.setSqlName("fechaalta");
		columnFechaalta.setPropertyName("fechaalta");
		columnFechaalta.setLabel("Fecha alta");
		// The three audit dates are Long with INTEGER storage, unlike start_date and end_date,
		// which are DateTime.
		columnFechaalta.setDbType(DatabaseColumnType.Long);
		columnFechaalta.setDbTypeString("CREATION_DATE");
		columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechaalta.setPk(false);
		columnFechaalta.setAutoincrement(false);
		columnFechaalta.setNullable(true);
		columnFechaalta.setAutoincrement(false);
		addColumn(columnFechaalta);
		
		columnFechamod= new DatabaseColumn();
		columnFechamod.setSqlName("fechamod");
		columnFechamod.setPropertyName("fechamod");
		columnFechamod.setLabel("Fecha modificación");
		columnFechamod.setDbType(DatabaseColumnType.Long);
		columnFechamod.setDbTypeString("MODIFICATION_DATE");
		columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechamod.setPk(false);
		columnFechamod.setAutoincrement(false);
		columnFechamod.setNullable(true);
		columnFechamod.setAutoincrement(false);
		addColumn(columnFechamod);
		
		columnFechabaja= new DatabaseColumn();
		columnFechabaja.setSqlName("fechabaja");
		columnFechabaja.setPropertyName("fechabaja");
		columnFechabaja.setLabel("Fecha baja");
		columnFechabaja.setDbType(DatabaseColumnType.Long);
		columnFechabaja.setDbTypeString("DELETION_DATE");
		columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechabaja.setPk(false);
		columnFechabaja.setAutoincrement(false);
		columnFechabaja.setNullable(true);
		columnFechabaja.setAutoincrement(false);
		addColumn(columnFechabaja);
		
		columnSinVersion= new DatabaseColumn();
		columnSinVersion.setSqlName("sin_version");
		columnSinVersion.setPropertyName("sin_version");
		columnSinVersion.setLabel("Versión registro");
		// Plain Integer type, and the only column tagged VERSION. It becomes versionColumn below.
		columnSinVersion.setDbType(DatabaseColumnType.Integer);
		columnSinVersion.setDbTypeString("VERSION");
		columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnSinVersion.setPk(false);
		columnSinVersion.setAutoincrement(false);
		columnSinVersion.setNullable(true);
		columnSinVersion.setAutoincrement(false);
		addColumn(columnSinVersion);
		
		 //Adding auditable information
		  versionColumn= columnSinVersion;
		  // These base-class fields point at the same column objects created above, so the
		  // assignments must follow the addColumn calls. Putting them earlier would leave them
		  // null.
		  createdAtColumn= columnFechaalta;
		  modifiedAtColumn= columnFechamod;
		  deletedAtColumn= columnFechabaja;
		  statusColumn= columnStatus;

		
		
		/* End DBMAP GENERATED FIELDS */
		
	}
	
	
	
	
	@Override
	public Promotion buildObjectFromNativeQueryCursor(Cursor cursor)
	{
		Promotion objectInReference = null;
		// The check runs before any object is created. When the cursor lacks the primary key, the
		// method returns null instead of an empty Promotion.
		if (cursorHasPrimaryKeyAndAlias(cursor))
		{
			objectInReference = createNewObject();
			fillObjectWithNativeQueryCursor(objectInReference, cursor);
		}
		return objectInReference;	
	}
	
	@Override
	public Promotion buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias)
	{
		Promotion objectInReference = null;
		// Same as the method above, except the check and the fill use the given alias to pick the
		// columns for this table in a joined result.
		if (cursorHasPrimaryKeyAndAlias(cursor, alias))
		{
			objectInReference = createNewObject();
			fillObjectWithNativeQueryCursor(objectInReference, cursor, alias);
		}
		return objectInReference;	
	}

	

	@SuppressWarnings("unchecked")
	
	public Promotion findOneWithColumn(DatabaseColumn sqlColumn, Object value)
	{
		Promotion result = null;
		// The value is bound through the ? parameter, but the column name, status name, D and
		// order clause are formatted into the text. For columnTitle the text starts SELECT * FROM
		// promotion WHERE title = ? AND, followed by the status column != 'D'. value must not be
		// null, since toString is called on it.
		Cursor cursor = database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",sqlTableName, sqlColumn.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart()), new String[]{value.toString()});
		
		try
		{
			// Only the first row in the order from getOrderByPart() is read. No rows gives null.
			// Exceptions here are not wrapped; they propagate after the finally block closes the
			// cursor.
			if (cursor.moveToNext())
			{
				result = buildObjectFromNativeQueryCursor(cursor);
			}
		}
		finally
		{
			if (cursor!=null)
				cursor.close();
		}
		return result;
	}
	
	
	
	@SuppressWarnings("unchecked")
	public ArrayList<Promotion> findWithColumn(DatabaseColumn sqlColumn, Object value)
	{
		// The query matches findOneWithColumn, so every match is read, not just the first, and
		// rows with status D are left out.
		ArrayList<Promotion> list = new ArrayList<Promotion>();
		Promotion result;

		String query = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",sqlTableName, sqlColumn.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart());
		
		Cursor cursor = database.executeSelect(query, new String[]{value.toString()});
		
		try
		{
			while (cursor.moveToNext())
			{
				
				// When the row fails the primary-key check, the build call returns null and that
				// null is still added to the list.
				result = buildObjectFromNativeQueryCursor(cursor);
				list.add(result);
				 
			}
		}
		catch(Exception ex)
		{
			// Any exception while reading is rethrown instead of returning the rows read so far.
			// An empty list means no matches.
			throw new RuntimeException(ex);
		}
		finally

		{
			// The finally block still runs after the catch throws, so the cursor is closed on
			// every path.
			if (cursor!=null)
				cursor.close();
		}
		return list;
	}
	
	
	@SuppressWarnings("unchecked")
	public ArrayList<Promotion> findWithNativeSql(String sql)
	{
		ArrayList<Promotion> list = new ArrayList<Promotion>();
		
		// The SQL runs as given, with no bound arguments and no status filter. Rows marked D come
		// back unless the statement leaves them out itself.
		Cursor cursor = database.executeSelect(sql);
		
		try
		{
			while (cursor.moveToNext())
			{
				// Each row goes through buildObjectFromNativeQueryCursor, so the SQL must select
				// this table's primary-key column or every entry is null.
				list.add(buildObjectFromNativeQueryCursor(cursor));
			}
		}
		catch(Exception ex)
		{
			// A failure is rethrown, not returned as a partial list.
			throw new RuntimeException(ex);
		}
		finally
		{
			if(cursor!=null)
				cursor.close();
		}
		
		return list;
		
	}
	
	
	public ArrayList<Promotion> findWithCriteria(Criteria criteria)
	{
		ArrayList<Promotion> returnValues = new ArrayList<Promotion>();
		// As with findWithColumn, exceptions reach the caller, and the result is never null.
		fillArrayObjectsWithCriteria(criteria, returnValues);
		return returnValues;
	}
	
	
	public MDFCriteriaLazyArrayList<Promotion> findWithCriteriaLazy(Criteria criteria)
	{
		// Unlike findWithCriteria, nothing is filled here. The criteria and this table are passed
		// to the MDFCriteriaLazyArrayList constructor.
		return new MDFCriteriaLazyArrayList<Promotion>(criteria, this);
	}
	
	
	public ArrayList<Promotion> findAll()
	{
		ArrayList<Promotion> returnValues = new ArrayList<Promotion>();
		// A new Criteria(this) is passed with no conditions added. Any filtering or ordering comes
		// only from what fillArrayObjectsWithCriteria applies.
		fillArrayObjectsWithCriteria(new Criteria(this), returnValues);
		return returnValues;
	}
	
	
	@SuppressWarnings("unchecked")
	public Promotion findOneWithCriteria(Criteria criteria)
	{
		ArrayList<Promotion> list = new ArrayList<Promotion>();
		// Every match is loaded before the first is taken. A broad criteria reads all its rows
		// even though only one is returned.
		fillArrayObjectsWithCriteria(criteria, list);
		if (list.size() > 0)
			return list.get(0);
		// With no match the result is null, unlike the list finders, which return an empty list.
		return null;
	}

	
}

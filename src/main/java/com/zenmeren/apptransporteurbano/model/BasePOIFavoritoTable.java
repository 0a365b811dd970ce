/*
 * Describes the POIFavorito table to the mdf framework and runs queries against it. The
 * constructor sets the table names and turns sync off. initColumns builds the column descriptors
 * and must run before initRelationships, which wires columnPOIId to the POI table's oid. The
 * finder methods either build SQL strings over sqlTableName or hand a Criteria to the base class.
 * Every row read from a cursor becomes a POIFavorito through buildObjectFromNativeQueryCursor. The
 * two string-built finders skip rows whose status is "D".
 */
package com.zenmeren.apptransporteurbano.model;

import android.database.Cursor;

import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.CascadeType;
import com.zenmeren.mdf.DatabaseColumn;
import com.zenmeren.mdf.SqliteDatabaseColumnType;
import com.zenmeren.mdf.TableRelationship;
import com.zenmeren.mdf.TableRelationshipType;
import com.zenmeren.mdf.TableSyncMode;
import com.zenmeren.mdf.collections.MDFCriteriaLazyArrayList;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public abstract class BasePOIFavoritoTable extends BaseTable {

	/**
	 * The logical table name is used by the framework, while the SQL name is the physical SQLite
	 * table, so the two can differ.
	 */
	public static final String POIFAVORITO_TABLE_NAME = "POIFavorito";
	public static final String POIFAVORITO_SQL_TABLE_NAME = "POI_favorito";
	
	/**
	 * Property names key the object's values, and the SQL_COLUMN constants further down give the
	 * matching physical column names.
	 */
	public static final String POIFAVORITO_PROPERTY_OID = "oid";
	public static final String POIFAVORITO_PROPERTY_POI_ID = "POI_id";
	public static final String POIFAVORITO_PROPERTY_STATUS = "status";
	public static final String POIFAVORITO_PROPERTY_USERALTA = "useralta";
	public static final String POIFAVORITO_PROPERTY_USERMOD = "usermod";
	public static final String POIFAVORITO_PROPERTY_USERBAJA = "userbaja";
	public static final String POIFAVORITO_PROPERTY_FECHAALTA = "fechaalta";
	public static final String POIFAVORITO_PROPERTY_FECHAMOD = "fechamod";
	public static final String POIFAVORITO_PROPERTY_FECHABAJA = "fechabaja";
	public static final String POIFAVORITO_PROPERTY_SIN_VERSION = "sin_version";

	public static final String POIFAVORITO_POI_RELATIONSHIP_NAME = "poi";


	
	/**
	 * The oid property maps to the SQLite column "_id", not to "oid", so raw SQL must use this
	 * constant.
	 */
	public static final String POIFAVORITO_SQL_COLUMN_OID = "_id";
	public static final String POIFAVORITO_SQL_COLUMN_POI_ID = "POI_id";
	public static final String POIFAVORITO_SQL_COLUMN_STATUS = "status";
	public static final String POIFAVORITO_SQL_COLUMN_USERALTA = "useralta";
	public static final String POIFAVORITO_SQL_COLUMN_USERMOD = "usermod";
	public static final String POIFAVORITO_SQL_COLUMN_USERBAJA = "userbaja";
	public static final String POIFAVORITO_SQL_COLUMN_FECHAALTA = "fechaalta";
	public static final String POIFAVORITO_SQL_COLUMN_FECHAMOD = "fechamod";
	public static final String POIFAVORITO_SQL_COLUMN_FECHABAJA = "fechabaja";
	public static final String POIFAVORITO_SQL_COLUMN_SIN_VERSION = "sin_version";

	

    /**
     * These fields stay null until initColumns runs, and initRelationships reads columnPOIId, so
     * that order matters.
     */
    public DatabaseColumn columnOid;
    public DatabaseColumn columnPOIId;
    public DatabaseColumn columnStatus;
    public DatabaseColumn columnUseralta;
    public DatabaseColumn columnUsermod;
    public DatabaseColumn columnUserbaja;
    public DatabaseColumn columnFechaalta;
    public DatabaseColumn columnFechamod;
    public DatabaseColumn columnFechabaja;
    public DatabaseColumn columnSinVersion;

    /**
     * This is assigned only by initRelationships, and getPoiRelationship returns null before that.
     */
    protected TableRelationship poiRelationship;

    /**
     * Sync mode None keeps this table out of synchronisation, even though columnOid defines a sync
     * name.
     */
    public BasePOIFavoritoTable() {
        super();
        
        name = POIFAVORITO_TABLE_NAME;
        sqlTableName = POIFAVORITO_SQL_TABLE_NAME;
        label = "POIFavorito";
        syncMode = TableSyncMode.TableSyncModeNone;
    }

    @Override
    public POIFavorito createNewObject() {
        return new POIFavorito();
    }	

    /**
     * Builds the many-to-one link from POIFavorito.POI_id to POI.oid; both ends use the same name,
     * "poi".
     */
    @Override
    public void initRelationships()
    {
    	poiRelationship = new TableRelationship();
    	poiRelationship.setForeignKeyTable(POIFavoritoTable.getCurrent());
    	poiRelationship.setPrimaryKeyTable(POITable.getCurrent());
    	poiRelationship.setName(POIFAVORITO_POI_RELATIONSHIP_NAME);
    	poiRelationship.setInverseName(POIFAVORITO_POI_RELATIONSHIP_NAME);
    	poiRelationship.setType(TableRelationshipType.ManyToOne);
    	// With NoAction, changes on the POI side are not cascaded to favourites.
    	poiRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
    	// The cast assumes the owning database is a BaseAppTransporteUrbanoDatabase whose pOITable
    	// columns already exist; otherwise this fails or adds a null key column.
    	poiRelationship.addPrimaryKeyColumn(((BaseAppTransporteUrbanoDatabase)database).pOITable.columnOid);
    	// This reads the field set in initColumns, so initColumns has to run first.
    	poiRelationship.addForeignKeyColumn(columnPOIId);
    	addRelationship(poiRelationship);
    	

    }

	public TableRelationship getPoiRelationship()
	{
		return poiRelationship;
	}

    /**
     * Each column is created, configured and registered with addColumn in the same way, and the
     * last block hands five of them to base-class role fields.
     */
    @Override
    public void initColumns() {

    	columnOid = new DatabaseColumn();
    	columnOid.setSqlName(POIFAVORITO_SQL_COLUMN_OID);
    	columnOid.setPropertyName(POIFAVORITO_PROPERTY_OID);
    	columnOid.setLabel("Oid");
    	columnOid.setDbType(com.zenmeren.mdf.DatabaseColumnType.PKInteger);
    	columnOid.setDbTypeString("PKINT");
    	columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
    	columnOid.setPk(true);
    	columnOid.setNullable(false);
    	// Marks oid as the column Android sees as the row id, which fits its SQL name "_id".
    	columnOid.setAndroidIdColumn(true);
    	// Under synchronisation the key would appear as "id", unlike its local name.
    	columnOid.setSyncName("id");
    	columnOid.setAutoincrement(true);

    	addColumn(columnOid);

    	columnPOIId = new DatabaseColumn();
    	columnPOIId.setSqlName(POIFAVORITO_SQL_COLUMN_POI_ID);
    	columnPOIId.setPropertyName(POIFAVORITO_PROPERTY_POI_ID);
    	columnPOIId.setLabel("POI_id");
    	// The POI_id foreign key uses the same PKInteger type as POI's primary key but is nullable
    	// and not a key here.
    	columnPOIId.setDbType(com.zenmeren.mdf.DatabaseColumnType.PKInteger);
    	columnPOIId.setDbTypeString("PKINT");
    	columnPOIId.setSqliteType(SqliteDatabaseColumnType.Integer);
    	columnPOIId.setPk(false);
    	columnPOIId.setAutoincrement(false);
    	columnPOIId.setNullable(true);
    	columnPOIId.setAutoincrement(false);

    	addColumn(columnPOIId);

    	columnStatus = new DatabaseColumn();
    	columnStatus.setSqlName(POIFAVORITO_SQL_COLUMN_STATUS);
    	columnStatus.setPropertyName(POIFAVORITO_PROPERTY_STATUS);
    	columnStatus.setLabel("Estado registro");
    	columnStatus.setDbType(com.zenmeren.mdf.DatabaseColumnType.Char);
    	columnStatus.setDbTypeString("STATUS");
    	columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
    	columnStatus.setPk(false);
    	columnStatus.setAutoincrement(false);
    	columnStatus.setNullable(true);
    	columnStatus.setAutoincrement(false);

    	addColumn(columnStatus);

    	columnUseralta = new DatabaseColumn();
    	columnUseralta.setSqlName(POIFAVORITO_SQL_COLUMN_USERALTA);
    	columnUseralta.setPropertyName(POIFAVORITO_PROPERTY_USERALTA);
    	columnUseralta.setLabel("Usuario alta");
    	columnUseralta.setDbType(com.zenmeren.mdf.DatabaseColumnType.PKInteger);
    	columnUseralta.setDbTypeString("USER_ALTA");
    	columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
    	columnUseralta.setPk(false);
    	columnUseralta.setAutoincrement(false);
    	columnUseralta.setNullable(true);
    	columnUseralta.setAutoincrement(false);

    	addColumn(columnUseralta);

    	columnUsermod = new DatabaseColumn();
    	columnUsermod.setSqlName(POIFAVORITO_SQL_COLUMN_USERMOD);
    	columnUsermod.setPropertyName(POIFAVORITO_PROPERTY_USERMOD);
    	columnUsermod.setLabel("Usuario modificación");
    	columnUsermod.setDbType(com.zenmeren.mdf.DatabaseColumnType.PKInteger);
    	columnUsermod.setDbTypeString("USER_MOD");
    	columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
    	columnUsermod.setPk(false);
    	columnUsermod.setAutoincrement(false);
    	columnUsermod.setNullable(true);
    	columnUsermod.setAutoincrement(false);

    	addColumn(columnUsermod);

    	columnUserbaja = new DatabaseColumn();
    	columnUserbaja.setSqlName(POIFAVORITO_SQL_COLUMN_USERBAJA);
    	columnUserbaja.setPropertyName(POIFAVORITO_PROPERTY_USERBAJA);
    	columnUserbaja.setLabel("Usuario baja");
    	columnUserbaja.setDbType(com.zenmeren.mdf.DatabaseColumnType.PKInteger);
    	columnUserbaja.setDbTypeString("USER_BAJA");
    	columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
    	columnUserbaja.setPk(false);
    	columnUserbaja.setAutoincrement(false);
    	columnUserbaja.setNullable(true);
    	columnUserbaja.setAutoincrement(false);

    	addColumn(columnUserbaja);

    	columnFechaalta = new DatabaseColumn();
    	columnFechaalta.setSqlName(POIFAVORITO_SQL_COLUMN_FECHAALTA);
    	columnFechaalta.setPropertyName(POIFAVORITO_PROPERTY_FECHAALTA);
    	columnFechaalta.setLabel("Fecha alta");
    	// The three date columns hold Long values stored as SQLite integers.
    	columnFechaalta.setDbType(com.zenmeren.mdf.DatabaseColumnType.Long);
    	columnFechaalta.setDbTypeString("CREATION_DATE");
    	columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
    	columnFechaalta.setPk(false);
    	columnFechaalta.setAutoincrement(false);
    	columnFechaalta.setNullable(true);
    	columnFechaalta.setAutoincrement(false);

    	addColumn(columnFechaalta);

    	columnFechamod = new DatabaseColumn();
    	columnFechamod.setSqlName(POIFAVORITO_SQL_COLUMN_FECHAMOD);
    	columnFechamod.setPropertyName(POIFAVORITO_PROPERTY_FECHAMOD);
    	columnFechamod.setLabel("Fecha modificación");
    	columnFechamod.setDbType(com.zenmeren.mdf.DatabaseColumnType.Long);
    	columnFechamod.setDbTypeString("MODIFICATION_DATE");
    	columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
    	columnFechamod.setPk(false);
    	columnFechamod.setAutoincrement(false);
    	columnFechamod.setNullable(true);
    	columnFechamod.setAutoincrement(false);

    	addColumn(columnFechamod);

    	columnFechabaja = new DatabaseColumn();
    	columnFechabaja.setSqlName(POIFAVORITO_SQL_COLUMN_FECHABAJA);
    	columnFechabaja.setPropertyName(POIFAVORITO_PROPERTY_FECHABAJA);
    	columnFechabaja.setLabel("Fecha baja");
    	columnFechabaja.setDbType(com.zenmeren.mdf.DatabaseColumnType.Long);
    	columnFechabaja.setDbTypeString("DELETION_DATE");
    	columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
    	columnFechabaja.setPk(false);
    	columnFechabaja.setAutoincrement(false);
    	columnFechabaja.setNullable(true);
    	columnFechabaja.setAutoincrement(false);

    	addColumn(columnFechabaja);

    	columnSinVersion = new DatabaseColumn();
    	columnSinVersion.setSqlName(POIFAVORITO_SQL_COLUMN_SIN_VERSION);
    	columnSinVersion.setPropertyName(POIFAVORITO_PROPERTY_SIN_VERSION);
    	columnSinVersion.setLabel("Versión registro");
    	columnSinVersion.setDbType(com.zenmeren.mdf.DatabaseColumnType.Integer);
    	columnSinVersion.setDbTypeString("VERSION");
    	columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
    	columnSinVersion.setPk(false);
    	columnSinVersion.setAutoincrement(false);
    	columnSinVersion.setNullable(true);
    	columnSinVersion.setAutoincrement(false);

    	addColumn(columnSinVersion);

        // These role fields let the base class find the version, creation, modification, deletion
        // and status columns without knowing their names.
        versionColumn = columnSinVersion;
        createdAtColumn = columnFechaalta;
        modifiedAtColumn = columnFechamod;
        deletedAtColumn = columnFechabaja;
    	statusColumn = columnStatus;
        
    }

    /**
     * Returns null, and builds nothing, when cursorHasPrimaryKeyAndAlias rejects the cursor.
     */
    @Override
    public POIFavorito buildObjectFromNativeQueryCursor(Cursor cursor) {
    	if(!cursorHasPrimaryKeyAndAlias(cursor))
    		return null;
        POIFavorito object = createNewObject();
        fillObjectWithNativeQueryCursor(object, cursor);
        return object;
    }

	/**
	 * Same as the method above, but the column lookup is scoped by the given alias.
	 */
	@Override
	public POIFavorito buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
		if(!cursorHasPrimaryKeyAndAlias(cursor, alias))
			return null;
		POIFavorito object = createNewObject();
		fillObjectWithNativeQueryCursor(object, cursor, alias);
		return object;
	}

    /**
     * Returns the first row where the column equals value and the status is not "D", or null if no
     * row matches.
     */
    public POIFavorito findOneWithColumn(DatabaseColumn databaseColumn, Object value) {
        // Example: for columnPOIId and value 7, this gives "SELECT * FROM POI_favorito WHERE
        // POI_id = ? AND status != 'D'" plus getOrderByPart(), with "7" bound to the placeholder.
        String query = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s"
    		, sqlTableName
    		, databaseColumn.getSqlName()
    		, getStatusColumn().getSqlName(), "D"
    		, getOrderByPart());

        // The value is bound as a string argument, so value must be non-null because toString is
        // called on it.
        Cursor cursor = database.executeSelect(query, new String[] {value.toString()});
        try{
            // Only the first row is read; the order comes from getOrderByPart.
            if (cursor.moveToNext())
                return buildObjectFromNativeQueryCursor(cursor);
        } finally {
        	if (cursor != null)
        		cursor.close();
        }
        return null;
    }

	/**
	 * Returns the matching rows in query order, or an empty list when none match.
	 */
	public ArrayList<POIFavorito> findWithColumn(DatabaseColumn databaseColumn, Object value) {
		ArrayList<POIFavorito> array = new ArrayList<>();

		String query = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s"
				, sqlTableName
				, databaseColumn.getSqlName()
				, getStatusColumn().getSqlName(), "D"
				, getOrderByPart());

		Cursor cursor = database.executeSelect(query, new String[] {value.toString()});
		try{
			// A row the builder rejects is added as a null element, so the list can hold nulls.
			while(cursor.moveToNext())
				array.add(buildObjectFromNativeQueryCursor(cursor));
		}catch (Exception e){
			throw new RuntimeException(e);
		}finally {
			if (cursor != null)
				cursor.close();
		}
		return array;
	}

    /**
     * Runs the caller's SQL unchanged, with no status filter and no bound arguments, so the result
     * columns must suit buildObjectFromNativeQueryCursor.
     */
    public ArrayList<POIFavorito> findWithNativeSql(String sql) {
        ArrayList<POIFavorito> array = new ArrayList<>();
        Cursor cursor = database.executeSelect(sql);
        try{
            while(cursor.moveToNext())
            	array.add(buildObjectFromNativeQueryCursor(cursor));
        }catch (Exception e){
        	throw new RuntimeException(e);
        }finally {
        	if (cursor != null)
				cursor.close();
        }
        return array;
    }

    public ArrayList<POIFavorito> findWithCriteria(com.zenmeren.mdf.criteria.Criteria criteria) {
        ArrayList<POIFavorito> array  = new ArrayList<>();
        fillArrayObjectsWithCriteria(criteria, array);
        return array;
    }

    /**
     * The query is not run here; the returned list is built from the criteria and this table.
     */
    public MDFCriteriaLazyArrayList<POIFavorito> findWithCriteriaLazy(com.zenmeren.mdf.criteria.Criteria criteria) {
        return new MDFCriteriaLazyArrayList<>(criteria, this);
    }

    /**
     * A Criteria built only from this table is passed through the same base-class fill as
     * findWithCriteria.
     */
    public ArrayList<POIFavorito> findAll() {
        ArrayList<POIFavorito> array  = new ArrayList<>();
        fillArrayObjectsWithCriteria(new Criteria(this), array);
        return array;
    }

    /**
     * Loads every match and returns the first one, or null when the result is empty.
     */
    public POIFavorito findOneWithCriteria(com.zenmeren.mdf.criteria.Criteria criteria) {
        ArrayList<POIFavorito> array  = new ArrayList<>();
        fillArrayObjectsWithCriteria(criteria, array);
        if(array.size() > 0)
            return array.get(0);
        else
            return null;
    }

}

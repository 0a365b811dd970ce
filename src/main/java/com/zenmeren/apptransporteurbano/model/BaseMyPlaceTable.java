/*
 * Describes the SQLite table "myplace" to the mdf framework and offers finders that turn its rows
 * into MyPlace objects. The constructor sets the table's names and sync mode. initColumns builds
 * the column descriptors and tells the base class which of them hold the version, the dates and
 * the status. initRelationships then links each place to its favorite rows, so it needs columnOid
 * and the favorite table's columns to be built first. Finders either run SQL through
 * database.executeSelect and map each cursor row with buildObjectFromNativeQueryCursor, or hand a
 * Criteria to fillArrayObjectsWithCriteria.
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

/*
 * Table class - TABLE MyPlace
 */


public abstract class BaseMyPlaceTable extends BaseTable
{
	// Table's sql name
	public static final String MYPLACE_SQL_TABLE_NAME = "myplace";

	// Table's columns sql names
	public static final String MYPLACE_SQL_COLUMN_OID = "_id";
	/**
	 * Every SQL name from here on matches its property name below; only the key differs, stored as
	 * "_id" but exposed as property "oid", with initColumns marking it as the Android id column.
	 */
	public static final String MYPLACE_SQL_COLUMN_NAME = "name";
	public static final String MYPLACE_SQL_COLUMN_LOCATION_LATITUDE = "location_latitude";
	public static final String MYPLACE_SQL_COLUMN_LOCATION_LONGITUDE = "location_longitude";
	public static final String MYPLACE_SQL_COLUMN_STATUS = "status";
	public static final String MYPLACE_SQL_COLUMN_USERALTA = "useralta";
	public static final String MYPLACE_SQL_COLUMN_USERMOD = "usermod";
	public static final String MYPLACE_SQL_COLUMN_USERBAJA = "userbaja";
	public static final String MYPLACE_SQL_COLUMN_FECHAALTA = "fechaalta";
	public static final String MYPLACE_SQL_COLUMN_FECHAMOD = "fechamod";
	public static final String MYPLACE_SQL_COLUMN_FECHABAJA = "fechabaja";
	public static final String MYPLACE_SQL_COLUMN_SIN_VERSION = "sin_version";

	// Table's properties names
	public static final String MYPLACE_PROPERTY_OID = "oid";
	public static final String MYPLACE_PROPERTY_NAME = "name";
	public static final String MYPLACE_PROPERTY_LOCATION_LATITUDE = "location_latitude";
	public static final String MYPLACE_PROPERTY_LOCATION_LONGITUDE = "location_longitude";
	public static final String MYPLACE_PROPERTY_STATUS = "status";
	public static final String MYPLACE_PROPERTY_USERALTA = "useralta";
	public static final String MYPLACE_PROPERTY_USERMOD = "usermod";
	public static final String MYPLACE_PROPERTY_USERBAJA = "userbaja";
	public static final String MYPLACE_PROPERTY_FECHAALTA = "fechaalta";
	public static final String MYPLACE_PROPERTY_FECHAMOD = "fechamod";
	public static final String MYPLACE_PROPERTY_FECHABAJA = "fechabaja";
	public static final String MYPLACE_PROPERTY_SIN_VERSION = "sin_version";

	// Table's relationships names
	public static final String MYPLACE_MY_PLACE_FAVORITOS_RELATIONSHIP_NAME = "my_place_favoritos";

	// Table's name
	public static final String MYPLACE_TABLE_NAME = "MyPlace";

	/**
	 * Column descriptors stay null until initColumns runs; they are public so criteria and other
	 * tables, such as the favorites relationship, can refer to them.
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

	/**
	 * Set by initRelationships, so getMyPlaceFavoritosRelationship returns null if called before
	 * that.
	 */
	protected TableRelationship my_place_favoritosRelationship;

	public BaseMyPlaceTable()
	{
		super();
		// The logical name "MyPlace" and the SQL name "myplace" are kept apart, and the finders
		// build their SQL from sqlTableName.
		this.name = MYPLACE_TABLE_NAME;
		this.sqlTableName = MYPLACE_SQL_TABLE_NAME;
		this.label = "Lugares";
		// The table is registered for the read sync mode rather than a write mode.
		this.syncMode = TableSyncMode.TableSyncModeRead;
	}

	/**
	 * Gives a fresh, empty MyPlace; both cursor builders start from it before copying row values
	 * in.
	 */
	@Override
	public MyPlace createNewObject()
	{
		return new MyPlace();
	}
	
	@Override
	public void initRelationships()
	{

		// Relationship: ONE MyPlace HAS MANY Favoritos
		this.my_place_favoritosRelationship = new TableRelationship();
		// The many side is the favorite table, and the one side is taken from
		// MyPlaceTable.getCurrent() rather than from this instance.
		my_place_favoritosRelationship.setForeignKeyTable(MyPlaceFavoritoTable.getCurrent());
		my_place_favoritosRelationship.setPrimaryKeyTable(MyPlaceTable.getCurrent());
		my_place_favoritosRelationship.setName(MYPLACE_MY_PLACE_FAVORITOS_RELATIONSHIP_NAME);
		// "my_place" names the same link as seen from a favorite row.
		my_place_favoritosRelationship.setInverseName("my_place");
		my_place_favoritosRelationship.setType(TableRelationshipType.OneToMany);
		// No cascade is set, so the relationship carries no cascade action for favorite rows when
		// a place changes.
		my_place_favoritosRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);

		 // Pairs this table's _id with the favorite table's columnMyPlaceId; both columns must
		 // already exist, or null descriptors are added.
		 my_place_favoritosRelationship.addPrimaryKeyColumn(columnOid);
		 // The cast assumes the owning database is a BaseAppTransporteUrbanoDatabase; any other
		 // database type throws ClassCastException here.
		 my_place_favoritosRelationship.addForeignKeyColumn(((BaseAppTransporteUrbanoDatabase) database).myPlaceFavoritoTable.columnMyPlaceId);
		 this.addRelationship(my_place_favoritosRelationship);
		
	}

	public TableRelationship getMyPlaceFavoritosRelationship()
	{
		return my_place_favoritosRelationship;
	}


	@Override
	public void initColumns()
	{
		// The key is required and autoincremented, so SQLite hands out ids for new rows; sync uses
		// the name "id" instead of "_id".
		columnOid = new DatabaseColumn();
		columnOid.setSqlName(MYPLACE_SQL_COLUMN_OID);
		columnOid.setPropertyName(MYPLACE_PROPERTY_OID);
		columnOid.setLabel("Oid");
		columnOid.setDbType(DatabaseColumnType.PKInteger);
		columnOid.setDbTypeString("PKINT");
		columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnOid.setPk(true);
		columnOid.setNullable(false);
		columnOid.setAndroidIdColumn(true);
		columnOid.setSyncName("id");
		columnOid.setAutoincrement(true);
		this.addColumn(columnOid);

		// All columns after the key are nullable.
		columnName = new DatabaseColumn();
		columnName.setSqlName(MYPLACE_SQL_COLUMN_NAME);
		columnName.setPropertyName(MYPLACE_PROPERTY_NAME);
		columnName.setLabel("Nombre");
		columnName.setDbType(DatabaseColumnType.Varchar);
		columnName.setDbTypeString("VARCHAR");
		columnName.setSqliteType(SqliteDatabaseColumnType.Varchar);
		columnName.setPk(false);
		columnName.setAutoincrement(false);
		columnName.setNullable(true);
		columnName.setAutoincrement(false);
		this.addColumn(columnName);

		// Latitude and longitude are kept as two separate DOUBLE columns that share one display
		// label.
		columnLocationLatitude = new DatabaseColumn();
		columnLocationLatitude.setSqlName(MYPLACE_SQL_COLUMN_LOCATION_LATITUDE);
		columnLocationLatitude.setPropertyName(MYPLACE_PROPERTY_LOCATION_LATITUDE);
		columnLocationLatitude.setLabel("Posición GPS");
		columnLocationLatitude.setDbType(DatabaseColumnType.Double);
		columnLocationLatitude.setDbTypeString("DOUBLE");
		columnLocationLatitude.setSqliteType(SqliteDatabaseColumnType.Double);
		columnLocationLatitude.setPk(false);
		columnLocationLatitude.setAutoincrement(false);
		columnLocationLatitude.setNullable(true);
		this.addColumn(columnLocationLatitude);

		columnLocationLongitude = new DatabaseColumn();
		columnLocationLongitude.setSqlName(MYPLACE_SQL_COLUMN_LOCATION_LONGITUDE);
		columnLocationLongitude.setPropertyName(MYPLACE_PROPERTY_LOCATION_LONGITUDE);
		columnLocationLongitude.setLabel("Posición GPS");
		columnLocationLongitude.setDbType(DatabaseColumnType.Double);
		columnLocationLongitude.setDbTypeString("DOUBLE");
		columnLocationLongitude.setSqliteType(SqliteDatabaseColumnType.Double);
		columnLocationLongitude.setPk(false);
		columnLocationLongitude.setAutoincrement(false);
		columnLocationLongitude.setNullable(true);
		this.addColumn(columnLocationLongitude);

		// The status column is what the column finders below check against "D" to skip deleted
		// rows.
		columnStatus = new DatabaseColumn();
		columnStatus.setSqlName(MYPLACE_SQL_COLUMN_STATUS);
		columnStatus.setPropertyName(MYPLACE_PROPERTY_STATUS);
		columnStatus.setLabel("Estado registro");
		columnStatus.setDbType(DatabaseColumnType.Char);
		columnStatus.setDbTypeString("STATUS");
		columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
		columnStatus.setPk(false);
		columnStatus.setAutoincrement(false);
		columnStatus.setNullable(true);
		columnStatus.setAutoincrement(false);
		this.addColumn(columnStatus);

		// The user audit columns reuse the PKInteger type but are not keys; setPk(false) keeps
		// them out of the primary key.
		columnUseralta = new DatabaseColumn();
		columnUseralta.setSqlName(MYPLACE_SQL_COLUMN_USERALTA);
		columnUseralta.setPropertyName(MYPLACE_PROPERTY_USERALTA);
		columnUseralta.setLabel("Usuario alta");
		columnUseralta.setDbType(DatabaseColumnType.PKInteger);
		columnUseralta.setDbTypeString("USER_ALTA");
		columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUseralta.setPk(false);
		columnUseralta.setAutoincrement(false);
		columnUseralta.setNullable(true);
		columnUseralta.setAutoincrement(false);
		this.addColumn(columnUseralta);

		columnUsermod = new DatabaseColumn();
		columnUsermod.setSqlName(MYPLACE_SQL_COLUMN_USERMOD);
		columnUsermod.setPropertyName(MYPLACE_PROPERTY_USERMOD);
		columnUsermod.setLabel("Usuario modificación");
		columnUsermod.setDbType(DatabaseColumnType.PKInteger);
		columnUsermod.setDbTypeString("USER_MOD");
		columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUsermod.setPk(false);
		columnUsermod.setAutoincrement(false);
		columnUsermod.setNullable(true);
		columnUsermod.setAutoincrement(false);
		this.addColumn(columnUsermod);

		columnUserbaja = new DatabaseColumn();
		columnUserbaja.setSqlName(MYPLACE_SQL_COLUMN_USERBAJA);
		columnUserbaja.setPropertyName(MYPLACE_PROPERTY_USERBAJA);
		columnUserbaja.setLabel("Usuario baja");
		columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
		columnUserbaja.setDbTypeString("USER_BAJA");
		columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnUserbaja.setPk(false);
		columnUserbaja.setAutoincrement(false);
		columnUserbaja.setNullable(true);
		columnUserbaja.setAutoincrement(false);
		this.addColumn(columnUserbaja);

		// The three date columns are Long values stored as SQLite INTEGER; the type string
		// (creation, modification, deletion) tells them apart.
		columnFechaalta = new DatabaseColumn();
		columnFechaalta.setSqlName(MYPLACE_SQL_COLUMN_FECHAALTA);
		columnFechaalta.setPropertyName(MYPLACE_PROPERTY_FECHAALTA);
		columnFechaalta.setLabel("Fecha alta");
		columnFechaalta.setDbType(DatabaseColumnType.Long);
		columnFechaalta.setDbTypeString("CREATION_DATE");
		columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechaalta.setPk(false);
		columnFechaalta.setAutoincrement(false);
		columnFechaalta.setNullable(true);
		columnFechaalta.setAutoincrement(false);
		this.addColumn(columnFechaalta);

		columnFechamod = new DatabaseColumn();
		columnFechamod.setSqlName(MYPLACE_SQL_COLUMN_FECHAMOD);
		columnFechamod.setPropertyName(MYPLACE_PROPERTY_FECHAMOD);
		columnFechamod.setLabel("Fecha modificación");
		columnFechamod.setDbType(DatabaseColumnType.Long);
		columnFechamod.setDbTypeString("MODIFICATION_DATE");
		columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechamod.setPk(false);
		columnFechamod.setAutoincrement(false);
		columnFechamod.setNullable(true);
		columnFechamod.setAutoincrement(false);
		this.addColumn(columnFechamod);

		columnFechabaja = new DatabaseColumn();
		columnFechabaja.setSqlName(MYPLACE_SQL_COLUMN_FECHABAJA);
		columnFechabaja.setPropertyName(MYPLACE_PROPERTY_FECHABAJA);
		columnFechabaja.setLabel("Fecha baja");
		columnFechabaja.setDbType(DatabaseColumnType.Long);
		columnFechabaja.setDbTypeString("DELETION_DATE");
		columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnFechabaja.setPk(false);
		columnFechabaja.setAutoincrement(false);
		columnFechabaja.setNullable(true);
		columnFechabaja.setAutoincrement(false);
		this.addColumn(columnFechabaja);

		// An integer versioning each row, handed to the base class below as its version column.
		columnSinVersion = new DatabaseColumn();
		columnSinVersion.setSqlName(MYPLACE_SQL_COLUMN_SIN_VERSION);
		columnSinVersion.setPropertyName(MYPLACE_PROPERTY_SIN_VERSION);
		columnSinVersion.setLabel("Versión registro");
		columnSinVersion.setDbType(DatabaseColumnType.Integer);
		columnSinVersion.setDbTypeString("VERSION");
		columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
		columnSinVersion.setPk(false);
		columnSinVersion.setAutoincrement(false);
		columnSinVersion.setNullable(true);
		columnSinVersion.setAutoincrement(false);
		this.addColumn(columnSinVersion);

		// These assignments give the base class its special columns; without them getStatusColumn,
		// used by the finders, would have no column to filter on.
		this.versionColumn = columnSinVersion;
		this.createdAtColumn = columnFechaalta;
		this.modifiedAtColumn = columnFechamod;
		this.deletedAtColumn = columnFechabaja;
		this.statusColumn = columnStatus;
	}

	@Override
	public MyPlace buildObjectFromNativeQueryCursor(Cursor cursor)
	{
		// A row whose cursor lacks the primary key yields null instead of an object, so the list
		// finders can hold null elements.
		if(!cursorHasPrimaryKeyAndAlias(cursor))
		{
			return null;
		}
		MyPlace object = this.createNewObject();
		this.fillObjectWithNativeQueryCursor(object, cursor);
		return object;
	}

	@Override
	public MyPlace buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String ref)
	{
		// Same as above, but the key and values are looked up under the alias ref, for joined
		// queries where columns are prefixed.
		if(!cursorHasPrimaryKeyAndAlias(cursor, ref))
		{
			return null;
		}
		MyPlace object = this.createNewObject();
		this.fillObjectWithNativeQueryCursor(object, cursor, ref);
		return object;
	}

	/*
	 * FIND MANAGERS BY COLUMN
	 */

	public MyPlace findOneWithColumn(DatabaseColumn column, Object value)
	{
		// value must not be null, as toString is called on it; it is bound as a ? parameter while
		// the column and table names are formatted straight into the SQL.
		MyPlace currentManager = null;

		// Rows whose status is "D" (deleted) are skipped
		Cursor cursor = database.executeSelect(String.format(
				"SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart()),
				new String[]
				{ value.toString() });
		try
		{
			// Only the first row, in the order given by getOrderByPart, is mapped; with no match
			// the method returns null.
			if(cursor.moveToNext())
			{
				currentManager = this.buildObjectFromNativeQueryCursor(cursor);
			}
		}
		finally
		{
			// The finally block closes the cursor even when mapping the row throws.
			if(cursor != null)
			{
				cursor.close();
			}
		}
		return currentManager;
	}
	
	/**
	 * Runs the same query as findOneWithColumn, with the same rules for value and status, but maps
	 * every matching row.
	 */
	public ArrayList<MyPlace> findWithColumn(DatabaseColumn column, Object value)
	{
		ArrayList<MyPlace> returnArray = new ArrayList<MyPlace>();

		Cursor cursor = database.executeSelect(String.format(
				"SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart()),
				new String[]
				{ value.toString() });

		try
		{
			// Each row is mapped in cursor order; a row without a primary key adds a null entry.
			while(cursor.moveToNext())
			{
				returnArray.add(this.buildObjectFromNativeQueryCursor(cursor));
			}
		}
		catch(Exception e)
		{
			// Any failure while reading rows is rethrown instead of returning a partial list; an
			// empty list means no match.
			throw new RuntimeException(e);
		}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}
		return returnArray;
	}
		
	/**
	 * The SQL runs exactly as given, with no status filter and no bound parameters; it must select
	 * the primary key column for rows to map to objects.
	 */
	public ArrayList<MyPlace> findWithNativeSql(String sql)
	{
		ArrayList<MyPlace> returnArray = new ArrayList<MyPlace>();

		Cursor cursor = database.executeSelect(sql);			
		try
		{
			// Rows are mapped with the non-alias builder, so column names in the result must be
			// unprefixed.
			while(cursor.moveToNext())
			{
				returnArray.add(this.buildObjectFromNativeQueryCursor(cursor));
			}
		}
		catch(Exception e)
		{
			// As in findWithColumn, an error while reading is rethrown rather than returning the
			// rows read so far.
			throw new RuntimeException(e);
		}
		finally
		{
			if(cursor != null)
			{
				cursor.close();
			}
		}
		return returnArray;
	}
	
	/**
	 * Matching rows are loaded into a new list all at once by the base class's
	 * fillArrayObjectsWithCriteria.
	 */
	public ArrayList<MyPlace> findWithCriteria(Criteria criteria)
	{
		ArrayList<MyPlace> returnArray = new ArrayList<MyPlace>();
		this.fillArrayObjectsWithCriteria(criteria, returnArray);
		return returnArray;
	}

	/**
	 * Unlike findWithCriteria, nothing is loaded here; the lazy list keeps the criteria and this
	 * table and fetches rows itself.
	 */
	public MDFCriteriaLazyArrayList<MyPlace> findWithCriteriaLazy(Criteria criteria)
	{
		return new MDFCriteriaLazyArrayList<MyPlace>(criteria, this);
	}

	public ArrayList<MyPlace> findAll()
	{
		ArrayList<MyPlace> returnArray = new ArrayList<MyPlace>();
		// A Criteria with no conditions added, so the base fill method applies only whatever it
		// adds itself.
		Criteria criteria = new Criteria(this);
		this.fillArrayObjectsWithCriteria(criteria, returnArray);
		return returnArray;
	}

	public MyPlace findOneWithCriteria(Criteria criteria)
	{
		// All matching rows are loaded even though only the first is returned; give the criteria
		// its own limit or ordering when the pick matters.
		ArrayList<MyPlace> returnArray = new ArrayList<MyPlace>();
		this.fillArrayObjectsWithCriteria(criteria, returnArray);
		// An empty result returns null rather than throwing.
		if(returnArray.size() > 0)
		{
			return returnArray.get(0);
		}
		else
		{
			return null;
		}
	}

}

/*
 * Describes the poi_category SQLite table to the mdf framework and reads POICategory rows back
 * from it. The constructor sets the table names, label and sync mode. initColumns builds 26
 * DatabaseColumn objects and registers them in a fixed order; it also points the version,
 * creation, modification, deletion and status slots at five of them. initRelationships then links
 * this table's oid column to a column of the POI table, so it needs initColumns to have run first.
 * The finder methods either build SQL strings that skip rows whose status is 'D', or hand a
 * Criteria to inherited helpers.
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
 * Abstract base for the POICategory table definition. Each public column field stays null until
 * initColumns assigns it, and poisRelationship stays null until initRelationships runs.
 */
public abstract class BasePOICategoryTable extends BaseTable {

	//table
	public static final String POICATEGORY_SQL_TABLE_NAME = "poi_category";		
	/**
	 * Logical table name, kept apart from the SQL name above: the SQL name "poi_category" goes
	 * into the SQL text, while "POICategory" is assigned to the table's name field.
	 */
	public static final String POICATEGORY_TABLE_NAME = "POICategory";

	//table: columns
	public static final String POICATEGORY_SQL_COLUMN_OID = "id";
	/**
	 * Oid is the only column whose SQL name and property name differ: the SQL column is "id",
	 * while the property is "oid".
	 */
	public static final String POICATEGORY_PROPERTY_OID = "oid";    
	/**
	 * From here on, each SQL name is the same string as its property name, so either constant can
	 * be passed where the other is expected without changing the text.
	 */
	public static final String POICATEGORY_SQL_COLUMN_NAME = "name";
	public static final String POICATEGORY_PROPERTY_NAME = "name";    
	public static final String POICATEGORY_SQL_COLUMN_IMAGE = "image";
	public static final String POICATEGORY_PROPERTY_IMAGE = "image";    
	/**
	 * Each "LocalPath" pair names a companion column that initColumns ties to an image column
	 * through setLocalFileColumn.
	 */
	public static final String POICATEGORY_SQL_COLUMN_IMAGELOCALPATH = "imageLocalPath";
	public static final String POICATEGORY_PROPERTY_IMAGELOCALPATH = "imageLocalPath";    
	public static final String POICATEGORY_SQL_COLUMN_ICON_MAP = "icon_map";
	public static final String POICATEGORY_PROPERTY_ICON_MAP = "icon_map";    
	public static final String POICATEGORY_SQL_COLUMN_ICON_MAPLOCALPATH = "icon_mapLocalPath";
	public static final String POICATEGORY_PROPERTY_ICON_MAPLOCALPATH = "icon_mapLocalPath";    
	public static final String POICATEGORY_SQL_COLUMN_COLOR = "color";
	public static final String POICATEGORY_PROPERTY_COLOR = "color";    
	public static final String POICATEGORY_SQL_COLUMN_GOOGLE_PLACES_CATEGORY_NAME = "google_places_category_name";
	public static final String POICATEGORY_PROPERTY_GOOGLE_PLACES_CATEGORY_NAME = "google_places_category_name";    
	public static final String POICATEGORY_SQL_COLUMN_ICON_MAP_ANDROID_MDPI_UNSEL = "icon_map_android_mdpi_unsel";
	public static final String POICATEGORY_PROPERTY_ICON_MAP_ANDROID_MDPI_UNSEL = "icon_map_android_mdpi_unsel";    
	public static final String POICATEGORY_SQL_COLUMN_ICON_MAP_ANDROID_MDPI_UNSELLOCALPATH = "icon_map_android_mdpi_unselLocalPath";
	public static final String POICATEGORY_PROPERTY_ICON_MAP_ANDROID_MDPI_UNSELLOCALPATH = "icon_map_android_mdpi_unselLocalPath";    
	public static final String POICATEGORY_SQL_COLUMN_ICON_MAP_ANDROID_MDPI_SEL = "icon_map_android_mdpi_sel";
	public static final String POICATEGORY_PROPERTY_ICON_MAP_ANDROID_MDPI_SEL = "icon_map_android_mdpi_sel";    
	public static final String POICATEGORY_SQL_COLUMN_ICON_MAP_ANDROID_MDPI_SELLOCALPATH = "icon_map_android_mdpi_selLocalPath";
	public static final String POICATEGORY_PROPERTY_ICON_MAP_ANDROID_MDPI_SELLOCALPATH = "icon_map_android_mdpi_selLocalPath";    
	public static final String POICATEGORY_SQL_COLUMN_ICON_MAP_ANDROID_HDPI_UNSEL = "icon_map_android_hdpi_unsel";
	public static final String POICATEGORY_PROPERTY_ICON_MAP_ANDROID_HDPI_UNSEL = "icon_map_android_hdpi_unsel";    
	public static final String POICATEGORY_SQL_COLUMN_ICON_MAP_ANDROID_HDPI_UNSELLOCALPATH = "icon_map_android_hdpi_unselLocalPath";
	public static final String POICATEGORY_PROPERTY_ICON_MAP_ANDROID_HDPI_UNSELLOCALPATH = "icon_map_android_hdpi_unselLocalPath";    
	public static final String POICATEGORY_SQL_COLUMN_ICON_MAP_ANDROID_HDPI_SEL = "icon_map_android_hdpi_sel";
	public static final String POICATEGORY_PROPERTY_ICON_MAP_ANDROID_HDPI_SEL = "icon_map_android_hdpi_sel";    
	public static final String POICATEGORY_SQL_COLUMN_ICON_MAP_ANDROID_HDPI_SELLOCALPATH = "icon_map_android_hdpi_selLocalPath";
	public static final String POICATEGORY_PROPERTY_ICON_MAP_ANDROID_HDPI_SELLOCALPATH = "icon_map_android_hdpi_selLocalPath";    
	public static final String POICATEGORY_SQL_COLUMN_ICON_LIST = "icon_list";
	public static final String POICATEGORY_PROPERTY_ICON_LIST = "icon_list";    
	public static final String POICATEGORY_SQL_COLUMN_ICON_LISTLOCALPATH = "icon_listLocalPath";
	public static final String POICATEGORY_PROPERTY_ICON_LISTLOCALPATH = "icon_listLocalPath";    
	public static final String POICATEGORY_SQL_COLUMN_STATUS = "status";
	public static final String POICATEGORY_PROPERTY_STATUS = "status";    
	public static final String POICATEGORY_SQL_COLUMN_USERALTA = "useralta";
	public static final String POICATEGORY_PROPERTY_USERALTA = "useralta";    
	public static final String POICATEGORY_SQL_COLUMN_USERMOD = "usermod";
	public static final String POICATEGORY_PROPERTY_USERMOD = "usermod";    
	public static final String POICATEGORY_SQL_COLUMN_USERBAJA = "userbaja";
	public static final String POICATEGORY_PROPERTY_USERBAJA = "userbaja";    
	public static final String POICATEGORY_SQL_COLUMN_FECHAALTA = "fechaalta";
	public static final String POICATEGORY_PROPERTY_FECHAALTA = "fechaalta";    
	public static final String POICATEGORY_SQL_COLUMN_FECHAMOD = "fechamod";
	public static final String POICATEGORY_PROPERTY_FECHAMOD = "fechamod";    
	public static final String POICATEGORY_SQL_COLUMN_FECHABAJA = "fechabaja";
	public static final String POICATEGORY_PROPERTY_FECHABAJA = "fechabaja";    
	/**
	 * Column that initColumns assigns as the table's versionColumn.
	 */
	public static final String POICATEGORY_SQL_COLUMN_SIN_VERSION = "sin_version";
	public static final String POICATEGORY_PROPERTY_SIN_VERSION = "sin_version";    
	
	//table: relationships
	public static final String POICATEGORY_POIS_RELATIONSHIP_NAME = "pois";   
	
	

	//table: Columns
	public DatabaseColumn columnOid;   
	/**
	 * The column objects are created fresh on each initColumns call. Code that reads them, such as
	 * initRelationships or the finders, must run after initColumns.
	 */
	public DatabaseColumn columnName;   
	public DatabaseColumn columnImage;   
	public DatabaseColumn columnImageLocalPath;   
	public DatabaseColumn columnIconMap;   
	public DatabaseColumn columnIconMapLocalPath;   
	public DatabaseColumn columnColor;   
	public DatabaseColumn columnGooglePlacesCategoryName;   
	public DatabaseColumn columnIconMapAndroidMdpiUnsel;   
	public DatabaseColumn columnIconMapAndroidMdpiUnselLocalPath;   
	public DatabaseColumn columnIconMapAndroidMdpiSel;   
	public DatabaseColumn columnIconMapAndroidMdpiSelLocalPath;   
	public DatabaseColumn columnIconMapAndroidHdpiUnsel;   
	public DatabaseColumn columnIconMapAndroidHdpiUnselLocalPath;   
	public DatabaseColumn columnIconMapAndroidHdpiSel;   
	public DatabaseColumn columnIconMapAndroidHdpiSelLocalPath;   
	public DatabaseColumn columnIconList;   
	public DatabaseColumn columnIconListLocalPath;   
	public DatabaseColumn columnStatus;   
	public DatabaseColumn columnUseralta;   
	public DatabaseColumn columnUsermod;   
	public DatabaseColumn columnUserbaja;   
	public DatabaseColumn columnFechaalta;   
	public DatabaseColumn columnFechamod;   
	public DatabaseColumn columnFechabaja;   
	public DatabaseColumn columnSinVersion;   
	//Relationships
	protected TableRelationship poisRelationship;
	
	/**
	 * Sets only identity and sync settings. Columns and relationships are built later by the
	 * separate init methods, not here.
	 */
	public BasePOICategoryTable() {
		super();  

		this.name = POICATEGORY_TABLE_NAME;
		this.sqlTableName = POICATEGORY_SQL_TABLE_NAME;
		this.label = "Categoría Punto de Interés";
		// The table's sync mode is set to TableSyncModeRead. No column or relationship exists yet
		// at this point.
		syncMode = TableSyncMode.TableSyncModeRead;

	}
	
	/**
	 * Returns a new, empty POICategory each time. Both cursor builders below fill the object it
	 * returns, so a subclass that overrides it changes what every finder returns.
	 */
	public POICategory createNewObject() {
		return new POICategory();
	}
	
	
	/**
	 * Must run after initColumns on this table and after the POI table's columns exist. Otherwise
	 * columnOid or columnPoiCategoryId is still null when it is added to the relationship.
	 */
	public void initRelationships() {

		poisRelationship = new TableRelationship();		
		// The many side is POITable.getCurrent(). The one side comes from
		// POICategoryTable.getCurrent(), not from this instance, so both must already be set up
		// when this runs.
		poisRelationship.setForeignKeyTable(POITable.getCurrent());		
		poisRelationship.setPrimaryKeyTable(POICategoryTable.getCurrent());		
		poisRelationship.setName(POICATEGORY_POIS_RELATIONSHIP_NAME);
		// "poicategory" names the reverse direction of the link, as seen from the POI side.
		poisRelationship.setInverseName("poicategory");
		poisRelationship.setType(TableRelationshipType.OneToMany);
		// One POICategory maps to many POI rows, and CascadeTypeNoAction is chosen so that no
		// cascading action is configured from this side.
		poisRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
		// Key pairing: this table's columnOid ("id") is matched to the POI table's
		// columnPoiCategoryId.
		poisRelationship.addPrimaryKeyColumn(columnOid);
		// The cast requires database to be a BaseAppTransporteUrbanoDatabase; any other type
		// throws ClassCastException. Its pOITable field must also already have its columns built.
		poisRelationship.addForeignKeyColumn(((BaseAppTransporteUrbanoDatabase)database).pOITable.columnPoiCategoryId);
		// The relationship is registered on the table only after every property above has been
		// set.
		addRelationship(poisRelationship);

	}
	
	
	/**
	 * Returns null until initRelationships has run.
	 */
	public TableRelationship getPoisRelationship() {
		return poisRelationship;
	}
	
	
	/**
	 * Every column follows the same steps: create it, set the SQL and property names, set the type
	 * and flags, then addColumn. Image columns also get a LocalFile companion column, created and
	 * linked right after them. Columns are registered in the order written, oid first and
	 * sin_version last.
	 */
	public void initColumns() {

		columnOid = new DatabaseColumn();
		columnOid.setSqlName(POICATEGORY_SQL_COLUMN_OID);
		
		columnOid.setPropertyName(POICATEGORY_PROPERTY_OID);
		columnOid.setLabel("Oid");
		// Oid is the only column marked as primary key, non-nullable and autoincrement. Every
		// other column is nullable and not a key.
		columnOid.setDbType(DatabaseColumnType.PKInteger);
		columnOid.setDbTypeString("PKINT");
		columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);		
		columnOid.setPk(true);
		columnOid.setNullable(false);
		columnOid.setAutoincrement(true);		
		addColumn(columnOid);				

		columnName = new DatabaseColumn();
		columnName.setSqlName(POICATEGORY_SQL_COLUMN_NAME);
		
		columnName.setPropertyName(POICATEGORY_PROPERTY_NAME);
		columnName.setLabel("Nombre");
		columnName.setDbType(DatabaseColumnType.Varchar);
		columnName.setDbTypeString("VARCHAR");
		columnName.setSqliteType(SqliteDatabaseColumnType.Varchar);		
		columnName.setPk(false);
		columnName.setAutoincrement(false);
		columnName.setNullable(true);		 	
		columnName.setAutoincrement(false);		
		addColumn(columnName);				

		// Image column: its logical type is Image, but SQLite stores it as Varchar, so the cell
		// holds text rather than binary data.
		columnImage = new DatabaseColumn();
		columnImage.setSqlName(POICATEGORY_SQL_COLUMN_IMAGE);
		
		columnImage.setPropertyName(POICATEGORY_PROPERTY_IMAGE);
		columnImage.setLabel("Imagen");
		columnImage.setDbType(DatabaseColumnType.Image);
		columnImage.setDbTypeString("IMAGE");
		columnImage.setSqliteType(SqliteDatabaseColumnType.Varchar);		
		columnImage.setPk(false);
		columnImage.setAutoincrement(false);
		columnImage.setNullable(true);		 	
		columnImage.setAutoincrement(false);		
		addColumn(columnImage);
		
		// Flags for image: download is off and upload is on. icon_map uses the same pair, the four
		// Android map icons turn both on, and icon_list turns both off.
		columnImage.setAutoSyncDownloadFile(false);
		columnImage.setAutoSyncUploadFile(true);		
				

		// Companion column for image. It gets no label and no type string, unlike the visible
		// columns.
		columnImageLocalPath = new DatabaseColumn();
		columnImageLocalPath.setSqlName(POICATEGORY_SQL_COLUMN_IMAGELOCALPATH);
		
		columnImageLocalPath.setPropertyName(POICATEGORY_PROPERTY_IMAGELOCALPATH);
		
		columnImageLocalPath.setDbType(DatabaseColumnType.LocalFile);
		columnImageLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);		
		columnImageLocalPath.setPk(false);
		columnImageLocalPath.setAutoincrement(false);		
		columnImageLocalPath.setNullable(true);		
		// setSync(false) is set on every LocalPath column, while the image column it belongs to is
		// not given this call.
		columnImageLocalPath.setSync(false);		
		
		// Links the image column to its local-path column. This happens before the local-path
		// column is added to the table, so addColumn receives an already-linked column.
		columnImage.setLocalFileColumn(columnImageLocalPath);
		
		
		addColumn(columnImageLocalPath);				

		columnIconMap = new DatabaseColumn();
		columnIconMap.setSqlName(POICATEGORY_SQL_COLUMN_ICON_MAP);
		
		columnIconMap.setPropertyName(POICATEGORY_PROPERTY_ICON_MAP);
		columnIconMap.setLabel("Icono mapa");
		columnIconMap.setDbType(DatabaseColumnType.Image);
		columnIconMap.setDbTypeString("IMAGE");
		columnIconMap.setSqliteType(SqliteDatabaseColumnType.Varchar);		
		columnIconMap.setPk(false);
		columnIconMap.setAutoincrement(false);
		columnIconMap.setNullable(true);		 	
		columnIconMap.setAutoincrement(false);		
		addColumn(columnIconMap);
		
		columnIconMap.setAutoSyncDownloadFile(false);
		columnIconMap.setAutoSyncUploadFile(true);		
				

		columnIconMapLocalPath = new DatabaseColumn();
		columnIconMapLocalPath.setSqlName(POICATEGORY_SQL_COLUMN_ICON_MAPLOCALPATH);
		
		columnIconMapLocalPath.setPropertyName(POICATEGORY_PROPERTY_ICON_MAPLOCALPATH);
		
		columnIconMapLocalPath.setDbType(DatabaseColumnType.LocalFile);
		columnIconMapLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);		
		columnIconMapLocalPath.setPk(false);
		columnIconMapLocalPath.setAutoincrement(false);		
		columnIconMapLocalPath.setNullable(true);		
		columnIconMapLocalPath.setSync(false);		
		
		columnIconMap.setLocalFileColumn(columnIconMapLocalPath);
		
		
		addColumn(columnIconMapLocalPath);				

		columnColor = new DatabaseColumn();
		columnColor.setSqlName(POICATEGORY_SQL_COLUMN_COLOR);
		
		columnColor.setPropertyName(POICATEGORY_PROPERTY_COLOR);
		columnColor.setLabel("Color");
		// Color has its own logical type but is stored as Varchar text in SQLite.
		columnColor.setDbType(DatabaseColumnType.Color);
		columnColor.setDbTypeString("COLOR");
		columnColor.setSqliteType(SqliteDatabaseColumnType.Varchar);		
		columnColor.setPk(false);
		columnColor.setAutoincrement(false);
		columnColor.setNullable(true);		 	
		columnColor.setAutoincrement(false);
		
		addColumn(columnColor);				

		columnGooglePlacesCategoryName = new DatabaseColumn();
		columnGooglePlacesCategoryName.setSqlName(POICATEGORY_SQL_COLUMN_GOOGLE_PLACES_CATEGORY_NAME);
		
		columnGooglePlacesCategoryName.setPropertyName(POICATEGORY_PROPERTY_GOOGLE_PLACES_CATEGORY_NAME);
		columnGooglePlacesCategoryName.setLabel("Nombre categoria Google Places");
		columnGooglePlacesCategoryName.setDbType(DatabaseColumnType.Varchar);
		columnGooglePlacesCategoryName.setDbTypeString("VARCHAR");
		columnGooglePlacesCategoryName.setSqliteType(SqliteDatabaseColumnType.Varchar);		
		columnGooglePlacesCategoryName.setPk(false);
		columnGooglePlacesCategoryName.setAutoincrement(false);
		columnGooglePlacesCategoryName.setNullable(true);		 	
		columnGooglePlacesCategoryName.setAutoincrement(false);		
		addColumn(columnGooglePlacesCategoryName);				

		// First of four Android map icon variants (mdpi and hdpi, each unsel and sel). All four
		// are built with identical settings except for their names and labels.
		columnIconMapAndroidMdpiUnsel = new DatabaseColumn();
		columnIconMapAndroidMdpiUnsel.setSqlName(POICATEGORY_SQL_COLUMN_ICON_MAP_ANDROID_MDPI_UNSEL);
		
		columnIconMapAndroidMdpiUnsel.setPropertyName(POICATEGORY_PROPERTY_ICON_MAP_ANDROID_MDPI_UNSEL);
		columnIconMapAndroidMdpiUnsel.setLabel("Icono mapa Android mdpi unsel");
		columnIconMapAndroidMdpiUnsel.setDbType(DatabaseColumnType.Image);
		columnIconMapAndroidMdpiUnsel.setDbTypeString("IMAGE");
		columnIconMapAndroidMdpiUnsel.setSqliteType(SqliteDatabaseColumnType.Varchar);		
		columnIconMapAndroidMdpiUnsel.setPk(false);
		columnIconMapAndroidMdpiUnsel.setAutoincrement(false);
		columnIconMapAndroidMdpiUnsel.setNullable(true);		 	
		columnIconMapAndroidMdpiUnsel.setAutoincrement(false);		
		addColumn(columnIconMapAndroidMdpiUnsel);
		
		// Unlike image and icon_map, the Android icon variants have automatic download turned on
		// as well as upload.
		columnIconMapAndroidMdpiUnsel.setAutoSyncDownloadFile(true);
		columnIconMapAndroidMdpiUnsel.setAutoSyncUploadFile(true);		
				

		columnIconMapAndroidMdpiUnselLocalPath = new DatabaseColumn();
		columnIconMapAndroidMdpiUnselLocalPath.setSqlName(POICATEGORY_SQL_COLUMN_ICON_MAP_ANDROID_MDPI_UNSELLOCALPATH);
		
		columnIconMapAndroidMdpiUnselLocalPath.setPropertyName(POICATEGORY_PROPERTY_ICON_MAP_ANDROID_MDPI_UNSELLOCALPATH);
		
		columnIconMapAndroidMdpiUnselLocalPath.setDbType(DatabaseColumnType.LocalFile);
		columnIconMapAndroidMdpiUnselLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);		
		columnIconMapAndroidMdpiUnselLocalPath.setPk(false);
		columnIconMapAndroidMdpiUnselLocalPath.setAutoincrement(false);		
		columnIconMapAndroidMdpiUnselLocalPath.setNullable(true);		
		columnIconMapAndroidMdpiUnselLocalPath.setSync(false);		
		
		columnIconMapAndroidMdpiUnsel.setLocalFileColumn(columnIconMapAndroidMdpiUnselLocalPath);
		
		
		addColumn(columnIconMapAndroidMdpiUnselLocalPath);				

		columnIconMapAndroidMdpiSel = new DatabaseColumn();
		columnIconMapAndroidMdpiSel.setSqlName(POICATEGORY_SQL_COLUMN_ICON_MAP_ANDROID_MDPI_SEL);
		
		columnIconMapAndroidMdpiSel.setPropertyName(POICATEGORY_PROPERTY_ICON_MAP_ANDROID_MDPI_SEL);
		columnIconMapAndroidMdpiSel.setLabel("Icono mapa Android mdpi sel");
		columnIconMapAndroidMdpiSel.setDbType(DatabaseColumnType.Image);
		columnIconMapAndroidMdpiSel.setDbTypeString("IMAGE");
		columnIconMapAndroidMdpiSel.setSqliteType(SqliteDatabaseColumnType.Varchar);		
		columnIconMapAndroidMdpiSel.setPk(false);
		columnIconMapAndroidMdpiSel.setAutoincrement(false);
		columnIconMapAndroidMdpiSel.setNullable(true);		 	
		columnIconMapAndroidMdpiSel.setAutoincrement(false);		
		addColumn(columnIconMapAndroidMdpiSel);
		
		columnIconMapAndroidMdpiSel.setAutoSyncDownloadFile(true);
		columnIconMapAndroidMdpiSel.setAutoSyncUploadFile(true);		
				

		columnIconMapAndroidMdpiSelLocalPath = new DatabaseColumn();
		columnIconMapAndroidMdpiSelLocalPath.setSqlName(POICATEGORY_SQL_COLUMN_ICON_MAP_ANDROID_MDPI_SELLOCALPATH);
		
		columnIconMapAndroidMdpiSelLocalPath.setPropertyName(POICATEGORY_PROPERTY_ICON_MAP_ANDROID_MDPI_SELLOCALPATH);
		
		columnIconMapAndroidMdpiSelLocalPath.setDbType(DatabaseColumnType.LocalFile);
		columnIconMapAndroidMdpiSelLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);		
		columnIconMapAndroidMdpiSelLocalPath.setPk(false);
		columnIconMapAndroidMdpiSelLocalPath.setAutoincrement(false);		
		columnIconMapAndroidMdpiSelLocalPath.setNullable(true);		
		columnIconMapAndroidMdpiSelLocalPath.setSync(false);		
		
		columnIconMapAndroidMdpiSel.setLocalFileColumn(columnIconMapAndroidMdpiSelLocalPath);
		
		
		addColumn(columnIconMapAndroidMdpiSelLocalPath);				

		columnIconMapAndroidHdpiUnsel = new DatabaseColumn();
		columnIconMapAndroidHdpiUnsel.setSqlName(POICATEGORY_SQL_COLUMN_ICON_MAP_ANDROID_HDPI_UNSEL);
		
		columnIconMapAndroidHdpiUnsel.setPropertyName(POICATEGORY_PROPERTY_ICON_MAP_ANDROID_HDPI_UNSEL);
		columnIconMapAndroidHdpiUnsel.setLabel("Icono mapa Android hdpi unsel");
		columnIconMapAndroidHdpiUnsel.setDbType(DatabaseColumnType.Image);
		columnIconMapAndroidHdpiUnsel.setDbTypeString("IMAGE");
		columnIconMapAndroidHdpiUnsel.setSqliteType(SqliteDatabaseColumnType.Varchar);		
		columnIconMapAndroidHdpiUnsel.setPk(false);
		columnIconMapAndroidHdpiUnsel.setAutoincrement(false);
		columnIconMapAndroidHdpiUnsel.setNullable(true);		 	
		columnIconMapAndroidHdpiUnsel.setAutoincrement(false);		
		addColumn(columnIconMapAndroidHdpiUnsel);
		
		columnIconMapAndroidHdpiUnsel.setAutoSyncDownloadFile(true);
		columnIconMapAndroidHdpiUnsel.setAutoSyncUploadFile(true);		
				

		columnIconMapAndroidHdpiUnselLocalPath = new DatabaseColumn();
		columnIconMapAndroidHdpiUnselLocalPath.setSqlName(POICATEGORY_SQL_COLUMN_ICON_MAP_ANDROID_HDPI_UNSELLOCALPATH);
		
		columnIconMapAndroidHdpiUnselLocalPath.setPropertyName(POICATEGORY_PROPERTY_ICON_MAP_ANDROID_HDPI_UNSELLOCALPATH);
		
		columnIconMapAndroidHdpiUnselLocalPath.setDbType(DatabaseColumnType.LocalFile);
		columnIconMapAndroidHdpiUnselLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);		
		columnIconMapAndroidHdpiUnselLocalPath.setPk(false);
		columnIconMapAndroidHdpiUnselLocalPath.setAutoincrement(false);		
		columnIconMapAndroidHdpiUnselLocalPath.setNullable(true);		
		columnIconMapAndroidHdpiUnselLocalPath.setSync(false);		
		
		columnIconMapAndroidHdpiUnsel.setLocalFileColumn(columnIconMapAndroidHdpiUnselLocalPath);
		
		
		addColumn(columnIconMapAndroidHdpiUnselLocalPath);				

		columnIconMapAndroidHdpiSel = new DatabaseColumn();
		columnIconMapAndroidHdpiSel.setSqlName(POICATEGORY_SQL_COLUMN_ICON_MAP_ANDROID_HDPI_SEL);
		
		columnIconMapAndroidHdpiSel.setPropertyName(POICATEGORY_PROPERTY_ICON_MAP_ANDROID_HDPI_SEL);
		columnIconMapAndroidHdpiSel.setLabel("Icono mapa Android hdpi sel");
		columnIconMapAndroidHdpiSel.setDbType(DatabaseColumnType.Image);
		columnIconMapAndroidHdpiSel.setDbTypeString("IMAGE");
		columnIconMapAndroidHdpiSel.setSqliteType(SqliteDatabaseColumnType.Varchar);		
		columnIconMapAndroidHdpiSel.setPk(false);
		columnIconMapAndroidHdpiSel.setAutoincrement(false);
		columnIconMapAndroidHdpiSel.setNullable(true);		 	
		columnIconMapAndroidHdpiSel.setAutoincrement(false);		
		addColumn(columnIconMapAndroidHdpiSel);
		
		columnIconMapAndroidHdpiSel.setAutoSyncDownloadFile(true);
		columnIconMapAndroidHdpiSel.setAutoSyncUploadFile(true);		
				

		columnIconMapAndroidHdpiSelLocalPath = new DatabaseColumn();
		columnIconMapAndroidHdpiSelLocalPath.setSqlName(POICATEGORY_SQL_COLUMN_ICON_MAP_ANDROID_HDPI_SELLOCALPATH);
		
		columnIconMapAndroidHdpiSelLocalPath.setPropertyName(POICATEGORY_PROPERTY_ICON_MAP_ANDROID_HDPI_SELLOCALPATH);
		
		columnIconMapAndroidHdpiSelLocalPath.setDbType(DatabaseColumnType.LocalFile);
		columnIconMapAndroidHdpiSelLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);		
		columnIconMapAndroidHdpiSelLocalPath.setPk(false);
		columnIconMapAndroidHdpiSelLocalPath.setAutoincrement(false);		
		columnIconMapAndroidHdpiSelLocalPath.setNullable(true);		
		columnIconMapAndroidHdpiSelLocalPath.setSync(false);		
		
		columnIconMapAndroidHdpiSel.setLocalFileColumn(columnIconMapAndroidHdpiSelLocalPath);
		
		
		addColumn(columnIconMapAndroidHdpiSelLocalPath);				

		columnIconList = new DatabaseColumn();
		columnIconList.setSqlName(POICATEGORY_SQL_COLUMN_ICON_LIST);
		
		columnIconList.setPropertyName(POICATEGORY_PROPERTY_ICON_LIST);
		columnIconList.setLabel("Icono lista");
		columnIconList.setDbType(DatabaseColumnType.Image);
		columnIconList.setDbTypeString("IMAGE");
		columnIconList.setSqliteType(SqliteDatabaseColumnType.Varchar);		
		columnIconList.setPk(false);
		columnIconList.setAutoincrement(false);
		columnIconList.setNullable(true);		 	
		columnIconList.setAutoincrement(false);		
		addColumn(columnIconList);
		
		// icon_list is the only image column with both automatic download and upload turned off.
		// It still gets a local-path companion below.
		columnIconList.setAutoSyncDownloadFile(false);
		columnIconList.setAutoSyncUploadFile(false);		
				

		columnIconListLocalPath = new DatabaseColumn();
		columnIconListLocalPath.setSqlName(POICATEGORY_SQL_COLUMN_ICON_LISTLOCALPATH);
		
		columnIconListLocalPath.setPropertyName(POICATEGORY_PROPERTY_ICON_LISTLOCALPATH);
		
		columnIconListLocalPath.setDbType(DatabaseColumnType.LocalFile);
		columnIconListLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);		
		columnIconListLocalPath.setPk(false);
		columnIconListLocalPath.setAutoincrement(false);		
		columnIconListLocalPath.setNullable(true);		
		columnIconListLocalPath.setSync(false);		
		
		columnIconList.setLocalFileColumn(columnIconListLocalPath);
		
		
		addColumn(columnIconListLocalPath);				

		columnStatus = new DatabaseColumn();
		columnStatus.setSqlName(POICATEGORY_SQL_COLUMN_STATUS);
		
		columnStatus.setPropertyName(POICATEGORY_PROPERTY_STATUS);
		columnStatus.setLabel("Estado registro");
		columnStatus.setDbType(DatabaseColumnType.Char);
		// Status is stored as a single Char. The finders compare it with 'D' to leave rows out, so
		// this column must be registered before any of them run.
		columnStatus.setDbTypeString("STATUS");
		columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);		
		columnStatus.setPk(false);
		columnStatus.setAutoincrement(false);
		columnStatus.setNullable(true);		 	
		columnStatus.setAutoincrement(false);		
		addColumn(columnStatus);				

		columnUseralta = new DatabaseColumn();
		columnUseralta.setSqlName(POICATEGORY_SQL_COLUMN_USERALTA);
		
		columnUseralta.setPropertyName(POICATEGORY_PROPERTY_USERALTA);
		columnUseralta.setLabel("Usuario alta");
		// The user audit columns use the PKInteger logical type with their own type strings. They
		// are stored as SQLite integers and are not keys, since setPk is false.
		columnUseralta.setDbType(DatabaseColumnType.PKInteger);
		columnUseralta.setDbTypeString("USER_ALTA");
		columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);		
		columnUseralta.setPk(false);
		columnUseralta.setAutoincrement(false);
		columnUseralta.setNullable(true);		 	
		columnUseralta.setAutoincrement(false);		
		addColumn(columnUseralta);				

		columnUsermod = new DatabaseColumn();
		columnUsermod.setSqlName(POICATEGORY_SQL_COLUMN_USERMOD);
		
		columnUsermod.setPropertyName(POICATEGORY_PROPERTY_USERMOD);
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
		columnUserbaja.setSqlName(POICATEGORY_SQL_COLUMN_USERBAJA);
		
		columnUserbaja.setPropertyName(POICATEGORY_PROPERTY_USERBAJA);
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
		columnFechaalta.setSqlName(POICATEGORY_SQL_COLUMN_FECHAALTA);
		
		columnFechaalta.setPropertyName(POICATEGORY_PROPERTY_FECHAALTA);
		columnFechaalta.setLabel("Fecha alta");
		// The audit date columns use the logical type Long and are stored as SQLite Integer. Each
		// has a distinct type string: CREATION_DATE, MODIFICATION_DATE and DELETION_DATE.
		columnFechaalta.setDbType(DatabaseColumnType.Long);
		columnFechaalta.setDbTypeString("CREATION_DATE");
		columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);		
		columnFechaalta.setPk(false);
		columnFechaalta.setAutoincrement(false);
		columnFechaalta.setNullable(true);		 	
		columnFechaalta.setAutoincrement(false);		
		addColumn(columnFechaalta);				

		columnFechamod = new DatabaseColumn();
		columnFechamod.setSqlName(POICATEGORY_SQL_COLUMN_FECHAMOD);
		
		columnFechamod.setPropertyName(POICATEGORY_PROPERTY_FECHAMOD);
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
		columnFechabaja.setSqlName(POICATEGORY_SQL_COLUMN_FECHABAJA);
		
		columnFechabaja.setPropertyName(POICATEGORY_PROPERTY_FECHABAJA);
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
		columnSinVersion.setSqlName(POICATEGORY_SQL_COLUMN_SIN_VERSION);
		
		columnSinVersion.setPropertyName(POICATEGORY_PROPERTY_SIN_VERSION);
		columnSinVersion.setLabel("Versión registro");
		columnSinVersion.setDbType(DatabaseColumnType.Integer);
		columnSinVersion.setDbTypeString("VERSION");
		columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);		
		columnSinVersion.setPk(false);
		columnSinVersion.setAutoincrement(false);
		columnSinVersion.setNullable(true);		 	
		columnSinVersion.setAutoincrement(false);		
		addColumn(columnSinVersion);			
		
		// Assigns the inherited special-column slots from the columns just built. The status slot
		// is what getStatusColumn reads in findOneWithColumn and findWithColumn, so those queries
		// depend on initColumns having run.
		versionColumn = columnSinVersion;
		createdAtColumn = columnFechaalta;
		modifiedAtColumn = columnFechamod;
		deletedAtColumn = columnFechabaja;
		statusColumn = columnStatus;

	}

	@Override
	public POICategory buildObjectFromNativeQueryCursor(Cursor cursor) {

		// If cursorHasPrimaryKeyAndAlias returns false, the method returns null and no object is
		// created.
		if(!cursorHasPrimaryKeyAndAlias(cursor))
			return null;

		POICategory object = createNewObject();
		fillObjectWithNativeQueryCursor(object, cursor);
		return object;
	}

	@Override
	public POICategory buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {

		// Same as the method above, but the check and the column reads use the given alias. This
		// lets one row that holds several tables' columns yield the POICategory part.
		if(!cursorHasPrimaryKeyAndAlias(cursor, alias))
			return null;

		POICategory object = createNewObject();
		fillObjectWithNativeQueryCursor(object, cursor, alias);
		return object;
	}
	
	/**
	 * Returns the first row, in getOrderByPart order, whose column equals value and whose status
	 * is not 'D', or null if there is none. value must not be null, because toString is called on
	 * it.
	 */
	public POICategory findOneWithColumn(DatabaseColumn column, Object value) {

		// Only value is bound as a parameter. The table name, column name and order part are
		// inserted as text. For example, columnName with "Museos" becomes "SELECT * FROM
		// poi_category WHERE name = ? AND status != 'D' " plus the order part, with args
		// {"Museos"}. Under SQL rules, a NULL status fails the != test, so those rows are left out
		// as well.
		Cursor c = database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(), "D", this.getOrderByPart()), new String[]{value.toString() });

		try {
			// The loop returns on the first row, so any later rows are never read. The finally
			// block still closes the cursor after that return.
			while (c.moveToNext()) {
				return buildObjectFromNativeQueryCursor(c);
			}

		} finally {
			// The cursor is closed on every exit: a returned row, no rows, or an exception, which
			// here propagates unwrapped.
			if (c != null)
				c.close();
		}

		return null;
	}

	/**
	 * Returns all matching rows in getOrderByPart order, using the same status filter and binding
	 * as findOneWithColumn. An empty list means no match.
	 */
	public ArrayList<POICategory> findWithColumn(DatabaseColumn column, Object value) {

		POICategory object;
		ArrayList<POICategory> result = new ArrayList<POICategory>();

		// Same SQL as findOneWithColumn. Only the handling of rows and of exceptions differs.
		Cursor c = database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(), "D", this.getOrderByPart()), new String[]{value.toString() });

		try {
			while (c.moveToNext()) {

				// The list keeps whatever the builder returns. A row that fails the primary-key
				// check adds null, so the list size always equals the row count.
				object = buildObjectFromNativeQueryCursor(c);
				result.add(object);
			}

		} catch (Exception e) {
			// Any exception while reading rows is rethrown with its cause, as in findOneWithColumn,
			// rather than returning an empty or partial list.
			throw new RuntimeException(e);
		} finally {
			if (c != null)
				c.close();
		}

		return result;
	}

	/**
	 * Runs caller-supplied SQL as given, so no status filter is applied and deleted rows come back
	 * unless the SQL excludes them. Rethrows any exception while reading rows.
	 */
	public ArrayList<POICategory> findWithNativeSql(String nativeSql) {
		POICategory object;
		ArrayList<POICategory> result = new ArrayList<POICategory>();

		// nativeSql must select columns the builder can read. Rows are built with
		// buildObjectFromNativeQueryCursor, which uses no alias.
		Cursor c = database.executeSelect(nativeSql);
		try {
			// Each row goes through the same builder as findWithColumn, so a row without the key
			// columns adds null to the list.
			while (c.moveToNext()) {

				object = buildObjectFromNativeQueryCursor(c);
				result.add(object);
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (c != null)
				c.close();
		}



		return result;
	}

	/**
	 * The query and the row building happen in the inherited fillArrayObjectsWithCriteria, which
	 * appends into the new list. The list is returned even if nothing was added.
	 */
	public ArrayList<POICategory> findWithCriteria(Criteria criteria) {

		ArrayList<POICategory> result = new ArrayList<POICategory>();

		fillArrayObjectsWithCriteria(criteria, result);

		return result;
	}

	public MDFCriteriaLazyArrayList<POICategory> findWithCriteriaLazy(Criteria criteria) {

		// No query runs here. The list keeps the criteria and this table, and any loading happens
		// inside MDFCriteriaLazyArrayList.
		return new MDFCriteriaLazyArrayList<POICategory>(criteria, this);
	}

	/**
	 * Builds a Criteria for this table and adds no conditions of its own. Whatever limits the
	 * result, such as status filtering, comes from Criteria and fillArrayObjectsWithCriteria.
	 */
	public ArrayList<POICategory> findAll() {

		ArrayList<POICategory> result = new ArrayList<POICategory>();

		fillArrayObjectsWithCriteria(new Criteria(this), result);

		return result;
	}

	/**
	 * Loads every match into a list and keeps only the first. For example, with three matches,
	 * element 0 is returned and the other two are dropped.
	 */
	public POICategory findOneWithCriteria(Criteria criteria) {

		ArrayList<POICategory> result = new ArrayList<POICategory>();

		fillArrayObjectsWithCriteria(criteria, result);

		// Returns null when the criteria match nothing, so callers must check for null.
		if (result.size() > 0)
			return result.get(0);

		return null;
	}

}

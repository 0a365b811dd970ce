/*
 * Maps the SQLite table "poi" to POI objects for the mdf persistence layer and runs its reads. The
 * constructor sets the table's names and sync mode. initColumns builds one DatabaseColumn per
 * stored field and marks which ones hold the version, the creation, modification and deletion
 * dates and the record status. initRelationships then links this table to the promotion, image,
 * favourite and category tables through those column objects, so initColumns must run first on
 * this table and on every table it reads. The finders turn cursor rows into POI objects through
 * buildObjectFromNativeQueryCursor, either from SQL built here or through inherited criteria code.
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

public abstract class BasePOITable extends BaseTable {

    /**
     * Property names that initColumns gives each column through setPropertyName. Each one equals
     * its SQL column name below, except the key: its property is "oid" but its SQL column is
     * "_id".
     */
    public static final String POI_PROPERTY_OID = "oid";
    public static final String POI_PROPERTY_LOCATION_LATITUDE = "location_latitude";
    public static final String POI_PROPERTY_LOCATION_LONGITUDE = "location_longitude";
    public static final String POI_PROPERTY_NAME = "name";
    public static final String POI_PROPERTY_IMAGE = "image";
    public static final String POI_PROPERTY_IMAGELOCALPATH = "imageLocalPath";
    public static final String POI_PROPERTY_POI_CATEGORY_ID = "poi_category_id";
    public static final String POI_PROPERTY_REFERENCE = "reference";
    public static final String POI_PROPERTY_PHOTO_REFERENCE = "photo_reference";
    public static final String POI_PROPERTY_DIRECCION = "direccion";
    public static final String POI_PROPERTY_TELEFONO = "telefono";
    public static final String POI_PROPERTY_GOOGLE_PLUS_URL = "google_plus_url";
    public static final String POI_PROPERTY_WEBSITE = "website";
    public static final String POI_PROPERTY_HORARIO = "horario";
    public static final String POI_PROPERTY_USERALTA = "useralta";
    public static final String POI_PROPERTY_USERMOD = "usermod";
    public static final String POI_PROPERTY_USERBAJA = "userbaja";
    public static final String POI_PROPERTY_FECHAALTA = "fechaalta";
    public static final String POI_PROPERTY_FECHAMOD = "fechamod";
    public static final String POI_PROPERTY_FECHABAJA = "fechabaja";
    public static final String POI_PROPERTY_STATUS = "status";
    public static final String POI_PROPERTY_SIN_VERSION = "sin_version";


    /**
     * Logical and SQL table names. The constructor reads them through POITable, and the two column
     * finders format sqlTableName straight into their SELECT.
     */
    public static final String POI_TABLE_NAME = "POI";
    public static final String POI_SQL_TABLE_NAME = "poi";

    /**
     * SQL column names as stored in SQLite. Only the key differs from its property name: it is
     * "_id", the column initColumns flags as the Android id column.
     */
    public static final String POI_SQL_COLUMN_OID = "_id";
    public static final String POI_SQL_COLUMN_LOCATION_LATITUDE = "location_latitude";
    public static final String POI_SQL_COLUMN_LOCATION_LONGITUDE = "location_longitude";
    public static final String POI_SQL_COLUMN_NAME = "name";
    public static final String POI_SQL_COLUMN_IMAGE = "image";
    public static final String POI_SQL_COLUMN_IMAGELOCALPATH = "imageLocalPath";
    public static final String POI_SQL_COLUMN_POI_CATEGORY_ID = "poi_category_id";
    public static final String POI_SQL_COLUMN_REFERENCE = "reference";
    public static final String POI_SQL_COLUMN_PHOTO_REFERENCE = "photo_reference";
    public static final String POI_SQL_COLUMN_DIRECCION = "direccion";
    public static final String POI_SQL_COLUMN_TELEFONO = "telefono";
    public static final String POI_SQL_COLUMN_GOOGLE_PLUS_URL = "google_plus_url";
    public static final String POI_SQL_COLUMN_WEBSITE = "website";
    public static final String POI_SQL_COLUMN_HORARIO = "horario";
    public static final String POI_SQL_COLUMN_USERALTA = "useralta";
    public static final String POI_SQL_COLUMN_USERMOD = "usermod";
    public static final String POI_SQL_COLUMN_USERBAJA = "userbaja";
    public static final String POI_SQL_COLUMN_FECHAALTA = "fechaalta";
    public static final String POI_SQL_COLUMN_FECHAMOD = "fechamod";
    public static final String POI_SQL_COLUMN_FECHABAJA = "fechabaja";
    public static final String POI_SQL_COLUMN_STATUS = "status";
    public static final String POI_SQL_COLUMN_SIN_VERSION = "sin_version";

    /**
     * Names given to the four links in initRelationships. The three one-to-many links all use
     * "poi" as their inverse name. The category link uses "poicategory" as both its name and its
     * inverse name.
     */
    public static final String POI_POICATEGORY_RELATIONSHIP_NAME = "poicategory";
    public static final String POI_PROMOTIONS_RELATIONSHIP_NAME = "promotions";
    public static final String POI_POI_IMAGENES_RELATIONSHIP_NAME = "poi_imagenes";
    public static final String POI_POI_FAVORITOS_RELATIONSHIP_NAME = "POI_favoritos";

    /**
     * Sets only the table's identity: its name, the SQL name the finders select from, a display
     * label and TableSyncModeNone. No columns or relationships exist after this constructor; the
     * fields that hold them stay null until initColumns and initRelationships run.
     */
    public BasePOITable() {

        this.name = POITable.POI_TABLE_NAME;
        this.sqlTableName = POITable.POI_SQL_TABLE_NAME;
        this.label = "Punto de interés";
        this.syncMode = TableSyncMode.TableSyncModeNone;
    }

    // region Constructors
    @Override
    public POI createNewObject()  {

        // Each call returns a new POI with no values set; the cursor builders below fill it after
        // creating it.
        POI object = new POI();
        return object;
    }

    // endregion

    // region Relationship Methods

    @Override
    public void initRelationships() {

        // The first three blocks make this table the primary-key side of a one-to-many link, with
        // the other table's POI id column pointing at columnOid. columnOid is read from the field
        // at this moment, so initColumns must already have run, or null is passed. The other
        // tables' columns are reached by casting database to BaseAppTransporteUrbanoDatabase. That
        // cast throws ClassCastException for any other database type, and those tables must
        // already have their columns built.
        this.promotionsRelationship = new TableRelationship();
        this.promotionsRelationship.setForeignKeyTable(PromotionTable.getCurrent());
        this.promotionsRelationship.setPrimaryKeyTable(POITable.getCurrent());
        this.promotionsRelationship.setName(POITable.POI_PROMOTIONS_RELATIONSHIP_NAME);
        this.promotionsRelationship.setInverseName("poi");
        this.promotionsRelationship.setType(TableRelationshipType.OneToMany);
        // All four links here use CascadeTypeNoAction as their cascade setting.
        this.promotionsRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        this.promotionsRelationship.addPrimaryKeyColumn(this.columnOid);
        this.promotionsRelationship.addForeignKeyColumn(((BaseAppTransporteUrbanoDatabase) database).promotionTable.columnPoiId);
        this.addRelationship(this.promotionsRelationship);

        this.poi_imagenesRelationship = new TableRelationship();
        this.poi_imagenesRelationship.setForeignKeyTable(POIImagenTable.getCurrent());
        this.poi_imagenesRelationship.setPrimaryKeyTable(POITable.getCurrent());
        this.poi_imagenesRelationship.setName(POITable.POI_POI_IMAGENES_RELATIONSHIP_NAME);
        this.poi_imagenesRelationship.setInverseName("poi");
        this.poi_imagenesRelationship.setType(TableRelationshipType.OneToMany);
        this.poi_imagenesRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        this.poi_imagenesRelationship.addPrimaryKeyColumn(this.columnOid);
        this.poi_imagenesRelationship.addForeignKeyColumn(((BaseAppTransporteUrbanoDatabase) database).pOIImagenTable.columnPoiId);
        this.addRelationship(this.poi_imagenesRelationship);

        // The favourite table's foreign key field is named columnPOIId, spelled unlike the
        // columnPoiId fields used for promotions and images.
        this.POI_favoritosRelationship = new TableRelationship();
        this.POI_favoritosRelationship.setForeignKeyTable(POIFavoritoTable.getCurrent());
        this.POI_favoritosRelationship.setPrimaryKeyTable(POITable.getCurrent());
        this.POI_favoritosRelationship.setName(POITable.POI_POI_FAVORITOS_RELATIONSHIP_NAME);
        this.POI_favoritosRelationship.setInverseName("poi");
        this.POI_favoritosRelationship.setType(TableRelationshipType.OneToMany);
        this.POI_favoritosRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        this.POI_favoritosRelationship.addPrimaryKeyColumn(this.columnOid);
        this.POI_favoritosRelationship.addForeignKeyColumn(((BaseAppTransporteUrbanoDatabase) database).pOIFavoritoTable.columnPOIId);
        this.addRelationship(this.POI_favoritosRelationship);

        // This link runs the other way: POI is the foreign-key table and POICategory the
        // primary-key table. It is ManyToOne, matching this table's columnPoiCategoryId against
        // the category table's columnOid, so many points can share one category.
        this.poicategoryRelationship = new TableRelationship();
        this.poicategoryRelationship.setForeignKeyTable(POITable.getCurrent());
        this.poicategoryRelationship.setPrimaryKeyTable(POICategoryTable.getCurrent());
        this.poicategoryRelationship.setName(POITable.POI_POICATEGORY_RELATIONSHIP_NAME);
        this.poicategoryRelationship.setInverseName(POITable.POI_POICATEGORY_RELATIONSHIP_NAME);
        this.poicategoryRelationship.setType(TableRelationshipType.ManyToOne);
        this.poicategoryRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        this.poicategoryRelationship.addPrimaryKeyColumn(((BaseAppTransporteUrbanoDatabase) database).pOICategoryTable.columnOid);
        this.poicategoryRelationship.addForeignKeyColumn(this.columnPoiCategoryId);
        this.addRelationship(this.poicategoryRelationship);
    }

    /**
     * Each relationship field is null until initRelationships assigns it, and its getter returns
     * whatever is stored at the time of the call.
     */
    protected TableRelationship promotionsRelationship;

    public TableRelationship getPromotionsRelationship() {
        return this.promotionsRelationship;
    }

    protected TableRelationship poi_imagenesRelationship;

    public TableRelationship getPoiImagenesRelationship() {
        return this.poi_imagenesRelationship;
    }

    protected TableRelationship POI_favoritosRelationship;

    public TableRelationship getPOIFavoritosRelationship() {
        return this.POI_favoritosRelationship;
    }

    protected TableRelationship poicategoryRelationship;

    public TableRelationship getPoicategoryRelationship() {
        return this.poicategoryRelationship;
    }

    // endregion

    // region Columns
    public DatabaseColumn columnOid;
    /**
     * One public descriptor per stored field, all assigned in initColumns. initRelationships reads
     * the same kind of public column fields on other tables, so renaming one of these affects code
     * that refers to it directly.
     */
    public DatabaseColumn columnLocationLatitude;
    public DatabaseColumn columnLocationLongitude;
    public DatabaseColumn columnName;
    public DatabaseColumn columnImage;
    public DatabaseColumn columnImageLocalPath;
    public DatabaseColumn columnPoiCategoryId;
    public DatabaseColumn columnReference;
    public DatabaseColumn columnPhotoReference;
    public DatabaseColumn columnDireccion;
    public DatabaseColumn columnTelefono;
    public DatabaseColumn columnGooglePlusUrl;
    public DatabaseColumn columnWebsite;
    public DatabaseColumn columnHorario;
    public DatabaseColumn columnUseralta;
    public DatabaseColumn columnUsermod;
    public DatabaseColumn columnUserbaja;
    public DatabaseColumn columnFechaalta;
    public DatabaseColumn columnFechamod;
    public DatabaseColumn columnFechabaja;
    public DatabaseColumn columnStatus;
    public DatabaseColumn columnSinVersion;

    /**
     * Builds every column the same way: SQL name, property name, label, mdf type with its matching
     * type string, and SQLite storage type, followed by addColumn. Columns are added in the order
     * of the blocks below, not the field order above; for example, name is added before the two
     * location columns.
     */
    @Override
    public void initColumns() {

        // region Key
        this.columnOid = new DatabaseColumn();
        // The key is a non-null, autoincrementing integer primary key stored in "_id" and flagged
        // as the Android id column. setSyncName gives it "id" as its sync name, and it is the only
        // column here given one.
        this.columnOid.setSqlName(POITable.POI_SQL_COLUMN_OID);
        this.columnOid.setPropertyName(POITable.POI_PROPERTY_OID);
        this.columnOid.setLabel("Oid");
        this.columnOid.setDbType(DatabaseColumnType.PKInteger);
        // The type string is always set together with the enum, as a pair; here PKInteger goes
        // with "PKINT".
        this.columnOid.setDbTypeString("PKINT");
        this.columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnOid.setPk(true);
        this.columnOid.setNullable(false);
        this.columnOid.setAndroidIdColumn(true);
        this.columnOid.setSyncName("id");
        this.columnOid.setAutoincrement(true);
        this.addColumn(this.columnOid);
        // endregion

        // region Model::POI::name
        this.columnName = new DatabaseColumn();
        // The name is nullable like every column except the key. setAutoincrement(false) is called
        // twice in this block and in most of those below; the second call sets the same value
        // again.
        this.columnName.setSqlName(POITable.POI_SQL_COLUMN_NAME);
        this.columnName.setPropertyName(POITable.POI_PROPERTY_NAME);
        this.columnName.setLabel("Nombre");
        this.columnName.setDbType(DatabaseColumnType.Varchar);
        this.columnName.setDbTypeString("VARCHAR");
        this.columnName.setSqliteType(SqliteDatabaseColumnType.Varchar);
        this.columnName.setPk(false);
        this.columnName.setAutoincrement(false);
        this.columnName.setNullable(true);
        this.columnName.setAutoincrement(false);
        this.addColumn(this.columnName);
        // endregion

        // region Model::POI::location_latitude
        this.columnLocationLatitude = new DatabaseColumn();
        // Latitude and longitude are separate nullable DOUBLE columns with the same label, so a
        // point with no known position can leave both null.
        this.columnLocationLatitude.setSqlName(POITable.POI_SQL_COLUMN_LOCATION_LATITUDE);
        this.columnLocationLatitude.setPropertyName(POITable.POI_PROPERTY_LOCATION_LATITUDE);
        this.columnLocationLatitude.setLabel("Posición GPS");
        this.columnLocationLatitude.setDbType(DatabaseColumnType.Double);
        this.columnLocationLatitude.setDbTypeString("DOUBLE");
        this.columnLocationLatitude.setSqliteType(SqliteDatabaseColumnType.Double);
        this.columnLocationLatitude.setPk(false);
        this.columnLocationLatitude.setAutoincrement(false);
        this.columnLocationLatitude.setNullable(true);
        this.addColumn(this.columnLocationLatitude);
        // endregion

        // region Model::POI::location_longitude
        this.columnLocationLongitude = new DatabaseColumn();
        this.columnLocationLongitude.setSqlName(POITable.POI_SQL_COLUMN_LOCATION_LONGITUDE);
        this.columnLocationLongitude.setPropertyName(POITable.POI_PROPERTY_LOCATION_LONGITUDE);
        this.columnLocationLongitude.setLabel("Posición GPS");
        this.columnLocationLongitude.setDbType(DatabaseColumnType.Double);
        this.columnLocationLongitude.setDbTypeString("DOUBLE");
        this.columnLocationLongitude.setSqliteType(SqliteDatabaseColumnType.Double);
        this.columnLocationLongitude.setPk(false);
        this.columnLocationLongitude.setAutoincrement(false);
        this.columnLocationLongitude.setNullable(true);
        this.addColumn(this.columnLocationLongitude);
        // endregion

        // region Model::POI::image
        this.columnImage = new DatabaseColumn();
        this.columnImage.setSqlName(POITable.POI_SQL_COLUMN_IMAGE);
        this.columnImage.setPropertyName(POITable.POI_PROPERTY_IMAGE);
        this.columnImage.setLabel("Imagen");
        // The image column is typed Image but stored in SQLite as varchar.
        this.columnImage.setDbType(DatabaseColumnType.Image);
        this.columnImage.setDbTypeString("IMAGE");
        this.columnImage.setSqliteType(SqliteDatabaseColumnType.Varchar);
        this.columnImage.setPk(false);
        this.columnImage.setAutoincrement(false);
        this.columnImage.setNullable(true);
        this.columnImage.setAutoincrement(false);
        this.addColumn(this.columnImage);
        // Both automatic file transfer flags are turned off on columnImage after it has been
        // passed to addColumn.
        this.columnImage.setAutoSyncDownloadFile(false);
        this.columnImage.setAutoSyncUploadFile(false);
        // endregion

        // region Model::POI::imageLocalPath
        this.columnImageLocalPath = new DatabaseColumn();
        this.columnImageLocalPath.setSqlName(POITable.POI_SQL_COLUMN_IMAGELOCALPATH);
        this.columnImageLocalPath.setPropertyName(POITable.POI_PROPERTY_IMAGELOCALPATH);
        // The local-path column has no label and no type string, is typed LocalFile, and
        // setSync(false) keeps it out of sync.
        this.columnImageLocalPath.setDbType(DatabaseColumnType.LocalFile);
        this.columnImageLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);
        this.columnImageLocalPath.setPk(false);
        this.columnImageLocalPath.setAutoincrement(false);
        this.columnImageLocalPath.setNullable(true);
        this.columnImageLocalPath.setSync(false);
        // This changes columnImage, which was built and added above, so that it points to this
        // local-path column; the link is set before this column is added.
        this.columnImage.setLocalFileColumn(this.columnImageLocalPath);
        this.addColumn(this.columnImageLocalPath);
        // endregion

        // region Model::POI::poi_category_id
        this.columnPoiCategoryId = new DatabaseColumn();
        this.columnPoiCategoryId.setSqlName(POITable.POI_SQL_COLUMN_POI_CATEGORY_ID);
        this.columnPoiCategoryId.setPropertyName(POITable.POI_PROPERTY_POI_CATEGORY_ID);
        this.columnPoiCategoryId.setLabel("Categoría Punto de Interés");
        // Typed PKInteger like the key but not a primary key, and nullable. initRelationships uses
        // it as the foreign key to the category table, so a null here leaves the point with no
        // linked category.
        this.columnPoiCategoryId.setDbType(DatabaseColumnType.PKInteger);
        this.columnPoiCategoryId.setDbTypeString("PKINT");
        this.columnPoiCategoryId.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnPoiCategoryId.setPk(false);
        this.columnPoiCategoryId.setAutoincrement(false);
        this.columnPoiCategoryId.setNullable(true);
        this.columnPoiCategoryId.setAutoincrement(false);
        this.addColumn(this.columnPoiCategoryId);
        // endregion

        // region Model::POI::reference
        this.columnReference = new DatabaseColumn();
        // Reference through horario are nullable VARCHAR columns built with identical calls; only
        // their names and labels differ.
        this.columnReference.setSqlName(POITable.POI_SQL_COLUMN_REFERENCE);
        this.columnReference.setPropertyName(POITable.POI_PROPERTY_REFERENCE);
        this.columnReference.setLabel("Reference");
        this.columnReference.setDbType(DatabaseColumnType.Varchar);
        this.columnReference.setDbTypeString("VARCHAR");
        this.columnReference.setSqliteType(SqliteDatabaseColumnType.Varchar);
        this.columnReference.setPk(false);
        this.columnReference.setAutoincrement(false);
        this.columnReference.setNullable(true);
        this.columnReference.setAutoincrement(false);
        this.addColumn(this.columnReference);
        // endregion

        // region Model::POI::photo_reference
        this.columnPhotoReference = new DatabaseColumn();
        this.columnPhotoReference.setSqlName(POITable.POI_SQL_COLUMN_PHOTO_REFERENCE);
        this.columnPhotoReference.setPropertyName(POITable.POI_PROPERTY_PHOTO_REFERENCE);
        this.columnPhotoReference.setLabel("Photo_reference");
        this.columnPhotoReference.setDbType(DatabaseColumnType.Varchar);
        this.columnPhotoReference.setDbTypeString("VARCHAR");
        this.columnPhotoReference.setSqliteType(SqliteDatabaseColumnType.Varchar);
        this.columnPhotoReference.setPk(false);
        this.columnPhotoReference.setAutoincrement(false);
        this.columnPhotoReference.setNullable(true);
        this.columnPhotoReference.setAutoincrement(false);
        this.addColumn(this.columnPhotoReference);
        // endregion

        // region Model::POI::direccion
        this.columnDireccion = new DatabaseColumn();
        this.columnDireccion.setSqlName(POITable.POI_SQL_COLUMN_DIRECCION);
        this.columnDireccion.setPropertyName(POITable.POI_PROPERTY_DIRECCION);
        this.columnDireccion.setLabel("Direccion");
        this.columnDireccion.setDbType(DatabaseColumnType.Varchar);
        this.columnDireccion.setDbTypeString("VARCHAR");
        this.columnDireccion.setSqliteType(SqliteDatabaseColumnType.Varchar);
        this.columnDireccion.setPk(false);
        this.columnDireccion.setAutoincrement(false);
        this.columnDireccion.setNullable(true);
        this.columnDireccion.setAutoincrement(false);
        this.addColumn(this.columnDireccion);
        // endregion

        // region Model::POI::telefono
        this.columnTelefono = new DatabaseColumn();
        this.columnTelefono.setSqlName(POITable.POI_SQL_COLUMN_TELEFONO);
        this.columnTelefono.setPropertyName(POITable.POI_PROPERTY_TELEFONO);
        this.columnTelefono.setLabel("Telefono");
        this.columnTelefono.setDbType(DatabaseColumnType.Varchar);
        this.columnTelefono.setDbTypeString("VARCHAR");
        this.columnTelefono.setSqliteType(SqliteDatabaseColumnType.Varchar);
        this.columnTelefono.setPk(false);
        this.columnTelefono.setAutoincrement(false);
        this.columnTelefono.setNullable(true);
        this.columnTelefono.setAutoincrement(false);
        this.addColumn(this.columnTelefono);
        // endregion

        // region Model::POI::google_plus_url
        this.columnGooglePlusUrl = new DatabaseColumn();
        this.columnGooglePlusUrl.setSqlName(POITable.POI_SQL_COLUMN_GOOGLE_PLUS_URL);
        this.columnGooglePlusUrl.setPropertyName(POITable.POI_PROPERTY_GOOGLE_PLUS_URL);
        this.columnGooglePlusUrl.setLabel("Google_plus_url");
        this.columnGooglePlusUrl.setDbType(DatabaseColumnType.Varchar);
        this.columnGooglePlusUrl.setDbTypeString("VARCHAR");
        this.columnGooglePlusUrl.setSqliteType(SqliteDatabaseColumnType.Varchar);
        this.columnGooglePlusUrl.setPk(false);
        this.columnGooglePlusUrl.setAutoincrement(false);
        this.columnGooglePlusUrl.setNullable(true);
        this.columnGooglePlusUrl.setAutoincrement(false);
        this.addColumn(this.columnGooglePlusUrl);
        // endregion

        // region Model::POI::website
        this.columnWebsite = new DatabaseColumn();
        this.columnWebsite.setSqlName(POITable.POI_SQL_COLUMN_WEBSITE);
        this.columnWebsite.setPropertyName(POITable.POI_PROPERTY_WEBSITE);
        this.columnWebsite.setLabel("Website");
        this.columnWebsite.setDbType(DatabaseColumnType.Varchar);
        this.columnWebsite.setDbTypeString("VARCHAR");
        this.columnWebsite.setSqliteType(SqliteDatabaseColumnType.Varchar);
        this.columnWebsite.setPk(false);
        this.columnWebsite.setAutoincrement(false);
        this.columnWebsite.setNullable(true);
        this.columnWebsite.setAutoincrement(false);
        this.addColumn(this.columnWebsite);
        // endregion

        // region Model::POI::horario
        this.columnHorario = new DatabaseColumn();
        this.columnHorario.setSqlName(POITable.POI_SQL_COLUMN_HORARIO);
        this.columnHorario.setPropertyName(POITable.POI_PROPERTY_HORARIO);
        this.columnHorario.setLabel("Horario");
        this.columnHorario.setDbType(DatabaseColumnType.Varchar);
        this.columnHorario.setDbTypeString("VARCHAR");
        this.columnHorario.setSqliteType(SqliteDatabaseColumnType.Varchar);
        this.columnHorario.setPk(false);
        this.columnHorario.setAutoincrement(false);
        this.columnHorario.setNullable(true);
        this.columnHorario.setAutoincrement(false);
        this.addColumn(this.columnHorario);
        // endregion

        // region Model::POI::useralta
        this.columnUseralta = new DatabaseColumn();
        this.columnUseralta.setSqlName(POITable.POI_SQL_COLUMN_USERALTA);
        this.columnUseralta.setPropertyName(POITable.POI_PROPERTY_USERALTA);
        this.columnUseralta.setLabel("Usuario alta");
        // The three user columns share the PKInteger type and integer storage. Only the type
        // strings USER_ALTA, USER_MOD and USER_BAJA tell them apart.
        this.columnUseralta.setDbType(DatabaseColumnType.PKInteger);
        this.columnUseralta.setDbTypeString("USER_ALTA");
        this.columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnUseralta.setPk(false);
        this.columnUseralta.setAutoincrement(false);
        this.columnUseralta.setNullable(true);
        this.columnUseralta.setAutoincrement(false);
        this.addColumn(this.columnUseralta);
        // endregion

        // region Model::POI::usermod
        this.columnUsermod = new DatabaseColumn();
        this.columnUsermod.setSqlName(POITable.POI_SQL_COLUMN_USERMOD);
        this.columnUsermod.setPropertyName(POITable.POI_PROPERTY_USERMOD);
        this.columnUsermod.setLabel("Usuario modificación");
        this.columnUsermod.setDbType(DatabaseColumnType.PKInteger);
        this.columnUsermod.setDbTypeString("USER_MOD");
        this.columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnUsermod.setPk(false);
        this.columnUsermod.setAutoincrement(false);
        this.columnUsermod.setNullable(true);
        this.columnUsermod.setAutoincrement(false);
        this.addColumn(this.columnUsermod);
        // endregion

        // region Model::POI::userbaja
        this.columnUserbaja = new DatabaseColumn();
        this.columnUserbaja.setSqlName(POITable.POI_SQL_COLUMN_USERBAJA);
        this.columnUserbaja.setPropertyName(POITable.POI_PROPERTY_USERBAJA);
        this.columnUserbaja.setLabel("Usuario baja");
        this.columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
        this.columnUserbaja.setDbTypeString("USER_BAJA");
        this.columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnUserbaja.setPk(false);
        this.columnUserbaja.setAutoincrement(false);
        this.columnUserbaja.setNullable(true);
        this.columnUserbaja.setAutoincrement(false);
        this.addColumn(this.columnUserbaja);
        // endregion

        // region Model::POI::fechaalta
        this.columnFechaalta = new DatabaseColumn();
        this.columnFechaalta.setSqlName(POITable.POI_SQL_COLUMN_FECHAALTA);
        this.columnFechaalta.setPropertyName(POITable.POI_PROPERTY_FECHAALTA);
        this.columnFechaalta.setLabel("Fecha alta");
        // The three date columns hold Long values in SQLite integer storage, with the type strings
        // CREATION_DATE, MODIFICATION_DATE and DELETION_DATE. At the end of this method they are
        // also assigned as the created, modified and deleted columns.
        this.columnFechaalta.setDbType(DatabaseColumnType.Long);
        this.columnFechaalta.setDbTypeString("CREATION_DATE");
        this.columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnFechaalta.setPk(false);
        this.columnFechaalta.setAutoincrement(false);
        this.columnFechaalta.setNullable(true);
        this.columnFechaalta.setAutoincrement(false);
        this.addColumn(this.columnFechaalta);
        // endregion

        // region Model::POI::fechamod
        this.columnFechamod = new DatabaseColumn();
        this.columnFechamod.setSqlName(POITable.POI_SQL_COLUMN_FECHAMOD);
        this.columnFechamod.setPropertyName(POITable.POI_PROPERTY_FECHAMOD);
        this.columnFechamod.setLabel("Fecha modificación");
        this.columnFechamod.setDbType(DatabaseColumnType.Long);
        this.columnFechamod.setDbTypeString("MODIFICATION_DATE");
        this.columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnFechamod.setPk(false);
        this.columnFechamod.setAutoincrement(false);
        this.columnFechamod.setNullable(true);
        this.columnFechamod.setAutoincrement(false);
        this.addColumn(this.columnFechamod);
        // endregion

        // region Model::POI::fechabaja
        this.columnFechabaja = new DatabaseColumn();
        this.columnFechabaja.setSqlName(POITable.POI_SQL_COLUMN_FECHABAJA);
        this.columnFechabaja.setPropertyName(POITable.POI_PROPERTY_FECHABAJA);
        this.columnFechabaja.setLabel("Fecha baja");
        this.columnFechabaja.setDbType(DatabaseColumnType.Long);
        this.columnFechabaja.setDbTypeString("DELETION_DATE");
        this.columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnFechabaja.setPk(false);
        this.columnFechabaja.setAutoincrement(false);
        this.columnFechabaja.setNullable(true);
        this.columnFechabaja.setAutoincrement(false);
        this.addColumn(this.columnFechabaja);
        // endregion

        // region Model::POI::status
        this.columnStatus = new DatabaseColumn();
        this.columnStatus.setSqlName(POITable.POI_SQL_COLUMN_STATUS);
        this.columnStatus.setPropertyName(POITable.POI_PROPERTY_STATUS);
        this.columnStatus.setLabel("Estado registro");
        // The status is one char. The column finders skip rows whose status is 'D'. Because this
        // column is nullable and the filter is written as != 'D', SQL also skips rows with a NULL
        // status: NULL != 'D' evaluates to NULL, not true.
        this.columnStatus.setDbType(DatabaseColumnType.Char);
        this.columnStatus.setDbTypeString("STATUS");
        this.columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
        this.columnStatus.setPk(false);
        this.columnStatus.setAutoincrement(false);
        this.columnStatus.setNullable(true);
        this.columnStatus.setAutoincrement(false);
        this.addColumn(this.columnStatus);
        // endregion

        // region Model::POI::sin_version
        this.columnSinVersion = new DatabaseColumn();
        this.columnSinVersion.setSqlName(POITable.POI_SQL_COLUMN_SIN_VERSION);
        this.columnSinVersion.setPropertyName(POITable.POI_PROPERTY_SIN_VERSION);
        this.columnSinVersion.setLabel("Versión registro");
        // The version is a plain integer column; right after this block it is also assigned as
        // versionColumn.
        this.columnSinVersion.setDbType(DatabaseColumnType.Integer);
        this.columnSinVersion.setDbTypeString("VERSION");
        this.columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnSinVersion.setPk(false);
        this.columnSinVersion.setAutoincrement(false);
        this.columnSinVersion.setNullable(true);
        this.columnSinVersion.setAutoincrement(false);
        this.addColumn(this.columnSinVersion);
        // endregion

        //region Version Column
        this.versionColumn = this.columnSinVersion;
        //endregion

        //region Tracing Columns
        this.createdAtColumn = this.columnFechaalta;
        // The date and status columns are added as ordinary columns above and also assigned to
        // these inherited fields, together with statusColumn. Replacing one of those columns
        // therefore means updating its assignment here as well.
        this.modifiedAtColumn = this.columnFechamod;
        this.deletedAtColumn = this.columnFechabaja;
        //endregion

        //region Zenmeren::Mdf::TracedWithStatusAttribute 
        this.statusColumn = this.columnStatus;
        //endregion

    }
    // endregion

    // region Finders
    //region Custom Finders
    @Override
    public POI buildObjectFromNativeQueryCursor(Cursor cursor) {

        //region Verificamos campos necesarios.
        if (!cursorHasPrimaryKeyAndAlias(cursor))
            return null;
        //endregion

        POI object = this.createNewObject();
        // Reached only when cursorHasPrimaryKeyAndAlias accepts the cursor; otherwise the method
        // returns null above. This method never moves the cursor, so callers must first place it
        // on a row, as the finders do with moveToNext.
        fillObjectWithNativeQueryCursor(object, cursor);

        return object;
    }

    /**
     * Same steps as buildObjectFromNativeQueryCursor, but the alias is passed to both the check
     * and the fill call. It returns null under the same condition.
     */
    @Override
    public POI buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {

        //region Verificamos campos necesarios.
        if (!cursorHasPrimaryKeyAndAlias(cursor, alias))
            return null;
        //endregion

        POI object = this.createNewObject();
        fillObjectWithNativeQueryCursor(object, cursor, alias);

        return object;
    }

    /**
     * Returns the first row where the given column equals value and the status is not 'D', in the
     * order set by getOrderByPart. Returns null when no row matches.
     */
    public POI findOneWithColumn(DatabaseColumn column, Object value) {

        POI object = null;
        // For columnName and the value "Plaza", this builds SELECT * FROM poi WHERE name = ? AND
        // status != 'D', followed by whatever getOrderByPart returns. "Plaza" is bound to the
        // placeholder. Table and column names are formatted into the text; only the value is
        // bound.
        String query = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(),
                this.getStatusColumn().getSqlName(), "D", this.getOrderByPart());
        // The value is bound as its toString() text, so the number 42 is passed as "42". A null
        // value throws NullPointerException before any query runs.
        String[] args = new String[] {value.toString()};
        // executeSelect runs the query with args filling the single placeholder.
        Cursor cursor = database.executeSelect(query, args);

        try {

            // Only the first row is read, so when several rows match, the order-by part decides
            // which one is returned. The result is also null when buildObjectFromNativeQueryCursor
            // rejects that row.
            if (cursor.moveToNext())
                object = this.buildObjectFromNativeQueryCursor(cursor);
        } finally {
            // Runs whether or not building the object throws, so the cursor is always released.
            if (cursor != null) {
                cursor.close();
            }
        }

        // Either the first matching object or the null it started with.
        return object;
    }

    /**
     * Same query and binding as findOneWithColumn, but every row becomes a POI and is added in
     * cursor order. No match gives an empty list, never null.
     */
    public ArrayList<POI> findWithColumn(DatabaseColumn column, Object value) {

        ArrayList<POI> objects = new ArrayList<>();
        // Identical to the query in findOneWithColumn: the status filter and the order-by part are
        // applied here too.
        String query = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(),
                this.getStatusColumn().getSqlName(), "D", this.getOrderByPart());
        // As above, value.toString() is bound, so a null value fails before the query runs.
        String[] args = new String[] {value.toString()};
        Cursor cursor = database.executeSelect(query, args);

        try {
            // Each moveToNext places the cursor on the next row before it is built, and the loop
            // stops after the last row.
            while (cursor.moveToNext()) {
                POI object = this.buildObjectFromNativeQueryCursor(cursor);
                // Whatever buildObjectFromNativeQueryCursor returns is added, including null, so a
                // row that fails the primary key check leaves a null entry.
                objects.add(object);
            }
        } catch (Exception ex) {
            // Any failure while reading rows is rethrown with its cause rather than returning a
            // partial list. The finally block still closes the cursor.
            throw new RuntimeException(ex);
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        return objects;
    }

    /**
     * Runs the caller's SQL exactly as given, with no bound arguments. No status filter and no
     * order-by part are added here, so rows with status 'D' are returned if the SQL selects them.
     */
    public ArrayList<POI> findWithNativeSql(String sql) {

        ArrayList<POI> objects = new ArrayList<>();
        // Each row goes through buildObjectFromNativeQueryCursor, so the SQL must return this
        // table's columns. Rows that fail the primary key check are added as null entries.
        Cursor cursor = database.executeSelect(sql);

        try {

            // Rows are read in the order the caller's SQL returns them.
            while (cursor.moveToNext()) {

                POI object = this.buildObjectFromNativeQueryCursor(cursor);
                objects.add(object);
            }
        } catch (Exception ex) {
            // As in findWithColumn, an exception while reading is rethrown rather than returning
            // the rows read so far.
            throw new RuntimeException(ex);
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        return objects;
    }
    //endregion

    public ArrayList<POI> findWithCriteria(Criteria criteria) {
        // fillArrayObjectsWithCriteria runs the criteria and adds the matching objects to this new
        // list. The list is returned even when it is empty.
        ArrayList<POI> objects = new ArrayList<>();

        this.fillArrayObjectsWithCriteria(criteria, objects);

        return objects;
    }

    /**
     * Only wraps the criteria and this table in an MDFCriteriaLazyArrayList; this method runs no
     * query itself.
     */
    public MDFCriteriaLazyArrayList<POI> findWithCriteriaLazy(Criteria criteria)  {
        return new MDFCriteriaLazyArrayList<>(criteria, this);
    }

    public ArrayList<POI> findAll()  {
        ArrayList<POI> objects = new ArrayList<>();

        // Uses a new Criteria(this) with no conditions added here. Any filtering or ordering comes
        // from how the inherited fill method handles a bare criteria.
        this.fillArrayObjectsWithCriteria(new Criteria(this), objects);

        return objects;
    }


    public POI findOneWithCriteria(Criteria criteria)  {
        ArrayList<POI> objects = new ArrayList<>();

        // Every matching row is loaded into the list, even though only the first is kept, so a
        // broad criteria still reads all its matches.
        this.fillArrayObjectsWithCriteria(criteria, objects);

        // The first object in fill order is returned; an empty result falls through to null.
        if (objects.size() > 0)
            return objects.get(0);

        return null;
    }

    // endregion
}

/*
 * Describes the SQLite "user" table to the mdf framework and turns its rows into User objects.
 * initColumns builds 27 DatabaseColumn descriptors, each pairing a property name with a SQL column
 * name, and hands the status, version and three date columns to base-class fields.
 * initRelationships then wires a one-to-many link from this table's key to the user ticket table,
 * so it needs columnOid to be set already. The finders either run a parameterized SELECT that
 * skips rows whose status is 'D', run caller-supplied SQL, or delegate to the criteria machinery.
 * In each case every cursor row becomes a User through buildObjectFromNativeQueryCursor.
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
 * Abstract, so a concrete subclass is what gets instantiated; UserTable.getCurrent() is used as
 * the primary-key side of the ticket relationship.
 */
public abstract class BaseUserTable extends BaseTable {

    /**
     * The USER_PROPERTY_* constants are property names and the USER_SQL_* constants are SQL names,
     * matched pairwise. Each pair holds the same string except the key, where property "oid" maps
     * to SQL column "_id". The table itself is named "User" as a property but "user" in SQL.
     */
    public static final String USER_TABLE_NAME = "User";
    public static final String USER_PROPERTY_OID = "oid";
    public static final String USER_PROPERTY_USERNAME = "username";
    public static final String USER_PROPERTY_PASSWORD = "password";
    public static final String USER_PROPERTY_NAME = "name";
    public static final String USER_PROPERTY_LAST_NAME = "last_name";
    public static final String USER_PROPERTY_EMAIL = "email";
    public static final String USER_PROPERTY_ICON = "icon";
    public static final String USER_PROPERTY_ICONLOCALPATH = "iconLocalPath";
    public static final String USER_PROPERTY_ORGANIZATION = "organization";
    public static final String USER_PROPERTY_PHONE = "phone";
    public static final String USER_PROPERTY_CITY = "city";
    public static final String USER_PROPERTY_FACEBOOK_ID = "facebook_id";
    public static final String USER_PROPERTY_FACEBOOK_ACCESS_TOKEN = "facebook_access_token";
    public static final String USER_PROPERTY_USER_TYPE_ID = "user_type_id";
    public static final String USER_PROPERTY_USER_AHORRO = "user_ahorro";
    public static final String USER_PROPERTY_DNI = "dni";
    public static final String USER_PROPERTY_ADDRESS = "address";
    public static final String USER_PROPERTY_HAS_FACTURA = "has_factura";
    public static final String USER_PROPERTY_SECOND_LAST_NAME = "second_last_name";
    public static final String USER_PROPERTY_STATUS = "status";
    public static final String USER_PROPERTY_USERALTA = "useralta";
    public static final String USER_PROPERTY_USERMOD = "usermod";
    public static final String USER_PROPERTY_USERBAJA = "userbaja";
    public static final String USER_PROPERTY_FECHAALTA = "fechaalta";
    public static final String USER_PROPERTY_FECHAMOD = "fechamod";
    public static final String USER_PROPERTY_FECHABAJA = "fechabaja";
    public static final String USER_PROPERTY_SIN_VERSION = "sin_version";
    public static final String USER_SQL_TABLE_NAME = "user";
    /**
     * The key has three names: property "oid", SQL column "_id", and sync name "id", which
     * initColumns sets.
     */
    public static final String USER_SQL_COLUMN_OID = "_id";
    public static final String USER_SQL_COLUMN_USERNAME = "username";
    public static final String USER_SQL_COLUMN_PASSWORD = "password";
    public static final String USER_SQL_COLUMN_NAME = "name";
    public static final String USER_SQL_COLUMN_LAST_NAME = "last_name";
    public static final String USER_SQL_COLUMN_EMAIL = "email";
    public static final String USER_SQL_COLUMN_ICON = "icon";
    public static final String USER_SQL_COLUMN_ICONLOCALPATH = "iconLocalPath";
    public static final String USER_SQL_COLUMN_ORGANIZATION = "organization";
    public static final String USER_SQL_COLUMN_PHONE = "phone";
    public static final String USER_SQL_COLUMN_CITY = "city";
    public static final String USER_SQL_COLUMN_FACEBOOK_ID = "facebook_id";
    public static final String USER_SQL_COLUMN_FACEBOOK_ACCESS_TOKEN = "facebook_access_token";
    public static final String USER_SQL_COLUMN_USER_TYPE_ID = "user_type_id";
    public static final String USER_SQL_COLUMN_USER_AHORRO = "user_ahorro";
    public static final String USER_SQL_COLUMN_DNI = "dni";
    public static final String USER_SQL_COLUMN_ADDRESS = "address";
    public static final String USER_SQL_COLUMN_HAS_FACTURA = "has_factura";
    public static final String USER_SQL_COLUMN_SECOND_LAST_NAME = "second_last_name";
    public static final String USER_SQL_COLUMN_STATUS = "status";
    public static final String USER_SQL_COLUMN_USERALTA = "useralta";
    public static final String USER_SQL_COLUMN_USERMOD = "usermod";
    public static final String USER_SQL_COLUMN_USERBAJA = "userbaja";
    public static final String USER_SQL_COLUMN_FECHAALTA = "fechaalta";
    public static final String USER_SQL_COLUMN_FECHAMOD = "fechamod";
    public static final String USER_SQL_COLUMN_FECHABAJA = "fechabaja";
    public static final String USER_SQL_COLUMN_SIN_VERSION = "sin_version";
    /**
     * Passed to setName in initRelationships; the reverse side of the same relationship is named
     * "user".
     */
    public static final String USER_USER_TICKETS_RELATIONSHIP_NAME = "user_tickets";

    /**
     * Every column field is null until initColumns runs, and initRelationships reads columnOid, so
     * code that touches these fields needs initColumns to have run first.
     */
    public DatabaseColumn columnOid;

    public DatabaseColumn columnUsername;

    public DatabaseColumn columnPassword;

    public DatabaseColumn columnName;

    public DatabaseColumn columnLastName;

    public DatabaseColumn columnEmail;

    public DatabaseColumn columnIcon;

    public DatabaseColumn columnIconLocalPath;

    public DatabaseColumn columnOrganization;

    public DatabaseColumn columnPhone;

    public DatabaseColumn columnCity;

    public DatabaseColumn columnFacebookId;

    public DatabaseColumn columnFacebookAccessToken;

    public DatabaseColumn columnUserTypeId;

    public DatabaseColumn columnUserAhorro;

    public DatabaseColumn columnDni;

    public DatabaseColumn columnAddress;

    public DatabaseColumn columnHasFactura;

    public DatabaseColumn columnSecondLastName;

    public DatabaseColumn columnStatus;

    public DatabaseColumn columnUseralta;

    public DatabaseColumn columnUsermod;

    public DatabaseColumn columnUserbaja;

    public DatabaseColumn columnFechaalta;

    public DatabaseColumn columnFechamod;

    public DatabaseColumn columnFechabaja;

    /**
     * Also becomes the table's versionColumn at the end of initColumns.
     */
    public DatabaseColumn columnSinVersion;

    /**
     * Filled only by initRelationships; before that call it, and the getter below, return null.
     */
    protected TableRelationship user_ticketsRelationship;

    // User -> UserTickets
    public TableRelationship getUserTicketsRelationship() {
        // Returns the same instance that initRelationships registered with addRelationship, or
        // null if that method has not run.
        return user_ticketsRelationship;
    }

    public BaseUserTable() {
        // Runs the BaseTable constructor before the fields below are overwritten with this table's
        // logical name, SQL name and label.
        super();
        this.name = USER_TABLE_NAME;
        this.sqlTableName = USER_SQL_TABLE_NAME;
        this.label = "User";
        // Sync mode is set to TableSyncModeNone for this table, although individual columns below
        // still carry sync names and sync flags.
        this.syncMode = TableSyncMode.TableSyncModeNone;
    }

    @Override
    public User createNewObject() {
        // Factory used by both cursor builders below, so a subclass that overrides it changes what
        // every finder returns.
        return new User();
    }

    @Override
    public void initRelationships() {
        // A fresh TableRelationship is built on each call and added with addRelationship, so
        // calling this twice registers two relationship objects.
        user_ticketsRelationship = new TableRelationship();
        // The ticket table holds the foreign key and this table holds the primary key. For user 7,
        // the linked tickets are the UserTicket rows whose user id column equals 7.
        user_ticketsRelationship.setForeignKeyTable(UserTicketTable.getCurrent());
        user_ticketsRelationship.setPrimaryKeyTable(UserTable.getCurrent());
        user_ticketsRelationship.setName(USER_USER_TICKETS_RELATIONSHIP_NAME);
        user_ticketsRelationship.setInverseName("user");
        user_ticketsRelationship.setType(TableRelationshipType.OneToMany);
        // CascadeTypeNoAction is set here, so changes to a user are declared to cascade nothing to
        // its tickets.
        user_ticketsRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        // columnOid must already be set by initColumns; otherwise a null column is added as the
        // primary key.
        user_ticketsRelationship.addPrimaryKeyColumn(columnOid);
        // The cast requires this.database to be a BaseAppTransporteUrbanoDatabase, or a
        // ClassCastException follows. It also reads userTicketTable.columnUserId, so that table's
        // columns must be initialized before this runs.
        user_ticketsRelationship.addForeignKeyColumn(((BaseAppTransporteUrbanoDatabase) this.database).userTicketTable.columnUserId);
        addRelationship(user_ticketsRelationship);

    }

    @Override
    public void initColumns() {
        // The primary key is the only column declared non-nullable. It is also the only one
        // flagged as the Android id column and as autoincrement.
        columnOid = new DatabaseColumn();
        columnOid.setSqlName(USER_SQL_COLUMN_OID);
        columnOid.setPropertyName(USER_PROPERTY_OID);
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

        // Every later column follows the same steps: SQL name, property name, label, framework
        // type, type string, SQLite storage type and flags. It is then registered with addColumn,
        // and registration follows the order of this method.
        columnUsername = new DatabaseColumn();
        columnUsername.setSqlName(USER_SQL_COLUMN_USERNAME);
        columnUsername.setPropertyName(USER_PROPERTY_USERNAME);
        columnUsername.setLabel("Username");
        columnUsername.setDbType(DatabaseColumnType.Varchar);
        columnUsername.setDbTypeString("VARCHAR");
        columnUsername.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnUsername.setPk(false);
        columnUsername.setAutoincrement(false);
        columnUsername.setNullable(true);
        columnUsername.setAutoincrement(false);
        addColumn(columnUsername);

        columnPassword = new DatabaseColumn();
        columnPassword.setSqlName(USER_SQL_COLUMN_PASSWORD);
        columnPassword.setPropertyName(USER_PROPERTY_PASSWORD);
        columnPassword.setLabel("Password");
        // The framework type is Password, but SQLite stores the value as VARCHAR text.
        columnPassword.setDbType(DatabaseColumnType.Password);
        columnPassword.setDbTypeString("PASSWORD");
        columnPassword.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnPassword.setPk(false);
        columnPassword.setAutoincrement(false);
        columnPassword.setNullable(true);
        columnPassword.setAutoincrement(false);
        addColumn(columnPassword);

        columnName = new DatabaseColumn();
        columnName.setSqlName(USER_SQL_COLUMN_NAME);
        columnName.setPropertyName(USER_PROPERTY_NAME);
        columnName.setLabel("Name");
        columnName.setDbType(DatabaseColumnType.Varchar);
        columnName.setDbTypeString("VARCHAR");
        columnName.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnName.setPk(false);
        columnName.setAutoincrement(false);
        columnName.setNullable(true);
        columnName.setAutoincrement(false);
        addColumn(columnName);

        columnLastName = new DatabaseColumn();
        columnLastName.setSqlName(USER_SQL_COLUMN_LAST_NAME);
        columnLastName.setPropertyName(USER_PROPERTY_LAST_NAME);
        columnLastName.setLabel("Last_name");
        columnLastName.setDbType(DatabaseColumnType.Varchar);
        columnLastName.setDbTypeString("VARCHAR");
        columnLastName.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnLastName.setPk(false);
        columnLastName.setAutoincrement(false);
        columnLastName.setNullable(true);
        columnLastName.setAutoincrement(false);
        addColumn(columnLastName);

        columnEmail = new DatabaseColumn();
        columnEmail.setSqlName(USER_SQL_COLUMN_EMAIL);
        columnEmail.setPropertyName(USER_PROPERTY_EMAIL);
        columnEmail.setLabel("Email");
        columnEmail.setDbType(DatabaseColumnType.Varchar);
        columnEmail.setDbTypeString("VARCHAR");
        columnEmail.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnEmail.setPk(false);
        columnEmail.setAutoincrement(false);
        columnEmail.setNullable(true);
        columnEmail.setAutoincrement(false);
        addColumn(columnEmail);

        columnIcon = new DatabaseColumn();
        columnIcon.setSqlName(USER_SQL_COLUMN_ICON);
        columnIcon.setPropertyName(USER_PROPERTY_ICON);
        columnIcon.setLabel("Icon");
        // Declared as an Image column but stored as VARCHAR, so the column holds text rather than
        // binary data.
        columnIcon.setDbType(DatabaseColumnType.Image);
        columnIcon.setDbTypeString("IMAGE");
        columnIcon.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnIcon.setPk(false);
        columnIcon.setAutoincrement(false);
        columnIcon.setNullable(true);
        columnIcon.setAutoincrement(false);
        addColumn(columnIcon);
        // Both automatic file transfers are turned off for the icon column; these flags are set
        // after it is registered.
        columnIcon.setAutoSyncDownloadFile(false);
        columnIcon.setAutoSyncUploadFile(false);

        // No label or type string is set for this column, and setSync(false) marks it as not
        // synced.
        columnIconLocalPath = new DatabaseColumn();
        columnIconLocalPath.setSqlName(USER_SQL_COLUMN_ICONLOCALPATH);
        columnIconLocalPath.setPropertyName(USER_PROPERTY_ICONLOCALPATH);
        columnIconLocalPath.setDbType(DatabaseColumnType.LocalFile);
        columnIconLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnIconLocalPath.setPk(false);
        columnIconLocalPath.setAutoincrement(false);
        columnIconLocalPath.setNullable(true);
        columnIconLocalPath.setSync(false);
        // Links the icon column to the column above; the link is made before columnIconLocalPath
        // itself is added.
        columnIcon.setLocalFileColumn(columnIconLocalPath);
        addColumn(columnIconLocalPath);

        columnOrganization = new DatabaseColumn();
        columnOrganization.setSqlName(USER_SQL_COLUMN_ORGANIZATION);
        columnOrganization.setPropertyName(USER_PROPERTY_ORGANIZATION);
        columnOrganization.setLabel("Empresa");
        columnOrganization.setDbType(DatabaseColumnType.Varchar);
        columnOrganization.setDbTypeString("VARCHAR");
        columnOrganization.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnOrganization.setPk(false);
        columnOrganization.setAutoincrement(false);
        columnOrganization.setNullable(true);
        columnOrganization.setAutoincrement(false);
        addColumn(columnOrganization);

        columnPhone = new DatabaseColumn();
        columnPhone.setSqlName(USER_SQL_COLUMN_PHONE);
        columnPhone.setPropertyName(USER_PROPERTY_PHONE);
        columnPhone.setLabel("Teléfono");
        columnPhone.setDbType(DatabaseColumnType.Varchar);
        columnPhone.setDbTypeString("VARCHAR");
        columnPhone.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnPhone.setPk(false);
        columnPhone.setAutoincrement(false);
        columnPhone.setNullable(true);
        columnPhone.setAutoincrement(false);
        addColumn(columnPhone);

        columnCity = new DatabaseColumn();
        columnCity.setSqlName(USER_SQL_COLUMN_CITY);
        columnCity.setPropertyName(USER_PROPERTY_CITY);
        columnCity.setLabel("Ciudad");
        columnCity.setDbType(DatabaseColumnType.Varchar);
        columnCity.setDbTypeString("VARCHAR");
        columnCity.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnCity.setPk(false);
        columnCity.setAutoincrement(false);
        columnCity.setNullable(true);
        columnCity.setAutoincrement(false);
        addColumn(columnCity);

        columnFacebookId = new DatabaseColumn();
        columnFacebookId.setSqlName(USER_SQL_COLUMN_FACEBOOK_ID);
        columnFacebookId.setPropertyName(USER_PROPERTY_FACEBOOK_ID);
        columnFacebookId.setLabel("Facebook_id");
        columnFacebookId.setDbType(DatabaseColumnType.Varchar);
        columnFacebookId.setDbTypeString("VARCHAR");
        columnFacebookId.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnFacebookId.setPk(false);
        columnFacebookId.setAutoincrement(false);
        columnFacebookId.setNullable(true);
        columnFacebookId.setAutoincrement(false);
        addColumn(columnFacebookId);

        columnFacebookAccessToken = new DatabaseColumn();
        columnFacebookAccessToken.setSqlName(USER_SQL_COLUMN_FACEBOOK_ACCESS_TOKEN);
        columnFacebookAccessToken.setPropertyName(USER_PROPERTY_FACEBOOK_ACCESS_TOKEN);
        columnFacebookAccessToken.setLabel("Facebook_access_token");
        columnFacebookAccessToken.setDbType(DatabaseColumnType.Varchar);
        columnFacebookAccessToken.setDbTypeString("VARCHAR");
        columnFacebookAccessToken.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnFacebookAccessToken.setPk(false);
        columnFacebookAccessToken.setAutoincrement(false);
        columnFacebookAccessToken.setNullable(true);
        columnFacebookAccessToken.setAutoincrement(false);
        addColumn(columnFacebookAccessToken);

        columnUserTypeId = new DatabaseColumn();
        columnUserTypeId.setSqlName(USER_SQL_COLUMN_USER_TYPE_ID);
        columnUserTypeId.setPropertyName(USER_PROPERTY_USER_TYPE_ID);
        columnUserTypeId.setLabel("User_type_id");
        // Uses the PKInteger framework type with integer storage but setPk(false), so it is not
        // part of the primary key.
        columnUserTypeId.setDbType(DatabaseColumnType.PKInteger);
        columnUserTypeId.setDbTypeString("PKINT");
        columnUserTypeId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUserTypeId.setPk(false);
        columnUserTypeId.setAutoincrement(false);
        columnUserTypeId.setNullable(true);
        columnUserTypeId.setAutoincrement(false);
        addColumn(columnUserTypeId);

        columnUserAhorro = new DatabaseColumn();
        columnUserAhorro.setSqlName(USER_SQL_COLUMN_USER_AHORRO);
        columnUserAhorro.setPropertyName(USER_PROPERTY_USER_AHORRO);
        columnUserAhorro.setLabel("User_ahorro");
        // Double in both the framework type and SQLite storage.
        columnUserAhorro.setDbType(DatabaseColumnType.Double);
        columnUserAhorro.setDbTypeString("DOUBLE");
        columnUserAhorro.setSqliteType(SqliteDatabaseColumnType.Double);
        columnUserAhorro.setPk(false);
        columnUserAhorro.setAutoincrement(false);
        columnUserAhorro.setNullable(true);
        columnUserAhorro.setAutoincrement(false);
        addColumn(columnUserAhorro);

        columnDni = new DatabaseColumn();
        // This column and the next three are the only ones tagged with database schema version 2;
        // no other column here sets a schema version.
        columnDni.setDatabaseSchemaVersion(new Long(2));
        columnDni.setSqlName(USER_SQL_COLUMN_DNI);
        columnDni.setPropertyName(USER_PROPERTY_DNI);
        columnDni.setLabel("DNI");
        columnDni.setDbType(DatabaseColumnType.Varchar);
        columnDni.setDbTypeString("VARCHAR");
        columnDni.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnDni.setPk(false);
        columnDni.setAutoincrement(false);
        columnDni.setNullable(true);
        columnDni.setAutoincrement(false);
        addColumn(columnDni);

        columnAddress = new DatabaseColumn();
        columnAddress.setDatabaseSchemaVersion(new Long(2));
        columnAddress.setSqlName(USER_SQL_COLUMN_ADDRESS);
        columnAddress.setPropertyName(USER_PROPERTY_ADDRESS);
        columnAddress.setLabel("Dirección");
        columnAddress.setDbType(DatabaseColumnType.Varchar);
        columnAddress.setDbTypeString("VARCHAR");
        columnAddress.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnAddress.setPk(false);
        columnAddress.setAutoincrement(false);
        columnAddress.setNullable(true);
        columnAddress.setAutoincrement(false);
        addColumn(columnAddress);

        columnHasFactura = new DatabaseColumn();
        columnHasFactura.setDatabaseSchemaVersion(new Long(2));
        columnHasFactura.setSqlName(USER_SQL_COLUMN_HAS_FACTURA);
        columnHasFactura.setPropertyName(USER_PROPERTY_HAS_FACTURA);
        columnHasFactura.setLabel("Factura");
        // Framework type Boolean with SQLite storage type Bool.
        columnHasFactura.setDbType(DatabaseColumnType.Boolean);
        columnHasFactura.setDbTypeString("BOOLEAN");
        columnHasFactura.setSqliteType(SqliteDatabaseColumnType.Bool);
        columnHasFactura.setPk(false);
        columnHasFactura.setAutoincrement(false);
        columnHasFactura.setNullable(true);
        columnHasFactura.setAutoincrement(false);
        addColumn(columnHasFactura);

        columnSecondLastName = new DatabaseColumn();
        columnSecondLastName.setDatabaseSchemaVersion(new Long(2));
        columnSecondLastName.setSqlName(USER_SQL_COLUMN_SECOND_LAST_NAME);
        columnSecondLastName.setPropertyName(USER_PROPERTY_SECOND_LAST_NAME);
        columnSecondLastName.setLabel("Second_last_name");
        columnSecondLastName.setDbType(DatabaseColumnType.Varchar);
        columnSecondLastName.setDbTypeString("VARCHAR");
        columnSecondLastName.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnSecondLastName.setPk(false);
        columnSecondLastName.setAutoincrement(false);
        columnSecondLastName.setNullable(true);
        columnSecondLastName.setAutoincrement(false);
        addColumn(columnSecondLastName);

        columnStatus = new DatabaseColumn();
        columnStatus.setSqlName(USER_SQL_COLUMN_STATUS);
        columnStatus.setPropertyName(USER_PROPERTY_STATUS);
        columnStatus.setLabel("Estado registro");
        // Char storage with type string "STATUS". It becomes statusColumn at the end of this
        // method, and the column finders compare the status column with 'D'.
        columnStatus.setDbType(DatabaseColumnType.Char);
        columnStatus.setDbTypeString("STATUS");
        columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
        columnStatus.setPk(false);
        columnStatus.setAutoincrement(false);
        columnStatus.setNullable(true);
        columnStatus.setAutoincrement(false);
        addColumn(columnStatus);

        columnUseralta = new DatabaseColumn();
        columnUseralta.setSqlName(USER_SQL_COLUMN_USERALTA);
        columnUseralta.setPropertyName(USER_PROPERTY_USERALTA);
        columnUseralta.setLabel("Usuario alta");
        // This column and the next two use PKInteger with distinct type strings: USER_ALTA,
        // USER_MOD and USER_BAJA. None of them is a key.
        columnUseralta.setDbType(DatabaseColumnType.PKInteger);
        columnUseralta.setDbTypeString("USER_ALTA");
        columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUseralta.setPk(false);
        columnUseralta.setAutoincrement(false);
        columnUseralta.setNullable(true);
        columnUseralta.setAutoincrement(false);
        addColumn(columnUseralta);

        columnUsermod = new DatabaseColumn();
        columnUsermod.setSqlName(USER_SQL_COLUMN_USERMOD);
        columnUsermod.setPropertyName(USER_PROPERTY_USERMOD);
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
        columnUserbaja.setSqlName(USER_SQL_COLUMN_USERBAJA);
        columnUserbaja.setPropertyName(USER_PROPERTY_USERBAJA);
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
        columnFechaalta.setSqlName(USER_SQL_COLUMN_FECHAALTA);
        columnFechaalta.setPropertyName(USER_PROPERTY_FECHAALTA);
        columnFechaalta.setLabel("Fecha alta");
        // This column and the next two are Long values stored as SQLite integers. Their type
        // strings are CREATION_DATE, MODIFICATION_DATE and DELETION_DATE.
        columnFechaalta.setDbType(DatabaseColumnType.Long);
        columnFechaalta.setDbTypeString("CREATION_DATE");
        columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechaalta.setPk(false);
        columnFechaalta.setAutoincrement(false);
        columnFechaalta.setNullable(true);
        columnFechaalta.setAutoincrement(false);
        addColumn(columnFechaalta);

        columnFechamod = new DatabaseColumn();
        columnFechamod.setSqlName(USER_SQL_COLUMN_FECHAMOD);
        columnFechamod.setPropertyName(USER_PROPERTY_FECHAMOD);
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
        columnFechabaja.setSqlName(USER_SQL_COLUMN_FECHABAJA);
        columnFechabaja.setPropertyName(USER_PROPERTY_FECHABAJA);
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
        columnSinVersion.setSqlName(USER_SQL_COLUMN_SIN_VERSION);
        columnSinVersion.setPropertyName(USER_PROPERTY_SIN_VERSION);
        columnSinVersion.setLabel("Versión registro");
        // Integer column whose type string is VERSION.
        columnSinVersion.setDbType(DatabaseColumnType.Integer);
        columnSinVersion.setDbTypeString("VERSION");
        columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnSinVersion.setPk(false);
        columnSinVersion.setAutoincrement(false);
        columnSinVersion.setNullable(true);
        columnSinVersion.setAutoincrement(false);
        addColumn(columnSinVersion);
        // These assignments give base-class code its version, date and status columns. They come
        // last because each column must already be built.
        versionColumn = columnSinVersion;

        createdAtColumn = columnFechaalta;
        modifiedAtColumn = columnFechamod;
        deletedAtColumn = columnFechabaja;
        statusColumn = columnStatus;
    }

    @Override
    public User buildObjectFromNativeQueryCursor(Cursor cursor) {
        User ret = null;
        if (cursorHasPrimaryKeyAndAlias(cursor)) {
            ret = createNewObject();
            fillObjectWithNativeQueryCursor(ret, cursor);
        }
        return ret;
    }

    @Override
    public User buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
        User ret = null;
        if (cursorHasPrimaryKeyAndAlias(cursor, alias)) {
            ret = createNewObject();
            fillObjectWithNativeQueryCursor(ret, cursor, alias);
        }
        return ret;
    }

    /**
     * Returns the first row where the column equals value and the status is not 'D', or null if
     * there is no such row. It can also return null if the first row fails the primary-key check.
     */
    public User findOneWithColumn(DatabaseColumn column, Object value) {
        // With columnEmail this builds "SELECT * FROM user WHERE email = ? AND status != 'D' "
        // followed by getOrderByPart(). The ordering decides which row counts as first.
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart());
        // The value is bound as text through toString(), so an Integer 5 becomes "5". A null value
        // throws NullPointerException before any query runs.
        Cursor cursor = this.database.executeSelect(sql, new String[]{value.toString()});
        try {
            if (cursor.moveToNext()) {
                // The finally block closes the cursor even on this early return. Exceptions here
                // propagate unwrapped, unlike in findWithColumn.
                return buildObjectFromNativeQueryCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Runs the same status-filtered, ordered query as findOneWithColumn but keeps every row. It
     * returns an empty list, never null, when nothing matches.
     */
    public ArrayList<User> findWithColumn(DatabaseColumn column, Object value) {
        ArrayList<User> ret = new ArrayList<>();
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart());
        Cursor cursor = this.database.executeSelect(sql, new String[]{value.toString()});
        try {
            while (cursor.moveToNext()) {
                ret.add(buildObjectFromNativeQueryCursor(cursor));
            }
        } catch (Exception e) {
            // Any exception while reading rows is rethrown wrapped in a RuntimeException, after
            // finally has closed the cursor.
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * The SQL runs exactly as given, with no bound parameters and no status or ordering clause
     * added. The caller's query must select the primary key, or each row becomes a null entry.
     */
    public ArrayList<User> findWithNativeSql(String sql) {
        ArrayList<User> ret = new ArrayList<>();
        Cursor cursor = this.database.executeSelect(sql);
        try {
            while (cursor.moveToNext()) {
                ret.add(buildObjectFromNativeQueryCursor(cursor));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Like the native-SQL finders this never returns null; an empty list means no match under
     * the criteria.
     */
    public ArrayList<User> findWithCriteria(Criteria criteria) {
        ArrayList<User> ret = new ArrayList<>();
        // fillArrayObjectsWithCriteria appends into the list passed to it; this method supplies
        // the empty list that is returned.
        fillArrayObjectsWithCriteria(criteria, ret);
        return ret;
    }

    public MDFCriteriaLazyArrayList<User> findWithCriteriaLazy(Criteria criteria) {
        // Unlike findWithCriteria, this method never calls fillArrayObjectsWithCriteria. The rows
        // come from whatever MDFCriteriaLazyArrayList does with the criteria and this table.
        MDFCriteriaLazyArrayList<User> ret = new MDFCriteriaLazyArrayList<>(criteria, this);
        return ret;
    }

    public ArrayList<User> findAll() {
        ArrayList<User> ret = new ArrayList<>();
        // A Criteria built on this table, with no conditions added here, so the result is whatever
        // that bare criteria selects.
        Criteria criteria = new Criteria(this);
        fillArrayObjectsWithCriteria(criteria, ret);
        return ret;
    }

    /**
     * Loads every match before picking one. With three matches the list holds three Users and
     * index 0 is returned; with none the method returns null.
     */
    public User findOneWithCriteria(Criteria criteria) {
        ArrayList<User> ret = new ArrayList<>();
        fillArrayObjectsWithCriteria(criteria, ret);
        if (ret.size() > 0) {
            return ret.get(0);
        } else {
            return null;
        }
    }

}

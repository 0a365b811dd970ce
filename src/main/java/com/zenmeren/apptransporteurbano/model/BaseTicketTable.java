/*
 * Describes the SQLite table that stores tickets for a mapping layer and loads its rows as Ticket
 * objects. The constructor sets the table names, schema version 2 and TableSyncModeRead.
 * initColumns builds and registers the twenty column descriptors and marks the version, created,
 * modified, deleted and status columns. initRelationships links tickets to user tickets and ticket
 * histories (one-to-many) and to ticket types (many-to-one). It reads this.columnOid and other
 * tables' column fields, so those must already have been built when it runs. The finders turn
 * cursor rows into Ticket objects, either from hand-built SQL or through Criteria.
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
 * Abstract base holding the ticket table's schema and finders. It is meant to be extended, and
 * initRelationships refers to TicketTable.getCurrent() for this table's side.
 */
public abstract class BaseTicketTable extends BaseTable {

    /**
     * The three relationship fields stay null until initRelationships assigns them, and the
     * getters below return whatever is stored at that moment.
     */
    protected TableRelationship user_ticketsRelationship;
    protected TableRelationship ticket_historiesRelationship;
    protected TableRelationship ticket_typeRelationship;

    // SQL Table Name
    public static final String TICKET_SQL_TABLE_NAME = "ticket";

    // Object property names
    public static final String TICKET_PROPERTY_OID = "oid";
    public static final String TICKET_PROPERTY_NAME = "name";
    public static final String TICKET_PROPERTY_TICKET_DESCRIPTION = "ticket_description";
    public static final String TICKET_PROPERTY_PRICE = "price";
    public static final String TICKET_PROPERTY_NUM_VIAJES = "num_viajes";
    public static final String TICKET_PROPERTY_COLOR = "color";
    public static final String TICKET_PROPERTY_CADUCIDAD_OFFSET = "caducidad_offset";
    public static final String TICKET_PROPERTY_SEGUNDOS_VALIDEZ = "segundos_validez";
    public static final String TICKET_PROPERTY_TICKET_TYPE_ID = "ticket_type_id";
    public static final String TICKET_PROPERTY_CODIGO_TIPO_TITULO = "codigo_tipo_titulo";
    public static final String TICKET_PROPERTY_CODIGO_TITULO = "codigo_titulo";
    public static final String TICKET_PROPERTY_CODIGO_TARIFA = "codigo_tarifa";
    public static final String TICKET_PROPERTY_STATUS = "status";
    public static final String TICKET_PROPERTY_USERALTA = "useralta";
    public static final String TICKET_PROPERTY_USERMOD = "usermod";
    public static final String TICKET_PROPERTY_USERBAJA = "userbaja";
    public static final String TICKET_PROPERTY_FECHAALTA = "fechaalta";
    public static final String TICKET_PROPERTY_FECHAMOD = "fechamod";
    public static final String TICKET_PROPERTY_FECHABAJA = "fechabaja";
    public static final String TICKET_PROPERTY_SIN_VERSION = "sin_version";

    // SQL Column names
    public static final String TICKET_SQL_COLUMN_OID = "_id";
    /**
     * Each SQL column name equals its property name except the key, whose property is oid while
     * its column is _id. initColumns repeats these literals instead of using the constants, so
     * renaming a column means changing both places.
     */
    public static final String TICKET_SQL_COLUMN_NAME = "name";
    public static final String TICKET_SQL_COLUMN_TICKET_DESCRIPTION = "ticket_description";
    public static final String TICKET_SQL_COLUMN_PRICE = "price";
    public static final String TICKET_SQL_COLUMN_NUM_VIAJES = "num_viajes";
    public static final String TICKET_SQL_COLUMN_COLOR = "color";
    public static final String TICKET_SQL_COLUMN_CADUCIDAD_OFFSET = "caducidad_offset";
    public static final String TICKET_SQL_COLUMN_SEGUNDOS_VALIDEZ = "segundos_validez";
    public static final String TICKET_SQL_COLUMN_TICKET_TYPE_ID = "ticket_type_id";
    public static final String TICKET_SQL_COLUMN_CODIGO_TIPO_TITULO = "codigo_tipo_titulo";
    public static final String TICKET_SQL_COLUMN_CODIGO_TITULO = "codigo_titulo";
    public static final String TICKET_SQL_COLUMN_CODIGO_TARIFA = "codigo_tarifa";
    public static final String TICKET_SQL_COLUMN_STATUS = "status";
    public static final String TICKET_SQL_COLUMN_USERALTA = "useralta";
    public static final String TICKET_SQL_COLUMN_USERMOD = "usermod";
    public static final String TICKET_SQL_COLUMN_USERBAJA = "userbaja";
    public static final String TICKET_SQL_COLUMN_FECHAALTA = "fechaalta";
    public static final String TICKET_SQL_COLUMN_FECHAMOD = "fechamod";
    public static final String TICKET_SQL_COLUMN_FECHABAJA = "fechabaja";
    public static final String TICKET_SQL_COLUMN_SIN_VERSION = "sin_version";

    // Table name
    public static final String TICKET_TABLE_NAME = "Ticket";

    // Relationships
    public static final String TICKET_USER_TICKETS_RELATIONSHIP_NAME = "user_tickets";
    /**
     * These strings are passed to setName in initRelationships and identify each relationship by
     * name.
     */
    public static final String TICKET_TICKET_HISTORIES_RELATIONSHIP_NAME = "ticket_histories";
    public static final String TICKET_TICKET_TYPE_RELATIONSHIP_NAME = "ticket_type";

    // Table columns
    public DatabaseColumn columnOid;
    /**
     * All column fields are null after construction and are filled only by initColumns. Code that
     * reads them, including initRelationships and the finders' status filter, depends on that call
     * having happened first.
     */
    public DatabaseColumn columnName;
    public DatabaseColumn columnTicketDescription;
    public DatabaseColumn columnPrice;
    public DatabaseColumn columnNumViajes;
    public DatabaseColumn columnColor;
    public DatabaseColumn columnCaducidadOffset;
    public DatabaseColumn columnSegundosValidez;
    public DatabaseColumn columnTicketTypeId;
    public DatabaseColumn columnCodigoTipoTitulo;
    public DatabaseColumn columnCodigoTitulo;
    public DatabaseColumn columnCodigoTarifa;
    public DatabaseColumn columnStatus;
    public DatabaseColumn columnUseralta;
    public DatabaseColumn columnUsermod;
    public DatabaseColumn columnUserbaja;
    public DatabaseColumn columnFechaalta;
    public DatabaseColumn columnFechamod;
    public DatabaseColumn columnFechabaja;
    public DatabaseColumn columnSinVersion;

    /**
     * The constructor only sets metadata and does not build columns or relationships. Schema
     * version 2 and the read sync mode are fixed here for every instance.
     */
    public BaseTicketTable() {
        this.setDatabaseSchemaVersion(2L);
        this.name = TICKET_TABLE_NAME;
        this.sqlTableName = TICKET_SQL_TABLE_NAME;
        this.label = "Ticket";
        this.syncMode = TableSyncMode.TableSyncModeRead;
    }

    /**
     * Returns the concrete Ticket type, so the build and find methods below can return Ticket
     * without casting.
     */
    @Override
    public Ticket createNewObject() {
        return new Ticket();
    }

    /**
     * Uses this.columnOid and this.columnTicketTypeId, so initColumns must have run first.
     * this.database must be a BaseAppTransporteUrbanoDatabase: the cast throws ClassCastException
     * otherwise, and a null database throws NullPointerException.
     */
    @Override
    public void initRelationships() {
        // user_tickets Relationship
        user_ticketsRelationship = new TableRelationship();
        // The user ticket table holds the foreign key and TicketTable is the "one" side. The
        // primary key table comes from TicketTable.getCurrent(), not this.
        user_ticketsRelationship.setForeignKeyTable(UserTicketTable.getCurrent());
        user_ticketsRelationship.setPrimaryKeyTable(TicketTable.getCurrent());
        user_ticketsRelationship.setName(TICKET_USER_TICKETS_RELATIONSHIP_NAME);
        user_ticketsRelationship.setInverseName("ticket");
        user_ticketsRelationship.setType(TableRelationshipType.OneToMany);
        user_ticketsRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);

        // Pairs this table's _id with the user ticket table's ticket id column, so a user ticket
        // whose ticket id is 7 belongs to the ticket with _id 7.
        user_ticketsRelationship.addPrimaryKeyColumn(this.columnOid);
        user_ticketsRelationship.addForeignKeyColumn(((BaseAppTransporteUrbanoDatabase)this.database).userTicketTable.columnTicketId);

        this.addRelationship(user_ticketsRelationship);

        // ticket_histories Relationship
        ticket_historiesRelationship = new TableRelationship();
        // Same shape as user_tickets, with ticket history rows pointing back to a ticket through
        // their ticket id column and the inverse name "ticket".
        ticket_historiesRelationship.setForeignKeyTable(TicketHistoryTable.getCurrent());
        ticket_historiesRelationship.setPrimaryKeyTable(TicketTable.getCurrent());
        ticket_historiesRelationship.setName(TICKET_TICKET_HISTORIES_RELATIONSHIP_NAME);
        ticket_historiesRelationship.setInverseName("ticket");
        ticket_historiesRelationship.setType(TableRelationshipType.OneToMany);
        ticket_historiesRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);

        ticket_historiesRelationship.addPrimaryKeyColumn(this.columnOid);
        ticket_historiesRelationship.addForeignKeyColumn(((BaseAppTransporteUrbanoDatabase)this.database).ticketHistoryTable.columnTicketId);

        this.addRelationship(ticket_historiesRelationship);

        // ticket_type Relationship
        ticket_typeRelationship = new TableRelationship();
        // The roles are reversed here: this table is the foreign key side and the ticket type
        // table is the primary key side, giving ManyToOne.
        ticket_typeRelationship.setForeignKeyTable(TicketTable.getCurrent());
        ticket_typeRelationship.setPrimaryKeyTable(TicketTypeTable.getCurrent());
        ticket_typeRelationship.setName(TICKET_TICKET_TYPE_RELATIONSHIP_NAME);
        // The inverse name here equals the relationship name, unlike the other two, which use
        // "ticket".
        ticket_typeRelationship.setInverseName("ticket_type");
        ticket_typeRelationship.setType(TableRelationshipType.ManyToOne);
        ticket_typeRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);

        // Links the ticket type table's _id to this table's ticket_type_id. For example, a ticket
        // with ticket_type_id 3 refers to the ticket type row whose oid is 3.
        ticket_typeRelationship.addPrimaryKeyColumn(((BaseAppTransporteUrbanoDatabase)this.database).ticketTypeTable.columnOid);
        ticket_typeRelationship.addForeignKeyColumn(this.columnTicketTypeId);

        this.addRelationship(ticket_typeRelationship);

    }

    /**
     * Returns null if initRelationships has not yet run.
     */
    public TableRelationship getUserTicketsRelationship() {
        return user_ticketsRelationship;
    }

    public TableRelationship getTicketHistoriesRelationship() {
        return ticket_historiesRelationship;
    }

    public TableRelationship getTicketTypeRelationship() {
        return ticket_typeRelationship;
    }


    /**
     * Each column is created, configured and handed to addColumn in turn. After all are
     * registered, the special-purpose columns are assigned at the end.
     */
    @Override
    public void initColumns() {
        // The key column is the only one marked pk, non-nullable, autoincrement and the Android id
        // column. It is also the only one given a sync name ("id") here, while every other column
        // is nullable.
        columnOid = new DatabaseColumn();
        columnOid.setSqlName("_id");
        columnOid.setPropertyName("oid");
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
        
        columnName = new DatabaseColumn();
        columnName.setSqlName("name");
        columnName.setPropertyName("name");
        columnName.setLabel("Nombre del ticket");
        columnName.setDbType(DatabaseColumnType.Varchar);
        columnName.setDbTypeString("VARCHAR");
        columnName.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnName.setPk(false);
        columnName.setAutoincrement(false);
        columnName.setNullable(true);
        columnName.setAutoincrement(false);
        this.addColumn(columnName);
        
        columnTicketDescription = new DatabaseColumn();
        columnTicketDescription.setSqlName("ticket_description");
        columnTicketDescription.setPropertyName("ticket_description");
        columnTicketDescription.setLabel("Descripción");
        columnTicketDescription.setDbType(DatabaseColumnType.Varchar);
        columnTicketDescription.setDbTypeString("VARCHAR");
        columnTicketDescription.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnTicketDescription.setPk(false);
        columnTicketDescription.setAutoincrement(false);
        columnTicketDescription.setNullable(true);
        columnTicketDescription.setAutoincrement(false);
        this.addColumn(columnTicketDescription);
        
        // Price is stored as a SQLite double.
        columnPrice = new DatabaseColumn();
        columnPrice.setSqlName("price");
        columnPrice.setPropertyName("price");
        columnPrice.setLabel("Precio");
        columnPrice.setDbType(DatabaseColumnType.Double);
        columnPrice.setDbTypeString("DOUBLE");
        columnPrice.setSqliteType(SqliteDatabaseColumnType.Double);
        columnPrice.setPk(false);
        columnPrice.setAutoincrement(false);
        columnPrice.setNullable(true);
        columnPrice.setAutoincrement(false);
        this.addColumn(columnPrice);
        
        columnNumViajes = new DatabaseColumn();
        columnNumViajes.setSqlName("num_viajes");
        columnNumViajes.setPropertyName("num_viajes");
        columnNumViajes.setLabel("Número de viajes");
        columnNumViajes.setDbType(DatabaseColumnType.Integer);
        columnNumViajes.setDbTypeString("INTEGER");
        columnNumViajes.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnNumViajes.setPk(false);
        columnNumViajes.setAutoincrement(false);
        columnNumViajes.setNullable(true);
        columnNumViajes.setAutoincrement(false);
        this.addColumn(columnNumViajes);
        
        // The logical type is Color but the SQLite storage type is Varchar, so colours are kept as
        // text in the database.
        columnColor = new DatabaseColumn();
        columnColor.setSqlName("color");
        columnColor.setPropertyName("color");
        columnColor.setLabel("Color del ticket");
        columnColor.setDbType(DatabaseColumnType.Color);
        columnColor.setDbTypeString("COLOR");
        columnColor.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnColor.setPk(false);
        columnColor.setAutoincrement(false);
        columnColor.setNullable(true);
        columnColor.setAutoincrement(false);
        this.addColumn(columnColor);
        
        // A Long stored as SQLite Integer. Its label gives seconds from purchase to expiry, so
        // 86400 would mean one day after purchase.
        columnCaducidadOffset = new DatabaseColumn();
        columnCaducidadOffset.setSqlName("caducidad_offset");
        columnCaducidadOffset.setPropertyName("caducidad_offset");
        columnCaducidadOffset.setLabel("Tiempo que pasa desde la compra hasta la caducidad (segundos)");
        columnCaducidadOffset.setDbType(DatabaseColumnType.Long);
        columnCaducidadOffset.setDbTypeString("LONG");
        columnCaducidadOffset.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnCaducidadOffset.setPk(false);
        columnCaducidadOffset.setAutoincrement(false);
        columnCaducidadOffset.setNullable(true);
        columnCaducidadOffset.setAutoincrement(false);
        this.addColumn(columnCaducidadOffset);
        
        // Also a Long stored as Integer. Its label gives seconds of validity for the generated
        // ticket, separate from the expiry offset above.
        columnSegundosValidez = new DatabaseColumn();
        columnSegundosValidez.setSqlName("segundos_validez");
        columnSegundosValidez.setPropertyName("segundos_validez");
        columnSegundosValidez.setLabel("Tiempo de validez del BILLETE GENERADO (segundos)");
        columnSegundosValidez.setDbType(DatabaseColumnType.Long);
        columnSegundosValidez.setDbTypeString("LONG");
        columnSegundosValidez.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnSegundosValidez.setPk(false);
        columnSegundosValidez.setAutoincrement(false);
        columnSegundosValidez.setNullable(true);
        columnSegundosValidez.setAutoincrement(false);
        this.addColumn(columnSegundosValidez);
        
        // The logical type is PKInteger although setPk is false. This is the foreign key column
        // that initRelationships pairs with the ticket type table's _id.
        columnTicketTypeId = new DatabaseColumn();
        columnTicketTypeId.setSqlName("ticket_type_id");
        columnTicketTypeId.setPropertyName("ticket_type_id");
        columnTicketTypeId.setLabel("Tipo de ticket");
        columnTicketTypeId.setDbType(DatabaseColumnType.PKInteger);
        columnTicketTypeId.setDbTypeString("PKINT");
        columnTicketTypeId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnTicketTypeId.setPk(false);
        columnTicketTypeId.setAutoincrement(false);
        columnTicketTypeId.setNullable(true);
        columnTicketTypeId.setAutoincrement(false);
        this.addColumn(columnTicketTypeId);
        
        // This column and the next two are nullable text codes; their labels describe them as used
        // for QR.
        columnCodigoTipoTitulo = new DatabaseColumn();
        columnCodigoTipoTitulo.setSqlName("codigo_tipo_titulo");
        columnCodigoTipoTitulo.setPropertyName("codigo_tipo_titulo");
        columnCodigoTipoTitulo.setLabel("Código tipo título (para QR)");
        columnCodigoTipoTitulo.setDbType(DatabaseColumnType.Varchar);
        columnCodigoTipoTitulo.setDbTypeString("VARCHAR");
        columnCodigoTipoTitulo.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnCodigoTipoTitulo.setPk(false);
        columnCodigoTipoTitulo.setAutoincrement(false);
        columnCodigoTipoTitulo.setNullable(true);
        columnCodigoTipoTitulo.setAutoincrement(false);
        this.addColumn(columnCodigoTipoTitulo);
        
        columnCodigoTitulo = new DatabaseColumn();
        columnCodigoTitulo.setSqlName("codigo_titulo");
        columnCodigoTitulo.setPropertyName("codigo_titulo");
        columnCodigoTitulo.setLabel("Código título (para QR)");
        columnCodigoTitulo.setDbType(DatabaseColumnType.Varchar);
        columnCodigoTitulo.setDbTypeString("VARCHAR");
        columnCodigoTitulo.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnCodigoTitulo.setPk(false);
        columnCodigoTitulo.setAutoincrement(false);
        columnCodigoTitulo.setNullable(true);
        columnCodigoTitulo.setAutoincrement(false);
        this.addColumn(columnCodigoTitulo);
        
        columnCodigoTarifa = new DatabaseColumn();
        columnCodigoTarifa.setSqlName("codigo_tarifa");
        columnCodigoTarifa.setPropertyName("codigo_tarifa");
        columnCodigoTarifa.setLabel("Código tarifa (para QR)");
        columnCodigoTarifa.setDbType(DatabaseColumnType.Varchar);
        columnCodigoTarifa.setDbTypeString("VARCHAR");
        columnCodigoTarifa.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnCodigoTarifa.setPk(false);
        columnCodigoTarifa.setAutoincrement(false);
        columnCodigoTarifa.setNullable(true);
        columnCodigoTarifa.setAutoincrement(false);
        this.addColumn(columnCodigoTarifa);
        
        // Status is a Char column with type string STATUS. The column finders below skip rows
        // whose value is 'D'.
        columnStatus = new DatabaseColumn();
        columnStatus.setSqlName("status");
        columnStatus.setPropertyName("status");
        columnStatus.setLabel("Estado registro");
        columnStatus.setDbType(DatabaseColumnType.Char);
        columnStatus.setDbTypeString("STATUS");
        columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
        columnStatus.setPk(false);
        columnStatus.setAutoincrement(false);
        columnStatus.setNullable(true);
        columnStatus.setAutoincrement(false);
        this.addColumn(columnStatus);
        
        // This column and the next two hold user ids as integers. They differ only in the type
        // strings USER_ALTA, USER_MOD and USER_BAJA.
        columnUseralta = new DatabaseColumn();
        columnUseralta.setSqlName("useralta");
        columnUseralta.setPropertyName("useralta");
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
        this.addColumn(columnUsermod);
        
        columnUserbaja = new DatabaseColumn();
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
        this.addColumn(columnUserbaja);
        
        // This and the next two dates are Longs stored as SQLite Integer, tagged CREATION_DATE,
        // MODIFICATION_DATE and DELETION_DATE.
        columnFechaalta = new DatabaseColumn();
        columnFechaalta.setSqlName("fechaalta");
        columnFechaalta.setPropertyName("fechaalta");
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
        this.addColumn(columnFechamod);
        
        columnFechabaja = new DatabaseColumn();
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
        this.addColumn(columnFechabaja);
        
        // Integer record version tagged VERSION, which becomes the table's versionColumn below.
        columnSinVersion = new DatabaseColumn();
        columnSinVersion.setSqlName("sin_version");
        columnSinVersion.setPropertyName("sin_version");
        columnSinVersion.setLabel("Versión registro");
        columnSinVersion.setDbType(DatabaseColumnType.Integer);
        columnSinVersion.setDbTypeString("VERSION");
        columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnSinVersion.setPk(false);
        columnSinVersion.setAutoincrement(false);
        columnSinVersion.setNullable(true);
        columnSinVersion.setAutoincrement(false);
        this.addColumn(columnSinVersion);
        // The version column must be registered with addColumn before it is assigned here, so the
        // designated column is one of the table's own.
        this.versionColumn = this.columnSinVersion;

        // These assignments happen only in initColumns. statusColumn is assigned here, and the
        // column finders read the status column's name through getStatusColumn().
        this.createdAtColumn = this.columnFechaalta;
        this.modifiedAtColumn = this.columnFechamod;
        this.deletedAtColumn = this.columnFechabaja;
        this.statusColumn = this.columnStatus;
    }

    /**
     * Returns null instead of throwing when cursorHasPrimaryKeyAndAlias rejects the cursor. The
     * list finders add that null to their result as it is.
     */
    @Override
    public Ticket buildObjectFromNativeQueryCursor(Cursor cursor) {
        if (!this.cursorHasPrimaryKeyAndAlias(cursor)) {
            return null;
        }
        Ticket obj = this.createNewObject();
        fillObjectWithNativeQueryCursor(obj, cursor);
        return obj;
    }

    /**
     * Same as the method above, but the key check and field filling use the given alias. This lets
     * a row from a joined query with aliased columns be read.
     */
    @Override
    public Ticket buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
        if (!this.cursorHasPrimaryKeyAndAlias(cursor, alias)) {
            return null;
        }
        Ticket obj = this.createNewObject();
        fillObjectWithNativeQueryCursor(obj, cursor, alias);
        return obj;
    }

    

    /**
     * Binds value as a string and returns the first matching row, or null when nothing matches.
     * Ticket code "B1" on columnName gives "SELECT * FROM ticket WHERE name = ? AND status != 'D'
     * " plus the order part, with "B1" bound. A null value throws NullPointerException at
     * value.toString().
     */
    public Ticket findOneWithColumn(DatabaseColumn column, Object value) {
        // The table and column names are inserted into the SQL text, while only the value is a
        // bound parameter. Under SQL rules, NULL != 'D' is not true, so rows with a null status
        // are never returned.
        String strSql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(), "D", this.getOrderByPart());
        Cursor cursor = this.database.executeSelect(strSql, new String[] {value.toString()});
        try {
            // Only the first row is read, so getOrderByPart decides which match wins when several
            // rows share the value. A first row without a usable key yields null.
            if (cursor.moveToNext()) {
                return this.buildObjectFromNativeQueryCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Same query and ordering as findOneWithColumn, but collects every row. Rows with status 'D'
     * or a null status are left out, and an empty match gives an empty list.
     */
    public ArrayList<Ticket> findWithColumn(DatabaseColumn column, Object value) {
        ArrayList<Ticket> list = new ArrayList<Ticket>();
        String strSql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(), "D", this.getOrderByPart());
        Cursor cursor = this.database.executeSelect(strSql, new String[] {value.toString()});
        try {
            while (cursor.moveToNext()) {
                Ticket obj = this.buildObjectFromNativeQueryCursor(cursor);
                list.add(obj);
            }
        } catch (Exception e) {
            // If any row throws while being built, the error reaches the caller rather than a
            // partial list. An empty match still returns an empty list.
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Runs the caller's SQL exactly as given, with no bound parameters, no status filter and no
     * ordering added. The selected columns must include the primary key for
     * buildObjectFromNativeQueryCursor to return a Ticket rather than null.
     */
    public ArrayList<Ticket> findWithNativeSql(String sql) {
        ArrayList<Ticket> result = new ArrayList<Ticket>();
        Cursor cursor = this.database.executeSelect(sql);
        try {
            while (cursor.moveToNext()) {
                Ticket obj = this.buildObjectFromNativeQueryCursor(cursor);
                result.add(obj);
            }
        } catch (Exception e) {
            // A failure part way through discards the rows already read and is rethrown.
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * The query, filtering and ordering all come from the criteria through
     * fillArrayObjectsWithCriteria, which fills the new list.
     */
    public ArrayList<Ticket> findWithCriteria(Criteria criteria)
    {
        ArrayList<Ticket> result = new ArrayList<Ticket>();
        fillArrayObjectsWithCriteria(criteria, result);
        return result;
    }

    /**
     * Runs no query here; it passes the criteria and this table to MDFCriteriaLazyArrayList, which
     * uses them for loading.
     */
    public MDFCriteriaLazyArrayList<Ticket> findWithCriteriaLazy(Criteria criteria)
    {
        return new MDFCriteriaLazyArrayList<Ticket>(criteria, this);
    }

    /**
     * Builds a Criteria for this table with no conditions added here, then fills the list the same
     * way as findWithCriteria.
     */
    public ArrayList<Ticket> findAll() {
        ArrayList<Ticket> result = new ArrayList<Ticket>();
        Criteria criteria = new Criteria(this);
        fillArrayObjectsWithCriteria(criteria, result);
        return result;
    }

    /**
     * Loads every matching row into a list and keeps only the first, so a broad criteria builds
     * all results before one is returned. An empty result gives null.
     */
    public Ticket findOneWithCriteria(Criteria criteria)
    {
        ArrayList<Ticket> array = new ArrayList<Ticket>();
        fillArrayObjectsWithCriteria(criteria, array);
        if (array.size() > 0) {
            return array.get(0);
        }
        return null;
    }
    
}

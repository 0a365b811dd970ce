/*
 * Describes the SQLite table behind UserTicket objects for the mdf persistence layer, and reads
 * its rows back as UserTicket instances. The constructor fixes the logical name, the SQL table
 * name and a read sync mode. initColumns builds twenty column descriptors and gives the version,
 * audit-date and status roles to inherited fields. initRelationships then links those columns to
 * ticket history, ticket status, ticket and user, and twice to this same table through the bono
 * link; it reads columns of this and other tables, so their columns must be built first. The SQL
 * finders skip rows whose status is 'D' and turn each row into an object through
 * buildObjectFromNativeQueryCursor, while the Criteria finders leave filling to inherited code.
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
 * Declared abstract, so it is not instantiated directly; initRelationships refers to both ends of
 * its self links through the static UserTicketTable.getCurrent() rather than through this.
 */
public abstract class BaseUserTicketTable
        extends BaseTable
{
    // region Constants

    public static final String USERTICKET_TABLE_NAME = "UserTicket";

    /**
     * Relationship names passed to setName in initRelationships. The bono_asociado name is also
     * the inverse name of both self links, so renaming it changes both links at once.
     */
    public static final String USERTICKET_USER_TICKET_RELATIONSHIP_NAME = "user_ticket";

    public static final String USERTICKET_BONO_ASOCIADO_RELATIONSHIP_NAME = "bono_asociado";

    public static final String USERTICKET_TICKET_STATUS_RELATIONSHIP_NAME = "ticket_status";

    public static final String USERTICKET_TICKET_RELATIONSHIP_NAME = "ticket";

    public static final String USERTICKET_USER_RELATIONSHIP_NAME = "user";

    public static final String USERTICKET_TICKET_HISTORIES_RELATIONSHIP_NAME = "ticket_histories";

    /**
     * Property names passed to setPropertyName. Each one equals its SQL column name below except
     * oid, whose SQL column is _id, so code that maps between the two sets must not assume they
     * match.
     */
    public static final String USERTICKET_PROPERTY_OID = "oid";
    public static final String USERTICKET_PROPERTY_USER_ID = "user_id";
    public static final String USERTICKET_PROPERTY_TICKET_ID = "ticket_id";
    public static final String USERTICKET_PROPERTY_FECHA_COMPRA = "fecha_compra";
    public static final String USERTICKET_PROPERTY_FECHA_CADUCIDAD = "fecha_caducidad";
    public static final String USERTICKET_PROPERTY_NUM_VIAJES_RESTANTES = "num_viajes_restantes";
    public static final String USERTICKET_PROPERTY_TICKET_STATUS_ID = "ticket_status_id";
    public static final String USERTICKET_PROPERTY_TICKET_QR_CODE = "ticket_qr_code";
    /**
     * Property of the local-path companion of ticket_qr_code; initColumns registers it as a column
     * but marks it with setSync(false).
     */
    public static final String USERTICKET_PROPERTY_TICKET_QR_CODELOCALPATH = "ticket_qr_codeLocalPath";
    public static final String USERTICKET_PROPERTY_TICKET_CODE = "ticket_code";
    public static final String USERTICKET_PROPERTY_FECHA_HISTORIZADO = "fecha_historizado";
    public static final String USERTICKET_PROPERTY_BONO_ASOCIADO_ID = "bono_asociado_id";
    public static final String USERTICKET_PROPERTY_STATUS = "status";
    public static final String USERTICKET_PROPERTY_USERALTA = "useralta";
    public static final String USERTICKET_PROPERTY_USERMOD = "usermod";
    public static final String USERTICKET_PROPERTY_USERBAJA = "userbaja";
    public static final String USERTICKET_PROPERTY_FECHAALTA = "fechaalta";
    public static final String USERTICKET_PROPERTY_FECHAMOD = "fechamod";
    public static final String USERTICKET_PROPERTY_FECHABAJA = "fechabaja";
    public static final String USERTICKET_PROPERTY_SIN_VERSION = "sin_version";

    /**
     * _id is the column name Android cursor-based components look for; initColumns also flags this
     * column as the Android id column and gives it the sync name id.
     */
    public static final String USERTICKET_SQL_COLUMN_OID = "_id";
    /**
     * The SQL table name differs from the logical name UserTicket; the constructor stores both,
     * and the column finders put sqlTableName into their query text.
     */
    public static final String USERTICKET_SQL_TABLE_NAME = "user_ticket";
    public static final String USERTICKET_SQL_COLUMN_USER_ID = "user_id";
    public static final String USERTICKET_SQL_COLUMN_TICKET_ID = "ticket_id";
    public static final String USERTICKET_SQL_COLUMN_FECHA_COMPRA = "fecha_compra";
    public static final String USERTICKET_SQL_COLUMN_FECHA_CADUCIDAD = "fecha_caducidad";
    public static final String USERTICKET_SQL_COLUMN_NUM_VIAJES_RESTANTES = "num_viajes_restantes";
    public static final String USERTICKET_SQL_COLUMN_TICKET_STATUS_ID = "ticket_status_id";
    public static final String USERTICKET_SQL_COLUMN_TICKET_QR_CODE = "ticket_qr_code";
    public static final String USERTICKET_SQL_COLUMN_TICKET_QR_CODELOCALPATH = "ticket_qr_codeLocalPath";
    public static final String USERTICKET_SQL_COLUMN_TICKET_CODE = "ticket_code";
    public static final String USERTICKET_SQL_COLUMN_FECHA_HISTORIZADO = "fecha_historizado";
    public static final String USERTICKET_SQL_COLUMN_BONO_ASOCIADO_ID = "bono_asociado_id";
    public static final String USERTICKET_SQL_COLUMN_STATUS = "status";
    public static final String USERTICKET_SQL_COLUMN_USERALTA = "useralta";
    public static final String USERTICKET_SQL_COLUMN_USERMOD = "usermod";
    public static final String USERTICKET_SQL_COLUMN_USERBAJA = "userbaja";
    public static final String USERTICKET_SQL_COLUMN_FECHAALTA = "fechaalta";
    public static final String USERTICKET_SQL_COLUMN_FECHAMOD = "fechamod";
    public static final String USERTICKET_SQL_COLUMN_FECHABAJA = "fechabaja";
    public static final String USERTICKET_SQL_COLUMN_SIN_VERSION = "sin_version";

    // endregion

    // region Data Members

    public DatabaseColumn columnOid;
    /**
     * These descriptors, like columnOid above, stay null until initColumns runs; initRelationships
     * reads several of them, so the order of those two calls matters.
     */
    public DatabaseColumn columnUserId;
    public DatabaseColumn columnTicketId;
    public DatabaseColumn columnFechaCompra;
    public DatabaseColumn columnFechaCaducidad;
    public DatabaseColumn columnNumViajesRestantes;
    public DatabaseColumn columnTicketStatusId;
    public DatabaseColumn columnTicketQrCode;
    public DatabaseColumn columnTicketQrCodeLocalPath;
    public DatabaseColumn columnTicketCode;
    public DatabaseColumn columnFechaHistorizado;
    public DatabaseColumn columnBonoAsociadoId;
    public DatabaseColumn columnStatus;
    public DatabaseColumn columnUseralta;
    public DatabaseColumn columnUsermod;
    public DatabaseColumn columnUserbaja;
    public DatabaseColumn columnFechaalta;
    public DatabaseColumn columnFechamod;
    public DatabaseColumn columnFechabaja;
    public DatabaseColumn columnSinVersion;

    // endregion

    protected TableRelationship ticket_historiesRelationship;
    /**
     * Relationship descriptors created by initRelationships and returned by the getters below.
     */
    protected TableRelationship user_ticketRelationship;
    protected TableRelationship ticket_statusRelationship;
    protected TableRelationship ticketRelationship;
    protected TableRelationship userRelationship;
    protected TableRelationship bono_asociadoRelationship;

    // region Constructor

    public BaseUserTicketTable()
    {
        super();

        // Table-level schema version 2; columnUserId sets its own version of 3 in initColumns, and
        // it is the only column here that sets one.
        this.setDatabaseSchemaVersion(2L);

        // name is the logical key used by the relationship and object code; sqlTableName is what
        // appears in the generated SQL text.
        name = USERTICKET_TABLE_NAME;
        sqlTableName = USERTICKET_SQL_TABLE_NAME;
        label = "User Ticket";
        // Only the names, label, version and sync mode are set here; columns and relationships are
        // added later by initColumns and initRelationships, not by the constructor.
        syncMode = TableSyncMode.TableSyncModeRead;
    }

    /**
     * Narrows the return type to UserTicket, so the finders get typed objects without casts; each
     * call returns a fresh empty instance for the fill methods to populate.
     */
    @Override
    public UserTicket createNewObject() {
        return new UserTicket();
    }

    /**
     * Each block builds a TableRelationship and names its two tables. It sets the name, the
     * inverse name, the type and a no-action cascade, adds the key column pair and registers it
     * with addRelationship. Columns of this table and of other tables are read here, so
     * initColumns must already have run on all of them, or null columns are passed in. The cast of
     * database to BaseAppTransporteUrbanoDatabase throws ClassCastException if the table belongs
     * to another database type.
     */
    @Override
    public void initRelationships()
    {
        // region Relationship ticket_histories

        ticket_historiesRelationship = new TableRelationship();
        // One user ticket to many history rows: this table's oid is the primary-key side and the
        // history table's user-ticket id column is the foreign key, so each history row points
        // back at one user ticket.
        ticket_historiesRelationship.setForeignKeyTable(TicketHistoryTable.getCurrent());
        ticket_historiesRelationship.setPrimaryKeyTable(UserTicketTable.getCurrent());
        ticket_historiesRelationship.setName(USERTICKET_TICKET_HISTORIES_RELATIONSHIP_NAME);
        ticket_historiesRelationship.setInverseName("userTicket");
        ticket_historiesRelationship.setType(TableRelationshipType.OneToMany);
        ticket_historiesRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);

        ticket_historiesRelationship.addPrimaryKeyColumn(columnOid);
        // The foreign key column belongs to the ticket history table and is reached through the
        // database object, not through this instance.
        ticket_historiesRelationship.addForeignKeyColumn(((BaseAppTransporteUrbanoDatabase) database).ticketHistoryTable.columnUserTicketId);
        this.addRelationship(ticket_historiesRelationship);

        // endregion

        // region Relationship user_ticket

        user_ticketRelationship = new TableRelationship();
        // Parent side of the self link: a row's oid is matched against bono_asociado_id of other
        // rows in this same table, so one row can be referenced as bono by many rows. It uses the
        // same column pair as the bono_asociado block below, which is the child-side view of the
        // same link.
        user_ticketRelationship.setForeignKeyTable(UserTicketTable.getCurrent());
        user_ticketRelationship.setPrimaryKeyTable(UserTicketTable.getCurrent());
        user_ticketRelationship.setName(USERTICKET_USER_TICKET_RELATIONSHIP_NAME);
        user_ticketRelationship.setInverseName(USERTICKET_BONO_ASOCIADO_RELATIONSHIP_NAME);
        user_ticketRelationship.setType(TableRelationshipType.OneToMany);
        user_ticketRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);

        user_ticketRelationship.addPrimaryKeyColumn(columnOid);
        // The foreign key column is read from the database's userTicketTable rather than from this
        // instance; if those are different objects, the link holds that instance's column.
        user_ticketRelationship.addForeignKeyColumn(((BaseAppTransporteUrbanoDatabase) database).userTicketTable.columnBonoAsociadoId);
        this.addRelationship(user_ticketRelationship);

        // endregion

        // region Relationship ticket_status

        ticket_statusRelationship = new TableRelationship();
        // Many user tickets share one status row: ticket_status_id here is the foreign key and the
        // status table's oid is the primary key it must match.
        ticket_statusRelationship.setForeignKeyTable(UserTicketTable.getCurrent());
        ticket_statusRelationship.setPrimaryKeyTable(TicketStatusTable.getCurrent());
        ticket_statusRelationship.setName(USERTICKET_TICKET_STATUS_RELATIONSHIP_NAME);
        ticket_statusRelationship.setInverseName("ticket_status");
        ticket_statusRelationship.setType(TableRelationshipType.ManyToOne);
        ticket_statusRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);

        ticket_statusRelationship.addPrimaryKeyColumn(((BaseAppTransporteUrbanoDatabase) database).ticketStatusTable.columnOid);
        ticket_statusRelationship.addForeignKeyColumn(columnTicketStatusId);
        this.addRelationship(ticket_statusRelationship);

        // endregion

        // region Relationship ticket

        ticketRelationship = new TableRelationship();
        // Same many-to-one shape as ticket_status: ticket_id on this table points at the ticket
        // table's oid.
        ticketRelationship.setForeignKeyTable(UserTicketTable.getCurrent());
        ticketRelationship.setPrimaryKeyTable(TicketTable.getCurrent());
        ticketRelationship.setName(USERTICKET_TICKET_RELATIONSHIP_NAME);
        ticketRelationship.setInverseName("ticket");
        ticketRelationship.setType(TableRelationshipType.ManyToOne);
        ticketRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);

        ticketRelationship.addPrimaryKeyColumn(((BaseAppTransporteUrbanoDatabase) database).ticketTable.columnOid);
        ticketRelationship.addForeignKeyColumn(columnTicketId);
        this.addRelationship(ticketRelationship);

        // endregion

        // region Relationship user

        userRelationship = new TableRelationship();
        // Same many-to-one shape again: user_id on this table points at the user table's oid.
        userRelationship.setForeignKeyTable(UserTicketTable.getCurrent());
        userRelationship.setPrimaryKeyTable(UserTable.getCurrent());
        userRelationship.setName(USERTICKET_USER_RELATIONSHIP_NAME);
        userRelationship.setInverseName("user");
        userRelationship.setType(TableRelationshipType.ManyToOne);
        userRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);

        userRelationship.addPrimaryKeyColumn(((BaseAppTransporteUrbanoDatabase) database).userTable.columnOid);
        userRelationship.addForeignKeyColumn(columnUserId);
        this.addRelationship(userRelationship);

        // endregion

        // region Relationship bono_asociado

        bono_asociadoRelationship = new TableRelationship();
        // Child side of the self link: bono_asociado_id points at the oid of another row in this
        // table. Both ends are UserTicketTable.getCurrent(), and the inverse name equals the
        // relationship's own name, as does the inverse of user_ticket above.
        bono_asociadoRelationship.setForeignKeyTable(UserTicketTable.getCurrent());
        bono_asociadoRelationship.setPrimaryKeyTable(UserTicketTable.getCurrent());
        bono_asociadoRelationship.setName(USERTICKET_BONO_ASOCIADO_RELATIONSHIP_NAME);
        bono_asociadoRelationship.setInverseName(USERTICKET_BONO_ASOCIADO_RELATIONSHIP_NAME);
        bono_asociadoRelationship.setType(TableRelationshipType.ManyToOne);
        bono_asociadoRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);

        // Mirror of the user_ticket block: here the primary key column comes from
        // database.userTicketTable and the foreign key is this instance's column.
        bono_asociadoRelationship.addPrimaryKeyColumn(((BaseAppTransporteUrbanoDatabase) database).userTicketTable.columnOid);
        bono_asociadoRelationship.addForeignKeyColumn(columnBonoAsociadoId);
        this.addRelationship(bono_asociadoRelationship);

        // endregion
    }

    /**
     * These getters return the fields as initRelationships set them, so each returns null if that
     * method has not run.
     */
    public TableRelationship getTicketHistoriesRelationship() {
        return ticket_historiesRelationship;
    }

    public TableRelationship getUserTicketRelationship() {
        return user_ticketRelationship;
    }

    public TableRelationship getTicketStatusRelationship() {
        return ticket_statusRelationship;
    }

    public TableRelationship getTicketRelationship() {
        return ticketRelationship;
    }

    public TableRelationship getUserRelationship() {
        return userRelationship;
    }

    public TableRelationship getBonoAsociadoRelationship() {
        return bono_asociadoRelationship;
    }

    /**
     * Each block creates a DatabaseColumn, sets its SQL and property names, label, logical type,
     * type string and SQLite type, and sets its key and null flags before addColumn registers it.
     * Every column except oid is nullable. The last step assigns the version, audit-date and
     * status roles to inherited fields.
     */
    @Override
    public void initColumns()
    {
        // region Column Oid

        columnOid = new DatabaseColumn();
        // The only primary key and the only autoincrement column, and the only non-nullable one;
        // objects see it as oid, SQL as _id and sync as id.
        columnOid.setSqlName(USERTICKET_SQL_COLUMN_OID);
        columnOid.setPropertyName(USERTICKET_PROPERTY_OID);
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

        // endregion

        // region Column UserId

        columnUserId = new DatabaseColumn();
        // The only column that sets its own schema version, 3, above the table's 2 from the
        // constructor.
        columnUserId.setDatabaseSchemaVersion(3L);
        columnUserId.setSqlName(USERTICKET_SQL_COLUMN_USER_ID);
        columnUserId.setPropertyName(USERTICKET_PROPERTY_USER_ID);
        columnUserId.setLabel("Ticket");
        columnUserId.setDbType(DatabaseColumnType.PKInteger);
        columnUserId.setDbTypeString("PKINT");
        columnUserId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUserId.setPk(false);
        columnUserId.setAutoincrement(false);
        columnUserId.setNullable(true);
        columnUserId.setAutoincrement(false);
        addColumn(columnUserId);

        // endregion

        // region Column TicketId

        columnTicketId = new DatabaseColumn();
        columnTicketId.setSqlName(USERTICKET_SQL_COLUMN_TICKET_ID);
        columnTicketId.setPropertyName(USERTICKET_PROPERTY_TICKET_ID);
        columnTicketId.setLabel("Ticket");
        // Foreign key columns use the PKInteger type, like oid, which matches the integer key they
        // point at; the ticket relationship uses this column.
        columnTicketId.setDbType(DatabaseColumnType.PKInteger);
        columnTicketId.setDbTypeString("PKINT");
        columnTicketId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnTicketId.setPk(false);
        columnTicketId.setAutoincrement(false);
        columnTicketId.setNullable(true);
        columnTicketId.setAutoincrement(false);
        addColumn(columnTicketId);

        // endregion

        // region Column FechaCompra

        columnFechaCompra = new DatabaseColumn();
        columnFechaCompra.setSqlName(USERTICKET_SQL_COLUMN_FECHA_COMPRA);
        columnFechaCompra.setPropertyName(USERTICKET_PROPERTY_FECHA_COMPRA);
        columnFechaCompra.setLabel("Fecha de compra del ticket");
        // Declared DateTime but stored as SQLite Integer, as are fecha_caducidad and
        // fecha_historizado below; the audit dates further down use the Long type with the same
        // Integer storage.
        columnFechaCompra.setDbType(DatabaseColumnType.DateTime);
        columnFechaCompra.setDbTypeString("DATETIME");
        columnFechaCompra.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechaCompra.setPk(false);
        columnFechaCompra.setAutoincrement(false);
        columnFechaCompra.setNullable(true);
        columnFechaCompra.setAutoincrement(false);
        addColumn(columnFechaCompra);

        // endregion

        // region Column FechaCaducidad

        columnFechaCaducidad = new DatabaseColumn();
        columnFechaCaducidad.setSqlName(USERTICKET_SQL_COLUMN_FECHA_CADUCIDAD);
        columnFechaCaducidad.setPropertyName(USERTICKET_PROPERTY_FECHA_CADUCIDAD);
        columnFechaCaducidad.setLabel("Fecha de caducidad del ticket");
        columnFechaCaducidad.setDbType(DatabaseColumnType.DateTime);
        columnFechaCaducidad.setDbTypeString("DATETIME");
        columnFechaCaducidad.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechaCaducidad.setPk(false);
        columnFechaCaducidad.setAutoincrement(false);
        columnFechaCaducidad.setNullable(true);
        columnFechaCaducidad.setAutoincrement(false);
        addColumn(columnFechaCaducidad);

        // endregion

        // region Column NumViajesRestantes

        columnNumViajesRestantes = new DatabaseColumn();
        columnNumViajesRestantes.setSqlName(USERTICKET_SQL_COLUMN_NUM_VIAJES_RESTANTES);
        columnNumViajesRestantes.setPropertyName(USERTICKET_PROPERTY_NUM_VIAJES_RESTANTES);
        // Nullable integer with no range or default set here.
        columnNumViajesRestantes.setLabel("Número de viajes restantes");
        columnNumViajesRestantes.setDbType(DatabaseColumnType.Integer);
        columnNumViajesRestantes.setDbTypeString("INTEGER");
        columnNumViajesRestantes.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnNumViajesRestantes.setPk(false);
        columnNumViajesRestantes.setAutoincrement(false);
        columnNumViajesRestantes.setNullable(true);
        columnNumViajesRestantes.setAutoincrement(false);
        addColumn(columnNumViajesRestantes);

        // endregion

        // region Column TicketStatusId

        columnTicketStatusId = new DatabaseColumn();
        columnTicketStatusId.setSqlName(USERTICKET_SQL_COLUMN_TICKET_STATUS_ID);
        columnTicketStatusId.setPropertyName(USERTICKET_PROPERTY_TICKET_STATUS_ID);
        columnTicketStatusId.setLabel("Estado de ticket");
        columnTicketStatusId.setDbType(DatabaseColumnType.PKInteger);
        columnTicketStatusId.setDbTypeString("PKINT");
        columnTicketStatusId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnTicketStatusId.setPk(false);
        columnTicketStatusId.setAutoincrement(false);
        columnTicketStatusId.setNullable(true);
        columnTicketStatusId.setAutoincrement(false);
        addColumn(columnTicketStatusId);

        // endregion

        // region Column TicketQrCode

        columnTicketQrCode = new DatabaseColumn();
        columnTicketQrCode.setSqlName(USERTICKET_SQL_COLUMN_TICKET_QR_CODE);
        columnTicketQrCode.setPropertyName(USERTICKET_PROPERTY_TICKET_QR_CODE);
        columnTicketQrCode.setLabel("QR Code ticket");
        // Declared as Image with Varchar SQLite storage; the two auto-sync file flags are set on
        // this column object after the call to addColumn.
        columnTicketQrCode.setDbType(DatabaseColumnType.Image);
        columnTicketQrCode.setDbTypeString("IMAGE");
        columnTicketQrCode.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnTicketQrCode.setPk(false);
        columnTicketQrCode.setAutoincrement(false);
        columnTicketQrCode.setNullable(true);
        columnTicketQrCode.setAutoincrement(false);
        addColumn(columnTicketQrCode);
        columnTicketQrCode.setAutoSyncDownloadFile(true);
        columnTicketQrCode.setAutoSyncUploadFile(true);

        // region TicketQrCodeLocalPath

        columnTicketQrCodeLocalPath = new DatabaseColumn();
        // Local-path companion: it uses the LocalFile type, has no label or type string, and is
        // marked setSync(false). setLocalFileColumn on the QR column links the pair, so a QR value
        // and its file path on the device belong together.
        columnTicketQrCodeLocalPath.setSqlName(USERTICKET_SQL_COLUMN_TICKET_QR_CODELOCALPATH);
        columnTicketQrCodeLocalPath.setPropertyName(USERTICKET_PROPERTY_TICKET_QR_CODELOCALPATH);
        columnTicketQrCodeLocalPath.setDbType(DatabaseColumnType.LocalFile);
        columnTicketQrCodeLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnTicketQrCodeLocalPath.setPk(false);
        columnTicketQrCodeLocalPath.setAutoincrement(false);
        columnTicketQrCodeLocalPath.setNullable(true);
        columnTicketQrCodeLocalPath.setSync(false);
        columnTicketQrCode.setLocalFileColumn(columnTicketQrCodeLocalPath);
        addColumn(columnTicketQrCodeLocalPath);

        // endregion

        // endregion

        // region Column TicketCode

        columnTicketCode = new DatabaseColumn();
        columnTicketCode.setSqlName(USERTICKET_SQL_COLUMN_TICKET_CODE);
        columnTicketCode.setPropertyName(USERTICKET_PROPERTY_TICKET_CODE);
        columnTicketCode.setLabel("Code ticket");
        columnTicketCode.setDbType(DatabaseColumnType.Varchar);
        columnTicketCode.setDbTypeString("VARCHAR");
        columnTicketCode.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnTicketCode.setPk(false);
        columnTicketCode.setAutoincrement(false);
        columnTicketCode.setNullable(true);
        columnTicketCode.setAutoincrement(false);
        addColumn(columnTicketCode);

        // endregion

        // region Column FechaHistorizado

        columnFechaHistorizado = new DatabaseColumn();
        columnFechaHistorizado.setSqlName(USERTICKET_SQL_COLUMN_FECHA_HISTORIZADO);
        columnFechaHistorizado.setPropertyName(USERTICKET_PROPERTY_FECHA_HISTORIZADO);
        columnFechaHistorizado.setLabel("Fecha de historizado del ticket");
        columnFechaHistorizado.setDbType(DatabaseColumnType.DateTime);
        columnFechaHistorizado.setDbTypeString("DATETIME");
        columnFechaHistorizado.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechaHistorizado.setPk(false);
        columnFechaHistorizado.setAutoincrement(false);
        columnFechaHistorizado.setNullable(true);
        columnFechaHistorizado.setAutoincrement(false);
        addColumn(columnFechaHistorizado);

        // endregion

        // region Column BonoAsociadoId

        columnBonoAsociadoId = new DatabaseColumn();
        columnBonoAsociadoId.setSqlName(USERTICKET_SQL_COLUMN_BONO_ASOCIADO_ID);
        columnBonoAsociadoId.setPropertyName(USERTICKET_PROPERTY_BONO_ASOCIADO_ID);
        // Foreign key for both self links in initRelationships; a null value means the row points
        // at no other row.
        columnBonoAsociadoId.setLabel("Bono asociado al billete (sólo Billetes Bono)");
        columnBonoAsociadoId.setDbType(DatabaseColumnType.PKInteger);
        columnBonoAsociadoId.setDbTypeString("PKINT");
        columnBonoAsociadoId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnBonoAsociadoId.setPk(false);
        columnBonoAsociadoId.setAutoincrement(false);
        columnBonoAsociadoId.setNullable(true);
        columnBonoAsociadoId.setAutoincrement(false);
        addColumn(columnBonoAsociadoId);

        // endregion

        // region Column Status

        columnStatus = new DatabaseColumn();
        columnStatus.setSqlName(USERTICKET_SQL_COLUMN_STATUS);
        columnStatus.setPropertyName(USERTICKET_PROPERTY_STATUS);
        columnStatus.setLabel("Estado registro");
        // Single-character record status; the column finders leave out rows whose value is 'D'.
        // The type string STATUS, like the audit columns' USER_ALTA or CREATION_DATE, carries a
        // role name rather than repeating the Char type.
        columnStatus.setDbType(DatabaseColumnType.Char);
        columnStatus.setDbTypeString("STATUS");
        columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
        columnStatus.setPk(false);
        columnStatus.setAutoincrement(false);
        columnStatus.setNullable(true);
        columnStatus.setAutoincrement(false);
        addColumn(columnStatus);

        // endregion

        // region Column Useralta

        columnUseralta = new DatabaseColumn();
        columnUseralta.setSqlName(USERTICKET_SQL_COLUMN_USERALTA);
        columnUseralta.setPropertyName(USERTICKET_PROPERTY_USERALTA);
        columnUseralta.setLabel("Usuario alta");
        // Apart from their names, only the type strings USER_ALTA, USER_MOD and USER_BAJA tell
        // these three nullable PKInteger columns apart.
        columnUseralta.setDbType(DatabaseColumnType.PKInteger);
        columnUseralta.setDbTypeString("USER_ALTA");
        columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUseralta.setPk(false);
        columnUseralta.setAutoincrement(false);
        columnUseralta.setNullable(true);
        columnUseralta.setAutoincrement(false);
        addColumn(columnUseralta);

        // endregion

        // region Column Usermod

        columnUsermod = new DatabaseColumn();
        columnUsermod.setSqlName(USERTICKET_SQL_COLUMN_USERMOD);
        columnUsermod.setPropertyName(USERTICKET_PROPERTY_USERMOD);
        columnUsermod.setLabel("Usuario modificación");
        columnUsermod.setDbType(DatabaseColumnType.PKInteger);
        columnUsermod.setDbTypeString("USER_MOD");
        columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUsermod.setPk(false);
        columnUsermod.setAutoincrement(false);
        columnUsermod.setNullable(true);
        columnUsermod.setAutoincrement(false);
        addColumn(columnUsermod);

        // endregion

        // region Column Userbaja

        columnUserbaja = new DatabaseColumn();
        columnUserbaja.setSqlName(USERTICKET_SQL_COLUMN_USERBAJA);
        columnUserbaja.setPropertyName(USERTICKET_PROPERTY_USERBAJA);
        columnUserbaja.setLabel("Usuario baja");
        columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
        columnUserbaja.setDbTypeString("USER_BAJA");
        columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUserbaja.setPk(false);
        columnUserbaja.setAutoincrement(false);
        columnUserbaja.setNullable(true);
        columnUserbaja.setAutoincrement(false);
        addColumn(columnUserbaja);

        // endregion

        // region Column Fechaalta

        columnFechaalta = new DatabaseColumn();
        columnFechaalta.setSqlName(USERTICKET_SQL_COLUMN_FECHAALTA);
        columnFechaalta.setPropertyName(USERTICKET_PROPERTY_FECHAALTA);
        columnFechaalta.setLabel("Fecha alta");
        // Audit dates use the Long type, not DateTime like the ticket dates, though all are stored
        // as SQLite Integer; the three of them go to createdAtColumn, modifiedAtColumn and
        // deletedAtColumn at the end of this method.
        columnFechaalta.setDbType(DatabaseColumnType.Long);
        columnFechaalta.setDbTypeString("CREATION_DATE");
        columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechaalta.setPk(false);
        columnFechaalta.setAutoincrement(false);
        columnFechaalta.setNullable(true);
        columnFechaalta.setAutoincrement(false);
        addColumn(columnFechaalta);

        // endregion

        // region Column Fechamod

        columnFechamod = new DatabaseColumn();
        columnFechamod.setSqlName(USERTICKET_SQL_COLUMN_FECHAMOD);
        columnFechamod.setPropertyName(USERTICKET_PROPERTY_FECHAMOD);
        columnFechamod.setLabel("Fecha modificación");
        columnFechamod.setDbType(DatabaseColumnType.Long);
        columnFechamod.setDbTypeString("MODIFICATION_DATE");
        columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechamod.setPk(false);
        columnFechamod.setAutoincrement(false);
        columnFechamod.setNullable(true);
        columnFechamod.setAutoincrement(false);
        addColumn(columnFechamod);

        // endregion

        // region Column Fechabaja

        columnFechabaja = new DatabaseColumn();
        columnFechabaja.setSqlName(USERTICKET_SQL_COLUMN_FECHABAJA);
        columnFechabaja.setPropertyName(USERTICKET_PROPERTY_FECHABAJA);
        columnFechabaja.setLabel("Fecha baja");
        columnFechabaja.setDbType(DatabaseColumnType.Long);
        columnFechabaja.setDbTypeString("DELETION_DATE");
        columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechabaja.setPk(false);
        columnFechabaja.setAutoincrement(false);
        columnFechabaja.setNullable(true);
        columnFechabaja.setAutoincrement(false);
        addColumn(columnFechabaja);

        // endregion

        // region Column SinVersion

        columnSinVersion = new DatabaseColumn();
        columnSinVersion.setSqlName(USERTICKET_SQL_COLUMN_SIN_VERSION);
        columnSinVersion.setPropertyName(USERTICKET_PROPERTY_SIN_VERSION);
        columnSinVersion.setLabel("Versión registro");
        // Record version counter; it is handed to versionColumn once all columns are built.
        columnSinVersion.setDbType(DatabaseColumnType.Integer);
        columnSinVersion.setDbTypeString("VERSION");
        columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnSinVersion.setPk(false);
        columnSinVersion.setAutoincrement(false);
        columnSinVersion.setNullable(true);
        columnSinVersion.setAutoincrement(false);
        addColumn(columnSinVersion);

        // endregion

        versionColumn = columnSinVersion;
        // These role fields are assigned only after every descriptor above exists, so none of them
        // is set to a null column.
        createdAtColumn = columnFechaalta;
        modifiedAtColumn = columnFechamod;
        deletedAtColumn = columnFechabaja;
        statusColumn = columnStatus;
    }

    /**
     * Returns null, not an exception, when cursorHasPrimaryKeyAndAlias rejects the cursor.
     * Otherwise it fills a new UserTicket from the current row, so the caller must have moved the
     * cursor onto a row first.
     */
    @Override
    public UserTicket buildObjectFromNativeQueryCursor(Cursor cursor)
    {
        if (!this.cursorHasPrimaryKeyAndAlias(cursor))
            return null;

        UserTicket object = createNewObject();
        this.fillObjectWithNativeQueryCursor(object, cursor);

        return object;
    }

    /**
     * Same as the method above, but it passes the alias to both the check and the fill, for rows
     * where this table's columns are read under that alias.
     */
    @Override
    public UserTicket buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias)
    {
        if (!this.cursorHasPrimaryKeyAndAlias(cursor, alias))
            return null;

        UserTicket object = createNewObject();
        this.fillObjectWithNativeQueryCursor(object, cursor, alias);

        return object;
    }

    /**
     * The value is bound as a string, so a null value throws NullPointerException from toString
     * before the query runs. A row with status 'D' is skipped. Because status != 'D' is not true
     * for NULL in SQL, a row whose status is NULL is skipped too. The method returns only the
     * first row in getOrderByPart() order, or null if nothing matches.
     */
    public UserTicket findOneWithColumn(DatabaseColumn column, Object value)
    {
        // rows whose status is "D" are skipped
        final String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart());
        String[] args = new String[1];
        args[0] = value.toString();
        Cursor localCursor = database.executeSelect(sql, args);

        try {
            // moveToNext steps from before the first row onto it and returns false if there is
            // none, which leads to null. The finally block closes the cursor on both paths,
            // including after the built object is returned.
            if (localCursor.moveToNext()) {
                return buildObjectFromNativeQueryCursor(localCursor);
            }

            return null;
        } finally {
            if (localCursor != null)
                localCursor.close();
        }
    }

    /**
     * Returns every match with status other than 'D', in getOrderByPart() order. An empty list
     * means no match. If reading the rows throws, the error is rethrown and any rows already
     * read are dropped.
     */
    public ArrayList<UserTicket> findWithColumn(DatabaseColumn column, Object value)
    {
        // Runs the same query as findOneWithColumn, so rows with a NULL status are also left out,
        // and a null value throws before the query.
        ArrayList<UserTicket> all = new ArrayList<>();

        final String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart());
        String[] args = new String[1];
        args[0] = value.toString();
        Cursor localCursor = database.executeSelect(sql, args);

        try {
            while (localCursor.moveToNext()) {
                // A row rejected by buildObjectFromNativeQueryCursor is added as null, so the
                // returned list can contain null entries.
                all.add(buildObjectFromNativeQueryCursor(localCursor));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (localCursor != null)
                localCursor.close();
        }

        return all;
    }

    /**
     * Runs the caller's SQL as given, with no status filter and no bound arguments. The rows must
     * include this table's primary key, or they come back as null entries. An exception while
     * reading is rethrown.
     */
    public ArrayList<UserTicket> findWithNativeSql(String sql)
    {
        ArrayList<UserTicket> all = new ArrayList<>();

        // The caller's string goes to executeSelect with no arguments, so any values must already
        // be written into the SQL text.
        Cursor localCursor = database.executeSelect(sql);

        try {
            while (localCursor.moveToNext()) {
                all.add(buildObjectFromNativeQueryCursor(localCursor));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (localCursor != null)
                localCursor.close();
        }

        return all;
    }

    /**
     * Collects every match into a new list through the inherited fillArrayObjectsWithCriteria; the
     * literal 'D' test of the column finders is not added here, so filtering and order depend on
     * the criteria and the inherited code.
     */
    public ArrayList<UserTicket> findWithCriteria(Criteria criteria)
    {
        ArrayList<UserTicket> all = new ArrayList<>();
        fillArrayObjectsWithCriteria(criteria, all);

        return all;
    }

    /**
     * No query runs in this method; it only hands the criteria and this table to
     * MDFCriteriaLazyArrayList.
     */
    public MDFCriteriaLazyArrayList<UserTicket> findWithCriteriaLazy(Criteria criteria)
    {
        return new MDFCriteriaLazyArrayList<>(criteria, this);
    }

    /**
     * Builds a Criteria on this table, adds no conditions to it here, and fills a new list with
     * its results.
     */
    public ArrayList<UserTicket> findAll()
    {
        ArrayList<UserTicket> all = new ArrayList<>();

        Criteria criteria = new Criteria(this);
        fillArrayObjectsWithCriteria(criteria, all);

        return all;
    }

    /**
     * Loads every match into a list and returns the first, so the cost grows with the number of
     * matches rather than stopping at one. Which row comes first depends on the criteria's order;
     * the method returns null when the list is empty.
     */
    public UserTicket findOneWithCriteria(Criteria criteria) {
        ArrayList<UserTicket> all = new ArrayList<>();
        fillArrayObjectsWithCriteria(criteria, all);

        if (all.size() > 0) {
            return all.get(0);
        }

        return null;
    }

}

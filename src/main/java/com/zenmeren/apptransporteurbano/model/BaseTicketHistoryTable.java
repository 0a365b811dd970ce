/*
 * Describes the ticket_history SQLite table to the mdf framework and reads its rows back as
 * TicketHistory objects. The constructor sets the table's names, schema version and sync mode.
 * initColumns builds one DatabaseColumn per column and marks the version, audit and status
 * columns. initRelationships then links three foreign-key columns to the ticket history type,
 * ticket and user ticket tables. Because initRelationships reads the column fields, initColumns
 * has to run first. The finders either build SQL text and run it through the database, or pass a
 * Criteria to the inherited fill method; the SQL-based ones turn each row into an object with
 * createNewObject and the inherited cursor-filling method.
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
 * Declared abstract, so only a subclass can be instantiated, while the static name constants can
 * be used without any instance.
 */
public abstract class BaseTicketHistoryTable extends BaseTable {

    //Define this table name to be used in code
    public static final String TICKETHISTORY_TABLE_NAME = "TicketHistory";
    //Define the table property names to be used in code
	public static final String TICKETHISTORY_PROPERTY_OID = "oid";
	/**
	 * Property names are passed to setPropertyName in initColumns; each equals its SQL column name
	 * below except oid, whose SQL column is _id.
	 */
	public static final String TICKETHISTORY_PROPERTY_NAME = "name";
    public static final String TICKETHISTORY_PROPERTY_TICKET_HISTORY_TYPE_ID = "ticket_history_type_id";
    public static final String TICKETHISTORY_PROPERTY_NUM_VIAJES_RESTANTES = "num_viajes_restantes";
    public static final String TICKETHISTORY_PROPERTY_NUM_TICKETS = "num_tickets";
	public static final String TICKETHISTORY_PROPERTY_FECHA_REGISTRO = "fecha_registro";
	public static final String TICKETHISTORY_PROPERTY_INFO_ADICIONAL = "info_adicional";
	public static final String TICKETHISTORY_PROPERTY_TICKET_ID = "ticket_id";
	public static final String TICKETHISTORY_PROPERTY_USER_TICKET_ID = "user_ticket_id";
    public static final String TICKETHISTORY_PROPERTY_IMPORTE = "importe";
	public static final String TICKETHISTORY_PROPERTY_STATUS = "status";
	public static final String TICKETHISTORY_PROPERTY_USERALTA = "useralta";
	public static final String TICKETHISTORY_PROPERTY_USERMOD = "usermod";
	public static final String TICKETHISTORY_PROPERTY_USERBAJA = "userbaja";
	public static final String TICKETHISTORY_PROPERTY_FECHAALTA = "fechaalta";
	public static final String TICKETHISTORY_PROPERTY_FECHAMOD = "fechamod";
	public static final String TICKETHISTORY_PROPERTY_FECHABAJA = "fechabaja";
	public static final String TICKETHISTORY_PROPERTY_SIN_VERSION = "sin_version";
    
    //Define this table SQL table name to be used in code
    public static final String TICKETHISTORY_SQL_TABLE_NAME = "ticket_history";
    //Define the table SQL column names to be used in code
	public static final String TICKETHISTORY_SQL_COLUMN_OID = "_id";
	/**
	 * SQL column names match the values given to setSqlName, but initColumns repeats them as
	 * string literals rather than reading these constants, so renaming a column means editing both
	 * places.
	 */
	public static final String TICKETHISTORY_SQL_COLUMN_NAME = "name";
    public static final String TICKETHISTORY_SQL_COLUMN_TICKET_HISTORY_TYPE_ID = "ticket_history_type_id";
    public static final String TICKETHISTORY_SQL_COLUMN_NUM_VIAJES_RESTANTES = "num_viajes_restantes";
    public static final String TICKETHISTORY_SQL_COLUMN_NUM_TICKETS = "num_tickets";
	public static final String TICKETHISTORY_SQL_COLUMN_FECHA_REGISTRO = "fecha_registro";
	public static final String TICKETHISTORY_SQL_COLUMN_INFO_ADICIONAL = "info_adicional";
	public static final String TICKETHISTORY_SQL_COLUMN_TICKET_ID = "ticket_id";
	public static final String TICKETHISTORY_SQL_COLUMN_USER_TICKET_ID = "user_ticket_id";
    public static final String TICKETHISTORY_SQL_COLUMN_IMPORTE = "importe";
	public static final String TICKETHISTORY_SQL_COLUMN_STATUS = "status";
	public static final String TICKETHISTORY_SQL_COLUMN_USERALTA = "useralta";
	public static final String TICKETHISTORY_SQL_COLUMN_USERMOD = "usermod";
	public static final String TICKETHISTORY_SQL_COLUMN_USERBAJA = "userbaja";
	public static final String TICKETHISTORY_SQL_COLUMN_FECHAALTA = "fechaalta";
	public static final String TICKETHISTORY_SQL_COLUMN_FECHAMOD = "fechamod";
	public static final String TICKETHISTORY_SQL_COLUMN_FECHABAJA = "fechabaja";
	public static final String TICKETHISTORY_SQL_COLUMN_SIN_VERSION = "sin_version";
    
    //Define table columns
	public DatabaseColumn columnOid;
	/**
	 * Each column field stays null until initColumns assigns it; initRelationships and the role
	 * assignments at the end of initColumns read these fields.
	 */
	public DatabaseColumn columnName;
    public DatabaseColumn columnTicketHistoryTypeId;
    public DatabaseColumn columnNumViajesRestantes;
    public DatabaseColumn columnNumTickets;
	public DatabaseColumn columnFechaRegistro;
	public DatabaseColumn columnInfoAdicional;
	public DatabaseColumn columnTicketId;
	public DatabaseColumn columnUserTicketId;
    public DatabaseColumn columnImporte;
	public DatabaseColumn columnStatus;
	public DatabaseColumn columnUseralta;
	public DatabaseColumn columnUsermod;
	public DatabaseColumn columnUserbaja;
	public DatabaseColumn columnFechaalta;
	public DatabaseColumn columnFechamod;
	public DatabaseColumn columnFechabaja;
	public DatabaseColumn columnSinVersion;

    //Table relationships
	protected TableRelationship ticket_history_typeRelationship;
	/**
	 * Relationship fields are assigned only in initRelationships, so the three getters below
	 * return null until it has run.
	 */
	protected TableRelationship ticketRelationship;
	protected TableRelationship userTicketRelationship;
    
    /**
     * These names equal the strings initRelationships passes to setName and setInverseName, but
     * that method uses literals, so constants and literals must be kept in step by hand.
     */
    public static final String TICKETHISTORY_TICKET_HISTORY_TYPE_RELATIONSHIP_NAME = "ticket_history_type";
    public static final String TICKETHISTORY_TICKET_RELATIONSHIP_NAME = "ticket";
    public static final String TICKETHISTORY_USERTICKET_RELATIONSHIP_NAME = "userTicket";
    
    /**
     * Create new instance for the table.
     */
    public BaseTicketHistoryTable() {
 	// Fields assigned after super() override any value the BaseTable constructor gave them.
 	super();
 	
 	// The table is tagged with schema version 2; in initColumns only the user ticket column sets
 	// its own version, 3.
 	this.setDatabaseSchemaVersion(2);
	this.name = TICKETHISTORY_TABLE_NAME;
        // The finders in this class put sqlTableName into the SQL they build; name and label are
        // not read by any code here.
        this.sqlTableName = TICKETHISTORY_SQL_TABLE_NAME;
        this.label = "Ticket History";


        // Sync mode is set once here, and no method in this class changes it.
        this.syncMode = TableSyncMode.TableSyncModeRead;
    }
    
    /**
     * Get a new empty entity object for the table.
     * 
     * @return the empty entity object
     */
    public TicketHistory createNewObject() {
    	// Returns a fresh TicketHistory with no values; the cursor-building methods below fill it,
    	// so they return this concrete type.
    	return new TicketHistory();
    }

    /**
     * Initialize table relationships
     */
    @Override
    public void initRelationships() {
        //Define ticket_history_type relationship
        this.ticket_history_typeRelationship = new TableRelationship();
        // The foreign-key side is taken from TicketHistoryTable.getCurrent() rather than from
        // this, and the same pattern repeats for all three relationships.
        this.ticket_history_typeRelationship.setForeignKeyTable(TicketHistoryTable.getCurrent());
        this.ticket_history_typeRelationship.setPrimaryKeyTable(TicketHistoryTypeTable.getCurrent());
        this.ticket_history_typeRelationship.setName("ticket_history_type");
        this.ticket_history_typeRelationship.setInverseName("ticket_history_type");
        // ManyToOne: each history row carries one type id, while many history rows may share the
        // same type.
        this.ticket_history_typeRelationship.setType(TableRelationshipType.ManyToOne);
        this.ticket_history_typeRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);

        
		// Casts database to BaseAppTransporteUrbanoDatabase to reach the type table's oid column.
		// database must already be set and be of that type, or this line throws
		// NullPointerException or ClassCastException, and that table's columnOid must already be
		// built.
		this.ticket_history_typeRelationship.addPrimaryKeyColumn(((BaseAppTransporteUrbanoDatabase)database).ticketHistoryTypeTable.columnOid);
					
        // Reads columnTicketHistoryTypeId, so initColumns must run before this method; otherwise
        // null is passed as the foreign-key column.
        this.ticket_history_typeRelationship.addForeignKeyColumn(this.columnTicketHistoryTypeId);
        // Registered last, after both key columns have been attached.
        this.addRelationship(this.ticket_history_typeRelationship);
        
        
        //Define ticket relationship
	this.ticketRelationship = new TableRelationship();
        this.ticketRelationship.setForeignKeyTable(TicketHistoryTable.getCurrent());
        this.ticketRelationship.setPrimaryKeyTable(TicketTable.getCurrent());
        this.ticketRelationship.setName("ticket");
        this.ticketRelationship.setInverseName("ticket");
        this.ticketRelationship.setType(TableRelationshipType.ManyToOne);
        this.ticketRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);

		// The primary-key column comes from the database's ticketTable field, whereas the
		// primary-key table above comes from TicketTable.getCurrent().
		this.ticketRelationship.addPrimaryKeyColumn(((BaseAppTransporteUrbanoDatabase)database).ticketTable.columnOid);
        this.ticketRelationship.addForeignKeyColumn(this.columnTicketId);
        this.addRelationship(this.ticketRelationship);
        
        //Define userTicket relationship
		this.userTicketRelationship = new TableRelationship();
        this.userTicketRelationship.setForeignKeyTable(TicketHistoryTable.getCurrent());
        this.userTicketRelationship.setPrimaryKeyTable(UserTicketTable.getCurrent());
        this.userTicketRelationship.setName("userTicket");
        this.userTicketRelationship.setInverseName("userTicket");
        this.userTicketRelationship.setType(TableRelationshipType.ManyToOne);
        this.userTicketRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);

		// As with the other two, the oid column is read from the database object, so the user
		// ticket table's columns must exist before this line runs.
		this.userTicketRelationship.addPrimaryKeyColumn(((BaseAppTransporteUrbanoDatabase)database).userTicketTable.columnOid);
        this.userTicketRelationship.addForeignKeyColumn(this.columnUserTicketId);
        this.addRelationship(this.userTicketRelationship);
        

    }
    
    /**
     * Retrieve the ticket_history_typeRelationship
     */
    public TableRelationship getTicketHistoryTypeRelationship() {
		return ticket_history_typeRelationship;
	}
    
    /**
     * Retrieve the ticketRelationship
     */
    public TableRelationship getTicketRelationship() {
		return ticketRelationship;
	}
    
    /**
     * Retrieve the userTicketRelationship
     */
    public TableRelationship getUserTicketRelationship() {
		return userTicketRelationship;
	}
    
    /**
     * Create new table columns
     */
    @Override
    public void initColumns() {
    	// Eighteen columns are registered, one per property constant, in this order rather than
    	// the constants' order: _id, name, user_ticket_id, ticket_id, fecha_registro, num_tickets,
    	// num_viajes_restantes, importe, info_adicional, ticket_history_type_id, status, useralta,
    	// usermod, userbaja, fechaalta, fechamod, fechabaja, sin_version.
    	this.columnOid = new DatabaseColumn();
    	// The SQL column is _id while the property is oid; this is the only column whose two names
    	// differ.
    	this.columnOid.setSqlName("_id");
    	this.columnOid.setPropertyName("oid");
    	this.columnOid.setLabel("Oid");
    	this.columnOid.setDbType(DatabaseColumnType.PKInteger);
    	this.columnOid.setDbTypeString("PKINT");
    	this.columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
    	this.columnOid.setPk(true);
    	this.columnOid.setNullable(false);
    	// The key is the only column built with setNullable(false) and with setSyncName, so it
    	// goes by three names: oid, _id and the sync name id.
    	this.columnOid.setAndroidIdColumn(true);
    	this.columnOid.setSyncName("id");
        this.columnOid.setAutoincrement(true);
    	this.addColumn(this.columnOid);
    		
    	this.columnName = new DatabaseColumn();
    	this.columnName.setSqlName("name");
    	this.columnName.setPropertyName("name");
    	this.columnName.setLabel("Nombre de la historia");
    	this.columnName.setDbType(DatabaseColumnType.Varchar);
    	this.columnName.setDbTypeString("VARCHAR");
    	this.columnName.setSqliteType(SqliteDatabaseColumnType.Varchar);
    	this.columnName.setPk(false);
        this.columnName.setAutoincrement(false);
    	// Every column except the key is nullable, so a row may lack any of these values,
    	// including the foreign keys and status.
    	this.columnName.setNullable(true);
        this.columnName.setAutoincrement(false);
    	this.addColumn(this.columnName);
    		
    	this.columnUserTicketId = new DatabaseColumn();
    		// Tagged with schema version 3, above the table's version 2 from the constructor, and
    		// set before any other property of this column.
    		this.columnUserTicketId.setDatabaseSchemaVersion(3L);
    	this.columnUserTicketId.setSqlName("user_ticket_id");
    	this.columnUserTicketId.setPropertyName("user_ticket_id");
    	this.columnUserTicketId.setLabel("User ticket");
    	// Foreign-key columns use PKInteger, the same type as the oid they reference, but with
    	// setPk(false); ticket_id and ticket_history_type_id follow the same pattern.
    	this.columnUserTicketId.setDbType(DatabaseColumnType.PKInteger);
    	this.columnUserTicketId.setDbTypeString("PKINT");
    	this.columnUserTicketId.setSqliteType(SqliteDatabaseColumnType.Integer);
    	this.columnUserTicketId.setPk(false);
        this.columnUserTicketId.setAutoincrement(false);
    	this.columnUserTicketId.setNullable(true);
        this.columnUserTicketId.setAutoincrement(false);
    	this.addColumn(this.columnUserTicketId);
    		
    	this.columnTicketId = new DatabaseColumn();
    	this.columnTicketId.setSqlName("ticket_id");
    	this.columnTicketId.setPropertyName("ticket_id");
    	this.columnTicketId.setLabel("Ticket");
    	this.columnTicketId.setDbType(DatabaseColumnType.PKInteger);
    	this.columnTicketId.setDbTypeString("PKINT");
    	this.columnTicketId.setSqliteType(SqliteDatabaseColumnType.Integer);
    	this.columnTicketId.setPk(false);
        this.columnTicketId.setAutoincrement(false);
    	this.columnTicketId.setNullable(true);
        this.columnTicketId.setAutoincrement(false);
    	this.addColumn(this.columnTicketId);
    		
    	this.columnFechaRegistro = new DatabaseColumn();
    	this.columnFechaRegistro.setSqlName("fecha_registro");
    	this.columnFechaRegistro.setPropertyName("fecha_registro");
    	this.columnFechaRegistro.setLabel("Fecha de registro de la historia");
    	// Declared as DateTime but given SQLite type Integer, so the value is held as a number
    	// rather than text.
    	this.columnFechaRegistro.setDbType(DatabaseColumnType.DateTime);
    	this.columnFechaRegistro.setDbTypeString("DATETIME");
    	this.columnFechaRegistro.setSqliteType(SqliteDatabaseColumnType.Integer);
    	this.columnFechaRegistro.setPk(false);
        this.columnFechaRegistro.setAutoincrement(false);
    	this.columnFechaRegistro.setNullable(true);
        this.columnFechaRegistro.setAutoincrement(false);
    	this.addColumn(this.columnFechaRegistro);
    		
    	this.columnNumTickets = new DatabaseColumn();
    	this.columnNumTickets.setSqlName("num_tickets");
    	this.columnNumTickets.setPropertyName("num_tickets");
    	this.columnNumTickets.setLabel("Número de billetes comprados/recargados");
    	this.columnNumTickets.setDbType(DatabaseColumnType.Integer);
    	this.columnNumTickets.setDbTypeString("INTEGER");
    	this.columnNumTickets.setSqliteType(SqliteDatabaseColumnType.Integer);
    	this.columnNumTickets.setPk(false);
        this.columnNumTickets.setAutoincrement(false);
    	this.columnNumTickets.setNullable(true);
        this.columnNumTickets.setAutoincrement(false);
    	this.addColumn(this.columnNumTickets);
    		
    	this.columnNumViajesRestantes = new DatabaseColumn();
    	this.columnNumViajesRestantes.setSqlName("num_viajes_restantes");
    	this.columnNumViajesRestantes.setPropertyName("num_viajes_restantes");
    	this.columnNumViajesRestantes.setLabel("Número de viajes restantes (si aplica)");
    	this.columnNumViajesRestantes.setDbType(DatabaseColumnType.Integer);
    	this.columnNumViajesRestantes.setDbTypeString("INTEGER");
    	this.columnNumViajesRestantes.setSqliteType(SqliteDatabaseColumnType.Integer);
    	this.columnNumViajesRestantes.setPk(false);
        this.columnNumViajesRestantes.setAutoincrement(false);
    	this.columnNumViajesRestantes.setNullable(true);
        this.columnNumViajesRestantes.setAutoincrement(false);
    	this.addColumn(this.columnNumViajesRestantes);
    		
    	this.columnImporte = new DatabaseColumn();
    	this.columnImporte.setSqlName("importe");
    	this.columnImporte.setPropertyName("importe");
    	this.columnImporte.setLabel("Importe de la historia (si aplica)");
    	// importe is the only Double column in the table.
    	this.columnImporte.setDbType(DatabaseColumnType.Double);
    	this.columnImporte.setDbTypeString("DOUBLE");
    	this.columnImporte.setSqliteType(SqliteDatabaseColumnType.Double);
    	this.columnImporte.setPk(false);
        this.columnImporte.setAutoincrement(false);
    	this.columnImporte.setNullable(true);
        this.columnImporte.setAutoincrement(false);
    	this.addColumn(this.columnImporte);
    		
    	this.columnInfoAdicional = new DatabaseColumn();
    	this.columnInfoAdicional.setSqlName("info_adicional");
    	this.columnInfoAdicional.setPropertyName("info_adicional");
    	this.columnInfoAdicional.setLabel("Información adicional de la historia");
    		this.columnInfoAdicional.setDbType(DatabaseColumnType.Varchar);
    		this.columnInfoAdicional.setDbTypeString("VARCHAR");
    		this.columnInfoAdicional.setSqliteType(SqliteDatabaseColumnType.Varchar);
    	this.columnInfoAdicional.setPk(false);
        this.columnInfoAdicional.setAutoincrement(false);
    	this.columnInfoAdicional.setNullable(true);
        this.columnInfoAdicional.setAutoincrement(false);
    	this.addColumn(this.columnInfoAdicional);
    		
    	// ticket_history_type_id is registered after importe and info_adicional, although the
    	// relationship built from it is the first one in initRelationships.
    	this.columnTicketHistoryTypeId = new DatabaseColumn();
    	this.columnTicketHistoryTypeId.setSqlName("ticket_history_type_id");
    	this.columnTicketHistoryTypeId.setPropertyName("ticket_history_type_id");
    	this.columnTicketHistoryTypeId.setLabel("Tipo de historia");
    	this.columnTicketHistoryTypeId.setDbType(DatabaseColumnType.PKInteger);
    	this.columnTicketHistoryTypeId.setDbTypeString("PKINT");
    	this.columnTicketHistoryTypeId.setSqliteType(SqliteDatabaseColumnType.Integer);
    	this.columnTicketHistoryTypeId.setPk(false);
        this.columnTicketHistoryTypeId.setAutoincrement(false);
    	this.columnTicketHistoryTypeId.setNullable(true);
        this.columnTicketHistoryTypeId.setAutoincrement(false);
    	this.addColumn(this.columnTicketHistoryTypeId);
    		
    	this.columnStatus = new DatabaseColumn();
    	this.columnStatus.setSqlName("status");
    	this.columnStatus.setPropertyName("status");
    	this.columnStatus.setLabel("Estado registro");
    	this.columnStatus.setDbType(DatabaseColumnType.Char);
    	// status is a Char column with type string STATUS; it becomes statusColumn at the end of
    	// this method, and the column finders exclude rows whose status column holds D.
    	this.columnStatus.setDbTypeString("STATUS");
    	this.columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
    	this.columnStatus.setPk(false);
        this.columnStatus.setAutoincrement(false);
    	this.columnStatus.setNullable(true);
        this.columnStatus.setAutoincrement(false);
    	this.addColumn(this.columnStatus);
    		
    	this.columnUseralta = new DatabaseColumn();
    	this.columnUseralta.setSqlName("useralta");
    	this.columnUseralta.setPropertyName("useralta");
    	this.columnUseralta.setLabel("Usuario alta");
    	// The three user audit columns reuse PKInteger with distinct type strings USER_ALTA,
    	// USER_MOD and USER_BAJA, and SQLite stores all three as Integer.
    	this.columnUseralta.setDbType(DatabaseColumnType.PKInteger);
    	this.columnUseralta.setDbTypeString("USER_ALTA");
    	this.columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
    	this.columnUseralta.setPk(false);
        this.columnUseralta.setAutoincrement(false);
    	this.columnUseralta.setNullable(true);
        this.columnUseralta.setAutoincrement(false);
    	this.addColumn(this.columnUseralta);
    		
    	this.columnUsermod = new DatabaseColumn();
    	this.columnUsermod.setSqlName("usermod");
    	this.columnUsermod.setPropertyName("usermod");
    	this.columnUsermod.setLabel("Usuario modificación");
    	this.columnUsermod.setDbType(DatabaseColumnType.PKInteger);
    	this.columnUsermod.setDbTypeString("USER_MOD");
    	this.columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
    	this.columnUsermod.setPk(false);
        this.columnUsermod.setAutoincrement(false);
    	this.columnUsermod.setNullable(true);
        this.columnUsermod.setAutoincrement(false);
    	this.addColumn(this.columnUsermod);
    		
    	this.columnUserbaja = new DatabaseColumn();
    	this.columnUserbaja.setSqlName("userbaja");
    	this.columnUserbaja.setPropertyName("userbaja");
    	this.columnUserbaja.setLabel("Usuario baja");
    	this.columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
    	this.columnUserbaja.setDbTypeString("USER_BAJA");
    	this.columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
    	this.columnUserbaja.setPk(false);
        this.columnUserbaja.setAutoincrement(false);
    	this.columnUserbaja.setNullable(true);
        this.columnUserbaja.setAutoincrement(false);
    	this.addColumn(this.columnUserbaja);
    		
    	this.columnFechaalta = new DatabaseColumn();
    	this.columnFechaalta.setSqlName("fechaalta");
    	this.columnFechaalta.setPropertyName("fechaalta");
    	this.columnFechaalta.setLabel("Fecha alta");
    	// The three date audit columns are Long values stored as SQLite Integer, told apart by
    	// their type strings CREATION_DATE, MODIFICATION_DATE and DELETION_DATE.
    	this.columnFechaalta.setDbType(DatabaseColumnType.Long);
    	this.columnFechaalta.setDbTypeString("CREATION_DATE");
    	this.columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
    	this.columnFechaalta.setPk(false);
        this.columnFechaalta.setAutoincrement(false);
    	this.columnFechaalta.setNullable(true);
        this.columnFechaalta.setAutoincrement(false);
    	this.addColumn(this.columnFechaalta);
    		
    	this.columnFechamod = new DatabaseColumn();
    	this.columnFechamod.setSqlName("fechamod");
    	this.columnFechamod.setPropertyName("fechamod");
    	this.columnFechamod.setLabel("Fecha modificación");
    	this.columnFechamod.setDbType(DatabaseColumnType.Long);
    	this.columnFechamod.setDbTypeString("MODIFICATION_DATE");
    	this.columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
    	this.columnFechamod.setPk(false);
        this.columnFechamod.setAutoincrement(false);
    	this.columnFechamod.setNullable(true);
        this.columnFechamod.setAutoincrement(false);
    	this.addColumn(this.columnFechamod);
    		
    	this.columnFechabaja = new DatabaseColumn();
    	this.columnFechabaja.setSqlName("fechabaja");
    	this.columnFechabaja.setPropertyName("fechabaja");
    	this.columnFechabaja.setLabel("Fecha baja");
    	this.columnFechabaja.setDbType(DatabaseColumnType.Long);
    	this.columnFechabaja.setDbTypeString("DELETION_DATE");
    	this.columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
    	this.columnFechabaja.setPk(false);
        this.columnFechabaja.setAutoincrement(false);
    	this.columnFechabaja.setNullable(true);
        this.columnFechabaja.setAutoincrement(false);
    	this.addColumn(this.columnFechabaja);
    		
    	this.columnSinVersion = new DatabaseColumn();
    	this.columnSinVersion.setSqlName("sin_version");
    	this.columnSinVersion.setPropertyName("sin_version");
    	this.columnSinVersion.setLabel("Versión registro");
    	// sin_version holds an integer with type string VERSION and is assigned to versionColumn
    	// below.
    	this.columnSinVersion.setDbType(DatabaseColumnType.Integer);
    	this.columnSinVersion.setDbTypeString("VERSION");
    	this.columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
    	this.columnSinVersion.setPk(false);
        this.columnSinVersion.setAutoincrement(false);
    	this.columnSinVersion.setNullable(true);
        this.columnSinVersion.setAutoincrement(false);
    	this.addColumn(this.columnSinVersion);
        
        // The role fields are assigned only after every column is added, so each points at a
        // registered column; createdAtColumn, modifiedAtColumn and deletedAtColumn take fechaalta,
        // fechamod and fechabaja, and statusColumn takes status.
        this.versionColumn = this.columnSinVersion;


        //Set audit columns
        this.createdAtColumn = this.columnFechaalta;
        this.modifiedAtColumn = this.columnFechamod;
        this.deletedAtColumn = this.columnFechabaja;
        this.statusColumn = this.columnStatus;
    
    }   	
    
    /**
     * Build an object from a native query cursor. The cursor should be moved to the proper position
     * before calling this method. It could fails if the cursor does not contains all required columns.
     * 
     * @param cursor
     *            The cursor
     * 
     * @return The object built with the cursor data
     */
    @Override
    public TicketHistory buildObjectFromNativeQueryCursor(Cursor cursor) {
      
      // First check if the cursor has the primary key
      if (!this.cursorHasPrimaryKeyAndAlias(cursor)) {
        // No primary key in the cursor means no object; the caller gets null instead of an
        // exception, and the list finders below add that null as an element.
        return null;
      }
      // createNewObject gives the concrete TicketHistory, and the inherited fill method copies the
      // cursor's current row into it.
      TicketHistory o = this.createNewObject();
      this.fillObjectWithNativeQueryCursor(o, cursor);
      return o;
    }
    
    /**
     * Build an object from a native query cursor. The cursor should be moved to the proper position
     * before calling this method. It could fails if the cursor does not contains all required columns.
     * 
     * @param cursor
     *            The cursor
     * @param alias
     *            The alias of the table columns in the cursor
     * 
     * @return The object built with the cursor data
     */
    @Override
    public TicketHistory buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
      
      // First check if the cursor has the primary key
      if (!this.cursorHasPrimaryKeyAndAlias(cursor, alias)) {
        // Same as buildObjectFromNativeQueryCursor, but both the key check and the fill receive
        // alias, for cursors where this table's columns are selected under an alias.
        return null;
      }
      TicketHistory o = this.createNewObject();
      this.fillObjectWithNativeQueryCursor(o, cursor, alias);
      return o;
    }

    /**
     * Find the first element with the value of the column, but only active elements.
     * 
     * @param column
     *            The column to search
     * @param value
     *            The value of the column
     * 
     * @return The object or null
     */
    public TicketHistory findOneWithColumn(DatabaseColumn column, Object value) {
      // Table and column names are formatted into the SQL text, while only value is bound as a
      // parameter, via toString, so a null value throws NullPointerException before the query
      // runs. For columnTicketId and value 7, with getStatusColumn() naming status, the SQL is
      // SELECT * FROM ticket_history WHERE ticket_id = ? AND status != 'D' followed by
      // getOrderByPart(), with the single argument "7".
      Cursor resultSet = this.database.executeSelect(
          String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(), "D", this.getOrderByPart()), new String[] {
            value.toString()
          });
      // In SQLite a NULL status makes status != 'D' not true, so rows with no status are left out
      // as well as rows marked D.
      try {
        // The loop returns on its first row, so it runs at most once and builds only the first
        // match in getOrderByPart()'s order.
        while (resultSet.moveToNext()) {
          return this.buildObjectFromNativeQueryCursor(resultSet);
        }
        // Reached when the cursor has no rows, which is the no-match case.
        return null;
      } finally {
        // Closes the cursor whether a row was returned, none was found or reading threw.
        if (resultSet != null) {
          resultSet.close();
        }
      }
    }

    /**
     * Find all the active elements with the value of the column.
     * 
     * @param column
     *            The column to search
     * @param value
     *            The value of the column
     * 
     * @return The found elements; a RuntimeException is thrown if reading them fails
     */
    public ArrayList<TicketHistory> findWithColumn(DatabaseColumn column, Object value) {
      // Builds the same SQL as findOneWithColumn, so the same rules hold: value must be non-null,
      // and rows whose status is D or NULL are skipped.
      ArrayList<TicketHistory> result = new ArrayList<TicketHistory>();
      Cursor resultSet = this.database.executeSelect(
          String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(), "D", this.getOrderByPart()), new String[] {
            value.toString()
          });
      try {
        while (resultSet.moveToNext()) {
          // Every row is added, including null for a row without the primary key, so the list size
          // equals the cursor's row count.
          result.add(this.buildObjectFromNativeQueryCursor(resultSet));
        }
        return result;
      } catch (Exception e) {
        // Any exception while reading is rethrown, not turned into an empty list. An empty list
        // means no matches.
        throw new RuntimeException(e);
      } finally {
        // Runs after the list is returned or the exception is wrapped, so the cursor is closed on
        // both paths.
        if (resultSet != null) {
          resultSet.close();
        }
      }
    }

    /**
     * Perform a native query with raw SQL
     * 
     * @param sql
     *            The SQL string to perform the native query
     * 
     * @return The objects found; a RuntimeException is thrown if reading them fails
     */
    public ArrayList<TicketHistory> findWithNativeSql(String sql) {
      ArrayList<TicketHistory> result = new ArrayList<TicketHistory>();
      // The SQL runs exactly as given, with no arguments and no status filter, so rows marked D
      // are returned unless the SQL itself excludes them; columns must be unaliased, since the
      // builder used takes no alias.
      Cursor resultSet = this.database.executeSelect(sql);
      try {
        while (resultSet.moveToNext()) {
          // A row without the primary key becomes null in the list rather than being skipped.
          result.add(this.buildObjectFromNativeQueryCursor(resultSet));
        }
        return result;
      } catch (Exception e) {
        // Same rule as findWithColumn: a read failure is rethrown, and an empty list means no rows.
        throw new RuntimeException(e);
      } finally {
        if (resultSet != null) {
          resultSet.close();
        }
      }
    }

    /**
     * Find all the objects using a criteria, a filter with an easy API
     * 
     * @param criteria
     *            The criteria
     * 
     * @return The array with the found elements
     */
    public ArrayList<TicketHistory> findWithCriteria(Criteria criteria) {
      ArrayList<TicketHistory> result = new ArrayList<TicketHistory>();
      // Filtering and ordering come from the Criteria and the inherited fill method, not from SQL
      // built in this class.
      this.fillArrayObjectsWithCriteria(criteria, result);
      return result;
    }
    
    /**
     * Create and return a new lazy array list for these objects
     * 
     * @param criteria
     *            The criteria
     * 
     * @return The lazy array list
     */
    public MDFCriteriaLazyArrayList<TicketHistory> findWithCriteriaLazy(Criteria criteria) {
      // Only constructs the list with the criteria and this table; no query is run in this method.
      return new MDFCriteriaLazyArrayList<TicketHistory>(criteria, this);
    }

    /**
     * Find all the elements in the table using a default criteria.
     * 
     * @return The array with the found elements
     */
    public ArrayList<TicketHistory> findAll() {
      ArrayList<TicketHistory> result = new ArrayList<TicketHistory>();
      // A Criteria built with only this table has no conditions added here, so the result depends
      // entirely on that Criteria's defaults.
      Criteria criteria = new Criteria(this);
      this.fillArrayObjectsWithCriteria(criteria, result);
      return result;
    }
    
    /**
     * Find the first element using a criteria, a filter with an easy API
     * 
     * @param criteria
     *            The criteria
     * 
     * @return The object or null
     */
    public TicketHistory findOneWithCriteria(Criteria criteria) {
      ArrayList<TicketHistory> result = new ArrayList<TicketHistory>();
      // Fills the list with every match and keeps only the first, so all matching rows are built
      // to return one.
      this.fillArrayObjectsWithCriteria(criteria, result);
      // An empty result gives null; otherwise the element at index 0, for example the first of
      // three matches in the criteria's order.
      return result.size() > 0 ? result.get(0) : null;
    }

}

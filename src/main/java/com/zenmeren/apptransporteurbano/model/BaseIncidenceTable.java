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
 *
 * Esta clase representa la tabla Incidence de la base de datos
 * AppTransporteUrbanoDatabase.
 *
 **/

public abstract class BaseIncidenceTable extends BaseTable {

    /** Nombre SQL de la columna _id --- */
    public static final String INCIDENCE_SQL_COLUMN_OID = "_id";
    /** Nombre MDF de la propiedad oid --- */
    public static final String INCIDENCE_PROPERTY_OID = "oid";
    /** Nombre SQL de la columna message --- */
    public static final String INCIDENCE_SQL_COLUMN_MESSAGE = "message";
    /** Nombre MDF de la propiedad message --- */
    public static final String INCIDENCE_PROPERTY_MESSAGE = "message";
    /** Nombre SQL de la columna start_date --- */
    public static final String INCIDENCE_SQL_COLUMN_START_DATE = "start_date";
    /** Nombre MDF de la propiedad start_date --- */
    public static final String INCIDENCE_PROPERTY_START_DATE = "start_date";
    /** Nombre SQL de la columna end_date --- */
    public static final String INCIDENCE_SQL_COLUMN_END_DATE = "end_date";
    /** Nombre MDF de la propiedad end_date --- */
    public static final String INCIDENCE_PROPERTY_END_DATE = "end_date";
    /** Nombre SQL de la columna start_date_apply --- */
    public static final String INCIDENCE_SQL_COLUMN_START_DATE_APPLY = "start_date_apply";
    /** Nombre MDF de la propiedad start_date_apply --- */
    public static final String INCIDENCE_PROPERTY_START_DATE_APPLY = "start_date_apply";
    /** Nombre SQL de la columna end_date_apply --- */
    public static final String INCIDENCE_SQL_COLUMN_END_DATE_APPLY = "end_date_apply";
    /** Nombre MDF de la propiedad end_date_apply --- */
    public static final String INCIDENCE_PROPERTY_END_DATE_APPLY = "end_date_apply";
    /** Nombre SQL de la columna texto --- */
    public static final String INCIDENCE_SQL_COLUMN_TEXTO = "texto";
    /** Nombre MDF de la propiedad texto --- */
    public static final String INCIDENCE_PROPERTY_TEXTO = "texto";
    /** Nombre SQL de la columna priority --- */
    public static final String INCIDENCE_SQL_COLUMN_PRIORITY = "priority";
    /** Nombre MDF de la propiedad priority --- */
    public static final String INCIDENCE_PROPERTY_PRIORITY = "priority";
    /** Nombre SQL de la columna status --- */
    public static final String INCIDENCE_SQL_COLUMN_STATUS = "status";
    /** Nombre MDF de la propiedad status --- */
    public static final String INCIDENCE_PROPERTY_STATUS = "status";
    /** Nombre SQL de la columna useralta --- */
    public static final String INCIDENCE_SQL_COLUMN_USERALTA = "useralta";
    /** Nombre MDF de la propiedad useralta --- */
    public static final String INCIDENCE_PROPERTY_USERALTA = "useralta";
    /** Nombre SQL de la columna usermod --- */
    public static final String INCIDENCE_SQL_COLUMN_USERMOD = "usermod";
    /** Nombre MDF de la propiedad usermod --- */
    public static final String INCIDENCE_PROPERTY_USERMOD = "usermod";
    /** Nombre SQL de la columna userbaja --- */
    public static final String INCIDENCE_SQL_COLUMN_USERBAJA = "userbaja";
    /** Nombre MDF de la propiedad userbaja --- */
    public static final String INCIDENCE_PROPERTY_USERBAJA = "userbaja";
    /** Nombre SQL de la columna fechaalta --- */
    public static final String INCIDENCE_SQL_COLUMN_FECHAALTA = "fechaalta";
    /** Nombre MDF de la propiedad fechaalta --- */
    public static final String INCIDENCE_PROPERTY_FECHAALTA = "fechaalta";
    /** Nombre SQL de la columna fechamod --- */
    public static final String INCIDENCE_SQL_COLUMN_FECHAMOD = "fechamod";
    /** Nombre MDF de la propiedad fechamod --- */
    public static final String INCIDENCE_PROPERTY_FECHAMOD = "fechamod";
    /** Nombre SQL de la columna fechabaja --- */
    public static final String INCIDENCE_SQL_COLUMN_FECHABAJA = "fechabaja";
    /** Nombre MDF de la propiedad fechabaja --- */
    public static final String INCIDENCE_PROPERTY_FECHABAJA = "fechabaja";
    /** Nombre SQL de la columna sin_version --- */
    public static final String INCIDENCE_SQL_COLUMN_SIN_VERSION = "sin_version";
    /** Nombre MDF de la propiedad sin_version --- */
    public static final String INCIDENCE_PROPERTY_SIN_VERSION = "sin_version";

    /** Nombre MDF de la tabla Incidence --- */
    public static final String INCIDENCE_TABLE_NAME = "Incidence";
    /** Nombre SQL de la tabla Incidence --- */
    public static final String INCIDENCE_SQL_TABLE_NAME = "incidence";

    /** Columna de tabla DatabaseColumn: _id --- */
    public DatabaseColumn columnOid;
    /** Columna de tabla DatabaseColumn: message --- */
    public DatabaseColumn columnMessage;
    /** Columna de tabla DatabaseColumn: start_date --- */
    public DatabaseColumn columnStartDate;
    /** Columna de tabla DatabaseColumn: end_date --- */
    public DatabaseColumn columnEndDate;
    /** Columna de tabla DatabaseColumn: start_date_apply --- */
    public DatabaseColumn columnStartDateApply;
    /** Columna de tabla DatabaseColumn: end_date_apply --- */
    public DatabaseColumn columnEndDateApply;
    /** Columna de tabla DatabaseColumn: texto --- */
    public DatabaseColumn columnTexto;
    /** Columna de tabla DatabaseColumn: priority --- */
    public DatabaseColumn columnPriority;
    /** Columna de tabla DatabaseColumn: status --- */
    public DatabaseColumn columnStatus;
    /** Columna de tabla DatabaseColumn: useralta --- */
    public DatabaseColumn columnUseralta;
    /** Columna de tabla DatabaseColumn: usermod --- */
    public DatabaseColumn columnUsermod;
    /** Columna de tabla DatabaseColumn: userbaja --- */
    public DatabaseColumn columnUserbaja;
    /** Columna de tabla DatabaseColumn: fechaalta --- */
    public DatabaseColumn columnFechaalta;
    /** Columna de tabla DatabaseColumn: fechamod --- */
    public DatabaseColumn columnFechamod;
    /** Columna de tabla DatabaseColumn: fechabaja --- */
    public DatabaseColumn columnFechabaja;
    /** Columna de tabla DatabaseColumn: sin_version --- */
    public DatabaseColumn columnSinVersion;

    protected TableRelationship incidenceLinesRelationship;

    public static final String INCIDENCE_INCIDENCELINES_RELATIONSHIP_NAME = "incidenceLines";

    protected TableRelationship incidenceLineStopsRelationship;

    public static final String INCIDENCE_INCIDENCELINESTOPS_RELATIONSHIP_NAME = "incidenceLineStops";

    /**
     * Crea una nueva instancia del tipo BaseIncidenceTable
     **/
    public BaseIncidenceTable() {
        name = "Incidence";
        sqlTableName = "incidence";
        label = "Incidencia";
        // The table is synchronised in read mode only.
        syncMode = TableSyncMode.TableSyncModeRead;
    }

    /**
     * Crea un nuevo objeto Incidence
     */
    @Override
    public Incidence createNewObject() {
        Incidence incidence = new Incidence();
        return incidence;
    }

    /**
     * Inicializa las relaciones de la tabla
     */

    @Override
    public void initRelationships() {

        // Relationship: incidenceLines
        incidenceLinesRelationship = new TableRelationship();
        // Both relationships take their table instances from getCurrent() and read the incidenceId
        // column from the database's table objects, so those tables must already have run
        // initColumns before this runs.
        incidenceLinesRelationship.setForeignKeyTable(IncidenceLineTable.getCurrent());
        incidenceLinesRelationship.setPrimaryKeyTable(IncidenceTable.getCurrent());
        incidenceLinesRelationship.setName(INCIDENCE_INCIDENCELINES_RELATIONSHIP_NAME);
        incidenceLinesRelationship.setInverseName("incidence");
        incidenceLinesRelationship.setType(TableRelationshipType.OneToMany);
        // NoAction means deleting an incidence leaves its lines and line stops in place.
        incidenceLinesRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        // columnOid is set in initColumns, so relationships must be initialised after the columns,
        // or a null key column is registered.
        incidenceLinesRelationship.addPrimaryKeyColumn(columnOid);
        incidenceLinesRelationship.addForeignKeyColumn(((BaseAppTransporteUrbanoDatabase) database).incidenceLineTable.columnIncidenceId);
        addRelationship(incidenceLinesRelationship);

        // Relationship: incidenceLineStops
        incidenceLineStopsRelationship = new TableRelationship();
        incidenceLineStopsRelationship.setForeignKeyTable(IncidenceLineStopTable.getCurrent());
        incidenceLineStopsRelationship.setPrimaryKeyTable(IncidenceTable.getCurrent());
        incidenceLineStopsRelationship.setName(INCIDENCE_INCIDENCELINESTOPS_RELATIONSHIP_NAME);
        incidenceLineStopsRelationship.setInverseName("incidence");
        incidenceLineStopsRelationship.setType(TableRelationshipType.OneToMany);
        incidenceLineStopsRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        incidenceLineStopsRelationship.addPrimaryKeyColumn(columnOid);
        incidenceLineStopsRelationship.addForeignKeyColumn(((BaseAppTransporteUrbanoDatabase) database).incidenceLineStopTable.columnIncidenceId);
        addRelationship(incidenceLineStopsRelationship);

    }

    /**
     * Return the TableRelationship object relationship with name == 'incidenceLines'
     */
    public TableRelationship getIncidenceLinesRelationship() {
        return incidenceLinesRelationship;
    }

    /**
     * Return the TableRelationship object relationship with name == 'incidenceLineStops'
     */
    public TableRelationship getIncidenceLineStopsRelationship() {
        return incidenceLineStopsRelationship;
    }

    /**
     * Inicializa las columnas de la tabla
     */
    @Override
    public void initColumns() {

        // Creando la columna _id
        columnOid = new DatabaseColumn();
        columnOid.setSqlName("_id");
        columnOid.setPropertyName("oid");
        columnOid.setLabel("Oid");
        columnOid.setDbType(DatabaseColumnType.PKInteger);
        columnOid.setDbTypeString("PKINT");
        columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnOid.setPk(true);
        columnOid.setNullable(false);
        // This column is the Android-side _id, and its sync name "id" is the key name used when
        // syncing.
        columnOid.setAndroidIdColumn(true);
        columnOid.setSyncName("id");
        columnOid.setAutoincrement(true);
        addColumn(columnOid);

        // Creando la columna message
        columnMessage = new DatabaseColumn();
        columnMessage.setSqlName("message");
        columnMessage.setPropertyName("message");
        columnMessage.setLabel("Nombre");
        columnMessage.setDbType(DatabaseColumnType.Varchar);
        columnMessage.setDbTypeString("VARCHAR");
        columnMessage.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnMessage.setPk(false);
        columnMessage.setAutoincrement(false);
        columnMessage.setNullable(true);
        columnMessage.setAutoincrement(false);
        addColumn(columnMessage);

        // Creando la columna start_date
        columnStartDate = new DatabaseColumn();
        columnStartDate.setSqlName("start_date");
        columnStartDate.setPropertyName("start_date");
        columnStartDate.setLabel("Fecha de inicio");
        columnStartDate.setDbType(DatabaseColumnType.DateTime);
        columnStartDate.setDbTypeString("DATETIME");
        columnStartDate.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnStartDate.setPk(false);
        columnStartDate.setAutoincrement(false);
        columnStartDate.setNullable(true);
        columnStartDate.setAutoincrement(false);
        addColumn(columnStartDate);

        // Creando la columna end_date
        columnEndDate = new DatabaseColumn();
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

        // Creando la columna start_date_apply
        columnStartDateApply = new DatabaseColumn();
        // These two columns carry schema version 5, unlike the other columns, so they are tied to
        // that schema version rather than to the table's first creation.
        columnStartDateApply.setDatabaseSchemaVersion(5L);
        columnStartDateApply.setSqlName("start_date_apply");
        columnStartDateApply.setPropertyName("start_date_apply");
        columnStartDateApply.setLabel("Fecha de inicio afección");
        columnStartDateApply.setDbType(DatabaseColumnType.DateTime);
        columnStartDateApply.setDbTypeString("DATETIME");
        columnStartDateApply.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnStartDateApply.setPk(false);
        columnStartDateApply.setAutoincrement(false);
        columnStartDateApply.setNullable(true);
        columnStartDateApply.setAutoincrement(false);
        addColumn(columnStartDateApply);

        // Creando la columna end_date_apply
        columnEndDateApply = new DatabaseColumn();
        columnEndDateApply.setDatabaseSchemaVersion(5L);
        columnEndDateApply.setSqlName("end_date_apply");
        columnEndDateApply.setPropertyName("end_date_apply");
        columnEndDateApply.setLabel("Fecha de fin afección");
        columnEndDateApply.setDbType(DatabaseColumnType.DateTime);
        columnEndDateApply.setDbTypeString("DATETIME");
        columnEndDateApply.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnEndDateApply.setPk(false);
        columnEndDateApply.setAutoincrement(false);
        columnEndDateApply.setNullable(true);
        columnEndDateApply.setAutoincrement(false);
        addColumn(columnEndDateApply);

        // Creando la columna texto
        columnTexto = new DatabaseColumn();
        columnTexto.setSqlName("texto");
        columnTexto.setPropertyName("texto");
        columnTexto.setLabel("Texto de la incidencia");
        columnTexto.setDbType(DatabaseColumnType.Html);
        columnTexto.setDbTypeString("HTML");
        columnTexto.setSqliteType(SqliteDatabaseColumnType.Text);
        columnTexto.setPk(false);
        columnTexto.setAutoincrement(false);
        columnTexto.setNullable(true);
        columnTexto.setAutoincrement(false);
        addColumn(columnTexto);

        // Creando la columna priority
        columnPriority = new DatabaseColumn();
        columnPriority.setSqlName("priority");
        columnPriority.setPropertyName("priority");
        columnPriority.setLabel("Prioridad");
        columnPriority.setDbType(DatabaseColumnType.Integer);
        columnPriority.setDbTypeString("INTEGER");
        columnPriority.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnPriority.setPk(false);
        columnPriority.setAutoincrement(false);
        columnPriority.setNullable(true);
        columnPriority.setAutoincrement(false);
        addColumn(columnPriority);

        // Creando la columna status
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
        addColumn(columnStatus);

        // Creando la columna useralta
        columnUseralta = new DatabaseColumn();
        columnUseralta.setSqlName("useralta");
        columnUseralta.setPropertyName("useralta");
        columnUseralta.setLabel("Usuario alta");
        // The audit user columns reuse the PKInteger type only as a value type; setPk(false) keeps
        // them out of the primary key.
        columnUseralta.setDbType(DatabaseColumnType.PKInteger);
        columnUseralta.setDbTypeString("USER_ALTA");
        columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUseralta.setPk(false);
        columnUseralta.setAutoincrement(false);
        columnUseralta.setNullable(true);
        columnUseralta.setAutoincrement(false);
        addColumn(columnUseralta);

        // Creando la columna usermod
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
        addColumn(columnUsermod);

        // Creando la columna userbaja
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
        addColumn(columnUserbaja);

        // Creando la columna fechaalta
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
        addColumn(columnFechaalta);

        // Creando la columna fechamod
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
        addColumn(columnFechamod);

        // Creando la columna fechabaja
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
        addColumn(columnFechabaja);

        // Creando la columna sin_version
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
        addColumn(columnSinVersion);

        // The base class uses these fields to find the version, audit-date and status columns; the
        // status column registered here is the one the finders test against 'D', so it must not be
        // left unset.
        versionColumn = columnSinVersion;
        createdAtColumn = columnFechaalta;
        modifiedAtColumn = columnFechamod;
        deletedAtColumn = columnFechabaja;
        statusColumn = columnStatus;
    }


    /**
     * Rellena una instancia de Incidence con los datos del cursor.
     *
     * @param cursor cursor con datos del objeto.
     * @return la instancia de Incidence, o null si el cursor no contiene la clave primaria.
     **/
    @Override
    public Incidence buildObjectFromNativeQueryCursor(Cursor cursor) {
        // Returns null when the cursor has no primary-key column, so callers that loop over a
        // cursor can put null entries in their result list; they must not assume every element is
        // a built object.
        if (!cursorHasPrimaryKeyAndAlias(cursor)) {
            return null;
        }
        Incidence obj = createNewObject();
        fillObjectWithNativeQueryCursor(obj, cursor);
        return obj;
    }

    /**
     * Rellena una instancia de Incidence con los datos del cursor, prefijando
     * la tabla con el alias indicado.
     *
     * @param cursor cursor con datos del objeto.
     * @param alias  alias de la tabla en la consulta.
     * @return la instancia de Incidence, o null si el cursor no contiene la clave primaria.
     **/
    @Override
    public Incidence buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
        if (!cursorHasPrimaryKeyAndAlias(cursor, alias)) {
            return null;
        }
        Incidence obj = createNewObject();
        fillObjectWithNativeQueryCursor(obj, cursor, alias);
        return obj;
    }

    /**
     * Busca un objeto Incidence por el valor de una columna.
     *
     * @param column Columna a evaluar.
     * @param value  Valor de la comparación.
     * @return Objeto Incidence.
     */
    public Incidence findOneWithColumn(DatabaseColumn column, Object value) {
        Incidence result = null;
        // The column name and table name are formatted straight into the SQL, and only the
        // compared value is bound as a parameter; pass only a DatabaseColumn of this table here.
        // Rows whose status column holds 'D' are always left out, so a logically deleted incidence
        // is never returned even when the value matches.
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName,
                column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart());
        // The value is bound through toString(), so a null value throws before any query runs, and
        // the comparison is made against its text form.
        Cursor cursor = database.executeSelect(sql, new String[]{value.toString()});
        try {
            // Only the first row in the order from getOrderByPart() is used; with duplicate
            // matches the result depends on that ordering.
            if (cursor.moveToNext()) {
                result = buildObjectFromNativeQueryCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                // The cursor is closed on every path, including when building the object throws,
                // in which case the exception still reaches the caller.
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Busca objetos Incidence por el valor de una columna.
     *
     * @param column Columna a evaluar.
     * @param value  Valor de la comparación.
     * @return ArrayList de Objetos Incidence.
     */
    public ArrayList<Incidence> findWithColumn(DatabaseColumn column, Object value) {
        ArrayList<Incidence> result = new ArrayList<Incidence>();
        // Same filter as findOneWithColumn: the value is bound, the names are formatted in, and
        // rows with status 'D' are excluded.
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName,
                column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart());
        Cursor cursor = database.executeSelect(sql, new String[]{value.toString()});
        try {
            while (cursor.moveToNext()) {
                result.add(buildObjectFromNativeQueryCursor(cursor));
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Busca objetos Incidence utilizando una SQL nativa.
     *
     * @param nativeSql consulta SQL a ejecutar.
     * @return ArrayList de objetos Incidence.
     **/
    public ArrayList<Incidence> findWithNativeSql(String nativeSql) {
        ArrayList<Incidence> result = new ArrayList<Incidence>();
        // The SQL runs as given with no status filter, so logically deleted rows come back unless
        // the query itself excludes them.
        Cursor cursor = database.executeSelect(nativeSql);
        try {
            while (cursor.moveToNext()) {
                result.add(buildObjectFromNativeQueryCursor(cursor));
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Busca objetos Incidence utilizando un objeto Criteria.
     *
     * @param criteria criterio de búsqueda.
     * @return ArrayList de objetos Incidence.
     **/
    public ArrayList<Incidence> findWithCriteria(Criteria criteria) {
        ArrayList<Incidence> result = new ArrayList<Incidence>();
        fillArrayObjectsWithCriteria(criteria, result);
        return result;
    }

    /**
     * Busca objetos Incidence utilizando un objeto Criteria y los devuelve
     * en una lista de carga diferida.
     *
     * @param criteria criterio de búsqueda.
     * @return lista diferida de objetos Incidence.
     **/
    public MDFCriteriaLazyArrayList<Incidence> findWithCriteriaLazy(Criteria criteria) {
        // Rows are loaded on demand through this table, so the list stays valid only while the
        // database it reads from is open.
        return new MDFCriteriaLazyArrayList<Incidence>(criteria, this);
    }

    /**
     * Busca todos los objetos Incidence.
     *
     * @return ArrayList de objetos Incidence.
     **/
    public ArrayList<Incidence> findAll() {
        ArrayList<Incidence> result = new ArrayList<Incidence>();
        Criteria criteria = new Criteria(this);
        fillArrayObjectsWithCriteria(criteria, result);
        return result;
    }

    /**
     * Busca un objeto Incidence utilizando un objeto Criteria.
     *
     * @param criteria criterio de búsqueda.
     * @return el primer objeto Incidence encontrado, o null si no hay ninguno.
     **/
    public Incidence findOneWithCriteria(Criteria criteria) {
        Incidence result = null;
        ArrayList<Incidence> list = new ArrayList<Incidence>();
        fillArrayObjectsWithCriteria(criteria, list);
        // All matching rows are loaded and only the first is kept; narrow the criteria when many
        // rows can match.
        if (list.size() > 0) {
            result = list.get(0);
        }
        return result;
    }

}

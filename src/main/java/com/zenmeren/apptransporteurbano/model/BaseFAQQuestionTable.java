package com.zenmeren.apptransporteurbano.model;

import android.database.Cursor;

import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.DatabaseColumn;
import com.zenmeren.mdf.DatabaseColumnType;
import com.zenmeren.mdf.SqliteDatabaseColumnType;
import com.zenmeren.mdf.TableSyncMode;
import com.zenmeren.mdf.collections.MDFCriteriaLazyArrayList;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

/**
 * Clase que mapea la tabla FAQQuestion
 *
 */
@SuppressWarnings("unchecked")
abstract public class BaseFAQQuestionTable extends BaseTable {

    /**
     * Constante para el acceso al valor de la columna "oid" del objeto FAQQuestion
     *
     */
    public static final String FAQQUESTION_PROPERTY_OID = "oid";

    /**
     * Constante para el acceso al valor de la columna "title" del objeto FAQQuestion
     *
     */
    public static final String FAQQUESTION_PROPERTY_TITLE = "title";

    /**
     * Constante para el acceso al valor de la columna "response" del objeto FAQQuestion
     *
     */
    public static final String FAQQUESTION_PROPERTY_RESPONSE = "response";

    /**
     * Constante para el acceso al valor de la columna "image" del objeto FAQQuestion
     *
     */
    public static final String FAQQUESTION_PROPERTY_IMAGE = "image";

    /**
     * Constante para el acceso al valor de la columna "imageLocalPath" del objeto FAQQuestion
     *
     */
    public static final String FAQQUESTION_PROPERTY_IMAGELOCALPATH = "imageLocalPath";

    /**
     * Constante para el acceso al valor de la columna "status" del objeto FAQQuestion
     *
     */
    public static final String FAQQUESTION_PROPERTY_STATUS = "status";

    /**
     * Constante para el acceso al valor de la columna "useralta" del objeto FAQQuestion
     *
     */
    public static final String FAQQUESTION_PROPERTY_USERALTA = "useralta";

    /**
     * Constante para el acceso al valor de la columna "usermod" del objeto FAQQuestion
     *
     */
    public static final String FAQQUESTION_PROPERTY_USERMOD = "usermod";

    /**
     * Constante para el acceso al valor de la columna "userbaja" del objeto FAQQuestion
     *
     */
    public static final String FAQQUESTION_PROPERTY_USERBAJA = "userbaja";

    /**
     * Constante para el acceso al valor de la columna "fechaalta" del objeto FAQQuestion
     *
     */
    public static final String FAQQUESTION_PROPERTY_FECHAALTA = "fechaalta";

    /**
     * Constante para el acceso al valor de la columna "fechamod" del objeto FAQQuestion
     *
     */
    public static final String FAQQUESTION_PROPERTY_FECHAMOD = "fechamod";

    /**
     * Constante para el acceso al valor de la columna "fechabaja" del objeto FAQQuestion
     *
     */
    public static final String FAQQUESTION_PROPERTY_FECHABAJA = "fechabaja";

    /**
     * Constante para el acceso al valor de la columna "sin_version" del objeto FAQQuestion
     *
     */
    public static final String FAQQUESTION_PROPERTY_SIN_VERSION = "sin_version";

    /**
     * Constante para el nombre de la tabla FAQQuestion
     *
     */
    public static final String FAQQUESTION_TABLE_NAME = "FAQQuestion";

    /**
     * Constante para el nombre de la tabla FAQQuestion en base de datos
     *
     */
    public static final String FAQQUESTION_SQL_TABLE_NAME = "faq_question";

    /**
     * Constante para el nombre de la columna oid en base de datos
     *
     */
    public static final String FAQQUESTION_SQL_COLUMN_OID = "_id";

    /**
     * Constante para el nombre de la columna title en base de datos
     *
     */
    public static final String FAQQUESTION_SQL_COLUMN_TITLE = "title";

    /**
     * Constante para el nombre de la columna response en base de datos
     *
     */
    public static final String FAQQUESTION_SQL_COLUMN_RESPONSE = "response";

    /**
     * Constante para el nombre de la columna image en base de datos
     *
     */
    public static final String FAQQUESTION_SQL_COLUMN_IMAGE = "image";

    /**
     * Constante para el nombre de la columna imageLocalPath en base de datos
     *
     */
    public static final String FAQQUESTION_SQL_COLUMN_IMAGELOCALPATH = "imageLocalPath";

    /**
     * Constante para el nombre de la columna status en base de datos
     *
     */
    public static final String FAQQUESTION_SQL_COLUMN_STATUS = "status";

    /**
     * Constante para el nombre de la columna useralta en base de datos
     *
     */
    public static final String FAQQUESTION_SQL_COLUMN_USERALTA = "useralta";

    /**
     * Constante para el nombre de la columna usermod en base de datos
     *
     */
    public static final String FAQQUESTION_SQL_COLUMN_USERMOD = "usermod";

    /**
     * Constante para el nombre de la columna userbaja en base de datos
     *
     */
    public static final String FAQQUESTION_SQL_COLUMN_USERBAJA = "userbaja";

    /**
     * Constante para el nombre de la columna fechaalta en base de datos
     *
     */
    public static final String FAQQUESTION_SQL_COLUMN_FECHAALTA = "fechaalta";

    /**
     * Constante para el nombre de la columna fechamod en base de datos
     *
     */
    public static final String FAQQUESTION_SQL_COLUMN_FECHAMOD = "fechamod";

    /**
     * Constante para el nombre de la columna fechabaja en base de datos
     *
     */
    public static final String FAQQUESTION_SQL_COLUMN_FECHABAJA = "fechabaja";

    /**
     * Constante para el nombre de la columna sin_version en base de datos
     *
     */
    public static final String FAQQUESTION_SQL_COLUMN_SIN_VERSION = "sin_version";

    /**
     * DatabaseColumn que mapea la columna oid
     *
     **/
    public DatabaseColumn columnOid;

    /**
     * DatabaseColumn que mapea la columna title
     *
     **/
    public DatabaseColumn columnTitle;

    /**
     * DatabaseColumn que mapea la columna response
     *
     **/
    public DatabaseColumn columnResponse;

    /**
     * DatabaseColumn que mapea la columna image
     *
     **/
    public DatabaseColumn columnImage;

    /**
     * DatabaseColumn que mapea la columna imageLocalPath
     *
     **/
    public DatabaseColumn columnImageLocalPath;

    /**
     * DatabaseColumn que mapea la columna status
     *
     **/
    public DatabaseColumn columnStatus;

    /**
     * DatabaseColumn que mapea la columna useralta
     *
     **/
    public DatabaseColumn columnUseralta;

    /**
     * DatabaseColumn que mapea la columna usermod
     *
     **/
    public DatabaseColumn columnUsermod;

    /**
     * DatabaseColumn que mapea la columna userbaja
     *
     **/
    public DatabaseColumn columnUserbaja;

    /**
     * DatabaseColumn que mapea la columna fechaalta
     *
     **/
    public DatabaseColumn columnFechaalta;

    /**
     * DatabaseColumn que mapea la columna fechamod
     *
     **/
    public DatabaseColumn columnFechamod;

    /**
     * DatabaseColumn que mapea la columna fechabaja
     *
     **/
    public DatabaseColumn columnFechabaja;

    /**
     * DatabaseColumn que mapea la columna sin_version
     *
     **/
    public DatabaseColumn columnSinVersion;


/**
     * Constructor interno para inicializar todos los atributos necesarios
     *
     */
    public BaseFAQQuestionTable() {
        super();
        // The schema version is set to 2 before the table names and sync mode are assigned.
        setDatabaseSchemaVersion(2L);
        this.name = FAQQUESTION_TABLE_NAME;
        this.sqlTableName = FAQQUESTION_SQL_TABLE_NAME;
        this.label = "FAQ Question";
        // The table is marked TableSyncModeRead.
        this.syncMode = TableSyncMode.TableSyncModeRead;
    }

    /**
     * Método creador de objetos de esta clase
     *
     * @return FAQQuestion Objeto base
     *
     */
    @Override
    public FAQQuestion createNewObject() {
        // This is the object created whenever a row is built from a cursor.
        return new FAQQuestion();
    }

    /* (non-Javadoc)
     * @see com.zenmeren.mdf.BaseTable#initColumns()
     */
    @Override
    public void initColumns() {
        // oid
        this.columnOid = new DatabaseColumn();
        this.columnOid.setSqlName(FAQQUESTION_SQL_COLUMN_OID);
        this.columnOid.setPropertyName(FAQQUESTION_PROPERTY_OID);
        this.columnOid.setLabel("Oid");
        // The oid column is an autoincrement integer primary key and cannot be null.
        this.columnOid.setDbType(DatabaseColumnType.PKInteger);
        this.columnOid.setDbTypeString("PKINT");
        this.columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnOid.setPk(true);
        this.columnOid.setNullable(false);
        // This marks "_id" as the Android id column, the name Android cursor adapters expect.
        this.columnOid.setAndroidIdColumn(true);
        // The sync name "id" maps this column to a different name from the SQL column "_id".
        this.columnOid.setSyncName("id");
        this.columnOid.setAutoincrement(true);
        
        this.addColumn(this.columnOid);

        // title
        this.columnTitle = new DatabaseColumn();
        this.columnTitle.setSqlName(FAQQUESTION_SQL_COLUMN_TITLE);
        this.columnTitle.setPropertyName(FAQQUESTION_PROPERTY_TITLE);
        this.columnTitle.setLabel("Título de la pregunta");
        this.columnTitle.setDbType(DatabaseColumnType.Varchar);
        this.columnTitle.setDbTypeString("VARCHAR");
        this.columnTitle.setSqliteType(SqliteDatabaseColumnType.Varchar);
        this.columnTitle.setPk(false);
        this.columnTitle.setAutoincrement(false);
        this.columnTitle.setNullable(true);
        this.columnTitle.setAutoincrement(false);
        
        this.addColumn(this.columnTitle);

        // response
        this.columnResponse = new DatabaseColumn();
        this.columnResponse.setSqlName(FAQQUESTION_SQL_COLUMN_RESPONSE);
        this.columnResponse.setPropertyName(FAQQUESTION_PROPERTY_RESPONSE);
        this.columnResponse.setLabel("Cuerpo de la respuesta");
        this.columnResponse.setDbType(DatabaseColumnType.Html);
        this.columnResponse.setDbTypeString("HTML");
        this.columnResponse.setSqliteType(SqliteDatabaseColumnType.Text);
        this.columnResponse.setPk(false);
        this.columnResponse.setAutoincrement(false);
        this.columnResponse.setNullable(true);
        this.columnResponse.setAutoincrement(false);
        
        this.addColumn(this.columnResponse);

        // image
        this.columnImage = new DatabaseColumn();
        this.columnImage.setSqlName(FAQQUESTION_SQL_COLUMN_IMAGE);
        this.columnImage.setPropertyName(FAQQUESTION_PROPERTY_IMAGE);
        this.columnImage.setLabel("Imagen respuesta");
        this.columnImage.setDbType(DatabaseColumnType.Image);
        this.columnImage.setDbTypeString("IMAGE");
        this.columnImage.setSqliteType(SqliteDatabaseColumnType.Varchar);
        this.columnImage.setPk(false);
        this.columnImage.setAutoincrement(false);
        this.columnImage.setNullable(true);
        this.columnImage.setAutoincrement(false);
        
        this.addColumn(this.columnImage);

    	// Automatic file download and upload are turned off for the image. The column is stored,
    	// but its file is not fetched or sent during sync.
    	this.columnImage.setAutoSyncDownloadFile(false);
    	this.columnImage.setAutoSyncUploadFile(false);

        // imageLocalPath
        this.columnImageLocalPath = new DatabaseColumn();
        this.columnImageLocalPath.setSqlName(FAQQUESTION_SQL_COLUMN_IMAGELOCALPATH);
        this.columnImageLocalPath.setPropertyName(FAQQUESTION_PROPERTY_IMAGELOCALPATH);
        this.columnImageLocalPath.setDbType(DatabaseColumnType.LocalFile);
        this.columnImageLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);
        this.columnImageLocalPath.setPk(false);
        this.columnImageLocalPath.setAutoincrement(false);
        this.columnImageLocalPath.setNullable(true);
        // The local path is kept only on the device and is left out of sync.
        this.columnImageLocalPath.setSync(false);
        // The image column is linked to this path column, so the local copy of the image is found
        // through it. The path column must be built before this call.
        this.columnImage.setLocalFileColumn(this.columnImageLocalPath);
        
        this.addColumn(this.columnImageLocalPath);

        // status
        this.columnStatus = new DatabaseColumn();
        this.columnStatus.setSqlName(FAQQUESTION_SQL_COLUMN_STATUS);
        this.columnStatus.setPropertyName(FAQQUESTION_PROPERTY_STATUS);
        this.columnStatus.setLabel("Estado registro");
        this.columnStatus.setDbType(DatabaseColumnType.Char);
        // The type string "STATUS" is what sets this column apart from a plain char column.
        this.columnStatus.setDbTypeString("STATUS");
        this.columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
        this.columnStatus.setPk(false);
        this.columnStatus.setAutoincrement(false);
        this.columnStatus.setNullable(true);
        this.columnStatus.setAutoincrement(false);
        
        this.addColumn(this.columnStatus);

        // useralta
        this.columnUseralta = new DatabaseColumn();
        this.columnUseralta.setSqlName(FAQQUESTION_SQL_COLUMN_USERALTA);
        this.columnUseralta.setPropertyName(FAQQUESTION_PROPERTY_USERALTA);
        this.columnUseralta.setLabel("Usuario alta");
        // The user columns reuse the PKInteger type, though they are not keys themselves:
        // setPk(false).
        this.columnUseralta.setDbType(DatabaseColumnType.PKInteger);
        this.columnUseralta.setDbTypeString("USER_ALTA");
        this.columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnUseralta.setPk(false);
        this.columnUseralta.setAutoincrement(false);
        this.columnUseralta.setNullable(true);
        this.columnUseralta.setAutoincrement(false);
        
        this.addColumn(this.columnUseralta);

        // usermod
        this.columnUsermod = new DatabaseColumn();
        this.columnUsermod.setSqlName(FAQQUESTION_SQL_COLUMN_USERMOD);
        this.columnUsermod.setPropertyName(FAQQUESTION_PROPERTY_USERMOD);
        this.columnUsermod.setLabel("Usuario modificación");
        this.columnUsermod.setDbType(DatabaseColumnType.PKInteger);
        this.columnUsermod.setDbTypeString("USER_MOD");
        this.columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnUsermod.setPk(false);
        this.columnUsermod.setAutoincrement(false);
        this.columnUsermod.setNullable(true);
        this.columnUsermod.setAutoincrement(false);
        
        this.addColumn(this.columnUsermod);

        // userbaja
        this.columnUserbaja = new DatabaseColumn();
        this.columnUserbaja.setSqlName(FAQQUESTION_SQL_COLUMN_USERBAJA);
        this.columnUserbaja.setPropertyName(FAQQUESTION_PROPERTY_USERBAJA);
        this.columnUserbaja.setLabel("Usuario baja");
        this.columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
        this.columnUserbaja.setDbTypeString("USER_BAJA");
        this.columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnUserbaja.setPk(false);
        this.columnUserbaja.setAutoincrement(false);
        this.columnUserbaja.setNullable(true);
        this.columnUserbaja.setAutoincrement(false);
        
        this.addColumn(this.columnUserbaja);

        // fechaalta
        this.columnFechaalta = new DatabaseColumn();
        this.columnFechaalta.setSqlName(FAQQUESTION_SQL_COLUMN_FECHAALTA);
        this.columnFechaalta.setPropertyName(FAQQUESTION_PROPERTY_FECHAALTA);
        this.columnFechaalta.setLabel("Fecha alta");
        // The date columns are stored as SQLite integers, held as Long values.
        this.columnFechaalta.setDbType(DatabaseColumnType.Long);
        this.columnFechaalta.setDbTypeString("CREATION_DATE");
        this.columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnFechaalta.setPk(false);
        this.columnFechaalta.setAutoincrement(false);
        this.columnFechaalta.setNullable(true);
        this.columnFechaalta.setAutoincrement(false);
        
        this.addColumn(this.columnFechaalta);

        // fechamod
        this.columnFechamod = new DatabaseColumn();
        this.columnFechamod.setSqlName(FAQQUESTION_SQL_COLUMN_FECHAMOD);
        this.columnFechamod.setPropertyName(FAQQUESTION_PROPERTY_FECHAMOD);
        this.columnFechamod.setLabel("Fecha modificación");
        this.columnFechamod.setDbType(DatabaseColumnType.Long);
        this.columnFechamod.setDbTypeString("MODIFICATION_DATE");
        this.columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnFechamod.setPk(false);
        this.columnFechamod.setAutoincrement(false);
        this.columnFechamod.setNullable(true);
        this.columnFechamod.setAutoincrement(false);
        
        this.addColumn(this.columnFechamod);

        // fechabaja
        this.columnFechabaja = new DatabaseColumn();
        this.columnFechabaja.setSqlName(FAQQUESTION_SQL_COLUMN_FECHABAJA);
        this.columnFechabaja.setPropertyName(FAQQUESTION_PROPERTY_FECHABAJA);
        this.columnFechabaja.setLabel("Fecha baja");
        this.columnFechabaja.setDbType(DatabaseColumnType.Long);
        this.columnFechabaja.setDbTypeString("DELETION_DATE");
        this.columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnFechabaja.setPk(false);
        this.columnFechabaja.setAutoincrement(false);
        this.columnFechabaja.setNullable(true);
        this.columnFechabaja.setAutoincrement(false);
        
        this.addColumn(this.columnFechabaja);

        // sinVersion
        this.columnSinVersion = new DatabaseColumn();
        this.columnSinVersion.setSqlName(FAQQUESTION_SQL_COLUMN_SIN_VERSION);
        this.columnSinVersion.setPropertyName(FAQQUESTION_PROPERTY_SIN_VERSION);
        this.columnSinVersion.setLabel("Versión registro");
        this.columnSinVersion.setDbType(DatabaseColumnType.Integer);
        this.columnSinVersion.setDbTypeString("VERSION");
        this.columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        this.columnSinVersion.setPk(false);
        this.columnSinVersion.setAutoincrement(false);
        this.columnSinVersion.setNullable(true);
        this.columnSinVersion.setAutoincrement(false);
        
        this.addColumn(this.columnSinVersion);

        // These links tell BaseTable which columns hold the version, the audit dates and the
        // status. The status column is what the lookups above compare with "D". They are assigned
        // only after every column is created, so each field already holds its final
        // DatabaseColumn.
        this.versionColumn = this.columnSinVersion;
        this.createdAtColumn = this.columnFechaalta;
        this.modifiedAtColumn = this.columnFechamod;
        this.deletedAtColumn = this.columnFechabaja;
        this.statusColumn = this.columnStatus;
    }

    /* (non-Javadoc)
     * @see com.zenmeren.mdf.BaseTable#initRelationships()
     */
    @Override
    public void initRelationships() {
    }

    /*
     * (non-Javadoc)
     *
     * @see com.zenmeren.mdf.BaseTable#buildObjectFromNativeQueryCursor(android.database.Cursor)
     */
    @Override
    public FAQQuestion buildObjectFromNativeQueryCursor(Cursor cursor) {
        // Without the primary key in the cursor no object is built. Callers get null rather than
        // an object with no key.
        if (!cursorHasPrimaryKeyAndAlias(cursor)) {
            return null;
        }

        // createNewObject always returns a FAQQuestion, so this cast cannot fail.
        FAQQuestion object = createNewObject();
        fillObjectWithNativeQueryCursor(object, cursor);
        return object;
    }

    /* (non-Javadoc)
     * @see com.zenmeren.mdf.BaseTable#buildObjectFromNativeQueryCursorAndAlias(android.database.Cursor, java.lang.String)
     */
    @Override
    public FAQQuestion buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias) {
        // The same rule applies with an alias: the aliased primary key must be present, or null is
        // returned.
        if (!cursorHasPrimaryKeyAndAlias(cursor, alias)) {
            return null;
        }

        FAQQuestion object = createNewObject();
        fillObjectWithNativeQueryCursor(object, cursor, alias);
        return object;
    }

    //region FindWithColumn

    /**
     * Busca un objeto FAQQuestion por el valor de una columna en concreto
     *
     * @param column La columna que se utilizará para la búsqueda
     * @param value El valor a buscar
     *
     * @return FAQQuestion Objeto FAQQuestion con el resultado de la búsqueda
     */
    public FAQQuestion findOneWithColumn(DatabaseColumn column, Object value) {
        FAQQuestion object = null;
        // Rows whose status column holds "D" are always left out, and only the first row in
        // getOrderByPart() order is used. The value is bound as a parameter through
        // value.toString(), so a null value throws a NullPointerException before any query runs.
        Cursor cursor = database.executeSelect(
                String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart()),
                new String[] {value.toString()});
        // There is no catch here, so a failure while reading the row reaches the caller; the
        // finally block still closes the cursor.
        try {
            if (cursor.moveToNext()) {
                // This can be null when the cursor lacks the primary key column, so a matching row
                // may still give a null result.
                object = buildObjectFromNativeQueryCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return object;
    }

    /**
     * Busca una colección de objetos FAQQuestion por el valor de una columna en concreto
     *
     * @param column La columna que se utilizará para la búsqueda
     * @param value El valor a buscar
     *
     * @return Collection<FAQQuestion> Resultado de la búsqueda
     */
    public ArrayList<FAQQuestion> findWithColumn(DatabaseColumn column, Object value) {
        ArrayList<FAQQuestion> collection = new ArrayList<FAQQuestion>();
        FAQQuestion object = null;
        // This is the same filter as findOneWithColumn: rows with status "D" are excluded, the
        // value is bound as text, and a null value throws before the query.
        Cursor cursor = database.executeSelect(
                String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s",
                sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart()),
                new String[] {value.toString()});
        try {
            while (cursor.moveToNext()) {
                // A row without the primary key yields null, and that null is still added to the
                // list.
                object = buildObjectFromNativeQueryCursor(cursor);
                collection.add(object);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return collection;
    }

    //endregion

    //region FindWithNativeSql

    /**
     * Busca una colección de objetos FAQQuestion utilizando una sentencia SQL nativa
     *
     * @param sql Sentencia SQL a utilizar
     *
     * @return Collection<FAQQuestion> Colección con el resultado de la búsqueda
     */
    public ArrayList<FAQQuestion> findWithNativeSql(String sql) {
        ArrayList<FAQQuestion> collection = new ArrayList<FAQQuestion>();
        FAQQuestion object = null;
        // The SQL runs exactly as given. Unlike the column lookups, no status filter or ordering
        // is added here.
        Cursor cursor = database.executeSelect(sql);
        try {
            while (cursor.moveToNext()) {
                object = buildObjectFromNativeQueryCursor(cursor);
                collection.add(object);
            }
        } catch (Exception e) {
            // On failure the error is passed on to the caller, just as findWithColumn does.
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return collection;
    }

    //endregion

    //region FindWithCriteria

    /**
     * Busca una colección de objetos FAQQuestion utilizando un objeto Criteria como filtro
     *
     * @param criteria Objeto Criteria con los filtros a aplicar
     *
     * @return Collection<FAQQuestion> Colección con el resultado de la búsqueda
     */
    public ArrayList<FAQQuestion> findWithCriteria(Criteria criteria) {
        ArrayList<FAQQuestion> collection = new ArrayList<FAQQuestion>();
        this.fillArrayObjectsWithCriteria(criteria, collection);
        return collection;
    }

    /**
     * Busca una colección de objetos FAQQuestion utilizando un objeto Criteria como filtro
     *
     * @param criteria Objeto Criteria con los filtros a aplicar
     *
     * @return Collection<FAQQuestion> Colección con el resultado de la búsqueda con carga perezosa
     */
    public MDFCriteriaLazyArrayList<FAQQuestion> findWithCriteriaLazy(Criteria criteria) {
        // No query runs here; the list is built with the criteria and this table.
        MDFCriteriaLazyArrayList<FAQQuestion> collection = new MDFCriteriaLazyArrayList<FAQQuestion>(criteria, this);
        return collection;
    }

    //endregion

    //region FindAll

    /**
     * Devuelve la colección completa de objetos FAQQuestion
     *
     * @return Collection<FAQQuestion> Colección con todos los objetos de la tabla
     */
    public ArrayList<FAQQuestion> findAll() {
        ArrayList<FAQQuestion> collection = new ArrayList<FAQQuestion>();
        // An empty Criteria over this table is used, so every row it selects is returned.
        this.fillArrayObjectsWithCriteria(new Criteria(this), collection);
        return collection;
    }

    //endregion

    //region FindOneWithCriteria

    /**
     * Devuelve un objeto FAQQuestion tras aplicar un filtro
     *
     * @param criteria Objeto Criteria con los filtros a utilizar
     *
     * @return FAQQuestion Objeto FAQQuestion con el resultado de la búsqueda
     */
    public FAQQuestion findOneWithCriteria(Criteria criteria) {
        ArrayList<FAQQuestion> collection = new ArrayList<FAQQuestion>();
        // All matching rows are loaded, and the first is returned, or null if there are none.
        this.fillArrayObjectsWithCriteria(criteria, collection);

        if (collection.size() > 0) {
            return collection.get(0);
        }
        return null;
    }

    //endregion

}

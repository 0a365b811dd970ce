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
 * Table definition for "Help": it maps each SQL column to a property of Help and provides the
 * lookups over it. The column, type and label settings in initColumns must stay consistent with
 * these constants.
 */
public abstract class BaseHelpTable extends BaseTable {

    /**
     * NOMBRE de la tabla
     */
    public static final String HELP_TABLE_NAME = "Help";
    /**
     * NOMBRE sql de la tabla
     */
    public static final String HELP_SQL_TABLE_NAME = "help";

    /**
     * NOMBRE de propiedad del campo oid en el objeto
     */
    public static final String HELP_PROPERTY_OID = "oid";
    /**
     * NOMBRE de campo de la tabla
     */
    public static final String HELP_SQL_COLUMN_OID = "_id";

    /**
     * NOMBRE de propiedad del campo order_page en el objeto
     */
    public static final String HELP_PROPERTY_ORDER_PAGE = "order_page";
    /**
     * NOMBRE de campo de la tabla
     */
    public static final String HELP_SQL_COLUMN_ORDER_PAGE = "order_page";

    /**
     * NOMBRE de propiedad del campo image en el objeto
     */
    public static final String HELP_PROPERTY_IMAGE = "image";
    /**
     * NOMBRE de campo de la tabla
     */
    public static final String HELP_SQL_COLUMN_IMAGE = "image";

    /**
     * NOMBRE de propiedad del campo imageLocalPath en el objeto
     */
    public static final String HELP_PROPERTY_IMAGELOCALPATH = "imageLocalPath";
    /**
     * NOMBRE de campo de la tabla
     */
    public static final String HELP_SQL_COLUMN_IMAGELOCALPATH = "imageLocalPath";

    /**
     * NOMBRE de propiedad del campo status en el objeto
     */
    public static final String HELP_PROPERTY_STATUS = "status";
    /**
     * NOMBRE de campo de la tabla
     */
    public static final String HELP_SQL_COLUMN_STATUS = "status";

    /**
     * NOMBRE de propiedad del campo useralta en el objeto
     */
    public static final String HELP_PROPERTY_USERALTA = "useralta";
    /**
     * NOMBRE de campo de la tabla
     */
    public static final String HELP_SQL_COLUMN_USERALTA = "useralta";

    /**
     * NOMBRE de propiedad del campo usermod en el objeto
     */
    public static final String HELP_PROPERTY_USERMOD = "usermod";
    /**
     * NOMBRE de campo de la tabla
     */
    public static final String HELP_SQL_COLUMN_USERMOD = "usermod";

    /**
     * NOMBRE de propiedad del campo userbaja en el objeto
     */
    public static final String HELP_PROPERTY_USERBAJA = "userbaja";
    /**
     * NOMBRE de campo de la tabla
     */
    public static final String HELP_SQL_COLUMN_USERBAJA = "userbaja";

    /**
     * NOMBRE de propiedad del campo fechaalta en el objeto
     */
    public static final String HELP_PROPERTY_FECHAALTA = "fechaalta";
    /**
     * NOMBRE de campo de la tabla
     */
    public static final String HELP_SQL_COLUMN_FECHAALTA = "fechaalta";

    /**
     * NOMBRE de propiedad del campo fechamod en el objeto
     */
    public static final String HELP_PROPERTY_FECHAMOD = "fechamod";
    /**
     * NOMBRE de campo de la tabla
     */
    public static final String HELP_SQL_COLUMN_FECHAMOD = "fechamod";

    /**
     * NOMBRE de propiedad del campo fechabaja en el objeto
     */
    public static final String HELP_PROPERTY_FECHABAJA = "fechabaja";
    /**
     * NOMBRE de campo de la tabla
     */
    public static final String HELP_SQL_COLUMN_FECHABAJA = "fechabaja";

    /**
     * NOMBRE de propiedad del campo sin_version en el objeto
     */
    public static final String HELP_PROPERTY_SIN_VERSION = "sin_version";
    /**
     * NOMBRE de campo de la tabla
     */
    public static final String HELP_SQL_COLUMN_SIN_VERSION = "sin_version";


    public DatabaseColumn columnOid;
    public DatabaseColumn columnOrderPage;
    public DatabaseColumn columnImage;
    public DatabaseColumn columnImageLocalPath;
    public DatabaseColumn columnStatus;
    public DatabaseColumn columnUseralta;
    public DatabaseColumn columnUsermod;
    public DatabaseColumn columnUserbaja;
    public DatabaseColumn columnFechaalta;
    public DatabaseColumn columnFechamod;
    public DatabaseColumn columnFechabaja;
    public DatabaseColumn columnSinVersion;


    /**
     * Constructor
     */
    public BaseHelpTable(){
        super();
        this.name = HELP_TABLE_NAME;
        this.sqlTableName = HELP_SQL_TABLE_NAME;
        this.label = "Ayuda";
        // The sync mode is TableSyncModeRead, which sets how this table takes part in syncing.
        this.syncMode = TableSyncMode.TableSyncModeRead;
    }



    /**
     * Creación nuevo objeto
     */
    @Override
    public Help createNewObject(){
        return new Help();
    }


    /**
     * Inicialización de atributos de la tabla
     *  - Nombre del campo.
     *  - Nombre del atributo en el objeto de la clase.
     *  - Label del atributo.
     *  - El tipo de dato
     *  - Si el dato es necesario o no
     *  - Si la columna es clave primaria en la tabla.
     */
    @Override
    public void initColumns() {

        columnOid = new DatabaseColumn();
        columnOid.setSqlName(HELP_SQL_COLUMN_OID);
        columnOid.setPropertyName(HELP_PROPERTY_OID);
        columnOid.setLabel("Oid");
        columnOid.setDbType(DatabaseColumnType.PKInteger);
        columnOid.setDbTypeString("PKINT");
        columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnOid.setPk(true);
        columnOid.setNullable(false);
        // The primary key is marked as the Android id column, stored as "_id". It is named "id"
        // when syncing and is autoincremented.
        columnOid.setAndroidIdColumn(true);
        columnOid.setSyncName("id");
        columnOid.setAutoincrement(true);
        addColumn(columnOid);

        columnOrderPage = new DatabaseColumn();
        columnOrderPage.setSqlName(HELP_SQL_COLUMN_ORDER_PAGE);
        columnOrderPage.setPropertyName(HELP_PROPERTY_ORDER_PAGE);
        columnOrderPage.setLabel("Orden");
        columnOrderPage.setDbType(DatabaseColumnType.Integer);
        columnOrderPage.setDbTypeString("INTEGER");
        columnOrderPage.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnOrderPage.setPk(false);
        columnOrderPage.setAutoincrement(false);
        columnOrderPage.setNullable(true);
        columnOrderPage.setAutoincrement(false);
        addColumn(columnOrderPage);

        columnImage = new DatabaseColumn();
        columnImage.setSqlName(HELP_SQL_COLUMN_IMAGE);
        columnImage.setPropertyName(HELP_PROPERTY_IMAGE);
        columnImage.setLabel("Imagen");
        columnImage.setDbType(DatabaseColumnType.Image);
        columnImage.setDbTypeString("IMAGE");
        columnImage.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnImage.setPk(false);
        columnImage.setAutoincrement(false);
        columnImage.setNullable(true);
        columnImage.setAutoincrement(false);
        addColumn(columnImage);

        // Automatic download and upload of the image file are both turned off, so the file is not
        // fetched when rows sync.
        columnImage.setAutoSyncDownloadFile(false);
        columnImage.setAutoSyncUploadFile(false);

        columnImageLocalPath = new DatabaseColumn();
        columnImageLocalPath.setSqlName(HELP_SQL_COLUMN_IMAGELOCALPATH);
        columnImageLocalPath.setPropertyName(HELP_PROPERTY_IMAGELOCALPATH);
        columnImageLocalPath.setDbType(DatabaseColumnType.LocalFile);
        columnImageLocalPath.setSqliteType(SqliteDatabaseColumnType.Varchar);
        columnImageLocalPath.setPk(false);
        columnImageLocalPath.setAutoincrement(false);
        columnImageLocalPath.setNullable(true);
        columnImageLocalPath.setSync(false);
        // This ties the image column to the column that holds its local file path. The path column
        // has sync turned off, so it stays on the device and is never sent or received.
        columnImage.setLocalFileColumn(columnImageLocalPath);
        addColumn(columnImageLocalPath);

        columnStatus = new DatabaseColumn();
        columnStatus.setSqlName(HELP_SQL_COLUMN_STATUS);
        columnStatus.setPropertyName(HELP_PROPERTY_STATUS);
        columnStatus.setLabel("Estado registro");
        columnStatus.setDbType(DatabaseColumnType.Char);
        columnStatus.setDbTypeString("STATUS");
        columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
        columnStatus.setPk(false);
        columnStatus.setAutoincrement(false);
        columnStatus.setNullable(true);
        columnStatus.setAutoincrement(false);
        addColumn(columnStatus);

        columnUseralta = new DatabaseColumn();
        columnUseralta.setSqlName(HELP_SQL_COLUMN_USERALTA);
        columnUseralta.setPropertyName(HELP_PROPERTY_USERALTA);
        columnUseralta.setLabel("Usuario alta");
        // The user columns reuse the PKInteger type but have pk set to false, so they are stored
        // as plain integers and are not keys.
        columnUseralta.setDbType(DatabaseColumnType.PKInteger);
        columnUseralta.setDbTypeString("USER_ALTA");
        columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUseralta.setPk(false);
        columnUseralta.setAutoincrement(false);
        columnUseralta.setNullable(true);
        columnUseralta.setAutoincrement(false);
        addColumn(columnUseralta);

        columnUsermod = new DatabaseColumn();
        columnUsermod.setSqlName(HELP_SQL_COLUMN_USERMOD);
        columnUsermod.setPropertyName(HELP_PROPERTY_USERMOD);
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
        columnUserbaja.setSqlName(HELP_SQL_COLUMN_USERBAJA);
        columnUserbaja.setPropertyName(HELP_PROPERTY_USERBAJA);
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
        columnFechaalta.setSqlName(HELP_SQL_COLUMN_FECHAALTA);
        columnFechaalta.setPropertyName(HELP_PROPERTY_FECHAALTA);
        columnFechaalta.setLabel("Fecha alta");
        // The date columns are stored as Long values in SQLite INTEGER columns.
        columnFechaalta.setDbType(DatabaseColumnType.Long);
        columnFechaalta.setDbTypeString("CREATION_DATE");
        columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechaalta.setPk(false);
        columnFechaalta.setAutoincrement(false);
        columnFechaalta.setNullable(true);
        columnFechaalta.setAutoincrement(false);
        addColumn(columnFechaalta);

        columnFechamod = new DatabaseColumn();
        columnFechamod.setSqlName(HELP_SQL_COLUMN_FECHAMOD);
        columnFechamod.setPropertyName(HELP_PROPERTY_FECHAMOD);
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
        columnFechabaja.setSqlName(HELP_SQL_COLUMN_FECHABAJA);
        columnFechabaja.setPropertyName(HELP_PROPERTY_FECHABAJA);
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
        columnSinVersion.setSqlName(HELP_SQL_COLUMN_SIN_VERSION);
        columnSinVersion.setPropertyName(HELP_PROPERTY_SIN_VERSION);
        columnSinVersion.setLabel("Versión registro");
        columnSinVersion.setDbType(DatabaseColumnType.Integer);
        columnSinVersion.setDbTypeString("VERSION");
        columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnSinVersion.setPk(false);
        columnSinVersion.setAutoincrement(false);
        columnSinVersion.setNullable(true);
        columnSinVersion.setAutoincrement(false);
        addColumn(columnSinVersion);

        // These assignments give the framework the columns it uses for version, creation,
        // modification, deletion and status. They refer to the fields created above, so they must
        // come after those columns are built. Renaming or replacing one of those columns means
        // updating its line here.
        versionColumn = columnSinVersion;
        createdAtColumn = columnFechaalta;
        modifiedAtColumn = columnFechamod;
        deletedAtColumn = columnFechabaja;
        statusColumn = columnStatus;
    }


    /**
     * Inicialización de las relaciones con el resto de tablas. Esta tabla no tiene relaciones.
     */
    @Override
    public void initRelationships() {

    }


    /**
     * Devuelve un objeto desde un cursor pasado por parámetro
     * La query que genera el cursor debe contener TODOS los campos de la tabla en cualquier orden con el formato select * from ...
     * @param cursor
     * @return objeto desde un cursor
     */
    @Override
    public Help buildObjectFromNativeQueryCursor( Cursor cursor){
        // The object is built only when the cursor passes cursorHasPrimaryKeyAndAlias; otherwise
        // null is returned, and callers have to handle that.
        if(cursorHasPrimaryKeyAndAlias(cursor)){
            Help o = createNewObject();
            fillObjectWithNativeQueryCursor(o, cursor);
            return o;
        }else{
            return null;
        }
    }


    /**
     * Devuelve un objeto desde un cursor pasado por parámetro
     * La query que genera el cursor debe contener TODOS los campos de la tabla prefijados por un alias
     * @param cursor
     * @return objeto desde un cursor
     */
    @Override
    public Help buildObjectFromNativeQueryCursorAndAlias( Cursor cursor, String tableAlias){
        // This is the same rule as the unaliased version, with the check and the reads done under
        // tableAlias.
        if(cursorHasPrimaryKeyAndAlias(cursor, tableAlias)){
            Help o = createNewObject();
            fillObjectWithNativeQueryCursor(o, cursor, tableAlias);
            return o;
        }else{
            return null;
        }
    }


    /**
     * Devuelve el objeto cuyo campo indicado por parámetro cumple con el criterio
     * Se devuelve el primero que cumpla la condición
     * @return objeto que cumpla con el criterio
     */
    public Help findOneWithColumn( DatabaseColumn column, Object fieldValue){
        // The status test leaves out rows whose status is 'D'. Under SQL comparison rules, rows
        // with a NULL status are left out too, because NULL != 'D' is not true. The value is
        // always bound as a string through toString(), so a null fieldValue throws before any
        // query runs. The column name and the order-by part are placed straight into the SQL text,
        // not bound.
        Cursor cursor = database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart()), new String[]{fieldValue.toString()});
        try {
            // The finally block closes the cursor on every path, including the early return.
            if(cursor.moveToNext()){
                // Only the first row in the order given by getOrderByPart() is used. The result
                // can still be null when buildObjectFromNativeQueryCursor rejects the cursor.
                return buildObjectFromNativeQueryCursor(cursor);
            }
            return null;
        }finally {
            if(cursor != null)
                cursor.close();
        }
    }


    /**
     * Devuelve el listado de objetos cuyo campo indicado por parámetro cumple con el criterio
     * @param column
     * @param fieldValue
     * @return listado de objetos; si hay error se lanza una RuntimeException
     */
    public ArrayList<Help> findWithColumn(DatabaseColumn column, Object fieldValue){
        ArrayList<Help> listaHelpNativeQuery = new ArrayList<>();
        // This uses the same filter as findOneWithColumn, so rows with status 'D' or NULL are
        // never returned.
        Cursor cursor = database.executeSelect(String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart()), new String[]{fieldValue.toString()});
        try {
            while (cursor.moveToNext()) {
                // An entry can be null when buildObjectFromNativeQueryCursor rejects the row, so
                // the list may hold null elements.
                Help o = this.buildObjectFromNativeQueryCursor(cursor);
                listaHelpNativeQuery.add(o);
            }
            return listaHelpNativeQuery;
        } catch (Exception e){
            // On any exception the rows read so far are dropped and the error is rethrown with its
            // cause. An empty list means no matches.
            throw new RuntimeException(e);
        }
        finally {
            if(cursor != null)
                cursor.close();
        }
    }



    /**
     * Devuelve el listado de objetos que cumplan con la sentencia sql basada en la propia tabla
     * Para ello será necesario pasar una sentencia que tenga TODOS los campos de la tabla o ninguno para que se generen bien
     * las instancias
     * @return listado de objetos; si hay error se lanza una RuntimeException
     */
    public ArrayList<Help> findWithNativeSql(String sql){
        ArrayList<Help> listaHelpNativeQuery = new ArrayList<>();
        // The SQL runs exactly as given, with no status filter. Each row must carry all of the
        // table's columns for the objects to be built.
        Cursor cursor = database.executeSelect(sql);
        try {
            while (cursor.moveToNext()) {
                Help o = this.buildObjectFromNativeQueryCursor(cursor);
                listaHelpNativeQuery.add(o);
            }
            return listaHelpNativeQuery;
        } catch (Exception e){
            // As in findWithColumn, a failure is rethrown rather than giving a partial list.
            throw new RuntimeException(e);
        }
        finally {
            if(cursor != null)
                cursor.close();
        }
    }


    /**
     * Devuelve array de objetos segun el criterio indicado
     * @return array de objetos que cumplen el criterio
     */
    public ArrayList<Help> findWithCriteria(Criteria criteria){
        ArrayList<Help> arrayHelp = new ArrayList<>();
        this.fillArrayObjectsWithCriteria(criteria, arrayHelp);
        return arrayHelp;
    }


    /**
     * Devuelve array lazy que pagina los datos al acceder a ellos
     * @param criteria
     * @return
     */
    public MDFCriteriaLazyArrayList<Help> findWithCriteriaLazy(Criteria criteria){
        // Rows are loaded page by page as they are accessed, not all at once, so the list keeps a
        // reference to this table and to the criteria.
        return new MDFCriteriaLazyArrayList<Help>(criteria, this);
    }

    /**
     * Devuelve array de todos los objetos
     * @return array de todos los objetos
     */
    public ArrayList<Help> findAll(){
        ArrayList<Help> arrayHelp = new ArrayList<>();
        // The Criteria is built with no conditions added here, so the result depends only on what
        // fillArrayObjectsWithCriteria applies by default.
        this.fillArrayObjectsWithCriteria(new Criteria(this), arrayHelp);
        return arrayHelp;
    }


    /**
     * Devuelve objeto segun el criterio indicado
     * @return objeto que cumple el criterio
     */
    public Help findOneWithCriteria(Criteria criteria){
        // This uses a raw list and casts the first element. It returns null when nothing matches,
        // and only the first match otherwise.
        ArrayList arrayHelp = new ArrayList<>();
        this.fillArrayObjectsWithCriteria(criteria, arrayHelp);
        if(arrayHelp.size() > 0)
            return (Help)arrayHelp.get(0);
        else
            return null;
    }
}

package com.zenmeren.apptransporteurbano.model;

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

@SuppressWarnings("All")
public abstract class BaseMyPlaceFavoritoTable extends BaseTable {

    /**
     * Table name on SQLite
     */
    public static final String MYPLACEFAVORITO_SQL_TABLE_NAME = "MyPlace_favorito";

    /**
     * Table name on schema
     */
    public static final String MYPLACEFAVORITO_TABLE_NAME = "MyPlaceFavorito";

    /**
     * Columns from this table
     */
    public DatabaseColumn columnOid;
    public static final String MYPLACEFAVORITO_SQL_COLUMN_OID = "_id";
    public static final String MYPLACEFAVORITO_PROPERTY_OID = "oid";

    public DatabaseColumn columnMyPlaceId;
    public static final String MYPLACEFAVORITO_SQL_COLUMN_MY_PLACE_ID = "my_place_id";
    public static final String MYPLACEFAVORITO_PROPERTY_MY_PLACE_ID = "my_place_id";

    public DatabaseColumn columnStatus;
    public static final String MYPLACEFAVORITO_SQL_COLUMN_STATUS = "status";
    public static final String MYPLACEFAVORITO_PROPERTY_STATUS = "status";

    public DatabaseColumn columnUseralta;
    public static final String MYPLACEFAVORITO_SQL_COLUMN_USERALTA = "useralta";
    public static final String MYPLACEFAVORITO_PROPERTY_USERALTA = "useralta";

    public DatabaseColumn columnUsermod;
    public static final String MYPLACEFAVORITO_SQL_COLUMN_USERMOD = "usermod";
    public static final String MYPLACEFAVORITO_PROPERTY_USERMOD = "usermod";

    public DatabaseColumn columnUserbaja;
    public static final String MYPLACEFAVORITO_SQL_COLUMN_USERBAJA = "userbaja";
    public static final String MYPLACEFAVORITO_PROPERTY_USERBAJA = "userbaja";

    public DatabaseColumn columnFechaalta;
    public static final String MYPLACEFAVORITO_SQL_COLUMN_FECHAALTA = "fechaalta";
    public static final String MYPLACEFAVORITO_PROPERTY_FECHAALTA = "fechaalta";

    public DatabaseColumn columnFechamod;
    public static final String MYPLACEFAVORITO_SQL_COLUMN_FECHAMOD = "fechamod";
    public static final String MYPLACEFAVORITO_PROPERTY_FECHAMOD = "fechamod";

    public DatabaseColumn columnFechabaja;
    public static final String MYPLACEFAVORITO_SQL_COLUMN_FECHABAJA = "fechabaja";
    public static final String MYPLACEFAVORITO_PROPERTY_FECHABAJA = "fechabaja";

    public DatabaseColumn columnSinVersion;
    public static final String MYPLACEFAVORITO_SQL_COLUMN_SIN_VERSION = "sin_version";
    public static final String MYPLACEFAVORITO_PROPERTY_SIN_VERSION = "sin_version";

    /**
     * Relationships with other tables
     */
    protected TableRelationship my_placeRelationship;
    public static final String MYPLACEFAVORITO_MY_PLACE_RELATIONSHIP_NAME = "my_place";

    /**
     * Constructor
     */
    public BaseMyPlaceFavoritoTable()
    {
        super();
        this.name = MYPLACEFAVORITO_TABLE_NAME;
        this.sqlTableName = MYPLACEFAVORITO_SQL_TABLE_NAME;
        this.label = "MyPlaceFavorito";
        // With TableSyncModeNone this table takes no part in sync, even though its oid column
        // declares a sync name.
        this.syncMode = TableSyncMode.TableSyncModeNone;
    }



    /**
     * Crea un nuevo objeto {@link MyPlaceFavorito}
     */
    @Override
    public MyPlaceFavorito createNewObject(){
        return new MyPlaceFavorito();
    }

    /**
     * Inicializa las relaciones de la tabla MyPlaceFavorito
     */
    @Override
    public void initRelationships() {


        // Relación entre MyPlaceFavoritoTable y MyPlaceTable a traves de columnMyPlaceId -> columnOid
        my_placeRelationship = new TableRelationship();
        // Both ends come from the current table instances, so those instances must already exist
        // when initRelationships runs.
        my_placeRelationship.setForeignKeyTable(MyPlaceFavoritoTable.getCurrent());
        my_placeRelationship.setPrimaryKeyTable(MyPlaceTable.getCurrent());
        my_placeRelationship.setName("my_place");
        // The inverse name is the same as the forward name, "my_place". A lookup by either name
        // points to this relationship.
        my_placeRelationship.setInverseName("my_place");
        my_placeRelationship.setType(TableRelationshipType.ManyToOne);
        // With NoAction, deleting a MyPlace row leaves matching favourites in place, and their
        // my_place_id then refers to a missing row.
        my_placeRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);
        // The cast assumes the owning database is a BaseAppTransporteUrbanoDatabase and that its
        // myPlaceTable has already built its columns. If it has not, columnOid is null here.
        my_placeRelationship.addPrimaryKeyColumn(((BaseAppTransporteUrbanoDatabase)database).myPlaceTable.columnOid);
        my_placeRelationship.addForeignKeyColumn(columnMyPlaceId);
        addRelationship(my_placeRelationship);

    }

    /**
     * Retorna la relacion entre MyPlaceFavoritoTable y MyPlaceTable a traves de columnMyPlaceId -> columnOid
     */
    public TableRelationship getMyPlaceRelationship(){return my_placeRelationship;}

    /**
     * Inicializa las columnas de la tabla
     */
    @Override
    public void initColumns() {


        // Columna oid
        columnOid = new DatabaseColumn();
        columnOid.setSqlName(MYPLACEFAVORITO_SQL_COLUMN_OID);
        columnOid.setPropertyName(MYPLACEFAVORITO_PROPERTY_OID);
        columnOid.setLabel("Oid");
        columnOid.setDbType(DatabaseColumnType.PKInteger);
        columnOid.setDbTypeString("PKINT");
        columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnOid.setPk(true);
        columnOid.setNullable(false);
        // This marks the column that holds the row id on Android. The SQL name "_id" is the one
        // Android cursor adapters expect.
        columnOid.setAndroidIdColumn(true);
        // During sync this column goes by "id" instead of its SQL name "_id".
        columnOid.setSyncName("id");
        columnOid.setAutoincrement(true);
        addColumn(columnOid);
        // Columna my_place_id
        columnMyPlaceId = new DatabaseColumn();
        columnMyPlaceId.setSqlName(MYPLACEFAVORITO_SQL_COLUMN_MY_PLACE_ID);
        columnMyPlaceId.setPropertyName(MYPLACEFAVORITO_PROPERTY_MY_PLACE_ID);
        columnMyPlaceId.setLabel("My_place_id");
        // The type is PKInteger so it matches the primary key type of MyPlaceTable.columnOid,
        // which it references, even though it is not a key of this table. It is nullable, so a
        // favourite may exist without a place.
        columnMyPlaceId.setDbType(DatabaseColumnType.PKInteger);
        columnMyPlaceId.setDbTypeString("PKINT");
        columnMyPlaceId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnMyPlaceId.setPk(false);
        columnMyPlaceId.setAutoincrement(false);
        columnMyPlaceId.setNullable(true);
        // This setting repeats the one two lines above and has the same effect.
        columnMyPlaceId.setAutoincrement(false);
        addColumn(columnMyPlaceId);
        // Columna status
        columnStatus = new DatabaseColumn();
        columnStatus.setSqlName(MYPLACEFAVORITO_SQL_COLUMN_STATUS);
        columnStatus.setPropertyName(MYPLACEFAVORITO_PROPERTY_STATUS);
        columnStatus.setLabel("Estado registro");
        columnStatus.setDbType(DatabaseColumnType.Char);
        columnStatus.setDbTypeString("STATUS");
        columnStatus.setSqliteType(SqliteDatabaseColumnType.Char);
        columnStatus.setPk(false);
        columnStatus.setAutoincrement(false);
        columnStatus.setNullable(true);
        columnStatus.setAutoincrement(false);
        addColumn(columnStatus);
        // Columna useralta
        columnUseralta = new DatabaseColumn();
        columnUseralta.setSqlName(MYPLACEFAVORITO_SQL_COLUMN_USERALTA);
        columnUseralta.setPropertyName(MYPLACEFAVORITO_PROPERTY_USERALTA);
        columnUseralta.setLabel("Usuario alta");
        columnUseralta.setDbType(DatabaseColumnType.PKInteger);
        columnUseralta.setDbTypeString("USER_ALTA");
        columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUseralta.setPk(false);
        columnUseralta.setAutoincrement(false);
        columnUseralta.setNullable(true);
        columnUseralta.setAutoincrement(false);
        addColumn(columnUseralta);
        // Columna usermod
        columnUsermod = new DatabaseColumn();
        columnUsermod.setSqlName(MYPLACEFAVORITO_SQL_COLUMN_USERMOD);
        columnUsermod.setPropertyName(MYPLACEFAVORITO_PROPERTY_USERMOD);
        columnUsermod.setLabel("Usuario modificaci\u00f3n");
        columnUsermod.setDbType(DatabaseColumnType.PKInteger);
        columnUsermod.setDbTypeString("USER_MOD");
        columnUsermod.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUsermod.setPk(false);
        columnUsermod.setAutoincrement(false);
        columnUsermod.setNullable(true);
        columnUsermod.setAutoincrement(false);
        addColumn(columnUsermod);
        // Columna userbaja
        columnUserbaja = new DatabaseColumn();
        columnUserbaja.setSqlName(MYPLACEFAVORITO_SQL_COLUMN_USERBAJA);
        columnUserbaja.setPropertyName(MYPLACEFAVORITO_PROPERTY_USERBAJA);
        columnUserbaja.setLabel("Usuario baja");
        columnUserbaja.setDbType(DatabaseColumnType.PKInteger);
        columnUserbaja.setDbTypeString("USER_BAJA");
        columnUserbaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUserbaja.setPk(false);
        columnUserbaja.setAutoincrement(false);
        columnUserbaja.setNullable(true);
        columnUserbaja.setAutoincrement(false);
        addColumn(columnUserbaja);
        // Columna fechaalta
        columnFechaalta = new DatabaseColumn();
        columnFechaalta.setSqlName(MYPLACEFAVORITO_SQL_COLUMN_FECHAALTA);
        columnFechaalta.setPropertyName(MYPLACEFAVORITO_PROPERTY_FECHAALTA);
        columnFechaalta.setLabel("Fecha alta");
        columnFechaalta.setDbType(DatabaseColumnType.Long);
        columnFechaalta.setDbTypeString("CREATION_DATE");
        columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechaalta.setPk(false);
        columnFechaalta.setAutoincrement(false);
        columnFechaalta.setNullable(true);
        columnFechaalta.setAutoincrement(false);
        addColumn(columnFechaalta);
        // Columna fechamod
        columnFechamod = new DatabaseColumn();
        columnFechamod.setSqlName(MYPLACEFAVORITO_SQL_COLUMN_FECHAMOD);
        columnFechamod.setPropertyName(MYPLACEFAVORITO_PROPERTY_FECHAMOD);
        columnFechamod.setLabel("Fecha modificaci\u00f3n");
        columnFechamod.setDbType(DatabaseColumnType.Long);
        columnFechamod.setDbTypeString("MODIFICATION_DATE");
        columnFechamod.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechamod.setPk(false);
        columnFechamod.setAutoincrement(false);
        columnFechamod.setNullable(true);
        columnFechamod.setAutoincrement(false);
        addColumn(columnFechamod);
        // Columna fechabaja
        columnFechabaja = new DatabaseColumn();
        columnFechabaja.setSqlName(MYPLACEFAVORITO_SQL_COLUMN_FECHABAJA);
        columnFechabaja.setPropertyName(MYPLACEFAVORITO_PROPERTY_FECHABAJA);
        columnFechabaja.setLabel("Fecha baja");
        columnFechabaja.setDbType(DatabaseColumnType.Long);
        columnFechabaja.setDbTypeString("DELETION_DATE");
        columnFechabaja.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechabaja.setPk(false);
        columnFechabaja.setAutoincrement(false);
        columnFechabaja.setNullable(true);
        columnFechabaja.setAutoincrement(false);
        addColumn(columnFechabaja);
        // Columna sin_version
        columnSinVersion = new DatabaseColumn();
        columnSinVersion.setSqlName(MYPLACEFAVORITO_SQL_COLUMN_SIN_VERSION);
        columnSinVersion.setPropertyName(MYPLACEFAVORITO_PROPERTY_SIN_VERSION);
        columnSinVersion.setLabel("Versi\u00f3n registro");
        columnSinVersion.setDbType(DatabaseColumnType.Integer);
        columnSinVersion.setDbTypeString("VERSION");
        columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnSinVersion.setPk(false);
        columnSinVersion.setAutoincrement(false);
        columnSinVersion.setNullable(true);
        columnSinVersion.setAutoincrement(false);
        addColumn(columnSinVersion);


        // These assignments let the base table find the version, creation, modification, deletion
        // and status columns. They must point at columns already added above, since
        // findOneWithColumn and findWithColumn read getStatusColumn() to filter out status 'D'.
        versionColumn = columnSinVersion;
        createdAtColumn = columnFechaalta;
        modifiedAtColumn = columnFechamod;
        deletedAtColumn = columnFechabaja;
        statusColumn = columnStatus;
    }



    /**
     * Construye un nuevo {@link MyPlaceFavorito} a traves de una consulta nativa de SQL.
     *
     * @param cursor Cursor con los datos.
     */
    @Override
    public MyPlaceFavorito buildObjectFromNativeQueryCursor(android.database.Cursor cursor)
    {
        // Without the primary key in the cursor no object is built, and callers get null instead
        // of an empty object.
        if (!cursorHasPrimaryKeyAndAlias(cursor)) return null;

        MyPlaceFavorito newObject = createNewObject();
        fillObjectWithNativeQueryCursor(newObject, cursor);
        return newObject;
    }

    /**
     * Construye un nuevo {@link MyPlaceFavorito} a traves de una consulta nativa de SQL.
     *
     * @param cursor Cursor con los datos.
     * @param alias Alias que se ha utilizado en la sentencia SQL para esta tabla.
     */
    @Override
    public MyPlaceFavorito buildObjectFromNativeQueryCursorAndAlias(android.database.Cursor cursor, String alias)
    {
        // The alias must match the one used for this table in the SQL, or the key lookup fails and
        // null is returned.
        if (!cursorHasPrimaryKeyAndAlias(cursor, alias)) return null;

        MyPlaceFavorito newObject = createNewObject();
        fillObjectWithNativeQueryCursor(newObject, cursor, alias);
        return newObject;
    }


    /**
     * Obtiene un objeto {@link MyPlaceFavorito} de la base de datos a traves de una de sus columnas.
     *
     * @param column La columna por la que buscar el objeto.
     * @param value El valor de la columna por el que buscar el objeto.
     */
    public MyPlaceFavorito findOneWithColumn(DatabaseColumn column, Object value)
    {
        // Rows whose status column holds 'D' are left out, so a row marked that way is never found
        // here even when the column matches. The value is bound as a parameter with toString(), so
        // a null value throws before the query runs. Only the first row after ordering by
        // getOrderByPart() is used when several match.
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(), "D", this.getOrderByPart());
        android.database.Cursor cursor = database.executeSelect(sql,new String[]{value.toString()});

        try {
            if (cursor.moveToNext()) {
                return buildObjectFromNativeQueryCursor(cursor);
            }
        } finally {
            if (cursor != null) cursor.close();
        }

        return null;
    }

    /**
     * Obtiene un array de objetos {@link MyPlaceFavorito} de la base de datos a traves de una de sus columnas.
     *
     * @param column La columna por la que buscar el objeto.
     * @param value El valor de la columna por el que buscar el objeto.
     */
    public ArrayList<MyPlaceFavorito> findWithColumn(DatabaseColumn column, Object value)
    {
        ArrayList<MyPlaceFavorito> resultObjects = new ArrayList<MyPlaceFavorito>();
        // This uses the same filter as findOneWithColumn: rows with status 'D' are excluded, and
        // the value is bound through toString(), so a null value throws before the query runs.
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", this.sqlTableName, column.getSqlName(), this.getStatusColumn().getSqlName(), "D", this.getOrderByPart());
        android.database.Cursor cursor = database.executeSelect(sql, new String[]{value.toString()});
        try {
            while (cursor.moveToNext()) {
                // buildObjectFromNativeQueryCursor returns null when the cursor lacks the primary
                // key, so the list can hold null entries.
                resultObjects.add(buildObjectFromNativeQueryCursor(cursor));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return resultObjects;
    }

    /**
     * Obtiene un array de objetos {@link MyPlaceFavorito} de la base de datos a traves de una sentencia sql.
     *
     * @param sql Sentencia SQL de select.
     */
    public ArrayList<MyPlaceFavorito> findWithNativeSql(String sql)
    {
        ArrayList<MyPlaceFavorito> resultObjects = new ArrayList<MyPlaceFavorito>();
        // The SQL runs as given. No status filter and no parameters are added, so rows with status
        // 'D' come back unless the statement itself excludes them.
        android.database.Cursor cursor = database.executeSelect(sql);
        try {
            while (cursor.moveToNext()) {
                // Each row needs the primary key column in the cursor. Otherwise a null element is
                // added instead of an object.
                resultObjects.add(buildObjectFromNativeQueryCursor(cursor));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return resultObjects;
    }


    /**
     * Obtiene cualquier array de {@link MyPlaceFavorito} de la base de datos a traves de un objeto criteria con las condiciones requeridas.
     *
     * @param criteria El criteria a aplicar.
     */
    public ArrayList<MyPlaceFavorito> findWithCriteria(Criteria criteria)
    {
        ArrayList<MyPlaceFavorito> results = new ArrayList<MyPlaceFavorito>();
        fillArrayObjectsWithCriteria(criteria, results);
        return results;
    }

    /**
     * Obtiene MDFLazyArrayList de {@link MyPlaceFavorito} de la base de datos a traves de un objeto criteria con las condiciones requeridas.
     *
     * @param criteria El criteria a aplicar.
     */
    public MDFCriteriaLazyArrayList<MyPlaceFavorito> findWithCriteriaLazy(Criteria criteria)
    {
        // Rows are not fetched here. The list reads them through this table using the criteria.
        MDFCriteriaLazyArrayList<MyPlaceFavorito> results = new MDFCriteriaLazyArrayList<MyPlaceFavorito>(criteria, this);
        return results;
    }

    /**
     * Obtiene todos los objetos {@link MyPlaceFavorito} de la base de datos.
     */
    public ArrayList<MyPlaceFavorito> findAll()
    {
        ArrayList<MyPlaceFavorito> resultObjects = new ArrayList<MyPlaceFavorito>();
        // A criteria with no conditions, so every row the base fill logic returns is included.
        Criteria criteria = new Criteria(this);
        fillArrayObjectsWithCriteria(criteria, resultObjects);
        return resultObjects;
    }

    /**
     * Obtiene un objeto {@link MyPlaceFavorito} de la base de datos a traves de un objeto Criteria con las condiciones requeridas.
     *
     * @param criteria El criteria a aplicar.
     */
    public MyPlaceFavorito findOneWithCriteria(Criteria criteria)
    {
        ArrayList<MyPlaceFavorito> result = new ArrayList<MyPlaceFavorito>();
        fillArrayObjectsWithCriteria(criteria, result);
        // All matches are loaded and only the first is kept. An empty result gives null.
        if (result.size() > 0) {
            return result.get(0);
        }
        else {
            return null;
        }
    }

}

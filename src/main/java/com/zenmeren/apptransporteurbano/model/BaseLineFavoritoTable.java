/*
 * Maps LineFavorito records to the SQLite table line_favorito and reads them back. The constructor
 * sets the table names. initColumns fills the column fields and the base table's special-column
 * slots. initRelationships then links columnLineId to the Line table's oid column, so columns on
 * both tables must exist before relationships are built. Rows come back as LineFavorito objects
 * through the cursor builders, either from the column or native-SQL queries or from Criteria
 * queries handled by the inherited fillArrayObjectsWithCriteria.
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
 * Abstract schema and finder class for favourite lines; LineFavoritoTable.getCurrent() supplies
 * the instance used as the relationship's foreign-key side.
 */
public abstract class BaseLineFavoritoTable extends BaseTable {
    // PROPERTY NAMES
    public static final String LINEFAVORITO_TABLE_NAME = "LineFavorito";
    /**
     * Property names pair one-to-one with the SQL column names below; only the key differs, with
     * property oid mapped to SQL column _id.
     */
    public static final String LINEFAVORITO_PROPERTY_OID = "oid";
    public static final String LINEFAVORITO_PROPERTY_LINE_ID = "line_id";
    public static final String LINEFAVORITO_PROPERTY_STATUS = "status";
    public static final String LINEFAVORITO_PROPERTY_USERALTA = "useralta";
    public static final String LINEFAVORITO_PROPERTY_USERMOD = "usermod";
    public static final String LINEFAVORITO_PROPERTY_USERBAJA = "userbaja";
    public static final String LINEFAVORITO_PROPERTY_FECHAALTA = "fechaalta";
    public static final String LINEFAVORITO_PROPERTY_FECHAMOD = "fechamod";
    public static final String LINEFAVORITO_PROPERTY_FECHABAJA = "fechabaja";
    public static final String LINEFAVORITO_PROPERTY_SIN_VERSION = "sin_version";
    
    // SQL TABLE INFO
    public static final String LINEFAVORITO_SQL_TABLE_NAME = "line_favorito";
    /**
     * The key column is named _id and flagged as the Android id column in initColumns.
     */
    public static final String LINEFAVORITO_SQL_COLUMN_OID = "_id";
    public static final String LINEFAVORITO_SQL_COLUMN_LINE_ID = "line_id";
    public static final String LINEFAVORITO_SQL_COLUMN_STATUS = "status";
    public static final String LINEFAVORITO_SQL_COLUMN_USERALTA = "useralta";
    public static final String LINEFAVORITO_SQL_COLUMN_USERMOD = "usermod";
    public static final String LINEFAVORITO_SQL_COLUMN_USERBAJA = "userbaja";
    public static final String LINEFAVORITO_SQL_COLUMN_FECHAALTA = "fechaalta";
    public static final String LINEFAVORITO_SQL_COLUMN_FECHAMOD = "fechamod";
    public static final String LINEFAVORITO_SQL_COLUMN_FECHABAJA = "fechabaja";
    public static final String LINEFAVORITO_SQL_COLUMN_SIN_VERSION = "sin_version";
    
    // COLUMNS REFS
    public DatabaseColumn columnOid;
    /**
     * Foreign key column holding the oid of the related Line row; initRelationships passes this
     * field, so it must already be set by initColumns.
     */
    public DatabaseColumn columnLineId;
    public DatabaseColumn columnStatus;
    public DatabaseColumn columnUseralta;
    public DatabaseColumn columnUsermod;
    public DatabaseColumn columnUserbaja;
    public DatabaseColumn columnFechaalta;
    public DatabaseColumn columnFechamod;
    public DatabaseColumn columnFechabaja;
    public DatabaseColumn columnSinVersion;
    // RELATIONSHIPS
    protected TableRelationship lineRelationship;
    /**
     * Used as both the relationship name and its inverse name.
     */
    public static final String LINEFAVORITO_LINE_RELATIONSHIP_NAME = "line";
    
    /**
     * Only fixed names and the sync mode are set here; columns and relationships are created later
     * by initColumns and initRelationships, which fill the fields above.
     */
    public BaseLineFavoritoTable() {
        super();
        name = LINEFAVORITO_TABLE_NAME;
        sqlTableName = LINEFAVORITO_SQL_TABLE_NAME;
        label = "LineFavorito";
        // TableSyncModeNone is chosen for this table, unlike the key column, which still carries
        // the sync name id.
        syncMode = TableSyncMode.TableSyncModeNone;
    }
    @Override
    public LineFavorito createNewObject() {
        return new LineFavorito();
    }
    @Override
    public void initRelationships() {
        // Builds a new relationship object on each call and registers it with addRelationship, so
        // calling this twice would add a second copy.
        lineRelationship = new TableRelationship();
        lineRelationship.setForeignKeyTable(LineFavoritoTable.getCurrent());
        lineRelationship.setPrimaryKeyTable(LineTable.getCurrent());
        lineRelationship.setName(LINEFAVORITO_LINE_RELATIONSHIP_NAME);
        lineRelationship.setInverseName(LINEFAVORITO_LINE_RELATIONSHIP_NAME);
        // Many favourites can point to one Line; line_id on this table is the foreign key and the
        // Line oid is the primary key side.
        lineRelationship.setType(TableRelationshipType.ManyToOne);
        // CascadeTypeNoAction is set, so this relationship declares no cascading from Line rows to
        // favourites.
        lineRelationship.setCascadeType(CascadeType.CascadeTypeNoAction);                
        // Assumes database is a BaseAppTransporteUrbanoDatabase (otherwise the cast throws
        // ClassCastException) and that its lineTable has already run initColumns, or columnOid is
        // still null here.
        lineRelationship.addPrimaryKeyColumn(((BaseAppTransporteUrbanoDatabase) database).lineTable.columnOid);
        lineRelationship.addForeignKeyColumn(columnLineId);
        addRelationship(lineRelationship);
    }
    public TableRelationship getLineRelationship() {
        return lineRelationship;
    }
    @Override
    public void initColumns() {
    	// Init columns
        columnOid = new DatabaseColumn();
        columnOid.setSqlName(LINEFAVORITO_SQL_COLUMN_OID);
        columnOid.setPropertyName(LINEFAVORITO_PROPERTY_OID);
        columnOid.setLabel("Oid");
        columnOid.setDbType(DatabaseColumnType.PKInteger);
        columnOid.setDbTypeString("PKINT");
        columnOid.setSqliteType(SqliteDatabaseColumnType.Integer);
        // The key is the only primary key column, is non-null and autoincremented, so new rows get
        // their oid from SQLite.
        columnOid.setPk(true);
        columnOid.setNullable(false);
        columnOid.setAndroidIdColumn(true);
        columnOid.setSyncName("id");
        columnOid.setAutoincrement(true);
        addColumn(columnOid);
        columnLineId = new DatabaseColumn();
        columnLineId.setSqlName(LINEFAVORITO_SQL_COLUMN_LINE_ID);
        columnLineId.setPropertyName(LINEFAVORITO_PROPERTY_LINE_ID);
        columnLineId.setLabel("Line_id");
        // line_id uses the PKInteger type to match the referenced Line oid, but it is not a key
        // here and is nullable, so a favourite can exist without a line.
        columnLineId.setDbType(DatabaseColumnType.PKInteger);
        columnLineId.setDbTypeString("PKINT");
        columnLineId.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnLineId.setPk(false);
        columnLineId.setAutoincrement(false);
        columnLineId.setNullable(true);
        columnLineId.setAutoincrement(false);
        addColumn(columnLineId);
        columnStatus = new DatabaseColumn();
        columnStatus.setSqlName(LINEFAVORITO_SQL_COLUMN_STATUS);
        columnStatus.setPropertyName(LINEFAVORITO_PROPERTY_STATUS);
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
        columnUseralta.setSqlName(LINEFAVORITO_SQL_COLUMN_USERALTA);
        columnUseralta.setPropertyName(LINEFAVORITO_PROPERTY_USERALTA);
        columnUseralta.setLabel("Usuario alta");
        // The three user columns also use PKInteger with an Integer SQLite type; each has a
        // distinct dbTypeString tag marking its role.
        columnUseralta.setDbType(DatabaseColumnType.PKInteger);
        columnUseralta.setDbTypeString("USER_ALTA");
        columnUseralta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnUseralta.setPk(false);
        columnUseralta.setAutoincrement(false);
        columnUseralta.setNullable(true);
        columnUseralta.setAutoincrement(false);
        addColumn(columnUseralta);
        columnUsermod = new DatabaseColumn();
        columnUsermod.setSqlName(LINEFAVORITO_SQL_COLUMN_USERMOD);
        columnUsermod.setPropertyName(LINEFAVORITO_PROPERTY_USERMOD);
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
        columnUserbaja.setSqlName(LINEFAVORITO_SQL_COLUMN_USERBAJA);
        columnUserbaja.setPropertyName(LINEFAVORITO_PROPERTY_USERBAJA);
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
        columnFechaalta.setSqlName(LINEFAVORITO_SQL_COLUMN_FECHAALTA);
        columnFechaalta.setPropertyName(LINEFAVORITO_PROPERTY_FECHAALTA);
        columnFechaalta.setLabel("Fecha alta");
        // The three date columns are Long values stored in Integer SQLite columns.
        columnFechaalta.setDbType(DatabaseColumnType.Long);
        columnFechaalta.setDbTypeString("CREATION_DATE");
        columnFechaalta.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnFechaalta.setPk(false);
        columnFechaalta.setAutoincrement(false);
        columnFechaalta.setNullable(true);
        columnFechaalta.setAutoincrement(false);
        addColumn(columnFechaalta);
        columnFechamod = new DatabaseColumn();
        columnFechamod.setSqlName(LINEFAVORITO_SQL_COLUMN_FECHAMOD);
        columnFechamod.setPropertyName(LINEFAVORITO_PROPERTY_FECHAMOD);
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
        columnFechabaja.setSqlName(LINEFAVORITO_SQL_COLUMN_FECHABAJA);
        columnFechabaja.setPropertyName(LINEFAVORITO_PROPERTY_FECHABAJA);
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
        columnSinVersion.setSqlName(LINEFAVORITO_SQL_COLUMN_SIN_VERSION);
        columnSinVersion.setPropertyName(LINEFAVORITO_PROPERTY_SIN_VERSION);
        columnSinVersion.setLabel("Versión registro");
        // Plain Integer type, tagged VERSION, and assigned below as the table's version column.
        columnSinVersion.setDbType(DatabaseColumnType.Integer);
        columnSinVersion.setDbTypeString("VERSION");
        columnSinVersion.setSqliteType(SqliteDatabaseColumnType.Integer);
        columnSinVersion.setPk(false);
        columnSinVersion.setAutoincrement(false);
        columnSinVersion.setNullable(true);
        columnSinVersion.setAutoincrement(false);
        addColumn(columnSinVersion);
        
        // Set special columns
        versionColumn = columnSinVersion;
        createdAtColumn = columnFechaalta;
        modifiedAtColumn = columnFechamod;
        deletedAtColumn = columnFechabaja;
        statusColumn = columnStatus;
        
    }
    @Override
    public LineFavorito buildObjectFromNativeQueryCursor(Cursor c) {
        // Returns null when the cursor check fails instead of building a partial object, so
        // callers can receive null even for a row that exists.
        if (!cursorHasPrimaryKeyAndAlias(c)) {
            return null;
        }
        LineFavorito o = createNewObject();
        fillObjectWithNativeQueryCursor(o, c);
        return o;
    }
    
    @Override
    public LineFavorito buildObjectFromNativeQueryCursorAndAlias(Cursor c, String alias) {
        // Same as above, but reads columns under the given alias, for joined queries where this
        // table's columns are prefixed.
        if (!cursorHasPrimaryKeyAndAlias(c, alias)) {
            return null;
        }
        LineFavorito o = createNewObject();
        fillObjectWithNativeQueryCursor(o, c, alias);
        return o;
    }
    
    public LineFavorito findOneWithColumn(DatabaseColumn column, Object value) {
        // For column columnLineId and value 7, this becomes SELECT * FROM line_favorito WHERE
        // line_id = ? AND status != 'D' followed by the order-by part, bound with "7"; rows whose
        // status is NULL also fail the != test in SQL and are excluded.
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart());
        // The value is bound as a string through toString, so a null value throws
        // NullPointerException before the query runs.
        Cursor c = database.executeSelect(sql, new String[] { value.toString() });
        try {
            // Only the first row in the order-by order is used; further matches are ignored.
            if (c.moveToNext()) {
                return buildObjectFromNativeQueryCursor(c);
            } else {
                return null;
            }
        } finally {
            // The finally block closes the cursor even on the early return above.
            if (c != null) {
                c.close();
            }
        }
    }
    
    public ArrayList<LineFavorito> findWithColumn(DatabaseColumn column, Object value) {
        ArrayList<LineFavorito> a = new ArrayList<LineFavorito>();
        // Same soft-delete filter and ordering as findOneWithColumn, but every match is collected.
        // Any exception while building objects is rethrown rather than returning a partial list;
        // an empty list means no matches.
        String sql = String.format("SELECT * FROM %s WHERE %s = ? AND %s != '%s' %s", sqlTableName, column.getSqlName(), getStatusColumn().getSqlName(), "D", getOrderByPart());
        Cursor c = database.executeSelect(sql, new String[] { value.toString() });
        try {
            while(c.moveToNext()) {
                // Entries can be null when buildObjectFromNativeQueryCursor rejects a row, so
                // callers should not assume every element is non-null.
                a.add(buildObjectFromNativeQueryCursor(c));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return a;
    }
    
    public ArrayList<LineFavorito> findWithNativeSql(String sql) {
        ArrayList<LineFavorito> a = new ArrayList<LineFavorito>();
        // The SQL runs exactly as passed, with no bound arguments, and each row must carry the
        // columns the cursor builder expects.
        Cursor c = database.executeSelect(sql);
        try {
            while(c.moveToNext()) {
                a.add(buildObjectFromNativeQueryCursor(c));
            }
        } catch (Exception e) {
            // Failure is rethrown, not turned into an empty list, matching findWithColumn.
            throw new RuntimeException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return a;
    }
    
    public ArrayList<LineFavorito> findWithCriteria(Criteria criteria) {
        ArrayList<LineFavorito> a = new ArrayList<LineFavorito>();        
        // All matching rows are loaded into the new list by the inherited helper before returning.
        fillArrayObjectsWithCriteria(criteria, a);        
        return a;
    }
    
	public MDFCriteriaLazyArrayList<LineFavorito> findWithCriteriaLazy(Criteria criteria) {
        // Returns a list object holding the criteria and this table rather than filling results in
        // this method.
        return new MDFCriteriaLazyArrayList<LineFavorito>(criteria, this);
        
	}
    
    public ArrayList<LineFavorito> findAll() {
        ArrayList<LineFavorito> a = new ArrayList<LineFavorito>();
        // A Criteria built with only this table adds no conditions of its own, so the result
        // depends on what the criteria helper applies by default.
        Criteria c = new Criteria(this);
        fillArrayObjectsWithCriteria(c, a);
        return a;
    }
    
    public LineFavorito findOneWithCriteria(Criteria criteria) {
        ArrayList<LineFavorito> a = new ArrayList<LineFavorito>();
        // Every match is built before the first is taken, so a broad criteria loads all rows just
        // to return one; null means no match.
        fillArrayObjectsWithCriteria(criteria, a);
        if (a.size() > 0) {
            return a.get(0);
        } else {
            return null;
        }
    }
}

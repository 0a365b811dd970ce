package com.zenmeren.mdf;

import android.database.Cursor;

import com.zenmeren.mdf.criteria.Criteria;
import com.zenmeren.mdf.criteria.Join;
import com.zenmeren.mdf.criteria.SqlWithArgs;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * An ORM table: its metadata (names, ordered columns, primary keys, relationships, sync mode and
 * the audit columns for version, creation, modification, deletion and status), the SQL manager
 * that builds and runs its statements, and the conversions between Java values, SQL values and
 * cursor rows.
 *
 * Subclasses set the names and sync mode in their constructor, their columns in initColumns() and
 * their relationships in initRelationships(). BaseDatabase.addTable runs initColumns() on every
 * table before BaseDatabase.initRelationships() runs initRelationships(), because relationships
 * read other tables' columns.
 *
 * Rows soft-deleted (status "D") are left out of every find.
 */
public abstract class BaseTable {

	public static final String STATUS_DELETED = "D";

	protected String name;
	protected String sqlTableName;
	protected String label;
	protected TableSyncMode syncMode = TableSyncMode.TableSyncModeNone;
	protected boolean hasNotSyncColumns;

	protected DatabaseColumn versionColumn;
	protected DatabaseColumn createdAtColumn;
	protected DatabaseColumn modifiedAtColumn;
	protected DatabaseColumn deletedAtColumn;
	protected DatabaseColumn statusColumn;

	protected BaseDatabase database;
	protected BaseTableSqlManager tableSqlManager;
	protected BaseTableAutoincrementManager autoincrementManager;

	protected ArrayList<DatabaseColumn> columns = new ArrayList<DatabaseColumn>();
	protected ArrayList<DatabaseColumn> primaryKeysColumns = new ArrayList<DatabaseColumn>();
	protected HashMap<String, TableRelationship> relationshipsHash = new LinkedHashMap<String, TableRelationship>();
	protected ArrayList<SortColumn> sortColumns = new ArrayList<SortColumn>();
	protected Long databaseSchemaVersion;
	protected BaseVirtualTable virtualTable;

	/**
	 * Temporary (negative) ids given to new rows, mapped to the ids the server gave them in the
	 * sync (see BaseDatabase.processKeyChanges and MDFTableKey).
	 */
	protected HashMap<Long, Long> idsHash = new HashMap<Long, Long>();

	public BaseTable() {
		tableSqlManager = new BaseTableSqlManager(this);
		autoincrementManager = new BaseTableAutoincrementManager(this);
	}

	// region Abstract

	public abstract BaseTableObject createNewObject();

	/**
	 * Builds an object from a row whose columns carry their plain SQL names (e.g. "SELECT *").
	 * Returns null when the row has no primary key.
	 */
	public abstract BaseTableObject buildObjectFromNativeQueryCursor(Cursor cursor);

	/**
	 * Builds an object from a row whose columns are named "alias_column", as Criteria selects
	 * them. Returns null when the row has no primary key under that alias.
	 */
	public abstract BaseTableObject buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias);

	public abstract void initColumns();

	public abstract void initRelationships();

	// endregion

	// region Metadata

	protected void addColumn(DatabaseColumn column) {
		column.setTable(this);
		columns.add(column);
		if (column.isPk()) {
			primaryKeysColumns.add(column);
		}
	}

	protected void addRelationship(TableRelationship relationship) {
		relationshipsHash.put(relationship.getName(), relationship);
	}

	public BaseDatabase getDatabase() {
		return database;
	}

	public String getName() {
		return name;
	}

	public String getSqlTableName() {
		return sqlTableName;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Tables are aliased by their SQL name in criteria queries.
	 */
	public String getDefaultCriteriaAlias() {
		return sqlTableName;
	}

	public ArrayList<DatabaseColumn> getColumns() {
		return columns;
	}

	public ArrayList<DatabaseColumn> getPrimaryKeysColumns() {
		return primaryKeysColumns;
	}

	public DatabaseColumn getColumnBySqlName(String sqlName) {
		for (DatabaseColumn column : columns) {
			if (column.getSqlName().equals(sqlName)) {
				return column;
			}
		}
		return null;
	}

	public DatabaseColumn getColumnBySyncName(String syncName) {
		for (DatabaseColumn column : columns) {
			if (syncName.equals(column.getSyncName())) {
				return column;
			}
		}
		return null;
	}

	/**
	 * File columns (File, Image, Audio) that have a column for the local copy of the file.
	 */
	public ArrayList<DatabaseColumn> getColumnsFilesToSync() {
		ArrayList<DatabaseColumn> result = new ArrayList<DatabaseColumn>();
		for (DatabaseColumn column : columns) {
			if (column.isColumnFile() && column.getLocalFileColumn() != null) {
				result.add(column);
			}
		}
		return result;
	}

	public DatabaseColumn getVersionColumn() {
		return versionColumn;
	}

	public DatabaseColumn getCreatedAtColumn() {
		return createdAtColumn;
	}

	public DatabaseColumn getModifiedAtColumn() {
		return modifiedAtColumn;
	}

	public DatabaseColumn getDeletedAtColumn() {
		return deletedAtColumn;
	}

	public DatabaseColumn getStatusColumn() {
		return statusColumn;
	}

	public TableSyncMode getSyncMode() {
		return syncMode;
	}

	public boolean shouldBeDownloadedInSync() {
		return syncMode == TableSyncMode.TableSyncModeRead || syncMode == TableSyncMode.TableSyncModeWrite;
	}

	public boolean shouldBeUploadedInSync() {
		return syncMode == TableSyncMode.TableSyncModeWrite;
	}

	public HashMap<String, TableRelationship> getRelationshipsHash() {
		return relationshipsHash;
	}

	/**
	 * Relationships in which this table holds the primary key, i.e. whose foreign keys point at
	 * this table's rows.
	 */
	public ArrayList<TableRelationship> getPrimaryKeyRelationships() {
		ArrayList<TableRelationship> result = new ArrayList<TableRelationship>();
		for (TableRelationship relationship : relationshipsHash.values()) {
			if (relationship.getPrimaryKeyTable() == this) {
				result.add(relationship);
			}
		}
		return result;
	}

	public ArrayList<SortColumn> getSortColumns() {
		return sortColumns;
	}

	/**
	 * "" without sort columns, otherwise " ORDER BY a ASC, b DESC" for appending to a plain SELECT
	 * on this table.
	 */
	public String getOrderByPart() {
		if (sortColumns == null || sortColumns.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder(" ORDER BY ");
		for (int i = 0; i < sortColumns.size(); i++) {
			SortColumn sortColumn = sortColumns.get(i);
			sb.append(String.format("%s %s", sortColumn.getColumn().getSqlName(), sortColumn.isAsc() ? "ASC" : "DESC"));
			if (i < sortColumns.size() - 1) {
				sb.append(", ");
			}
		}
		return sb.toString();
	}

	public Long getDatabaseSchemaVersion() {
		return databaseSchemaVersion;
	}

	public void setDatabaseSchemaVersion(long databaseSchemaVersion) {
		this.databaseSchemaVersion = databaseSchemaVersion;
	}

	public HashMap<Long, Long> getIdsHash() {
		return idsHash;
	}

	public BaseVirtualTable getVirtualTable() {
		return virtualTable;
	}

	public void setVirtualTable(BaseVirtualTable virtualTable) {
		this.virtualTable = virtualTable;
	}

	// endregion

	// region Values

	/**
	 * Converts a Java value to one that can be bound to a statement: keys give their id, booleans
	 * 1 or 0, dates their milliseconds. Integer, Long, Double, Float and String values stay as they
	 * are.
	 */
	public Object prepareValueForSql(DatabaseColumn column, Object value) {
		return convertValueForSql(value);
	}

	public static Object convertValueForSql(Object value) {
		if (value instanceof MDFTableKey) {
			return ((MDFTableKey) value).getValue();
		} else if (value instanceof Boolean) {
			return ((Boolean) value) ? 1 : 0;
		} else if (value instanceof Date) {
			return ((Date) value).getTime();
		}
		return value;
	}

	/**
	 * The user columns (useralta, usermod, userbaja) are typed PKInteger but hold plain ids.
	 */
	static boolean isKeyColumn(DatabaseColumn column) {
		return column.getDbType() == DatabaseColumnType.PKInteger
				&& (column.getDbTypeString() == null || !column.getDbTypeString().startsWith("USER_"));
	}

	/**
	 * The table whose ids a key column holds: this table for its primary key, the referenced
	 * table for a foreign key.
	 */
	BaseTable getKeyTable(DatabaseColumn column) {
		if (!column.isPk()) {
			for (TableRelationship relationship : relationshipsHash.values()) {
				if (relationship.getForeignKeyTable() == this && relationship.getForeignKeyColumns().contains(column)) {
					return relationship.getPrimaryKeyTable();
				}
			}
		}
		return this;
	}

	/**
	 * Reads a cursor value in the Java type the column's getters expect: MDFTableKey for keys,
	 * Date for Date/DateTime (stored in milliseconds), Boolean for Boolean (stored as 1/0), the
	 * matching number type for numbers and String for the rest.
	 */
	protected Object readCursorValue(DatabaseColumn column, Cursor cursor, int index) {
		if (cursor.isNull(index)) {
			return null;
		}
		switch (column.getDbType()) {
			case PKInteger:
				if (isKeyColumn(column)) {
					return new MDFTableKey(cursor.getLong(index), getKeyTable(column));
				}
				return cursor.getLong(index);
			case Long:
				return cursor.getLong(index);
			case Integer:
			case Time:
				return cursor.getInt(index);
			case Double:
			case Real:
				return cursor.getDouble(index);
			case Float:
				return cursor.getFloat(index);
			case Boolean:
				return cursor.getInt(index) != 0;
			case Date:
			case DateTime:
				return new Date(cursor.getLong(index));
			default:
				return cursor.getString(index);
		}
	}

	// endregion

	// region Cursor to object

	protected boolean cursorHasPrimaryKeyAndAlias(Cursor cursor) {
		if (primaryKeysColumns.isEmpty()) {
			return false;
		}
		for (DatabaseColumn pkColumn : primaryKeysColumns) {
			int index = cursor.getColumnIndex(pkColumn.getSqlName());
			if (index < 0 || cursor.isNull(index)) {
				return false;
			}
		}
		return true;
	}

	protected boolean cursorHasPrimaryKeyAndAlias(Cursor cursor, String alias) {
		if (primaryKeysColumns.isEmpty()) {
			return false;
		}
		for (DatabaseColumn pkColumn : primaryKeysColumns) {
			int index = cursor.getColumnIndex(pkColumn.getCriteriaAliasWithTableCriteriaAlias(alias));
			if (index < 0 || cursor.isNull(index)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Columns missing from the cursor are left untouched in the object.
	 */
	public void fillObjectWithNativeQueryCursor(BaseTableObject object, Cursor cursor) {
		for (DatabaseColumn column : columns) {
			int index = cursor.getColumnIndex(column.getSqlName());
			if (index >= 0) {
				object.valuesByColumn.put(column, readCursorValue(column, cursor, index));
			}
		}
	}

	public void fillObjectWithNativeQueryCursor(BaseTableObject object, Cursor cursor, String alias) {
		for (DatabaseColumn column : columns) {
			int index = cursor.getColumnIndex(column.getCriteriaAliasWithTableCriteriaAlias(alias));
			if (index >= 0) {
				object.valuesByColumn.put(column, readCursorValue(column, cursor, index));
			}
		}
	}

	// endregion

	// region Finds

	public BaseTableObject findOneByPk(Object pk) {
		if (pk == null) {
			return null;
		}
		return tableSqlManager.findOneByPk(pk);
	}

	/**
	 * Runs the SQL as given (no status filter) and builds an object from every row that has a
	 * primary key.
	 */
	public ArrayList<BaseTableObject> findObjectsWithNativeQuery(String sql) {
		ArrayList<BaseTableObject> result = new ArrayList<BaseTableObject>();
		Cursor cursor = database.executeSelect(sql);
		try {
			while (cursor.moveToNext()) {
				BaseTableObject object = buildObjectFromNativeQueryCursor(cursor);
				if (object != null) {
					result.add(object);
				}
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * Runs the criteria's SELECT and adds the objects of its source table to the list. With the
	 * object cache on (the default) a row repeated by a join gives one object, added once. Fetch
	 * joins from the source table also build the joined object and hand it to the source object's
	 * side of the relationship (a list for one-to-many, the object for many-to-one).
	 */
	@SuppressWarnings("unchecked")
	public <T extends BaseTableObject> void fillArrayObjectsWithCriteria(Criteria criteria, ArrayList<T> result) {
		BaseTable sourceTable = criteria.getSourceTable() != null ? criteria.getSourceTable() : this;
		String alias = criteria.getSourceTableAlias() != null ? criteria.getSourceTableAlias() : sourceTable.getDefaultCriteriaAlias();

		ArrayList<Join> fetchJoins = new ArrayList<Join>();
		for (Join join : criteria.getJoins()) {
			if (join.isFetch() && join.getSourceTable() == sourceTable) {
				fetchJoins.add(join);
			}
		}

		HashMap<ArrayList<Object>, BaseTableObject> objectCache = new HashMap<ArrayList<Object>, BaseTableObject>();
		Cursor cursor = database.executeSelect(criteria.buildSelect());
		try {
			while (cursor.moveToNext()) {
				BaseTableObject object = sourceTable.buildObjectFromNativeQueryCursorAndAlias(cursor, alias);
				if (object == null) {
					continue;
				}
				boolean isNew = true;
				if (criteria.isUseObjectCache()) {
					ArrayList<Object> key = object.getPkValues();
					BaseTableObject cached = objectCache.get(key);
					if (cached != null) {
						object = cached;
						isNew = false;
					} else {
						objectCache.put(key, object);
					}
				}
				for (Join join : fetchJoins) {
					fetchJoinedObject(object, join, cursor);
				}
				if (isNew) {
					result.add((T) object);
				}
			}
		} finally {
			cursor.close();
		}
	}

	@SuppressWarnings("unchecked")
	private void fetchJoinedObject(BaseTableObject object, Join join, Cursor cursor) {
		BaseTableObject joined = join.getTargetTable().buildObjectFromNativeQueryCursorAndAlias(cursor, join.getTargetTableAlias());
		TableRelationship relationship = join.getRelationship();
		BaseTable sourceTable = object.getTable();
		// The relationship object of the source's own side: the join's one if the source table
		// registered it, otherwise the source's relationship named as its inverse.
		TableRelationship sourceRelationship = sourceTable.relationshipsHash.get(relationship.getName()) == relationship
				? relationship : sourceTable.relationshipsHash.get(relationship.getInverseName());
		if (sourceRelationship == null) {
			return;
		}
		if (sourceRelationship.getType() == TableRelationshipType.OneToMany) {
			ArrayList<BaseTableObject> list = object.getValueAsArray(sourceRelationship);
			if (list == null) {
				list = new ArrayList<BaseTableObject>();
				object.setValue(sourceRelationship, list);
			}
			if (joined != null && !list.contains(joined)) {
				list.add(joined);
			}
		} else {
			object.setValue(sourceRelationship, joined);
		}
	}

	/**
	 * Counts the rows of the criteria's SELECT (a row repeated by a join counts each time).
	 */
	public int countWithCriteria(Criteria criteria) {
		SqlWithArgs select = criteria.buildSelect();
		Cursor cursor = database.executeSelect(new SqlWithArgs(String.format("SELECT COUNT(*) FROM (%s)", select.getSql()), select.getArgs()));
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	public int countAll() {
		return tableSqlManager.countAll();
	}

	/**
	 * The values of one column over the rows the criteria select, NULLs left out. The caller's
	 * criteria keep their own select list.
	 */
	public ArrayList<Long> findAllValuesOfColumnWithCriteriaAsLongList(DatabaseColumn column, Criteria criteria) {
		Criteria criteriaToUse = new Criteria(criteria);
		criteriaToUse.clearSelectColumns();
		criteriaToUse.addSelect(column);

		ArrayList<Long> result = new ArrayList<Long>();
		Cursor cursor = database.executeSelect(criteriaToUse.buildSelect());
		try {
			while (cursor.moveToNext()) {
				if (!cursor.isNull(0)) {
					result.add(cursor.getLong(0));
				}
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	// endregion

	// region Deletes

	/**
	 * Deletes the rows whose column has the value, and follows the cascading relationships.
	 */
	public QueryResult hardDeleteWithColumn(DatabaseColumn column, Long value) {
		Criteria criteria = new Criteria(this);
		criteria.addWhereEquals(column, value);
		return database.getCascadeManager().hardDeleteWithCascadeAndCriteria(this, criteria);
	}

	/**
	 * Empties the table (and its virtual table). New ids are worked out again afterwards.
	 */
	public QueryResult truncate() {
		QueryResult result = tableSqlManager.truncate();
		if (virtualTable != null) {
			virtualTable.truncate();
		}
		synchronized (this) {
			autoincrementManager.lastId = null;
		}
		return result;
	}

	// endregion

	// region Ids

	/**
	 * A new id for a row about to be inserted. Rows of tables uploaded in the sync get negative
	 * temporary ids (-1, -2, ...), which the server replaces in the sync's key changes; rows of
	 * the other tables get the next id after the highest stored. Soft-deleted rows count too.
	 */
	protected synchronized Long generateNewPrimaryKeyValue() {
		boolean temporary = shouldBeUploadedInSync();
		if (autoincrementManager.lastId == null) {
			String pkName = primaryKeysColumns.get(0).getSqlName();
			Long stored = null;
			Cursor cursor = database.executeSelect(String.format("SELECT %s(%s) FROM %s", temporary ? "MIN" : "MAX", pkName, sqlTableName));
			try {
				if (cursor.moveToFirst() && !cursor.isNull(0)) {
					stored = cursor.getLong(0);
				}
			} finally {
				cursor.close();
			}
			long next;
			if (temporary) {
				next = (stored == null || stored >= 0) ? 1 : -stored + 1;
			} else {
				next = (stored == null || stored <= 0) ? 1 : stored + 1;
			}
			autoincrementManager.lastId = (int) next;
		}
		long newId = autoincrementManager.getNewId();
		return temporary ? -newId : newId;
	}

	// endregion

	@Override
	public String toString() {
		return name;
	}
}

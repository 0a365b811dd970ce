/*
 * Builds and runs the SQL for one table, with the table's name and column list as input. DDL and
 * lookup strings are built on first use and then cached in fields. Insert, update and delete
 * statements are compiled once into prepared statements and reused. Before each run, values are
 * bound from an object's per-column map. Soft delete marks a row's status column with 'D' and
 * stamps a deletion time instead of removing it, and the normal lookups skip such rows.
 * clearPreparedStatements discards the compiled statements so they are rebuilt from the current
 * column list on next use.
 */
package com.zenmeren.mdf;

import android.database.Cursor;

import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.mdf.criteria.Criteria;
import com.zenmeren.mdf.criteria.SqlWithArgs;
import com.zenmeren.mdf.database.ISQLiteStatement;

import java.util.ArrayList;

public class BaseTableSqlManager {
	/**
	 * Source of the table name, the ordered column list, the primary-key and audit columns, the
	 * database handle, and per-column value conversion; every command here is derived from it.
	 */
	protected BaseTable table;
	/**
	 * Cached SQL strings, each built on first use by the matching create*Command method.
	 * Subclasses can override those methods to change the SQL before it is cached.
	 */
	protected String createTableCommand;
	protected String dropTableCommand;
	protected String dropTableIfExistsCommand;
	protected String truncateTableCommand;
	protected String lastChangeCommand;
	protected String findByPKCommand;
	/**
	 * Compiled statements shared by the synchronized write methods. Each one is compiled lazily on
	 * first use and reused after that, so the column list it was built from stays fixed until
	 * clearPreparedStatements runs.
	 */
	protected ISQLiteStatement insertObjectPreparedStatement;
	protected ISQLiteStatement updateObjectPreparedStatement;
	protected ISQLiteStatement softDeleteObjectPreparedStatement;
	protected ISQLiteStatement hardDeleteObjectPreparedStatement;

	public BaseTableSqlManager(BaseTable table) {
		this.table = table;
	}

	public QueryResult createTable() {
		if (createTableCommand == null) {
			createTableCommand = createCreateTableCommand();
		}
		return table.getDatabase().executeUpdate(createTableCommand);
	}

	public QueryResult alterTableAddingColumn(DatabaseColumn column) {
		// Not cached, since the text depends on the column passed in. No size, key or NOT NULL
		// clause is emitted, only the name and the SQLite type.
		return table.getDatabase().executeUpdate(String.format(
				"ALTER TABLE %s ADD COLUMN %s %s", table.getSqlTableName(), column.getSqlName(), column.getSqliteType().sqliteName));
	}

	public QueryResult dropTable() {
		if (dropTableCommand == null) {
			dropTableCommand = createDropTableCommand();
		}
		return table.getDatabase().executeUpdate(dropTableCommand);
	}

	public QueryResult dropTableIfExists() {
		if (dropTableIfExistsCommand == null) {
			dropTableIfExistsCommand = createDropTableIfExistsCommand();
		}
		return table.getDatabase().executeUpdate(dropTableIfExistsCommand);
	}

	public QueryResult truncate() {
		if (truncateTableCommand == null) {
			truncateTableCommand = createTruncateTableCommand();
		}
		return table.getDatabase().executeUpdate(truncateTableCommand);
	}

	/**
	 * Returns the latest of the creation, modification and deletion timestamps in the table, or
	 * null if the query yields no row.
	 */
	public Long getLastChange() {
		if (lastChangeCommand == null) {
			lastChangeCommand = createLastChangeCommand();
		}
		Long lastCreationDate = null;
		Long lastModificationDate = null;
		Long lastDeletionDate = null;

		Cursor cursor = table.getDatabase().executeSelect(lastChangeCommand);
		try {
			if(!cursor.moveToNext()) {
				return null;
			}
			// SQL NULL, such as MAX over a column with no values, is kept as a Java null rather
			// than read as 0 by getLong.
			lastCreationDate = cursor.isNull(0) ? null : cursor.getLong(0);
			lastModificationDate = cursor.isNull(1) ? null : cursor.getLong(1);
			lastDeletionDate = cursor.isNull(2) ? null : cursor.getLong(2);

			// Starts at 0 and only non-null maxima can raise it, so the result is 0 when all three
			// are null. Example: created 100, modified null, deleted 250 gives 250.
			Long lastDate = 0L;
			if (lastCreationDate != null) {
				lastDate = Math.max(lastCreationDate, lastDate);
			}
			if (lastModificationDate != null) {
				lastDate = Math.max(lastModificationDate, lastDate);
			}
			if (lastDeletionDate != null) {
				lastDate = Math.max(lastDeletionDate, lastDate);
			}
			return lastDate;
		} catch(Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	protected String createDropTableCommand() {
		return String.format("DROP TABLE %s", table.getSqlTableName());
	}

	protected String createDropTableIfExistsCommand() {
		return String.format("DROP TABLE IF EXISTS %s", table.getSqlTableName());
	}

	protected String createTruncateTableCommand() {
		return String.format("DELETE FROM %s", table.getSqlTableName());
	}

	/**
	 * Requires the table to define created-at, modified-at and deleted-at columns, since each
	 * one's getSqlName is called unconditionally.
	 */
	protected String createLastChangeCommand() {
		return String.format("SELECT MAX(%s) as max_fecha_alta, MAX(%s) as max_fecha_mod, MAX(%s) as max_fecha_baja FROM %s",
				table.getCreatedAtColumn().getSqlName(),
				table.getModifiedAtColumn().getSqlName(),
				table.getDeletedAtColumn().getSqlName(),
				table.getSqlTableName());
	}

	protected String createCreateTableCommand() {
		StringBuilder sbCommand = new StringBuilder();
		sbCommand.append(String.format("CREATE TABLE %s (",table.getSqlTableName()));
        // PK columns are counted first so that an inline PRIMARY KEY is emitted only for a
        // single-column key. A composite key gets no key constraint in the DDL.
        int pkCount = 0;
        for (int i=0; i<table.getColumns().size(); i++) {
        	DatabaseColumn column = table.getColumns().get(i);
            if (column.isPk()) {
                pkCount++;
            }
        }
		for (int i=0; i<table.getColumns().size(); i++) {
			DatabaseColumn column = table.getColumns().get(i);
			// Each column definition goes on its own line, in the form "name type", followed by an
			// optional "(size)" and the PRIMARY KEY, AUTOINCREMENT and NOT NULL clauses, in that
			// order.
			sbCommand.append(String.format("\n\t%s %s",column.getSqlName(), column.getSqliteType().sqliteName));
			if (column.getSize() != null) {
				sbCommand.append(String.format(" (%d)",column.getSize()));
			}
            if (column.isPk() && pkCount == 1) {
				sbCommand.append(" PRIMARY KEY");
			}
            if (column.isAutoincrement()) {
                sbCommand.append(" AUTOINCREMENT");
            }
			if (!column.isNullable()) {
				sbCommand.append(" NOT NULL");
			}
			// A separator is added after every column except the last, so the closing parenthesis
			// follows the final definition directly.
			if (i < table.getColumns().size()-1) {
				sbCommand.append(", ");
			}
		}
		sbCommand.append(")");
		return sbCommand.toString();
	}

	/**
	 * Lists every column in table order, with one placeholder each, so binding index i+1 always
	 * matches column i (see bindRawInsertValues).
	 */
	protected String createInsertCommand() {
		StringBuilder sbCommand = new StringBuilder();
		sbCommand.append(String.format("INSERT INTO %s ", table.getSqlTableName()));
		sbCommand.append("(");
		for (int i=0; i<table.getColumns().size(); i++) {
			sbCommand.append(table.getColumns().get(i).getSqlName());
			if (i < table.getColumns().size()-1) {
				sbCommand.append(", ");
			}
		}
		sbCommand.append(") VALUES (");
		for (int i=0; i<table.getColumns().size(); i++) {
			sbCommand.append("?");
			if (i < table.getColumns().size()-1) {
				sbCommand.append(", ");
			}
		}
		sbCommand.append(")");
		return sbCommand.toString();
	}

	protected String createUpdateCommand() {
		StringBuilder sbCommand = new StringBuilder();
		sbCommand.append(String.format("UPDATE %s ", table.getSqlTableName()));
		sbCommand.append("SET ");
		for (int i=0; i<table.getColumns().size(); i++) {
			DatabaseColumn column = table.getColumns().get(i);
			// LocalFile columns are left out of the SET list, so SET positions differ from
			// column-list positions. getIndexOfColumnOnUpdate and bindRawUpdateValues use the same
			// rule to stay aligned.
			if (column.dbType != DatabaseColumnType.LocalFile) {
				// Checks whether anything has been added since "SET " to decide whether a
				// separator is needed, because the first included column need not be column 0.
				if (!sbCommand.toString().endsWith("SET ")) {
					sbCommand.append(", ");
				}
				sbCommand.append(String.format("%s = ?", column.getSqlName()));
			}
		}
		sbCommand.append(" WHERE ");
		// WHERE placeholders come after all SET placeholders. Example: columns a, f (LocalFile), b
		// and key id give "SET a = ?, b = ?, id = ? WHERE id = ?", with the key bound at position
		// 4.
		for (int i=0; i<table.getPrimaryKeysColumns().size(); i++) {
			sbCommand.append(String.format("%s = ?", table.getPrimaryKeysColumns().get(i).getSqlName()));
			if (i < table.getPrimaryKeysColumns().size()-1) {
				sbCommand.append(" AND ");
			}
		}
		return sbCommand.toString();
	}

	protected String createSoftDeleteObjectCommand() {
		StringBuilder sbCommand = new StringBuilder();
		// The 'D' status is written into the SQL as a literal. The only leading placeholder is
		// therefore the deletion time, and the key placeholders start at position 2 (see
		// bindSoftDeleteValues).
		sbCommand.append(String.format("UPDATE %s SET %s = '%s', %s = ?", table.getSqlTableName(), table.getStatusColumn().getSqlName(), "D", table.getDeletedAtColumn().getSqlName()));
		sbCommand.append(" WHERE ");
		for (int i=0; i<table.getPrimaryKeysColumns().size(); i++) {
			sbCommand.append(String.format("%s = ?", table.getPrimaryKeysColumns().get(i).getSqlName()));
			if (i < table.getPrimaryKeysColumns().size()-1) {
				sbCommand.append(" AND ");
			}
		}
		return sbCommand.toString();
	}

	protected String createHardDeleteObjectCommand() {
		StringBuilder sbCommand = new StringBuilder();
		sbCommand.append(String.format("DELETE FROM %s ", table.getSqlTableName()));
		sbCommand.append(" WHERE ");
		for (int i=0; i<table.getPrimaryKeysColumns().size(); i++) {
			sbCommand.append(String.format("%s = ?", table.getPrimaryKeysColumns().get(i).getSqlName()));
			if (i < table.getPrimaryKeysColumns().size()-1) {
				sbCommand.append(" AND ");
			}
		}
		return sbCommand.toString();
	}

	/**
	 * Every key condition is followed by AND, and the chain is closed by the status filter or by
	 * "1 = 1" so the trailing AND is always valid. Rows whose status is 'D' are excluded.
	 */
	protected String createFindByPkCommand() {
		StringBuilder sbCommand = new StringBuilder();
		sbCommand.append(String.format("SELECT * FROM %s ", table.getSqlTableName()));
		sbCommand.append(" WHERE ");
		for (int i=0; i<table.getPrimaryKeysColumns().size(); i++) {
			sbCommand.append(String.format("%s = ?", table.getPrimaryKeysColumns().get(i).getSqlName()));
			sbCommand.append(" AND ");
		}
		if (table.getStatusColumn() != null) {
			sbCommand.append(String.format("%s != '%s'", table.getStatusColumn().getSqlName(), "D"));
		} else {
			sbCommand.append(" 1 = 1 ");
		}
		return sbCommand.toString();
	}

	/**
	 * Same shape as createFindByPkCommand but with no status filter, so soft-deleted rows also
	 * match. Not cached; it is rebuilt on each call.
	 */
	protected String createRawFindByPkCommand() {
		StringBuilder sbCommand = new StringBuilder();
		sbCommand.append(String.format("SELECT * FROM %s ", table.getSqlTableName()));
		sbCommand.append(" WHERE ");
		for (int i=0; i<table.getPrimaryKeysColumns().size(); i++) {
			sbCommand.append(String.format("%s = ?", table.getPrimaryKeysColumns().get(i).getSqlName()));
			sbCommand.append(" AND ");
		}
		sbCommand.append(" 1 = 1 ");
		return sbCommand.toString();
	}


	//region metodos para insert
	public synchronized QueryResult insertObject(BaseTableObject object, Long createdAt) {
		// Compiled on first use. insertObject and rawInsertObject share this statement and differ
		// only in what they bind.
		if (this.insertObjectPreparedStatement == null) {
			this.insertObjectPreparedStatement = table.getDatabase().compileStatement(createInsertCommand());
		}
		// Binding happens outside the try block, so a value that bindStatementValue rejects
		// propagates as an exception instead of becoming an error result.
		bindInsertValues(this.insertObjectPreparedStatement, object, createdAt);
		try {
			// Execution errors are turned into an error QueryResult that carries the exception
			// message, instead of being thrown.
			this.insertObjectPreparedStatement.execute();
			return QueryResult.createSuccessResult();
		} catch (Exception e) {
			return QueryResult.createErrorResultWithMessage(e.getMessage());
		}
	}

	/**
	 * Inserts the object's values exactly as stored, without forcing the status to "A" or setting
	 * a creation time.
	 */
	public synchronized QueryResult rawInsertObject(BaseTableObject object) {
		if (this.insertObjectPreparedStatement == null) {
			this.insertObjectPreparedStatement = table.getDatabase().compileStatement(createInsertCommand());
		}
		bindRawInsertValues(this.insertObjectPreparedStatement, object);
		try {
			this.insertObjectPreparedStatement.execute();
			return QueryResult.createSuccessResult();
		} catch (Exception e) {
			// Logs the object's contents before returning the error, to help identify the row that
			// failed.
			LogUtils.d(object.toString());
			return QueryResult.createErrorResultWithMessage(e.getMessage());
		}
	}

	/**
	 * Marks the row as deleted through the status column and stamps the deletion time; the row
	 * stays in the table.
	 */
	public synchronized QueryResult softDeleteObject(BaseTableObject object, Long deletedAt) {
		if (this.softDeleteObjectPreparedStatement == null) {
			this.softDeleteObjectPreparedStatement = table.getDatabase().compileStatement(createSoftDeleteObjectCommand());
		}
		bindSoftDeleteValues(this.softDeleteObjectPreparedStatement, object, deletedAt);
		try {
			this.softDeleteObjectPreparedStatement.execute();
			return QueryResult.createSuccessResult();
		} catch (Exception e) {
			return QueryResult.createErrorResultWithMessage(e.getMessage());
		}
	}

	public synchronized QueryResult hardDeleteObject(BaseTableObject object) {
		if (this.hardDeleteObjectPreparedStatement == null) {
			this.hardDeleteObjectPreparedStatement = table.getDatabase().compileStatement(createHardDeleteObjectCommand());
		}
		bindHardDeleteValues(this.hardDeleteObjectPreparedStatement, object);
		try {
			this.hardDeleteObjectPreparedStatement.execute();
			return QueryResult.createSuccessResult();
		} catch (Exception e) {
			return QueryResult.createErrorResultWithMessage(e.getMessage());
		}
	}

	/**
	 * Binds every non-LocalFile column, then overrides the modification time and sets the status
	 * to "M" (see bindUpdateValues).
	 */
	public synchronized QueryResult updateObject(BaseTableObject object, Long modifiedAt) {
		if (this.updateObjectPreparedStatement == null) {
			this.updateObjectPreparedStatement = table.getDatabase().compileStatement(createUpdateCommand());
		}
		bindUpdateValues(this.updateObjectPreparedStatement, object, modifiedAt);
		try {
			this.updateObjectPreparedStatement.execute();
			return QueryResult.createSuccessResult();
		} catch (Exception e) {
			return QueryResult.createErrorResultWithMessage(e.getMessage());
		}
	}

	/**
	 * Uses the same compiled UPDATE as updateObject, but the status and modification time keep the
	 * object's own values.
	 */
	public synchronized QueryResult rawUpdateObject(BaseTableObject object) {
		if (this.updateObjectPreparedStatement == null) {
			this.updateObjectPreparedStatement = table.getDatabase().compileStatement(createUpdateCommand());
		}
		bindRawUpdateValues(this.updateObjectPreparedStatement, object);
		try {
			this.updateObjectPreparedStatement.execute();
			return QueryResult.createSuccessResult();
		} catch (Exception e) {
			return QueryResult.createErrorResultWithMessage(e.getMessage());
		}
	}
	//endregion metodos para insert

	//region metodos para consulta

	public BaseTableObject findOneByPk(Object value) {
		if (findByPKCommand == null) {
			findByPKCommand = createFindByPkCommand();
		}
		// Only one argument is bound. It is the caller's value converted for the first primary-key
		// column.
		DatabaseColumn pkColumn = table.getPrimaryKeysColumns().get(0);
		value = table.prepareValueForSql(pkColumn, value);
		Cursor cursor = table.getDatabase().executeSelect(findByPKCommand, new Object[]{value});
		try {
			// At most the first matching row is turned into an object; null means no row matched,
			// or the only match has status 'D'.
			if(cursor.moveToNext()) {
				return table.buildObjectFromNativeQueryCursor(cursor);
			}
			return null;
		} catch(Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Same query and conversion as findOneByPk, but it only checks whether a row exists and builds
	 * no object.
	 */
	public boolean existsOneByPk(Object value) {
		if (findByPKCommand == null) {
			findByPKCommand = createFindByPkCommand();
		}
		DatabaseColumn pkColumn = table.getPrimaryKeysColumns().get(0);
		value = table.prepareValueForSql(pkColumn, value);
		Cursor cursor = table.getDatabase().executeSelect(findByPKCommand, new Object[]{value});
		try {
			if(cursor.moveToNext()) {
				return true;
			}
			return false;
		} catch(Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Unlike existsOneByPk, rows with status 'D' also count as present.
	 */
	public boolean rawExistsOneByPk(Object value) {
		String command = createRawFindByPkCommand();
		DatabaseColumn pkColumn = table.getPrimaryKeysColumns().get(0);
		value = table.prepareValueForSql(pkColumn, value);
		Cursor cursor = table.getDatabase().executeSelect(command, new Object[]{value});
		try {
			if(cursor.moveToNext()) {
				return true;
			}
			return false;
		} catch(Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	//endregion metodos para consulta

	//region binds para sentencias preparadas

	private void bindInsertValues(ISQLiteStatement statement, BaseTableObject object, long createdAt) {
		// Binds all columns from the object first, then overwrites the status with "A" and the
		// created-at slot with the given time. The reverse order would let the object's own values
		// win.
		bindRawInsertValues(statement, object);
		// Because insert placeholders follow column order, list index + 1 is the binding position;
		// -1 means the column is not in the list.
		int statusIndex = table.getColumns().indexOf(table.getStatusColumn());
		if (statusIndex != -1) {
			statement.bindString(statusIndex + 1, "A");
		}
		int createdAtIndex = table.getColumns().indexOf(table.getCreatedAtColumn());
		if (createdAtIndex != -1) {
			statement.bindLong(createdAtIndex + 1, createdAt);
		}
	}

	protected void bindRawInsertValues(ISQLiteStatement statement, BaseTableObject object) {
		statement.clearBindings();
		for (int i=0; i<table.getColumns().size(); i++) {
			DatabaseColumn column = table.getColumns().get(i);
			bindStatementValue(statement, i + 1, object, column);
		}
	}

	private void bindUpdateValues(ISQLiteStatement statement, BaseTableObject object, Long modifiedAt) {
		bindRawUpdateValues(statement, object);
		int modifiedAtIndex = getIndexOfColumnOnUpdate(table.getModifiedAtColumn());
		if (modifiedAtIndex != -1) {
			statement.bindLong(modifiedAtIndex + 1, modifiedAt);
		}
		int statusIndex = getIndexOfColumnOnUpdate(table.getStatusColumn());
		if (statusIndex != -1) {
			statement.bindString(statusIndex + 1, "M");
		}
	}

	/**
	 * Returns the column's zero-based position among non-LocalFile columns, which equals its SET
	 * placeholder index. Columns are matched by SQL name. Returns -1 for null or when the column
	 * is not found.
	 */
	protected int getIndexOfColumnOnUpdate(DatabaseColumn column) {
		if (column == null) {
			return -1;
		}
		// Counts only non-LocalFile columns, which mirrors how createUpdateCommand skips them.
		// Example: a, f (LocalFile), b gives b index 1.
		int index = 0;
		for (int j=0; j<table.getColumns().size(); j++) {
			DatabaseColumn currentColumn = table.getColumns().get(j);
			if (currentColumn.dbType != DatabaseColumnType.LocalFile) {
				if (currentColumn.getSqlName().equals(column.getSqlName())) {
					return index;
				}
				index++;
			}
		}
		return -1;
	}

	protected void bindRawUpdateValues(ISQLiteStatement statement, BaseTableObject object) {
		// Clearing first makes any column with a null value bind as SQL NULL instead of keeping
		// the previous object's value, since bindStatementValue skips nulls.
		statement.clearBindings();
		int index = 0;
		for (int j=0; j<table.getColumns().size(); j++) {
			DatabaseColumn column = table.getColumns().get(j);
			if (column.dbType != DatabaseColumnType.LocalFile) {
				bindStatementValue(statement, index + 1, object, column);
				index++;
			}
		}
		for (int i=0; i<table.getPrimaryKeysColumns().size(); i++) {
			// Key values continue right after the last SET position, which is index positions plus
			// i+1, matching the WHERE placeholders.
			bindStatementValue(statement, index + i + 1, object, table.getPrimaryKeysColumns().get(i));
		}
	}

	protected void bindSoftDeleteValues(ISQLiteStatement statement, BaseTableObject object, Long deletedAt) {
		// Position 1 is the deleted-at placeholder, so primary keys go at i+2.
		statement.bindLong(1, deletedAt);
		for (int i=0; i<table.getPrimaryKeysColumns().size(); i++) {
			bindStatementValue(statement, i + 2, object, table.getPrimaryKeysColumns().get(i));
		}
	}

	protected void bindHardDeleteValues(ISQLiteStatement statement, BaseTableObject object) {
		for (int i=0; i<table.getPrimaryKeysColumns().size(); i++) {
			bindStatementValue(statement, i + 1, object, table.getPrimaryKeysColumns().get(i));
		}
	}

	/**
	 * Looks up the object's value for the column, converts it with prepareValueForSql, and binds
	 * it by its Java type. Integer and Long bind as integers, Float is widened to double, and
	 * String binds as text.
	 */
	protected void bindStatementValue(ISQLiteStatement statement, int bindIndex, BaseTableObject object, DatabaseColumn column) {
		Object value = object.valuesByColumn.get(column);
		// A null value leaves the position unbound. After clearBindings, that position is SQL
		// NULL.
		if (value == null) {
			return;
		}
		value = table.prepareValueForSql(column, value);
		if (value instanceof Integer) {
			statement.bindLong(bindIndex, (Integer) value);
		} else if (value instanceof Long) {
			statement.bindLong(bindIndex, (Long) value);
		} else if (value instanceof Double) {
			statement.bindDouble(bindIndex, (Double) value);
		} else if (value instanceof Float) {
			statement.bindDouble(bindIndex,  (Float) value);
		} else if (value instanceof String) {
			statement.bindString(bindIndex, (String) value);
		} else {
			// The exception message includes both the converted and the original value, which
			// helps trace a bad conversion.
			throw new RuntimeException("Valor inesperado " + value + " original " + object.valuesByColumn.get(column));
		}
	}

	//endregion binds para sentencias preparadas

	public Cursor getCursorFindWithLikeColumnCaseSensitive(DatabaseColumn column, String text) {
		ArrayList<Object> args = new ArrayList<>();
		args.add(text);
		String where = String.format("SELECT * FROM %s WHERE %s LIKE ? AND %s != '%s'", table.getSqlTableName(), column.getSqlName(), table.getStatusColumn().getSqlName(), "D");
		SqlWithArgs clausesAndArgs = new SqlWithArgs(where, args);
		return table.getDatabase().executeSelect(clausesAndArgs);
	}

	public Cursor getCursorFindWithLikeColumnCaseInsensitive(DatabaseColumn column, String text) {
		ArrayList<Object> args = new ArrayList<>();
		// Both the column and the pattern are upper-cased, so the match ignores case.
		args.add(text.toUpperCase());
		String where = String.format("SELECT * FROM %s WHERE UPPER(%s) LIKE ? AND %s != '%s'", table.getSqlTableName(), column.getSqlName(), table.getStatusColumn().getSqlName(), "D");
		SqlWithArgs clausesAndArgs = new SqlWithArgs(where, args);
		return table.getDatabase().executeSelect(clausesAndArgs);
	}

	/**
	 * Runs the full select for a Criteria with no conditions added and counts the rows in the
	 * cursor. Any failure while counting gives 0.
	 */
	public int countAll() {
		Criteria criteria = new Criteria(table);
		SqlWithArgs sqlWithArgs = criteria.buildSelect();
		Cursor cursor = table.getDatabase().executeSelect(sqlWithArgs);
		try {
			return cursor.getCount();
		} catch (Exception e) {
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public synchronized QueryResult softDeleteWithCriteria(Criteria criteria, Long deletedAt) {
		// The Criteria builds the soft-delete SQL with the deletion time. Errors while running it
		// become an error QueryResult.
		SqlWithArgs sqlWithArgs = criteria.buildSoftDelete(deletedAt);
		try {
			return table.getDatabase().executeUpdate(sqlWithArgs);
		} catch (Exception e) {
			return QueryResult.createErrorResultWithMessage(e.getMessage());
		}
	}

	public synchronized QueryResult hardDeleteWithCriteria(Criteria criteria) {
		SqlWithArgs sqlWithArgs = criteria.buildHardDelete();
		try {
			return table.getDatabase().executeUpdate(sqlWithArgs);
		} catch (Exception e) {
			return QueryResult.createErrorResultWithMessage(e.getMessage());
		}
	}

	/**
	 * Closes and forgets every compiled statement, so the next write recompiles it from the
	 * current column list, for example after alterTableAddingColumn. Cached SQL strings are kept.
	 */
	public void clearPreparedStatements() {
		if (this.insertObjectPreparedStatement != null) {
			this.insertObjectPreparedStatement.close();
			this.insertObjectPreparedStatement = null;
		}
		if (this.updateObjectPreparedStatement != null) {
			this.updateObjectPreparedStatement.close();
			this.updateObjectPreparedStatement = null;
		}
		if (this.softDeleteObjectPreparedStatement != null) {
			this.softDeleteObjectPreparedStatement.close();
			this.softDeleteObjectPreparedStatement = null;
		}
		if (this.hardDeleteObjectPreparedStatement != null) {
			this.hardDeleteObjectPreparedStatement.close();
			this.hardDeleteObjectPreparedStatement = null;
		}
	}



}

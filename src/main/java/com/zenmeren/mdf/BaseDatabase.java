package com.zenmeren.mdf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.mdf.criteria.SqlWithArgs;
import com.zenmeren.mdf.database.ISQLiteDatabase;
import com.zenmeren.mdf.database.ISQLiteStatement;
import com.zenmeren.mdf.database.NativeSQLiteDatabase;
import com.zenmeren.mdf.sync.datachanges.SyncServerKeyChange;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * The ORM database: the registry of tables and the open SQLite connection they run on.
 *
 * openOrCreateWithPath creates the file with every table, or opens it and adds the tables and
 * columns a newer schema brought (see updateSchema). The database also keeps, in a key/value table
 * of its own (MDF_INFO_TABLE, outside getTables()), what the sync needs between runs: the last sync
 * time, the device and user identity, the culture and the schema versions. Those values are
 * written through the connection, so inside a transaction they are committed or rolled back with
 * it.
 *
 * getCurrent() is the last database constructed.
 */
public abstract class BaseDatabase {

	protected static final String MDF_INFO_TABLE = "mdf_info";

	private static final String INFO_LAST_SYNC = "last_sync";
	private static final String INFO_LAST_SYNC_SCHEMA_VERSION = "last_sync_schema_version";
	private static final String INFO_SCHEMA_VERSION = "schema_version";
	private static final String INFO_DEVICE_ID = "device_id";
	private static final String INFO_USER_ID = "user_id";
	private static final String INFO_USER_NAME = "user_name";
	private static final String INFO_USER_PASSWORD = "user_password";
	private static final String INFO_CULTURE = "culture";

	private static BaseDatabase current;

	protected ISQLiteDatabase sqliteDatabase;
	protected String databaseName;
	protected long mdfDatabaseSchemaVersion;
	protected File databaseFile;

	protected ArrayList<BaseTable> tables = new ArrayList<BaseTable>();
	protected MDFCascadeManager cascadeManager;

	/**
	 * Transactions opened and not yet ended, per thread: SQLite transactions belong to the thread
	 * that began them, and must be ended on it.
	 */
	private final ThreadLocal<Integer> openTransactions = new ThreadLocal<Integer>() {
		@Override
		protected Integer initialValue() {
			return 0;
		}
	};

	public BaseDatabase() {
		cascadeManager = new MDFCascadeManager(this);
		current = this;
	}

	public static BaseDatabase getCurrent() {
		return current;
	}

	// region Tables

	protected void setMdfDatabaseSchemaVersion(long mdfDatabaseSchemaVersion) {
		this.mdfDatabaseSchemaVersion = mdfDatabaseSchemaVersion;
	}

	/**
	 * Registers the table and builds its columns.
	 */
	protected void addTable(BaseTable table) {
		table.database = this;
		table.initColumns();
		tables.add(table);
	}

	/**
	 * Builds every table's relationships, once all the tables have their columns.
	 */
	protected void initRelationships() {
		for (BaseTable table : tables) {
			table.initRelationships();
		}
	}

	public ArrayList<BaseTable> getTables() {
		return tables;
	}

	public BaseTable getTableBySqlName(String sqlName) {
		for (BaseTable table : tables) {
			if (table.getSqlTableName().equals(sqlName)) {
				return table;
			}
		}
		return null;
	}

	public MDFCascadeManager getCascadeManager() {
		return cascadeManager;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	// endregion

	// region Open & close

	/**
	 * Opens the database file, creating it (with every table) when it does not exist.
	 */
	public void openOrCreateWithPath(File file) {
		databaseFile = file;
		if (!file.exists()) {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			configureSQLiteDatabaseCreatingWithPath(file);
		} else {
			configureSQLiteDatabaseOpeningWithPath(file);
		}
		updateSchema();
	}

	/**
	 * Opens the file again if the connection was closed (see close()); an open connection is kept,
	 * since other threads may be reading through it.
	 */
	public synchronized void reopen() {
		if (databaseFile == null || (sqliteDatabase != null && sqliteDatabase.isOpen())) {
			return;
		}
		configureSQLiteDatabaseOpeningWithPath(databaseFile);
	}

	/**
	 * Closes the connection; the statements compiled on it are dropped.
	 */
	public synchronized void close() {
		for (BaseTable table : tables) {
			table.tableSqlManager.clearPreparedStatements();
		}
		if (sqliteDatabase != null && sqliteDatabase.isOpen()) {
			sqliteDatabase.close();
		}
		openTransactions.set(0);
	}

	protected void configureSQLiteDatabaseCreatingWithPath(File databaseFile) {
		sqliteDatabase = new NativeSQLiteDatabase(SQLiteDatabase.openOrCreateDatabase(databaseFile, null));
	}

	protected void configureSQLiteDatabaseOpeningWithPath(File databaseFile) {
		sqliteDatabase = new NativeSQLiteDatabase(SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE));
	}

	/**
	 * Brings the file up to the current schema. When the stored schema version is older than
	 * mdfDatabaseSchemaVersion (or unknown, as in a new file), tables missing from the file are
	 * created and, in the tables present, columns newer than the stored version (a column without
	 * a version has its table's) that are missing are added.
	 */
	protected void updateSchema() {
		executeUpdate(String.format("CREATE TABLE IF NOT EXISTS %s (key VARCHAR PRIMARY KEY NOT NULL, value VARCHAR)", MDF_INFO_TABLE));

		Long deviceVersion = getDeviceDatabaseSchemaVersion();
		if (deviceVersion != null && deviceVersion >= mdfDatabaseSchemaVersion) {
			return;
		}

		HashSet<String> existingTables = new HashSet<String>();
		Cursor cursor = executeSelect("SELECT name FROM sqlite_master WHERE type = 'table'");
		try {
			while (cursor.moveToNext()) {
				existingTables.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}

		for (BaseTable table : tables) {
			if (!existingTables.contains(table.getSqlTableName())) {
				QueryResult result = table.tableSqlManager.createTable();
				if (!result.isSuccess()) {
					throw new IllegalStateException("No se ha podido crear la tabla " + table.getSqlTableName() + ": " + result.getErrorMessage());
				}
				continue;
			}
			HashSet<String> existingColumns = new HashSet<String>();
			cursor = executeSelect(String.format("PRAGMA table_info(%s)", table.getSqlTableName()));
			try {
				int nameIndex = cursor.getColumnIndex("name");
				while (cursor.moveToNext()) {
					existingColumns.add(cursor.getString(nameIndex));
				}
			} finally {
				cursor.close();
			}
			for (DatabaseColumn column : table.getColumns()) {
				Long columnVersion = column.getDatabaseSchemaVersion() != null ? column.getDatabaseSchemaVersion() : table.getDatabaseSchemaVersion();
				boolean newerThanDevice = deviceVersion == null || columnVersion == null || columnVersion > deviceVersion;
				if (newerThanDevice && !existingColumns.contains(column.getSqlName())) {
					table.tableSqlManager.alterTableAddingColumn(column);
				}
			}
		}
		setInfoValue(INFO_SCHEMA_VERSION, String.valueOf(mdfDatabaseSchemaVersion));
	}

	// endregion

	// region Queries

	public Cursor executeSelect(String sql) {
		return sqliteDatabase.rawQuery(sql, null);
	}

	public Cursor executeSelect(String sql, String[] args) {
		return sqliteDatabase.rawQuery(sql, args);
	}

	/**
	 * Arguments are converted as BaseTable.prepareValueForSql does and passed as text; SQLite
	 * gives them the type of the column they are compared with.
	 */
	public Cursor executeSelect(String sql, Object[] args) {
		return sqliteDatabase.rawQuery(sql, toSelectArgs(args));
	}

	public Cursor executeSelect(SqlWithArgs sqlWithArgs) {
		Object[] args = sqlWithArgs.getArgs() == null ? null : sqlWithArgs.getArgs().toArray();
		return executeSelect(sqlWithArgs.getSql(), args);
	}

	public QueryResult executeUpdate(String sql) {
		try {
			sqliteDatabase.execSQL(sql);
			return QueryResult.createSuccessResult();
		} catch (Exception e) {
			LogUtils.d("BaseDatabase -> Error en " + sql + ": " + e.getMessage());
			return QueryResult.createErrorResultWithMessage(e.getMessage());
		}
	}

	public QueryResult executeUpdate(String sql, Object[] args) {
		try {
			sqliteDatabase.execSQL(sql, toBindArgs(args));
			return QueryResult.createSuccessResult();
		} catch (Exception e) {
			LogUtils.d("BaseDatabase -> Error en " + sql + ": " + e.getMessage());
			return QueryResult.createErrorResultWithMessage(e.getMessage());
		}
	}

	public QueryResult executeUpdate(SqlWithArgs sqlWithArgs) {
		Object[] args = sqlWithArgs.getArgs() == null ? new Object[0] : sqlWithArgs.getArgs().toArray();
		return executeUpdate(sqlWithArgs.getSql(), args);
	}

	public ISQLiteStatement compileStatement(String sql) {
		return sqliteDatabase.compileStatement(sql);
	}

	private static String[] toSelectArgs(Object[] args) {
		if (args == null) {
			return null;
		}
		String[] result = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			Object value = BaseTable.convertValueForSql(args[i]);
			result[i] = value == null ? null : value.toString();
		}
		return result;
	}

	private static Object[] toBindArgs(Object[] args) {
		if (args == null) {
			return new Object[0];
		}
		Object[] result = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			result[i] = BaseTable.convertValueForSql(args[i]);
		}
		return result;
	}

	// endregion

	// region Transactions

	/**
	 * Transactions nest: commit and rollback end the innermost one, and a rollback of an inner
	 * transaction makes the outer one roll back too. Commit and rollback without an open
	 * transaction (on this thread) do nothing.
	 */
	public void beginTransaction() {
		sqliteDatabase.beginTransaction();
		openTransactions.set(openTransactions.get() + 1);
	}

	public void beginTransactionNonExclusiveIfAllowed() {
		sqliteDatabase.beginTransactionNonExclusiveIfAllowed();
		openTransactions.set(openTransactions.get() + 1);
	}

	public void commit() {
		if (openTransactions.get() == 0) {
			return;
		}
		sqliteDatabase.setTransactionSuccessful();
		sqliteDatabase.endTransaction();
		openTransactions.set(openTransactions.get() - 1);
	}

	public void rollback() {
		if (openTransactions.get() == 0) {
			return;
		}
		sqliteDatabase.endTransaction();
		openTransactions.set(openTransactions.get() - 1);
	}

	/**
	 * Whether this thread has a transaction open.
	 */
	public boolean isTransactionOpened() {
		return openTransactions.get() > 0;
	}

	public void enableForeignKeyChecks() {
		executeUpdate("PRAGMA foreign_keys = ON");
	}

	public void disableForeignKeyChecks() {
		executeUpdate("PRAGMA foreign_keys = OFF");
	}

	// endregion

	// region Sync

	/**
	 * True when no table uploads changes, so a sync only downloads.
	 */
	public boolean isOnlyDownloadableDatabase() {
		for (BaseTable table : tables) {
			if (table.shouldBeUploadedInSync()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Records the ids the server gave to rows sent with temporary ids, so the MDFTableKeys still
	 * holding a temporary id resolve to the new one.
	 */
	public void processKeyChanges(ArrayList<SyncServerKeyChange> keyChanges) {
		if (keyChanges == null) {
			return;
		}
		for (SyncServerKeyChange keyChange : keyChanges) {
			BaseTable table = getTableBySqlName(keyChange.tableName);
			if (table != null) {
				table.getIdsHash().put(keyChange.oldPK, keyChange.newPK);
			}
		}
	}

	/**
	 * The newest creation, modification or deletion time among the tables uploaded in the sync
	 * (0 when there is none).
	 */
	public Long getLastLocalSyncChange() {
		long lastChange = 0L;
		for (BaseTable table : tables) {
			if (table.shouldBeUploadedInSync()) {
				Long tableLastChange = table.tableSqlManager.getLastChange();
				if (tableLastChange != null) {
					lastChange = Math.max(lastChange, tableLastChange);
				}
			}
		}
		return lastChange;
	}

	public Long getLastSync() {
		return getInfoLong(INFO_LAST_SYNC);
	}

	/**
	 * Stores the last sync time (null removes it). A non-null time also records the schema
	 * version the database had at that sync.
	 */
	public void setLastSync(Long lastSync) {
		setInfoValue(INFO_LAST_SYNC, lastSync == null ? null : String.valueOf(lastSync));
		if (lastSync != null) {
			Long deviceVersion = getDeviceDatabaseSchemaVersion();
			setInfoValue(INFO_LAST_SYNC_SCHEMA_VERSION, deviceVersion == null ? null : String.valueOf(deviceVersion));
		}
	}

	/**
	 * Forgets the last sync and the schema version recorded with it.
	 */
	public void clearLastSync() {
		setInfoValue(INFO_LAST_SYNC, null);
		setInfoValue(INFO_LAST_SYNC_SCHEMA_VERSION, null);
	}

	/**
	 * Forgets every sync mark: the last sync, its schema version and the temporary ids mapped in
	 * earlier syncs.
	 */
	public void clearLastSyncs() {
		clearLastSync();
		for (BaseTable table : tables) {
			table.getIdsHash().clear();
		}
	}

	public Long getDeviceDatabaseSchemaVersion() {
		return getInfoLong(INFO_SCHEMA_VERSION);
	}

	public Long getLastSyncDeviceDatabaseSchemaVersion() {
		return getInfoLong(INFO_LAST_SYNC_SCHEMA_VERSION);
	}

	public Long getDeviceId() {
		return getInfoLong(INFO_DEVICE_ID);
	}

	public void setDeviceId(Long deviceId) {
		setInfoValue(INFO_DEVICE_ID, deviceId == null ? null : String.valueOf(deviceId));
	}

	public Long getUserId() {
		return getInfoLong(INFO_USER_ID);
	}

	public void setUserId(Long userId) {
		setInfoValue(INFO_USER_ID, userId == null ? null : String.valueOf(userId));
	}

	public String getUserName() {
		return getInfoValue(INFO_USER_NAME);
	}

	public void setUserName(String userName) {
		setInfoValue(INFO_USER_NAME, userName);
	}

	public String getUserPasswordProtected() {
		return getInfoValue(INFO_USER_PASSWORD);
	}

	public void setUserPasswordProtected(String password) {
		setInfoValue(INFO_USER_PASSWORD, password);
	}

	public String getCulture() {
		return getInfoValue(INFO_CULTURE);
	}

	public void setCulture(String culture) {
		setInfoValue(INFO_CULTURE, culture);
	}

	// endregion

	// region Info table

	protected String getInfoValue(String key) {
		Cursor cursor = executeSelect(String.format("SELECT value FROM %s WHERE key = ?", MDF_INFO_TABLE), new String[]{key});
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	protected Long getInfoLong(String key) {
		String value = getInfoValue(key);
		return value == null ? null : Long.valueOf(value);
	}

	/**
	 * A null value removes the key.
	 */
	protected void setInfoValue(String key, String value) {
		if (value == null) {
			executeUpdate(String.format("DELETE FROM %s WHERE key = ?", MDF_INFO_TABLE), new Object[]{key});
		} else {
			executeUpdate(String.format("INSERT OR REPLACE INTO %s (key, value) VALUES (?, ?)", MDF_INFO_TABLE), new Object[]{key, value});
		}
	}

	// endregion
}

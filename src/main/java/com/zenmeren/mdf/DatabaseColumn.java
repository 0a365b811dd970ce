/*
 * Holds the metadata for one table column: its SQL and property names, its type, its sync and
 * file-sync flags, and a cache of per-alias SQL aliases. Most members are plain accessors. The
 * derived values are the sync name, which falls back to the SQL name; the table-qualified column
 * name; and the lazily built criteria aliases. The XML serializer reads isSync, getSyncName and
 * getDbType to decide whether and how each value is written.
 */
package com.zenmeren.mdf;

import java.util.HashMap;

public class DatabaseColumn {
	
	/**
	 * Defaults to true, so every column is serialized for sync unless it is switched off.
	 */
	protected boolean sync = true;
	protected boolean autoSyncDownloadFile = true;
	protected boolean autoSyncUploadFile = true;
	protected String syncName;
	protected boolean androidIdColumn = false;
	private String autoSyncFileWhereSync;
	private Long databaseSchemaVersion;
	
	protected BaseTable table;
	protected String sqlName;
	protected String propertyName;
	protected DatabaseColumnType dbType;
	protected String dbTypeString;
	protected SqliteDatabaseColumnType sqliteType;
	protected String label;
	protected Integer size;
	protected boolean pk;
	protected boolean autoincrement;
	protected boolean nullable;
	protected DatabaseColumn localFileColumn;
	
	/**
	 * Maps a table's criteria alias to this column's alias. Entries are filled on first request
	 * and then reused.
	 */
	private HashMap<String, String> aliasHash = new HashMap<String, String>();
	
	
	public BaseTable getTable()
	{
		return table;
	}
	
	public void setTable(BaseTable table)
	{
		this.table = table;
	}
	
	public String getSqlName()
	{
		return sqlName;
	}
	
	public void setSqlName(String sqlName)
	{
		this.sqlName = sqlName;
	}
	
	public String getPropertyName()
	{
		return propertyName;
	}
	
	public void setPropertyName(String propertyName)
	{
		this.propertyName = propertyName;
	}
	
	public DatabaseColumnType getDbType() 
	{
		return dbType;
	}
	
	public void setDbType(DatabaseColumnType dbType) 
	{
		this.dbType = dbType;
	}
	
	public SqliteDatabaseColumnType getSqliteType() {
		return sqliteType;
	}

	public void setSqliteType(SqliteDatabaseColumnType sqliteType) {
		this.sqliteType = sqliteType;
	}

	public String getLabel() 
	{
		return label;
	}
	
	public void setLabel(String label) 
	{
		this.label = label;
	}
	
	public Integer getSize() 
	{
		return size;
	}
	
	public void setSize(Integer size) 
	{
		this.size = size;
	}
	
	public boolean isPk() 
	{
		return pk;
	}
	
	public void setPk(boolean pk) 
	{
		this.pk = pk;
	}
	
	public boolean isAutoincrement()
	{
		return autoincrement;
	}
	
	public void setAutoincrement(boolean autoincrement) 
	{
		this.autoincrement = autoincrement;
	}
	
	public boolean isNullable() 
	{
		return nullable;
	}
	
	public void setNullable(boolean nullable) 
	{
		this.nullable = nullable;
	}

	public boolean isSync() {
		return sync;
	}

	public void setSync(boolean sync) {
		this.sync = sync;
	}

	public boolean isAutoSyncDownloadFile() {
		return autoSyncDownloadFile;
	}

	public void setAutoSyncDownloadFile(boolean autoSyncDownloadFile) {
		this.autoSyncDownloadFile = autoSyncDownloadFile;
	}

	public boolean isAutoSyncUploadFile() {
		return autoSyncUploadFile;
	}

	public void setAutoSyncUploadFile(boolean autoSyncUploadFile) {
		this.autoSyncUploadFile = autoSyncUploadFile;
	}	
	
	public DatabaseColumn getLocalFileColumn()
	{
		return localFileColumn;
	}
	
	public void setLocalFileColumn(DatabaseColumn localFileColumn)
	{
		this.localFileColumn = localFileColumn;
	}	 
	
	/**
	 * Needs the owning table to be set; for example table "person" and column "name" give
	 * "person.name".
	 */
	public String getSqlColumnNameWithTableName()
	{
		return table.getSqlTableName() + "." + getSqlName();
	}

	public boolean isAndroidIdColumn() {
		return androidIdColumn;
	}

	public void setAndroidIdColumn(boolean androidIdColumn) {
		this.androidIdColumn = androidIdColumn;
	}

	public String getAutoSyncFileWhereSync() {
		return autoSyncFileWhereSync;
	}

	public void setAutoSyncFileWhereSync(String autoSyncFileWhereSync) {
		this.autoSyncFileWhereSync = autoSyncFileWhereSync;
	}

	/**
	 * When no sync name is set, the SQL name is used, so the XML element name matches the column
	 * name.
	 */
	public String getSyncName() {
		return (syncName == null) ? sqlName : syncName;
	}

	public void setSyncName(String syncName) {
		this.syncName = syncName;
	}
	
	/**
	 * Returns the property name, which is null until it is set.
	 */
	@Override
	public String toString() {
		return propertyName;
	}
	
	/**
	 * Only File, Audio and Image count as file columns here. Types such as Blob, LocalFile or
	 * Location return false. The type must be set before this is called.
	 */
	public boolean isColumnFile()
	{
		return (getDbType().equals(DatabaseColumnType.File) 
			 || getDbType().equals(DatabaseColumnType.Audio)
			 || getDbType().equals(DatabaseColumnType.Image));
	}
	
	/**
	 * Builds the alias as "<tableAlias>_<sqlName>"; for example "t0" with "name" gives "t0_name".
	 * The result is stored, so later calls with the same table alias return the cached string. A
	 * later change to sqlName does not change an alias that was already built.
	 */
	public String getCriteriaAliasWithTableCriteriaAlias(String tableCriteriaAlias)
	{
		String aliasValue = aliasHash.get(tableCriteriaAlias);
		if (aliasValue == null) {
			aliasValue = String.format("%s_%s", tableCriteriaAlias, getSqlName());
			aliasHash.put(tableCriteriaAlias, aliasValue);
		}
		
		return aliasValue;
	}
	
	public String getDefaultCriteriaAlias()
	{
		// Uses the owning table's default alias, so the table must be set first.
		return getCriteriaAliasWithTableCriteriaAlias(table.getDefaultCriteriaAlias());
	}

	public String getDbTypeString() {
		return dbTypeString;
	}

	public void setDbTypeString(String dbTypeString) {
		this.dbTypeString = dbTypeString;
	}

	public Long getDatabaseSchemaVersion() {
		return databaseSchemaVersion;
	}

	public void setDatabaseSchemaVersion(Long databaseSchemaVersion) {
		this.databaseSchemaVersion = databaseSchemaVersion;
	}
	
	
}

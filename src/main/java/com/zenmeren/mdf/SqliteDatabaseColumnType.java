package com.zenmeren.mdf;

/**
 * Storage type of a column in SQLite; sqliteName is the type written in CREATE TABLE and ALTER
 * TABLE. "INTEGER" must stay exact, since only "INTEGER PRIMARY KEY" makes the key the row id.
 */
public enum SqliteDatabaseColumnType {
	Integer("INTEGER"),
	Varchar("VARCHAR"),
	Char("CHAR"),
	Double("DOUBLE"),
	Text("TEXT"),
	Bool("BOOLEAN"),
	Float("FLOAT");

	public final String sqliteName;

	SqliteDatabaseColumnType(String sqliteName) {
		this.sqliteName = sqliteName;
	}
}

package com.zenmeren.mdf.database;

import android.database.Cursor;

/**
 * The operations BaseDatabase needs from an open SQLite connection, so plain (NativeSQLiteDatabase)
 * and encrypted (crypt.database.CryptedSQLiteDatabase) databases are used the same way.
 */
public interface ISQLiteDatabase {

	void beginTransaction();

	/**
	 * Starts a transaction that lets readers go on while it runs, where the implementation allows
	 * it.
	 */
	void beginTransactionNonExclusiveIfAllowed();

	void disableWriteAheadLoggingIfAllowed();

	void endTransaction();

	void setTransactionSuccessful();

	void close();

	void execSQL(String sql, Object[] bindArgs);

	void execSQL(String sql);

	Cursor rawQuery(String sql, String[] selectionArgs);

	boolean isOpen();

	String getPath();

	ISQLiteStatement compileStatement(String sql);
}

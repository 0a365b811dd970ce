/*
 * Adapts a SQLCipher database to the ISQLiteDatabase interface by forwarding each call to the
 * wrapped instance, so code written against that interface can use an encrypted store. Compiled
 * statements come back wrapped in CryptedSQLiteStatement, so callers never handle SQLCipher types
 * directly.
 */
package com.zenmeren.mdf.crypt.database;

import android.database.Cursor;

import com.zenmeren.mdf.database.ISQLiteDatabase;
import com.zenmeren.mdf.database.ISQLiteStatement;

import net.sqlcipher.database.SQLiteDatabase;

public class CryptedSQLiteDatabase implements ISQLiteDatabase {

	private SQLiteDatabase sqliteDatabase;
	
	public CryptedSQLiteDatabase (SQLiteDatabase sqliteDatabase) {
		this.sqliteDatabase = sqliteDatabase;
	}

	public void beginTransaction() {
		sqliteDatabase.beginTransaction();
	}

	public void beginTransactionNonExclusiveIfAllowed() {
		// Always starts a non-exclusive transaction; unlike the platform-backed variant, nothing
		// here tries to enable write-ahead logging first.
		sqliteDatabase.beginTransactionNonExclusive();
	};
	
	public void disableWriteAheadLoggingIfAllowed() {
		// Called unconditionally, with no check of the current mode and no exception handling
		// around it.
		sqliteDatabase.disableWriteAheadLogging();
	}
	
	public void close() {
		sqliteDatabase.close();
	}

	public void endTransaction() {
		sqliteDatabase.endTransaction();
	}

	public void execSQL(String sql, Object[] bindArgs) {
		sqliteDatabase.execSQL(sql, bindArgs);
	}

	public void execSQL(String sql) {
		sqliteDatabase.execSQL(sql);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return sqliteDatabase.rawQuery(sql, selectionArgs);
	}

	public void setTransactionSuccessful() {
		sqliteDatabase.setTransactionSuccessful();
	}

	public boolean isOpen() {
		return sqliteDatabase.isOpen();
	}

	public String getPath() {
		return sqliteDatabase.getPath();
	}

	@Override
	public ISQLiteStatement compileStatement(String sql) {
		return new CryptedSQLiteStatement(sqliteDatabase.compileStatement(sql));
	}

}

/*
 * Adapts the platform Android SQLite database to ISQLiteDatabase, forwarding most calls directly.
 * Starting a non-exclusive transaction first tries to turn on write-ahead logging, and
 * disableWriteAheadLoggingIfAllowed turns it off again. When the platform rejects either change,
 * or rejects ending a transaction, with IllegalStateException, the exception is logged and the
 * call continues.
 */
package com.zenmeren.mdf.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenmeren.commons.utils.LogUtils;

public class NativeSQLiteDatabase implements ISQLiteDatabase {

	private SQLiteDatabase sqliteDatabase;
	
	public NativeSQLiteDatabase (SQLiteDatabase sqliteDatabase) {
		this.sqliteDatabase = sqliteDatabase;
	}

	public void beginTransaction() {
		sqliteDatabase.beginTransaction();
	}

	/**
	 * Se llama antes de iniciar una transacción, en este caso se puede aprovechar para intentar habilitar el WAL
	 * (Write Ahead Logging)
	 */
	public void beginTransactionNonExclusiveIfAllowed() {
		// Enabling is only attempted when WAL is off; if the platform refuses, the exception is
		// logged and the transaction below still begins.
		if (!sqliteDatabase.isWriteAheadLoggingEnabled()) {
			try {
				sqliteDatabase.enableWriteAheadLogging();
				LogUtils.d("SQLDatabase-> Habilitado WAL (Write Ahead Logging)");
			} catch (IllegalStateException e) {
				LogUtils.d("SQLDataBase-> No se ha podido deshabilitar el WAL");
			};
		} else {
			LogUtils.d("SQLDatabase-> Ya estaba habilitado WAL (Write Ahead Logging)");
		}

		// Starts whether or not WAL ended up enabled.
		sqliteDatabase.beginTransactionNonExclusive();
		LogUtils.d("SQLDataBase-> Iniciada transacción no exclusiva (permite lectores)");
	};

	public void disableWriteAheadLoggingIfAllowed() {
		try {
			// The check leaves an already-off database untouched; an IllegalStateException from
			// the query or the disable call is only logged.
			if (sqliteDatabase.isWriteAheadLoggingEnabled()) {
				sqliteDatabase.disableWriteAheadLogging();
				LogUtils.d("SQLDataBase-> Se ha deshabilitado el WAL");
			}
		} catch (IllegalStateException e) {
			LogUtils.d("SQLDataBase-> No se ha podido deshabilitar el WAL");
		}
	}


	public void close() {
		sqliteDatabase.close();
	}

	public void endTransaction() {
		try {
			// An IllegalStateException here, such as when no transaction is active, is logged and
			// swallowed, so callers see no error.
			sqliteDatabase.endTransaction();
		} catch (IllegalStateException e) {
			LogUtils.d("SQLDatabase-> Error al finalizar la transacción ¿Había alguna transacción activa?");
		}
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
		return new NativeSQLiteStatement(sqliteDatabase.compileStatement(sql));
	}

}

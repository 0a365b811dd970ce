// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (SQLCipher's native library
// cannot be loaded on the JVM). It hands every call on to the platform android.database.sqlite
// database. The password is IGNORED: files are plain, unencrypted SQLite files.
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;

import java.io.File;

public class SQLiteDatabase {

	public static final int CREATE_IF_NECESSARY = android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY;

	private final android.database.sqlite.SQLiteDatabase database;

	private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * There is no native library to load.
	 */
	public static void loadLibs(Context context) {
	}

	public static SQLiteDatabase openOrCreateDatabase(File file, String password, android.database.sqlite.SQLiteDatabase.CursorFactory factory) {
		return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, factory));
	}

	public static SQLiteDatabase openDatabase(String path, String password, android.database.sqlite.SQLiteDatabase.CursorFactory factory, int flags) {
		return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, factory, flags));
	}

	public int getVersion() {
		return database.getVersion();
	}

	/**
	 * Runs the statement as it is.
	 */
	public void rawExecSQL(String sql) {
		database.execSQL(sql);
	}

	public void execSQL(String sql) {
		database.execSQL(sql);
	}

	public void execSQL(String sql, Object[] bindArgs) {
		database.execSQL(sql, bindArgs);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return database.rawQuery(sql, selectionArgs);
	}

	public SQLiteStatement compileStatement(String sql) {
		return new SQLiteStatement(database.compileStatement(sql));
	}

	public void beginTransaction() {
		database.beginTransaction();
	}

	public void beginTransactionNonExclusive() {
		database.beginTransactionNonExclusive();
	}

	public void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}

	public void endTransaction() {
		database.endTransaction();
	}

	public void disableWriteAheadLogging() {
		database.disableWriteAheadLogging();
	}

	public boolean isOpen() {
		return database.isOpen();
	}

	public String getPath() {
		return database.getPath();
	}

	public void close() {
		database.close();
	}
}

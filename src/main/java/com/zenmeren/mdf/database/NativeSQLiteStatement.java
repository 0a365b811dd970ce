/*
 * Wraps one platform SQLiteStatement for the adapter's whole lifetime; close() closes that wrapped
 * statement.
 */
package com.zenmeren.mdf.database;

import android.database.sqlite.SQLiteStatement;

/**
 * Adapts a platform SQLiteStatement to ISQLiteStatement; every call is passed straight through.
 */
public class NativeSQLiteStatement implements ISQLiteStatement {

	private SQLiteStatement statement;

	public NativeSQLiteStatement(SQLiteStatement statement) {
		this.statement = statement;
	}

	@Override
	public void execute() {
		statement.execute();
	}

	@Override
	public void clearBindings() {
		statement.clearBindings();
	}

	@Override
	public void close() {
		statement.close();
	}

	@Override
	public void bindString(int index, String value) {
		statement.bindString(index, value);
	}

	@Override
	public void bindLong(int index, long value) {
		statement.bindLong(index, value);
	}

	/**
	 * Unboxes the value, so a null Double throws NullPointerException instead of binding NULL;
	 * clearBindings is the way to leave a parameter NULL.
	 */
	@Override
	public void bindDouble(int index, Double value) {
		statement.bindDouble(index, value.doubleValue());
	}

	/**
	 * The float is widened to double, so 0.1f binds as 0.10000000149011612 rather than 0.1; a null
	 * Float also throws NullPointerException.
	 */
	@Override
	public void bindDouble(int index, Float value) {
		statement.bindDouble(index, value.floatValue());
	}
}

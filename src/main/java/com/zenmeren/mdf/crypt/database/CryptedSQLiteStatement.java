/*
 * Adapts a SQLCipher compiled statement to ISQLiteStatement, forwarding binding, execution and
 * closing to the wrapped statement.
 */
package com.zenmeren.mdf.crypt.database;

import com.zenmeren.mdf.database.ISQLiteStatement;

import net.sqlcipher.database.SQLiteStatement;

public class CryptedSQLiteStatement implements ISQLiteStatement {
	
	private SQLiteStatement statement;
	
	public CryptedSQLiteStatement (SQLiteStatement statement) {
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
	public void bindString(int index, String value){
		statement.bindString(index, value);
	}

	@Override
	public void bindLong(int index, long value) {
		statement.bindLong(index, value);
	}

	@Override
	public void bindDouble(int index, Double value) {
		// Unboxes the wrapper, so a null value throws NullPointerException rather than binding SQL
		// NULL.
		statement.bindDouble(index, value.doubleValue());
	}

	@Override
	public void bindDouble(int index, Float value) {
		// The float is widened to double, so 0.1f is bound as 0.10000000149011612, not 0.1.
		statement.bindDouble(index, value.floatValue());
	}

	@Override
	public void close() {
		statement.close();
	}

}

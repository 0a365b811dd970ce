package com.zenmeren.mdf.database;

/**
 * A compiled statement of an ISQLiteDatabase. Parameter indexes start at 1; a parameter left
 * unbound (after clearBindings) executes as NULL.
 */
public interface ISQLiteStatement {

	void execute();

	void clearBindings();

	void close();

	void bindString(int index, String value);

	void bindLong(int index, long value);

	void bindDouble(int index, Double value);

	void bindDouble(int index, Float value);
}

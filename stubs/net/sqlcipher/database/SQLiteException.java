// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteException. With the stand-in database the
// password is ignored, so opening a file never fails for a wrong key and this is not thrown; the
// platform's own exceptions pass through unchanged.
package net.sqlcipher.database;

public class SQLiteException extends RuntimeException {

	public SQLiteException(String message) {
		super(message);
	}
}

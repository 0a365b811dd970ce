package com.zenmeren.mdf.crypt;

import android.content.Context;

import com.zenmeren.mdf.BaseDatabase;
import com.zenmeren.mdf.crypt.database.CryptedSQLiteDatabase;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * Opens the database file through SQLCipher with the password set beforehand, so
 * setEncryptedPasswordAndContext must run before any create or open call.
 */
public class BaseCryptDatabase extends BaseDatabase {

	private String 	encryptedPassword;
	private Context 	context;

	public void setEncryptedPasswordAndContext (String encryptedPassword, Context context) {
		this.encryptedPassword = encryptedPassword;
		this.context			= context;
	}

	@Override
	protected void configureSQLiteDatabaseCreatingWithPath(File databaseFile) {
		SQLiteDatabase.loadLibs(context);
		sqliteDatabase = new CryptedSQLiteDatabase(SQLiteDatabase.openOrCreateDatabase(databaseFile, encryptedPassword, null));
	}

	@Override
	protected void configureSQLiteDatabaseOpeningWithPath(File databaseFile) {
		SQLiteDatabase.loadLibs(context);
		try {
			// If opening with the password fails, the file is taken to be unencrypted and is
			// migrated: exported into a temporary encrypted copy in the app data directory, which
			// then replaces the original.
			sqliteDatabase = new CryptedSQLiteDatabase(SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(), encryptedPassword, null, 0));
		} catch (SQLiteException e) {
			// Puede que la base de datos esté sin cifrar, la migramos
			File encryptedDatabaseFile = new File(context.getApplicationInfo().dataDir + "/sqlcipher.sqlite");

			// Abrimos la base de datos sin cifrar
			SQLiteDatabase db = SQLiteDatabase.openDatabase(
				databaseFile.getAbsolutePath(), "", null, SQLiteDatabase.CREATE_IF_NECESSARY);

			try {
			// Obtenemos la versión de la base de datos
			int version = db.getVersion();

			// Exportamos la base de datosa formato encriptado
			db.rawExecSQL(String.format(
				"ATTACH DATABASE '%s' AS encrypted KEY '%s';",
				encryptedDatabaseFile.getAbsolutePath(),
				encryptedPassword.replace("'", "''")
			));
			db.rawExecSQL("SELECT sqlcipher_export('encrypted');");
			// sqlcipher_export copies schema and data but not user_version, so the version read
			// earlier is written to the copy to keep upgrade logic working.
			db.rawExecSQL(String.format("PRAGMA encrypted.user_version = '%s';", version));
			db.rawExecSQL("DETACH DATABASE encrypted;");
			} finally {
				db.close();
			}

			// Reemplazamos el fichero
			File originalDatabaseFile = new File(databaseFile.getAbsolutePath() + ".orig");
			if (!databaseFile.renameTo(originalDatabaseFile)) {
				throw e;
			}
			// The original is moved aside before the rename so that the encrypted copy takes its path.
			if (!encryptedDatabaseFile.renameTo(databaseFile)) {
				originalDatabaseFile.renameTo(databaseFile);
				throw e;
			}
			originalDatabaseFile.delete();

			// Ya podemos abrir la base de datos encriptada
			sqliteDatabase = new CryptedSQLiteDatabase (SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(), encryptedPassword, null, 0));
		}
	}

}

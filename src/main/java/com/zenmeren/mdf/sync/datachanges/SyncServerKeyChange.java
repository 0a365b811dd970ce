package com.zenmeren.mdf.sync.datachanges;

/**
 * A primary key the server gave in place of a temporary local one: rows of tableName (SQL name)
 * with oldPK become newPK.
 */
public class SyncServerKeyChange {

	public String tableName;
	public long oldPK;
	public long newPK;

	public SyncServerKeyChange() {
		super();
	}
}

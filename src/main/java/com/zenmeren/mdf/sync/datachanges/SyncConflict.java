package com.zenmeren.mdf.sync.datachanges;

import com.zenmeren.mdf.BaseTableObject;

/**
 * A row the server refused: its version of the row next to the one stored locally (null when the
 * row is not stored locally).
 */
public class SyncConflict {

	private BaseTableObject serverObject;
	private BaseTableObject localObject;

	public SyncConflict(BaseTableObject serverObject, BaseTableObject localObject) {
		this.serverObject = serverObject;
		this.localObject = localObject;
	}
}

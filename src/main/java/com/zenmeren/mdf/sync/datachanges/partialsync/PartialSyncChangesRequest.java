package com.zenmeren.mdf.sync.datachanges.partialsync;

import java.util.ArrayList;

/**
 * The tables (by SQL name) whose current server rows a partial sync asks for.
 */
public class PartialSyncChangesRequest {

	private ArrayList<String> tableNames = new ArrayList<String>();

	public PartialSyncChangesRequest(String... sqlTableNames) {
		for (String sqlTableName : sqlTableNames) {
			tableNames.add(sqlTableName);
		}
	}

	public ArrayList<String> getTableNames() {
		return tableNames;
	}
}

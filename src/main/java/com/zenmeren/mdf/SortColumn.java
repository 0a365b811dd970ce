package com.zenmeren.mdf;

/**
 * A default ordering column of a table, used by Criteria and BaseTable.getOrderByPart().
 */
public class SortColumn {

	private DatabaseColumn column;
	private boolean asc;

	public SortColumn(DatabaseColumn column, boolean asc) {
		this.column = column;
		this.asc = asc;
	}

	public DatabaseColumn getColumn() {
		return column;
	}

	public boolean isAsc() {
		return asc;
	}
}

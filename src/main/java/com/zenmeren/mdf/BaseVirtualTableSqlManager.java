package com.zenmeren.mdf;

/**
 * SQL manager of a BaseVirtualTable: the table is a SQLite full text (FTS3) table, whose columns
 * carry no type or constraint. Rows are written and deleted as in any table.
 */
public class BaseVirtualTableSqlManager extends BaseTableSqlManager {

	public BaseVirtualTableSqlManager(BaseVirtualTable table) {
		super(table);
	}

	@Override
	protected String createCreateTableCommand() {
		StringBuilder sbCommand = new StringBuilder();
		sbCommand.append(String.format("CREATE VIRTUAL TABLE %s USING fts3(", table.getSqlTableName()));
		for (int i = 0; i < table.getColumns().size(); i++) {
			sbCommand.append(table.getColumns().get(i).getSqlName());
			if (i < table.getColumns().size() - 1) {
				sbCommand.append(", ");
			}
		}
		sbCommand.append(")");
		return sbCommand.toString();
	}
}

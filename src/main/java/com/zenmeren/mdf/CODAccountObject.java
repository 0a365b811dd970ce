package com.zenmeren.mdf;

import com.zenmeren.codroidaccount.CODAccountField;
import com.zenmeren.commons.xml.SimpleXMLSerializer;

import java.util.ArrayList;
import java.util.Date;

/**
 * A row that is also an account of the account service: its columns travel as fields of the
 * service's requests and responses.
 */
public abstract class CODAccountObject extends BaseTableObject {

	protected CODAccountObject(BaseTable table) {
		super(table);
	}

	/**
	 * Writes one node per synced column that has a value, named by its sync name, with the value
	 * in the sync XML form (dates in seconds, keys as their id). The primary key and the audit
	 * columns (status, version, dates) are left out: the request header carries the user id.
	 */
	public SimpleXMLSerializer doSerializeWithFields(SimpleXMLSerializer serializer) {
		for (DatabaseColumn column : table.getColumns()) {
			if (!column.isSync() || column.isPk() || isAuditColumn(column)) {
				continue;
			}
			Object value = valuesByColumn.get(column);
			if (value == null) {
				continue;
			}
			String text;
			if (value instanceof Date) {
				text = String.valueOf(((Date) value).getTime() / 1000L);
			} else if (value instanceof Boolean) {
				text = ((Boolean) value) ? "true" : "false";
			} else {
				text = getStringValue(column);
			}
			serializer.createNode(column.getSyncName(), text);
		}
		return serializer;
	}

	/**
	 * Takes the fields of a response into the object: each field goes to the column with its name
	 * (sync name first, then SQL name), parsed as the sync does; unknown fields are skipped.
	 */
	public void doDeserializeFields(ArrayList<CODAccountField> fields) {
		if (fields == null) {
			return;
		}
		for (CODAccountField field : fields) {
			String fieldName = field.getFieldName();
			if (fieldName == null) {
				continue;
			}
			DatabaseColumn column = table.getColumnBySyncName(fieldName);
			if (column == null) {
				column = table.getColumnBySqlName(fieldName);
			}
			if (column != null) {
				setXMLStringValue(column, field.getFieldValue());
			}
		}
	}

	private boolean isAuditColumn(DatabaseColumn column) {
		return column == table.getStatusColumn() || column == table.getVersionColumn()
				|| column == table.getCreatedAtColumn() || column == table.getModifiedAtColumn()
				|| column == table.getDeletedAtColumn()
				|| (column.getDbTypeString() != null && column.getDbTypeString().startsWith("USER_"));
	}
}

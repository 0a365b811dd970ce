/*
 * Turns one database row, read from a cursor, into an XML element for sync upload. The element is
 * named after the table's SQL name and carries an "act" attribute. That attribute comes from the
 * row's status column, compared with the database's last sync time. Each column that has sync
 * turned on and holds a non-null value becomes one child element, named by the column's sync name.
 * Its value is converted according to the column type. The cursor must already be on the row; the
 * helper never moves it.
 */
package com.zenmeren.mdf;

import android.database.Cursor;

import com.zenmeren.commons.xml.SimpleXMLSerializer;

public class BaseTableXMLSerializerHelper {

	/**
	 * Attribute name on each row element; its value is one of the three action constants below.
	 */
	public static final String ACTION_ATTRIBUTE = "act";
	public static final String ACTION_INSERT = "insert";
	public static final String ACTION_UPDATE = "update";
	public static final String ACTION_DELETE = "delete";
	
	private BaseTable table;
	
	public BaseTableXMLSerializerHelper(BaseTable table) {
		this.table = table;
	}
	
	/**
	 * Opens exactly one element and closes it at the end, so rows can be written one after another
	 * into the same serializer. Columns with sync off, or with SQL NULL in this row, produce no
	 * child element at all.
	 */
	public void createNodeInSerializerWithCursor(SimpleXMLSerializer serializer, Cursor cursor) {
		
		serializer.startNode(table.getSqlTableName());
		
		includeActionInNode(serializer, cursor, table.getDatabase().getLastSync());
		
		for (DatabaseColumn column : table.getColumns()) {
			int index = cursor.getColumnIndex(column.getSqlName());
			
			if (column.isSync() && !cursor.isNull(index)) {
				Object value = null;
				switch (column.getDbType()) {
					case Boolean:
						// Only the stored int 1 maps to true; 0, 2 or -1 all become false.
						serializer.createNode(column.getSyncName(), cursor.getInt(index) == 1 ? true : false);
						break;
					case Html:
					case Text:
						// Html and Text values are written as CDATA, so any markup in them is kept
						// as it is rather than escaped.
						serializer.createCDATANode(column.getSyncName(), cursor.getString(index));
					break;
					case Url:
					case Phone:
					case Email:
					case Dictionary:
					case Char:
					case Varchar:
					case Password:
					case Color:
						serializer.createNode(column.getSyncName(), cursor.getString(index));
					break;
					case Blob:
					case Image:
					case File:
					case LocalFile:
					case Audio:
					case Location:
						serializer.createNode(column.getSyncName(), cursor.getString(index));
					break;
					case Time:
					case Integer:
						serializer.createNode(column.getSyncName(), cursor.getInt(index));
					break;
					case Long:
					case PKInteger:
						serializer.createNode(column.getSyncName(), cursor.getLong(index));
						break;
					case Float:
						serializer.createNode(column.getSyncName(), cursor.getFloat(index));
					break;
					case Double:
						serializer.createNode(column.getSyncName(), cursor.getDouble(index));
					break;
					case Date:
						// Date values are stored as milliseconds and written as whole seconds; for
						// example 1500999 ms becomes floor(1500.999) = 1500.
						value = cursor.getLong(index);
						if (value != null) {
							serializer.createNode(column.getSyncName(), (long)Math.floor(((Long) value) * 1.0/1000.0));
						}
						break;
					case DateTime:
						value = cursor.getLong(index);
						if (value != null) {
							serializer.createNode(column.getSyncName(), (long)Math.floor(((Long)value) * 1.0/1000.0));
						}
						break;
					case Real:
						value = cursor.getDouble(index);
						if (value != null) {
							serializer.createNode(column.getSyncName(), ((Double) value).doubleValue());
						}
						break;
					// Any column type not listed here writes nothing, even when sync is on.
					default:
					break;
				}
			}
		}
		
		serializer.closeNode();
	}
	
	private String createCDataString(String value) {
		if (value == null) return null;
		
		return String.format("<![CDATA[%s]]>", value);
	}
	
	private void includeActionInNode(SimpleXMLSerializer serializer, Cursor cursor, Long lastSync) {
		String action = getActionForRow(cursor, lastSync);
		serializer.addAttribute(ACTION_ATTRIBUTE, action);
	}
	
	/**
	 * Status "A" gives insert and "D" gives delete; any other status also gives insert. For "M",
	 * the created-at check is strict: with lastSync 1500, createdAt 2000 gives insert, while
	 * createdAt 1500 or 1000 gives update.
	 */
	private String getActionForRow(Cursor cursor, Long lastSync) {
		
		// The cursor must include the status column; for "M" rows it must also include the
		// created-at column.
		String status = cursor.getString(cursor.getColumnIndex(table.getStatusColumn().getSqlName()));
		
		if (status.equals("A")) {
			return ACTION_INSERT;
		}
		else if (status.equals("M")) {
			// rows created after the last sync are still unknown to the server
			long createdAt = cursor.getLong(cursor.getColumnIndex(table.getCreatedAtColumn().getSqlName()));
			if (createdAt > lastSync) {
				return ACTION_INSERT;
			}
			else {
				return ACTION_UPDATE;
			}
		}
		else if (status.equals("D")) {
			return ACTION_DELETE;
		}
		else {
			return ACTION_INSERT;
		}
	}
	
	
	
	
}

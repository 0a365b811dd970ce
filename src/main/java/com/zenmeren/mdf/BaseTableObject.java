package com.zenmeren.mdf;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * An ORM row. Column values live in valuesByColumn, keyed by the table's DatabaseColumn objects,
 * in the Java types the generated getters cast to (MDFTableKey for keys, Date, Boolean, numbers,
 * String). Related objects that were loaded or set are cached by relationship.
 *
 * Two objects are equal when they are of the same class and have the same primary key.
 *
 * Parcelable: the generated CREATORs build an empty object and call readFromParcel, which reads
 * back exactly what writeToParcel wrote (the column values in column order; the relationship
 * cache is not parcelled).
 */
public abstract class BaseTableObject implements Parcelable {

	public static final String STATUS_INSERTED = "A";
	public static final String STATUS_MODIFIED = "M";

	private static final int PARCEL_ABSENT = -1;
	private static final int PARCEL_NULL = 0;
	private static final int PARCEL_KEY = 1;
	private static final int PARCEL_LONG = 2;
	private static final int PARCEL_INTEGER = 3;
	private static final int PARCEL_DOUBLE = 4;
	private static final int PARCEL_FLOAT = 5;
	private static final int PARCEL_BOOLEAN = 6;
	private static final int PARCEL_DATE = 7;
	private static final int PARCEL_STRING = 8;

	protected BaseTable table;
	protected HashMap<DatabaseColumn, Object> valuesByColumn = new HashMap<DatabaseColumn, Object>();
	protected HashMap<TableRelationship, Object> valuesByRelationship = new HashMap<TableRelationship, Object>();

	/**
	 * While true, the generated relationship setters record what they change in
	 * changedRelationshipFields (by relationship name); a successful save clears it.
	 */
	protected boolean checkRelationshipFieldChanges = true;
	protected HashMap<String, Object> changedRelationshipFields = new HashMap<String, Object>();

	protected BaseTableObject(BaseTable table) {
		this.table = table;
	}

	public BaseTable getTable() {
		return table;
	}

	// region Values

	public void setValue(DatabaseColumn column, Object value) {
		valuesByColumn.put(column, value);
	}

	/**
	 * The value as a Long: keys give their id, dates their milliseconds, text is parsed.
	 */
	public Long getLongValue(DatabaseColumn column) {
		Object value = BaseTable.convertValueForSql(valuesByColumn.get(column));
		if (value == null) {
			return null;
		} else if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		return Long.parseLong(value.toString());
	}

	/**
	 * The value as text: keys give their id, booleans "1"/"0", dates their milliseconds.
	 */
	public String getStringValue(DatabaseColumn column) {
		Object value = BaseTable.convertValueForSql(valuesByColumn.get(column));
		return value == null ? null : value.toString();
	}

	/**
	 * Sets a value from its sync XML text (see BaseTableXMLSerializerHelper): numbers and keys are
	 * parsed, booleans are "1"/"true", Date and DateTime come in seconds. An empty text is null
	 * except for text columns.
	 */
	public void setXMLStringValue(DatabaseColumn column, String xmlValue) {
		if (column == null) {
			return;
		}
		valuesByColumn.put(column, parseXMLValue(column, xmlValue));
	}

	protected Object parseXMLValue(DatabaseColumn column, String xmlValue) {
		if (xmlValue == null) {
			return null;
		}
		String value = xmlValue.trim();
		switch (column.getDbType()) {
			case PKInteger:
				if (value.isEmpty()) return null;
				if (BaseTable.isKeyColumn(column)) {
					return new MDFTableKey(Long.parseLong(value), table.getKeyTable(column));
				}
				return Long.parseLong(value);
			case Long:
				return value.isEmpty() ? null : Long.parseLong(value);
			case Integer:
			case Time:
				return value.isEmpty() ? null : Integer.parseInt(value);
			case Double:
			case Real:
				return value.isEmpty() ? null : Double.parseDouble(value);
			case Float:
				return value.isEmpty() ? null : Float.parseFloat(value);
			case Boolean:
				return value.isEmpty() ? null : (value.equals("1") || value.equalsIgnoreCase("true"));
			case Date:
			case DateTime:
				return value.isEmpty() ? null : new Date(Long.parseLong(value) * 1000L);
			default:
				return xmlValue;
		}
	}

	/**
	 * Clears every value and cached relationship, so the object can be filled again.
	 */
	public void reset() {
		valuesByColumn.clear();
		valuesByRelationship.clear();
		changedRelationshipFields.clear();
	}

	/**
	 * The primary key value (the id of an MDFTableKey), or null when unset.
	 */
	public Object getPk() {
		if (table.getPrimaryKeysColumns().isEmpty()) {
			return null;
		}
		return BaseTable.convertValueForSql(valuesByColumn.get(table.getPrimaryKeysColumns().get(0)));
	}

	ArrayList<Object> getPkValues() {
		ArrayList<Object> values = new ArrayList<Object>();
		for (DatabaseColumn pkColumn : table.getPrimaryKeysColumns()) {
			values.add(BaseTable.convertValueForSql(valuesByColumn.get(pkColumn)));
		}
		return values;
	}

	private boolean hasPk() {
		if (table.getPrimaryKeysColumns().isEmpty()) {
			return false;
		}
		for (Object value : getPkValues()) {
			if (value == null) {
				return false;
			}
		}
		return true;
	}

	// endregion

	// region Relationships

	/**
	 * Caches the related object (or list) of a relationship; null clears it.
	 */
	protected void setValue(TableRelationship relationship, Object value) {
		if (value == null) {
			valuesByRelationship.remove(relationship);
		} else {
			valuesByRelationship.put(relationship, value);
		}
	}

	protected Object getValue(TableRelationship relationship) {
		return valuesByRelationship.get(relationship);
	}

	@SuppressWarnings("rawtypes")
	protected ArrayList getValueAsArray(TableRelationship relationship) {
		return (ArrayList) valuesByRelationship.get(relationship);
	}

	protected void addChangedRelationshipField(String relationshipName, Object value) {
		changedRelationshipFields.put(relationshipName, value);
	}

	// endregion

	// region Persistence

	/**
	 * Inserts the row, or updates it when a row with its key is already stored (soft-deleted rows
	 * included). A new row without a key gets one first (see BaseTable.generateNewPrimaryKeyValue).
	 * Inserts mark the row "A" with its creation time, updates "M" with its modification time;
	 * the object gets the same values.
	 */
	public QueryResult save() {
		Long now = System.currentTimeMillis();
		BaseTableSqlManager sqlManager = table.tableSqlManager;

		boolean insert;
		if (!hasPk()) {
			DatabaseColumn pkColumn = table.getPrimaryKeysColumns().isEmpty() ? null : table.getPrimaryKeysColumns().get(0);
			if (pkColumn != null && pkColumn.isAutoincrement()) {
				Long newId = table.generateNewPrimaryKeyValue();
				valuesByColumn.put(pkColumn, BaseTable.isKeyColumn(pkColumn) ? new MDFTableKey(newId, table) : newId);
			}
			insert = true;
		} else {
			insert = !sqlManager.rawExistsOneByPk(getPk());
		}

		QueryResult result = insert ? sqlManager.insertObject(this, now) : sqlManager.updateObject(this, now);
		if (result.isSuccess()) {
			if (table.getStatusColumn() != null) {
				valuesByColumn.put(table.getStatusColumn(), insert ? STATUS_INSERTED : STATUS_MODIFIED);
			}
			DatabaseColumn timeColumn = insert ? table.getCreatedAtColumn() : table.getModifiedAtColumn();
			if (timeColumn != null) {
				valuesByColumn.put(timeColumn, now);
			}
			if (table.getVirtualTable() != null) {
				if (insert) {
					table.getVirtualTable().insertObject(this);
				} else {
					table.getVirtualTable().updateObject(this);
				}
			}
			changedRelationshipFields.clear();
		}
		return result;
	}

	/**
	 * Deletes the row and, through the cascading relationships, the rows that depend on it.
	 */
	public QueryResult hardDelete() {
		return table.getDatabase().getCascadeManager().hardDeleteWithCascade(this, System.currentTimeMillis());
	}

	/**
	 * True when a row with this key is stored and not soft-deleted.
	 */
	public boolean existsInDatabase() {
		return hasPk() && table.tableSqlManager.existsOneByPk(getPk());
	}

	/**
	 * If a row with this key is stored, takes from it the values this object has not set, so the
	 * following save() updates that row without wiping what it holds.
	 */
	public void linkIfExists() {
		if (!hasPk()) {
			return;
		}
		BaseTableObject stored = table.findOneByPk(getPk());
		if (stored == null) {
			return;
		}
		for (DatabaseColumn column : table.getColumns()) {
			if (!valuesByColumn.containsKey(column)) {
				valuesByColumn.put(column, stored.valuesByColumn.get(column));
			}
		}
	}

	/**
	 * The stored row with this key (null when there is none or it is soft-deleted).
	 */
	public BaseTableObject getCurrentDatabaseObject() {
		if (!hasPk()) {
			return null;
		}
		return table.findOneByPk(getPk());
	}

	/**
	 * Inserts the values as they are (used by the sync).
	 */
	public QueryResult rawInsert() {
		return table.tableSqlManager.rawInsertObject(this);
	}

	/**
	 * Updates the row with the values as they are (used by the sync).
	 */
	public QueryResult rawUpdate() {
		return table.tableSqlManager.rawUpdateObject(this);
	}

	/**
	 * True when a row with this key is stored, soft-deleted or not.
	 */
	public boolean rawExistsInDatabase() {
		return hasPk() && table.tableSqlManager.rawExistsOneByPk(getPk());
	}

	/**
	 * Marks the row deleted ("D") at the server's deletion time.
	 */
	public QueryResult softDeleteFromSync(Long deletedAt) {
		QueryResult result = table.tableSqlManager.softDeleteObject(this, deletedAt);
		if (result.isSuccess()) {
			if (table.getStatusColumn() != null) {
				valuesByColumn.put(table.getStatusColumn(), BaseTable.STATUS_DELETED);
			}
			if (table.getDeletedAtColumn() != null) {
				valuesByColumn.put(table.getDeletedAtColumn(), deletedAt);
			}
		}
		return result;
	}

	// endregion

	// region Parcelable

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ArrayList<DatabaseColumn> columns = table.getColumns();
		dest.writeInt(columns.size());
		for (DatabaseColumn column : columns) {
			if (!valuesByColumn.containsKey(column)) {
				dest.writeInt(PARCEL_ABSENT);
				continue;
			}
			Object value = valuesByColumn.get(column);
			if (value == null) {
				dest.writeInt(PARCEL_NULL);
			} else if (value instanceof MDFTableKey) {
				Long id = ((MDFTableKey) value).getValue();
				if (id == null) {
					dest.writeInt(PARCEL_NULL);
				} else {
					dest.writeInt(PARCEL_KEY);
					dest.writeLong(id);
				}
			} else if (value instanceof Long) {
				dest.writeInt(PARCEL_LONG);
				dest.writeLong((Long) value);
			} else if (value instanceof Integer) {
				dest.writeInt(PARCEL_INTEGER);
				dest.writeInt((Integer) value);
			} else if (value instanceof Double) {
				dest.writeInt(PARCEL_DOUBLE);
				dest.writeDouble((Double) value);
			} else if (value instanceof Float) {
				dest.writeInt(PARCEL_FLOAT);
				dest.writeFloat((Float) value);
			} else if (value instanceof Boolean) {
				dest.writeInt(PARCEL_BOOLEAN);
				dest.writeInt(((Boolean) value) ? 1 : 0);
			} else if (value instanceof Date) {
				dest.writeInt(PARCEL_DATE);
				dest.writeLong(((Date) value).getTime());
			} else {
				dest.writeInt(PARCEL_STRING);
				dest.writeString(value.toString());
			}
		}
		dest.writeInt(checkRelationshipFieldChanges ? 1 : 0);
	}

	public void readFromParcel(Parcel in) {
		valuesByColumn.clear();
		ArrayList<DatabaseColumn> columns = table.getColumns();
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			DatabaseColumn column = columns.get(i);
			int type = in.readInt();
			switch (type) {
				case PARCEL_ABSENT:
					break;
				case PARCEL_NULL:
					valuesByColumn.put(column, null);
					break;
				case PARCEL_KEY:
					valuesByColumn.put(column, new MDFTableKey(in.readLong(), table.getKeyTable(column)));
					break;
				case PARCEL_LONG:
					valuesByColumn.put(column, in.readLong());
					break;
				case PARCEL_INTEGER:
					valuesByColumn.put(column, in.readInt());
					break;
				case PARCEL_DOUBLE:
					valuesByColumn.put(column, in.readDouble());
					break;
				case PARCEL_FLOAT:
					valuesByColumn.put(column, in.readFloat());
					break;
				case PARCEL_BOOLEAN:
					valuesByColumn.put(column, in.readInt() == 1);
					break;
				case PARCEL_DATE:
					valuesByColumn.put(column, new Date(in.readLong()));
					break;
				default:
					valuesByColumn.put(column, in.readString());
					break;
			}
		}
		checkRelationshipFieldChanges = in.readInt() == 1;
	}

	// endregion

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		BaseTableObject other = (BaseTableObject) obj;
		return hasPk() && getPkValues().equals(other.getPkValues());
	}

	/**
	 * Follows the key, so it changes when a new object gets its key on save.
	 */
	@Override
	public int hashCode() {
		return hasPk() ? getPkValues().hashCode() : System.identityHashCode(this);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append("{");
		boolean first = true;
		for (DatabaseColumn column : table.getColumns()) {
			if (valuesByColumn.get(column) != null) {
				if (!first) {
					sb.append(", ");
				}
				sb.append(column.getSqlName()).append("=").append(valuesByColumn.get(column));
				first = false;
			}
		}
		return sb.append("}").toString();
	}
}

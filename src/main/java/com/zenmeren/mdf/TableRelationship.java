package com.zenmeren.mdf;

import java.util.ArrayList;

/**
 * A link between a primary key table and a foreign key table. Key columns are paired by index:
 * foreign key column i refers to primary key column i. The generated tables register one
 * relationship on each side (OneToMany on the primary key table, ManyToOne on the foreign key
 * table); the name is what the owning table knows it by, the inverse name what the other side
 * calls it.
 */
public class TableRelationship {

	protected String name;
	protected String inverseName;
	protected TableRelationshipType type;
	protected CascadeType cascadeType = CascadeType.CascadeTypeNoAction;
	protected BaseTable foreignKeyTable;
	protected BaseTable primaryKeyTable;
	protected ArrayList<DatabaseColumn> primaryKeyColumns = new ArrayList<DatabaseColumn>();
	protected ArrayList<DatabaseColumn> foreignKeyColumns = new ArrayList<DatabaseColumn>();

	public TableRelationship() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInverseName() {
		return inverseName;
	}

	public void setInverseName(String inverseName) {
		this.inverseName = inverseName;
	}

	public TableRelationshipType getType() {
		return type;
	}

	public void setType(TableRelationshipType type) {
		this.type = type;
	}

	public CascadeType getCascadeType() {
		return cascadeType;
	}

	public void setCascadeType(CascadeType cascadeType) {
		this.cascadeType = cascadeType;
	}

	public BaseTable getForeignKeyTable() {
		return foreignKeyTable;
	}

	public void setForeignKeyTable(BaseTable foreignKeyTable) {
		this.foreignKeyTable = foreignKeyTable;
	}

	public BaseTable getPrimaryKeyTable() {
		return primaryKeyTable;
	}

	public void setPrimaryKeyTable(BaseTable primaryKeyTable) {
		this.primaryKeyTable = primaryKeyTable;
	}

	public ArrayList<DatabaseColumn> getPrimaryKeyColumns() {
		return primaryKeyColumns;
	}

	public void addPrimaryKeyColumn(DatabaseColumn column) {
		primaryKeyColumns.add(column);
	}

	public ArrayList<DatabaseColumn> getForeignKeyColumns() {
		return foreignKeyColumns;
	}

	public void addForeignKeyColumn(DatabaseColumn column) {
		foreignKeyColumns.add(column);
	}

	@Override
	public String toString() {
		return name;
	}
}

/*
 * Models a table whose rows mirror rows of a source table. On construction it installs a
 * virtual-table SQL manager and registers itself on the source table. The cascade manager uses
 * that link to delete mirror rows whenever source rows are deleted. Writes go straight to raw
 * insert/update and hard delete, with no soft-delete marking. Object creation and cursor mapping
 * return null, so this table only handles rows and column values, never objects.
 */
package com.zenmeren.mdf;

import android.database.Cursor;

import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public abstract class BaseVirtualTable extends BaseTable {
	
	public static final String SOURCE_OBJECT_RELATIONSHIP_NAME = "sourceObject";
	public static final String VIRTUAL_OBJECT_RELATIONSHIP_NAME = "virtualObject";
	
	protected BaseTable sourceTable;	
	protected TableRelationship sourceObjectRelationship;
	
	/**
	 * The SQL manager is assigned before the source link is made, so the table is usable by the
	 * time the source can reach it through getVirtualTable.
	 */
	public BaseVirtualTable(BaseTable sourceTable)
	{
		tableSqlManager = new BaseVirtualTableSqlManager(this);
		this.sourceTable = sourceTable;
		
		sourceTable.setVirtualTable(this);
	}
	
	@Override
	public BaseTableObject createNewObject() 
	{
		return null;
	}
	
	public void deleteObject(BaseTableObject object)
	{
		// Physically removes the row; no "D" status is written here.
		tableSqlManager.hardDeleteObject(object);
	}
	
	public void insertObject(BaseTableObject object)
	{
		tableSqlManager.rawInsertObject(object);
	}
	
	public void updateObject(BaseTableObject object)
	{
		tableSqlManager.rawUpdateObject(object);
	}
	
	/**
	 * Re-targets the caller's conditions: FROM becomes this table, with an inner join back to the
	 * source through sourceObjectRelationship. Conditions written against the source table can
	 * therefore select mirror rows. That relationship must be set before this is called.
	 */
	public void deleteWithOriginalCriteria(Criteria criteria)
	{
		Criteria criteriaToUse = new Criteria(criteria);
		criteriaToUse.setFrom(this);
		criteriaToUse.addInnerJoin(sourceObjectRelationship);
		
		tableSqlManager.hardDeleteWithCriteria(criteriaToUse);
	}
	
	@Override
	public BaseTableObject buildObjectFromNativeQueryCursorAndAlias(Cursor cursor, String alias)
	{
		return null;
	}
	
	/**
	 * Returns one entry per matching row, in cursor order, with null where the column is NULL. If
	 * reading the rows throws, the result is null rather than a partial list. The cursor is closed
	 * in either case.
	 */
	public ArrayList<Long> findAllValuesOfColumnThatMatchAsLongList(DatabaseColumn column, String match)
	{
		Criteria criteria = new Criteria(this);
		criteria.clearSelectColumns();
		criteria.addSelect(column);
		criteria.addWhereMatch(this, match);
		
		ArrayList<Long> returnList = new ArrayList<Long>();
		Cursor c = database.executeSelect(criteria.buildSelect());
		try {
			while(c.moveToNext()) {
				returnList.add(c.isNull(0) ? null : c.getLong(0));
			}
		}
		catch (Exception e) {
			return null;
		}
		finally {
			if (c != null) {
				c.close();
			}
		}
		return returnList;
	}


	
	public TableRelationship getSourceObjectRelationship()
	{
		return sourceObjectRelationship;
	}
	
}

/*
 * Deletes rows and cascades the delete through table relationships. A soft delete sets the status
 * to "D" and stamps deleted-at; a hard delete runs DELETE. Each public entry point runs a shared
 * recursive core inside a transaction, but opens, commits or rolls back that transaction only when
 * none was already open. Otherwise the caller's transaction decides the outcome. For each level
 * the core deletes or marks the given ids and clears matching rows in any virtual table. It then
 * collects child ids for every cascading relationship where this table is the primary-key side and
 * recurses. The first failure at any level is returned as false all the way up.
 */
package com.zenmeren.mdf;

import android.database.Cursor;

import com.zenmeren.commons.utils.SqlUtils;
import com.zenmeren.mdf.criteria.Criteria;

import java.util.ArrayList;

public class MDFCascadeManager {

	private BaseDatabase database;
	
	/**
	 * The "only not sync" variant cascades into child tables only when their sync mode is in this
	 * list. The list holds TableSyncModeNone alone.
	 */
	private ArrayList<TableSyncMode> tableSyncModesNotServerUpdatable = new ArrayList<TableSyncMode>();
	
	public MDFCascadeManager(BaseDatabase database) {
		this.database = database;
		
		this.tableSyncModesNotServerUpdatable.add(TableSyncMode.TableSyncModeNone);
	}
	
	public QueryResult softDeleteWithCascadeAndCriteria(BaseTable table, Criteria criteria, Long updatedAt) {
		return this.deleteWithCascadeAndCriteria(table, criteria, updatedAt, true, null);
	}

	public QueryResult hardDeleteWithCascadeAndCriteria(BaseTable table, Criteria criteria) {
		return this.deleteWithCascadeAndCriteria(table, criteria, null, false, null);
	}
		
	public QueryResult softDeleteWithCascade(BaseTableObject object, Long updatedAt) {
		return this.deleteWithCascade(object, updatedAt, true, null);
	}
	
	/**
	 * The filter applies only to child tables; the object passed in is always soft deleted,
	 * whatever its own table's sync mode.
	 */
	public QueryResult softDeleteWithCascadeWithOnlyNotSyncColumns(BaseTableObject object, Long updatedAt) {
		return this.deleteWithCascade(object, updatedAt, true, tableSyncModesNotServerUpdatable);
	}

	public QueryResult hardDeleteWithCascade(BaseTableObject object, Long updatedAt) {
		return this.deleteWithCascade(object, updatedAt, false, null);
	}
	
	private QueryResult deleteWithCascadeAndCriteria(BaseTable table, Criteria originalCriteria, Long updatedAt, boolean softDelete, ArrayList<TableSyncMode> allowedSyncModes) {
		
		// Records whether this call owns the transaction. Commit and rollback below happen only
		// when it does.
		boolean transactionWasOpened = database.isTransactionOpened();
		
		try {
			
			if (!transactionWasOpened) {
				database.beginTransaction();
			}
			
			// Only the first primary-key column is used to collect ids from the criteria.
			ArrayList<Long> objectIds = table.findAllValuesOfColumnWithCriteriaAsLongList(table.getPrimaryKeysColumns().get(0), originalCriteria);
			
			boolean result = doDeleteCascadeWithObjectIdsAndTable(objectIds, table, updatedAt, softDelete, allowedSyncModes);
			
			if (result) {
				if (!transactionWasOpened) {
					database.commit();
				}
				
				return QueryResult.createSuccessResult();
			}
			else {
				if (!transactionWasOpened) {
					database.rollback();
				}
				
				// A failure that raised no exception is reported with a null message.
				return QueryResult.createErrorResultWithMessage(null);
			}
		}
		catch (Exception e) {
			// Inside a caller's transaction nothing is rolled back here; the error result is
			// returned and the caller decides.
			if (!transactionWasOpened) {
				database.rollback();
			}
			
			return QueryResult.createErrorResultWithMessage(e.getMessage());
		}
	}
	
	private QueryResult deleteWithCascade(BaseTableObject object, Long updatedAt, boolean softDelete, ArrayList<TableSyncMode> allowedSyncModes) {
		
		boolean transactionWasOpened = database.isTransactionOpened();
		
		try {
			
			if (!transactionWasOpened) {
				database.beginTransaction();
			}
			
			boolean result = doDeleteCascadeWithObject(object, updatedAt, softDelete, allowedSyncModes);
			
			if (result) {
				if (!transactionWasOpened) {
					database.commit();
				}
				
				return QueryResult.createSuccessResult();
			}
			else {
				if (!transactionWasOpened) {
					database.rollback();
				}
				
				return QueryResult.createErrorResultWithMessage(null);
			}
		}
		catch (Exception e) {
			if (!transactionWasOpened) {
				database.rollback();
			}
			
			return QueryResult.createErrorResultWithMessage(e.getMessage());
		}
	}
	
	private boolean doDeleteCascadeWithObject(BaseTableObject object, Long updatedAt, boolean softDelete, ArrayList<TableSyncMode> allowedSyncModes) {
		// The primary key must be a Long. A ClassCastException is caught by the wrapper and
		// returned as an error result.
		return doCascadeWithObjectIdAndTable((Long) object.getPk(), object.getTable(), updatedAt, softDelete, allowedSyncModes);
	}
	
	private boolean doCascadeWithObjectIdAndTable(Long firstObjectId, BaseTable firstTable, Long updatedAt, boolean softDelete, ArrayList<TableSyncMode> allowedSyncModes) 
	{
		ArrayList<Long> objectIds = new ArrayList<Long>();
		objectIds.add(firstObjectId);
		
		return doDeleteCascadeWithObjectIdsAndTable(objectIds, firstTable, updatedAt, softDelete, allowedSyncModes);
	}
	
	private boolean doDeleteCascadeWithObjectIdsAndTable(ArrayList<Long> objectIds, BaseTable firstTable, Long updatedAt, boolean softDelete, ArrayList<TableSyncMode> allowedSyncModes)
	{
		// The ids are turned into text and placed inside each IN (...) clause below, rather than
		// passed as bound parameters.
		String objectIdsString = SqlUtils.convertListLongToEscapedString(objectIds);
		
		// Mirror rows are matched on the source table's first primary-key column name. They are
		// hard deleted even when the source rows are only soft deleted.
		String sqlForVirtualTableDelete = null;
		if (firstTable.getVirtualTable() != null) {
			sqlForVirtualTableDelete = String.format("DELETE FROM %1$s WHERE %1s.%2$s IN (%3$s)", 
					firstTable.getVirtualTable().getSqlTableName(), 
					firstTable.getPrimaryKeysColumns().get(0).getSqlName(), 
					objectIdsString);
		}
		
		// Soft delete binds updatedAt as the only "?" parameter. For example, ids [3, 7] with
		// updatedAt 1700 set status to "D" and deleted-at to 1700 on both rows.
		if (softDelete) {
			
			String updateQuery = String.format("UPDATE %s SET %s = '%s', %s = ? WHERE %s IN (%s)", 
					firstTable.getSqlTableName(), 
					firstTable.getStatusColumn().getSqlName(),
					"D",
					firstTable.getDeletedAtColumn().getSqlName(),
					firstTable.getPrimaryKeysColumns().get(0).getSqlName(),
					objectIdsString);
			
			ArrayList<Object> parameters = new ArrayList<Object>();
			parameters.add(updatedAt);
			QueryResult updateResult = database.executeUpdate(updateQuery, parameters.toArray());
			if (!updateResult.isSuccess()) {
				return false;
			}
			
			if (sqlForVirtualTableDelete != null) {
				updateResult = database.executeUpdate(sqlForVirtualTableDelete); 
				if (!updateResult.isSuccess()) {
					return false;
				}
			}
			
		}
		else {
			String deleteQuery = String.format("DELETE FROM %s WHERE %s IN (%s)", 
					firstTable.getSqlTableName(), 
					firstTable.getPrimaryKeysColumns().get(0).getSqlName(),
					objectIdsString);
			
			QueryResult updateResult = database.executeUpdate(deleteQuery);
			if (!updateResult.isSuccess()) {
				return false;
			}
			
			if (sqlForVirtualTableDelete != null) {
				updateResult = database.executeUpdate(sqlForVirtualTableDelete); 
				if (!updateResult.isSuccess()) {
					return false;
				}
			}
			
		}
		
		Cursor c;
		// Only relationships where this table is the primary-key side and the cascade type is hard
		// or soft delete lead to child tables. Any other cascade type leaves children untouched.
		for (TableRelationship tableRelationship : firstTable.getRelationshipsHash().values()) {
			if (tableRelationship.getPrimaryKeyTable().equals(firstTable) && 
					(tableRelationship.getCascadeType().equals(CascadeType.CascadeTypeHardDelete) || tableRelationship.getCascadeType().equals(CascadeType.CascadeTypeSoftDelete))) {
				
				BaseTable foreignTable = tableRelationship.getForeignKeyTable();
				
				if (allowedSyncModes != null && !allowedSyncModes.contains(foreignTable.getSyncMode())) {
					continue;
				}
				
				DatabaseColumn foreignTablePk = foreignTable.getPrimaryKeysColumns().get(0);
				DatabaseColumn foreignKeyInForeignTable = tableRelationship.getForeignKeyColumns().get(0);
								
				// When the child level is soft deleted, child rows already marked "D" are skipped, so
				// a repeated soft delete does not walk into them again. The status column name is taken from the parent table, so
				// it assumes the child uses the same name.
				String select1 = String.format("SELECT %s FROM %s WHERE %s IN (%s)", 
						foreignTablePk.getSqlName(),
						foreignTable.getSqlTableName(), 
						foreignKeyInForeignTable.getSqlName(), 
						objectIdsString);
				if (tableRelationship.getCascadeType().equals(CascadeType.CascadeTypeSoftDelete)) {
					select1 += String.format(" AND %s != '%s'", firstTable.getStatusColumn().getSqlName(), "D");
				}
				
				ArrayList<Long> foreignObjectIds = new ArrayList<Long>();
				
				c = database.executeSelect(select1);
				try {
					while (c.moveToNext()) {
						
						// NULL child keys are skipped, so they are never written into an IN list.
						if (c.isNull(0)) continue;
						
						Long foreignPkValue = c.getLong(0);
						foreignObjectIds.add(foreignPkValue);
					}
					
					if (foreignObjectIds.size() > 0) {
						// Each child level is deleted according to the relationship's own cascade
						// type, not the caller's flag. A soft-deleted parent with a hard cascade
						// physically removes its children. A hard-deleted parent with a soft
						// cascade marks its children "D".
						boolean result = doDeleteCascadeWithObjectIdsAndTable(foreignObjectIds, foreignTable, updatedAt, tableRelationship.cascadeType.equals(CascadeType.CascadeTypeSoftDelete), allowedSyncModes);
						if (!result) {
							return false;
						}
					}
				}
				catch (Exception e) {
					// A failure while reading is rethrown unchecked. The public wrapper catches it
					// and rolls back if it owns the transaction. The finally block still closes
					// the cursor, including on the early return above.
					throw new RuntimeException(e);
				}
				finally {
					if (c != null) {
						c.close();
					}
				}
			}
		}
		
		// Also reached when no relationship cascades or no child rows were found.
		return true;		
	}
	
}

/*
 * Parses a sync server's XML reply with SAX and writes the received rows into the local database
 * while the stream is read. parseServerInfo makes a parser with this object as its handler.
 * startDocument resets the shared state, and startElement and endElement follow nesting depth in
 * level: the root element sets the outcome, level-2 elements are rows or the keyChanges wrapper,
 * and level-3 elements are column values or key changes. Text from characters is gathered in text
 * and cleared when an element ends. After ERROR or AUTH_ERROR is set, the callbacks do nothing
 * more, and endDocument then skips the key changes.
 */
package com.zenmeren.mdf.sync.datachanges;

import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.webservice.BaseServiceHandler;
import com.zenmeren.mdf.BaseDatabase;
import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.DatabaseColumn;
import com.zenmeren.mdf.TableRelationship;
import com.zenmeren.mdf.sync.datachanges.SyncChangesServerChangesParserResult.ResultType;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SyncChangesServerChangesParser extends BaseServiceHandler {
	private BaseDatabase database;
	
	/**
	 * Typed Object but compared through qName.equals, which matches on string content.
	 */
	private static final Object NODE_DATA = "data";
	private static final String NODE_RESULT = "result";
	private static final String NODE_CONFLICTS = "conflicts";
	private static final String NODE_KEY_CHANGES = "keyChanges";
	private static final String NODE_KEY_CHANGE = "keyChange";
	
	private static final String ATTR_DATA_SYNC_TOKEN = "syncToken";
	private static final String ATTR_DATA_LAST_SYNC = "lastsync";
	private static final String ATTR_RESULT_CODE = "resultCode";
	private static final String ATTR_RESULT_CODE_AUTH_ERROR = "AUTH_ERROR";
	private static final String ATTR_VERSION = "version";
	private static final String ATTR_ACTION = "act";
	private static final String ATTR_TABLE_NAME = "table";
	private static final String ATTR_OLD_PK = "oldPk";
	private static final String ATTR_NEW_PK = "newPk";
	
	private static final Object ACTION_INSERT = "insert";
	private static final Object ACTION_UPDATE = "update";
	private static final Object ACTION_DELETE = "delete";
	
	/**
	 * SAX may split one text node over several characters calls, so the pieces are joined here
	 * until the element ends.
	 */
	private StringBuilder text = new StringBuilder();
	
	private SyncChangesServerChangesParserResult result;	
	/**
	 * Kept across rows and reused for consecutive rows of the same table; startElement replaces it
	 * only when the table changes.
	 */
	private BaseTableObject currentTableObj;
	private String currentAction;
	/**
	 * Depth of the current element: 1 is the root, 2 is a row or keyChanges, 3 is a column value
	 * or keyChange.
	 */
	private int level;
	private ArrayList<SyncServerKeyChange> keyChanges;	
		
	private ArrayList<SyncConflict> conflicts;
	
	public SyncChangesServerChangesParser(BaseDatabase database) {
		this.database = database;
	}

	public SyncChangesServerChangesParserResult parseServerInfo(InputStream stream) {
		result = null;

		/* Get a SAXParser from the SAXPArserFactory. */
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		/* Do not resolve external entities from the received XML. */
		try {
			// If the factory rejects these features, the exception is swallowed and parsing goes
			// on with the factory defaults.
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// parser without support for these features
		}
		try {
			/* Get the XMLReader of the SAXParser we created. */
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			/* Apply this handler to the XML-Reader */
			xr.setContentHandler(this);
			
			/* Parse the xml-data from the stream. */
			xr.parse(new InputSource(stream));
			
			/* The handler now provides the parsed data. */
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing or non-numeric lastsync, oldPk or newPk attribute,
			// becomes an error result carrying the exception message. Rows written before the
			// failure were already passed to the database.
			return SyncChangesServerChangesParserResult.errorResult(e.getMessage());
		}
	}

	@Override
	public void startDocument() throws SAXException {
		result = new SyncChangesServerChangesParserResult();
		result.setResultType(SyncChangesServerChangesParserResult.ResultType.UNKNOWN);
		level = 0;
		result.setNumChangesReceived(0);
		keyChanges = new ArrayList<SyncServerKeyChange>();
		result.setKeyChanges(keyChanges);
	}
		
	@Override
	public void endDocument() throws SAXException {
		// Key changes run only after the whole document, so rows are written under their old keys
		// first. This also runs for CONFLICTS_FOUND and UNKNOWN results.
		if (result.getResultType() != ResultType.AUTH_ERROR && result.getResultType() != ResultType.ERROR) {
			manageKeyChanges();
		}
	}
	
	/** Applies the primary key changes sent by the server to the table and its foreign keys. */
	private void manageKeyChanges() {		
		for (SyncServerKeyChange keyChange : keyChanges) {
			String sql;
			BaseTable table = database.getTableBySqlName(keyChange.tableName);
			
			//UPDATE PRIMARY KEY OF THE TABLE ITSELF
			String sqlPkName = table.getPrimaryKeysColumns().get(0).getSqlName();
			sql = String.format("UPDATE %s SET %s = ? WHERE %s = ?", table.getSqlTableName(), sqlPkName, sqlPkName);
			database.executeUpdate(sql, new Object[]{keyChange.newPK, keyChange.oldPK});
			
			//MANAGE FOREIGN KEY RELATIONSHIPS
			for (TableRelationship relFKByPk : table.getPrimaryKeyRelationships()) {
				String sqlFkName = relFKByPk.getForeignKeyColumns().get(0).getSqlName();
				sql = String.format("UPDATE %s SET %s = ? WHERE %s = ?", relFKByPk.getForeignKeyTable().getSqlTableName(), sqlFkName, sqlFkName);
				database.executeUpdate(sql, new Object[]{keyChange.newPK, keyChange.oldPK});				
			}				
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		if (result.getResultType() == ResultType.AUTH_ERROR || result.getResultType() == ResultType.ERROR) {
			return;
		}		
		
		// Incremented only when the element is processed, matching the decrement in endElement,
		// which is also skipped on error.
		this.level += 1;
		if (this.level == 1) { //Inicio de respuesta
			if (qName.equals(NODE_DATA)) {
				//SUCCESS
				String syncToken = atts.getValue(ATTR_DATA_SYNC_TOKEN);
				result.setSyncToken(syncToken);
				// lastsync is required. It is later the cutoff used by fixFutureDatesWithLastSync.
				long lastSync = Long.parseLong(atts.getValue(ATTR_DATA_LAST_SYNC));
				result.setLastSync(lastSync);
				result.setResultType(ResultType.SUCCESS);
				
			} else if (qName.equals(NODE_CONFLICTS)) {
				//CONFLICTS
				conflicts = new ArrayList<SyncConflict>();
				result.setConflicts(conflicts);
				result.setResultType(ResultType.CONFLICTS_FOUND);
				
			} else if (qName.equals(NODE_RESULT)) {
				//AUTH_ERROR OR ERROR
				if (atts.getValue(ATTR_RESULT_CODE).equals(ATTR_RESULT_CODE_AUTH_ERROR)) {
					result.setResultType(ResultType.AUTH_ERROR);
				} else {
					result.setResultType(ResultType.ERROR);
					result.setErrorMessage("NODE RESULT - Error");
				}
			}
		} else if (this.level == 2) {
			if (result.getResultType() == ResultType.SUCCESS) {
				if (!qName.equals(NODE_KEY_CHANGES)) {
					// Counted before the table lookup, so a row naming an unknown table is still
					// counted.
					result.addChange();
					
					BaseTable table = database.getTableBySqlName(qName);
					if (table == null) {
						result.setResultType(ResultType.ERROR);
						result.setErrorMessage("baseTable nula (" + qName + ")");
					} else {
						// Compared by instance. The same table keeps one object, and reset readies
						// it for the next row.
						if (currentTableObj == null || currentTableObj.getTable() != table) {
							currentTableObj = table.createNewObject();
						} else {
							currentTableObj.reset();
						}
						// version is optional. An empty value is treated as absent.
						String value = atts.getValue(ATTR_VERSION);
						if (value != null && value.length() > 0) {
							currentTableObj.setValue(table.getVersionColumn(), Integer.parseInt(value));
						}
						currentAction = atts.getValue(ATTR_ACTION);
					}
				}
			} else if (result.getResultType() == ResultType.CONFLICTS_FOUND) {
				BaseTable table = database.getTableBySqlName(qName);
				if (table == null) {
					result.setResultType(ResultType.ERROR);
					result.setErrorMessage("CONFLICTSFOUND - baseTable nula (" + qName + ")");
				} else {
					if (currentTableObj == null || currentTableObj.getTable() != table) {
						currentTableObj = table.createNewObject();
					} else {
						currentTableObj.reset();
					}
				}
			}
		} else if (this.level == 3) {
			// Checked in any non-error state, not only SUCCESS, so the key changes are collected
			// whenever keyChange elements appear at depth 3.
			if (qName.equals(NODE_KEY_CHANGE)) {
				SyncServerKeyChange keyChange = new SyncServerKeyChange();
				keyChange.tableName = atts.getValue(ATTR_TABLE_NAME);
				keyChange.oldPK = Long.parseLong(atts.getValue(ATTR_OLD_PK));
				keyChange.newPK = Long.parseLong(atts.getValue(ATTR_NEW_PK));
				keyChanges.add(keyChange);
			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if (result.getResultType() == ResultType.AUTH_ERROR || result.getResultType() == ResultType.ERROR) {
			return;
		}
		
		// Trimming removes the indentation whitespace that collects between elements.
		String strValue = text.toString().trim();
		
		if (result.getResultType() == ResultType.SUCCESS) {
			if (this.level == 3) {
				if (!qName.equals(NODE_KEY_CHANGE)) {
					// Success rows map columns by sync name, while conflict rows map them by SQL
					// name. An unknown column is logged and skipped.
					DatabaseColumn column = currentTableObj.getTable().getColumnBySyncName(qName);
					if (column == null) {
						LogUtils.w("No se ha encontrado columna con syncName: " + qName);
					} else {
						currentTableObj.setXMLStringValue(column, strValue);
					}
				}
				
			} else if (this.level == 2) {
				if (!qName.equals(NODE_KEY_CHANGES)) {
					// Writes are tolerant of local state. If an insert fails and the row exists,
					// it is updated instead. An update inserts a row that is missing.
					if (currentAction.equals(ACTION_INSERT)) {
						fixTableObjectBeforeInsertingOrUpdating();
						if (!currentTableObj.rawInsert().isSuccess()) {
							if (currentTableObj.rawExistsInDatabase()) {
								if (!currentTableObj.rawUpdate().isSuccess()) {
									result.setResultType(ResultType.ERROR);
									result.setErrorMessage("INSERT - Error actualizando objeto existente");
								}
							} else {
								result.setResultType(ResultType.ERROR);
								result.setErrorMessage("INSERT - Error, el objeto no existe en la BBDD");
							}
						}
					} else if (currentAction.equals(ACTION_UPDATE)) {
						fixTableObjectBeforeInsertingOrUpdating();
						if (!currentTableObj.rawExistsInDatabase()) {
							if (!currentTableObj.rawInsert().isSuccess()) {
								result.setResultType(ResultType.ERROR);
								result.setErrorMessage("UPDATE - Error insertando objeto");
							}
						} else {
							if (!currentTableObj.rawUpdate().isSuccess()) {
								result.setResultType(ResultType.ERROR);
								result.setErrorMessage("UPDATE - Error actualizando objeto existente");
							}
						}						
					} else if (currentAction.equals(ACTION_DELETE)) {
						// A delete for a row that is not stored locally inserts it with its
						// received values. A stored row is soft-deleted using the row's deletedAt
						// value.
						fixTableObjectBeforeInsertingOrUpdating();
						if (!currentTableObj.rawExistsInDatabase()) {
							if (!currentTableObj.rawInsert().isSuccess()) {
								result.setResultType(ResultType.ERROR);
								result.setErrorMessage("DELETE - Error insertando objeto");
							}
						} else {
							if (!currentTableObj.softDeleteFromSync(currentTableObj.getLongValue(currentTableObj.getTable().getDeletedAtColumn())).isSuccess()) {
								result.setResultType(ResultType.ERROR);
								result.setErrorMessage("DELETE - Error borrando objeto");
							}
						}						
					} else {
						result.setResultType(ResultType.ERROR);
						result.setErrorMessage("Acción inesperada" + currentAction);
					}
				}
			}
		} else if (result.getResultType() == ResultType.CONFLICTS_FOUND) {
			if (this.level == 3) {
				DatabaseColumn column = currentTableObj.getTable().getColumnBySqlName(qName);
				currentTableObj.setXMLStringValue(column, strValue);
			} else if (this.level == 2) {
				// Pairs the server's copy with the row now stored locally.
				BaseTableObject serverObj = currentTableObj;
				BaseTableObject localObj = serverObj.getCurrentDatabaseObject();
				SyncConflict conflict = new SyncConflict(serverObj, localObj);					
				conflicts.add(conflict);
				// Nulled so the next row builds a new object instead of resetting the one now held
				// by the conflict.
				currentTableObj = null;
			}
		}
		
		this.level -= 1;
		
		// Cleared at each processed element end, so the next element's text starts empty.
		text.setLength(0);
	}
	
	/**
	 * Runs before every insert, update or delete write of a received row.
	 */
	private void fixTableObjectBeforeInsertingOrUpdating() {
		fixFutureDatesWithLastSync(currentTableObj, result.getLastSync());
		preserveLocalFilePaths(currentTableObj);
	}
	
	/**
	 * For each file column, if the server's path equals the locally stored path, the local file
	 * column value is copied onto the server row. Writing that row then keeps the local copy's
	 * path. If the paths differ or there is no local row, the received value stays.
	 */
	private void preserveLocalFilePaths(BaseTableObject serverObj) {
		for (DatabaseColumn columnFile : serverObj.getTable().getColumnsFilesToSync()) {
			String fileSqlPath = serverObj.getStringValue(columnFile);			
			if(fileSqlPath != null){				
				BaseTableObject localObj = currentTableObj.getCurrentDatabaseObject();
				if (localObj != null) {
					String localFilePath = localObj.getStringValue(columnFile.getLocalFileColumn());								
					if (fileSqlPath.equals(localObj.getStringValue(columnFile))) {
						serverObj.setValue(columnFile.getLocalFileColumn(), localFilePath);
					}
				}				
			}
		}
	}
	
	/**
	 * Clamps each of the created, modified and deleted timestamps to just before lastSync. With
	 * lastSync 1000, a modifiedAt of 1000 or 1500 becomes 999, while 998 and null values are left
	 * unchanged.
	 */
	private void fixFutureDatesWithLastSync(BaseTableObject serverObj, Long lastSync) {
		Long aux;
		
		DatabaseColumn createdAtColumn = serverObj.getTable().getCreatedAtColumn();
		aux = serverObj.getLongValue(createdAtColumn);
		if (aux != null && aux >= lastSync) serverObj.setValue(createdAtColumn, lastSync - 1);
		
		DatabaseColumn modifiedAtColumn = serverObj.getTable().getModifiedAtColumn();
		aux = serverObj.getLongValue(modifiedAtColumn);
		if (aux != null && aux >= lastSync) serverObj.setValue(modifiedAtColumn, lastSync - 1);
		
		DatabaseColumn deletedAtColumn = serverObj.getTable().getDeletedAtColumn();
		aux = serverObj.getLongValue(deletedAtColumn);
		if (aux != null && aux >= lastSync) serverObj.setValue(deletedAtColumn, lastSync - 1);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (result.getResultType() == ResultType.AUTH_ERROR || result.getResultType() == ResultType.ERROR) {
			return;
		}		
		// Appended, not stored, because one text node can arrive in several chunks.
		text.append(new String(ch, start, length));
	}	
	
}

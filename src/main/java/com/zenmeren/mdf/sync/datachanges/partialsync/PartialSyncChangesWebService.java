package com.zenmeren.mdf.sync.datachanges.partialsync;

import com.zenmeren.commons.xml.SimpleXMLSerializer;
import com.zenmeren.mdf.BaseDatabase;
import com.zenmeren.mdf.sync.datachanges.SyncChangesResult;
import com.zenmeren.mdf.sync.datachanges.SyncChangesResultType;
import com.zenmeren.mdf.sync.datachanges.SyncChangesWebService;

import java.io.StringWriter;

import org.apache.http.client.HttpClient;

/**
 * Downloads the current server rows of a few tables without sending local changes and without
 * moving the database's last sync. DatabaseSyncManager opens no transaction for it, so one is
 * opened here: the rows are kept only when the whole answer was applied.
 */
public class PartialSyncChangesWebService extends SyncChangesWebService {

	private static final String NODE_PARTIAL_SYNC = "partialSync";
	private static final String NODE_TABLE = "table";
	private static final String ATTR_TABLE_NAME = "name";

	public PartialSyncChangesWebService(HttpClient client, String url, BaseDatabase database) {
		super(client, url, database);
	}

	public SyncChangesResult syncChanges(PartialSyncChangesRequest request) {
		StringWriter sw = new StringWriter();
		SimpleXMLSerializer serializer = new SimpleXMLSerializer(sw);
		serializer.startDocument("UTF-8");
		serializer.startNode(NODE_PARTIAL_SYNC);
		addIdentityAttributes(serializer);
		for (String tableName : request.getTableNames()) {
			serializer.startNode(NODE_TABLE);
			serializer.addAttribute(ATTR_TABLE_NAME, tableName);
			serializer.closeNode();
		}
		serializer.closeNode();
		serializer.endDocument();

		database.beginTransaction();
		SyncChangesResult result = postAndApplyServerChanges(sw.toString(), 0);
		if (result.getType() == SyncChangesResultType.SUCCESS) {
			database.commit();
		} else {
			database.rollback();
		}
		return result;
	}
}

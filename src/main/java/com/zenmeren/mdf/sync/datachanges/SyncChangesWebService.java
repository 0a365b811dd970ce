package com.zenmeren.mdf.sync.datachanges;

import android.database.Cursor;
import android.net.http.AndroidHttpClient;

import com.zenmeren.commons.BaseApplication;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.xml.SimpleXMLSerializer;
import com.zenmeren.mdf.BaseDatabase;
import com.zenmeren.mdf.BaseTable;
import com.zenmeren.mdf.BaseTableXMLSerializerHelper;
import com.zenmeren.mdf.TableSyncMode;

import java.io.InputStream;
import java.io.StringWriter;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

/**
 * Exchanges changes with the server: sends every row of the writable tables created, modified or
 * deleted after the last sync, and applies the server's changes to the database while the answer
 * is parsed. It runs inside the transaction the caller has opened, so the caller commits or rolls
 * back the rows written here.
 */
public class SyncChangesWebService {

	protected static final String NODE_SYNC = "sync";

	private static final String ATTR_APP_VERSION = "appVersion";
	private static final String ATTR_LASTSYNC = "lastSync";
	private static final String ATTR_DEVICE_ID = "deviceId";
	private static final String ATTR_USER = "user";
	private static final String ATTR_USERNAME = "userName";
	private static final String ATTR_CULTURE = "culture";
	private static final String ATTR_PASSWORD = "password";
	private static final String ATTR_PLATFORM = "platform";
	private static final String ATTR_PLATFORM_ANDROID = "android";

	protected HttpClient client;
	protected String serviceUrl;
	protected BaseDatabase database;
	protected boolean debug;

	public SyncChangesWebService(HttpClient client, String url, BaseDatabase database) {
		this.client = client;
		this.serviceUrl = url;
		this.database = database;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public SyncChangesResult syncChanges() {
		try {
			StringWriter sw = new StringWriter();
			SimpleXMLSerializer serializer = new SimpleXMLSerializer(sw);
			serializer.startDocument("UTF-8");
			serializer.startNode(NODE_SYNC);
			addIdentityAttributes(serializer);
			int numChangesSent = addLocalChanges(serializer);
			serializer.closeNode();
			serializer.endDocument();

			return postAndApplyServerChanges(sw.toString(), numChangesSent);
		} catch (Exception ex) {
			LogUtils.e(ex);
			return SyncChangesResult.errorResult(ex.getMessage());
		}
	}

	/**
	 * The same identity the ACK and last-change requests carry. Attributes must be written right
	 * after the node is opened.
	 */
	protected void addIdentityAttributes(SimpleXMLSerializer serializer) {
		serializer.addAttribute(ATTR_APP_VERSION, BaseApplication.getCurrent().getApplicationVersion());
		if (database.getDeviceId() != null) {
			serializer.addAttribute(ATTR_DEVICE_ID, database.getDeviceId());
		}
		if (database.getLastSync() != null) {
			serializer.addAttribute(ATTR_LASTSYNC, database.getLastSync());
		}
		if (database.getUserPasswordProtected() != null) {
			serializer.addAttribute(ATTR_PASSWORD, database.getUserPasswordProtected());
		}
		if (database.getUserId() != null) {
			serializer.addAttribute(ATTR_USER, database.getUserId());
		}
		if (database.getUserName() != null) {
			serializer.addAttribute(ATTR_USERNAME, database.getUserName());
		}
		if (database.getCulture() != null) {
			serializer.addAttribute(ATTR_CULTURE, database.getCulture());
		}
		serializer.addAttribute(ATTR_PLATFORM, ATTR_PLATFORM_ANDROID);
	}

	/**
	 * Writes one node per changed row of every table the device may write (the same tables
	 * DatabaseSyncManager adjusts to the server timestamp) and returns how many were written.
	 */
	private int addLocalChanges(SimpleXMLSerializer serializer) {
		int numChanges = 0;
		String lastSync = String.valueOf(database.getLastSync() == null ? 0L : database.getLastSync());

		for (BaseTable table : database.getTables()) {
			if (table.getSyncMode().equals(TableSyncMode.TableSyncModeRead) || table.getSyncMode().equals(TableSyncMode.TableSyncModeNone)) {
				continue;
			}

			String sql = String.format("SELECT * FROM %s WHERE %s > ? OR %s > ? OR %s > ?", table.getSqlTableName(),
					table.getCreatedAtColumn().getSqlName(), table.getModifiedAtColumn().getSqlName(), table.getDeletedAtColumn().getSqlName());
			BaseTableXMLSerializerHelper helper = new BaseTableXMLSerializerHelper(table);
			Cursor cursor = database.executeSelect(sql, new String[]{lastSync, lastSync, lastSync});
			try {
				while (cursor.moveToNext()) {
					helper.createNodeInSerializerWithCursor(serializer, cursor);
					numChanges++;
				}
			} finally {
				cursor.close();
			}
		}
		return numChanges;
	}

	/**
	 * Posts the request and lets SyncChangesServerChangesParser write the server's rows into the
	 * database as it reads them.
	 */
	protected SyncChangesResult postAndApplyServerChanges(String requestXml, int numChangesSent) {
		if (debug) {
			LogUtils.d("SyncChangesWebService --> " + serviceUrl + " " + requestXml);
		}

		HttpResponse response = null;
		try {
			HttpPost post = new HttpPost(serviceUrl);
			post.setEntity(new StringEntity(requestXml, "UTF-8"));
			AndroidHttpClient.modifyRequestToAcceptGzipResponse(post);
			response = client.execute(post);

			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return SyncChangesResult.errorResult("Error al acceder al servidor: " + response.getStatusLine().getStatusCode());
			}

			InputStream is;
			Header contentEncodingHeader = response.getFirstHeader("Content-Encoding");
			if (contentEncodingHeader != null && contentEncodingHeader.getValue().equalsIgnoreCase("gzip")) {
				is = AndroidHttpClient.getUngzippedContent(response.getEntity());
			} else {
				is = response.getEntity().getContent();
			}

			SyncChangesServerChangesParser parser = new SyncChangesServerChangesParser(database);
			return SyncChangesResult.resultWithParserResult(parser.parseServerInfo(is), numChangesSent);
		} catch (Exception ex) {
			LogUtils.e(ex);
			return SyncChangesResult.errorResult(ex.getMessage());
		} finally {
			if (response != null) {
				NetworkUtils.consumeEntity(response.getEntity());
			}
		}
	}
}

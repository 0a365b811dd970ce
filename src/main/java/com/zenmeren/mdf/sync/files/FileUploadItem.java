package com.zenmeren.mdf.sync.files;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.DatabaseColumn;
import com.zenmeren.mdf.QueryResult;

/**
 * A record whose file exists only on the device (its local file column is set and its file column
 * is empty) and must be sent to the upload service.
 */
public class FileUploadItem {

	private BaseTableObject record;
	private DatabaseColumn fileColumn;

	public FileUploadItem(BaseTableObject record, DatabaseColumn fileColumn) {
		this.record = record;
		this.fileColumn = fileColumn;
	}

	public BaseTableObject getRecord() {
		return record;
	}

	public DatabaseColumn getColumn() {
		return fileColumn;
	}

	public String getLocalFilePath() {
		return record.getStringValue(fileColumn.getLocalFileColumn());
	}

	/**
	 * The upload service has already stored the path in the server's row, so the row is written
	 * as it is, without marking it as a local change to send again.
	 */
	public QueryResult setRemoteUrlValueAndSave(String remoteUrl) {
		record.setValue(fileColumn, remoteUrl);
		return record.rawUpdate();
	}
}

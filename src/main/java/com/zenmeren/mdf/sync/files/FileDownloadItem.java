package com.zenmeren.mdf.sync.files;

import com.zenmeren.mdf.BaseTableObject;
import com.zenmeren.mdf.DatabaseColumn;
import com.zenmeren.mdf.MDFFileManager;
import com.zenmeren.mdf.QueryResult;

/**
 * A record whose file column names a server file not yet on the device. The file goes where
 * MDFFileManager keeps that URL, so the image loader finds the same file.
 */
public class FileDownloadItem {

	private BaseTableObject record;
	private DatabaseColumn fileColumn;

	public FileDownloadItem(BaseTableObject record, DatabaseColumn fileColumn) {
		this.record = record;
		this.fileColumn = fileColumn;
	}

	public String getRemotePath() {
		return record.getStringValue(fileColumn);
	}

	public String getLocalPath() {
		return MDFFileManager.getInstance().getFileForMDFUrl(getRemotePath()).getAbsolutePath();
	}

	/**
	 * The local path is device-only data (its column is not synced), so the row is written as it
	 * is, without marking it as a local change to upload.
	 */
	public QueryResult setRecordLocalFileValueAndSave(String localPath) {
		record.setValue(fileColumn.getLocalFileColumn(), localPath);
		return record.rawUpdate();
	}
}

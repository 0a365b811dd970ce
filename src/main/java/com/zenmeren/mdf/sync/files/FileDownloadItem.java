package com.zenmeren.mdf.sync.files;

import com.zenmeren.mdf.BaseTable;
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
	 * The local path is device-only data (its column is not synced, and the table's update
	 * statement leaves LocalFile columns out), so only that column is written, by key. The write
	 * takes no lock of the table's statement manager: a download finishing while a later sync's
	 * transaction writes the same table only waits for that transaction.
	 */
	public QueryResult setRecordLocalFileValueAndSave(String localPath) {
		record.setValue(fileColumn.getLocalFileColumn(), localPath);
		BaseTable table = record.getTable();
		DatabaseColumn pkColumn = table.getPrimaryKeysColumns().get(0);
		return table.getDatabase().executeUpdate(String.format("UPDATE %s SET %s = ? WHERE %s = ?", table.getSqlTableName(),
				fileColumn.getLocalFileColumn().getSqlName(), pkColumn.getSqlName()), new Object[]{localPath, record.getStringValue(pkColumn)});
	}
}

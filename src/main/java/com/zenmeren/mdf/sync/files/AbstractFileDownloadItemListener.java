package com.zenmeren.mdf.sync.files;

import com.zenmeren.commons.utils.LogUtils;

/**
 * Item listener whose start event is only logged; subclasses handle the outcomes.
 */
public abstract class AbstractFileDownloadItemListener implements IFileDownloadItemListener {

	@Override
	public void downloadItemStarted(FileDownloadItem downloadItem) {
		LogUtils.d("Descarga iniciada: " + downloadItem.getRemotePath());
	}
}

package com.zenmeren.mdf.sync.files;

import com.zenmeren.commons.utils.LogUtils;

/**
 * Item listener whose start event is only logged; subclasses handle the outcomes.
 */
public abstract class AbstractFileUploadItemListener implements IFileUploadItemListener {

	@Override
	public void uploadItemStarted(FileUploadItem uploadItem) {
		LogUtils.d("Subida iniciada: " + uploadItem.getLocalFilePath());
	}
}

package com.zenmeren.mdf.sync.lastchange;

/**
 * Receives the answer of LastChangeSyncWebService.getLastChangeAsync; exactly one method is called
 * per request.
 */
public interface ILastChangeListener {

	void lastChangeObtainedWithCurrentTimestamp(Long lastChange, Long currentTimestamp);

	void errorObtainingLastChange(String errorMessage);

	void authErrorObtainingLastChange();
}

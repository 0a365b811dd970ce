/*
 * A tagged result that is built only through its three factories, so the type decides which fields
 * are filled. SUCCESS carries lastChange and currentTimestamp, ERROR carries only errorMessage,
 * and AUTH_ERROR carries none. Callers switch on getType before reading a Long getter, because
 * fields that were never set stay null and unboxing them throws.
 */
package com.zenmeren.mdf.sync.lastchange;

/**
 * Answer of the last-change service: the server's last data change and its current time on
 * success.
 */
public class LastChangeSyncResult {

	private LastChangeSyncResultType type;
	private Long lastChange;
	private Long currentTimestamp;
	private String errorMessage;

	/**
	 * The constructor is private, so a result can only take one of the three shapes the factories
	 * build.
	 */
	private LastChangeSyncResult(LastChangeSyncResultType type) {
		this.type = type;
	}

	/**
	 * The primitive arguments are boxed into the Long fields, so neither value is ever null on a
	 * success result.
	 */
	public static LastChangeSyncResult successResultWithLastChangeAndCurrentTimestamp(long lastChange, long currentTimestamp) {
		LastChangeSyncResult result = new LastChangeSyncResult(LastChangeSyncResultType.SUCCESS);
		result.lastChange = lastChange;
		result.currentTimestamp = currentTimestamp;
		return result;
	}

	public static LastChangeSyncResult authErrorResult() {
		return new LastChangeSyncResult(LastChangeSyncResultType.AUTH_ERROR);
	}

	public static LastChangeSyncResult errorResultWithMessage(String errorMessage) {
		LastChangeSyncResult result = new LastChangeSyncResult(LastChangeSyncResultType.ERROR);
		result.errorMessage = errorMessage;
		return result;
	}

	public LastChangeSyncResultType getType() {
		return type;
	}

	public Long getLastChange() {
		return lastChange;
	}

	public Long getCurrentTimestamp() {
		return currentTimestamp;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}

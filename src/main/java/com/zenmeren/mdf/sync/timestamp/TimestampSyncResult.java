/*
 * The server's current time, or an error message, with no setters after construction. Check
 * isSuccess before getTimestamp, since unboxing the null Long of an error result throws.
 */
package com.zenmeren.mdf.sync.timestamp;

/**
 * The server's current time, or why it could not be had.
 */
public class TimestampSyncResult {

	private boolean success;
	private Long timestamp;
	private String errorMessage;

	/**
	 * A success always has a timestamp and a null message; an error has a message and a null
	 * timestamp.
	 */
	private TimestampSyncResult(boolean success, Long timestamp, String errorMessage) {
		this.success = success;
		this.timestamp = timestamp;
		this.errorMessage = errorMessage;
	}

	public static TimestampSyncResult successResultWithTimestamp(long timestamp) {
		return new TimestampSyncResult(true, timestamp, null);
	}

	public static TimestampSyncResult errorResultWithMessage(String errorMessage) {
		return new TimestampSyncResult(false, null, errorMessage);
	}

	public boolean isSuccess() {
		return success;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}

package com.zenmeren.mdf.sync.ack;

/**
 * Outcome of sending the ACK that confirms a sync token to the server.
 */
public class AckSyncResult {

	private boolean success;
	private String errorMessage;

	private AckSyncResult(boolean success, String errorMessage) {
		this.success = success;
		this.errorMessage = errorMessage;
	}

	public static AckSyncResult successResult() {
		return new AckSyncResult(true, null);
	}

	public static AckSyncResult errorResultWithMessage(String errorMessage) {
		return new AckSyncResult(false, errorMessage);
	}

	public boolean isSuccess() {
		return success;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}

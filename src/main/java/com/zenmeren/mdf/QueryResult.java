package com.zenmeren.mdf;

/**
 * Outcome of a write against the database: success, or an error with the message of the failure
 * (which may be null).
 */
public class QueryResult {

	private boolean success;
	private String errorMessage;

	private QueryResult(boolean success, String errorMessage) {
		this.success = success;
		this.errorMessage = errorMessage;
	}

	public static QueryResult createSuccessResult() {
		return new QueryResult(true, null);
	}

	public static QueryResult createErrorResultWithMessage(String errorMessage) {
		return new QueryResult(false, errorMessage);
	}

	public boolean isSuccess() {
		return success;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public String toString() {
		return success ? "QueryResult[OK]" : "QueryResult[ERROR: " + errorMessage + "]";
	}
}

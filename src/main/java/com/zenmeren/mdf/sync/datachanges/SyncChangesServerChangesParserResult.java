/*
 * Mutable holder that is filled in step by step while a server response is read, then handed to
 * SyncChangesResult.resultWithParserResult. Until setResultType is called the type stays UNKNOWN,
 * which that mapping reports as an unrecognised response.
 */
package com.zenmeren.mdf.sync.datachanges;

import java.util.ArrayList;

/**
 * What SyncChangesServerChangesParser found in a server response: the kind of answer, the new last
 * sync and token, how many rows were applied, the key changes and the conflicts.
 */
public class SyncChangesServerChangesParserResult {

	public enum ResultType {
		UNKNOWN,
		SUCCESS,
		CONFLICTS_FOUND,
		AUTH_ERROR,
		ERROR
	}

	private ResultType resultType = ResultType.UNKNOWN;
	private String errorMessage;
	private String syncToken;
	private Long lastSync;
	private int numChangesReceived;
	/**
	 * Starts empty; setKeyChanges may replace it with null, which SyncChangesResult then ignores.
	 */
	private ArrayList<SyncServerKeyChange> keyChanges = new ArrayList<SyncServerKeyChange>();
	/**
	 * Stays null unless setConflicts is called.
	 */
	private ArrayList<SyncConflict> conflicts;

	public SyncChangesServerChangesParserResult() {
		super();
	}

	/**
	 * Shortcut for a failed parse: ERROR type plus the message, with every other field left at its
	 * default.
	 */
	public static SyncChangesServerChangesParserResult errorResult(String errorMessage) {
		SyncChangesServerChangesParserResult result = new SyncChangesServerChangesParserResult();
		result.setResultType(ResultType.ERROR);
		result.setErrorMessage(errorMessage);
		return result;
	}

	public ResultType getResultType() {
		return resultType;
	}

	public void setResultType(ResultType resultType) {
		this.resultType = resultType;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getSyncToken() {
		return syncToken;
	}

	public void setSyncToken(String syncToken) {
		this.syncToken = syncToken;
	}

	public Long getLastSync() {
		return lastSync;
	}

	/**
	 * Takes a primitive, so a null last sync can only mean it was never set.
	 */
	public void setLastSync(long lastSync) {
		this.lastSync = lastSync;
	}

	public int getNumChangesReceived() {
		return numChangesReceived;
	}

	public void setNumChangesReceived(int numChangesReceived) {
		this.numChangesReceived = numChangesReceived;
	}

	/** Counts one more row received from the server. */
	public void addChange() {
		// Counts on from whatever setNumChangesReceived last stored, starting at 0; for example,
		// setNumChangesReceived(5) followed by two addChange calls gives 7.
		numChangesReceived++;
	}

	public ArrayList<SyncServerKeyChange> getKeyChanges() {
		return keyChanges;
	}

	public void setKeyChanges(ArrayList<SyncServerKeyChange> keyChanges) {
		this.keyChanges = keyChanges;
	}

	public ArrayList<SyncConflict> getConflicts() {
		return conflicts;
	}

	public void setConflicts(ArrayList<SyncConflict> conflicts) {
		this.conflicts = conflicts;
	}
}

/*
 * Turns a parser result into what the sync callers use. SUCCESS carries the counts, last sync,
 * token and key changes; AUTH_ERROR carries nothing; CONFLICTS carries the conflicts plus a
 * message; ERROR carries only a message. Instances are built only through the two static
 * factories, which fill the fields before returning the object.
 */
package com.zenmeren.mdf.sync.datachanges;

import java.util.ArrayList;

/**
 * Outcome of one exchange of changes with the server (full or partial sync).
 */
public class SyncChangesResult {

	private SyncChangesResultType type;
	private int numChangesSent;
	private int numChangesReceived;
	private Long lastSync;
	private String syncToken;
	/**
	 * Starts empty, so getKeyChanges never returns null, even for error, auth and conflict
	 * results.
	 */
	private ArrayList<SyncServerKeyChange> keyChanges = new ArrayList<SyncServerKeyChange>();
	/**
	 * Null except on a CONFLICTS result.
	 */
	private ArrayList<SyncConflict> conflicts;
	private String errorMessage;

	private SyncChangesResult(SyncChangesResultType type) {
		this.type = type;
	}

	/**
	 * Maps what the parser found to the result of the exchange. Conflicts carry the server's rows
	 * paired with the local ones, and an error message for callers that treat them as an error.
	 */
	public static SyncChangesResult resultWithParserResult(SyncChangesServerChangesParserResult parserResult, int numChangesSent) {
		// A missing parser result becomes an ERROR instead of a NullPointerException in the
		// switch.
		if (parserResult == null) {
			return errorResult("Respuesta del servidor vacía");
		}
		switch (parserResult.getResultType()) {
			case SUCCESS:
				SyncChangesResult result = new SyncChangesResult(SyncChangesResultType.SUCCESS);
				result.numChangesSent = numChangesSent;
				result.numChangesReceived = parserResult.getNumChangesReceived();
				result.lastSync = parserResult.getLastSync();
				result.syncToken = parserResult.getSyncToken();
				// If the parser set its key changes to null, the empty default stays in place.
				if (parserResult.getKeyChanges() != null) {
					result.keyChanges = parserResult.getKeyChanges();
				}
				return result;
			case AUTH_ERROR:
				return new SyncChangesResult(SyncChangesResultType.AUTH_ERROR);
			case CONFLICTS_FOUND:
				SyncChangesResult conflictsResult = new SyncChangesResult(SyncChangesResultType.CONFLICTS);
				conflictsResult.errorMessage = "Conflictos encontrados en la sincronización";
				conflictsResult.conflicts = parserResult.getConflicts();
				return conflictsResult;
			case ERROR:
				return errorResult(parserResult.getErrorMessage());
			// Reached by the parser's UNKNOWN type, which it keeps when no kind of answer was ever
			// set.
			default:
				return errorResult("Respuesta del servidor no reconocida");
		}
	}

	public static SyncChangesResult errorResult(String errorMessage) {
		SyncChangesResult result = new SyncChangesResult(SyncChangesResultType.ERROR);
		result.errorMessage = errorMessage;
		return result;
	}

	public SyncChangesResultType getType() {
		return type;
	}

	public int getNumChangesSent() {
		return numChangesSent;
	}

	public int getNumChangesReceived() {
		return numChangesReceived;
	}

	public Long getLastSync() {
		return lastSync;
	}

	public String getSyncToken() {
		return syncToken;
	}

	public ArrayList<SyncServerKeyChange> getKeyChanges() {
		return keyChanges;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public ArrayList<SyncConflict> getConflicts() {
		return conflicts;
	}
}

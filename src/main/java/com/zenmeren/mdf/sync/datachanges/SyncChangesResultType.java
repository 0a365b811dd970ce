/*
 * Kinds of exchange outcome; the parser's UNKNOWN has no counterpart here and maps to ERROR.
 */
package com.zenmeren.mdf.sync.datachanges;

public enum SyncChangesResultType {
	SUCCESS,
	AUTH_ERROR,
	CONFLICTS,
	ERROR
}

/*
 * The outcome kinds of a LastChangeSyncResult, one for each of its factories.
 */
package com.zenmeren.mdf.sync.lastchange;

public enum LastChangeSyncResultType {
	SUCCESS,
	AUTH_ERROR,
	ERROR
}

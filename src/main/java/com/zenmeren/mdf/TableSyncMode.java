package com.zenmeren.mdf;

/**
 * How a table takes part in the sync: Read tables are only downloaded from the server, Write
 * tables are also uploaded (local changes are sent), None tables stay on the device.
 */
public enum TableSyncMode {
	TableSyncModeRead,
	TableSyncModeWrite,
	TableSyncModeNone
}

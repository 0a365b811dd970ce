package com.zenmeren.mdf;

/**
 * What deleting a row of the primary key table does to the rows that point at it (see
 * MDFCascadeManager).
 */
public enum CascadeType {
	CascadeTypeNoAction,
	CascadeTypeSoftDelete,
	CascadeTypeHardDelete
}

package com.zenmeren.mdf;

/**
 * A column of a full text (virtual) table; it can be searched with Criteria.addWhereMatch.
 */
public class DatabaseVirtualColumn extends DatabaseColumn {

}
